/*
 * Wraps an ad SDK's banner, rewarded-video and splash ads. Each load method builds the SDK ad
 * object, attaches an anonymous listener that logs every callback, and then requests the ad by its
 * slot id. Rewarded-video and splash outcomes are forwarded to listeners supplied by the app, and
 * a null listener is skipped. The video listener is static, so it is shared by every instance,
 * while the splash listener belongs to one instance. Listeners should be set before calling the
 * matching load method, or early callbacks reach no one.
 */
package com.elvotix.onestrokecharge.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zalretro.adsuyi.ad.ADSuyiBannerAd;
import cn.zalretro.adsuyi.ad.ADSuyiRewardVodAd;
import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiRewardVodAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiBannerAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiRewardVodAdListener;
import cn.zalretro.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

// 广告主
public class ADMobiSDKUtils {
    private static String TAG = "ADMobiSDKUtils";

    /**
     * Static, so setting it through any instance replaces it for all instances and for every
     * pending loadVideo call.
     */
    private static ADMobSDKVideoListener adMobSDKVideoListener;

    public ADMobSdkListener adMobSdkListener;
    SplashAdListener splashAdListener;
    /**
     * Written in onAdReceive just before the ad is shown, so it holds the most recently received
     * rewarded video.
     */
    ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo;
    /**
     * Replaced on each loadSplash call, so only the latest splash ad stays referenced by this
     * object.
     */
    ADSuyiSplashAd adSuyiSplashAd;

    /**
     * The banner is placed in the given container and its callbacks are only logged; nothing is
     * forwarded to the app.
     */
    public void loadBaner(Activity activity, RelativeLayout flContainer) {

        ADSuyiBannerAd bannerAd = new ADSuyiBannerAd(activity, flContainer);
        bannerAd.setAutoRefreshInterval(60L);
        bannerAd.setListener(new ADSuyiBannerAdListener() {
            @Override
            public void onAdReceive(ADSuyiAdInfo adInfo) {
                Log.d(TAG, "onAdReceive----->");
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {
                Log.d(TAG, "onAdExpose----->");
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
                Log.d(TAG, "onAdClick----->");
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
                Log.d(TAG, "onAdClose----->");
            }

            @Override
            public void onAdFailed(ADSuyiError error) {
                // A null error is neither logged nor reported.
                if (error != null) {
                    String failedJson = error.toString();
                    Log.d(TAG, "onAdFailed----->" + failedJson);
                }
            }
        });
        // The load is asynchronous; its results arrive only through the listener set above.
        bannerAd.loadAd("YOUR_BANNER_AD_ID");
    }

    /**
     * The rewarded video is shown as soon as it is received, with no separate show call.
     * Completion, errors and close are forwarded to the shared static video listener.
     */
    public void loadVideo(Activity activity) {

        ADSuyiRewardVodAd suyiRewardVodAd = new ADSuyiRewardVodAd(activity);
        suyiRewardVodAd.setListener(new ADSuyiRewardVodAdListener() {
            @Override
            public void onVideoCache(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                Log.d(TAG, "onVideoCache----->");
            }

            @Override
            public void onVideoComplete(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                Log.d(TAG, "onVideoComplete----->");
                if (adMobSDKVideoListener != null) {
                    adMobSDKVideoListener.onVideoComplete();
                }

            }

            @Override
            public void onVideoError(ADSuyiRewardVodAdInfo adInfo, ADSuyiError error) {
                Log.d(TAG, "onVideoError----->");
                if (adMobSDKVideoListener != null) {
                    adMobSDKVideoListener.onVideoError();
                }
            }

            @Override
            public void onReward(ADSuyiRewardVodAdInfo adSuyiRewardVodAdInfo) {
                Log.d(TAG, "onReward----->");
            }

            @Override
            public void onAdReceive(ADSuyiRewardVodAdInfo adInfo) {
                // Stored before showing so the field and the shown ad refer to the same info.
                adSuyiRewardVodAdInfo = adInfo;
                Log.d(TAG, "onAdReceive----->");
                // Uses the activity passed to loadVideo, captured by this anonymous listener.
                ADSuyiAdUtil.showRewardVodAdConvenient(activity, adSuyiRewardVodAdInfo);

            }

            @Override
            public void onAdExpose(ADSuyiRewardVodAdInfo adInfo) {
                Log.d(TAG, "onAdExpose----->");
            }

            @Override
            public void onAdClick(ADSuyiRewardVodAdInfo adInfo) {
                Log.d(TAG, "onAdClick----->");
            }

            @Override
            public void onAdClose(ADSuyiRewardVodAdInfo adInfo) {
                Log.d(TAG, "onAdClose----->");
                if (adMobSDKVideoListener != null) {
                    adMobSDKVideoListener.onAdClose();
                }
            }

            // A failure is reported as onAdClose, so callers handle a failed load and a dismissed
            // ad through the same path. This happens even when the error is null.
            @Override
            public void onAdFailed(ADSuyiError error) {
                if (error != null) {
                    String failedJosn = error.toString();
                    Log.d(TAG, "onAdFailed----->" + failedJosn);
                }
                if (adMobSDKVideoListener != null) {
                    adMobSDKVideoListener.onAdClose();
                }
            }
        });
        suyiRewardVodAd.loadAd("YOUR_REWARD_VIDEO_AD_ID");
    }

    /**
     * Applies only to this instance's later splash callbacks.
     */
    public void setSplashAdListener(SplashAdListener l) {
        splashAdListener = l;
    }

    /**
     * The skip view is optional; when it is null, no skip view is registered with the ad. Each
     * call builds a new splash ad, so the callbacks go to whichever listener is set when they
     * fire.
     */
    public void loadSplash(Activity activity, ViewGroup flContainer, View skip) {
        adSuyiSplashAd = new ADSuyiSplashAd(activity, flContainer);
        adSuyiSplashAd.setImmersive(false);

        // The 5000 value is passed to the SDK together with the skip view.
        if (skip != null) {
            adSuyiSplashAd.setSkipView(skip, 5000L);
        }

        adSuyiSplashAd.setListener(new ADSuyiSplashAdListener() {
            @Override
            public void onADTick(long millisUntilFinished) {
                Log.d(TAG, "倒计时剩余时长" + millisUntilFinished);
            }

            @Override
            public void onAdSkip(ADSuyiAdInfo adInfo) {
                Log.d(TAG, "广告跳过回调，不一定准确，埋点数据仅供参考... ");
                // Skip is reported to the app separately from close.
                if (splashAdListener != null) {
                    splashAdListener.adSkip();
                }
            }

            @Override
            public void onAdReceive(ADSuyiAdInfo adInfo) {
                Log.d(TAG, "广告获取成功回调... ");
            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {
                Log.d(TAG, "广告展示回调，有展示回调不一定是有效曝光，如网络等情况导致上报失败");
            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
                Log.d(TAG, "广告点击回调，有点击回调不一定是有效点击，如网络等情况导致上报失败");
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
                Log.d(TAG, "广告关闭回调，需要在此进行页面跳转");
                // The app's closeAd is where it should move on from the splash screen.
                if (splashAdListener != null) {
                    splashAdListener.closeAd();
                }
            }

            @Override
            public void onAdFailed(ADSuyiError error) {
                // Unlike the video path, a null error here is dropped without notifying the splash
                // listener.
                if (error != null) {
                    String failedJson = error.toString();
                    Log.d(TAG, "onAdFailed----->" + failedJson);
                    if (splashAdListener != null) {
                        splashAdListener.error();
                    }
                }
            }
        });
        adSuyiSplashAd.loadAd("YOUR_SPLASH_AD_ID");
    }

    public void setAdMobSdkListener(ADMobSdkListener listener) {
        adMobSdkListener = listener;
    }

    /**
     * Writes the static field, so the new listener takes effect for every instance.
     */
    public void setAdMobSDKVideoListener(ADMobSDKVideoListener listener) {
        adMobSDKVideoListener = listener;
    }

    public interface ADMobSdkListener {
        void onAdCloses();

        void onADFailed();
    }

    /**
     * loadSplash calls closeAd on close, error on a non-null failure, and adSkip on skip.
     */
    public interface SplashAdListener {
        void closeAd();

        void onClick();

        void error();

        void adSkip();
    }

    /**
     * loadVideo calls onVideoComplete, onVideoError and onAdClose on it. onAdClose covers both a
     * close and a failed load.
     */
    public interface ADMobSDKVideoListener {
        void onAdClose();

        void onAdShow();

        void onVideoComplete();

        void onVideoError();

        void onVideoCached();

        void onADReceiv();
    }
}
