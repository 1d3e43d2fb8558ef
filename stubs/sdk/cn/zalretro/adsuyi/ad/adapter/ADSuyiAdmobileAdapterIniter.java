// Stand-in for the ADSuyi ad SDK's ADSuyiAdmobileAdapterIniter (cn.zalretro.adsuyi.ad.adapter), not
// served here.
package cn.zalretro.adsuyi.ad.adapter;

/**
 * The ADmobile platform's plug-in, asked to load ads of a kind ("startup", "banner", "flow") by
 * itself. No ad position of that platform is configured here, so it loads none.
 */
public class ADSuyiAdmobileAdapterIniter {
    /** Whether a load was started: never, here. */
    public boolean apiLoad(String tag) {
        return false;
    }
}
