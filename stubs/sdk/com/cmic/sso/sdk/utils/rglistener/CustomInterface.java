// Stand-in for China Mobile one-key login's CustomInterface (com.cmic.sso.sdk.utils.rglistener),
// not served here.
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

/**
 * Told when the app's own view on the login page is tapped.
 */
public interface CustomInterface {
    void onClick(Context context);
}
