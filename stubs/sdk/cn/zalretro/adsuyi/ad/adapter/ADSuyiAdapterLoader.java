// Stand-in for the ADSuyi ad SDK's ADSuyiAdapterLoader (cn.zalretro.adsuyi.ad.adapter), not served
// here.
package cn.zalretro.adsuyi.ad.adapter;

/**
 * Loads one kind of ad through a plug-in's platform. Nothing here asks one to load.
 */
public interface ADSuyiAdapterLoader {
}
