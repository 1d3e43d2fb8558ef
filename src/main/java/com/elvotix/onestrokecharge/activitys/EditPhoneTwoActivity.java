/*
 * Runs the second step of a phone-number change: it shows the old number passed in the Intent,
 * sends an SMS code to a new number, and then submits the change. Both requests go through
 * HttpUtils.asyncPost30SBK and come back to myHandler on the main thread. The message code is 1
 * for the send-code request and 2 for the modify request, and myHandler uses it to pick
 * resultSendCode or resultTestPhoneNumber. The checkCode from the Intent goes unchanged into both
 * requests. On success the code opens UserInfoActivity and calls ActivityCollector.finishAll.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.ResNewPhone;
import com.elvotix.onestrokecharge.entitys.ResSendCode;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.utils.ActivityCollector;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.TimeCountUtil;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.Map;

public class EditPhoneTwoActivity extends BaseActivity implements View.OnClickListener {


    private TextView txtOldPhone;
    private TextView txtSure;
    private TextView txtSendCode;

    private EditText editNewPhone;
    private EditText editCode;
    private ImageView titleReturn;

    /**
     * onClick fills these with trimmed input just before validating, and postNext reads codeStr
     * from the field rather than from its parameter.
     */
    private String newPhoneStr = "";
    private String codeStr = "";
    private String oldPhoneNumber = "";
    /**
     * Set from the Intent extra of the same name, and sent as "checkCode" in both the send-code
     * and the modify request.
     */
    private String checkCode = "";

    /**
     * A new instance is made on each valid send-code click, and resultSendCode calls onFinish on
     * it when sending fails with a server message.
     */
    private TimeCountUtil timeCountUtil;

    /**
     * Stays -1 when the Intent has no "from" extra; only the value 0 selects the three-page
     * logging controller.
     */
    private int from = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone_two);
        // initView must come first because getIntentData writes into txtOldPhone, which would
        // still be null otherwise.
        initView();
        getIntentData();
        initListener();
        // Registering here lets the ActivityCollector.finishAll call in resultTestPhoneNumber
        // reach this screen as well.
        ActivityCollector.addActivity(this);

        if (getIntent().hasExtra("from")) {
            from = getIntent().getIntExtra("from",-1);
        }
        // For example, from = 0 logs under the new-number page, the original-number page and its
        // confirm page, while -1 or any other value logs only the new-number page.
        switch (from){
            case 0:
                logUtils.setController("MobileNumberNewChangePage", "MobileNumberOriginalChangePage", "MobileNumberOriginalChangeConfirm");
                break;
            default:
                logUtils.setController("MobileNumberNewChangePage");
                break;
        }
    }

    private void initView() {
        txtOldPhone = (TextView) findViewById(R.id.txt_old_phone);
        txtSure = (TextView) findViewById(R.id.txt_sure);
        txtSendCode = (TextView) findViewById(R.id.txt_send_code);

        editCode = (EditText) findViewById(R.id.edit_code);
        editNewPhone = (EditText) findViewById(R.id.edit_new_phone);

        titleReturn = (ImageView) findViewById(R.id.img_title_return);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        checkCode = intent.getStringExtra("checkCode");
        oldPhoneNumber = intent.getStringExtra("phoneNumber");
        txtOldPhone.setText(oldPhoneNumber);
    }

    private void initListener() {
        txtSendCode.setOnClickListener(this);
        txtSure.setOnClickListener(this);
        titleReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_title_return:
                finish();
                break;
            case R.id.txt_send_code:
                logUtils.addAction("MobileNumberNewChangeSendCode");
                newPhoneStr = editNewPhone.getText().toString().trim();
                // Empty input shows a prompt and returns before the countdown starts or any
                // request is sent.
                if (newPhoneStr.trim().length() == 0) {
                    toast(getString(R.string.input_phone_number),0);
                } else {
                    if (!Tools.isPhoneLegal(newPhoneStr)) {
                        toast(getString(R.string.wrong_number),0);
                    } else {
                        // The countdown runs 60000 ms in 1000 ms ticks on txtSendCode and starts
                        // before the request is posted, so it is already running when the reply
                        // arrives.
                        timeCountUtil = new TimeCountUtil(this, 60000, 1000, txtSendCode);
                        timeCountUtil.start();
                        postSendCode(newPhoneStr, checkCode);
                    }
                }
                break;
            case R.id.txt_sure:
                logUtils.addAction("MobileNumberNewChangeConfirm");
                newPhoneStr = editNewPhone.getText().toString().trim();
                codeStr = editCode.getText().toString().trim();
                // The checks run in order (phone empty, phone format, code empty), and postNext is
                // called only when all three pass.
                if (newPhoneStr.length() == 0) {
                    toast("手机号不能为空",0);
                } else {
                    if (!Tools.isPhoneLegal(newPhoneStr)) {
                        toast(getString(R.string.wrong_number),0);
                    } else {
                        if (codeStr.length() == 0) {
                            toast("验证码不能为空",0);
                        } else {
                            postNext(newPhoneStr, codeStr);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Requests an SMS code for the new number with action "new"; the reply reaches myHandler with
     * what = 1.
     */
    private void postSendCode(String phoneNumber, String checkCode) {
        Map<String, String> param = new ArrayMap<String, String>();
        param.put("loginSessionKey", Constants.loginSessionKey);
        param.put("deviceId", Constants.DEVICE_ID);
        param.put("deviceUid", Constants.DEVICE_UID);
        param.put("tel", phoneNumber);
        param.put("client", "Android");
        param.put("action", "new");
        param.put("checkCode", checkCode);
        HttpUtils.asyncPost30SBK(Constants.httpCode, "V3_User_Account/GetSmsCheckCode", param, myHandler, 1);
    }


    /**
     * Sends the old number as "tel" and the new one as "targetTel"; the reply reaches myHandler
     * with what = 2.
     */
    private void postNext(String phoneStr, String code) {
        Map<String, String> param = new ArrayMap<String, String>();
        param.put("loginSessionKey", Constants.loginSessionKey);
        param.put("tel", oldPhoneNumber);
        param.put("targetTel", phoneStr);
        param.put("code", codeStr);
        param.put("checkCode", checkCode);
        param.put("deviceId", Constants.DEVICE_ID);
        param.put("deviceUid", Constants.DEVICE_UID);
        param.put("client", "Android");

        HttpUtils.asyncPost30SBK(Constants.httpCode, "V3_User_Account/MobileModify", param, myHandler, 2);
    }

    /**
     * Parses the reply through Tools.apiResultConvertData and then maps getDataChild onto
     * ResSendCode. A null result counts as failure, and a failure with an empty or null message
     * shows nothing.
     */
    private void resultSendCode(int what, String json) {
        ApiResultData resultData = Tools
                .apiResultConvertData(json);
        Gson gson = new Gson();
        ResSendCode resSendCode = gson.fromJson(resultData.getDataChild(), new TypeToken<ResSendCode>() {
        }.getType());
        if (resSendCode == null) {
            String msgs = resultData.getMessage();
            if (msgs != null && msgs.length() != 0) {
                if (timeCountUtil != null) {
                    timeCountUtil.onFinish();
                }
                centerToast("" + resultData.getMessage());

            }
        } else {
            centerToast("验证码已发送");
            if (resSendCode != null) {
                centerToast("" + resSendCode.getMsg());
            }
        }
    }

    /**
     * Unlike resultSendCode, this maps getData onto ResNewPhone, and a status of 1 inside its data
     * means the change succeeded.
     */
    private void resultTestPhoneNumber(int what, String json) {
        ApiResultData resultData = Tools
                .apiResultConvertData(json);
        Gson gson = new Gson();
        ResNewPhone resNewPhone = gson.fromJson(resultData.getData(), new TypeToken<ResNewPhone>() {
        }.getType());
        if (resNewPhone != null && resNewPhone.getData() != null) {
            // For example, status 0 with a non-empty msg shows that msg, status 0 with an empty
            // msg shows the generic failure toast, and status 1 goes to the success branch.
            if (resNewPhone.getData().getStatus() != 1) {
                if (resNewPhone.getData().getMsg().length() != 0) {
                    String msg = resNewPhone.getData().getMsg().toString();
                    centerToast(msg);

                } else {
                    centerToast("修改失败");
                }
            } else {
                if (resNewPhone.getData().getStatus() == 1) {
                    centerToast("修改成功");
                    Intent intent = new Intent(EditPhoneTwoActivity.this, UserInfoActivity.class);
                    // The new screen is started before ActivityCollector.finishAll, which covers
                    // this activity through the addActivity call in onCreate.
                    startActivity(intent);
                    ActivityCollector.finishAll();
                }
            }
        } else {
            // When the response has no data, the server message is shown, falling back to the
            // generic failure text when it is null.
            String message = resultData.getMessage();
            centerToast(message != null ? message : "修改失败");
        }

    }


    /**
     * Bound to the main looper so the result methods can update views and show toasts. A msg.obj
     * that is not a WebResult is ignored, and any status other than 200 shows the network-failure
     * toast whatever the what code is.
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null && msg.obj instanceof WebResult) {
                WebResult webResult = (WebResult) msg.obj;
                if (null != webResult && 200 == webResult.getStatusCode()) {
                    // These codes match the last argument passed in postSendCode (1) and postNext
                    // (2).
                    if (msg.what == 1) {
                        resultSendCode(msg.what, webResult.getResponseString());
                    } else if (msg.what == 2) {
                        resultTestPhoneNumber(msg.what, webResult.getResponseString());
                    }

                } else {
                    centerToast("网络请求失败");
                }
            }
        }
    };


}
