/*
 * Shows a title-less tip popup from dialog_discovery_tips over a lightly dimmed screen. A touch
 * outside does not close it; the user closes it with the txt_I_know view. The dialog is kept in a
 * field so that click handler and onDestroy dismiss the same window.
 */
package com.elvotix.onestrokecharge.customerview.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;

public class DiscoveryTipsDialog  extends DialogFragment {

    private Dialog dialog;
    private TextView txt_I_know;

    public static DiscoveryTipsDialog getInstance() {

        DiscoveryTipsDialog discoveryTipsDialog = new DiscoveryTipsDialog();
        return discoveryTipsDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_discovery_tips);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();

        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //替换背景，不然没有圆角
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // 0.3 darkens the screen behind to 30 percent, between 0 (no dimming) and 1 (fully dark).
        dialog.getWindow().setDimAmount(0.3f);
        dialogWindow.setAttributes(lp);


        // The lookup must come after setContentView, because findViewById searches the content set
        // there; before that it finds nothing.
        txt_I_know=(TextView) dialog.findViewById(R.id.txt_I_know);
        txt_I_know.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the text is the only way the user can close this dialog, because outside
                // touches were turned off above.
                dialog.dismiss();
            }
        });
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
