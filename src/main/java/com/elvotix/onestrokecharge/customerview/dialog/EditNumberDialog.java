/*
 * Asks for a money amount in a wide title-less dialog and hands the parsed number back through one
 * of two CallBackListener objects. getInstance stores the start amount, title, callbacks and an
 * optional fromPage flag in fields. onCreateDialog then builds the window and fills the title and
 * the MoneyEditText, and init wires the two buttons and raises the keyboard. Confirm sends code 1
 * with the amount as a Double to okCallBack, and cancel sends code 0 with an empty string to
 * cancleCallBack. Each then closes the dialog.
 */
package com.elvotix.onestrokecharge.customerview.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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

public class EditNumberDialog extends DialogFragment {

    CallBackListener okCallBack;//创建接口对象

    CallBackListener cancleCallBack;//创建接口对象

    Dialog dialog;

    TextView tvTitle, tvOk, tvCancel;

    MoneyEditText editText;

    double num;

    String title;

    /**
     * If fromPage is 1, the confirm button accepts an amount of zero. Any other value, including
     * this default of 0, rejects zero with a toast.
     */
    private int fromPage = 0;

    public static EditNumberDialog getInstance(double num, String title, CallBackListener okCallBack,
                                               CallBackListener cancleCallBack) {
        EditNumberDialog instance = new EditNumberDialog();
        instance.okCallBack = okCallBack;
        instance.cancleCallBack = cancleCallBack;
        instance.title = title;
        instance.num = num;
        return instance;
    }

    public static EditNumberDialog getInstance(double num, String title, CallBackListener okCallBack,
                                               CallBackListener cancleCallBack, int fromPage) {
        EditNumberDialog instance = new EditNumberDialog();
        instance.okCallBack = okCallBack;
        instance.cancleCallBack = cancleCallBack;
        instance.title = title;
        instance.num = num;
        instance.fromPage = fromPage;
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_money);
        // A touch outside closes this dialog, and that path calls neither callback.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow(); // 窗口对象
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置背景，防止出现边缘白色,当设置宽度时，必要的东西
        android.view.WindowManager.LayoutParams layoutParams = window.getAttributes(); // 控件大小
        // The width is the display width in pixels minus Tools.dip2px(context, 60), so the dialog
        // stops short of both screen edges.
        layoutParams.width = dialog.getContext().getResources().getDisplayMetrics().widthPixels
                - Tools.dip2px(dialog.getContext(), 60);

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);

        // StringUtils.isBlank is true for a null, empty or whitespace-only title, so all three get
        // the default heading.
        if (StringUtils.isBlank(title)) {
            tvTitle.setText("设置金额");
        } else {
            tvTitle.setText(title);
        }

        editText = (MoneyEditText) dialog.findViewById(R.id.edit_content);

        editText.setText(Tools.showMoney(num));
        // Placing the cursor after the pre-filled text lets the user type or delete from the last
        // digit at once.
        editText.setSelection(editText.getText().length());

        tvOk = (TextView) dialog.findViewById(R.id.tv_commit);
        tvCancel = (TextView) dialog.findViewById(R.id.tv_cancle);

        init();

        return dialog;
    }

    void init() {

        tvOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With no okCallBack the confirm button does nothing at all: no toast, no dismiss,
                // and the dialog stays open.
                if (okCallBack == null)
                    return;
                String numStr = editText.getText().toString();
                if (numStr.length() == 0) {
                    Toast.makeText(dialog.getContext(), "请输入金额", Toast.LENGTH_SHORT).show();
                } else {
                    // Both branches parse the text; they differ only in whether zero is refused.
                    // For example, input "0.00" parses to 0.0. With fromPage 0 it shows the toast
                    // and keeps the dialog open, and with fromPage 1 it is passed on as 0.0.
                    if (fromPage != 1) {
                        num = Double.parseDouble(numStr);
                        if (num == 0) {
                            Toast.makeText(dialog.getContext(), "请输入金额", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        num = Double.parseDouble(numStr);
                    }
                    okReturn();
                }

            }

        });

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The cancel callback is optional, but the dialog closes either way.
                if (cancleCallBack != null)
                    cancleCallBack.CallBack(0, "");
                dialog.dismiss();
            }
        });

        // 初始化输入框焦点
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // This runs 200 ms after init, once onCreateDialog has returned and the dialog is
                // being shown. Asking for the keyboard during creation would come before the
                // window is on screen.
                InputMethodManager imm = (InputMethodManager) dialog.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }

        }, 200);

    }

    /**
     * num holds the value the confirm handler has just parsed from the input, not the starting
     * amount. That value is sent before the dialog closes.
     */
    void okReturn() {
        if (okCallBack != null)
            okCallBack.CallBack(1, num);
        dialog.dismiss();
    }

}
