// Stand-in for the ADSuyi ad SDK's ADSuyiSplashAd (cn.zalretro.adsuyi.ad), not served here.
package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeChecker;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.ad.widget.ADSuyiSplashAdContainer;

/**
 * A full-screen ad at start-up, shown in the given container. The stand-in puts a blank ad there
 * and reports, in order: received, exposed once on screen, closed right after.
 */
public class ADSuyiSplashAd extends ADSuyiAd {
    private final Activity activity;
    private final ViewGroup container;
    private ADSuyiSplashAdListener listener;

    public ADSuyiSplashAd(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public String getAdType() {
        return "splashad";
    }

    /** The blank ad draws nothing under the status bar either way. */
    public void setImmersive(boolean immersive) {
    }

    /** The blank ad closes at once, so there is no countdown to skip. */
    public void setSkipView(View skipView, long millis) {
    }

    public void setListener(ADSuyiSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String posId) {
        post(new Runnable() {
            @Override
            public void run() {
                final ADSuyiSplashAdListener l = listener;
                if (l == null) return;
                final BlankAdInfo info = new BlankAdInfo();
                l.onAdReceive(info);
                ADSuyiSplashAdContainer adContainer = new ADSuyiSplashAdContainer(activity);
                container.removeAllViews();
                container.addView(adContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                adContainer.setSplashAdListener(l);
                adContainer.setExposeChecker(new ADSuyiExposeChecker(new ADSuyiExposeListener() {
                    @Override
                    public void onExpose() {
                        l.onAdExpose(info);
                    }
                }));
                adContainer.render(info, new View(activity), null, false, true);
            }
        });
    }
}
