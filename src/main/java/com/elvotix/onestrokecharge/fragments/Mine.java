/*
 * Builds the account ("mine") page and keeps it in step with the user data held in
 * `Constants.configUserData`. `onCreateView` injects the annotated views, sets visibility from
 * static `Constants` flags and requests `GetUserData`. The response is stored and persisted by
 * `setUserInfo`, which posts message 1 to `handler`; on the main thread that message redraws
 * coins, money, VIP, task-center, video-row and sign-in state. Clicks go through one `onClick`
 * switch, and logged-out users get a login prompt that picks one-tap login or `LoginNewActivity`.
 * Sign-in and video-coin requests reply to the same handler as messages 2 and 3. Rewarded-video
 * callbacks from two listener interfaces award coins and count plays in `sdkVideoPlayNum`, and
 * that count gates signing at 5.
 */
package com.elvotix.onestrokecharge.fragments;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.ArraySet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.AccountAssetsActivity;
import com.elvotix.onestrokecharge.activitys.AdvancedFunction;
import com.elvotix.onestrokecharge.activitys.LoginNewActivity;
import com.elvotix.onestrokecharge.activitys.MainActivity;
import com.elvotix.onestrokecharge.activitys.MembershipProvilegesActivity;
import com.elvotix.onestrokecharge.activitys.MyAccountActivity1;
import com.elvotix.onestrokecharge.activitys.ShoppWebViewActivity;
import com.elvotix.onestrokecharge.activitys.UserInfoActivity;
import com.elvotix.onestrokecharge.activitys.VipFunctionActivity;
import com.elvotix.onestrokecharge.ad.ADMobiSDKUtils;
import com.elvotix.onestrokecharge.ad.RuiShiVideo;
import com.elvotix.onestrokecharge.customerview.CornerImageView;
import com.elvotix.onestrokecharge.customerview.MyJumpButton;
import com.elvotix.onestrokecharge.customerview.dialog.GoldCoinsDialog;
import com.elvotix.onestrokecharge.customerview.dialog.LoadingDialog;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.customerview.dialog.SignDialog1;
import com.elvotix.onestrokecharge.customerview.dialog.SignDialog2;
import com.elvotix.onestrokecharge.entitys.AdDataEntitiy;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.TouTiaoAdShowEntity;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.elvotix.onestrokecharge.tools.yidongLogin.YidongLoginHelper;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.ConfigUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DateUtils;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.IntentManager;
import com.elvotix.onestrokecharge.utils.LoginUtils;
import com.elvotix.onestrokecharge.utils.MyHtttpsUtils;
import com.elvotix.onestrokecharge.utils.SharePrefUtil;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.Utils;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 我的Fragment
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class Mine extends BaseFragment implements View.OnClickListener, ADMobiSDKUtils.ADMobSDKVideoListener, RuiShiVideo.RuiShiVideoListener {

    private static String TAG = "Mine";

    /**
     * Shared config singleton; `setUserInfo` calls `saveUserConfig` on it to persist
     * `Constants.configUserData` after every successful user-data load.
     */
    ConfigUtils configUtils = ConfigUtils.getInstance();
    /**
     * Created in `onStart`, not in the constructor. `toLogin`, `login` and the one-tap listener
     * all dereference it, so they assume `onStart` has already run.
     */
    private YidongLoginHelper yidLogin;
    /**
     * Reused by several click handlers and by `joinQQGroup`. Each writer builds a fresh `Intent`
     * before use, so no extras carry over between clicks.
     */
    private Intent intent;
    View rootView;

    /**
     * 用户信息布局
     */
    @ViewId(R.id.llayout_into_login_userinfo)
    LinearLayout llayout_into_login_userinfo;

    /**
     * 余额布局
     */
    @ViewId(R.id.Rlayout_my_wallet)
    RelativeLayout Rlayout_my_wallet;

    /**
     * 钱包余额
     */
    @ViewId(R.id.txt_money)
    TextView txt_money;

    /**
     * 金币布局
     */
    @ViewId(R.id.llayout_my_coin_dish)
    LinearLayout llayout_my_coin_dish;

    /**
     * 金币数
     */
    @ViewId(R.id.txt_coin)
    TextView txt_coin;

    /**
     * 今日金币布局
     */
    @ViewId(R.id.llayout_today_coin)
    LinearLayout llayout_today_coin;

    /**
     * 多个功能布局
     */
    @ViewId(R.id.llayout_many_function)
    LinearLayout llayout_many_function;

    /**
     * 看视频获取金币布局
     */
    @ViewId(R.id.Rlayout_see_video)
    RelativeLayout Rlayout_see_video;

    /**
     * 金币，视频之间的线
     */
    @ViewId(R.id.video_split_line)
    View video_split_line;

    /**
     * 签到布局
     */
    @ViewId(R.id.llayout_sign)
    LinearLayout llayout_sign;

    /**
     * 签到图标
     */
    @ViewId(R.id.icon_sign)
    ImageView icon_sign;

    /**
     * 签到文字
     */
    @ViewId(R.id.txt_sign)
    TextView txt_sign;

    /**
     * 分享给好友布局
     */
    @ViewId(R.id.Rlayout_share_friends)
    RelativeLayout Rlayout_share_friends;

    /**
     * 任务中心布局
     */
    @ViewId(R.id.Rlayout_task_center)
    RelativeLayout Rlayout_task_center;

    /**
     * 账号管理布局
     */
    @ViewId(R.id.Rlayout_asset_management)
    RelativeLayout Rlayout_asset_management;

    /**
     * 开通vip
     */
    @ViewId(R.id.Rlayout_vip)
    RelativeLayout Rlayout_vip;

    /**
     * VIP图标
     */
    @ViewId(R.id.icon_vip)
    ImageView icon_vip;

    /**
     * VIp是否开通提示
     */
    @ViewId(R.id.txt_isopen_tips)
    TextView txt_isopen_tips;

    /**
     * 开通线
     */
    @ViewId(R.id.img_xianshi)
    ImageView img_xianshi;

    /**
     * 去开通文字
     */
    @ViewId(R.id.txt_to_open_vip)
    TextView txt_to_open_vip;

    /**
     * vip的结束时间
     */
    @ViewId(R.id.txt_vip_end_time)
    TextView txt_vip_end_time;

    /**
     * 进入wallte按钮
     */
    @ViewId(R.id.txt_into_wallet)
    TextView txt_into_wallet;

    /**
     * 月度账单布局
     */
    @ViewId(R.id.Rlayout_monthly_bills)
    RelativeLayout Rlayout_monthly_bills;

    /**
     * 广告布局
     */
    @ViewId(R.id.Llayout_ad)
    LinearLayout Llayout_ad;

    /**
     * 横幅广告容器
     */
    @ViewId(R.id.rl_banner)
    RelativeLayout rl_banner;

    /**
     * 用户头像
     */
    @ViewId(R.id.my_info_pic)
    CornerImageView my_info_pic;

    /**
     * 昵称
     */
    @ViewId(R.id.my_info_tv_nickname)
    TextView my_info_tv_nickname;

    /**
     * 高级功能布局
     */
    @ViewId(R.id.Rlayout_setting)
    RelativeLayout Rlayout_setting;

    /**
     *  QQ群反馈布局
     */
    @ViewId(R.id.Rlayout_qqgroup_feedback)
    RelativeLayout Rlayout_qqgroup_feedback;

    /**
     *  电商订单布局
     */
    @ViewId(R.id.Rlayout_shopp_order)
    RelativeLayout Rlayout_shopp_order;

    /**
     *  为什么购买VIP
     */
    @ViewId(R.id.txt_why_vip)
    TextView txt_why_vip;

    /**
     * Group key taken from the boot config by `qqGroupKey`. It stays empty when no contact line
     * has a second `|` field. `ClickCopy` copies this value when `setListener` runs, which is why
     * `init` must run first.
     */
    private String key = "";
    private LoadingDialog loadingDialog;
    private ADMobiSDKUtils adMobiSDKUtils;
    /**
     * Static, so every instance of this fragment shares it. It is set to 1 by the watch-video row
     * and to 0 by the sign-in row. `onVideoPlayFailed` and `onVideoError` record a failed SDK code
     * only while it is 1.
     */
    private static int videoType;

    private LoginUtils loginUtils;

    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Numeric SDK codes that failed during the current watch-video attempt, cleared on each tap of
     * the video row. `refreshAd` compares its size with `typeList` to decide whether to retry.
     */
    private Set<Integer> adError = new ArraySet<>();
    /**
     * SDK type codes from the user's `VideoInfo`, assigned in `watchVideos` and read by
     * `refreshAd`.
     */
    private List<String> typeList;

    public Mine(){
        // `loginUtils` is used by `intoUserInfo` to log out locally when the server reports the
        // session is no longer valid.
        loginUtils = new LoginUtils();
    }

    /**
     * Re-entry hook from `BaseFragment`. It tags logs with the page controller and reloads the
     * banner. Any exception is printed and swallowed so that opening the page cannot crash the
     * host.
     */
    @Override
    public void open() {
        super.open();
        try {
            logUtils.setController("SettingsPage");
            // `loadad` reads shared preferences through `getActivity()`, so the reload is skipped
            // while the fragment is detached.
            if(getActivity()!=null){
                loadad();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // Fills every `@ViewId` field from `rootView`; no view field may be used before this call.
        Injector.inject(this,rootView);

        init();//初始化
        refreshUerInfo();//刷新用户信息
        refreshView();//刷新视图
        setListener();//设置点击监听
        loadad();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // A new helper is made on every start. If construction throws, `yidLogin` keeps
            // whatever value it held before, which is null on the first start.
            yidLogin = new YidongLoginHelper(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到登录页面
     * acitons: 在哪个页面被跳出登录
     */
    private void toLogin(String acitons)
    {
        // Shows a type-2 confirm dialog. On confirm, one-tap login is used when
        // `App.getTelephonyBrand()` holds and mobile data is connected; otherwise
        // `LoginNewActivity` opens with request code 0. `acitons` is passed as `fromA` for
        // logging.
        MyAlertDialog.getInstance(2, "请登录", "此功能登录后才可以使用,是否现在登录？",
                new MyAlertDialog.AlertClickListener() {
                    @Override
                    public void OnClick(Dialog dialog, boolean isChecked, String res) {
                        //登录方式
                       if (App.getTelephonyBrand() && Utils.isMobileConnected(getActivity()))  //若是移动
                       {
                           // The one-tap listener must be registered before `displayLogin`, so the
                           // helper has somewhere to report its result codes.
                           yijianLogin();
                           yidLogin.displayLogin(0, "SettingsPage", acitons);
                       }
                        else
                        {
                            Intent i = new Intent();
                            i.setClass(getActivity(), LoginNewActivity.class);
                            i.putExtra("LoginChannel", "Alert");
                            i.putExtra("type", 0);
                            i.putExtra("fromA", acitons);
                            i.putExtra("fromC", "SettingsPage");
                            // `onActivityResult` only acts on 108, so returning from this login
                            // screen triggers no refresh there.
                            startActivityForResult(i, 0);
                        }
                    }
                }, null).show(getFragmentManager(), "");
    }

    /**
     * 初始化
     */
    private void init() {
        // The video row and its divider start hidden; handler message 1 shows them only when
        // `VideoInfo.isShow` is "1".
        Rlayout_see_video.setVisibility(View.GONE);
        video_split_line.setVisibility(View.GONE);
        loadingDialog = new LoadingDialog(getActivity());
        //兑换订单是否显示，0为隐藏 1为显示
        if(Constants.leduiOrder==0){
            Rlayout_shopp_order.setVisibility(View.GONE);
        }else{
            Rlayout_shopp_order.setVisibility(View.VISIBLE);
        }
        //是否为电商版本 0为不是 1为电商
        if(Constants.leduiStore==0){
            img_xianshi.setVisibility(View.GONE);
            txt_why_vip.setText("为什么购买VIP");
        }else{
            txt_isopen_tips.setText("免广告就购买VIP会员");
            img_xianshi.setVisibility(View.VISIBLE);
            txt_why_vip.setText("什么是VIP会员");
        }
        //qq群的key值
        qqGroupKey();
    }

    // 判断反馈群的key值
    private void qqGroupKey() {
        // Splits the contact list on newlines, then each non-blank line on `|`, and keeps the
        // second field. The loop does not stop at the first match, so the last qualifying line
        // wins. For example, "a|111\nb|222" leaves `key` as "222". `Constants.configBootData` must
        // be non-null here.
        String contactList = Constants.configBootData.getContactList();
        if (contactList != null && contactList.length() > 0) {
            String[] strList = contactList.split("\n");
            for (String str : strList) {
                if (!StringUtils.isBlank(str)) {
                    String[] strs = str.split("\\|");
                    if (strs.length > 1) {
                        key = strs[1];
                    }
                }
            }
        }
    }

    /**
     * Resets the VIP row to its not-subscribed state. The tip text and the why-VIP label differ by
     * `Constants.leduiStore` in the same way as in `init`.
     */
    private void notOpenVIp(){
        txt_vip_end_time.setText("升级VIP,畅想会员特权");
        icon_vip.setVisibility(View.GONE);
        txt_to_open_vip.setText("开通会员");
        if(Constants.leduiStore==0){
            img_xianshi.setVisibility(View.GONE);
            txt_isopen_tips.setText("开通超级VIP");
            txt_why_vip.setText("为什么购买VIP");

        }else{
            txt_isopen_tips.setText("会员VIP买一年送一年");
            img_xianshi.setVisibility(View.VISIBLE);
            txt_why_vip.setText("什么是领兑VIP会员");
        }
    }

    /**
     * 刷新视图
     */
    public void refreshView() {
        // A session key that is either null or empty counts as logged out and takes the reset
        // branch below.
        if (Constants.loginSessionKey != null && Constants.loginSessionKey.length() > 0) {
            //用户图像
            if (Constants.configUserData != null && Constants.configUserData.getUserInfo() != null) {
                // With no avatar URL the view keeps its previous image, which is only reset to the
                // default in the logged-out branch.
                if(Constants.configUserData.getUserInfo().getAvator()!=null) {
                    GlideApp.with(this).load(Constants.configUserData.getUserInfo().getAvator()).into(my_info_pic);
                }
            }
            //昵称
            if(Constants.configUserData != null && Constants.configUserData.getUserInfo() != null && Constants.configUserData.getUserInfo().getNickname()!=null&&!Constants.configUserData.getUserInfo().getNickname().equals("")){
                my_info_tv_nickname.setText(Constants.configUserData.getUserInfo().getNickname());
            }
            else if (Constants.configUserData != null && Constants.configUserData.getUserInfo() != null)
            {
                //获取最后登录的手机号
                String phoneNumber = Constants.configUserData.getUserInfo().getMobile();
                if(!StringUtils.isBlank(phoneNumber))
                {
                    my_info_tv_nickname.setText(Tools.getSecurePhoneNum());
                }
            }

            Rlayout_my_wallet.setVisibility(View.VISIBLE);
            llayout_many_function.setVisibility(View.VISIBLE);

            //VIP信息
            if (Constants.configUserData != null && Constants.configUserData.getUserInfo() != null && Constants.configUserData.getUserInfo().getVipInfo() != null) {
                if (Constants.configUserData.getUserInfo().getVipInfo().getIsVip().equals("1")) {
                    txt_vip_end_time.setText("到期时间：" + Constants.configUserData.getUserInfo().getVipInfo().getEndDate());
                    // The VIP badge icon is only shown in the non-store version; store builds hide
                    // it even for subscribers.
                    if(Constants.leduiStore==0){
                        icon_vip.setVisibility(View.VISIBLE);
                    }else{
                        icon_vip.setVisibility(View.GONE);
                    }

                    txt_isopen_tips.setText("已开通超级VIP");
                    txt_to_open_vip.setText("会员续费");
                } else {
                    notOpenVIp();
                }
            }
        } else {

            // Logged-out reset: default avatar, not-VIP texts, wallet and function rows hidden,
            // and the sign row back to its unsigned label and icon.
            my_info_tv_nickname.setText("未登录");
            my_info_pic.setImageResource(R.drawable.ic_morentx);
            notOpenVIp();


            Rlayout_my_wallet.setVisibility(View.GONE);
            llayout_many_function.setVisibility(View.GONE);
            txt_sign.setText("签到");
            icon_sign.setBackground(getResources().getDrawable(R.mipmap.icon_sign));

        }



    }

    /**
     * 是否显示功能
     */
    public void isShowFunction() {
        // Only re-requests user data; the visible refresh happens when that request's response
        // reaches `handler`.
        if(getActivity()!=null){
            refreshUerInfo();
        }

    }

    /**
     * 设置监听器
     */
    private void setListener() {
        /**
         * 用户信息布局
         */
        llayout_into_login_userinfo.setOnClickListener(this);
        /**
         * 我的钱包布局
         */
        Rlayout_my_wallet.setOnClickListener(this);

        /**
         * 我的金币布局
         */
        llayout_my_coin_dish.setOnClickListener(this);

        /**
         * 今日金币布局
         */
        llayout_today_coin.setOnClickListener(this);

        /**
         * 分享给好友布局
         */
        Rlayout_share_friends.setOnClickListener(this);

        /**
         * 任务中心布局
         */
        Rlayout_task_center.setOnClickListener(this);

        /**
         * 账号管理布局
         */
        Rlayout_asset_management.setOnClickListener(this);

        /**
         * 月度账单布局
         */
        Rlayout_monthly_bills.setOnClickListener(this);

        /**
         * QQ群反馈布局
         */
        Rlayout_qqgroup_feedback.setOnClickListener(new ClickCopy(key));

        /**
         * 高级功能布局
         */
        Rlayout_setting.setOnClickListener(this);

        /**
         * 签到布局
         */
        llayout_sign.setOnClickListener(this);

        /**
         * VIp开通布局
         */
        Rlayout_vip.setOnClickListener(this);

        /**
         * 用户头像
         */
        my_info_pic.setOnClickListener(this);

        /**
         * 我的观看视频
         */
        Rlayout_see_video.setOnClickListener(this);
        /**
         * 为什么购买vip
         */
        txt_why_vip.setOnClickListener(this);

        /**
         * 电商订单
         */
        Rlayout_shopp_order.setOnClickListener(this);
    }

    /**
     *一键登录回调
     * code ：2为登录成功，3为需要发起网络登录，4为刷新视图
     **/
    private void yijianLogin() {

        // Registers a new listener on each call, replacing the previous one. Code 1 is ignored.
        // Code 2 updates the avatar and nickname, then refreshes everything. Code 3 starts the
        // network login with a loading dialog. Code 4 only redraws and dismisses the dialog.
        yidLogin.setYidongLoginListener(new YidongLoginHelper.YidongLoginListener() {
            @Override
            public void loginResult(int code) {
                if(code==1){

                }
                else if (code==2)
                {
                    //更新用户信息
                    if(Constants.configUserData.getUserInfo()!=null) {
                        GlideApp.with(getActivity()).load(Constants.configUserData.getUserInfo().getAvator()).into(my_info_pic);
                        String nickNickname = Constants.configUserData.getUserInfo().getNickname();
                        // Here the phone-number gate reads `Constants.lastPhoneNumber`, while
                        // `refreshView` reads the mobile number stored in `UserInfo`.
                        String phoneNumber = Constants.lastPhoneNumber;
                        if(!StringUtils.isBlank(nickNickname))
                        {
                            my_info_tv_nickname.setText(nickNickname);
                        }
                        else if(!StringUtils.isBlank(phoneNumber))
                        {
                            my_info_tv_nickname.setText(Tools.getSecurePhoneNum());
                        }

                    }
                    // Redraws from current data first; `isShowFunction` then fetches fresh user
                    // data, which triggers a second redraw via message 1 once it arrives.
                    refreshCoinGlod();
                    refreshView();
                    isShowFunction();
                    new MainActivity().bindShuMeng();
                    loadingDialog.dismiss();
                    Toast.makeText(getActivity(),"登录成功",Toast.LENGTH_SHORT).show();
                }
                else if (code==3)
                {
                    // 在主线程发起网络登录
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.show();
                            yidLogin.postYiDongLogin();
                        }
                    });
                }
                else if (code==4)
                {
                    refreshView();
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * 获取用户信息
     */
    public void refreshUerInfo() {
        /**
         * 用户基础信息
         */
        Map<String, String> params = new Hashtable<>();
        // The first call ever finds no stored flag and sends `check=1`, then stores 1 so later
        // calls send `check=0`. For example, the first launch sends 1 and every later refresh
        // sends 0.
        int check = (int) SharedPreferencesUtils.getParam(App.getContext(), "login_check", 0);
        if (check == 1) {
            params.put("check", "0");
        } else {
            params.put("check", "1");
            SharedPreferencesUtils.setParam(App.getContext(), "login_check", 1);
        }

        params.put("channel", Constants.CHANNEL_NAME);
        params.put("client", "Android");
        // `Hashtable` rejects null values, so `Constants.loginSessionKey` must be non-null here;
        // an empty key is sent as an empty string.
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("getTodayCoin", "1");
        params.put("gift", "1");
        params.put("wallet", "1");
        HttpUtils.initNew(null, "c=Default&a=GetUserData").setParams(params).asyncPost(new HttpCallBackListener() {
            @Override
            public void CallBack(int code, ApiResultData resultData) {
                // The last-load timestamp (yyyyMMddHHmmss) is written before the error check, so
                // it updates even when the server returns an error.
                SharedPreferencesUtils.setParam(getActivity(), "isloadUserinfo", DateUtils.getSysDate("yyyyMMddHHmmss"));
                // Each sub-object of `data` is parsed with Gson into its `UserInfo` part.
                // `isBindMobile`, `isBindWechat`, `showCtl` and `loan` are dereferenced directly,
                // so the response must contain them.
                if (resultData.getErrorNo() == 0) {
                    //获取用户基本信息
                    UserInfo userInfo = new Gson().fromJson(resultData.getData().getAsJsonObject().get("userInfo"), new TypeToken<UserInfo>() {
                    }.getType());
                    //绑定手机号状态
                    userInfo.setBindMobile(resultData.getData().getAsJsonObject().get("isBindMobile").getAsBoolean());
                    //绑定微信状态
                    userInfo.setBindWechat(resultData.getData().getAsJsonObject().get("isBindWechat").getAsBoolean());
                    //钱包信息
                    UserInfo.Wallet userWallet = new Gson().fromJson(resultData.getData().getAsJsonObject().get("wallet"), new TypeToken<UserInfo.Wallet>() {
                    }.getType());
                    userInfo.setWallet(userWallet);
                    //金币信息
                    UserInfo.CoinInfo coinInfo = new Gson().fromJson(resultData.getData().getAsJsonObject().get("coinInfo"), new TypeToken<UserInfo.CoinInfo>() {
                    }.getType());
                    userInfo.setCoinInfo(coinInfo);
                    //接口是否显示的控制字段
                    UserInfo.ShowCtl showCtl = new Gson().fromJson(resultData.getData().getAsJsonObject().get("showCtl"), new TypeToken<UserInfo.ShowCtl>() {
                    }.getType());

                    UserInfo.Leadbar leadbar = new Gson().fromJson(resultData.getData().getAsJsonObject().get("leadbar"), new TypeToken<UserInfo.Leadbar>() {
                    }.getType());
                    userInfo.setLeadbar(leadbar);
                    // The preference is written only when the flag is true; a later false response
                    // does not clear a stored true here.
                    if (showCtl.isShowTianchuang()) {
                        SharedPreferencesUtils.setParam(getActivity(), "showTianchuang", showCtl.isShowTianchuang());
                    }
                    userInfo.setShowCtl(showCtl);

                    UserInfo.Loan loan = new Gson().fromJson(resultData.getData().getAsJsonObject().get("loan"), new TypeToken<UserInfo.Loan>() {
                    }.getType());
                    // Same one-way write as above: `showRedPack` is stored only when true.
                    if (loan.isShowRedPack()) {
                        SharedPreferencesUtils.setParam(getActivity(), "showRedPack", loan.isShowRedPack());
                    }
                    userInfo.setLoan(loan);

                    //VIP信息
                    UserInfo.VipInfo vipInfo = new Gson().fromJson(resultData.getData().getAsJsonObject().get("vipInfo"), new TypeToken<UserInfo.VipInfo>() {
                    }.getType());
                    userInfo.setVipInfo(vipInfo);


                    // `videoInfo` is optional; when it is absent the parsed `UserInfo` keeps a
                    // null `VideoInfo`, and the video row's visibility is then left unchanged by
                    // the handler.
                    if (resultData.getData().getAsJsonObject().get("videoInfo") != null) {
                        UserInfo.VideoInfo videoInfo = new Gson().fromJson(resultData.getData().getAsJsonObject().get("videoInfo"), new TypeToken<UserInfo.VideoInfo>() {
                        }.getType());
                        userInfo.setVideoInfo(videoInfo);
                    }

                    // `openInfo` is attached only when the key is present and the user is bound to
                    // WeChat; otherwise it stays null.
                    if (resultData.getData().getAsJsonObject().get("openInfo") != null) {
                        if (userInfo.isBindWechat()) {
                            UserInfo.OpenInfo openInfo = new Gson().fromJson(resultData.getData().getAsJsonObject().get("openInfo"), new TypeToken<UserInfo.OpenInfo>() {
                            }.getType());
                            userInfo.setOpenInfo(openInfo);
                        }
                    }
                    setUserInfo(userInfo);
                }
            }
        });

    }


    /**
     * Copies identity fields into the global config, marks login alert on, and stores the current
     * session key and user object. It then persists the config and posts message 1 so the views
     * refresh on the main thread.
     */
    public void setUserInfo(UserInfo userInfo) {
        Constants.configUserData.setLastPhoneNumber(userInfo.getMobile());
        Constants.configUserData.setLoginDownloadStatus(false);
        Constants.configUserData.setUserId(userInfo.getUser_id());
        Constants.configUserData.setLastLoginUserId(userInfo.getUser_id());
        // A `firstAdd` of 0 means it has never been set, so only the first successful load records
        // the current time.
        if (Constants.configUserData.getFirstAdd() == 0l) {
            Constants.configUserData.setFirstAdd(System.currentTimeMillis());
        }
        Constants.configUserData.setLoginAlert(true);
        Constants.configUserData.setLoginSessionKey(Constants.loginSessionKey);
        Constants.configUserData.setUserInfo(userInfo);
        configUtils.saveUserConfig();
        // The message is routed through `handler` because this method runs from the HTTP callback,
        // whose thread is not guaranteed to be the main thread.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);

    }

    private void refreshCoinGlod(){
        // Shows today's coins and the wallet balance once both views exist and coin info is
        // loaded. The wallet object is read without its own null check, so it is assumed present
        // whenever coin info is.
        if (txt_coin != null && txt_money != null && Constants.configUserData.getUserInfo() != null && Constants.configUserData.getUserInfo().getCoinInfo() != null) {
            txt_coin.setText(Constants.configUserData.getUserInfo().getCoinInfo().getCoin_today());
            txt_money.setText(Constants.configUserData.getUserInfo().getWallet().getMoney());
        } else {
            // Fallback display of "0" for both values while no coin info is available.
            txt_coin.setText("0");
            txt_money.setText("0");
        }
    }

    /**
     * 跳转到登录
     */
    void login() {
        // Logs the click before choosing between one-tap login and `LoginNewActivity`, using the
        // same mobile-network test as `toLogin`.
        Tools.sendClickLog(getActivity(), "Settings", "Login");

        //登录方式
      if (App.getTelephonyBrand() && Utils.isMobileConnected(getActivity()))  //若是移动
      {

          yijianLogin();
          yidLogin.displayLogin(0, "SettingsPage", "SettingsLogin");
      }
        else
      {
          Intent i = putIntent("SettingsPage", "SettingsLogin");
          i.setClass(getActivity(), LoginNewActivity.class);
          i.putExtra("isStart", false);
          i.putExtra("from", "SettingsPage");
          i.putExtra("LoginChannel", "SettingsLogin");
          // Request code 3 is not handled in `onActivityResult`, so the page refreshes through the
          // login flow rather than on return.
          startActivityForResult(i, 3);
      }
    }


    private void sign(){
        // A `TreeMap` orders the parameters by key. The response is delivered to `handler` as
        // message 2, which dismisses the loading dialog shown by the sign-in click.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("channel", Constants.CHANNEL_NAME);//渠道
        params.put("client", "Android");
        params.put("deviceUid", Constants.DEVICE_UID);//设备号
        params.put("loginSessionKey", Constants.loginSessionKey);//登陆session key
        MyHtttpsUtils.asyncPost30SBKNew("https://api.bookkeeping.example/", "V1_Task_Test/DaySign", params, handler, 2);
    }

    /**
     * 进入个人信息
     */
    private void intoUserInfo() {

        // Requires a non-null session key. Empty means logged out and goes straight to login;
        // otherwise the session is first checked with the server before the profile opens.
        if (Constants.loginSessionKey.length() == 0) {
            login();
            logUtils.addAction("SettingsLogin");

        } else {
            Map<String, String> param = new TreeMap<>();
            param.put("loginSessionKey", Constants.loginSessionKey);
            HttpUtils.asyncPost30SBK("V1_Account_User/GlobalCheck", param, new CallBackListener() {
                @Override
                public void CallBack(int code, Object object) {
                    if (code == 200) {
                        // The raw response bytes are decoded with the platform default charset
                        // before JSON parsing.
                        String result = new String((byte[]) object);
                        JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                        if (jsonObject.has("data")) {
                            if (jsonObject.getAsJsonObject("data").has("loginStatus")) {
                                // Any `loginStatus` other than 1 logs out locally and offers to
                                // log in again. A missing `data` or `loginStatus` key, or a
                                // non-200 code, does nothing at all.
                                if (jsonObject.getAsJsonObject("data").get("loginStatus").getAsInt() != 1) {
                                    loginUtils.logout(false);
                                    MyAlertDialog.getInstance(2, "账号异常", getString(R.string.login_error), new MyAlertDialog.AlertClickListener() {
                                        @Override
                                        public void OnClick(Dialog dialog, boolean isChecked, String res) {
                                            login();
                                        }
                                    }, null).show(getFragmentManager(), "reLogin");
                                } else {
                                    openUserInfo();
                                }
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Opens the profile with request code 108. `onActivityResult` answers that code by redrawing
     * and, 500 ms later, notifying `MainActivity.uiHandler`.
     */
    private void openUserInfo() {
        Tools.playSound(R.raw.click);
        logUtils.addAction("SettingsPersonalFile");
        intent = new Intent();
        intent.putExtra("from", 0);
        intent.setClass(getActivity(), UserInfoActivity.class);
        startActivityForResult(intent, 108);
    }

    @Override
    public void onVideoPlayFailed(String adId, int code, String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (videoType == 1) {
            adError.add(2);
        }
        refreshAd();
    }

    @Override
    public void onVideoClosed() {
        // Reloads user data after the video closes, so any coins granted show up through handler
        // message 1.
        refreshUerInfo();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRequestFailed() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Unlike `onVideoPlayFailed`, code 2 is recorded here regardless of `videoType`.
        adError.add(2);
        refreshAd();
    }

    @Override
    public void onLoadVideo() {
    }

    @Override
    public void onVideoFinish() {
        addCoin();
        VideoShowNum();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns true when the group-join deep link could be started. `startActivity` throws when no
     * installed app handles the URI, and that is reported as false so `ClickCopy` can fall back to
     * the clipboard.
     */
    public boolean joinQQGroup(String key) {
        intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }

    }


    /***
     * 加载横幅广告
     */
    private void loadad() {
        // Clears the old banner first so a reload never stacks a second ad view into the
        // container.
        if(rl_banner!=null) {
            rl_banner.removeAllViews();
        }
        releaseBannerAd();
        if (Llayout_ad != null) {
            TouTiaoAdShowEntity touTiaoAdShowEntity = (TouTiaoAdShowEntity) SharedPreferencesUtils.getObject(getActivity(), "AdInfor");
            // When the cached `AdInfor` entity is missing or its `mine` position is "0",
            // `Llayout_ad` keeps whatever visibility it already had.
            if (touTiaoAdShowEntity != null && touTiaoAdShowEntity.getPosition() != null&&!touTiaoAdShowEntity.getPosition().getMine().equals("0")) {
                // `&&` binds tighter than `||`, so this reads as (user data loaded and `isVip` is
                // "0") or session key empty. A logged-out user gets the banner. A logged-in user
                // with `isVip` "1", or with null `vipInfo`, gets the container hidden.
                if (Constants.configUserData != null && Constants.configUserData.getUserInfo() != null&&Constants.configUserData.getUserInfo()!=null &&Constants.configUserData.getUserInfo().getVipInfo() != null && Constants.configUserData.getUserInfo().getVipInfo().getIsVip().equals("0") || Constants.loginSessionKey.length() <= 0) {

                        Llayout_ad.setVisibility(View.VISIBLE);
                        // A fresh SDK helper replaces any earlier one. It is also the helper
                        // `watchVideos` reuses, which is why the video listener is set here as
                        // well.
                        adMobiSDKUtils = new ADMobiSDKUtils();
                        adMobiSDKUtils.setAdMobSDKVideoListener(this);
                        adMobiSDKUtils.loadBaner(getActivity(), rl_banner);
                    Llayout_ad.setVisibility(View.VISIBLE);
                    // Closing or failing the banner hides the whole ad container; only a later
                    // `loadad` shows it again.
                    adMobiSDKUtils.setAdMobSdkListener(new ADMobiSDKUtils.ADMobSdkListener() {
                        @Override
                        public void onAdCloses() {
                            rl_banner.removeAllViews();
                            Llayout_ad.setVisibility(View.GONE);

                        }

                        @Override
                        public void onADFailed() {
                            Llayout_ad.setVisibility(View.GONE);
                        }
                    });

                } else {
                    Llayout_ad.setVisibility(View.GONE);
                }

            }
        }
    }

    public void setLog(String fromC, String fromA)
    {
        logUtils.setController("SettingsPage",fromC,fromA);
    }

    /**
     * 点击监听事件
     *
     * @param v 点击的View对象
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar and the user-info row fall through to the same handler.
            case R.id.my_info_pic: //用户图像
            case R.id.llayout_into_login_userinfo: //进入用户信息
                Tools.playSound(R.raw.click);
                MainActivity.isActivityReturn = true;
                intoUserInfo();
                break;
                /**
                 * 签到
                 */
            case R.id.llayout_sign:
                // A tap here clears the watch-video mode, so video failures while the sign-in flow
                // is active are not counted in `adError`.
                videoType = 0;
                if (Constants.loginSessionKey.length() > 0) {
                    // Signing is allowed only while the stored play count is below 5. For example,
                    // a count of 4 sends the request, while 5 or more makes the tap do nothing,
                    // with no message shown.
                    if(SharePrefUtil.getInt(getActivity(),"sdkVideoPlayNum",0)<5){
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        }
                        sign();
                    }
               } else {
                    toLogin("dialogLogin");
                }
                break;
            /**
             * VIP
             */
            case R.id.Rlayout_vip:
                if (Constants.loginSessionKey.length() > 0) {
                    MainActivity.isActivityReturn = true;
                    //根據是否為電商版本跳不同頁面
                    if(Constants.leduiStore==0){
                        startActivityForResult(new Intent(getActivity(), MembershipProvilegesActivity.class), 101);
                    }else{
                        startActivityForResult(new Intent(getActivity(), VipFunctionActivity.class),0);
                    }

                } else {
                    toLogin("dialogLogin");
                }
                break;
            /**
             * 为什么购买VIP
             */
            case R.id.txt_why_vip:
                CommandUtils.getJumpUrl(getActivity(), "https://m.bookkeeping.example/App/Vipservice.html");
                break;
            /**
             * 跳转到钱包
             */
            case R.id.Rlayout_my_wallet:
                Tools.playSound(R.raw.click);
                MainActivity.isActivityReturn = true;
                // This branch also guards against a null key; several other cases here call
                // `length()` directly and so assume the key is non-null.
                if (Constants.loginSessionKey != null && Constants.loginSessionKey.length() > 0) {
                    IntentManager.startWebviewActivity(getActivity(), "预记",
                            IntentManager.getHtmlResUrlByType() + "?action=wallet&appFrom='wallet' ", 1);
                } else {
                    toLogin("dialogLogin");
                }
                break;
            /**
             * 跳转到我的零钱
             */
            case R.id.llayout_my_coin_dish:
                Tools.playSound(R.raw.click);
                MainActivity.isActivityReturn = true;
                if (Constants.loginSessionKey.length() == 0) {
                    toLogin("SettingsWallet");
                } else {
                    IntentManager.startWebviewActivity(getActivity(), "预记",
                            IntentManager.getHtmlResUrlByType() + "?action=wallet&appFrom='looseChange'", 1);
                }
                // The action is logged whether or not the user is logged in.
                logUtils.addAction("SettingsWallet");
                break;
            /**
             * 今日金币
             */
            case R.id.llayout_today_coin:
                Tools.playSound(R.raw.click);
                MainActivity.isActivityReturn = true;
                if (Constants.loginSessionKey.length() == 0) {
                    toLogin("SettingsYJB");
                } else {
                    IntentManager.startWebviewActivity(getActivity(), "预记",
                            IntentManager.getHtmlResUrlByType() + "?action=wallet&appFrom='coin'", 1);
                }
                logUtils.addAction("SettingsYJB");
                break;

            /**
             * 跳转到分享给我的朋友
             */
            case R.id.Rlayout_share_friends:
                Tools.playSound(R.raw.click);
                MainActivity.isActivityReturn = true;
                if (Constants.loginSessionKey.length() == 0) {
                    toLogin("SettingsShare");
                } else {
                    IntentManager.startWebviewActivity(getActivity(), "预记",
                            IntentManager.getHtmlResUrlByType() + "?action=invitation", 1);
                }
                logUtils.addAction("SettingsShare");
                break;
            /**
             * 跳转到我的观看视频布局
             */
            case R.id.Rlayout_see_video:
                // The loading dialog is created lazily in case `init` has not run. `adError` is
                // reset so that failures from an earlier attempt do not shorten this one.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getActivity());
                }
                loadingDialog.show();
                adError.clear();
                videoType = 1;
                watchVideos();
                break;
            /**
             * 跳转到电商订单
             */
            case R.id.Rlayout_shopp_order: {
                Intent intentOpen = new Intent();
                intentOpen.setClass(getActivity(), ShoppWebViewActivity.class);
                // The order page is always opened with `id` 0.
                intentOpen.putExtra("url", Constants.leduiOrderUrl+"?id="+ 0 );
                startActivity(intentOpen);
                break;
            }
            /**
             * 任务中心
             */
            case R.id.Rlayout_task_center:
                Tools.playSound(R.raw.click);
                MainActivity.isActivityReturn = true;
                // The task-center preference is written before the login check, so logged-out taps
                // also set it.
                SharedPreferencesUtils.setParam(getActivity(), "myTaskCenter", "myTaskCenter");
                if (Constants.loginSessionKey.length() > 0) {
                    IntentManager.startWebviewActivity(getActivity(), "预记",
                            IntentManager.getHtmlResUrlByType() + "?action=task", 1);
                } else {
                    toLogin("dialogLogin");
                }
                break;

            /**
             * 月度账单
             */
            case R.id.Rlayout_monthly_bills:
                Tools.playSound(R.raw.click);
                MainActivity.isActivityReturn = true;
                intent = putIntent("SettingsPage", "SettingsPersonalBillClick");
                intent.setClass(getActivity(), MyAccountActivity1.class);
                // Launched through the activity, so the result for request code 105 goes to the
                // hosting activity rather than to this fragment's `onActivityResult`.
                getActivity().startActivityForResult(intent, 105);
                logUtils.addAction("SettingsPersonalBillClick");
                Tools.sendLog(getActivity(), "SettingsPage", "SettingsPersonalBillClick", "");
                break;

            /**
             * 账号管理
             */
            case R.id.Rlayout_asset_management:
                Tools.playSound(R.raw.click);
                MainActivity.isActivityReturn = true;
                intent = new Intent();
                intent.setClass(getActivity(), AccountAssetsActivity.class);
                intent.putExtra("from", 1);
                startActivityForResult(intent,0);
                logUtils.addAction("SettingsAccountMgt");
                break;
            /**
             * 账单设置
             */
            case R.id.Rlayout_setting:
                Tools.playSound(R.raw.click);
                MainActivity.isActivityReturn = true;
                intent = new Intent();
                intent.setClass(getActivity(), AdvancedFunction.class);
                intent.putExtra("fromC", "SettingsPage");
                intent.putExtra("fromA", "SettingsBillSettings");
                startActivityForResult(intent,104);
                logUtils.addAction("SettingsBillSettings");
                Tools.sendLog(getActivity(), "SettingsPage", "SettingsBillSettings", "");

                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the page drops the banner. Showing it again does not reload the banner here;
        // `open` does that.
        if(hidden){
            if(rl_banner!=null){
                rl_banner.removeAllViews();
                releaseBannerAd();
            }
        }
    }

    /**
     * Fragment页面回传
     * @param requestCode 请求码
     * @param resultCode 回传码
     * @param data Intent对象
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the profile screen's request code 108 is handled; every other result is ignored.
        switch (requestCode) {
            case 108://从个人信息页面返回
                refreshView();
                // `new Handler()` binds to the calling thread's looper, which is the main thread
                // inside `onActivityResult`. The 500 ms delay gives `MainActivity` its refresh
                // message after this page has redrawn.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1;
                        MainActivity.uiHandler.sendMessage(msg);
                    }
                }, 500);
                break;
        }
    }


    @Override
    public void onVideoCached() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onVideoComplete() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        addCoin();
        VideoShowNum();
    }

    @Override
    public void onVideoError() {
        // Error from the second listener. It shows a toast, records code 1 only during a
        // watch-video attempt, and may retry through `refreshAd`.
        CommandUtils.CenterToast(getActivity(), "视频播放失败，稍后再试吧！");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (videoType == 1) {
            adError.add(1);
        }
        refreshAd();
    }

    @Override
    public void onAdClose() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Reloads user data after the ad closes so the coin figures refresh.
        refreshUerInfo();
    }

    @Override
    public void onAdShow() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void onADReceiv() {
    }

    private void watchVideos() {
        // Reuses the helper made by `loadad` when there is one; otherwise it creates one with this
        // fragment as the video listener.
        if (adMobiSDKUtils == null) {
            adMobiSDKUtils = new ADMobiSDKUtils();
            adMobiSDKUtils.setAdMobSDKVideoListener(this);
        }
        adMobiSDKUtils.loadVideo(getActivity());
        // `getUserInfo()` must be non-null here. When `VideoInfo` is absent, `typeList` keeps its
        // earlier value.
        if (Constants.configUserData.getUserInfo().getVideoInfo() != null) {
            typeList = Constants.configUserData.getUserInfo().getVideoInfo().getVideoSdkType();
            if (adError.size() == typeList.size()) {

            }
        }
    }

    private void refreshAd() {
        // Retries while some listed type has not failed yet. For example, with `typeList`
        // ["1","2"], `adError` {2} has size 1, so it retries; once `onVideoError` adds 1, the
        // sizes match and it stops. Each entry must parse as an integer, or `parseInt` throws.
        // `typeList` must already be set.
        if (adError.size() != typeList.size()) {
            List<String> forList = new ArrayList<>();
            for (int i = 0; i < typeList.size(); i++) {
                if (!adError.contains(Integer.parseInt(typeList.get(i).toString()))) {
                    forList.add(typeList.get(i).toString());
                }
            }
            adMobiSDKUtils.loadVideo(getActivity());
        }
    }


    private void addCoin() {
        // Claims the video coin reward, asking for the doubled amount with `isDouble` 1. The reply
        // reaches `handler` as message 3, which toasts any non-zero amount.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("loginSessionKey", Constants.loginSessionKey);//登陆session key
        params.put("deviceUid", Constants.DEVICE_UID);
        params.put("client", "Android");
        params.put("isDouble", "1");  //视频金币双倍
        MyHtttpsUtils.asyncPost30SBKNew("https://api.bookkeeping.example/", "V1_Task_Test/VideoCoin", params, handler, 3);
    }

    /**
     * Bound to the main looper so background callbacks can update views safely. Message 1 comes
     * from `setUserInfo`, 2 from `sign`, and 3 from `addCoin`.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://刷新金币，金钱，VIP信息
                    refreshCoinGlod();
                    refreshView();
                    /*
                    任务中心是否显示
                     */
                    if (Constants.configUserData!=null&&Constants.configUserData.getUserInfo() != null && Constants.configUserData.getUserInfo().getShowCtl().isShowMission()) {
                        Rlayout_task_center.setVisibility(View.VISIBLE);
                    } else {
                        Rlayout_task_center.setVisibility(View.GONE);
                    }
                    if (Constants.configUserData!=null&&Constants.configUserData.getUserInfo() != null && Constants.configUserData.getUserInfo().getCoinInfo() != null) {
                        UserInfo userInfo = Constants.configUserData.getUserInfo();
                        // Video row visibility follows `isShow`: "1" shows the row and its
                        // divider, any other value hides them, and a null `VideoInfo` leaves them
                        // as they were.
                        if (userInfo.getVideoInfo() != null) {
                            if (userInfo.getVideoInfo().getIsShow().equals("1")) {
                                video_split_line.setVisibility(View.VISIBLE);
                                Rlayout_see_video.setVisibility(View.VISIBLE);
                            } else {
                                video_split_line.setVisibility(View.GONE);
                                Rlayout_see_video.setVisibility(View.GONE);
                            }
                        }
                        // Coin status "1" gets the after-sign icon and the "tomorrow +N" label,
                        // except for non-VIP users with `signOnceAgain` "1" whose play count is
                        // below 5. Those users see the watch-video prompt instead; for example, a
                        // count of 3 shows the prompt and 5 shows tomorrow's coins.
                        if (Constants.configUserData.getUserInfo().getCoinInfo().getStatus().equals("1")) {
                            if (Constants.configUserData.getUserInfo().getVipInfo().getIsVip().equals("1")) {
                                icon_sign.setBackground(getResources().getDrawable(R.mipmap.icon_sign_after));
                                txt_sign.setText("明日+" + userInfo.getCoinInfo().getCoin_tomorrow());
                            } else {
                                if (Constants.configUserData.getUserInfo().getVipInfo().getSignOnceAgain().equals("1")) {
                                    if(SharePrefUtil.getInt(getActivity(),"sdkVideoPlayNum",0)>=5){
                                        icon_sign.setBackground(getResources().getDrawable(R.mipmap.icon_sign_after));
                                        txt_sign.setText("明日+" + userInfo.getCoinInfo().getCoin_tomorrow());
                                    }else{
                                        txt_sign.setText("看视频得金币");
                                        icon_sign.setBackground(getResources().getDrawable(R.mipmap.icon_sign_after));
                                    }
                                } else {
                                    icon_sign.setBackground(getResources().getDrawable(R.mipmap.icon_sign_after));
                                    txt_sign.setText("明日+" + userInfo.getCoinInfo().getCoin_tomorrow());
                                }
                            }
                        } else {
                            // Any other status shows "sign in +N" with the unsigned icon; VIP and
                            // non-VIP get identical output.
                            if (Constants.configUserData.getUserInfo().getVipInfo().getIsVip().equals("1")) {
                                txt_sign.setText("签到+" + Constants.configUserData.getUserInfo().getCoinInfo().getSign_coin());
                                icon_sign.setBackground(getResources().getDrawable(R.mipmap.icon_sign));

                            } else {
                                txt_sign.setText("签到+" + Constants.configUserData.getUserInfo().getCoinInfo().getSign_coin());
                                icon_sign.setBackground(getResources().getDrawable(R.mipmap.icon_sign));
                            }
                        }
                    }
                    break;
                case 2:
                    // The dialog shown by the sign-in click is dismissed before parsing, so it
                    // closes even if the request failed.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (msg.obj != null) {
                        if (msg.obj instanceof WebResult) {
                            WebResult webResults = (WebResult) msg.obj;
                            if (webResults != null && webResults.getStatusCode() == 200) {
                                ApiResultData resultDatas = Tools.apiResultConvertData(webResults.getResponseString());
                                // Error code 500001 ends handling without a dialog. A null result
                                // from the converter is not excluded here and would reach the
                                // `else` branch.
                                if (resultDatas != null && resultDatas.getErrorNo() == 500001) {
                                } else {
                                    Gson gson = new Gson();
                                    if(resultDatas.getDataAsJsonObject()!=null&&resultDatas.getDataAsJsonObject().get("adData")!=null){
                                        AdDataEntitiy adDataEntitiy = gson.fromJson(resultDatas.getDataAsJsonObject().get("adData"), AdDataEntitiy.class);
                                        if (adDataEntitiy != null) {
                                            if (Constants.configUserData != null && Constants.configUserData.getUserInfo() != null&&Constants.configUserData.getUserInfo().getCoinInfo() != null) {
                                                UserInfo userInfo = Constants.configUserData.getUserInfo();
                                                // With coin status "1", only non-VIP users whose
                                                // `adData.onceAgain` is "1" get `SignDialog2`. With
                                                // any other status, the ad type picks the dialog:
                                                // "0"/"1" gives `SignDialog1`, "2"/"3" gives
                                                // `GoldCoinsDialog`, and any other type shows
                                                // nothing.
                                                if (userInfo.getCoinInfo().getStatus().equals("1")) {
                                                    if (!userInfo.getVipInfo().getIsVip().equals("1")) {
                                                        if (adDataEntitiy.getOnceAgain().equals("1")) {
                                                            SignDialog2 signDialog2 = SignDialog2.getInstance(adDataEntitiy.getTips(), adDataEntitiy.getDesc(), adDataEntitiy.getVideoSkdType());
                                                            signDialog2.setSignDialogDismissListener(new SignDialog2.SignDialogDismissListener() {
                                                                @Override
                                                                public void SignDialogDismiss() {

                                                                    // Closing any of these dialogs reloads user data so
                                                                    // the sign row reflects the new state.
                                                                    refreshUerInfo();
                                                                }
                                                            });
                                                            signDialog2.show(getFragmentManager(), "");
                                                        }
                                                    }
                                                } else {
                                                    if (adDataEntitiy.getAdType().equals("1") || adDataEntitiy.getAdType().equals("0")) {
                                                        SignDialog1 signDialog1 = SignDialog1.getInstance(Constants.configUserData.getUserInfo().getCoinInfo().getSign_coin(), adDataEntitiy.getVideoSkdType(), adDataEntitiy.getTips(), adDataEntitiy.getDesc(), adDataEntitiy.getAdType());
                                                        signDialog1.setOnClickDismissListener(new SignDialog1.OnClickDismissListener() {
                                                            @Override
                                                            public void OnClickDismiss() {
                                                                refreshUerInfo();
                                                            }
                                                        });
                                                        signDialog1.show(getFragmentManager(), "signDialog1");
                                                    } else if (adDataEntitiy.getAdType().equals("2") ||  adDataEntitiy.getAdType().equals("3")) {
                                                        // Today's coin count is parsed with
                                                        // `Integer.parseInt`, so it must be a numeric
                                                        // string.
                                                        GoldCoinsDialog coinsDialog = GoldCoinsDialog.getInstance(adDataEntitiy.getAdType(), adDataEntitiy.getDesc(), adDataEntitiy.getUrl(), adDataEntitiy.getImg(), adDataEntitiy.getTips(), Integer.parseInt(Constants.configUserData.getUserInfo().getCoinInfo().getCoin_today()), 2);
                                                        coinsDialog.setGoldCoinsDialogDismissListener(new GoldCoinsDialog.GoldCoinsDialogDismissListener() {

                                                            @Override
                                                            public void DialogDismiss() {
                                                                refreshUerInfo();
                                                            }
                                                        });
                                                        coinsDialog.show(getFragmentManager(), "MineSign");

                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                    break;
                case 3:
                    if (msg.obj != null) {
                        if (msg.obj instanceof WebResult) {
                            WebResult webResults = (WebResult) msg.obj;
                            if (webResults != null && webResults.getStatusCode() == 200) {
                                ApiResultData resultDatas = Tools.apiResultConvertData(webResults.getResponseString());
                                Gson gson = new Gson();
                                if (resultDatas != null && resultDatas.getDataAsJsonObject() != null && resultDatas.getDataAsJsonObject().get("coin") != null) {
                                    int coin = resultDatas.getDataAsJsonObject().get("coin").getAsInt();
                                    // Only a non-zero reward shows a toast. The app context is
                                    // used so the toast does not depend on this fragment still
                                    // being attached.
                                    if (coin != 0) {
                                        CommandUtils.CenterToast(App.getContext(), "获得" + coin + "金币");
                                    }
                                }

                            }

                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 广告展示次数
     */
    private void VideoShowNum(){
        // Increments `sdkVideoPlayNum` and saves the current `DateUtils.getSysDate()` value as an
        // int in `sdkVideoPlayTime`. The count is saved before the date is parsed, so a parse
        // failure still leaves the increment stored; the exception is only printed.
        try{
            int palyNum =  SharePrefUtil.getInt(App.getContext(),"sdkVideoPlayNum",0);
            palyNum = palyNum+1;
            SharePrefUtil.saveInt(App.getContext(),"sdkVideoPlayNum",palyNum);
            SharePrefUtil.saveInt(App.getContext(),"sdkVideoPlayTime",Integer.parseInt(DateUtils.getSysDate()));
        }catch (Exception e ){
            e.printStackTrace();
        }


    }

    /**
     * Click handler for the feedback row. A blank key copies the row's number with a plain
     * "copied" message. Otherwise it tries to join via `joinQQGroup`, returning on success, and on
     * failure copies the number with a "join failed, copied" message.
     */
    class ClickCopy implements View.OnClickListener {

        /**
         * Separate from the fragment's `key`. It holds the value passed at construction, so later
         * changes to the fragment field do not reach this listener.
         */
        String key = "";

        ClickCopy(String key) {
            this.key = key;
        }

        @Override
        public void onClick(View view) {
            Tools.playSound(R.raw.click);
            MainActivity.isActivityReturn = true;
            logUtils.addAction("SettingsQQNumCopy");
            String msg = "加入失败！已将群号码复制到剪切板！";

            if (StringUtils.isBlank(key))
                msg = "群号码已经复制到剪切板！";
            else if (joinQQGroup(key)) return;

            try{
                // The view must be a `MyJumpButton`; otherwise the cast throws and the catch below
                // swallows it, so nothing is copied and no toast appears.
                String text = ((MyJumpButton) view).getTitle().toString();
                // Takes the later of an ASCII or full-width colon and copies the text after it.
                // For example, "Group:12345" becomes "12345"; with no colon the whole title is
                // copied.
                int index = Math.max(text.indexOf(":"), text.indexOf("："));
                if (index > -1)
                    text = text.substring(index + 1);
                ClipboardManager cm=(ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(text);
                Toast.makeText(getActivity(), msg,
                        Toast.LENGTH_SHORT).show();
            }
            catch (Exception ex){}
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Banner resources are released on destroy as well as when the page is hidden.
        releaseBannerAd();
    }

    private void releaseBannerAd() {
    }
}
