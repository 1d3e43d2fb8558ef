// Stand-in for the ADSuyi ad SDK's AdPosManager (cn.zalretro.adsuyi.timing), not served here: the
// ad positions come from the SDK's ad server, which can't be had.
package cn.zalretro.adsuyi.timing;

import cn.zalretro.adsuyi.ad.adapter.ADSuyiAdmobileAdapterIniter;
import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;
import cn.zalretro.adsuyi.ad.data.ADSuyiPosId;

/**
 * The SDK's table of ad positions and platforms. Every position is known locally and needs no
 * click check; the one platform is ADmobile.
 */
public class AdPosManager {
    private static final AdPosManager instance = new AdPosManager();
    private final ADSuyiAdmobileAdapterIniter admobileAdapterIniter = new ADSuyiAdmobileAdapterIniter();
    private final ADSuyiPlatform admobile = new ADSuyiPlatform();

    public static AdPosManager getInstance() {
        return instance;
    }

    public ADSuyiPosId getPosId(String posId) {
        return new ADSuyiPosId(posId, true, false);
    }

    public ADSuyiAdmobileAdapterIniter getAdmobileAdapterIniter() {
        return admobileAdapterIniter;
    }

    public ADSuyiPlatform getPlatform(String name) {
        return "admobile".equals(name) ? admobile : null;
    }
}
