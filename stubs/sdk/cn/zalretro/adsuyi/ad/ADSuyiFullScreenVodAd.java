// Stand-in for the ADSuyi ad SDK's ADSuyiFullScreenVodAd (cn.zalretro.adsuyi.ad), not served here.
package cn.zalretro.adsuyi.ad;

/**
 * A full-screen video ad. The app never loads one, so only its kind is here.
 */
public class ADSuyiFullScreenVodAd extends ADSuyiAd {
    @Override
    public String getAdType() {
        return "fullscreenvod";
    }
}
