// Stand-in for the ADSuyi ad SDK's ADSuyiInnerNoticeAd (cn.zalretro.adsuyi.ad), not served here.
package cn.zalretro.adsuyi.ad;

/**
 * An ad shown as an in-app notice. The app never loads one, so only its kind is here.
 */
public class ADSuyiInnerNoticeAd extends ADSuyiAd {
    @Override
    public String getAdType() {
        return "innernoticead";
    }
}
