// Stand-in for the ADmobile ad SDK's AdmobileAdClient (admsdk.library.business), not served here.
package admsdk.library.business;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import admsdk.library.ad.IAdmobileAdClient;
import admsdk.library.ad.listener.AdLoadListener;
import admsdk.library.ad.listener.IAdmobileRewardListener;
import admsdk.library.ad.model.IAdmNativeAd;
import admsdk.library.ad.model.IAdmNativeRewardAd;

/**
 * Hands out ad clients. There is no ad server here: every request succeeds, on the main thread,
 * with a blank ad (no image, title or text); for the video kinds a blank reward video, which
 * when played reports exposure, reward, completion and close, in that order.
 */
public class AdmobileAdClient {
    private static final AdmobileAdClient INSTANCE = new AdmobileAdClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static AdmobileAdClient getInstance() {
        return INSTANCE;
    }

    /** A new client each call, so one loader's release leaves the others working. */
    public IAdmobileAdClient getAdmobileAdClient() {
        return new Client();
    }

    private static class Client implements IAdmobileAdClient {
        private boolean released;

        @Override
        public void setRewardVodSkipTime(int seconds) {
        }

        @Override
        public void setRewardVodDirection(boolean landscape) {
        }

        @Override
        public void setAdSize(int width, int height) {
        }

        @Override
        public void loadAd(boolean isBidding, boolean isCached, String adType, String posId,
                           String extra, final AdLoadListener listener) {
            boolean video = "REWARD_VIDEO".equals(adType) || "FULL_SCREEN_VIDEO".equals(adType);
            final IAdmNativeAd ad = video ? new BlankRewardAd() : new BlankAd();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (!released) listener.onSuccess(ad);
                }
            });
        }

        @Override
        public void release() {
            released = true;
        }
    }

    private static class BlankAd implements IAdmNativeAd {
        @Override
        public int getMaterialType() {
            return 1;
        }

        @Override
        public String getImageUrl() {
            return "";
        }

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public String getContent() {
            return "";
        }

        @Override
        public void readyTouch(View view) {
        }

        @Override
        public void adExposure(View view) {
        }

        @Override
        public void adClick(View view) {
        }
    }

    private static class BlankRewardAd extends BlankAd implements IAdmNativeRewardAd {
        private IAdmobileRewardListener listener;

        @Override
        public void registerRewardListener(IAdmobileRewardListener listener) {
            this.listener = listener;
        }

        @Override
        public void startRewardVod(Activity activity) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) return;
                    listener.onAdExposure();
                    listener.onAdReward();
                    listener.onVideoCompleted();
                    listener.onAdClose();
                }
            });
        }
    }
}
