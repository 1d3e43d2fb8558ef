// Stand-in for the ADSuyi ad SDK's ADSuyiAdapterIniter (cn.zalretro.adsuyi.ad.adapter), not served
// here.
package cn.zalretro.adsuyi.ad.adapter;

import java.util.List;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;

/**
 * A plug-in of the SDK (an ad platform's adapter or a tool): set up once for its platform, then
 * asked for the loader of each kind of ad it serves.
 */
public interface ADSuyiAdapterIniter {
    void init(ADSuyiPlatform platform, ADSuyiAdapterIniterExtParams extParams);

    boolean inited();

    /** Null when the plug-in serves no ads of that kind. */
    ADSuyiAdapterLoader getSuyiAdapterLoader(String adType);

    List<String> getSupportADSuyiSdkVersions();

    String getAdapterVersion();
}
