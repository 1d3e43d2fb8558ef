package com.elvotix.onestrokecharge.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.elvotix.onestrokecharge.activitys.PaySuccessActivity;
import com.elvotix.onestrokecharge.utils.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay's reply to the PayReq sent by MembershipProvilegesActivity or VipFunctionActivity. On
 * success PAY_SUCCESS becomes 1; VipFunctionActivity (shop on, Constants.leduiStore != 0) shows its
 * own dialog from it when it resumes, otherwise PaySuccessActivity opens.
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /** 1 after a successful payment, until VipFunctionActivity resets it. */
    public static int PAY_SUCCESS = 0;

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
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            PAY_SUCCESS = 1;
            if (Constants.leduiStore == 0) {
                startActivity(new Intent(this, PaySuccessActivity.class));
            }
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
