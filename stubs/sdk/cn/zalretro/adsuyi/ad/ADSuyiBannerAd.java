// Stand-in for the ADSuyi ad SDK's ADSuyiBannerAd (cn.zalretro.adsuyi.ad), not served here.
package cn.zalretro.adsuyi.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeChecker;
import cn.zalretro.adsuyi.ad.expose.ADSuyiExposeListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;

/**
 * A banner in the given container. The stand-in puts a blank ad view there and reports it
 * received, then exposed once on screen; a banner stays until its screen goes.
 */
public class ADSuyiBannerAd extends ADSuyiAd {
    private final Activity activity;
    private final ViewGroup container;
    private ADSuyiBannerAdListener listener;

    public ADSuyiBannerAd(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public String getAdType() {
        return "banner";
    }

    /** The blank banner never changes, so it is not refreshed. */
    public void setAutoRefreshInterval(long seconds) {
    }

    public void setListener(ADSuyiBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String posId) {
        post(new Runnable() {
            @Override
            public void run() {
                final ADSuyiBannerAdListener l = listener;
                if (l == null) return;
                final BlankAdInfo info = new BlankAdInfo();
                l.onAdReceive(info);
                View adView = new View(activity);
                container.removeAllViews();
                container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                new ADSuyiExposeChecker(new ADSuyiExposeListener() {
                    @Override
                    public void onExpose() {
                        l.onAdExpose(info);
                    }
                }).check(adView);
            }
        });
    }
}
