// Stand-in for the ADSuyi ad SDK's ADSuyiDrawVodAd (cn.zalretro.adsuyi.ad), not served here.
package cn.zalretro.adsuyi.ad;

/**
 * A video ad in a vertical video feed. The app never loads one, so only its kind is here.
 */
public class ADSuyiDrawVodAd extends ADSuyiAd {
    @Override
    public String getAdType() {
        return "drawvod";
    }
}
