/*
 * Help dialog that explains fastest settlement, with one button that closes it. onCreateDialog
 * sizes the window, fills both text views with built-in strings and wires the button to dismiss.
 * getInstance stores type, title, content and the callback on fields; it does not use arguments.
 */
package com.elvotix.onestrokecharge.customerview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Tools;

public class TipAlertDialog extends DialogFragment {
    Dialog dialog;
    CallBackListener callBackListener;
    TextView textView, textView1, tvBtn;
    int type = -1;
    String title, content;

    /**
     * Returns the base DialogFragment type, so callers only need show().
     */
    public static DialogFragment getInstance(int type, String title, String content, CallBackListener callBackListener) {
        TipAlertDialog tipAlertDialog = new TipAlertDialog();
        tipAlertDialog.type = type;
        tipAlertDialog.title = title;
        tipAlertDialog.content = content;
        tipAlertDialog.callBackListener = callBackListener;
        return tipAlertDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tip_alert);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //获取屏幕宽度
        int screenWidth = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
        // Width is the screen width minus Tools.dip2px(context, 60); height wraps the content.
        params.width = screenWidth - Tools.dip2px(dialog.getContext(), 60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        textView = (TextView) dialog.findViewById(R.id.dialog_tip_tv_text);
        textView1 = (TextView) dialog.findViewById(R.id.dialog_tip_tv_text1);
        tvBtn = (TextView) dialog.findViewById(R.id.dialog_tip_tv_btn);
        // First text: fastest settlement totals every user's spending and payments in the bill to
        // find the shortest payment path, and suits shared accounts with more than two people.
        textView.setText("最快结算是通过计算账单中所有用户花费和支出后，" +
                "得出最快的结算路径。\n可省去不必要的结算流程，适" +
                "合2人以上参与的公账清算。");
        // Second text gives the example: A owes B 100 and B owes C 100, so A pays C 100 directly.
        textView1.setText("示例:A欠B 100元，B欠C 100元\t，使用最快结算直接得出:A付C 100元。");
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only button, and it only closes the dialog.
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
