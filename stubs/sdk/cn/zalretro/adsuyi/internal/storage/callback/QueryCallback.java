// Stand-in for the ADSuyi ad SDK's QueryCallback (cn.zalretro.adsuyi.internal.storage.callback),
// not served here.
package cn.zalretro.adsuyi.internal.storage.callback;

import android.database.Cursor;

/**
 * Gets the rows of a query one by one, then onComplete (also after a failed query).
 */
public interface QueryCallback {
    void onRow(Cursor cursor);

    void onComplete();
}
