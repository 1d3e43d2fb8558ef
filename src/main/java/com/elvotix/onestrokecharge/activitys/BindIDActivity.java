/*
 * Screen that binds a phone number to the account whose session key arrives in the "SessionKey"
 * extra. Sending a code checks the number, starts a 60-second resend countdown and posts
 * GetSmsCheckCode. Binding checks the number and the code, then posts AppBindMobile with device
 * and client details. Network results and countdown ticks all become messages for a main-looper
 * handler: 1 redraws the countdown, 2 reports success and closes the screen with result 1, and 3
 * toasts a message. onDestroy stops the countdown thread and drops queued messages.
 */
package com.elvotix.onestrokecharge.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * 绑定手机号
 */
public class BindIDActivity extends BaseActivity {

    TextView tvPhone, tvCode, tvSendCode;
    Button btn;
    private int from = -1;//0,wechat

    String sessionKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_id);

        setTitleBar("绑定手机号");
        init();

        logUtils.setController("WXLoginPage");


        // When the int extra "from" is 0, the controller is set again with its source page and
        // action; other values keep the plain name.
        if (getIntent().hasExtra("from")) {
            from = getIntent().getIntExtra("from", -1);

            switch (from) {
                case 0:
                    logUtils.setController("WXLoginPage", "GeneralLoginPage", "GeneralLoginWX");
                    break;
            }
        }

    }

    void init() {
        tvPhone = (TextView) findViewById(R.id.bind_tv_phone);
        tvCode = (TextView) findViewById(R.id.bind_tv_code);
        tvSendCode = (TextView) findViewById(R.id.bind_tv_send_code);

        btn = (Button) findViewById(R.id.bind_btn);

        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCode();
                logUtils.addAction("WXSendCode");

            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bind();
                logUtils.addAction("WXFinish");

            }
        });

        // Without this extra, sessionKey stays empty and that empty key is what the requests send.
        if (getIntent().hasExtra("SessionKey")) {
            sessionKey = getIntent().getStringExtra("SessionKey");
        }
    }

    void sendCode() {
        String phone = tvPhone.getText().toString();
        if (StringUtils.isBlank(phone)) {
            Toast.makeText(BindIDActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
        } else if (!Tools.isPhoneLegal(phone)) {
            Toast.makeText(BindIDActivity.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
        } else {

            initParam();
            putParam("tel", phone);
            // Replaces the session key that initParam put in, since the map holds one value per
            // key.
            putParam("loginSessionKey", sessionKey);
            // The countdown starts before the request goes out and runs its full length whatever
            // the response.
            countResend();

            HttpUtils.initNew(null, "c=Default&a=GetSmsCheckCode")
                    .setParams(params).asyncPost(new HttpCallBackListener() {
                @Override
                public void CallBack(int resultCode, ApiResultData resultData) {

                    // On success a toast appears only if the data object has a "msg" field; on
                    // failure the server message is shown.
                    if (resultData.getErrorNo() == 0) {

                        if (resultData.getDataChildAsJsonObject().has("msg")) {
                            sendMsg(handler, 3, resultData.getDataChildAsJsonObject().get("msg").getAsString());
                        }
                    } else {
                        sendMsg(handler, 3, resultData.getMessage());
                    }

                }
            });


        }
    }

    void bind() {

        String phone = tvPhone.getText().toString();
        String code = tvCode.getText().toString();

        if (StringUtils.isBlank(phone)) {
            Toast.makeText(BindIDActivity.this, "请输入手机号！", Toast.LENGTH_SHORT).show();
        } else if (!Tools.isPhoneLegal(phone)) {
            Toast.makeText(BindIDActivity.this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isBlank(code)) {
            Toast.makeText(BindIDActivity.this, "请输入验证码！", Toast.LENGTH_SHORT).show();
        } else {

            initParam();
            putParam("tel", phone);
            putParam("code", code);
            putParam("loginSessionKey", sessionKey);
            putParam("deviceId", Constants.DEVICE_ID);
            putParam("deviceUid", Constants.DEVICE_UID);
            putParam("regClientVersion", Constants.appVersion);
            putParam("regFrom", Constants.CHANNEL_NAME);
            putParam("regClientOs", "android");
            putParam("noDefaultAccount", "1");

            HttpUtils.initNew(null, "c=Default&a=AppBindMobile")
                    .setParams(params).asyncPost(new HttpCallBackListener() {
                @Override
                public void CallBack(int resultCode, ApiResultData resultData) {

                    if (resultData.getErrorNo() == 0) {

                        sendMsg(handler, 2, "绑定成功");

                    } else {

                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = resultData.getMessage();
                        handler.sendMessage(msg);
                    }


                }
            });


        }

    }

    /**
     * Written on the main thread and read by the countdown thread, hence volatile. False means a
     * countdown is running and the send button is disabled.
     */
    volatile boolean sendVerificationType = true;
    /**
     * Clock time in milliseconds when the last countdown began; the handler measures the remaining
     * seconds from it.
     */
    Long sendStartTime = 0L;

    void countResend() {
        sendVerificationType = false;
        tvSendCode.setEnabled(sendVerificationType);
        tvSendCode.setTextColor(ContextCompat.getColor(this, R.color.myfont_gray2));
        sendStartTime = System.currentTimeMillis();
        // The TimerTask serves only as a Runnable for a plain thread. The thread posts message 1
        // once a second until the flag turns true, so it exits within about a second after the
        // handler or onDestroy sets it.
        Thread t = new Thread(new TimerTask() {
            @Override
            public void run() {
                while (!sendVerificationType) {
                    try {
                        BindIDActivity.this.handler.sendEmptyMessage(1);
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        t.start();
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Remaining time comes from the clock, not from counted ticks. For example,
                    // 12.3 s after sending, sec is 47.7 and the label shows 47s. At 60 s or later,
                    // the button is re-enabled and the flag ends the thread.
                    float sec = 60 - (System.currentTimeMillis() - sendStartTime) / 1000.0f;
                    if (sec > 0) {
                        int second = (int) sec;
                        tvSendCode.setText(getString(R.string.resend_verification) + "(" + second + "s)");
                    } else {
                        tvSendCode.setTextColor(ContextCompat.getColor(BindIDActivity.this, R.color.myfont_black2));
                        sendVerificationType = true;
                        tvSendCode.setEnabled(sendVerificationType);
                        tvSendCode.setText(R.string.send_verification);
                    }
                    break;
                case 2:
                    Toast.makeText(BindIDActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    // Result code 1 tells the calling activity that the binding succeeded.
                    setResult(1);
                    finish();
                    break;
                case 3:
                    // A null message, such as a server error with no text, shows nothing.
                    if (msg.obj != null) {
                        Toast.makeText(BindIDActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Setting the flag ends the countdown loop, and clearing the queue stops ticks posted
        // before destruction from touching the views afterwards.
        sendVerificationType = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
