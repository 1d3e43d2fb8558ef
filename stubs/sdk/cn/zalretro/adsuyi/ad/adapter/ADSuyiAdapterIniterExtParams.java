// Stand-in for the ADSuyi ad SDK's ADSuyiAdapterIniterExtParams (cn.zalretro.adsuyi.ad.adapter),
// not served here.
package cn.zalretro.adsuyi.ad.adapter;

/**
 * Further settings handed to a plug-in when it is set up; none are used here.
 */
public class ADSuyiAdapterIniterExtParams {
}
