/*
 * Base for admobile ad loaders. It turns an ADSuyi ad-type name into an SDK type, fires the
 * requested number of SDK loads, and counts success and failure callbacks until every request has
 * answered. Subclasses supply skip time and orientation, wrap each raw ad through createAdInfo,
 * and deliver the collected list in onAdsLoaded. If nothing usable arrives, or loading cannot
 * start, the external listener gets an onAdFailed error tagged "admobile". Calling release drops
 * the client, the listener and the collected ads.
 */
package cn.zalretro.adsuyi.adapter.admobile.loader;

import admsdk.library.ad.IAdmobileAdClient;
import admsdk.library.ad.listener.AdLoadListener;
import admsdk.library.ad.model.IAdmNativeAd;
import admsdk.library.business.AdmobileAdClient;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:广告加载器基类
 */
public abstract class BaseAdLoader<T extends ADSuyiAdInfo, R extends ADSuyiAdListener> implements AdLoadListener {

    /**
     * 广告加载器
     */
    private IAdmobileAdClient adClient;

    /**
     * 计数值
     */
    private int loadedCount = 0;

    /**
     * 广告位id
     */
    private final String posId;

    /**
     * 广告个数
     */
    private final int loadCount;

    /**
     * 是否竞价
     */
    private final boolean isBidding;

    /**
     * 是否缓存已经
     */
    private final boolean isCached;

    /**
     * 额外的参数
     */
    private final String extra;

    /**
     * 对外的广告事件回调接口
     */
    protected R adListener;

    /**
     * 广告类型
     */
    private final String adType;

    /**
     * 广告信息集合
     */
    private List<T> adInfoList;

    /**
     * 宽
     */
    private int adWidth;

    /**
     * 高
     */
    private int adHeight;

    public BaseAdLoader(String posId, int loadCount, boolean isBidding, boolean isCached, String extra, String adType, R adListener) {
        adClient = AdmobileAdClient.getInstance().getAdmobileAdClient();
        adInfoList = new ArrayList<>();
        this.posId = posId;
        this.loadCount = loadCount;
        this.isBidding = isBidding;
        this.isCached = isCached;
        this.extra = extra;
        // The type is mapped once and stored, so loadAd compares against the SDK names
        // ("REWARD_VIDEO" and so on) and not against the caller's names.
        this.adType = toAdType(adType);
        this.adListener = adListener;
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // A zero or negative count, or a missing SDK client, fails at once with -10001, and no SDK
        // request is made.
        if (loadCount <= 0 || adClient == null) {
            notifyFailed(-10001, "艾狄墨搏广告加载器为空");
        } else {
            // Skip time and orientation are set on the shared client before any request; only
            // reward video uses a skip time, while reward and full-screen video both use
            // orientation.
            if ("REWARD_VIDEO".equals(adType)) {
                adClient.setRewardVodSkipTime(getSkipTime());
                adClient.setRewardVodDirection(isVideoLandscape());
            } else if ("FULL_SCREEN_VIDEO".equals(adType)) {
                adClient.setRewardVodDirection(isVideoLandscape());
            }
            adClient.setAdSize(adWidth, adHeight);
            // Each request reports back to this loader. handleResult waits for loadCount
            // callbacks, so every request must answer with success or failure before the result is
            // delivered.
            for (int i = 0; i < loadCount; i++) {
                adClient.loadAd(isBidding, isCached, adType, posId, extra, this);
            }
        }
    }

    /**
     * Default is 0; subclasses override it. loadAd reads it only for reward video.
     */
    protected int getSkipTime() {
        return 0;
    }

    /**
     * Default is portrait; video loaders override it from their orientation argument.
     */
    protected boolean isVideoLandscape() {
        return false;
    }

    @Override
    public void onSuccess(IAdmNativeAd ad) {
        handleResult(ad, null);
    }

    @Override
    public void onFailed(String failedMsg) {
        handleResult(null, failedMsg);
    }

    /**
     * 释放
     */
    public void release() {
        adListener = null;
        if (adClient != null) {
            adClient.release();
            adClient = null;
        }
        // Setting the list to null also makes any late SDK callback skip collecting its ad in
        // handleResult.
        ADSuyiAdUtil.releaseList(adInfoList);
        adInfoList = null;
    }

    /**
     * 处理广告加载结果
     *
     * @param ad        广告对象
     * @param failedMsg 失败信息
     */
    private void handleResult(IAdmNativeAd ad, String failedMsg) {
        // A success and a failure both count as one answer. Example with loadCount 3: two
        // successes and one failure bring the count to 3 with two items, so onAdsLoaded gets both.
        // If all three fail, the error -10002 carries the message of the callback that reached the
        // count.
        if (ad != null && adInfoList != null) {
            T adapterAdInfo = createAdInfo(ad, posId);
            if (adapterAdInfo != null) {
                adInfoList.add(adapterAdInfo);
            }
        }
        loadedCount += 1;
        if (loadedCount >= loadCount) {
            if (adInfoList != null && adInfoList.size() > 0) {
                onAdsLoaded(adInfoList);
            } else {
                notifyFailed(-10002, "广告获取失败, 数据为空, " + failedMsg);
            }
        }
    }

    protected abstract T createAdInfo(IAdmNativeAd ad, String posId);

    protected abstract void onAdsLoaded(List<T> adInfoList);

    /**
     * 事件回调失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    private void notifyFailed(int errorCode, String errorMessage) {
        if (adListener != null) {
            adListener.onAdFailed(ADSuyiError.createErrorDesc(
                    "admobile",
                    posId,
                    errorCode,
                    errorMessage));
        }
    }

    /**
     * 转变广告类型
     *
     * @param adType 广告类型
     * @return 返回广告类型
     */
    private String toAdType(String adType) {
        // "interstitial" maps to the same SDK type as "splashad". Any unlisted name yields null,
        // which matches neither video branch in loadAd.
        return "splashad".equals(adType) ? "STARTUP"
                : "banner".equals(adType) ? "BANNER"
                : "flow".equals(adType) ? "INFORMATION"
                : "rewardvod".equals(adType) ? "REWARD_VIDEO"
                : "fullscreenvod".equals(adType) ? "FULL_SCREEN_VIDEO"
                : "interstitial".equals(adType) ? "STARTUP"
                : "innernoticead".equals(adType) ? "INNER_NOTICE"
                : null;
    }

}
