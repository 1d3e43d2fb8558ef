/*
 * Wraps an ad object in the adapter that matches its runtime type, testing eight ad classes in a
 * fixed order; any other type, or null, yields null.
 */
package cn.zalretro.adsuyi.wrapper;

import cn.zalretro.adsuyi.internal.base.AdAdapter;
import cn.zalretro.adsuyi.ad.ADSuyiAd;
import cn.zalretro.adsuyi.ad.ADSuyiBannerAd;
import cn.zalretro.adsuyi.ad.ADSuyiDrawVodAd;
import cn.zalretro.adsuyi.ad.ADSuyiFullScreenVodAd;
import cn.zalretro.adsuyi.ad.ADSuyiInnerNoticeAd;
import cn.zalretro.adsuyi.ad.ADSuyiInterstitialAd;
import cn.zalretro.adsuyi.ad.ADSuyiNativeAd;
import cn.zalretro.adsuyi.ad.ADSuyiRewardVodAd;
import cn.zalretro.adsuyi.ad.ADSuyiSplashAd;

/**
 * 功能描述:广告适配器工厂
 */
public class AdWrapperFactory {
    @SuppressWarnings("unchecked")
    public static <E extends ADSuyiAd> AdAdapter wrap(E  ad){
        AdAdapter ret = null ;
        // Checks run top to bottom, so if one ad class extends another listed here, whichever is
        // tested first wins.
        if(ad instanceof ADSuyiSplashAd){
            ret = new SplashAdapter((ADSuyiSplashAd) ad);
        }else if(ad instanceof ADSuyiBannerAd){
            ret = new BannerAdapter2((ADSuyiBannerAd) ad);
        }else if(ad instanceof ADSuyiNativeAd){
            ret = new NativeAdapter((ADSuyiNativeAd) ad);
        }else if(ad instanceof ADSuyiRewardVodAd){
            ret = new RewardVodAdapter((ADSuyiRewardVodAd) ad);
        }else if(ad instanceof ADSuyiFullScreenVodAd){
            ret = new FullScreenVodAdapter((ADSuyiFullScreenVodAd) ad);
        }else if(ad instanceof ADSuyiDrawVodAd){
            ret = new DrawVodAdapter((ADSuyiDrawVodAd) ad);
        }else if(ad instanceof ADSuyiInterstitialAd){
            ret = new InterstitialAdapter((ADSuyiInterstitialAd) ad);
        }else if(ad instanceof ADSuyiInnerNoticeAd){
            ret = new InnerNoticeAdapter((ADSuyiInnerNoticeAd) ad);
        }
        // Stays null when no branch matched, because instanceof is false for null and for unlisted
        // types.
        return ret;
    }
}
