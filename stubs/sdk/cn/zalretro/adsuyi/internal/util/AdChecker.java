// Stand-in for the ADSuyi ad SDK's AdChecker (cn.zalretro.adsuyi.internal.util), not served here.
package cn.zalretro.adsuyi.internal.util;

/**
 * Which of the SDK's extra behaviours the server's settings switch on for a load type or mode.
 * There are no such settings here, so all are off.
 */
public class AdChecker {
    public static boolean isClickCheckEnabled(int loadType) {
        return false;
    }

    public static boolean isEnabled(int mode) {
        return false;
    }
}
