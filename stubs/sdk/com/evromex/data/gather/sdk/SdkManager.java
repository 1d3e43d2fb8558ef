// Stand-in for the evromex data-gathering SDK's SdkManager (com.evromex.data.gather.sdk), not
// served here.
package com.evromex.data.gather.sdk;

import android.content.Context;

/**
 * The SDK itself. The app never initialises it, so it holds no context.
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    /** Null: the SDK was not initialised. */
    public Context getContext() {
        return null;
    }
}
