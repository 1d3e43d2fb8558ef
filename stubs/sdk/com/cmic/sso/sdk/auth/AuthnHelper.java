// Stand-in for China Mobile one-key login's AuthnHelper (com.cmic.sso.sdk.auth), not served here.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-key login with the phone's own number. The carrier service can't be reached here, so every
 * login answers, on the main thread, that one-key login is unavailable (no token, result code
 * other than "103000"), and the app goes on to its SMS-code login. No login page is shown.
 */
public class AuthnHelper {
    private static AuthnHelper instance;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void loginAuth(String appId, String appKey, final TokenListener listener) {
        final JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "200010");
            result.put("resultDesc", "本机号码一键登录不可用，请使用验证码登录");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(0, result);
            }
        });
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
    }

    public void quitAuthActivity() {
    }
}
