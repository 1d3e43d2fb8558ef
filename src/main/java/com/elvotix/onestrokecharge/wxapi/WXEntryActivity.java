package com.elvotix.onestrokecharge.wxapi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.TreeMap;

/**
 * WeChat's reply to a SendAuth request (and to shares, which need nothing). The auth code goes to
 * the backend, and the outcome to Constants.callBackListener, set by the request's sender:
 * - state "bind…" (LoginUtils.bindWechat): code = the reply's error_no (0 bound, 500012 the WeChat
 *   account is already registered), object = its message.
 * - state "login…" (LoginNewActivity.weixinLogin): 1 with the ApiResultData of a logged-in user
 *   (Constants.loginSessionKey is set), 3 with a temporary session key when no phone is bound yet,
 *   -1 with an error message.
 * A cancelled or denied authorization reports WeChat's own error code.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        CallBackListener listener = Constants.callBackListener;
        if (baseResp instanceof SendAuth.Resp && listener != null) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                listener.CallBack(resp.errCode, "微信授权失败");
            } else if (resp.state != null && resp.state.startsWith("bind")) {
                bind(resp.code, listener);
            } else {
                login(resp.code, listener);
            }
        }
        finish();
    }

    void bind(String code, final CallBackListener listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("code", code);
        HttpUtils.initNew(null, "c=Default&a=AppBindWechat").setParams(params).asyncPost(new HttpCallBackListener() {
            @Override
            public void CallBack(int state, ApiResultData resultData) {
                listener.CallBack(resultData.getErrorNo(), resultData.getMessage());
            }
        });
    }

    void login(String code, final CallBackListener listener) {
        Map<String, String> params = new TreeMap<>();
        params.put("code", code);
        params.put("deviceId", Constants.DEVICE_ID);
        params.put("deviceUid", Constants.DEVICE_UID);
        params.put("regClientVersion", Constants.appVersion);
        params.put("regFrom", Constants.CHANNEL_NAME);
        HttpUtils.initNew(null, "c=Default&a=AppWechatLogin").setParams(params).asyncPost(new HttpCallBackListener() {
            @Override
            public void CallBack(int state, ApiResultData resultData) {
                if (resultData.getErrorNo() != 0) {
                    listener.CallBack(-1, resultData.getMessage());
                    return;
                }
                JsonObject data = resultData.getDataAsJsonObject();
                String sessionKey = data.get("loginSessionKey").getAsString().trim();
                if (data.get("isBindMobile").getAsBoolean()) {
                    Constants.loginSessionKey = sessionKey;
                    listener.CallBack(1, resultData);
                } else {
                    listener.CallBack(3, sessionKey);
                }
            }
        });
    }
}
