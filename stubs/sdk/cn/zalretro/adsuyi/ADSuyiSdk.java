// Stand-in for the ADSuyi ad SDK (cn.zalretro.adsuyi), not served here.
package cn.zalretro.adsuyi;

import android.content.Context;

/**
 * The SDK itself. The app never initialises it, so it holds no context.
 */
public class ADSuyiSdk {
    private static final ADSuyiSdk INSTANCE = new ADSuyiSdk();

    public static ADSuyiSdk getInstance() {
        return INSTANCE;
    }

    /** Null: the SDK was not initialised. */
    public Context getContext() {
        return null;
    }
}
