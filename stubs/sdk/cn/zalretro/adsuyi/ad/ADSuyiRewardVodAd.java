// Stand-in for the ADSuyi ad SDK's ADSuyiRewardVodAd (cn.zalretro.adsuyi.ad), not served here.
package cn.zalretro.adsuyi.ad;

import android.app.Activity;

import admsdk.library.ad.model.IAdmNativeRewardAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiRewardVodAdInfo;
import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;

/**
 * A reward video. The stand-in serves a blank video: loading reports it received and cached;
 * showing it (once) reports exposed, reward, video complete and closed, in that order.
 */
public class ADSuyiRewardVodAd extends ADSuyiAd {
    private ADSuyiRewardVodAdListener listener;

    public ADSuyiRewardVodAd(Activity activity) {
    }

    @Override
    public String getAdType() {
        return "rewardvod";
    }

    public void setListener(ADSuyiRewardVodAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String posId) {
        post(new Runnable() {
            @Override
            public void run() {
                ADSuyiRewardVodAdListener l = listener;
                if (l == null) return;
                BlankVideo video = new BlankVideo(l);
                l.onAdReceive(video);
                l.onVideoCache(video);
            }
        });
    }

    private static class BlankVideo implements ADSuyiRewardVodAdInfo {
        private final ADSuyiRewardVodAdListener listener;
        private boolean shown;

        BlankVideo(ADSuyiRewardVodAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVod(Activity activity) {
            if (shown) return;
            shown = true;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdExpose(BlankVideo.this);
                    listener.onReward(BlankVideo.this);
                    listener.onVideoComplete(BlankVideo.this);
                    listener.onAdClose(BlankVideo.this);
                }
            });
        }

        @Override
        public boolean hasShown() {
            return shown;
        }

        @Override
        public boolean hasExpired() {
            return false;
        }

        @Override
        public boolean isReady() {
            return true;
        }

        /** Served by the stand-in itself, not by the ADmobile platform. */
        @Override
        public IAdmNativeRewardAd getAdmNativeRewardAd() {
            return null;
        }

        @Override
        public void release() {
        }
    }
}
