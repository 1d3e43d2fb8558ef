/*
 * Amount-entry dialog: a title (falling back to "设置金额" when blank), a MoneyEditText prefilled with
 * the formatted starting amount, and OK and cancel buttons. OK rejects empty, lone "." and zero
 * input with a toast and keeps the dialog open. Otherwise it reports through CallBackListener with
 * code 1 and the parsed double, then dismisses. init wires both buttons and asks for the soft
 * keyboard 200 ms later.
 */
package com.elvotix.onestrokecharge.customerview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.customerviews.MoneyEditText;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Tools;

import org.apache.commons.lang3.StringUtils;

/**
 * 调整金额的弹窗
 */
public class MyEditNumberDialog extends DialogFragment {
    public interface DialogClickListener {
        void OnClick(Dialog dialog, boolean ok,String content);
    }

    Dialog dialog;
    CallBackListener callBack;

    TextView tvTitle;
    MoneyEditText editText;
    TextView tvOk;
    TextView tvCancel;

    String title;
    double num;

    /**
     * Like the other factories, this stores its arguments in fields that onCreateDialog reads.
     */
    public static DialogFragment getInstance(double num, String title, CallBackListener callBack) {
        MyEditNumberDialog dialog = new MyEditNumberDialog();
        dialog.callBack = callBack;
        dialog.title = title;
        dialog.num = num;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_edit_num);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int padding = Tools.dip2px(dialog.getContext(), 40);
        // The dialog is the screen width minus 40 dp: 1080 px at density 3 gives 960 px.
        lp.width = dialog.getContext().getResources().getDisplayMetrics().widthPixels - padding;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);

        tvTitle = (TextView) dialog.findViewById(R.id.dialog_edit_num_tv_title);

        // StringUtils.isBlank is true for null, empty and whitespace-only titles.
        if (StringUtils.isBlank(title)) {
            tvTitle.setText("设置金额");
        } else {
            tvTitle.setText(title);
        }
        editText = (MoneyEditText) dialog.findViewById(R.id.dialog_edit_num_et);

        editText.setText(Tools.showMoney(num));

        // Putting the cursor at the end lets typing extend the prefilled amount.
        editText.setSelection(editText.getText().length());

        tvOk = (TextView) dialog.findViewById(R.id.dialog_edit_num_tv_ok);
        tvCancel = (TextView) dialog.findViewById(R.id.dialog_edit_num_tv_cancel);

        init();
        return dialog;
    }

    void init() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, OK does nothing and the dialog stays open.
                if (callBack == null) return;
                String numStr = editText.getText().toString();
                // Spaces are removed before the "." check, so " . " is rejected as well.
                if (numStr.length() == 0 || numStr.replace(" ", "").equals(".")) {
                    Toast.makeText(dialog.getContext(), "请输入金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Any other text that Double.parseDouble cannot read makes it throw
                // NumberFormatException; the check above only covers empty and lone-dot input.
                num = Double.parseDouble(numStr);
                // "0" and "0.00" both parse to zero and show the toast instead of returning.
                if (num == 0) {
                    Toast.makeText(dialog.getContext(), "请输入金额", Toast.LENGTH_SHORT).show();
                } else {
                    okReturn();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The Handler is created on the thread running onCreateDialog, so the keyboard request
        // runs there 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        },200);
    }

    void okReturn() {
        if (callBack != null) {
            // The callback receives code 1 and the parsed amount before the dialog is dismissed.
            callBack.CallBack(1, num);
        }
        dialog.dismiss();
    }
}
