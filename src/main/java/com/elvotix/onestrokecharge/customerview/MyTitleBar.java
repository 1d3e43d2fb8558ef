/*
 * Builds the app's top title bar from layout_title and changes its icons and text for each page
 * index: custom title, bookkeeping, accounts, discovery and mine. Taps go through onClick. It
 * either switches the pay/income tab, opens search or an ad link, or passes a button code to an
 * OnClickTitleBarListener. Replies from the hour-sign request, the ad-show request and the
 * user-data refresh all land on one main-looper handler, keyed by msg.what 0/1, 3 and 2. The
 * hour-sign reply drives a countdown in txt_downTime, which is canceled on detach and fetched
 * again on attach. The user-data reply is written into the shared Constants.configUserData.
 */
package com.elvotix.onestrokecharge.customerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.LoginNewActivity;
import com.elvotix.onestrokecharge.activitys.MainActivity;
import com.elvotix.onestrokecharge.activitys.SearchAccountActivity;
import com.elvotix.onestrokecharge.customerview.dialog.DiscoveryTipsDialog;
import com.elvotix.onestrokecharge.customerview.dialog.GoldCoinsDialog;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.HourCoinentity;
import com.elvotix.onestrokecharge.entitys.TouTiaoAdShowEntity;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.group.customerviews.GroupClassMenu;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.elvotix.onestrokecharge.listeners.IndexChangeListener;
import com.elvotix.onestrokecharge.listeners.LoginResultListener;
import com.elvotix.onestrokecharge.tools.yidongLogin.YidongLoginHelper;
import com.elvotix.onestrokecharge.utils.ConfigUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.DateUtils;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.MyHtttpsUtils;
import com.elvotix.onestrokecharge.utils.MyLog;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.TimeCountUtil;
import com.elvotix.onestrokecharge.utils.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * An Activity must be supplied through setActivity before any discovery tap or hour-sign reply is
 * handled, because those paths call activity.getFragmentManager() and activity.getResources()
 * without a null check.
 */
public class MyTitleBar extends LinearLayout
        implements PopupMenu.OnMenuItemClickListener, View.OnClickListener, LoginResultListener {

    /**
     * Receives codes from onClick: 0 for the drawer icon, 1 for the report icon on page 1 (with
     * that view), 3 after search is opened on page 2, 5 for a discovery tap while logged in, and 6
     * for one while logged out.
     */
    private OnClickTitleBarListener onClickTitleBarListener;


    View rootView;
    private LinearLayout my_ad_llayout;
    LinearLayout mytitle_ll;

    private static int initTTAdSdkCount = 0;
    /**
     * Has the same value as the code onClick passes for the report icon on page 1.
     */
    public static final int BTN_CODE_CANLENDAR = 1;
    LinearLayout llTitle;
    TextView tvPay;
    TextView tvIncome;
    TextView txt_downTime;
    View title_line;
    ImageView imgReport;
    View redDot;
    ImageView keyb_reddots;
    ImageView ivDrop;
    ImageView ivCalendar;
    ImageView ivNewAlert;
    TextView tvCircle;
    FrameLayout flChartPage;
    Activity activity;
    Context context;
    TextView title_title;
    ImageView img_show_drawLayout;
    private FrameLayout linear_discovery_title;
    GroupClassMenu classMenu;
    SharedPreferences sharedPreferences;
    IndexChangeListener indexTypeChangeListener;
    private static String TAG = "MyTitleBar";

    /**
     * Field initializers, including the three login helpers, run after super() and before this
     * body, so they are non-null when this view registers itself as their login-result listener; a
     * later onSuccess then reloads user info.
     */
    public MyTitleBar(Context context) {
        super(context);
        init(context, null);

        yidongLoginHelper.setLoginResultListener(this);
        mainActivity.setLoginResultListener(this);
        loginNewActivity.setLoginResultListener(this);
    }

    /**
     * Same setup as the one-argument constructor; layout attributes go to the LinearLayout
     * superclass and are not read by init.
     */
    public MyTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
        yidongLoginHelper.setLoginResultListener(this);
        mainActivity.setLoginResultListener(this);
        loginNewActivity.setLoginResultListener(this);
    }

    public MyTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
        yidongLoginHelper.setLoginResultListener(this);
        mainActivity.setLoginResultListener(this);
        loginNewActivity.setLoginResultListener(this);
    }

    /**
     * Stores the host activity used for dialogs, resources and the countdown timer; onSuccess
     * refreshes user info only once this has been set.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reapplies whatever page was set last; before any setPageIndex call this is 0, which matches
     * no case, so only the reset at the top of setPageIndex runs.
     */
    public void setPageView() {
        setPageIndex(pageIndex);
    }

    int pageIndex = 0;

    /**
     * Shorthand for a page switch; arg is only read for page -1, so the empty string is never
     * shown here.
     */
    public void setPageIndex(int pageIndex) {
        setPageIndex(pageIndex, "", true);
    }

    /**
     * Only the bookkeeping page shows the book name, cut to its first 6 characters; for example
     * "Household Budget" becomes "Househ". This assumes configUserData, its selected book and the
     * name are all non-null.
     */
    public void refreshMainTitle() {
        if (1 == pageIndex) {

            String bookName = Constants.configUserData.getSelectBookData().getName();
            if (bookName.length() > 6) {
                bookName = bookName.substring(0, 6);
            }
            title_title.setText(bookName);
        }
    }

    // pageIndex: -1 自定义标题, 1 记账, 2 账目, 3 发现, 4 我的
    public void setPageIndex(int pageIndex, String arg, boolean isShowDate) {
        // Each call first hides every optional part, then the matching case turns on only its own,
        // so an icon from the previous page never stays visible after a switch.
        this.pageIndex = pageIndex;
        title_title.setVisibility(VISIBLE);
        flChartPage.setVisibility(GONE);
        imgReport.setVisibility(GONE);
        redDot.setVisibility(GONE);
        ivDrop.setVisibility(GONE);
        ivNewAlert.setVisibility(GONE);
        ivCalendar.setVisibility(GONE);
        linear_discovery_title.setVisibility(GONE);
        img_show_drawLayout.setVisibility(GONE);
        my_ad_llayout.setVisibility(GONE);
        switch (pageIndex) {
            case -1:
                title_title.setText(arg);
                break;
            case 1:
                // Every page case except -1 sends the ad-show request; its reply (what 3) fills
                // my_ad and may hide the ad row again.
                isShowTouTiaoAd();
                isShowReddots();
                refreshMainTitle();
                ivDrop.setVisibility(GONE);
                linear_discovery_title.setVisibility(GONE);
                title_line.setVisibility(GONE);
                ivCalendar.setVisibility(GONE);
                img_show_drawLayout.setVisibility(VISIBLE);
                // On page 1 the report icon is reused as a drop-down icon; onClick reads pageIndex
                // to decide what a tap on it does.
                imgReport.setImageResource(R.mipmap.icon_hone_drop_dwon);
                imgReport.setVisibility(VISIBLE);
                setNewAlert();
                break;
            case 2:
                isShowTouTiaoAd();
                linear_discovery_title.setVisibility(GONE);
                keyb_reddots.setVisibility(GONE);
                flChartPage.setVisibility(View.VISIBLE);
                // On page 2 the same icon becomes a search button, and the title text gives way to
                // the chart-page frame.
                imgReport.setImageResource(R.drawable.search);
                imgReport.setVisibility(VISIBLE);
                title_title.setVisibility(GONE);
                break;
            case 3:
                isShowTouTiaoAd();
                try {
                    // The hour-sign status is fetched only with a non-empty session key; the reply
                    // comes back as what 0, which updates the countdown without opening the coin
                    // dialog.
                    if ((null != Constants.loginSessionKey) && (Constants.loginSessionKey.length() > 0)) {
                        get_glob(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                keyb_reddots.setVisibility(GONE);
                title_title.setText(R.string.discovery);
                imgReport.setImageResource(R.drawable.group_inlet);
                // The discovery page sets a drawable on the icon but leaves it hidden.
                imgReport.setVisibility(GONE);
                setNewAlert();
                break;
            case 4:
                // The ad row is made visible only on page 4; the ad-show reply hides it when its
                // toutiaoAdShow value is not "1".
                my_ad_llayout.setVisibility(View.VISIBLE);
                isShowTouTiaoAd();
                // Guards the global config and user info but assumes getShowCtl() is non-null once
                // user info exists.
                if (null != Constants.configUserData && null != Constants.configUserData.getUserInfo()) {
                    if (Constants.configUserData.getUserInfo().getShowCtl().isShowGetCoin()) {
                        linear_discovery_title.setVisibility(View.GONE);
                    }
                }
                keyb_reddots.setVisibility(GONE);
                title_title.setText(R.string.my);
                break;
        }
    }

    /**
     * The listener gets the new accountType from tabChange whenever the pay/income tab actually
     * changes.
     */
    public void setOnTypeChangeListener(IndexChangeListener indexChangeListener) {
        this.indexTypeChangeListener = indexChangeListener;
    }

    private ImageView my_ad;

    /**
     * The layout is inflated into this view, so findViewById on this and on rootView find the same
     * children. Order matters: keyb_reddots must be found before isShowReddots, and tvPay/tvIncome
     * before setCateType(0).
     */
    void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The "Setting" file holds ReportRedDotClickNum and EndAlertTime, separate from the keys
        // used through SharedPreferencesUtils.
        sharedPreferences = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_title, this);
        my_ad_llayout = rootView.findViewById(R.id.my_ad_llayout);
        my_ad_llayout.setOnClickListener(this);
        my_ad = rootView.findViewById(R.id.my_ad);
        mytitle_ll = findViewById(R.id.mytitle_ll);
        flChartPage = findViewById(R.id.title_fl_chartPage);
        ivNewAlert = findViewById(R.id.title_iv_new);
        ivCalendar = findViewById(R.id.title_iv_calender);
        linear_discovery_title = findViewById(R.id.linear_discovery_title);
        txt_downTime = findViewById(R.id.txt_downTime);
        // The animated image is loaded even though setPageIndex keeps ivNewAlert hidden.
        GlideApp.with(context).load(R.drawable.gif_new_alert).into(ivNewAlert);

        llTitle = rootView.findViewById(R.id.titlebar_ll_title);
        keyb_reddots = (ImageView) rootView.findViewById(R.id.keyb_reddots);
        isShowReddots();
        title_title = findViewById(R.id.title_title);
        tvPay = findViewById(R.id.title_txt_catePay);
        tvIncome = findViewById(R.id.title_txt_cateIn);
        linear_discovery_title.setOnClickListener(this);
        ivCalendar.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        tvIncome.setOnClickListener(this);
        ivDrop = rootView.findViewById(R.id.titlebar_iv_drop);
        tvCircle = rootView.findViewById(R.id.titlebar_tv_circle);
        redDot = rootView.findViewById(R.id.title_reddot);
        imgReport = findViewById(R.id.title_img_report);
        imgReport.setOnClickListener(this);
        clickNum = sharedPreferences.getInt("ReportRedDotClickNum", 0);
        // accountType already starts at 0, so this only applies the pay-tab styling and notifies
        // no listener; none is set yet anyway.
        setCateType(0);
        img_show_drawLayout = findViewById(R.id.img_show_drawLayout);
        img_show_drawLayout.setOnClickListener(this);
        title_line = findViewById(R.id.title_line);
        // A non-null, non-empty loginSessionKey is the logged-in test used throughout this class;
        // only then is user data requested at construction.
        if ((null != Constants.loginSessionKey) && (Constants.loginSessionKey.length() > 0)) {
            refreshUerInfo();
        }
    }

    /**
     * The dot is hidden only when the stored flag is exactly "1", which the drawer-icon tap
     * writes. A missing key defaults to "0", so the dot shows.
     */
    private void isShowReddots() {
        String isShowReddots = (String) SharedPreferencesUtils.getParam(context, "isShowReddots", "0");
        if (null != isShowReddots && isShowReddots.equals("1")) {
            keyb_reddots.setVisibility(View.GONE);
        } else {
            keyb_reddots.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 0 is the pay tab and 1 the income tab, as tabChange styles them.
     */
    int accountType = 0;

    public void setCateType(int type) {
        tabChange(type);
    }

    /**
     * Any index other than 0 gets the income styling but is stored as given. The listener fires
     * only on a change. Example: accountType 0, income tapped, tabChange(1) restyles, sets
     * accountType to 1 and calls OnIndexChange(1); a second tap on income only restyles.
     */
    void tabChange(int index) {
        if (index == 0) {
            tvPay.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvIncome.setTextColor(getResources().getColor(R.color.myfont_black1));
            tvPay.setBackgroundResource(R.drawable.shape_corner_right_check);
            tvIncome.setBackgroundResource(R.drawable.shape_corner_left);
        } else {
            tvPay.setTextColor(getResources().getColor(R.color.myfont_black1));
            tvIncome.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvPay.setBackgroundResource(R.drawable.shape_corner_right);
            tvIncome.setBackgroundResource(R.drawable.shape_corner_left_check);
        }
        if (accountType != index) {
            accountType = index;
            if (indexTypeChangeListener != null) {
                indexTypeChangeListener.OnIndexChange(accountType);
            }
        }
    }

    int clickNum = 0;

    /**
     * The boolean is passed on as isShowDate for the custom-title page -1, where arg becomes the
     * title text.
     */
    public void setMyStyle(String title, boolean canLandcapChartShow) {


        setPageIndex(-1, title, canLandcapChartShow);
    }

    /**
     * Does nothing unless tvCircle is showing. Otherwise it hides it, shrinks the title row back
     * to wrap its content and clears isDrop.
     */
    void tvCircleGone() {
        if (tvCircle.getVisibility() == VISIBLE) {
            tvCircle.setVisibility(GONE);
            mytitle_ll.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            isDrop = false;
        }
    }

    /**
     * The first call stores an end time under EndAlertTime with a synchronous commit; later calls
     * compare the clock to it. Every branch leaves ivNewAlert hidden.
     */
    void setNewAlert() {
        Long endAlertTime = sharedPreferences.getLong("EndAlertTime", 0);
        if (endAlertTime == 0) {
            Calendar calendar = new GregorianCalendar();
            calendar.set(2018, 1, 16);
            if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
                endAlertTime = System.currentTimeMillis() + 10 * 24 * 60 * 60;
            } else {
                calendar.add(Calendar.DAY_OF_YEAR, 10);
                endAlertTime = calendar.getTimeInMillis();
            }
            sharedPreferences.edit().putLong("EndAlertTime", endAlertTime).commit();
            ivNewAlert.setVisibility(GONE);
        } else {
            if (System.currentTimeMillis() > endAlertTime) {
                ivNewAlert.setVisibility(GONE);
            } else {
                ivNewAlert.setVisibility(GONE);
            }
        }
    }

    private DBUtils dbUtils = new DBUtils();

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Only tvCircleGone changes this in the code shown, setting it back to false.
     */
    boolean isDrop = false;

    public interface OnClickTitleBarListener {
        // view 依 btnCode 而定: 1 时为 title_img_report, 其余为 null
        void onClickTitleBar(int btnCode, View view);
    }

    public void setOnClickTitleBarListener(OnClickTitleBarListener onClickTitleBarListener) {
        this.onClickTitleBarListener = onClickTitleBarListener;
    }

    /**
     * Holds the code for a discovery tap: 5 while logged in, 6 otherwise. It is sent to the
     * listener after the click is handled.
     */
    private int code;

    private YidongLoginHelper yidongLoginHelper = new YidongLoginHelper();
    private MainActivity mainActivity = new MainActivity();
    private LoginNewActivity loginNewActivity = new LoginNewActivity();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_txt_cateIn:
                tabChange(1);
                break;
            case R.id.title_txt_catePay:
                tabChange(0);
                break;
            case R.id.img_show_drawLayout:
                // Tapping the drawer icon stores "1" under isShowReddots and rereads it, so the
                // red dot hides at once and stays hidden on later launches.
                Tools.playSound(R.raw.click);
                SharedPreferencesUtils.setParam(context, "isShowReddots", "1");
                isShowReddots();
                tvCircleGone();
                if (onClickTitleBarListener != null) {
                    onClickTitleBarListener.onClickTitleBar(0, null);
                }
                break;
            case R.id.linear_discovery_title:
                isShowTouTiaoAd();
                code = 5;
                if (Constants.loginSessionKey != null && Constants.loginSessionKey.length() > 0) {
                    // The handler sets the tag: 0 means a countdown is running or the last request
                    // failed, so the tips dialog opens. 1 or no tag means a claim is tried with
                    // get_glob(1), whose reply (what 1) opens the coin dialog. The null check
                    // keeps the int cast from failing before any reply.
                    if (linear_discovery_title.getTag() != null && (int) linear_discovery_title.getTag() == 0) {
                        DiscoveryTipsDialog.getInstance().show(activity.getFragmentManager(), "");
                    } else {
                        linear_discovery_title.setBackground(context.getResources().getDrawable(R.mipmap.anim_discovery1));
                        get_glob(1);
                    }
                } else {
                    // 未登录
                    code = 6;
                }
                if (onClickTitleBarListener != null) {
                    onClickTitleBarListener.onClickTitleBar(code, null);
                }
                Tools.playSound(R.raw.click);
                break;
            case R.id.title_img_report:
                Tools.playSound(R.raw.click);
                Intent intent = new Intent();
                if (pageIndex == 2) {
                    intent.setClass(context, SearchAccountActivity.class);
                    intent.putExtra("from", 0);
                    ((Activity) context).startActivityForResult(intent, 0);
                    if (onClickTitleBarListener != null) {
                        onClickTitleBarListener.onClickTitleBar(3, null);
                    }
                } else if (pageIndex == 1) {
                    tvCircleGone();
                    if (onClickTitleBarListener != null) {
                        // The icon itself is passed so the listener can anchor a popup to it, as
                        // the interface comment describes; on pages other than 1 and 2 the tap
                        // only plays a sound.
                        onClickTitleBarListener.onClickTitleBar(1, imgReport);
                    }
                }
                break;
            case R.id.my_ad_llayout:
                // adurl is filled by the ad-show reply only when zhitouAdShow is "1"; until then
                // the tap does nothing.
                if (null != adurl && !adurl.equals("")) {
                    Uri uri = Uri.parse(adurl);
                    Intent intents = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intents);
                }
                break;
        }
    }

    @Override
    public void onSuccess() {
        // User info is reloaded only after setActivity has been called.
        if (activity != null) {
            refreshUerInfo();
        }
        MyLog.i(TAG, "onSuccess===登录成功");
    }

    /**
     * When the countdown reaches zero, the hour-sign status is fetched again with click 0, so the
     * reply can switch the entry to its animated ready-to-claim state.
     */
    class TimeOverTime implements TimeCountUtil.OverTime {
        @Override
        public void overTiem() {
            get_glob(0);
        }
    }

    /**
     * Static, so every title bar shares it and the latest ad-show reply sets it for all of them.
     */
    private static String adurl = "";

    /**
     * The TreeMap sends parameters in key order. This needs Constants.configUserData to be
     * non-null, and the reply is handled as what 3.
     */
    private void isShowTouTiaoAd() {
        Map<String, String> params = new TreeMap<>();
        params.put("client", "YBJZ-Android");
        params.put("channel", "" + Constants.CHANNEL_NAME);
        params.put("loginSessionKey", Constants.configUserData.getLoginSessionKey());
        params.put("versionNumber", String.valueOf(Constants.appVerCode));
        MyHtttpsUtils.asyncPost30SBKNew("https://api.example/", "V1_Task_News/ToutiaoAdShow", params, handler, 3);

    }

    /**
     * click_sta is both the "click" parameter and the handler's msg.what. 0 is a quiet status
     * refresh; 1 is a user claim that also opens the coin dialog.
     */
    private void get_glob(int click_sta) {
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("deviceUid", Constants.DEVICE_UID);
        params.put("click", "" + click_sta);
        MyHtttpsUtils.asyncPost30SBKNew("https://api.example/", "V1_Task_Test/HourSign", params, handler, click_sta);
    }

    private TimeCountUtil timeCountUtil;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown stopped on detach is fetched again so it resumes from the server state.
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
            timeCountUtil = null;
            // Without a session key the timer is still dropped, but nothing is fetched, so the
            // countdown text stays as it was.
            if ((null != Constants.loginSessionKey) && (Constants.loginSessionKey.length() > 0)) {
                get_glob(0);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is canceled but the field is kept non-null, which is how onAttachedToWindow
        // knows a countdown was cut short and must be fetched again.
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Bound to the main looper, so network callbacks posted from other threads can safely change
     * views here.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                case 1:
                    String isSdk = "";
                    String desc = "";
                    String url = "";
                    String img = "";
                    String tips = "";
                    if (msg.obj != null && msg.obj instanceof
                            WebResult) {
                        WebResult webResult = (WebResult) msg.obj;

                        if (webResult != null && webResult.getStatusCode() == 200) {
                            ApiResultData resultData = Tools.apiResultConvertData(webResult.getResponseString());
                            // Error 500001 hides the discovery entry, and the break leaves the
                            // switch without parsing the coin data.
                            if (resultData != null && resultData.getErrorNo() == 500001) {
                                linear_discovery_title.setVisibility(View.GONE);
                                break;
                            }
                            Gson gson = new Gson();
                            HourCoinentity coinentity = gson.fromJson(resultData.getDataChild(), HourCoinentity.class);
                            // The ad fields are read only when adData is a non-empty JSON object;
                            // otherwise the dialog gets empty strings.
                            if (resultData.getDataAsJsonObject().has("adData") && resultData.getDataAsJsonObject().get("adData").isJsonObject()
                                    && !resultData.getDataAsJsonObject().get("adData").getAsJsonObject().entrySet().isEmpty()) {
                                isSdk = resultData.getDataAsJsonObject().get("adData").getAsJsonObject().get("isSdk").getAsString();
                                desc = resultData.getDataAsJsonObject().get("adData").getAsJsonObject().get("desc").getAsString();
                                url = resultData.getDataAsJsonObject().get("adData").getAsJsonObject().get("url").getAsString();
                                img = resultData.getDataAsJsonObject().get("adData").getAsJsonObject().get("img").getAsString();
                                tips = resultData.getDataAsJsonObject().get("adData").getAsJsonObject().get("tips").getAsString();
                            }
                            if (coinentity != null) {

                                // Only a user-started claim (what 1) shows the coin dialog; a
                                // quiet refresh (what 0) just updates the entry.
                                if (msg.what == 1) {
                                    GoldCoinsDialog.getInstance(isSdk, desc, url, img, tips, coinentity.getData().getCoin(), 1).show(activity.getFragmentManager(), "");
                                }
                                // A remaining time of 0 or less means the reward is ready. The
                                // entry gets a looping animation and tag 1, so the next tap
                                // claims.
                                if (coinentity.getData().getSec() <= 0) {
                                    AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_discovery);
                                    linear_discovery_title.setBackground(animationDrawable);
                                    animationDrawable.setOneShot(false);
                                    animationDrawable.start();
                                    txt_downTime.setGravity(Gravity.CENTER);
                                    txt_downTime.setVisibility(View.GONE);
                                    linear_discovery_title.setTag(1);
                                } else {
                                    // Any running timer is canceled first so only one countdown
                                    // drives txt_downTime. For example, sec 90 gives a 90000 ms
                                    // timer ticking every 1000 ms, and tag 0 makes taps meanwhile
                                    // show the tips dialog.
                                    if (timeCountUtil != null) {
                                        timeCountUtil.cancel();
                                    }
                                    linear_discovery_title.setBackground(activity.getResources().getDrawable(R.drawable.img_downtime));
                                    txt_downTime.setVisibility(View.VISIBLE);
                                    timeCountUtil = new TimeCountUtil(activity, coinentity.getData().getSec() * 1000, 1000L, txt_downTime, 2, "");
                                    timeCountUtil.setOverTime(new TimeOverTime());
                                    timeCountUtil.start();
                                    linear_discovery_title.setTag(0);
                                }
                            }
                        } else {
                            // A non-200 status leaves the entry in the waiting look with tag 0, so
                            // a tap shows the tips dialog instead of trying to claim.
                            linear_discovery_title.setTag(0);
                            linear_discovery_title.setBackground(activity.getResources().getDrawable(R.drawable.img_downtime));
                        }
                    }
                    break;
                case 2:
                    ApiResultData resultData = (ApiResultData) msg.obj;
                    UserInfo userInfo;
                    // The load time is stored in yyyyMMddHHmmss format on every reply, even when
                    // errorNo is not 0.
                    SharedPreferencesUtils.setParam(context, "isloadUserinfo", DateUtils.getSysDate("yyyyMMddHHmmss"));
                    if (resultData.getErrorNo() == 0) {
                        Gson gson = new Gson();
                        // The base UserInfo comes from the "userInfo" key. The bind flags, wallet,
                        // coin info, lead bar, show control, loan and VIP info are then filled
                        // from their sibling keys in the same data object.
                        userInfo = gson.fromJson(resultData.getData().getAsJsonObject().get("userInfo"), new TypeToken<UserInfo>() {
                        }.getType());
                        boolean isBind = resultData.getData().getAsJsonObject().get("isBindMobile").getAsBoolean();
                        userInfo.setBindMobile(isBind);
                        boolean isBindWeiXin = resultData.getData().getAsJsonObject().get("isBindWechat").getAsBoolean();
                        userInfo.setBindWechat(isBindWeiXin);
                        UserInfo.Wallet wallet = gson.fromJson(resultData.getData().getAsJsonObject().get("wallet"), new TypeToken<UserInfo.Wallet>() {
                        }.getType());
                        userInfo.setWallet(wallet);
                        UserInfo.CoinInfo coinInfo = gson.fromJson(resultData.getData().getAsJsonObject().get("coinInfo"), new TypeToken<UserInfo.CoinInfo>() {
                        }.getType());
                        userInfo.setCoinInfo(coinInfo);
                        UserInfo.ShowCtl showCtl = gson.fromJson(resultData.getData().getAsJsonObject().get("showCtl"), new TypeToken<UserInfo.ShowCtl>() {
                        }.getType());
                        UserInfo.Leadbar leadbar = gson.fromJson(resultData.getData().getAsJsonObject().get("leadbar"), new TypeToken<UserInfo.Leadbar>() {
                        }.getType());
                        userInfo.setLeadbar(leadbar);
                        // 加入showtianchuang属性
                        if (showCtl.isShowTianchuang()) {
                            SharedPreferencesUtils.setParam(context, "showTianchuang", showCtl.isShowTianchuang());
                        }
                        userInfo.setShowCtl(showCtl);
                        UserInfo.Loan loan = gson.fromJson(resultData.getData().getAsJsonObject().get("loan"), new TypeToken<UserInfo.Loan>() {
                        }.getType());
                        userInfo.setLoan(loan);
                        if (loan.isShowRedPack()) {
                            SharedPreferencesUtils.setParam(context, "showRedPack", loan.isShowRedPack());
                        }
                        UserInfo.VipInfo vipInfo = gson.fromJson(resultData.getData().getAsJsonObject().get("vipInfo"), new TypeToken<UserInfo.VipInfo>() {
                        }.getType());
                        userInfo.setVipInfo(vipInfo);
                        // openInfo is attached only when it is present and the account is bound to
                        // WeChat; videoInfo only when present.
                        if (resultData.getData().getAsJsonObject().get("openInfo") != null && userInfo.isBindWechat()) {
                            UserInfo.OpenInfo openInfo = gson.fromJson(resultData.getData().getAsJsonObject().get("openInfo"), new TypeToken<UserInfo.OpenInfo>() {
                            }.getType());
                            userInfo.setOpenInfo(openInfo);
                        }
                        if (resultData.getData().getAsJsonObject().get("videoInfo") != null) {
                            UserInfo.VideoInfo videoInfo = gson.fromJson(resultData.getData().getAsJsonObject().get("videoInfo"), new TypeToken<UserInfo.VideoInfo>() {
                            }.getType());
                            userInfo.setVideoInfo(videoInfo);
                        }
                        setUserInfo(context, userInfo);
                        MyLog.i(TAG, "签到状态" + coinInfo.getStatus() +
                                "今日金币" + coinInfo.getSign_coin() +
                                "明日金币" + coinInfo.getCoin_tomorrow());
                    }
                    break;
                // The whole ad entity is cached under AdInfor. zhitouAdShow "1" sets the shared
                // link and loads its image into my_ad, and a toutiaoAdShow other than "1" hides
                // the ad row.
                case 3:
                    if (msg.obj != null && msg.obj instanceof
                            WebResult) {
                        WebResult webResults = (WebResult) msg.obj;
                        if (webResults != null && webResults.getStatusCode() == 200) {
                            ApiResultData resultDatas = Tools.apiResultConvertData(webResults.getResponseString());
                            Gson gson = new Gson();
                            if (resultDatas.getDataChild() != null) {
                                TouTiaoAdShowEntity touTiaoAdShowEntity = gson.fromJson(resultDatas.getDataChild(), TouTiaoAdShowEntity.class);
                                if (touTiaoAdShowEntity != null) {
                                    SharedPreferencesUtils.putObject(context, "AdInfor", touTiaoAdShowEntity);
                                    if (touTiaoAdShowEntity.getZhitouAdShow().equals("1")) {
                                        adurl = touTiaoAdShowEntity.getZhitouContent().getUrl();
                                        ImageLoader.getInstance().displayImage(touTiaoAdShowEntity.getZhitouContent().getImg(), my_ad);
                                    }
                                    if (!touTiaoAdShowEntity.getToutiaoAdShow().equals("1")) {
                                        my_ad_llayout.setVisibility(GONE);
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };

    ConfigUtils configUtils = ConfigUtils.getInstance();

    /**
     * The first call ever sends check=1 and saves login_check=1 in preferences; every later call
     * sends check=0. The reply is posted to the handler as what 2, so parsing and config updates
     * run on the main thread.
     */
    private void refreshUerInfo() {
        Map<String, String> params = new Hashtable<>();
        int check = (int) SharedPreferencesUtils.getParam(App.getContext(), "login_check", 0);
        if (check == 1) {
            params.put("check", "0");
        } else {
            params.put("check", "1");
            SharedPreferencesUtils.setParam(App.getContext(), "login_check", 1);
        }
        params.put("channel", Constants.CHANNEL_NAME);
        params.put("client", "Android");
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("getTodayCoin", "1");
        params.put("gift", "1");
        params.put("wallet", "1");
        HttpUtils.initNew(null, "c=Default&a=GetUserData").setParams(params).asyncPost(new HttpCallBackListener() {
            @Override
            public void CallBack(int code, ApiResultData resultData) {
                Message message = handler.obtainMessage();
                message.what = 2;
                message.obj = resultData;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Copies the server user into the shared config and saves it with saveUserConfig. firstAdd is
     * set only while it is still 0, so it keeps the first time this ran. Login alert is turned on
     * and the download status is cleared on every call.
     */
    public void setUserInfo(Context context, UserInfo userInfo) {
        Constants.configUserData.setLastPhoneNumber(userInfo.getMobile());
        Constants.configUserData.setLoginDownloadStatus(false);
        Constants.configUserData.setUserId(userInfo.getUser_id());
        Constants.configUserData.setLastLoginUserId(userInfo.getUser_id());
        if (Constants.configUserData.getFirstAdd() == 0) {
            Constants.configUserData.setFirstAdd(System.currentTimeMillis());
        }
        Constants.configUserData.setLoginAlert(true);
        Constants.configUserData.setLoginSessionKey(Constants.loginSessionKey);
        Constants.configUserData.setUserInfo(userInfo);
        configUtils.saveUserConfig();
        Message msg = handler.obtainMessage();
        msg.arg1 = 1;
        handler.sendMessage(msg);
    }

    private void initTTAdSdk() {
    }
}
