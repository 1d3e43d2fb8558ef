// Stand-in for the evromex data-gathering SDK's IoUtils (com.evromex.data.device), not served here.
package com.evromex.data.device;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams quietly: nulls are skipped and a failing close does not stop the others.
 */
public class IoUtils {
    public static void closeAll(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.log(e.getMessage());
            }
        }
    }
}
