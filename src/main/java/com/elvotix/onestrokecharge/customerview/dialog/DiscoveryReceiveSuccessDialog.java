/*
 * Shows a title-less, undimmed popup from dialog_discovery_receive_success near the top of the
 * screen, with no button, and closes it by itself 1500 ms after it is created. The dialog is kept
 * in a field so the delayed close and onDestroy act on the same window.
 */
package com.elvotix.onestrokecharge.customerview.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.elvotix.onestrokecharge.R;

public class DiscoveryReceiveSuccessDialog  extends DialogFragment {

    private Dialog dialog;

    public static DiscoveryReceiveSuccessDialog getInstance() {
        DiscoveryReceiveSuccessDialog discoveryReceiveSuccessDialog = new DiscoveryReceiveSuccessDialog();

        return discoveryReceiveSuccessDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_discovery_receive_success);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //替换背景，不然没有圆角
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP;
        // With gravity TOP, y is a pixel offset down from the top edge, so the popup's top sits
        // 400 pixels below it on every screen size.
        lp.y = 400; // 新位置Y坐标
        // A dim amount of 0 leaves the screen behind the popup undarkened.
        dialog.getWindow().setDimAmount(0);
        dialogWindow.setAttributes(lp);

        // The 1500 ms count starts when the dialog is built, not when it appears. The Handler is
        // tied to the thread running onCreateDialog, so dismiss runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);

        return dialog;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //防止内存泄漏
        if (dialog != null)
            dialog.dismiss();
    }

}
