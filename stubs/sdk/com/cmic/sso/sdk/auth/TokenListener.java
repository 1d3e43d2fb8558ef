// Stand-in for China Mobile one-key login's TokenListener (com.cmic.sso.sdk.auth), not served here.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

/**
 * Gets the answer of a login: "resultCode" ("103000" is success, with the "token"), and
 * "resultDesc" saying why otherwise.
 */
public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
