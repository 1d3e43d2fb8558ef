// Stand-in for the ADSuyi ad SDK's ADSuyiExposeChecker (cn.zalretro.adsuyi.ad.expose), not served
// here.
package cn.zalretro.adsuyi.ad.expose;

import android.view.View;

/**
 * Reports an ad view's exposure once, when the view is on screen: the report waits until the
 * view is attached to a window.
 */
public class ADSuyiExposeChecker {
    private final ADSuyiExposeListener listener;
    private boolean exposed;

    public ADSuyiExposeChecker(ADSuyiExposeListener listener) {
        this.listener = listener;
    }

    public void check(View adView) {
        adView.post(new Runnable() {
            @Override
            public void run() {
                if (exposed) return;
                exposed = true;
                listener.onExpose();
            }
        });
    }
}
