/*
 * Runs a one-tap phone-number login through App.mAuthnHelper and then exchanges the resulting
 * token for an app session. The Activity constructor measures screen height and runs init, which
 * builds the token callback and a custom bottom panel. displayLogin then resets timing marks,
 * starts loginAuth, themes the auth page and attaches that panel with code-login and skip buttons.
 * postYiDongLogin sends the stored token to the server, myHandler receives the reply on the main
 * thread, and resultData stores the session key and downloads user data. Outcomes are reported
 * through yidongLoginListener and the static loginResultListener.
 */
package com.elvotix.onestrokecharge.tools.yidongLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.TokenListener;
import com.cmic.sso.sdk.utils.rglistener.CustomInterface;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.LoginNewActivity;
import com.elvotix.onestrokecharge.activitys.MainActivity;
import com.elvotix.onestrokecharge.customerview.dialog.LoadingDialog;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.LoginResultListener;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.LogUtils;
import com.elvotix.onestrokecharge.utils.LoginUtils;
import com.elvotix.onestrokecharge.utils.MyHtttpsUtils;
import com.elvotix.onestrokecharge.utils.SharePersist;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YidongLoginHelper {
    private Activity activity;
    /**
     * Empty until a callback carries a "token". Later callbacks without one keep the previous
     * value, and postYiDongLogin sends whatever is held.
     */
    private String mAccessToken = "";
    private String mResultString = "";
    private String mResultCode = "";
    private TokenListener mListener;
    private TokenListener registListener;
    private View mThirdLoginView;
    /**
     * Set only by the Activity constructor. resultData dismisses it when downloading finishes,
     * whatever the outcome.
     */
    LoadingDialog dialog;
    LoginUtils loginUtils = new LoginUtils();
    private LogUtils logUtils = new LogUtils();
    private int fromPage = -1;
    /**
     * Static, so one listener is shared by every instance and the last setter wins.
     */
    private static LoginResultListener loginResultListener;
    private YidongLoginListener yidongLoginListener;
    public void setLoginResultListener(LoginResultListener loginResultListener) {
        YidongLoginHelper.loginResultListener = loginResultListener;
    }
    /**
     * Leaves activity, dialog and mListener unset, because init runs only from the other
     * constructor.
     */
    public YidongLoginHelper() {
    }

    public YidongLoginHelper(Activity activity) {
        this.activity = activity;
        dialog = new LoadingDialog(activity);
        // Screen height in pixels drives the bottom margin in init and the slogan offset in
        // displayLogin, so it is read before init runs.
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        height = mDisplayMetrics.heightPixels;
        init();
    }
    /**
     * Zero until the Activity constructor fills it in.
     */
    private int height = 0;
    /**
     * Shared base theme for the auth page. displayLogin adds a height-dependent slogan offset
     * before building it.
     */
    AuthThemeConfig.Builder getAuthThemeConfigBuilder() {
        AuthThemeConfig.Builder builder = new AuthThemeConfig.Builder()
                .setAuthNavTransparent(false)// 导航栏透明
                .setNavColor(activity.getResources().getColor(R.color.colorPrimary)) // 导航栏颜色
                .setNavText("")
                .setLogoImgPath("icon")
                .setNumberColor(activity.getResources().getColor(R.color.myfont_black1))  //手机号码颜色
                .setNumberSize(16)// 手机号码字体大小

                .setSwitchAccHidden(true)  //切换账号

                .setLogBtnText("手机号一键登录")// 登录按钮文案
                .setLogBtnTextColor(activity.getResources().getColor(R.color.myfont_black1))// 按钮文字颜色
                .setLogBtnImgPath("btn_bg_round")  //登录按钮图片

                .setClauseOne("《预记用户协议》", "https://news.bookkeeping.example/?c=Article_Detail&a=Agreement") // 协议1：名称，url

                .setClauseColor(0xff2BA0DD, 0xff2BA0DD)   //协议名称、运营商条款颜色
                .setPrivacyOffsetY_B(100); // 条款Y偏移值，相对于底部的偏移
        return builder;
    }

    /**
     * Receives the numeric codes this class emits: 3 when the token callback succeeds or the HTTP
     * reply is not 200, 2 after user data downloads, and 4 on the other failures.
     */
    public interface YidongLoginListener{
        public void loginResult(int result);
    }

    public void setYidongLoginListener(YidongLoginListener yidongLoginListener) {
        this.yidongLoginListener = yidongLoginListener;
    }

    void init() {

        // Fires when loginAuth completes; a null result is ignored entirely.
        mListener = new TokenListener() {

            @Override
            public void onGetTokenComplete(int i, JSONObject jObj) {
                try {
                    if (jObj != null) {
                        logUtils.addAction("CMCCLoginOnekeyLogin");
                        // displayLogin stores phonetimes as the start time and zeroes
                        // getPrePhoneTimes, so the first branch normally runs. For example, with
                        // phonetimes 1000 and the callback at 4500, the result gains "phonetimes"
                        // = "3500" ms. The second branch records elapsed time from
                        // getPrePhoneTimes only when that mark is set and phonetimes is zero.
                        long getPrePhoneTimes = SharePersist.getInstance().getLong(activity, "getPrePhoneTimes");
                        long phoneTimes = SharePersist.getInstance().getLong(activity, "phonetimes");
                        if (getPrePhoneTimes == 0) {
                            jObj.put("phonetimes", "" + (System.currentTimeMillis() - phoneTimes));
                        } else if (phoneTimes == 0) {
                            jObj.put("getPrePhoneTimes", "" + (System.currentTimeMillis() - getPrePhoneTimes));
                        }

                        mResultString = jObj.toString();
                        if (jObj.has("token")) {
                            mAccessToken = jObj.optString("token");
                            Map<String, String> map = new HashMap<String, String>(2);
                            // Records a user_token event with an empty attribute map, leaving the
                            // token itself out.
                            MobclickAgent.onEvent(activity, "user_token", map);
                        }

                        if (jObj.has("resultCode")) {
                            mResultCode = jObj.optString("resultCode");
                        }

                        // Only a non-empty token together with resultCode 103000 takes this path.
                        // The token is kept for postYiDongLogin rather than sent from this
                        // callback.
                        if (mAccessToken != null && !mAccessToken.equals("") && mResultCode.equals("103000")) {
                            try {
                                if(yidongLoginListener!=null){
                                    yidongLoginListener.loginResult(3);
                                }
                                logUtils.uploadLog();
                                App.mAuthnHelper.quitAuthActivity();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Posted to the main looper so the toast and the activity launch run
                            // on the UI thread, whichever thread delivers the callback.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (jObj.has("resultDesc")) {
                                        String resultCode = jObj.optString("resultDesc");
                                        Toast.makeText(activity, resultCode, Toast.LENGTH_SHORT).show();
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(activity, LoginNewActivity.class);
                                    activity.startActivityForResult(intent, 101);
                                }
                            });
                        }
                        // Sent for every non-null result, success or not, without the token.
                        JSONObject eventObj = new JSONObject(jObj.toString());
                        eventObj.remove("token");
                        MobclickAgent.onEvent(activity, "getResult", eventObj.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Inflated without a parent, so its layout parameters are built by hand below before the
        // SDK hosts it.
        mThirdLoginView = LayoutInflater.from(activity).inflate(
                R.layout.layout_third_login, null, false);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // Only a height of exactly 2265 gets a different margin: 2265/3 = 755 px. The 1920, 1808
        // and all other branches use a quarter, e.g. 1920/4 = 480 px.
        if(height == 2265){
            layoutParams2.bottomMargin = height/3;
        }else if(height == 1920){
            layoutParams2.bottomMargin = height/4;
        }else if(height ==1808){
            layoutParams2.bottomMargin =  height/4;
        }else {
            layoutParams2.bottomMargin =  height/4;
        }

        // Applies a 40 dp inset on each side, converted to pixels.
        layoutParams2.leftMargin = CommandUtils.dp2px(40);
        layoutParams2.rightMargin = CommandUtils.dp2px(40);

        mThirdLoginView.setLayoutParams(layoutParams2);
    }

    /**
     * Must follow the Activity constructor, which builds mListener and the panel used here.
     * controller and action tag the log session that later button clicks and the token callback
     * add actions to and upload.
     */
    public void displayLogin(int fromPage, String controller, String action) {
        try {
            this.fromPage = fromPage;
            logUtils.setController("CMCCLoginPage",controller,action);

            // Resets the timing marks the token callback reads. Zeroing getPrePhoneTimes selects
            // its phonetimes branch, and phonetimes records when the request started.
            SharePersist.getInstance().putLong(activity, "getPrePhoneTimes", 0);
            SharePersist.getInstance().putLong(activity, "phonetimes", System.currentTimeMillis());
            //APP_ID, APP_KEY 为应用创建的ID。
            App.mAuthnHelper.loginAuth(Constants.APP_ID, Constants.APP_KEY, mListener);

            //设置授权页的参数
            if(height == 2265){
                // Slogan offset depends on height: 2265 gives 2265/4 = 566. The 1920 and all other
                // branches use height/5 + 100, e.g. 1920 gives 484.
                App.mAuthnHelper.setAuthThemeConfig(getAuthThemeConfigBuilder().setSloganOffsetY(height/4).build());
            }else if(height == 1920){
                App.mAuthnHelper.setAuthThemeConfig(getAuthThemeConfigBuilder().setSloganOffsetY(height/5+100).build());
            }else {
                App.mAuthnHelper.setAuthThemeConfig(getAuthThemeConfigBuilder().setSloganOffsetY(height/5 + 100).build());
            }
            // Click listeners are set again on every call, replacing those from an earlier call on
            // the same panel.
            LinearLayout ll_codeLogin = mThirdLoginView.findViewById(R.id.ll_codeLogin);
            ll_codeLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores a flag in shared preferences before switching to code login; that
                    // screen is started normally, not for a result.
                    SharedPreferencesUtils.setParam(activity,"CMCCLoginCodeLogin","CMCCLoginCodeLogin");
                    logUtils.addAction("CMCCLoginCodeLogin");
                    Intent intent = new Intent();
                    intent.setClass(activity, LoginNewActivity.class);
                    activity.startActivity(intent);
                    logUtils.uploadLog();
                }
            });
            LinearLayout ll_xianyong = mThirdLoginView.findViewById(R.id.ll_xianyong);
            ll_xianyong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The skip option goes straight to MainActivity without logging in.
                    logUtils.addAction("CMCCLoginExit");
                    Intent intent = new Intent();
                    intent.setClass(activity, MainActivity.class);
                    activity.startActivity(intent);
                    logUtils.uploadLog();
                }
            });
            mThirdLoginView.setVisibility(View.VISIBLE);
            // Registers the panel under the key "layout_third_login". Its own buttons carry the
            // behaviour, so the SDK's CustomInterface click is left empty.
            App.mAuthnHelper.addAuthRegistViewConfig("layout_third_login", new AuthRegisterViewConfig.Builder()
                    .setView(mThirdLoginView)
                    .setRootViewId(0)
                    .setCustomInterface(new CustomInterface() {
                        @Override
                        public void onClick(Context context) {
                        }
                    })
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads data.userInfo from the parsed response and maps it onto UserInfo with Gson.
     */
    UserInfo json2UserInfo(ApiResultData apiResultData) {
        UserInfo userInfo;
        Gson gson = new Gson();
        userInfo = gson.fromJson(apiResultData.getData().getAsJsonObject().get("userInfo"),
                new TypeToken<UserInfo>() {
                }.getType());
        return userInfo;
    }

    public void postYiDongLogin(){
        // TreeMap keeps the parameters ordered by key.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("deviceId", Constants.DEVICE_ID);
        params.put("deviceType", "Android");
        params.put("deviceUid", Constants.DEVICE_UID);
        params.put("regClientVersion", Constants.appVersion + "(" + Constants.appVerCode + ")");
        params.put("regFrom", Constants.CHANNEL_NAME);
        params.put("token", mAccessToken);
        // The trailing 1 matches the what value that myHandler handles as this request's reply.
        // regClientVersion is built as appVersion followed by appVerCode in parentheses.
        MyHtttpsUtils.asyncPost30SBKNew("https://api.bookkeeping.example/", "Default/Cmpassport", params, myHandler, 1);
    }

    /**
     * Bound to the main looper, so replies and re-posted failures update the UI on the main
     * thread.
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (msg.obj != null && msg.obj instanceof WebResult) {
                    WebResult webResult = (WebResult) msg.obj;
                    // A non-200 status reports 3 and shows a network-failure toast without parsing
                    // the body.
                    if (webResult == null || webResult.getStatusCode() != 200) {
                        if(yidongLoginListener!=null){
                            yidongLoginListener.loginResult(3);
                        }
                        Toast.makeText(activity, "网络请求失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (msg.what == 1) {
                        resultData(webResult.getResponseString());
                    }
                }
            }
            // resultData posts code 103 when downloadAll fails. msg.obj is then the failure
            // result, and its text is shown as the toast.
            if (msg.what == 103) {
                if(yidongLoginListener!=null){
                    yidongLoginListener.loginResult(4);
                }
                String errorMsg = msg.obj.toString();
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Parses the server reply. The trimmed loginSessionKey is written to the static
     * Constants.loginSessionKey before userInfo is mapped, so it stays set even if a later step
     * fails.
     */
    private void resultData(String response) {
        try {
            ApiResultData resultData = Tools.apiResultConvertData(response);
            new Gson();
            Constants.loginSessionKey = resultData.getData().getAsJsonObject().get("loginSessionKey").getAsString().trim();
            UserInfo userInfo = json2UserInfo(resultData);
            // An empty key after trimming counts as failure and reports 4 without downloading.
            if (Constants.loginSessionKey.length() > 0) {
                // A resultCode of 1 from downloadAll is treated as success; any other code is
                // handled as failure.
                loginUtils.downloadAll(activity, "", userInfo, new CallBackListener() {
                    @Override
                    public void CallBack(int resultCode, Object result) {
                        dialog.dismiss();
                        if (resultCode == 1) {
                            if(yidongLoginListener!=null){
                                yidongLoginListener.loginResult(2);
                            }
                            if (loginResultListener != null) {
                                loginResultListener.onSuccess();
                            }
                        } else {
                            // The failure is re-sent through myHandler as code 103, so the toast
                            // and report happen on the main thread.
                            Message msg = new Message();
                            msg.what = 103;
                            msg.obj = result;
                            myHandler.sendMessage(msg);
                        }
                    }
                });
            } else {
                if(yidongLoginListener!=null){
                    yidongLoginListener.loginResult(4);
                }
                Toast.makeText(activity, "登录失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any parse error, such as a reply without data or loginSessionKey, reports 4.
            if(yidongLoginListener!=null){
                yidongLoginListener.loginResult(4);
            }
            e.printStackTrace();
        }

    }

    /**
     * Renders a drawable at its intrinsic size into a bitmap, encodes it as PNG and returns it as
     * a Base64 string. A null drawable returns null, and the method is synchronized on this
     * instance.
     */
    public synchronized String drawableToByte(Drawable drawable) {

        if (drawable != null) {
            // Non-opaque drawables need an alpha channel, so they get ARGB_8888; opaque ones use
            // the smaller RGB_565.
            Bitmap bitmap = Bitmap
                    .createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            // The initial buffer capacity assumes four bytes per pixel, e.g. 48 x 48 gives 9216
            // bytes; the stream grows if the PNG output is larger.
            int size = bitmap.getWidth() * bitmap.getHeight() * 4;
            ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); //后者参数是quality，质量
            byte[] imagedata = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks into long output, so the string can span several
            // lines.
            String icon = Base64.encodeToString(imagedata, Base64.DEFAULT);
            return icon;
        }
        return null;
    }
}
