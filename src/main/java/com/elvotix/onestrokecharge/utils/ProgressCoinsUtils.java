package com.elvotix.onestrokecharge.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 阅读得金币的动画
 */
public class ProgressCoinsUtils {

    /**
     * Shows "+coin" and the coin image, floats both up while they fade, then hides them.
     */
    public static void startAnim(TextView textView, ImageView imageView, String coin) {
        textView.setText("+" + coin);
        for (final View view : new View[]{textView, imageView}) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1f);
            view.setTranslationY(0);
            view.animate().translationY(-100).alpha(0f).setDuration(1500).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                    view.setTranslationY(0);
                    view.setAlpha(1f);
                }
            }).start();
        }
    }
}
