// Stand-in for the ADSuyi ad SDK's ADSuyiNativeAd (cn.zalretro.adsuyi.ad), not served here.
package cn.zalretro.adsuyi.ad;

/**
 * A feed ad drawn among the app's own items. The app never loads one, so only its kind is here.
 */
public class ADSuyiNativeAd extends ADSuyiAd {
    @Override
    public String getAdType() {
        return "flow";
    }
}
