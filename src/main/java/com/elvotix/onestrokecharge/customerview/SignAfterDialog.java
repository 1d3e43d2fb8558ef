/*
 * Popup that shows the yjb_num text and closes itself when a 1.5-second rotation of its background
 * image ends. getInstance puts the value both in a field and in the fragment arguments.
 * onCreateDialog reads it back from the arguments, so the text is still there if the system
 * recreates the fragment, then starts the animation whose end callback dismisses the dialog.
 */
package com.elvotix.onestrokecharge.customerview;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.Tools;

public class SignAfterDialog extends DialogFragment {
    private Dialog dialog;
    private TextView txt_show_glod_num;
    private ImageView img_sign_after_bg;
    private ImageView img_sign_after_glod;
    /**
     * Starts empty. It is replaced from the arguments when they exist, and that value is what the
     * TextView shows.
     */
    private String yjb_num="";


    /**
     * Arguments are attached right after construction, before the fragment is added, which is when
     * setArguments is allowed.
     */
    public static SignAfterDialog getInstance(Activity activity, String yjb_num) {
        SignAfterDialog dialogFragment = new SignAfterDialog();
        dialogFragment.yjb_num = yjb_num;
        Bundle args = new Bundle();
        args.putString("yjb_num", yjb_num);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_sign_after);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // ColorDrawable(0) is fully transparent, so only the layout's own content shows. A 0.3 dim
        // lightly darkens the screen behind it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = window.getAttributes();
        //获取屏幕宽度
        int screenWidth = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
        // Width is the screen width minus Tools.dip2px(context, 60); height wraps the content.
        params.width = screenWidth-Tools.dip2px(dialog.getContext(),60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setDimAmount(0.3f);
        window.setAttributes(params);
        txt_show_glod_num=(TextView) dialog.findViewById(R.id.txt_show_glod_num);
        Bundle args = getArguments();
        if (args != null) {
            yjb_num = args.getString("yjb_num");
        }
        txt_show_glod_num.setText(yjb_num);
        img_sign_after_bg=(ImageView) dialog.findViewById(R.id.img_sign_after_bg);
        img_sign_after_glod=(ImageView) dialog.findViewById(R.id.img_sign_after_glod);
        // Rotates from 0 to 50 degrees around the image centre (0.5 of its own width and height),
        // once, at constant speed for 1500 ms.
        Animation anim = new RotateAnimation(0f,50f,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);

        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(1500);
        // The listener is attached just after startAnimation. It still receives the end event,
        // because the animation only begins when the view is next drawn.
        img_sign_after_bg.startAnimation(anim);
        //动画结束后关闭对话框
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ends the popup about 1.5 s after it appears, unless a touch outside closes it
                // earlier.
                dialog.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return dialog;
    }
}
