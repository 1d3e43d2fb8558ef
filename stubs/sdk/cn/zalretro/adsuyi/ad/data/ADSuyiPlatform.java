// Stand-in for the ADSuyi ad SDK's ADSuyiPlatform (cn.zalretro.adsuyi.ad.data), not served here.
package cn.zalretro.adsuyi.ad.data;

/**
 * An ad platform the SDK serves ads from; only passed along here.
 */
public class ADSuyiPlatform {
}
