// Stand-in for the ADSuyi ad SDK's ADSuyiSingleClickListener (cn.zalretro.adsuyi.ad.listener), not
// served here.
package cn.zalretro.adsuyi.ad.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click a second, so a double tap counts once.
 */
public abstract class ADSuyiSingleClickListener implements View.OnClickListener {
    private long lastClick = -1000;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < 1000) return;
        lastClick = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
