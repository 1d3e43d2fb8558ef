// Stand-in for the evromex data-gathering SDK's Logger (com.evromex.data.device), not served here.
package com.evromex.data.device;

import android.util.Log;

/**
 * The SDK's debug log, under the tag "evromex".
 */
public class Logger {
    public static void log(String message) {
        Log.d("evromex", String.valueOf(message));
    }
}
