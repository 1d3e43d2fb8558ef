/*
 * First step of changing the login phone number. The user enters the current number, asks for an
 * SMS code and then submits that code. Both requests go through HttpUtils.asyncPost30SBK with a
 * message code (1 for sending the code, 2 for checking it). Replies arrive in myHandler on the
 * main looper, which passes each one to resultSendCode or resultOldPhone according to msg.what. A
 * successful check opens EditPhoneTwoActivity with the server's checkCode and the verified number.
 * The optional "from" extra only changes which page names are logged.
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
import com.elvotix.onestrokecharge.entitys.ResSendCode;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.utils.ActivityCollector;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.TimeCountUtil;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.Map;

/*
 * 修改登录手机号第一步
 * */
public class EditPhoneOneActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPhone, code;
    private TextView getCode, next;
    private String phoneStr, codeStr;
    /**
     * Number sent in the last verification request. It is handed on to the next step.
     */
    private String verifyPhoneStr;
    private TimeCountUtil timeCountUtil;
    private ImageView titleReturn;
    /**
     * Stays -1 unless the launching intent carries "from".
     */
    private int from = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone_one);
        initView();
        initListener();
        ActivityCollector.addActivity(this);
        if (getIntent().hasExtra("from")) {
            from = getIntent().getIntExtra("from", -1);
        }
        // From 0, the log also records the page and field that opened this screen. Any other value
        // records only this page.
        switch (from) {
            case 0:
                logUtils.setController(
                        "MobileNumberOriginalChangePage",
                        "PersonalFilePage",
                        "PersonalFileMobile");
                break;
            default:
                logUtils.setController("MobileNumberOriginalChangePage");
                break;
        }
    }

    private void initView() {
        oldPhone = (EditText) findViewById(R.id.edit_old_phone);
        code = (EditText) findViewById(R.id.edit_code);
        getCode = (TextView) findViewById(R.id.txt_get_code);
        next = (TextView) findViewById(R.id.txt_next);
        titleReturn = (ImageView) findViewById(R.id.img_title_returns);
    }

    private void initListener() {
        getCode.setOnClickListener(this);
        next.setOnClickListener(this);
        titleReturn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_title_returns:
                finish();
                break;
            case R.id.txt_get_code:
                // MobileNumberOriginalChangeSendCode：原号码验证发送验证码
                logUtils.addAction("MobileNumberOriginalChangeSendCode");
                Tools.playSound(R.raw.click);
                phoneStr = oldPhone.getText().toString().trim();
                // phoneStr is already trimmed. An empty entry shows a prompt and sends no request.
                if (phoneStr.trim().length() == 0) {
                    toast(getString(R.string.input_phone_number), 0);
                    break;
                }

                // The format is checked before any network call.
                if (!Tools.isPhoneLegal(phoneStr)) {
                    toast(getString(R.string.wrong_number), 0);
                    break;
                }
                postSendCode(phoneStr);
                break;
            case R.id.txt_next:
                // MobileNumberOriginalChangeConfirm: 确认验证---->下一步
                logUtils.addAction("MobileNumberOriginalChangeConfirm");
                Tools.playSound(R.raw.click);
                phoneStr = oldPhone.getText().toString().trim();
                codeStr = code.getText().toString().trim();

                // The checks run in order: phone empty, phone format, then code empty. The first
                // failure stops the press.
                if (phoneStr.length() == 0) {
                    toast("请输入手机号", 0);
                    break;
                }

                if (!Tools.isPhoneLegal(phoneStr)) {
                    toast(getString(R.string.wrong_number), 0);
                    break;
                }

                if (codeStr.length() == 0) {
                    toast("请输入验证码", 0);
                    break;
                }
                postNext(phoneStr, codeStr);
                break;
        }
    }

    /**
     * "former" marks this as a request for the current number. The checkCode is sent blank, and
     * what 1 routes the reply to resultSendCode.
     */
    private void postSendCode(String phoneNumber) {
        Map<String, String> param = new ArrayMap<>();
        param.put("loginSessionKey", Constants.loginSessionKey);
        param.put("deviceId", Constants.DEVICE_ID);
        param.put("deviceUid", Constants.DEVICE_UID);
        param.put("tel", phoneNumber);
        param.put("client", "Android");
        param.put("action", "former");
        param.put("checkCode", "");

        HttpUtils.asyncPost30SBK(Constants.httpCode, "V3_User_Account/GetSmsCheckCode", param, myHandler, 1);
    }

    private void postNext(String phoneStr, String code) {
        Map<String, String> param = new ArrayMap<>();
        param.put("loginSessionKey", Constants.loginSessionKey);
        param.put("deviceId", Constants.DEVICE_ID);
        param.put("deviceUid", Constants.DEVICE_UID);
        param.put("tel", phoneStr);
        // Recorded here so that a later edit to the field cannot change which number the next step
        // receives.
        verifyPhoneStr = phoneStr;
        param.put("client", "Android");
        param.put("action", "former");
        param.put("code", code);

        // what 2 routes the reply to resultOldPhone.
        HttpUtils.asyncPost30SBK(Constants.httpCode, "V3_User_Account/FormerMobileCheck", param, myHandler, 2);
    }

    /**
     * Bound to the main looper, so the toasts and view changes made by the reply handlers run on
     * the UI thread.
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages without a WebResult payload, including a null payload, are dropped
            // silently. Any status other than 200 shows a network-failure toast.
            if (msg.obj == null || !(msg.obj instanceof WebResult))
                return;
            WebResult webResult = (WebResult) msg.obj;
            if (webResult == null || webResult.getStatusCode() != 200) {
                centerToast("网络请求失败");
                return;
            }

            if (msg.what == 1) {
                resultSendCode(msg.what, webResult.getResponseString());
            } else if (msg.what == 2) {
                resultOldPhone(msg.what, webResult.getResponseString());
            }
        }
    };


    private void resultSendCode(int what, String json) {
        ApiResultData resultData = Tools.apiResultConvertData(json);
        Gson gson = new Gson();
        // Missing data, or data that prints as "{}", counts as a failed send. The server message
        // is shown if it has one, otherwise a generic busy message.
        if (resultData == null || resultData.getData() == null || resultData.getData().toString().trim().equals("{}")) {
            if (timeCountUtil != null) {
                // Calls onFinish on the countdown left from an earlier send, if there is one.
                timeCountUtil.onFinish();
            }

            if (resultData != null && resultData.getMessage() != null && resultData.getMessage().length() != 0) {
                centerToast("" + resultData.getMessage());
            } else {
                centerToast("服务器繁忙，请稍后再试！");
            }
            return;
        }

        if (resultData.getDataChild() == null) {
            return;
        }

        // The inner data is parsed as ResSendCode. If the parse gives null, only the server
        // message is shown and no countdown starts.
        ResSendCode resSendCode = gson.fromJson(resultData.getDataChild(), new TypeToken<ResSendCode>() {
        }.getType());
        if (resSendCode == null) {
            String msgs = resultData.getMessage();
            if (msgs == null || msgs.length() == 0)
                return;

            centerToast(resultData.getMessage() + "");
            return;
        }

        centerToast("验证码已发送");
        // A countdown of 60000 ms in 1000 ms steps, driven on the get-code button. The server's
        // own msg is shown after the "sent" toast.
        timeCountUtil = new TimeCountUtil(EditPhoneOneActivity.this, 60000L, 1000L, getCode);
        timeCountUtil.start();
        if (resSendCode == null)
            return;
        centerToast(resSendCode.getMsg());
    }

    private void resultOldPhone(int what, String json) {
        ApiResultData resultData = Tools.apiResultConvertData(json);
        Gson gson = new Gson();
        // Unlike resultSendCode, data of "{}" is not treated as a failure here.
        if (resultData == null || resultData.getData() == null) {
            if (resultData != null && resultData.getMessage() != null && resultData.getMessage().length() != 0) {
                centerToast("" + resultData.getMessage());
            } else {
                centerToast("服务器繁忙，请稍后再试！");
            }
            return;
        }

        if (resultData.getDataChild() == null) {
            return;
        }
        ResSendCode resSendCode = gson.fromJson(resultData.getDataChild(), new TypeToken<ResSendCode>() {
        }.getType());
        String msg;
        // Code 1 means the old number is verified. Any other code shows the server msg, or "验证失败"
        // when the msg is empty.
        if (resSendCode.getCode() != 1) {
            if (resSendCode.getMsg() != null && resSendCode.getMsg().length() != 0) {
                msg = resSendCode.getMsg();
            } else {
                msg = "验证失败";
            }
            centerToast(msg);
        } else if (resSendCode.getCode() == 1) {
            msg = "验证成功";
            centerToast(msg);
            // Uses the number sent in the verification request, not the field's current text.
            phoneStr = verifyPhoneStr;
            Intent intent = new Intent();
            intent.putExtra("from", 0);
            intent.setClass(EditPhoneOneActivity.this, EditPhoneTwoActivity.class);
            // The server's checkCode goes to the next step along with the verified number.
            intent.putExtra("checkCode", resSendCode.getCheckCode());
            intent.putExtra("phoneNumber", phoneStr);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
