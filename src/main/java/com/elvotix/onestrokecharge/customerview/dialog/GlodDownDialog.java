/*
 * Builds a full-screen, undimmed dialog from dialog_glod_down. For a point value of 100 or more,
 * it picks the number image, plays the drop sound and runs two 1500 ms animations: the coin image
 * falls and fades while the background image turns. The Activity passed to getInstance is used
 * only for the screen height that sets the fall distance. The dialog field is shared by
 * onCreateDialog and the listeners that dismiss it.
 */
package com.elvotix.onestrokecharge.customerview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.ScreenUtils;
import com.elvotix.onestrokecharge.utils.Tools;

/**
 * Full-screen transparent overlay that plays a coin drop for a point reward. It closes itself when
 * the drop animation ends, or at once for a reward below 100, which has no animation.
 */
public class GlodDownDialog  extends DialogFragment {

    private Activity activity;
    private Dialog dialog;
    private ImageView icon_drop_img;
    private ImageView glob_bg;
    private ImageView glob_num;
    private int point;

    public static GlodDownDialog getInstance(final Activity activity,int point) {
        GlodDownDialog signDialog = new GlodDownDialog();
        signDialog.activity=activity;
        signDialog.point=point;
        return signDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_glod_down);
        dialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //替换背景，不然没有圆角
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // MATCH_PARENT in both directions gives the falling coin the whole screen to travel over,
        // instead of a window sized to its content.
        lp.height=WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setDimAmount(0);
        dialogWindow.setAttributes(lp);

        icon_drop_img=(ImageView)dialog.findViewById(R.id.icon_drop_img);
        glob_bg=(ImageView)dialog.findViewById(R.id.glob_bg);
        glob_num=(ImageView)dialog.findViewById(R.id.glob_num);

        // Only 100, 200, 300 and 500 have their own image. Any other value of 100 or more, such as
        // 250, keeps this glob_num100 default.
        int draw=R.drawable.glob_num100;
        // Below 100 no sound or animation runs, and the overlay closes as soon as it shows.
        if(point>=100){

            if(point==100){
                draw=R.drawable.glob_num100;
            }else if(point==200){
                draw=R.drawable.glob_num200;
            }else if(point==300){
                draw=R.drawable.glob_num300;
            }else if(point==500){
                draw=R.drawable.glob_num500;
            }
            glob_num.setBackgroundResource(draw);

            Tools.goldDropPlaySound(R.raw.golddrop);

            ScreenUtils.getScreenWidth(activity);
            // The fall distance is a third of this height in pixels; for example, a height of 1920
            // gives 640.
            int height= ScreenUtils.getScreenHeight(activity);

            // Passing false lets each child keep its own interpolator instead of sharing one. All
            // three children last 1500 ms, so they start and end together.
            AnimationSet animationSet = new AnimationSet(false);

            // Y moves from 48 to height/3 pixels relative to the image's laid-out position, while
            // X stays at 0.
            Animation translateAnimation = new TranslateAnimation(0, 0, 48 , height/3);
            // Every scale factor is 1.0, so this part leaves the image's size unchanged.
            Animation mScaleAnimation = new ScaleAnimation(1.0f,1.0f,1.0f,1.0f,
                    Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,1.0f);

            // The coin fades from fully opaque to invisible during its fall.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

            mScaleAnimation.setDuration(1500);
            translateAnimation.setDuration(1500);
            alphaAnimation.setDuration(1500);

            animationSet.addAnimation(mScaleAnimation);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            icon_drop_img.startAnimation(animationSet);

            // The background turns from 0 to 50 degrees at constant speed about its own centre
            // (pivot 0.5, 0.5 of its size), over the same 1500 ms.
            RotateAnimation rotateAnimation =new RotateAnimation(0.0f, 50.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(1500);
            glob_bg.startAnimation(rotateAnimation);

            // 绑定动画侦听器
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                // The close is tied to the end of the translate part. It lasts the same 1500 ms as
                // the rest, so the coin has finished falling and fading when the dialog goes.
                // Attaching the listener after startAnimation still works because the animation
                // only starts advancing on a later frame.
                @Override
                public void onAnimationEnd(Animation arg0) {
                    dialog.dismiss();
                }
            });
        }else {
            // The close waits for OnShowListener because a dismiss inside onCreateDialog would
            // come before the fragment shows the dialog, which would then appear anyway.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    dialog.dismiss();
                }
            });
        }

        return dialog;

    }

}
