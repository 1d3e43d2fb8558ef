/*
 * Runs a phone-number sign-in screen. The user requests an SMS code, types it in, and the server
 * reply decides whether a session key is stored and user data downloaded, or an error is shown; a
 * WeChat authorization path and a guest "try" path sit beside it. The intent extra "type" reuses
 * the same screen: 1 verifies the phone to reset the gesture password through other endpoints, and
 * 2 hides the back arrow and swallows the Back key. Every HTTP reply is tagged with a message code
 * and returns to the main-thread handler myHandler, which re-enables buttons, runs the resend
 * countdown and passes JSON bodies to newLogin. Outcomes reach the caller through setResult codes
 * and the static loginResultListener.
 */
package com.elvotix.onestrokecharge.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.ValidateNumView;
import com.elvotix.onestrokecharge.customerview.dialog.LoadingDialog;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.LoginResultListener;
import com.elvotix.onestrokecharge.utils.Command;
import com.elvotix.onestrokecharge.utils.ConfigUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.LoginUtils;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class LoginNewActivity extends BaseActivity {
    /**
     * Static, so a listener set through any instance is seen by every instance and stays set after
     * the activity finishes. onSuccess fires after the post-login download reports success, on
     * both the SMS and WeChat paths.
     */
    private static LoginResultListener loginResultListener;

    public void setLoginResultListener(LoginResultListener loginResultListener) {
        LoginNewActivity.loginResultListener = loginResultListener;
    }

    Context context;

    EditText etPhonenumber;
    ValidateNumView validateNumView;
    /**
     * Replaced by a fresh instance on each phone-login tap; weixinLogin and newLogin show or
     * cancel whichever instance is current.
     */
    LoadingDialog dialog;
    TextView sendVerification;
    TextView tvBigTitle;
    TextView tvText;
    View line;
    Button login;
    RelativeLayout rlWeixin;
    RelativeLayout rlTry;
    TextView tv_agreement;
    TextView tv_agreementReg;
    TextView title;
    LinearLayout llProtocol, llProtocolReg;
    CheckBox rbProtocol,rbProtocolReg;

    /**
     * Message codes for myHandler. 101 and 102 are passed to HttpUtils so replies come back tagged
     * by request; 1 drives the one-second countdown ticks; 103 is posted by hand when the
     * post-login download fails.
     */
    final int HANDLER_CODE_SEND_BTN = 1;
    final int HANDLER_CODE_POSTTEL = 101;
    final int HANDLER_CODE_CHECK_NUM = 102;
    final int HANDLER_LOGIN_FAIL = 103;

    String loginChannel = ""; //登录渠道来自哪里
    /**
     * Screen mode read in onCreate: 0 by default, 1 for gesture-reset verification, 2 behaves like
     * 0 but offers no way back.
     */
    int type=0;
    String phoneNumber = "";
    /**
     * Set in newLogin when a phone number was already remembered before this login; loginOK then
     * reports result 102.
     */
    boolean isRelogin = false;
    /**
     * Wall-clock start of the resend countdown. Remaining seconds are recomputed from it on each
     * tick, so late ticks do not make the count drift.
     */
    Long sendStartTime = 0L;

    /**
     * Read only when the "fromA" extra is present, then handed to logUtils along with the page
     * name.
     */
    private String fromA = "";
    private String fromC = "";

    /**
     * 空闲,未超时,未发送.
     */
    boolean sendVerificationType = true;

    /**
     * Shared by both login paths to run downloadAll after a session is obtained.
     */
    LoginUtils loginUtils = new LoginUtils();
    /**
     * Singleton set in onCreate; saveUserConfig persists changes made to Constants.configUserData.
     */
    ConfigUtils configUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        context = this;
        dialog = new LoadingDialog(this);
        // The Login request sends DEVICE_ID and DEVICE_UID, so device info is fetched when the uid
        // is still empty.
        if (Constants.DEVICE_UID.length() == 0) {
            new Command().getDeviceInfo(context);
        }
        configUtils = ConfigUtils.getInstance();
        // Null when the extra is absent; it is passed unchanged to downloadAll on the SMS path.
        loginChannel = getIntent().getStringExtra("LoginChannel");
        if (getIntent().hasExtra("fromA")) {
            fromA = getIntent().getStringExtra("fromA");
            fromC = getIntent().getStringExtra("fromC");
        }
        logUtils.setController("GeneralLoginPage");
        logUtils.setController("GeneralLoginPage", fromC, fromA);

        etPhonenumber = (EditText) findViewById(R.id.login_new_et_phone);
        validateNumView = (ValidateNumView) findViewById(R.id.login_new_vn_code);
        sendVerification = (TextView) findViewById(R.id.login_new_tv_send);
        tvBigTitle = (TextView) findViewById(R.id.login_new_tv_bigtitle);
        tvText = (TextView) findViewById(R.id.login_new_tv_text);
        line = findViewById(R.id.login_new_phone_line);
        login = (Button) findViewById(R.id.login_new_btn_login);
        rlWeixin = (RelativeLayout) findViewById(R.id.login_new_ll_weixin);
        rlTry = (RelativeLayout) findViewById(R.id.login_new_rl_try);


        sendVerification.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Tools.playSound(R.raw.click);
                Tools.sendClickLog(context, "LoginActivity", "SendSmsCode");
                logUtils.addAction("GeneralLoginSendCode");

                phoneNumber = etPhonenumber.getText().toString();
                if (phoneNumber.trim().length() == 0) {
                    toast(getString(R.string.input_phone_number));
                } else if (!Tools.isPhoneLegal(phoneNumber)) {
                    toast(getString(R.string.wrong_number));
                } else {
                    // Disabled before the request so a second tap cannot send another. It comes
                    // back through resetSendVerification on network failure or when the countdown
                    // ends; an HTTP 200 reply starts countResend instead.
                    sendVerification.setEnabled(false);
                    sendVerification.setTextColor(ContextCompat.getColor(LoginNewActivity.this, R.color.myfont_gray2));
                    Map<String, String> param = new ArrayMap<>();
                    param.put("app", "yuji");
                    param.put("tel", phoneNumber);
                    // Type 1 asks for the code through ForgetGesture, which needs the current
                    // session key. With an empty key no request is sent, so the button is reset at
                    // once.
                    if (type != 1) {
                        HttpUtils.asyncPost30SBK("V1_User_User/GetSmsCheckCode", param, myHandler, HANDLER_CODE_POSTTEL);
                    } else {
                        if (Constants.loginSessionKey.length() == 0) {
                            toast("登录状态有误！");
                            resetSendVerification();
                            return;
                        }
                        param.put("loginSessionKey", Constants.loginSessionKey);
                        HttpUtils.asyncPost30SBK("V1_User_User/ForgetGesture", param, myHandler, HANDLER_CODE_POSTTEL);
                    }
                    // Focus moves to the code field while the request is in flight.
                    validateNumView.requestFocus();
                }
            }
        });

        // Recolors the underline to show whether the phone field has focus.
        etPhonenumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    //获得焦点
                    line.setBackgroundColor(ContextCompat.getColor(LoginNewActivity.this, R.color.colorPrimary));
                } else {
                    line.setBackgroundColor(ContextCompat.getColor(LoginNewActivity.this, R.color.myfont_gray1));
                }
            }
        });


        // Starts disabled; only the two agreement checkboxes below enable it, and myHandler
        // enables it again after a reply only when both are ticked.
        login.setEnabled(false);
        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Tools.playSound(R.raw.click);
                // Stored trimmed in the field, because newLogin later saves phoneNumber as
                // Constants.lastPhoneNumber.
                phoneNumber = etPhonenumber.getText().toString().trim();
                String code = validateNumView.getValidateNum();
                if (phoneNumber.trim().length() == 0) {
                    toast(getString(R.string.input_phone_number));
                } else if (!Tools.isPhoneLegal(phoneNumber)) {
                    toast(getString(R.string.wrong_number));
                } else if (code.length() == 0) {
                    toast(getString(R.string.verification_null));
                } else {
                    Tools.sendClickLog(context, "LoginActivity", "Login");
                    logUtils.addAction("GeneralLoginFinish");

                    // Disabled while the request is in flight; myHandler re-enables it when the
                    // reply arrives.
                    login.setEnabled(false);
                    dialog = new LoadingDialog(LoginNewActivity.this);
                    dialog.show();

                    //提交数据到服务器
                    Map<String, String> param = new TreeMap<String, String>();
                    param.put("tel", phoneNumber);
                    param.put("code", code);
                    param.put("deviceType", "Android");
                    // Both branches tag the reply HANDLER_CODE_CHECK_NUM, so newLogin checks type
                    // again to tell a login from a gesture-reset check.
                    if (type != 1) {
                        param.put("deviceId", Constants.DEVICE_ID);
                        param.put("deviceUid", Constants.DEVICE_UID);
                        param.put("regClientVersion", Constants.appVersion + "(" + Constants.appVerCode + ")");
                        param.put("regFrom", Constants.CHANNEL_NAME);
                        HttpUtils.asyncPost30SBK("V1_User_User/Login", param, myHandler, HANDLER_CODE_CHECK_NUM);
                    } else {
                        HttpUtils.asyncPost30SBK("V1_User_User/CheckGestureSmsCode", param, myHandler, HANDLER_CODE_CHECK_NUM);
                    }
                }
            }
        });

        findViewById(R.id.login_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });


        tv_agreement = (TextView) findViewById(R.id.login_tv_agreement);
        // Both agreement links open WebBrowser with the page address in the "page" extra.
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, WebBrowser.class);
                intent.putExtra("page", "https://news.bookkeeping.example/?c=Article_Detail&a=Agreement");
                startActivity(intent);
            }
        });
        tv_agreementReg = (TextView) findViewById(R.id.login_tv_agreement_reg);
        tv_agreementReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, WebBrowser.class);
                intent.putExtra("page", "http://m.bookkeeping.example/App/TogetherAgreement.html");
                startActivity(intent);
            }
        });
        rbProtocol = (CheckBox) findViewById ( R.id.login_rb_isagree );
        // Each checkbox listener reads the other box when a change happens, after onCreate has
        // assigned both fields; login is enabled only when both are ticked, and unticking either
        // disables it.
        rbProtocol.setOnCheckedChangeListener ( new CompoundButton.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rbProtocolReg.isChecked ()){
                    login.setEnabled ( isChecked );
                } else {
                    login.setEnabled ( false );
                }
            }
        } );
        title = (TextView) findViewById ( R.id.login_title );
        llProtocol = (LinearLayout) findViewById(R.id.login_ll_protocol);
        rbProtocolReg = (CheckBox) findViewById ( R.id.login_rb_isagree_reg );
        rbProtocolReg.setOnCheckedChangeListener ( new CompoundButton.OnCheckedChangeListener () {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (rbProtocol.isChecked ()){
                    login.setEnabled ( isChecked );
                } else {
                    login.setEnabled ( false );
                }
            }
        } );
        llProtocolReg = (LinearLayout) findViewById(R.id.login_ll_protocol_reg);

        // Read after all views are bound. Type 1 hides the trial, agreement and WeChat rows and
        // retitles the button; type 2 only hides the back arrow.
        type = getIntent ().getIntExtra ( "type",0 );
        if (type!=1){
            title.setVisibility ( View.GONE );
            if (type == 2){
                findViewById ( R.id.login_img_back ).setVisibility ( View.GONE );
            }
        }else {
            rlTry.setVisibility ( View.GONE );
            llProtocol.setVisibility ( View.GONE );
            llProtocolReg.setVisibility ( View.GONE );
            rlWeixin.setVisibility ( View.GONE );
            login.setText ( "验证" );
            tvBigTitle.setText ( "验证手机号重置密码" );
            tvText.setVisibility ( View.GONE );
        }
        // NoDoubleClickListener filters rapid repeat taps, so one tap sends one authorization
        // request.
        rlWeixin.setOnClickListener ( new NoDoubleClickListener () {
            @Override
            public void onNoDoubleClick(View v) {
                logUtils.addAction("GeneralLoginWX");
                if (!Tools.isWeixinAvilible(LoginNewActivity.this)) {
                    Toast.makeText(LoginNewActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                } else {
                    weixinLogin();
                }
            }
        } );
        rlTry.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                logUtils.addAction("GeneralLoginExit");
                // Defaults to "error"; a failed read is caught and leaves that default. With
                // "error" the guest choice is returned to the caller with RESULT_OK and the screen
                // finishes; any other stored value opens MainActivity instead. Both branches turn
                // on try mode and save it.
                String CMCCLoginCodeLogin = "error";
                try {
                    CMCCLoginCodeLogin = (String) SharedPreferencesUtils.getParam(LoginNewActivity.this, "CMCCLoginCodeLogin", "error");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CMCCLoginCodeLogin.equals("error")) {
                    Constants.configUserData.setTry ( true );
                    configUtils.saveUserConfig ();
                    setResult ( Activity.RESULT_OK );
                    finish();
                } else {
                    Constants.configUserData.setTry ( true );
                    configUtils.saveUserConfig ();
                    Intent intent = new Intent(LoginNewActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                // Reset afterwards, so the next tap takes the finish branch unless the flag is
                // stored again.
                SharedPreferencesUtils.setParam(LoginNewActivity.this, "CMCCLoginCodeLogin", "error");
            }
        } );

        Tools.initWXAPI();
    }

    /**
     * 微信登录
     *
     * @param aciton 0：登录
     */
    public void weixin(final int aciton) {
        // Action 0 only adds the log entry; every action then checks that WeChat is installed
        // before calling weixinLogin.
        if (aciton == 0) {
            logUtils.addAction("GeneralLoginWX");
        }
        if (!Tools.isWeixinAvilible(App.getContext())) {
            Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            weixinLogin();
        }
    }


    void back(){
        Tools.playSound(R.raw.click);
        finish ();
    }

    /**
     * 开始重发倒计时
     */
    void countResend() {
        // Example: the first tick comes after 1 s, and 60 - 1000/1000 = 59 shows "(59s)"; the
        // handler resets the view once 60 s have passed.
        sendVerificationType = false;
        sendVerification.setEnabled(sendVerificationType);
        sendStartTime = System.currentTimeMillis();
        myHandler.sendEmptyMessageDelayed(HANDLER_CODE_SEND_BTN, 1000);
    }

    /**
     * 微信登录逻辑
     */
    void weixinLogin() {
        // One global callback slot, replaced on each call. Code 1 means authorized and is followed
        // by a data download; code 3 carries a temporary session key and means the account must
        // first bind a phone; any other code is shown as an error.
        Constants.callBackListener = new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                if (code == 1) {
                    UserInfo userInfo = json2UserInfo((ApiResultData) object);
                    loginUtils.downloadAll (LoginNewActivity.this, "", userInfo, new CallBackListener() {
                        @Override
                        public void CallBack(int code, Object object) {
                            // Dismissed only after the download finishes, so the dialog stays up
                            // through both network steps.
                            dialog.dismiss();
                            if (code == 1) {
                                Intent intent = new Intent();
                                intent.setClass(LoginNewActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                setResult(1, intent);
                                startActivity(intent);
                                if(loginResultListener!=null) {
                                    loginResultListener.onSuccess();
                                }
                            } else {
                                Toast.makeText(LoginNewActivity.this, object.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else if (code == 3) {
                    // The bind screen's result comes back in onActivityResult, which retries this
                    // login when it returns 1.
                    openBind((String) object);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    Toast.makeText(LoginNewActivity.this, object.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Shown before the request; each branch of the callback above dismisses it.
        dialog.show();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value carries a millisecond timestamp, so each request gets a different value;
        // login mode is set before the request goes out.
        req.state = "login" + System.currentTimeMillis();
        Constants.configUserData.setLoginMode(1);
        Tools.wxapiSendReq(req);
    }

    /**
     * 绑定手机号码
     *
     * @param tempLoginSessionKey tempLoginSessionKey
     */
    void openBind(String tempLoginSessionKey) {
        Intent intent = new Intent();
        intent.setClass(this, BindIDActivity.class);
        intent.putExtra("SessionKey", tempLoginSessionKey);
        intent.putExtra("from", 0);
        // Request code 1; onActivityResult checks only the result code.
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 1 from a child screen starts the WeChat login again.
        if (resultCode == 1) {
            //绑定成功，再次登录
            weixinLogin();
        }
    }

    UserInfo json2UserInfo(ApiResultData apiResultData) {
        Type type = new TypeToken<UserInfo>() {
        }.getType();
        // Reads the "userInfo" member of the data object. A reply whose data is not a JSON object
        // throws, which newLogin's catch turns into a toast.
        UserInfo userInfo = (new Gson()).fromJson(apiResultData.getData().getAsJsonObject().get("userInfo"), type);
        return userInfo;
    }

    /**
     * 登录结果处理
     *
     * @param what what
     * @param json json
     */
    void newLogin(int what, String json) {
        //{"errorCode":0,"data":{"code":1,"msg":"短信发送成功！","smsState":[],"result":[]}}
        ApiResultData apiResultData = Tools.apiResultConvertData(json);
        // Two gates decide success: errorNo must be 0, then the data child's "code" must be 1.
        // Otherwise its "msg", or the top-level message, is shown. Any parse failure lands in the
        // catch.
        try {
            if (apiResultData.getErrorNo() == 0) {
                JsonObject jsonObject = apiResultData.getDataChild().getAsJsonObject();
                boolean result = false;
                if (jsonObject.get("code").getAsInt() == 1) {
                    result = true;
                }
                if (result) {
                    //请求成功
                    if (what == HANDLER_CODE_POSTTEL) {
                        // A successful code request only shows the server's message. It returns
                        // before the dialog cancel, but that dialog is not shown for this request.
                        toast(jsonObject.getAsJsonObject("smsState").get("msg").getAsString());
                        return;
                    } else if (what == HANDLER_CODE_CHECK_NUM) {
                        if(type!=1){
                            // The session key and userInfo come from the data object, while the
                            // success code came from the data child.
                            Constants.loginSessionKey = apiResultData.getData().getAsJsonObject().get("loginSessionKey").getAsString().trim();
                            UserInfo userInfo = json2UserInfo(apiResultData);
                            // Checked before lastPhoneNumber is overwritten, so isRelogin means
                            // another phone number had been stored earlier.
                            if (Constants.lastPhoneNumber.trim().length() > 0) {
                                isRelogin = true;
                            }
                            Constants.lastPhoneNumber = phoneNumber;
                            if (Constants.loginSessionKey.length() > 0) {
                                // Returns without cancelling the dialog, so it stays up during the
                                // download. A failure is routed through myHandler, whose
                                // HANDLER_LOGIN_FAIL branch shows msg.obj and cancels the dialog.
                                loginUtils.downloadAll(LoginNewActivity.this, loginChannel, userInfo, new CallBackListener() {
                                    @Override
                                    public void CallBack(int code, Object object) {
                                        if (code == 1) {
                                            loginOK((Boolean) object);
                                            if(loginResultListener!=null) {
                                                loginResultListener.onSuccess();
                                            }
                                        } else {
                                            Message msg = new Message();
                                            msg.what = HANDLER_LOGIN_FAIL;
                                            msg.obj = object;
                                            myHandler.sendMessage(msg);
                                        }
                                    }
                                });
                                return;
                            } else {
                                toast("登录失败！");
                            }
                        }else{
                            //忘记手势，验证手机号码成功
                            Constants.configUserData.setPatternOpen(false);
                            Constants.configUserData.setPassword("");
                            configUtils.saveUserConfig();
                            setResult(1);
                            finish ();
                        }
                    }
                } else {
                    //请求失败
                    toast(jsonObject.get("msg").getAsString());
                }
            } else {
                //其他错误
                toast(apiResultData.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only a failed code check shows a toast; a failed SMS request is just logged.
            if (what == HANDLER_CODE_CHECK_NUM) {
                toast ( "验证失败" );
            }
        }
        // Reached on every path except the two returns above.
        dialog.cancel();
    }


    /**
     * Bound to the main looper, so replies and download failures posted from any thread touch
     * views on the UI thread.
     */
    final Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            WebResult webResult = null;
            // Countdown and failure messages carry no WebResult, so webResult stays null for them.
            if (msg.obj != null && msg.obj instanceof WebResult) {
                webResult = (WebResult) msg.obj;
            }
            if (msg.what == HANDLER_LOGIN_FAIL) {
                toast(msg.obj.toString());
                dialog.cancel();
            } else if (msg.what == HANDLER_CODE_SEND_BTN) {
                // Example: with 12.5 s elapsed, 12500/1000 truncates to 12 and sec is 48; each
                // tick schedules the next until sec reaches 0.
                int sec = (int) (60 - (System.currentTimeMillis() - sendStartTime) / 1000);
                if (sec > 0) {
                    sendVerification.setText(getString(R.string.resend_verification) + "(" + sec + "s)");
                    myHandler.sendEmptyMessageDelayed(HANDLER_CODE_SEND_BTN, 1000);
                } else {
                    resetSendVerification();
                }
            } else {
                // After any reply to a request, login is enabled again, but only if both
                // agreement boxes are ticked.
                if (rbProtocol.isChecked () && rbProtocolReg.isChecked ()){
                    login.setEnabled(true);
                }
                // For a code request, the countdown starts on any HTTP 200, before newLogin reads
                // the server's own code field.
                if (webResult != null && webResult.getStatusCode() == 200) {
                    //json
                    if (msg.what == HANDLER_CODE_POSTTEL) {
                        countResend();
                    }
                    newLogin(msg.what, webResult.getResponseString());
                } else {
                    //网络请求失败
                    toast("网络请求失败");
                    // On a failed request the send view becomes usable again and any shown dialog
                    // is cancelled.
                    resetSendVerification();
                    dialog.cancel();
                }
            }
        }
    };

    /**
     * Called when the countdown ends, when a request fails and when the session key is missing; it
     * restores the idle text, state, enabled flag and color.
     */
    void resetSendVerification() {
        sendVerification.setText(getString(R.string.send_verification));
        sendVerificationType = true;
        sendVerification.setEnabled(true);
        sendVerification.setTextColor(ContextCompat.getColor(this, R.color.myfont_black2));
    }

    void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does not finish this screen; it starts MainActivity with SINGLE_TOP.
     */
    public void loginOK(boolean isAlert) {
        //登录成功
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A later setResult(int) replaces this code and drops the intent data: 101 when the
        // download reported an alert, else 102 for a re-login, else 1 with the intent.
        setResult(1, intent);
        if (isAlert) {
            setResult(101);
        } else if (isRelogin) {
            setResult(102);
        }
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In type 2 Back is consumed and nothing happens. Other types finish and return false,
        // leaving the event to default handling as well.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (type==2){
                    return true;
                }else {
                    finish();
                }
            }
        }
        return false;
    }


    @Override
    public void finish() {
        // Every exit path, including back, Back key, guest mode and gesture reset, goes through
        // here, so the code view is dismissed before the activity ends.
        validateNumView.dismiss();
        super.finish();
    }
}
