// Stand-in for the ADSuyi ad SDK's ADSuyiSplashAdContainer (cn.zalretro.adsuyi.ad.widget), not
// served here.
package cn.zalretro.adsuyi.ad.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeChecker;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;

/**
 * Holds a start-up ad: the ad view filling it, a skip view in the upper right corner. Once the
 * ad is on screen its exposure is reported, and with autoClose it closes right after; a tap on
 * the skip view reports skip and close.
 */
public class ADSuyiSplashAdContainer extends FrameLayout {
    private ADSuyiSplashAdListener listener;
    private ADSuyiExposeChecker exposeChecker;

    public ADSuyiSplashAdContainer(Context context) {
        super(context);
    }

    public void setSplashAdListener(ADSuyiSplashAdListener listener) {
        this.listener = listener;
    }

    public void setExposeChecker(ADSuyiExposeChecker exposeChecker) {
        this.exposeChecker = exposeChecker;
    }

    /** showButton is part of the ad view's own page; the container adds no button. */
    public void render(final ADSuyiAdInfo adInfo, View adView, TextView skipView,
                       boolean showButton, boolean autoClose) {
        removeAllViews();
        addView(adView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (skipView != null) {
            addView(skipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
            skipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onAdSkip(adInfo);
                    close(adInfo);
                }
            });
        }
        if (exposeChecker != null) exposeChecker.check(adView);
        if (autoClose) {
            adView.post(new Runnable() {
                @Override
                public void run() {
                    close(adInfo);
                }
            });
        }
    }

    /** Reports the close once; later calls do nothing. */
    private void close(ADSuyiAdInfo adInfo) {
        ADSuyiSplashAdListener l = listener;
        listener = null;
        if (l != null) l.onAdClose(adInfo);
    }
}
