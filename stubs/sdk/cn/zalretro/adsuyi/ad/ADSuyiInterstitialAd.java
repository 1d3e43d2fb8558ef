// Stand-in for the ADSuyi ad SDK's ADSuyiInterstitialAd (cn.zalretro.adsuyi.ad), not served here.
package cn.zalretro.adsuyi.ad;

/**
 * An ad over the current screen. The app never loads one, so only its kind is here.
 */
public class ADSuyiInterstitialAd extends ADSuyiAd {
    @Override
    public String getAdType() {
        return "interstitial";
    }
}
