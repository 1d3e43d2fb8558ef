// Stand-in for the ADSuyi ad SDK's AdAdapter (cn.zalretro.adsuyi.internal.base), not served here.
package cn.zalretro.adsuyi.internal.base;

/**
 * What wraps one ad request of the app for the SDK's own bookkeeping.
 */
public interface AdAdapter {
}
