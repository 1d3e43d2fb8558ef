/*
 * Drives the home screen of a bookkeeping app: the current month's bills are read from the local
 * database through a cursor loader, grouped by day with per-day and per-month totals, and shown in
 * a list that supports inline editing of remark, money, date and category. The bottom tabs swap
 * that inline list against Chart, Discovery and Mine fragments, and a side drawer lists the
 * account books and lets the user switch, rename, add or delete them. A splash ad, login prompts,
 * sync with the server, an update check, location logging and promotional banners are started from
 * the lifecycle methods. Network callbacks do not touch views directly; they post to the
 * main-looper `handler`, which acts on `msg.what` and then on `msg.arg1`. Most of the state is
 * shared through mutable fields (`date`, `datas`, `editADD`, `now`, `bookData`) and the static
 * `Constants` and `Bimp.tempSelectBitmap`.
 */
package com.elvotix.onestrokecharge.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.bean.ImageItem;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.ad.ADMobiSDKUtils;
import com.elvotix.onestrokecharge.adapters.AccountAdapter;
import com.elvotix.onestrokecharge.adapters.MyAccountBooksAdapter;
import com.elvotix.onestrokecharge.customerview.BudgetView;
import com.elvotix.onestrokecharge.customerview.MyButton;
import com.elvotix.onestrokecharge.customerview.MyEditDialog;
import com.elvotix.onestrokecharge.customerview.MyKeyBoard;
import com.elvotix.onestrokecharge.customerview.MyTitleBar;
import com.elvotix.onestrokecharge.customerview.ShareDialog;
import com.elvotix.onestrokecharge.customerview.dialog.GlodDownDialog;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.customerview.dialog.MyDatePickerDialog;
import com.elvotix.onestrokecharge.databinding.ActivityMain2Binding;
import com.elvotix.onestrokecharge.entitys.AccountAssetsEntitys;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.entitys.AccountMonthData;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.BookData;
import com.elvotix.onestrokecharge.entitys.BudgetDataNew;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.DiscoveryBean;
import com.elvotix.onestrokecharge.entitys.LocationData;
import com.elvotix.onestrokecharge.entitys.ReadPacketEntity;
import com.elvotix.onestrokecharge.entitys.TouTiaoAdShowEntity;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.entitys.WebviewInfo;
import com.elvotix.onestrokecharge.fragments.BaseFragment;
import com.elvotix.onestrokecharge.fragments.Chart;
import com.elvotix.onestrokecharge.fragments.Discovery;
import com.elvotix.onestrokecharge.fragments.Mine;
import com.elvotix.onestrokecharge.group.activitys.GroupMainActivity;
import com.elvotix.onestrokecharge.listeners.CallBackEditBooksListener;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.ClickDiscoverListener;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.elvotix.onestrokecharge.listeners.IndexChangeListener;
import com.elvotix.onestrokecharge.listeners.LoginResultListener;
import com.elvotix.onestrokecharge.services.UpdateService;
import com.elvotix.onestrokecharge.tools.pickImg.Bimp;
import com.elvotix.onestrokecharge.tools.pickImg.ImagePickerHelper;
import com.elvotix.onestrokecharge.tools.pickImg.MyImageItem;
import com.elvotix.onestrokecharge.tools.yidongLogin.YidongLoginHelper;
import com.elvotix.onestrokecharge.utils.BootLoad;
import com.elvotix.onestrokecharge.utils.Command;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.ConfigUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.DateUtils;
import com.elvotix.onestrokecharge.utils.ForcedUpdateNetWork;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.IntentManager;
import com.elvotix.onestrokecharge.utils.LocationUtils;
import com.elvotix.onestrokecharge.utils.LogUtils;
import com.elvotix.onestrokecharge.utils.LoginUtils;
import com.elvotix.onestrokecharge.utils.MyHtttpsUtils;
import com.elvotix.onestrokecharge.utils.MyLog;
import com.elvotix.onestrokecharge.utils.SharePrefUtil;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.UploadImg;
import com.elvotix.onestrokecharge.utils.UserSettingHelper;
import com.elvotix.onestrokecharge.utils.Utils;
import com.elvotix.onestrokecharge.view.Drop_downMenuPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The implemented interfaces route callbacks from the book adapter in the drawer, the title bar,
 * the drop-down menu, the edit keyboard's photo button, plain view clicks, the login screen and
 * the forced-update check back into this activity.
 */
public class MainActivity extends WebviewBaseActivity implements MyAccountBooksAdapter.OnClickListenerAccountBook, MyTitleBar.OnClickTitleBarListener, Drop_downMenuPopWindow.MyOnclickListener, MyKeyBoard.OnClickTakePhoto, View.OnClickListener, LoginResultListener, ForcedUpdateNetWork.OnShowShopTabListener {

    private static final String TAG = "MainActivity";
    /**
     * Page numbers passed to changeFragment and kept in pageIndex. PAGE_ACCOUNT is not a fragment:
     * it is the inline bill list, so changeFragment handles it separately from the other three.
     */
    public static final int PAGE_ACCOUNT = 1;
    public static final int PAGE_CHART = 2;
    public static final int PAGE_DISCOVERY = 3;
    public static final int PAGE_SETTING = 4;
    /**
     * Request codes for startActivityForResult. onActivityResult branches on these values, so two
     * screens that share a code also share the same handling of their result.
     */
    public static final int CODE_DATEPICK = 1;
    public static final int CODE_LOGIN = 3;
    public static final int CODE_ADD = 2;


    public static final int CODE_SETTING_VERSION = 7;
    public static final int CODE_PASSWORD = 5;
    public static final int CODE_TYPE_MANAGER = 6;
    public static final int CODE_DETAIL = 8;
    public static final int CODE_OPEN_REPORT = 105;
    public static final int CODE_OPEN_GROUP = 106;
    public static final int CODE_OPEN_CANLENDAR = 107;
    public static final int CODE_OPEN_USERINFO = 108;
    public static final int CODE_BUDGETSET = 109;
    public static final int Keyboard_add_account = 111;
    public static final int CODE_CalendarActivity = 110;


    /**
     * Used both as the storage-permission request code (from checkUpdateApp and takePhoto) and as
     * a request code in onActivityResult; a granted permission under this code leads only to
     * checkUpdateApp.
     */
    public static final int CODE_PERMISSIONS_SD = 101;
    public static final int CODE_CHART_SEARCH = 101;
    public static final int CODE_DISCOVERY_OPEN_WEBPAGE = 102;
    public static final int CODE_REQUEST_PERMISS = 103;
    public static final int CODE_OPEN_ADVANCED = 104;
    /**
     * Set to true by every onActivityResult and cleared by the next showPassword call in onResume,
     * so coming back from a child screen does not open the lock screen.
     */
    public static boolean isActivityReturn = false; // 是否是Activity返回

    /**
     * These two views are static so that the static uiHandler can reach them; they are assigned in
     * initView, so uiHandler must not get a message before this activity has been created.
     */
    private static MyButton mybtn_discovery;
    private static ImageView red_dot_discovery;

    // 根据商城开关切换“发现”标签
    public static Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (Constants.leduiStore == 0) {
                mybtn_discovery.setView(R.drawable.icon_find, R.drawable.icon_find1, "发现");
            } else {
                red_dot_discovery.setVisibility(View.GONE);
                mybtn_discovery.setView(R.drawable.shop_false, R.drawable.shop_true, "商城");
            }
        }
    };

    AccountAdapter accountDetailAdapter;
    Activity activity;
    private View activityRootView;
    private ConfigUtils configUtils;
    Context context;
    private ActionBarDrawerToggle drawerToggle;
    AccountDetailData editADD;
    View editText;
    private FragmentManager fm;
    private ForcedUpdateNetWork forcedUpdateNetWork;
    private Chart fragment_chart;
    private Discovery fragment_discovery;
    private Mine fragment_my;
    private ImageView img_userHead1;
    LinearLayout ll_datePick;
    ListView lvAccount;
    ActivityMain2Binding main2Binding;
    private View mainAccount;
    private MyButton mybtn_account;
    private MyButton mybtn_charts;
    private MyButton mybtn_setting;
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    TextView tvTitleBalance;
    TextView txt_balance;
    TextView txt_income;
    TextView txt_mooth;
    TextView txt_pay;
    TextView txt_year;
    private LogUtils logTabs = new LogUtils();
    private CommandUtils commandUtils = new CommandUtils();
    private LogUtils billDetailPageLogutils = new LogUtils();
    /**
     * Last page passed to changeFragment; the global layout listener detects the soft keyboard
     * only while this equals PAGE_ACCOUNT.
     */
    int pageIndex = 0;
    /**
     * Becomes 1 once the splash has been dismissed by a timer or by handler cases 7 and 8, and
     * each of those paths calls checkUpdateApp only while it is still 0, so the update check
     * starts at most once.
     */
    private int isClosed = 0;
    /**
     * Read from the launching intent; the value 1 skips all of the splash and ad handling in
     * onCreate.
     */
    private int fromPage = -1;
    LoginNewActivity loginNewActivity = new LoginNewActivity();
    /**
     * Flat list shared with accountDetailAdapter: each day starts with a title row carrying that
     * day's totals, followed by that day's bills. refreshData(Cursor) clears and refills it in
     * place.
     */
    List<AccountDetailData> datas = new ArrayList<>();
    ADMobiSDKUtils adMobiSDKUtils = new ADMobiSDKUtils();
    /**
     * Row view of the bill being edited, kept so closeEdit can show its remark text again.
     */
    View selectView = null;


    private FrameLayout.LayoutParams layoutParams;
    private LinearLayout main_ll_content;
    /**
     * Red-packet popup built by handler case 1; cases 7 and 8 show it again once the splash is
     * gone.
     */
    private Dialog dialog;

    private LinearLayout ll_search;
    private LinearLayout llayout_today_hot;
    private TextView txtContent;
    private ImageView img_close_today_hot;
    private LinearLayout llayout_month_account_in;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main2;
    }

    @Override
    protected void readIntent() {

    }

    @Override
    protected void initControls(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onShowLoadingDialog() {

    }

    @Override
    public void onShowLoadingDialog(String msg) {

    }

    /**
     * Last measured gap in pixels between the display height and the bottom of the visible window
     * frame; the layout listener acts only when this value changes.
     */
    int heightDiff;

    /**
     * Called without a null check from the drawer's edit button and from onDrawerClosed, so a
     * listener must be registered through setEditBookClick before either can run.
     */
    public CallBackEditBooksListener editBookClick;


    public void setEditBookClick(CallBackEditBooksListener editBookClick) {
        this.editBookClick = editBookClick;
    }

    /**
     * Static, so one registration serves every instance; it is called when the Discovery tab is
     * opened.
     */
    private static ClickDiscoverListener clickDiscoverListener;

    public void setClickDiscoverListener(ClickDiscoverListener callBackClickDiscoverListener) {
        clickDiscoverListener = callBackClickDiscoverListener;
    }

    /**
     * Static; onSuccess forwards the login result to it when one is registered.
     */
    private static LoginResultListener loginResultListener;

    public void setLoginResultListener(LoginResultListener listener) {
        loginResultListener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logUtils.setController("HomePage");
        logTabs.setController("TabController");
        activity = this;
        // A non-null bundle means the activity is being recreated, possibly in a new process, so
        // BootLoad rebuilds the shared start-up state before anything reads Constants.
        if (savedInstanceState != null) {
            BootLoad bootLoad = BootLoad.getInstance(this);
            bootLoad.Boot();
        }
        configUtils = ConfigUtils.getInstance();
        // Clears the light-status-bar bit so the status bar icons draw in their light form on API
        // 23 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final int flag = getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
        // Guarantees at least one account book, because the bill list, the drawer and the title
        // bar all assume a selected book.
        if (dbUtils.isExistBook() == 0) {
            dbUtils.createDefaultBook();
        }


        main2Binding = DataBindingUtil.setContentView(this, R.layout.activity_main2);
        forcedUpdateNetWork = new ForcedUpdateNetWork(MainActivity.this);
        forcedUpdateNetWork.setOnShowShopTabListener(MainActivity.this);
        rootView = main2Binding.getRoot();
        context = rootView.getContext();
        // The numeric keyboard stays hidden until a money edit opens it in openEdit.
        main2Binding.mainKeyboard.setVisibility(View.GONE);
        main2Binding.mainTitleBar.setActivity(MainActivity.this);


        fm = getFragmentManager();
        fm.beginTransaction();
        //fragment
        fragment_chart = new Chart();
        fragment_my = new Mine();
        fragment_discovery = new Discovery();
        // The Discovery fragment gets a web page descriptor whose URL is the HTML resource base
        // plus the query `?action=index`.
        Bundle bundle = new Bundle();
        WebviewInfo webviewInfo = new WebviewInfo();
        webviewInfo.setTitle("发现");
        webviewInfo.setUrl(IntentManager.getHtmlResUrlByType() + "?action=index");
        bundle.putSerializable("webview_info", webviewInfo);
        fragment_discovery.setArguments(bundle);
        // After recreation the fragment manager has already re-added the last fragment; taking it
        // as `now` lets switchContent hide it instead of adding a second copy.
        if (savedInstanceState != null) {
            try {
                now = (BaseFragment) fm.findFragmentById(R.id.main_fragmentPanel);
            } catch (Exception e) {
            }
        }
        initView();
        if (getIntent().hasExtra("fromPage")) {
            fromPage = getIntent().getIntExtra("fromPage", -1);
        }
        // Splash handling when not skipped by fromPage 1. Not logged in with a config: a user who
        // has tried the app sees the ad and a 6-second timer; otherwise the splash is hidden at
        // once so showLogin can open login. Logged in, or no config: a VIP goes straight to the
        // content, anyone else gets the ad, and in both cases the 6-second timer runs.
        if (fromPage != 1) {
            if (Constants.configUserData != null && Constants.loginSessionKey.length() == 0) {
                if (Constants.configUserData.isTry()) {
                    setAd();
                    // Fallback that hides the splash after 6 seconds even if the ad never reports
                    // back; isClosed makes sure that only the first of this timer and handler
                    // cases 7 and 8 starts the update check.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ll_splash.setVisibility(View.GONE);
                            drawerLayout.setVisibility(View.VISIBLE);
                            if (isClosed != 1) {
                                checkUpdateApp();
                            }
                            isClosed = 1;
                        }
                    }, 6 * 1000);
                } else {
                    ll_splash.setVisibility(View.GONE);
                    drawerLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (Constants.configUserData != null && Constants.configUserData.getUserInfo() != null
                        && Constants.configUserData.getUserInfo().getVipInfo() != null
                        && Constants.configUserData.getUserInfo().getVipInfo().getIsVip().equals("1")) {
                    ll_splash.setVisibility(View.GONE);
                    drawerLayout.setVisibility(View.VISIBLE);
                } else {
                    setAd();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_splash.setVisibility(View.GONE);
                        drawerLayout.setVisibility(View.VISIBLE);
                        if (isClosed != 1) {
                            checkUpdateApp();
                        }
                        isClosed = 1;
                    }
                }, 6 * 1000);
            }
        }
        //底部tab
        mybtn_account.setView(R.drawable.icon_account, R.drawable.icon_account1, "明细");
        mybtn_charts.setView(R.drawable.icon_report, R.drawable.icon_report1, "报表");
        if (Constants.leduiStore == 0) {
            mybtn_discovery.setView(R.drawable.icon_find, R.drawable.icon_find1, "发现");
        } else {
            mybtn_discovery.setView(R.drawable.shop_false, R.drawable.shop_true, "商城");
        }

        // Both stored flags must be true for the red "mine" icon and the time-limited image to
        // show; showTianchuangReadpack sets both back to false after its popup.
        boolean showTianchuang = (Boolean) SharedPreferencesUtils.getParam(context, "showTianchuang", false);
        boolean showRedPack = (Boolean) SharedPreferencesUtils.getParam(context, "showRedPack", false);
        if (showTianchuang && showRedPack) {
            // 天窗
            mybtn_setting.setView(R.mipmap.my_bar_red, R.drawable.icon_my1, "我的");
            time_limited_peck.setVisibility(View.VISIBLE);
        } else {
            mybtn_setting.setView(R.drawable.icon_my, R.drawable.icon_my1, "我的");
            time_limited_peck.setVisibility(View.GONE);
        }
        // Listeners are attached after initView because every one of them targets a view found
        // there.
        setClickListener();
        DBUtils.openDb(MainActivity.this);
        // The app always opens on the bill list; this also runs the first refreshData.
        changeFragment(1);
        getLocation();
        PushAgent.getInstance(App.getContext()).onAppStart();
        showLogin();
        setInAppMessage();
        setLoginCallback();
        // Only one start-up alert is chosen, depending on which extra the launching intent
        // carries.
        AlertManger();
        Tools.sendToken();
        main2Binding.mainTitleBar.setOnClickTitleBarListener(this);
        initDrawlayout();
        if (getIntent().hasExtra("fromPage")) {
            fromPage = getIntent().getIntExtra("fromPage", -1);
        }
        showDrawerLayoutData();
        // Allows handler case 1 to show the red-packet popup; closing that popup with its X sets
        // this back to false for the rest of this activity's life.
        isShowReadPacketDialog = true;
        // A logged-in user pulls all data of the current book as soon as the screen is built.
        if (Constants.loginSessionKey.length() > 0) {
            SyncUtils.getInstance().getAllDataWithBook(null);
        }
        loginNewActivity.setLoginResultListener(this);
    }

    /**
     * 网络同步停止刷新
     */
    private void stopRefresh() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The callback is stored in the shared Constants, so other screens can make the home title bar
     * redraw itself after a login.
     */
    void setLoginCallback() {
        Constants.mainLoginCallback = new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                main2Binding.mainTitleBar.setPageView();
            }
        };
    }

    /**
     * Priority order: a push-notification payload first, then an "openAlert" extra, and only when
     * neither is present the share prompt; at most one of the three runs per launch.
     */
    void AlertManger() {
        if (getIntent().hasExtra("NotifyMsg")) {
            hasIntentOpen();
        } else if (getIntent().hasExtra("openAlert")) {
            openAlert();
        } else {
            guideShared();
        }
    }

    /**
     * Three values are recognised: "invalid" asks the user to log in again, "alertCate" explains
     * renamed categories, and "alertPraise" offers to open the app store; any other value does
     * nothing.
     */
    void openAlert() {
        String openAlert = getIntent().getStringExtra("openAlert");
        if (openAlert != null) {
            if (openAlert.equals("invalid")) {
                String msg = getString(R.string.login_error);
                MyAlertDialog.getInstance(2, "提示", msg, new MyAlertDialog.AlertClickListener() {
                    @Override
                    public void OnClick(Dialog dialog, boolean isChecked, String res) {
                        Tools.sendLog(rootView.getContext(), "MainActivity", "ReLogin", "OK");
                        openLogin("Lose ReLogin", "loseReLogin");
                    }
                }, null).show(getFragmentManager(), "");
            } else if (openAlert.equals("alertCate")) {
                categoryBugAlert();
            } else if (openAlert.equals("alertPraise")) {
                MyAlertDialog.getInstance(7, "", "", new MyAlertDialog.AlertClickListener() {
                    @Override
                    public void OnClick(Dialog dialog, boolean isChecked, String res) {
                        showMarket();
                    }
                }, null).show(getFragmentManager(), "");
            }
        }
    }

    /**
     * Shows the push library's in-app card message for the label "main"; the close callback does
     * nothing.
     */
    void setInAppMessage() {
        InAppMessageManager inAppMessageManager = InAppMessageManager.getInstance(this);
        //显示卡片消息
        inAppMessageManager.showCardMessage(this, "main", new IUmengInAppMsgCloseCallback() {
            @Override
            public void onColse() {

            }
        });

    }

    /**
     * The extra holds a push message as JSON; the click is reported for tracking, and only
     * messages whose after_open is "go_url" open the browser, with the optional navigationTitle as
     * the page title. Malformed JSON is printed and otherwise ignored.
     */
    void hasIntentOpen() {

        String notifyMsg = getIntent().getStringExtra("NotifyMsg");
        if (notifyMsg != null && !notifyMsg.equals("")) {
            try {
                UMessage msg = new UMessage(new JSONObject(notifyMsg));
                UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                if (msg.after_open.equals("go_url")) {
                    Intent intentOpen = new Intent();
                    intentOpen.setClass(this, WebBrowser.class);
                    intentOpen.putExtra("isWithParam", true);
                    intentOpen.putExtra("page", msg.url);
                    if (msg.extra != null && msg.extra.containsKey("navigationTitle"))
                        intentOpen.putExtra("title", msg.extra.get("navigationTitle"));
                    startActivityForResult(intentOpen, CODE_DISCOVERY_OPEN_WEBPAGE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * A user with a config who is not logged in and has never tried the app gets the login screen
     * with type 2. Every other case marks the config as tried; when configUserData is null that
     * call throws and the catch swallows it.
     */
    void showLogin() {
        try {
            if (Constants.configUserData != null && Constants.loginSessionKey.length() == 0) {
                boolean tryed = Constants.configUserData.isTry();
                if (!tryed) {
                    openLogin("FirstStart", 2, "login");
                }
            } else {
                Constants.configUserData.setTry(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Plain add: expense side, no preset date, not opened from the header.
     */
    void openAdd() {
        openAdd(0, null, false);
    }

    void openAdd(int[] date) {
        openAdd(0, date, false);
    }

    /**
     * When the current book's permission value is 1 only a toast is shown; otherwise AddActivity
     * opens with the income/expense side, the optional header flag and the optional date, and its
     * result comes back under CODE_ADD.
     */
    void openAdd(int payOrIn, int[] date, boolean isHead) {
        if (Integer.parseInt(dbUtils.queryUserInfopermission()) == 1) {
            centerToast("管理员关闭了成员记账功能");
        } else {
            Tools.sendClickLog(rootView.getContext(), "MainActivity", "Add");
            Intent intent = new Intent();
            intent.setClass(rootView.getContext(), AddActivity.class);
            intent.putExtra("payOrIn", payOrIn);
            if (isHead) {
                intent.putExtra("from", AddActivity.FROM_HEAD);
            }
            if (date != null) {
                intent.putExtra("date", date);
            }
            startActivityForResult(intent, CODE_ADD);
            Tools.playSound(R.raw.swoosh1);
        }

    }

    /**
     * Share prompt for users who are not logged in. The first call only stores the current time;
     * an interval of 0 turns the prompt off. The dialog shows when the status is below 2, the text
     * is non-empty and at least `guideSharedInterval` whole days have passed; showing it stores
     * the time again. The finally block saves the user config on every path, including the early
     * returns and swallowed exceptions.
     */
    void guideShared() {

        try {
            long lastGuideShared = Constants.configUserData.getLastGuideShared();
            if (lastGuideShared == 0) {
                Constants.configUserData.setLastGuideShared(System.currentTimeMillis());
                return;
            }
            String guideSharedText = Constants.configBootData.getGuideSharedText();
            int guideSharedStatus = Constants.configBootData.getGuideSharedStatus();
            int guideSharedInterval = Constants.configBootData.getGuideSharedInterval();
            if (guideSharedInterval == 0) {
                return;
            }
            // Elapsed milliseconds are truncated to whole days: 36 hours is 129,600,000 ms,
            // 129,600 s, 36 h and finally 1 day, so with an interval of 2 the prompt waits another
            // 12 hours.
            int day = (int) (((System.currentTimeMillis() - lastGuideShared) / 1000) / 3600 / 24);
            if (guideSharedStatus < 2) {
                if (guideSharedText.length() != 0) {
                    if (day >= guideSharedInterval && Constants.loginSessionKey.length() == 0) {
                        Constants.configUserData.setLastGuideShared(System.currentTimeMillis());
                        MyAlertDialog.getInstance(6, "分享", guideSharedText, new MyAlertDialog.AlertClickListener() {
                            @Override
                            public void OnClick(Dialog dialog, boolean isChecked, String res) {
                                ShareDialog.getInstance(activity).show(getFragmentManager(), "share");
                            }
                        }, null).show(getFragmentManager(), "");
                    }
                }
            }

        } catch (Exception e1) {

        } finally {
            configUtils.saveUserConfig();
        }
    }

    /**
     * Every result first marks the return for showPassword and takes the list out of its cell-edit
     * mode. The request codes are then checked in one else-if chain; the new-book branch and the
     * image-picker branch are separate ifs and are tested for every result after that chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isActivityReturn = true;
        accountDetailAdapter.setType(-1);
        if (requestCode == CODE_DATEPICK) {
            if (data != null) {
                date = data.getIntArrayExtra("date");
                setDate();
                refreshData();
            }
        } else if (requestCode == CODE_ADD && resultCode == 1) {
            AccountDetailData add = data.getParcelableExtra("data");
            if (add != null) {
                SyncUtils.getInstance().postAll(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {

                        if (code == 1) {
                            getGoldDown();
                        }
                    }
                });
                date = add.getDate();
                setDate();
                Constants.configUserData.setPayType(add.getPayType());
                changeFragment(1);
                firstAdd();
                BudgetView.refreshConsumption();
                BudgetDataNew budgetData = null;
                try {
                    if (Constants.configUserData != null && Constants.configUserData.getBudgetData() != null && !Constants.configUserData.getBudgetData().equals("")) {
                        budgetData = Constants.configUserData.getBudgetData();
                    } else {
                        budgetData = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // No budget, or a budget of zero, ends the handling here, so the over-budget alert
                // below never runs for such books.
                if (budgetData == null) return;
                if (budgetData.getBudgetMoney() == 0 || budgetData.getBudgetMoney() == 0.0 || budgetData.getBudgetMoney() == 0.00) {
                    return;
                }

                if (Constants.configUserData.getNextBudgetAlertTimeMap().containsKey(Constants.configUserData.getSelectBookData().getId())) {
                    long NextAlertTime = Constants.configUserData.getNextBudgetAlertTimeMap().get(Constants.configUserData.getSelectBookData().getId());
                }
                BudgetView.refreshConsumption();
                // When the over-budget setting is 2 and this month's consumption passes the
                // budget, the next alert time is recorded. The dialog is shown only while the
                // stored "budgetOut" flag is still "0", and the flag is then set to "1", so a
                // budget of 1000 with consumption of 1000.5 shows it once and later bills do not.
                if (budgetData.getBugetOverRemain() == 2) {
                    if (BudgetView.getConsumption() > budgetData.getBudgetMoney()) {
                        BudgetView.setNextAlertTime();
                        String buggetOut = (String) SharedPreferencesUtils.getParam(this, "budgetOut", "0");
                        if (buggetOut.equals("0")) {
                            MyAlertDialog.getInstance(11, "", "", null, null).show(getFragmentManager(), "");
                        }
                        SharedPreferencesUtils.setParam(this, "budgetOut", "1");
                    }
                }
            }
        } else if (requestCode == CODE_DETAIL && resultCode == 1) {
            refreshData();
        } else if (requestCode == CODE_DETAIL && resultCode == 2) {
            refreshData();
        } else if (requestCode == CODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                Constants.configUserData.setTry(true);
                configUtils.saveUserConfig();

            } else if (resultCode == 101) {
                categoryBugAlert();
            }
            dbUtils.changeSelectBook();
            queryBookData();
            refreshData();
            main2Binding.mainTitleBar.refreshMainTitle();
        } else if (requestCode == CODE_OPEN_USERINFO && resultCode == 2) {
            openLogin("Logout", 2, "login");
        } else if (requestCode == CODE_PERMISSIONS_SD && resultCode == 1) {
        } else if (requestCode == CODE_PASSWORD && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == CODE_DISCOVERY_OPEN_WEBPAGE && resultCode != 0) {
            refreshData();
            if (resultCode == 101) {
                categoryBugAlert();
            }
        } else if (requestCode == CODE_OPEN_CANLENDAR && resultCode == 1) {
            if (data.hasExtra("date")) {
                int[] date_calendar = data.getIntArrayExtra("date");
                openAdd(date_calendar);
            }
        } else if (requestCode == Keyboard_add_account) {
            main2Binding.mainKeyboard.openPayType();
        }

        // A new or edited book becomes the selected one: the drawer closes, the book list, the
        // bill list and the categories are reloaded and the book grid scrolls to the top. Only the
        // bookId extra is used; the other extras are read but not used.
        if (requestCode == Command.jumpAddBookAccountActivity && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String bookname = bundle.getString("bookname");
            int bookType = data.getIntExtra("bookType", -1);
            String editType = data.getStringExtra("activityType");
            String accountBookTypeNme = data.getStringExtra("accountBookTypeName");
            String id = data.getStringExtra("bookId");
            dbUtils.changeSelectBook(id);
            drawerLayout.closeDrawer(drawerMainContent);
            queryBookData();
            changeFragment(1);
            Tools.loadDataBseCategory();
            if (rv_account_book != null) {
                rv_account_book.scrollToPosition(0);
            }
        }
        // 调用图片选择
        if (requestCode == 0 && resultCode == 1004) {
            if (data != null && requestCode == 0) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                for (int i = 0; i < images.size(); i++) {
                    ImageItem item = images.get(i);
                    String imagePath = item.path;
                    if (imagePath != null) {
                        File file = new File(imagePath);
                        imagePath = file.getAbsolutePath();
                        MyImageItem myImageItem = new MyImageItem();
                        myImageItem.setImgtype(false);
                        myImageItem.setImagePath(imagePath);
                        Bimp.tempSelectBitmap.add(myImageItem);
                    }

                }
            } else {
                Toast.makeText(this, "未选择图片", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int grant = PackageManager.PERMISSION_GRANTED;
        for (int grantResult : grantResults) {
            if (grant != grantResult) {
                grant = grantResult;
                break;
            }
        }
        // The location permission result is only logged.
        if (requestCode == CODE_REQUEST_PERMISS) {
            if (grant == PackageManager.PERMISSION_GRANTED) {
                Tools.sendLog(this, "Permission", "Location", "Granted");
            } else {
                Tools.sendLog(this, "Permission", "Location", "Rejective");
            }
        } else if (requestCode == CODE_PERMISSIONS_SD && grant == PackageManager.PERMISSION_GRANTED) {
            if (isClosed != 1) {
                checkUpdateApp();
            }
        }
    }

    /**
     * The confirm button opens category management, and its result comes back under
     * CODE_TYPE_MANAGER.
     */
    void categoryBugAlert() {
        String msg = "部分自定义分类未能上传，已被命名为“未定义”，您可到类别管理中修改。";
        MyAlertDialog.getInstance(2, "提示", msg,
                new MyAlertDialog.AlertClickListener() {
                    @Override
                    public void OnClick(Dialog dialog, boolean isChecked, String res) {
                        Intent intent = putIntent("HomePage", "alert/weidingyi");
                        intent.setClass(rootView.getContext(), TypeManager.class);
                        intent.putExtra("from", "PremiumSettingsCategorySettings");
                        startActivityForResult(intent, CODE_TYPE_MANAGER);

                    }
                }, null).show(getFragmentManager(), "");
    }

    public void showMarket() {
        try {
            if (Build.BRAND.equals("samsung")) {
                Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + rootView.getContext().getPackageName());
                Intent goToMarket = new Intent();
                goToMarket.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                goToMarket.setData(uri);
                startActivityForResult(goToMarket, 0);
            } else if (hasAnyMarketInstalled()) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent marketIntent = new Intent("android.intent.action.VIEW");
                marketIntent.setData(uri);
                startActivityForResult(marketIntent, 0);
            } else {
                Toast.makeText(this, "您没有安装应用市场", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean hasAnyMarketInstalled() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=android.browser"));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (list.size() == 0) ? false : true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Saving today's date in "tipsCloseTime" makes showTips and todayHot hide the tip bar
            // and the hot-news bar for the rest of the day.
            case R.id.img_close_today_hot:
                SharePrefUtil.saveString(this, "tipsCloseTime", DateUtils.getSysDate());
                llayout_today_hot.setVisibility(View.GONE);
                break;
            // A tap on the tip bar hides it for the day and then acts on the server's leadbar
            // action: "bindWechat" binds WeChat and reloads the user info on success, "subscribe"
            // opens the about page, and a user who is not logged in is sent to login.
            case R.id.relativel_Tips:
                SharePrefUtil.saveString(this, "tipsCloseTime", DateUtils.getSysDate());
                if (Constants.loginSessionKey != null && Constants.loginSessionKey.length() > 0) {
                    if (Constants.configUserData != null && Constants.configUserData.getUserInfo() != null && Constants.configUserData.getUserInfo().getLeadbar() != null) {
                        if (Constants.configUserData.getUserInfo().getLeadbar().getaction().equals("bindWechat")) {
                            if (Tools.isWeixinAvilible(this)) {
                                LoginUtils loginUtils = new LoginUtils();
                                loginUtils.bindWechat(MainActivity.this, new CallBackListener() {
                                    @Override
                                    public void CallBack(int code, Object object) {
                                        if (code == 0) {
                                            getUserInfo();
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
                            }
                        } else if (Constants.configUserData.getUserInfo().getLeadbar().getaction().equals("subscribe")) {
                            intent = new Intent();
                            intent.setClass(rootView.getContext(), AboutActivity.class);
                            startActivityForResult(intent, CODE_SETTING_VERSION);
                        }
                    }
                } else {
                    openLogin("leadbar", 0, "HomeLogin");
                }
                break;
            // Closing the tip counts the close; showTips stops showing the bar once this count
            // reaches the server's showNum.
            case R.id.img_close_tips:
                relativel_Tips.setVisibility(View.GONE);
                SharePrefUtil.saveInt(this, "tipsCloseNum", SharePrefUtil.getInt(this, "tipsCloseNum", 0) + 1);
                SharePrefUtil.saveString(this, "tipsCloseTime", DateUtils.getSysDate());
                break;
            // Links tagged with hotUpdataStatus=1 are rewritten to the local HTML page. For
            // "…/page/a/b/?x=1?hotUpdataStatus=1" the tag is cut off, the path after "page/" up to
            // "/?" becomes "a_b", and the result is base + "?action=a_b&x=1". Without a query,
            // "…/page/a/b/" loses its trailing slash and becomes "?action=a_b". Other links open
            // in the web browser screen.
            case R.id.rlayout_home_readpacket:
                if (rightDhrefs != null && !rightDhrefs.equals("")) {
                    if (rightDhrefs.contains("hotUpdataStatus=1")) {
                        String url = rightDhrefs.substring(0, rightDhrefs.indexOf("?hotUpdataStatus=1"));
                        if (url.contains("?")) {
                            String params1 = url.substring(url.indexOf("page/") + 5, url.indexOf("/?"));
                            String params2 = url.substring(url.indexOf("?") + 1, url.length());
                            url = IntentManager.getHtmlResUrlByType() + "?action=" + params1.replace("/", "_") + "&" + params2;
                        } else {
                            url = url.substring(url.indexOf("page/") + 5, url.length() - 1);
                            if (url.contains("/")) {
                                url = IntentManager.getHtmlResUrlByType() + "?action=" + url.replace("/", "_");
                            } else {
                                url = IntentManager.getHtmlResUrlByType() + "?action=" + url;
                            }
                        }
                        IntentManager.startWebviewActivity(this, "预记", url, 0);
                    } else {
                        jumpWebView(rightDtitles, rightDhrefs);
                    }
                }
                break;
            // The date stored here is compared with today's date in the same format by
            // getReadPacket, which hides the corner banner for the rest of that day.
            case R.id.img_close_read:
                String date = commandUtils.getSysCurrentDate("yyyMMdd");
                SharedPreferencesUtils.setParam(this, "homeReadPacketCloseTime", date);
                rlayout_home_readpacket.setVisibility(View.GONE);
                break;
            case R.id.main_write1:
                logTabs.addAction("BillTab");
                openAdd();
                break;
            // Opening the bill list also asks the server for red packets and refreshes the tip
            // bar.
            case R.id.mybtn_account:
                SharedPreferencesUtils.setParam(this, "pageView", "account");
                changeFragment(PAGE_ACCOUNT);
                Tools.sendClickLog(this, "MainActivity", "Account");
                getReadPacket();
                showTips();
                logTabs.addAction("HomeTab");
                Tools.playSound(R.raw.swoosh1);
                break;
            case R.id.mybtn_charts:
                SharedPreferencesUtils.setParam(this, "pageView", "chart");
                stopRefresh();
                changeFragment(PAGE_CHART);
                Tools.sendClickLog(this, "MainActivity", "Chart");
                logTabs.addAction("ChartTab");
                fragment_chart.setLog("TabController", "ChartTab");
                Tools.playSound(R.raw.swoosh1);
                break;
            // With the store switch at 0 this tab behaves like the others: it clears the red dot
            // and the unread count and stores the click time in seconds. Otherwise it opens the
            // store screen and the current tab stays selected.
            case R.id.mybtn_discovery:
                if (Constants.leduiStore == 0) {
                    SharedPreferencesUtils.setParam(this, "pageView", "discovery");
                    red_dot_discovery.setVisibility(View.GONE);
                    BootLoad.articleNum = 0;
                    stopRefresh();
                    changeFragment(PAGE_DISCOVERY);
                    Tools.sendClickLog(this, "MainActivity", "Discovery");
                    logTabs.addAction("DiscoverTab");
                    if (clickDiscoverListener != null) {
                        clickDiscoverListener.clickDiscoverListener();
                    }
                    fragment_discovery.setLog("TabController", "DiscoverTab");
                    Tools.playSound(R.raw.swoosh1);
                    try {
                        Date now = new Date(System.currentTimeMillis());
                        String timestamp = String.valueOf(now.getTime() / 1000);
                        SharedPreferencesUtils.setParam(this, "discoveryClickTime", timestamp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mybtn_discovery.setSelected(true);
                } else {
                    Intent intent1 = new Intent(this, ShoppWebViewActivity.class);
                    startActivity(intent1);
                }

                break;
            // Opening "mine" drops the red icon and the time-limited image back to their plain
            // state.
            case R.id.mybtn_setting:
                time_limited_peck.setVisibility(View.GONE);
                mybtn_setting.setView(R.drawable.icon_my, R.drawable.icon_my1, "我的");
                SharedPreferencesUtils.setParam(this, "pageView", "my");
                stopRefresh();
                changeFragment(PAGE_SETTING);
                Tools.sendClickLog(this, "MainActivity", "Setting");
                logTabs.addAction("SettingsTab");
                fragment_my.setLog("TabController", "SettingsTab");
                Tools.playSound(R.raw.swoosh1);
                break;

        }
    }

    /**
     * Whatever the result, a message with what 10 is sent to the handler once the user info
     * request returns.
     */
    void getUserInfo() {
        LoginUtils loginUtils = new LoginUtils();
        loginUtils.getUserInfo(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                sendMsg(handler, 10, "");
            }
        });
    }

    /**
     * Every tab button is deselected first and only the target is selected again. The bill list is
     * a plain view: the current fragment is hidden but stays in `now`, so a later switchContent
     * can show or hide it. The other pages go through switchContent, after which the fragment
     * panel replaces the list.
     */
    void changeFragment(int index) {
        mybtn_account.setSelected(false);
        mybtn_charts.setSelected(false);
        mybtn_discovery.setSelected(false);
        mybtn_setting.setSelected(false);
        pageIndex = index;
        switch (index) {
            case PAGE_ACCOUNT:
                mybtn_account.setSelected(true);
                main2Binding.mainFragmentPanel.setVisibility(View.GONE);
                // `closed()` is the fragment's own hook, called before hiding it; `isAdded()`
                // guards against hiding a fragment that is not attached.
                if (now != null) {
                    now.closed();

                    if (now.isAdded()) {
                        fm.beginTransaction().hide(now).commitAllowingStateLoss();
                    }
                }

                mainAccount.setVisibility(View.VISIBLE);

                refreshData();
                break;
            case PAGE_CHART:
                mybtn_charts.setSelected(true);
                switchContent(fragment_chart);
                //月份控制
                fragment_chart.changeDate();
                break;
            case PAGE_DISCOVERY:
                mybtn_discovery.setSelected(true);
                switchContent(fragment_discovery);
                break;
            case PAGE_SETTING:
                mybtn_setting.setSelected(true);
                switchContent(fragment_my);
                break;
            default:
                break;

        }
        if (index != 1) {
            main2Binding.mainFragmentPanel.setVisibility(View.VISIBLE);
            mainAccount.setVisibility(View.GONE);
        }

        // Every page except the chart gets a top margin of the title-bar height; on the chart page
        // the margin is left as it already is.
        if (index != PAGE_CHART) {
            layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.title_height), 0, 0);
        }
        main2Binding.mainTitleBar.setPageIndex(index);
    }


    /**
     * Fragment currently in the panel; null until the first non-list tab is opened, unless it was
     * recovered after recreation.
     */
    private BaseFragment now;

    private RelativeLayout ll_splash;

    /**
     * Four cases: nothing shown yet, so add; the same fragment, so show; a new fragment not yet
     * attached, so hide the old one and add; an attached one, so hide the old one and show it. The
     * old fragment's closed() runs before and the new one's open() after. commitAllowingStateLoss
     * avoids an exception when the switch happens after the state has been saved.
     */
    public void switchContent(BaseFragment to) {
        FragmentTransaction transaction = fm.beginTransaction();
        if (now != null) {
            now.closed();
        }
        if (now == null) {
            transaction.add(R.id.main_fragmentPanel, to).commitAllowingStateLoss();
        } else if (now == to) {
            transaction.show(to).commitAllowingStateLoss();
        } else if (!to.isAdded()) {
            transaction.hide(now).add(R.id.main_fragmentPanel, to).commitAllowingStateLoss();
        } else {
            transaction.hide(now).show(to).commitAllowingStateLoss();
        }
        to.open();
        now = to;
    }


    /**
     * Loads one month of bills off the main thread through DBUtils.getBills with year date[0] and
     * month date[1]. refreshData uses the date constructor; loadInBackground reads `date`, which
     * the other constructor leaves unset.
     */
    static class MyLoader extends CursorLoader {
        int[] date;

        public MyLoader(Context context, int[] date) {
            super(context);
            this.date = date;
        }

        public MyLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            super(context, uri, projection, selection, selectionArgs, sortOrder);
        }


        @Override
        public Cursor loadInBackground() {
            Cursor cursor = new DBUtils().getBills(date[0], date[1], true);
            return cursor;
        }

    }

    /**
     * arg1 7 finishes the splash at once; it is sent when there is no cached ad info or position,
     * when the position is switched off with "0", or when a logged-in user has a VIP value other
     * than "0". Otherwise a splash ad is loaded into ll_splash, and its listener maps close to 7,
     * error to 8 and click to 9; skip does nothing.
     */
    void setAd() {
        TouTiaoAdShowEntity touTiaoAdShowEntity = (TouTiaoAdShowEntity) SharedPreferencesUtils.getObject(MainActivity.this, "AdInfor");
        if (touTiaoAdShowEntity != null && touTiaoAdShowEntity.getPosition() != null) {
            if (!touTiaoAdShowEntity.getPosition().getOpen().equals("0")) {

                if (Constants.configUserData != null && Constants.configUserData.getUserInfo() != null && Constants.configUserData.getUserInfo().getVipInfo() != null
                        && !Constants.configUserData.getUserInfo().getVipInfo().getIsVip().equals("0") && Constants.loginSessionKey.length() > 0) {
                    Message message = handler.obtainMessage();
                    message.arg1 = 7;
                    handler.sendMessage(message);
                    MyLog.i("MainActivity", "onAdClose");
                } else {
                    adMobiSDKUtils.setSplashAdListener(new ADMobiSDKUtils.SplashAdListener() {
                        @Override
                        public void adSkip() {
                        }

                        @Override
                        public void closeAd() {
                            Message message = handler.obtainMessage();
                            message.arg1 = 7;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onClick() {
                            Message message = handler.obtainMessage();
                            message.arg1 = 9;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void error() {
                            Message message = handler.obtainMessage();
                            message.arg1 = 8;
                            handler.sendMessage(message);
                        }
                    });
                    // The splash container must be visible before the ad is loaded into it.
                    ll_splash.setVisibility(View.VISIBLE);
                    adMobiSDKUtils.loadSplash(this, ll_splash, null);
                }
            } else {
                Message message = handler.obtainMessage();
                message.arg1 = 7;
                handler.sendMessage(message);
                MyLog.i("MainActivity", "onAdClose");
            }
        } else {
            Message message = handler.obtainMessage();
            message.arg1 = 7;
            handler.sendMessage(message);
            MyLog.i("MainActivity", "onAdClose");
        }
    }

    /**
     * Finds the views and sets up the list. The layout params of main_ll_content are kept so
     * changeFragment can change their margins, the adapter is bound to the shared `datas` list,
     * the one-tap login helper is created, and initDate sets the current month. showTips runs last
     * because it needs the tip and hot-news views found above.
     */
    private void initView() {
        relativlayout = (RelativeLayout) rootView.findViewById(R.id.relativlayout);
        ll_splash = (RelativeLayout) rootView.findViewById(R.id.framlayout_advertisement);
        bottomBar = (FrameLayout) rootView.findViewById(R.id.bottomBar_fl);
        txt_pay = (TextView) rootView.findViewById(R.id.account_txt_pay);
        txt_income = (TextView) rootView.findViewById(R.id.account_txt_income);
        txt_balance = (TextView) rootView.findViewById(R.id.account_txt_balance);
        tvTitleBalance = (TextView) rootView.findViewById(R.id.account_txt_title_balance);
        txt_year = (TextView) rootView.findViewById(R.id.account_txt_year);
        txt_mooth = (TextView) rootView.findViewById(R.id.account_txt_mooth);
        ll_datePick = (LinearLayout) rootView.findViewById(R.id.account_ll_datePick);
        this.swipeRefreshLayout = ((SwipeRefreshLayout) findViewById(R.id.home_swipeRefresh));
        this.swipeRefreshLayout.setColorSchemeResources(new int[]{R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light});
        mainAccount = rootView.findViewById(R.id.main_account);
        frame_gloa_drop = (FrameLayout) rootView.findViewById(R.id.frame_gloa_drop);
        imageReadPacketRightDown = (ImageView) rootView.findViewById(R.id.img_showReadPacket);
        img_close_read = (ImageView) rootView.findViewById(R.id.img_close_read);
        img_close_read.setVisibility(View.GONE);
        rlayout_home_readpacket = (FrameLayout) rootView.findViewById(R.id.rlayout_home_readpacket);
        main_ll_content = (LinearLayout) rootView.findViewById(R.id.main_ll_content);
        layoutParams = (FrameLayout.LayoutParams) main_ll_content.getLayoutParams();
        mybtn_account = (MyButton) rootView.findViewById(R.id.mybtn_account);
        mybtn_charts = (MyButton) rootView.findViewById(R.id.mybtn_charts);
        mybtn_discovery = (MyButton) rootView.findViewById(R.id.mybtn_discovery);
        red_dot_discovery = (ImageView) rootView.findViewById(R.id.red_dot_discovery);

        // The red dot on Discovery follows BootLoad's count of unread articles; the Discovery tab
        // click resets that count to 0.
        if (BootLoad.articleNum > 0) {
            red_dot_discovery.setVisibility(View.VISIBLE);
        } else {
            red_dot_discovery.setVisibility(View.GONE);
        }

        mybtn_setting = (MyButton) rootView.findViewById(R.id.mybtn_setting);
        writeOne = rootView.findViewById(R.id.main_write1);
        activityRootView = findViewById(R.id.main_fl_root);
        lvAccount = (ListView) rootView.findViewById(R.id.main_lv_account);
        lvAccount.clearFocus();
        this.ll_search = ((LinearLayout) rootView.findViewById(R.id.ll_search));
        accountDetailAdapter = new AccountAdapter(rootView.getContext(), datas);
        lvAccount.setAdapter(accountDetailAdapter);
        yidLogin = new YidongLoginHelper(MainActivity.this);
        initDate();
        rootView.findViewById(R.id.account_btn_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLogin("Guide", 0, "HomeLogin");
                logUtils.addAction("HomeLogin");
            }
        });
        // A tap on the month summary opens that month's detail screen through monthData.
        rootView.findViewById(R.id.llayout_month_account_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthData();
                addAction("HomeTopBillDetail");
            }
        });

        framel_listview = (FrameLayout) rootView.findViewById(R.id.framel_listview);
        framel_listview.setEnabled(true);
        framel_listview.setFocusable(true);
        framel_listview.setClickable(true);
        framel_listview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerToast("sdfsfsf");
            }
        });
        //天窗红包
        time_limited_peck = (ImageView) rootView.findViewById(R.id.time_limited_peck);
        //侧滑菜单
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_layout);
        drawerMainContent = (LinearLayout) findViewById(R.id.cl_drawMainContent);
        img_userHead1 = (ImageView) findViewById(R.id.img_userHead1);

        txt_userName = (TextView) findViewById(R.id.txt_userName);

        rv_account_book = (RecyclerView) findViewById(R.id.rv_account_book);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        relativel_Tips = (RelativeLayout) rootView.findViewById(R.id.relativel_Tips);
        tv_tips_content = (TextView) rootView.findViewById(R.id.tv_tips_content);
        img_close_tips = (ImageView) rootView.findViewById(R.id.img_close_tips);
        banner_container = (FrameLayout) rootView.findViewById(R.id.banner_container);
        //今日热点
        this.llayout_today_hot = (LinearLayout) rootView.findViewById(R.id.llayout_today_hot);
        llayout_today_hot.setVisibility(View.GONE);
        this.img_close_today_hot = (ImageView) rootView.findViewById(R.id.img_close_today_hot);
        txtContent = (TextView) rootView.findViewById(R.id.vf);
        showTips();
    }

    @SuppressLint("NewApi")
    private void setClickListener() {
        img_close_today_hot.setOnClickListener(this);
        img_close_tips.setOnClickListener(this);
        relativel_Tips.setOnClickListener(this);
        this.swipeRefreshLayout.setOnRefreshListener(new MyOnRefreshListener());
        mybtn_account.setOnClickListener(this);
        mybtn_charts.setOnClickListener(this);
        mybtn_discovery.setOnClickListener(this);
        mybtn_setting.setOnClickListener(this);
        main2Binding.mainKeyboard.setOnClickTakePhoto(this);

        img_close_read.setOnClickListener(this);
        rlayout_home_readpacket.setOnClickListener(this);

        writeOne.setOnClickListener(this);

        // Closing the overlay mask leaves cell-edit mode and closes any open edit.
        main2Binding.mainMask.setOnCloseListener(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                accountDetailAdapter.setType(-1);
                closeEdit();
            }
        });

        //备注修改完成监听
        main2Binding.mainMask.setOnFinishListener(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                logUtils.addAction("HomeNotesEditConfirm");
                String name = Constants.CategoryDatas.get(editADD.getType()).getName();
                if ((code == 1) && !object.toString().equals(editADD.getRemark())) {
                    if (name.equals(object)) {
                        editADD.setRemark("");
                    } else {
                        editADD.setRemark(object.toString());
                    }
                    dbUtils.updateBill(editADD);
                    refreshData();
                    Tools.sendClickLog(context, "Account", "ChangeRemark");
                } else if (code == 2) {
                    scrollAccountPosition();
                }
            }
        });

        // Detects the soft keyboard on the bill list. With a display height of 1920 and a visible
        // bottom of 1100 the gap is 820 px, above 100, so the bottom bar is hidden and the row
        // scrolled into view. A gap of 100 or less counts as closed: within 600 ms of openEdit it
        // is ignored while the layout settles; otherwise the edit closes and the bar comes back
        // after 150 ms.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if (pageIndex == PAGE_ACCOUNT) {
                            Rect r = new Rect();
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                            DisplayMetrics dm = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int diff = dm.heightPixels - r.bottom;
                            if (heightDiff != diff) {
                                heightDiff = diff;
                                if (heightDiff > 100) {
                                    bottomBar.setVisibility(View.GONE);
                                    scrollAccountPosition();
                                } else {
                                    if (openEditTime != 0 && (System.currentTimeMillis() - openEditTime < 600)) {
                                        return;
                                    }
                                    closeEdit();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            bottomBar.setVisibility(View.VISIBLE);
                                            main2Binding.mainPlace.setVisibility(View.VISIBLE);
                                        }
                                    }, 150);
                                }
                            }
                        }
                    }
                });

        //title
        main2Binding.mainTitleBar.setOnTypeChangeListener(new IndexChangeListener() {
            @Override
            public void OnIndexChange(int index) {
                fragment_chart.setPayOrIn(index);
                String s = index == 0 ? "Pay" : "Revenue";
                Tools.sendLog(rootView.getContext(), "Chart", "ChangeMoneyType", s);
            }
        });

        // Keyboard callback codes: 0 confirms a money edit, 3, 4 and 5 are only logged (date,
        // picture and account taps), and any other code is a key press whose input is mirrored
        // into the mask as a currency string.
        main2Binding.mainKeyboard.setOnClickCallBack(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                switch (code) {
                    case 0:
                        logUtils.addAction("HomeMoneyEditConfirm");
                        List<String> listLocalPath = new ArrayList<String>();
                        String localImgStr = CommandUtils.toJsonArrayImg(CommandUtils.getImgList());
                        double money = Double.parseDouble(main2Binding.mainKeyboard.getInput());
                        // Zero or a negative amount is not saved; the mask plays its animation and
                        // the edit stays open.
                        if (money <= 0) {
                            main2Binding.mainMask.startDisplayAnimation();
                            break;
                        }
                        // The bill takes the keyboard's amount, date and account and the selected
                        // images serialised as a JSON array; it is saved, the list reloaded and
                        // the edit closed, then images and the bill are uploaded.
                        editADD.setMoney(money);
                        editADD.setDate(main2Binding.mainKeyboard.getDate());
                        editADD.setImgPathLocal(localImgStr);
                        editADD.setPayType(main2Binding.mainKeyboard.getPayType());
                        dbUtils.updateBill(editADD);
                        refreshData();
                        closeEdit();
                        Tools.sendClickLog(rootView.getContext(), "Account", "ChangMoney");
                        UploadImg uploadImg = new UploadImg();
                        uploadImg.start();
                        upBill();
                        break;
                    case 3:
                        logUtils.addAction("HomeEditKeyboardDateClick");
                        break;
                    case 4:
                        logUtils.addAction("HomeEditKeyboardPictureClick");
                        break;
                    case 5:
                        logUtils.addAction("HomeEditKeyboardAccountClick");
                        break;
                    default:
                        logUtils.addAction("HomeEditKeyboardMoneyClick");
                        if (main2Binding.mainKeyboard.getInput() != null) {
                            main2Binding.mainMask.setMoney("¥" + main2Binding.mainKeyboard.getInput());
                        }
                        break;
                }
            }
        });

        // 选择资金账户
        main2Binding.mainKeyboard.setOnSelectPaytypeClickListener(new MyKeyBoard.OnSelectPaytypeClickListener() {
            @Override
            public void onSelectPaytypeClick(int type, Object object) {
                if (object == null) {
                    Jumplog();

                } else {
                    AccountAssetsEntitys accountAssetsInfo = (AccountAssetsEntitys) object;
                    if (accountAssetsInfo.getShowType() == 2) {
                        logUtils.addAction("HomeEditKeyboardAccountAddClick");
                        if (Constants.loginSessionKey.length() > 0) {
                            Intent intent = putIntent("HomePage", "HomeEditKeyboardAccountAddClick");
                            intent.setClass(MainActivity.this, AccountTypeClassAActivity.class);
                            intent.putExtra("fromPage", 2);//首页进入这里控制
                            startActivityForResult(intent, Keyboard_add_account);
                        }
                    }
                }
            }
        });

        // The picker starts from the shown year and month with day 0; a picked value replaces
        // `date` and the list is reloaded for that month.
        ll_datePick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.playSound(R.raw.click);
                MyDatePickerDialog datePickerDialog = new MyDatePickerDialog();
                datePickerDialog.setType(0);
                datePickerDialog.setDateTime(new int[]{date[0], date[1], 0});
                datePickerDialog.show(getSupportFragmentManager(), "datePickerDialog");
                datePickerDialog.setCallBackListener(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        if (object != null) {
                            date = (int[]) object;
                            setDate();
                            refreshData();
                        }
                    }
                });
                Tools.sendClickLog(rootView.getContext(), "Account", "PickDate");
                logUtils.addAction("HomeTopDate");
            }
        });

        accountDetailAdapter.setOnItemClickListenerDeleteAllDay(new AccountAdapter.OnItemClickListenerDeleteAllDay() {
            @Override
            public void onItemClickDeleteAllDay(int deleteType) {
                if (deleteType == 0) {
                    logUtils.addAction("HomeAllDayBillDelete");
                } else if (deleteType == 1) {
                    logUtils.addAction("HomeAllDayBillDeleteConfirm");
                } else if (deleteType == 2) {
                    logUtils.addAction("HomeAllDayBillDeleteCancel");
                }
            }
        });
        // The row is marked as selected and the list reloaded before openEdit; the reload runs
        // through the loader, so openEdit still reads the `datas` list as it was at the time of
        // the tap.
        lvAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                accountDetailAdapter.setSelectPosition(i);
                refreshData();
                openEdit(i, view);
            }
        });

        //设置长按事件
        lvAccount.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                logUtils.addAction("HomeSingleBillDelete");
                String msg = context.getResources().getString(R.string.is_delete_account);
                editADD = datas.get(i);
                MyAlertDialog.getInstance(2, "删除", msg, new MyAlertDialog.AlertClickListener() {
                    @Override
                    public void OnClick(Dialog dialog, boolean isChecked, String res) {
                        logUtils.addAction("HomeSingleBillDeleteConfirm");
                        Tools.sendClickLog(context, "Account", "Del");
                        if (!Tools.isMyAccount(editADD)) {
                            toastShort("无法删除好友记的账单哦！");
                        } else {
                            dbUtils.deleteBill(editADD);
                            Tools.playSound(R.raw.delete);
                            refreshData();
                            upBill();
                        }
                    }
                }, new MyAlertDialog.AlertClickListener() {
                    @Override
                    public void OnClick(Dialog dialog, boolean isChecked, String res) {
                        logUtils.addAction("HomeSingleBillDeleteCancel");
                    }
                }).show(getFragmentManager(), "");

                return true;
            }
        });
    }

    @Override
    public void onSuccess() {
        if (fragment_my != null) {
            fragment_my.isShowFunction();
        }
        if (loginResultListener != null) {
            loginResultListener.onSuccess();
        }
        if (forcedUpdateNetWork == null) {
            forcedUpdateNetWork = new ForcedUpdateNetWork(MainActivity.this);
        }
        forcedUpdateNetWork.setOnShowShopTabListener(MainActivity.this);
        forcedUpdateNetWork.forcedUpdate();
        showTips();
        bindShuMeng();
        MyLog.i("MainActivity", "onSuccess======登录成功");
    }

    @Override
    public void OnShowTabListener(int code) {
        if (Constants.leduiStore == 0) {
            mybtn_discovery.setView(R.drawable.icon_find, R.drawable.icon_find1, "发现");
        } else {
            red_dot_discovery.setVisibility(View.GONE);
            mybtn_discovery.setView(R.drawable.shop_false, R.drawable.shop_true, "商城");
        }
    }

    void openLogin(String loginChannel, String fromAciton) {
        openLogin(loginChannel, 0, fromAciton);
    }

    private YidongLoginHelper yidLogin;

    /**
     * Result codes of one-tap login: 1 shows the content, 2 is success, 3 shows the loading dialog
     * and sends the login request on the main thread, and 4 dismisses that dialog. On success the
     * account assets are downloaded first, and only their callback reloads the bills and the
     * drawer; `type` 2 also refreshes Mine.
     */
    private void yijianLogin(final int type) {
        yidLogin.setYidongLoginListener(new YidongLoginHelper.YidongLoginListener() {
            @Override
            public void loginResult(int code) {
                if (code == 1) {
                    ll_splash.setVisibility(View.GONE);
                    drawerLayout.setVisibility(View.VISIBLE);
                } else if (code == 2) {
                    fragment_my.isShowFunction();
                    SyncUtils.getInstance().post_DOWN_ACCOUNT_ASSETS(new CallBackListener() {
                        @Override
                        public void CallBack(int code, Object object) {
                            ll_splash.setVisibility(View.GONE);
                            drawerLayout.setVisibility(View.VISIBLE);
                            refreshData();
                            initDrawlayout();
                            showDrawerLayoutData();
                            myLoadingDialog.dismiss();
                            if (type == 2 && fragment_my != null) {
                                if (fragment_my.getActivity() != null) {
                                    fragment_my.refreshView();
                                }
                            }
                        }
                    });

                    showTips();
                    bindShuMeng();
                    Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                } else if (code == 3) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            myLoadingDialog.show();
                            yidLogin.postYiDongLogin();
                        }
                    });
                } else if (code == 4) {
                    myLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * One-tap login is used when App.getTelephonyBrand() is true and mobile data is connected;
     * otherwise the login screen opens with the channel, type and origin as extras and returns
     * under CODE_LOGIN.
     */
    void openLogin(String loginChannel, int type, String fromAction) {
        // 判断当前手机是否可以使用一键登录
        if (App.getTelephonyBrand() && Utils.isMobileConnected(MainActivity.this)) {
            yijianLogin(type);
            yidLogin.displayLogin(0, "HomePage", fromAction);
        } else {
            Intent i = new Intent();
            i.setClass(rootView.getContext(), LoginNewActivity.class);
            i.putExtra("LoginChannel", loginChannel);
            i.putExtra("type", type);
            i.putExtra("fromA", fromAction);
            i.putExtra("fromC", "HomePage");
            startActivityForResult(i, CODE_LOGIN);
        }
    }

    /**
     * Calendar.MONTH counts from 0, so March gives 2 and is stored as 3; `date` holds the year and
     * a month from 1 to 12.
     */
    void initDate() {
        Calendar calendar = Calendar.getInstance();
        date = new int[]{
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1
        };
        setDate();
    }

    /**
     * 主界面，年月份显示
     */
    int[] date;

    /**
     * The month is shown without zero padding, so month 3 shows "3".
     */
    public void setDate() {
        if (rootView != null && date != null) {
            txt_year.setText(date[0] + "年");
            txt_mooth.setText(date[1] + "");
        }
    }


    /**
     * Makes sure the database is open and a month is set, refreshes the budget consumption, then
     * restarts loader 0 so any earlier load is dropped and the current `date` is used.
     */
    public void refreshData() {
        if (DBUtils.database == null || !DBUtils.database.isOpen()) {
            DBUtils.openDb(this);
        }
        if (date == null) {
            initDate();
            setDate();
        }
        BudgetView.refreshConsumption();
        getSupportLoaderManager().restartLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
                Loader<Cursor> res = new MyLoader(MainActivity.this, date);
                return res;
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                // Guide state: 1 when the current book has no bills at all, 2 when it has bills
                // but none this month, 3 when this month has bills; the cursor is then turned into
                // list rows.
                Calendar calendar = Calendar.getInstance();
                if (dbUtils.currentBookIsData()) {
                    if (cursor == null || cursor.getCount() == 0) {
                        setGuide(2);
                    } else {
                        setGuide(3);
                    }
                } else {
                    setGuide(1);
                }
                refreshData(cursor);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }

    /**
     * Shared by the search entry and addBooksAccount, which overwrite it on each use.
     */
    Intent intent;

    @Override
    public void onClickSelectFunction(int functionType) {
        switch (functionType) {
            case 0: {
                Intent intent = new Intent();
                intent.setClass(rootView.getContext(), AdvancedFunction.class);
                intent.putExtra("jumpType", 1);
                intent.putExtra("fromA", "HomeTopMenuBillSettings");
                intent.putExtra("fromC", "HomePage");
                startActivityForResult(intent, CODE_OPEN_ADVANCED);
                addAction("HomeTopMenuBillSettings");
                break;
            }
            case 1: {
                Tools.playSound(R.raw.click);
                dbUtils.queryCurrentBookDatas();
                Intent intent = putIntent("HomePage", "HomeCalendar");
                intent.setClass(context, CalendarActivity.class);
                ((Activity) context).startActivityForResult(intent, CODE_OPEN_CANLENDAR);
                logUtils.addAction("HomeCalendar");
                break;
            }
            // The member manager uses CODE_LOGIN, so when it closes the books are reselected and
            // reloaded by that branch of onActivityResult.
            case 2:
                if (Constants.loginSessionKey.length() != 0) {
                    Intent intent = new Intent();
                    intent.setClass(this, MemberManagerActivity.class);
                    intent.putExtra("fromA", "HomeTopMenuMemberMgt");
                    intent.putExtra("fromC", "HomePage");
                    startActivityForResult(intent, CODE_LOGIN);
                    addAction("HomeTopMenuMemberMgt");
                    Tools.sendLog(this, "HomePage", "HomeTopMenuMemberMgt", "");
                } else {
                    MyAlertDialog.getInstance(2, "请登录", "此功能登录后才可以使用,是否现在登录？",
                            new MyAlertDialog.AlertClickListener() {
                                @Override
                                public void OnClick(Dialog dialog, boolean isChecked, String res) {
                                    openLogin("Alert", "HomeTopMenuMemberMgt");
                                }
                            }, null).show(getFragmentManager(), "");
                }
                break;
            case 3://分享账本
                logUtils.addAction("HomeTopMenuAccountShare");
                break;
            // The group feature needs both a login and a bound WeChat account. After a successful
            // bind the flag is saved before startGroup, so the next tap goes straight in.
            case 4://协同记账入口
                addAction("HomeTopMenuHalfHalf");
                Tools.sendLog(this, "HomePage", "HomeTopMenuHalfHalf", "");
                if (Constants.loginSessionKey.length() > 0) {
                    if (Constants.configUserData.getUserInfo().isBindWechat()) {// 判断微信有没有绑定过
                        startGroup();
                    } else {
                        MyAlertDialog.getInstance(2, "微信绑定", "该功能需要绑定微信后才能用！", new MyAlertDialog.AlertClickListener() {
                            @Override
                            public void OnClick(Dialog dialog, boolean isChecked, String res) {
                                if (Tools.isWeixinAvilible(context)) {
                                    LoginUtils loginUtils = new LoginUtils();
                                    loginUtils.bindWechat(context, new CallBackListener() {
                                        @Override
                                        public void CallBack(int code, Object object) {
                                            if (code == 0) {
                                                Constants.configUserData.getUserInfo().setBindWechat(true);
                                                ConfigUtils.getInstance().saveUserConfig();
                                                startGroup();
                                            }
                                        }
                                    });
                                    Tools.sendLog(App.getContext(), "AccountFirstPage", "bindingWX", "");
                                } else {
                                    Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, null).show(activity.getFragmentManager(), "");
                    }
                } else {
                    MyAlertDialog.getInstance(2, "请先登录", "协同消费需要登录后才可使用！", new MyAlertDialog.AlertClickListener() {
                        @Override
                        public void OnClick(Dialog dialog, boolean isChecked, String res) {
                            // 判断当前手机是否可以使用一键登录
                            if (App.getTelephonyBrand() && Utils.isMobileConnected(MainActivity.this)) {
                                yijianLogin(0);
                                yidLogin.displayLogin(0, "HomePage", "HomeTopMenuHalfHalf");
                            } else {
                                Intent intent = putIntent("HomePage", "HomeTopMenuHalfHalf");
                                intent.setClass(activity, LoginNewActivity.class);
                                intent.putExtra("LoginChannel", "Synergism");
                                activity.startActivityForResult(intent, CODE_LOGIN);
                            }
                        }
                    }, null).show(activity.getFragmentManager(), "");
                }
                Tools.sendLog(App.getContext(), "AccountFirstPage", "InLoopButton", "");
                break;
            case 5://搜索账单
                this.intent = putIntent("HomePage", "HomeTopMenuBillSearch");
                this.intent.setClass(this, SearchAccountActivity.class);
                startActivityForResult(this.intent, 0);
                logUtils.addAction("HomeTopMenuBillSearch");
                break;
            // Without a session the user goes to login; with one, to the automatic bookkeeping
            // screen. Neither path waits for a result.
            case 6://智能记账功能配置页面入口
                if (Constants.loginSessionKey.equals("")) {//没登录跳到登录界面
                    Intent intent = new Intent();
                    intent.setClass(this, LoginNewActivity.class);
                    startActivity(intent);
                } else {//登录了跳到智能记账界面
                    Intent intent = new Intent();
                    intent.setClass(this, AutuomaticBookkeepActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }


    void startGroup() {
        Intent intent = new Intent();
        intent.setClass(context, GroupMainActivity.class);
        ((Activity) context).startActivityForResult(intent, CODE_OPEN_GROUP);
    }

    /**
     * 摄像头
     */
    private int isClickPhoto = -1;

    @Override
    public void takePhoto() {
        isClickPhoto = 0;
        if (Bimp.tempSelectBitmap.size() != 0) {
            //查看图片
            Intent i = new Intent();
            i.setClass(MainActivity.this, ShowImgActivity.class);
            startActivity(i);
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        CODE_PERMISSIONS_SD);
            } else {
                ImagePickerHelper.selectMultiPhoto(this, 0, 3, true);
            }
        }
    }

    /**
     * State 1 shows the guide: a login prompt for users who are not logged in, otherwise text and
     * a share button worded by book type (2, 3, 4). The button is visible only for books with a
     * server id and a type from 2 to 4. State 2 shows the empty-month text; any other value hides
     * both.
     */
    void setGuide(int isShow) {
        final TextView tvNull = (TextView) rootView.findViewById(R.id.account_tv_data_null);
        final Button btn;
        if (isShow == 1) {
            tvNull.setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(Constants.loginSessionKey)) {
                rootView.findViewById(R.id.account_btn_share).setVisibility(View.GONE);
                rootView.findViewById(R.id.account_ll_guide).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.account_ll_guide).setVisibility(View.GONE);
                String nullText = "账单不留白，快去记账吧！";
                String shareText = "共享账本";
                btn = (Button) rootView.findViewById(R.id.account_btn_share);
                switch (Constants.configUserData.getSelectBookData().getBookType()) {
                    case 2:
                        shareText = "分享给家人";
                        nullText = "家庭开支，共同管理";
                        break;
                    case 3:
                        shareText = "分享给合作伙伴";
                        nullText = "生意账本，公开透明";
                        break;
                    case 4:
                        shareText = "分享给同游好友";
                        nullText = "旅行花销，一目了然";
                        break;
                    default:
                        break;
                }
                btn.setText(shareText);
                tvNull.setText(nullText);
                if (Constants.configUserData.getSelectBookData().getServerId() != 0 && Constants.configUserData.getSelectBookData().getBookType() > 1 && Constants.configUserData.getSelectBookData().getBookType() < 5 ) {
                    btn.setVisibility(View.VISIBLE);
                } else {
                    btn.setVisibility(View.GONE);
                }

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addAction("HomeBottomAddMember");
                        Tools.sendLog(rootView.getContext(), "HomePage", "HomeShare", "");
                        if (!commandUtils.isNetworkAvailable(MainActivity.this)) {
                            centerToast("网络连接失败！");
                        } else {
                            Command.getShareData("1", MainActivity.this, getFragmentManager());
                        }
                    }
                });

            }
            rootView.findViewById(R.id.account_fl_guide).setVisibility(View.VISIBLE);
        } else if (isShow == 2) {
            rootView.findViewById(R.id.account_tv_data_null).setVisibility(View.VISIBLE);
            tvNull.setText("当前月无记账数据");
            rootView.findViewById(R.id.account_fl_guide).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.account_tv_data_null).setVisibility(View.GONE);
            rootView.findViewById(R.id.account_fl_guide).setVisibility(View.GONE);
        }
    }

    //刷新账本头部月份账户余额变化
    void refreshData(Cursor cursor) {
        Map<String, List<AccountDetailData>> _accountDetailList = new LinkedHashMap<>();
        List<AccountDetailData> addList;
        AccountDetailData add;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                addList = new ArrayList<>();
                String date = cursor.getString(cursor.getColumnIndex("selectDate"));
                String groupData = date.substring(0, 10) + " 00:00:00";
                if (_accountDetailList.containsKey(groupData)) {
                    addList = _accountDetailList.get(groupData);
                } else {
                    _accountDetailList.put(groupData, addList);
                }
                add = CommandUtils.cursorToAccountData(cursor);
                if (add != null) {
                    if (!Constants.CategoryDatas.containsKey(add.getType())) {
                        if (Constants.CategoryDatasSync.size() > 0) {
                            if (add.getCateId() != 0 && Constants.CategoryDatasSync.indexOfKey((int) add.getCateId()) > -1) {
                                CategoryData cd = Constants.CategoryDatasSync.get((int) add.getCateId());
                                if (cd.getType().trim().length() == 0) {
                                    cd.setType(UUID.randomUUID().toString());
                                    Constants.CategoryDatas.put(cd.getType(), cd);
                                    dbUtils.updateClassify(cd);
                                }

                                add.setType(cd.getType());
                                dbUtils.updateBill(add);
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    if (add.getType() != null && Constants.CategoryDatas.containsKey(add.getType())) {
                        addList.add(add);
                    }
                }
            }
        }
        // Flattens the groups into `datas`: a title row, then that day's bills. Two expenses of 30
        // and 20 and an income of 100 give a title with pay 50 and income 100, and these add up to
        // the month totals.
        datas.clear();
        double allPay = 0;
        double allIn = 0;
        for (Map.Entry<String, List<AccountDetailData>> entry : _accountDetailList.entrySet()) {
            double pay = 0;
            double income = 0;
            AccountDetailData addTitle = new AccountDetailData();
            addTitle.setTitle(true);
            datas.add(addTitle);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String key = entry.getKey();
            try {
                addTitle.setAccountDate(sdf.parse(entry.getKey()));
            } catch (Exception e) {
            }
            for (AccountDetailData add1 : entry.getValue()) {
                if (add1.isPay()) {
                    pay += add1.getMoney();
                } else {
                    income += add1.getMoney();
                }
                datas.add(add1);
            }
            allPay += pay;
            allIn += income;
            addTitle.setPayTotal(pay);
            addTitle.setIncomeTotal(income);
        }
        txt_pay.setText(Tools.limitMoneyString(allPay));
        txt_income.setText(Tools.limitMoneyString(allIn));
        // With carry-over on, the balance is the all-time balance from the database; otherwise it
        // is the month's income minus expenses, e.g. 5000 − 3200 = 1800.
        if (Constants.configUserData.isCarryOver()) {
            txt_balance.setText(Tools.limitMoneyString(dbUtils.getAllBalace()));
            tvTitleBalance.setText(getString(R.string.carryover_balance));
        } else {
            txt_balance.setText(Tools.limitMoneyString(allIn - allPay));
            tvTitleBalance.setText(getString(R.string.month_balance));
        }
        accountDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Logged in: the first bill's time is recorded and the login-alert flag is set once. Not
     * logged in: the first bill shows the help overlay; later bills go through secondAdd, and when
     * it returns false nothing is saved.
     */
    void firstAdd() {

        long firstAdd = Constants.configUserData.getFirstAdd();
        boolean isLoginAlert = Constants.configUserData.isLoginAlert();
        if (Constants.loginSessionKey.length() > 0) {
            if (firstAdd == 0) {
                Constants.configUserData.setFirstAdd(System.currentTimeMillis());
            }
            //已登录时 判断第一次弹窗是否已执行
            if (isLoginAlert) {
                return;
            }
            Constants.configUserData.setLoginAlert(true);
            configUtils.saveUserConfig();
        } else {
            if (firstAdd == 0) {
                setFirstHelp();
                Constants.configUserData.setFirstAdd(System.currentTimeMillis());
            } else if (!secondAdd()) {
                return;
            }
        }
        configUtils.saveUserConfig();
    }

    /**
     * Only for users who are not logged in: the first time the login alert is shown directly,
     * later times only on the repeat schedule.
     */
    boolean secondAdd() {
        boolean result = false;
        if (Constants.loginSessionKey.length() == 0) {
            boolean isLoginAlert = Constants.configUserData.isLoginAlert();
            if (!isLoginAlert) {
                result = alert();
            } else {
                result = repeatAlert();
            }
        }
        return result;
    }

    /**
     * The first call only stores the time and returns true without a dialog. A repeat interval of
     * 0 turns the alert off; otherwise it shows when the whole days passed exceed the interval,
     * e.g. interval 3 needs at least 4 days.
     */
    boolean repeatAlert() {
        long lastAlertTime = Constants.configUserData.getLastAlertTime();
        int repeatNum = Constants.configBootData.getRepeatAlertInterval();
        boolean result = false;
        if (lastAlertTime == 0) {
            Constants.configUserData.setLastAlertTime(System.currentTimeMillis());
            result = true;
        } else {
            if (repeatNum == 0) {
                return false;
            }
            lastAlertTime = System.currentTimeMillis() - lastAlertTime;
            int day = (int) ((lastAlertTime / 1000) / 3600 / 24);
            if (day > repeatNum) {
                result = alert();
            }
        }
        return result;
    }

    /**
     * Shows the login suggestion, marks it as shown and stamps the time that repeatAlert measures
     * from; it always returns true.
     */
    boolean alert() {
        MyAlertDialog.getInstance(1, "", "", new MyAlertDialog.AlertClickListener() {
            @Override
            public void OnClick(Dialog dialog, boolean isChecked, String res) {
                Tools.sendLog(rootView.getContext(), "Account", "GuideLogin", "OK");
                openLogin("Alert", "SecondBillFinishedLoginClick");
            }
        }, null).show(getFragmentManager(), "");
        Constants.configUserData.setLoginAlert(true);
        Constants.configUserData.setLastAlertTime(System.currentTimeMillis());
        return true;
    }

    private View writeOne;
    private MyAccountBooksAdapter bookAccountMyAdapter;
    private RecyclerView rv_account_book;
    private BookData bookData;

    /**
     * 点击账单进入编辑
     */
    public void openEdit(int position, View view) {
        int type = accountDetailAdapter.getType();
        editADD = datas.get(position);
        if (Constants.configUserData.isShowDetail()) {
            Intent intent = new Intent();
            intent.setClass(this, AccountDetailActivity.class);
            intent.putExtra("data", editADD);
            intent.putExtra("from", 0);
            startActivityForResult(intent, CODE_DETAIL);
            logUtils.addAction("HomeBillDetailClick");
        } else {
            if (!Tools.isMyAccount(editADD)) {
                toastShort("无法修改好友记的账单哦！");
            } else {
                // The layout listener ignores a keyboard-closed reading for 600 ms after this
                // stamp.
                openEditTime = System.currentTimeMillis();
                selectView = view;
                TextView txtRemark = (TextView) view.findViewById(R.id.account_item_txt_remark);
                TextView txtMoney = (TextView) view.findViewById(R.id.account_item_txt_money);
                switch (type) {
                    case 1:
                        Intent i = new Intent();
                        i.setClass(context, AddActivity.class);
                        i.putExtra("data", editADD);
                        i.putExtra("from", AddActivity.FROM_CHANGE_CATE);
                        startActivityForResult(i, CODE_ADD);
                        addAction("HomeCategoryEdit");
                        return;
                    case 2:
                        editText = txtRemark;
                        editText.setVisibility(View.INVISIBLE);
                        main2Binding.mainMask.setType(1);
                        Tools.playSound(R.raw.click);
                        addAction("HomeNotesEdit");
                        break;
                    case 3:
                        editText = txtMoney;
                        bottomBar.setVisibility(View.GONE);
                        main2Binding.mainMask.setType(2);
                        // The mask shows the absolute amount, while the keyboard gets the stored
                        // signed value.
                        main2Binding.mainMask.setMoney("¥" + Tools.showMoney(Math.abs(editADD.getMoney())));
                        main2Binding.mainPlace.setVisibility(View.GONE);
                        main2Binding.mainKeyboard.setInput("" + editADD.getMoney());
                        main2Binding.mainKeyboard.setDate(editADD.getDate());
                        main2Binding.mainKeyboard.setPayType(editADD.getPayType());
                        main2Binding.mainKeyboard.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lvAccount.smoothScrollToPosition(position);
                            }
                        }, 100);
                        Tools.playSound(R.raw.click);
                        // 获取照片
                        String localImgData = editADD.getImgPathLocal();
                        String netImgData = editADD.getImgPathNet();
                        List<String> listLocalImgData = new ArrayList<>();
                        List<String> listNetImgData = new ArrayList<>();
                        if ((localImgData != null && !localImgData.equals("")) || (netImgData != null && !netImgData.equals(""))) {
                            if (localImgData != null && !localImgData.equals("")) {
                                listLocalImgData = toList(localImgData);
                                addBimpList(listLocalImgData);
                            } else if (netImgData != null && !netImgData.equals("")) {
                                listNetImgData = toList(netImgData);
                                addBimpList(listNetImgData);
                            }
                        }
                        keyBoardPhoto();
                        addAction("HomeMoneyEdit");
                        break;
                    case 4:
                        addAction("HomeDateEdit");
                        if (editADD != null && editADD.getDate() != null) {
                            // A copy of the old date is taken before the dialog changes the bill.
                            // If the day did not change only the list redraws; otherwise a full
                            // reload regroups the bill, which may also move it out of the shown
                            // month.
                            oldDate = new int[]{editADD.getDate()[0], editADD.getDate()[1], editADD.getDate()[2]};
                            MyDatePickerDialog.getInstance(1, editADD.getDate(), new CallBackListener() {
                                @Override
                                public void CallBack(int code, Object object) {
                                    if (code == 1 && object != null) {
                                        logUtils.addAction("HomeDateEditConfirm");
                                        int[] newDate = (int[]) object;
                                        editADD.setDate(newDate);
                                        dbUtils.updateBill(editADD);
                                        if (oldDate[0] == newDate[0]
                                                && oldDate[1] == newDate[1]
                                                && oldDate[2] == newDate[2]) {
                                            accountDetailAdapter.notifyDataSetChanged();
                                        } else {
                                            refreshData();
                                        }

                                    }
                                }
                            }).show(getSupportFragmentManager(), "");
                        }
                        return;
                    default:
                        return;
                }
                main2Binding.mainMask.setAddData(editADD);
                main2Binding.mainMask.setView(editText);
                main2Binding.mainMask.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parses a JSON array of strings. Arrays.asList returns a fixed-size view of the array; an
     * empty array gives a new empty ArrayList.
     */
    private List<String> toList(String imgData) {
        List<String> imgList = new ArrayList<String>();
        Gson gson = new Gson();
        String[] netimg = gson.fromJson(imgData, String[].class);
        if (netimg.length != 0) {
            imgList = Arrays.asList(netimg);
        }
        return imgList;
    }

    private void addBimpList(List<String> imgListData) {
        for (int j = 0; j < imgListData.size(); j++) {
            String imgpath = imgListData.get(j).toString();
            MyImageItem myImageItem = new MyImageItem();
            myImageItem.setImagePath(imgpath);
            Bimp.tempSelectBitmap.add(myImageItem);
        }
    }

    private int[] oldDate;

    /**
     * The image selection is always cleared. The rest runs only after some edit has set editText:
     * the selection is reset, the remark is shown again, the keyboard and mask are hidden, and the
     * bottom bar returns after 100 ms.
     */
    public void closeEdit() {
        Bimp.tempSelectBitmap.clear();
        if (editText != null) {
            accountDetailAdapter.setSelectPosition(-1);
            if (selectView != null) {
                selectView.findViewById(R.id.account_item_txt_remark).setVisibility(View.VISIBLE);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomBar.setVisibility(View.VISIBLE);
                    main2Binding.mainPlace.setVisibility(View.VISIBLE);
                }
            }, 100);
            main2Binding.mainKeyboard.setVisibility(View.GONE);
            if (main2Binding.mainMask.getVisibility() == View.VISIBLE) {
                main2Binding.mainMask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Waits 10 ms so the list has laid out. Position 0 is always a day title row, so only
     * positions above it are scrolled to.
     */
    void scrollAccountPosition() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int postion = accountDetailAdapter.getSelectPosition();
                if (postion > 0) {
                    lvAccount.smoothScrollToPosition(postion);
                }
            }
        }, 10);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (main2Binding.mainKeyboard.getVisibility() == View.VISIBLE) {
                closeEdit();
                return true;
            }
            if (drawerLayoutIsOpen) {
                drawerLayout.closeDrawer(drawerMainContent);
            } else {
                if (!Tools.quit(keyCode, event)) {
                    DBUtils.close();
                    finish();
                    return true;
                }
            }
        }
        stopRefresh();
        return false;
    }


    Long openEditTime = 0L;
    /**
     * Runs on the main thread. Each message goes through both switches: `what` 11 carries the
     * hot-news result, and `arg1` carries the UI actions posted by setAd, setHandData,
     * getReadPacket, getGoldDown and the drawer. Messages with `what` 11 leave arg1 at 0, which
     * matches no case.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        Bundle bundle;
        String isXcx = "";
        String xcxPath = "";
        String xcxAppId = "";

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only a WebResult with status 200 is used; other objects, such as the error
                // number posted by bindShuMeng, are skipped. isShow "0" hides the bar; otherwise
                // the first article's title is shown and a tap opens its link.
                case 11:
                    if (msg.obj != null) {
                        if (msg.obj instanceof WebResult) {
                            WebResult webResult = (WebResult) msg.obj;
                            if (webResult != null && webResult.getStatusCode() == 200) {
                                ApiResultData apiResultData = Tools.apiResultConvertData(webResult.getResponseString());
                                Gson gson = new Gson();
                                final DiscoveryBean discoveryBean = gson.fromJson(apiResultData.getData(), DiscoveryBean.class);
                                if (discoveryBean.getIsShow().equals("0")) {
                                    llayout_today_hot.setVisibility(View.GONE);
                                    return;
                                } else {
                                    llayout_today_hot.setVisibility(View.VISIBLE);
                                    if (discoveryBean != null && discoveryBean.getList() != null && discoveryBean.getList().size() > 0) {

                                        txtContent.setText(discoveryBean.getList().get(0).getTitle());
                                        txtContent.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SharedPreferencesUtils.setParam(MainActivity.this, "pageView", "MainTodayHot");
                                                CommandUtils.getJumpUrl(MainActivity.this, discoveryBean.getList().get(0).getHot_url());
                                            }
                                        });
                                    } else {
                                        return;
                                    }

                                }
                            }
                        }

                    }
                    break;
            }
            switch (msg.arg1) {
                // Corner banner: its title and link are kept in fields that the banner's own click
                // in onClick also reads. A tap opens a WeChat mini program when isXcx is "1" and
                // both its path and id are non-empty, otherwise the link, rewritten as in onClick
                // for hotUpdataStatus links.
                case 2:
                    Bundle bundles = msg.getData();
                    rightDtitles = bundles.getString("title");
                    String imgurls = bundles.getString("imgurl");
                    rightDhrefs = bundles.getString("href");
                    String needLogin = bundles.getString("needLogin");
                    String isShow = bundles.getString("isShow");
                    isXcx = bundles.getString("isXcx");
                    xcxPath = bundles.getString("xcxPath");
                    xcxAppId = bundles.getString("xcxId");
                    rlayout_home_readpacket.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imgurls, imageReadPacketRightDown);
                    img_close_read.setVisibility(View.VISIBLE);
                    imageReadPacketRightDown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isXcx != null && isXcx.equals("1") && xcxPath != null && !xcxPath.equals("") && xcxAppId != null && !xcxAppId.equals("")) {//1为小程序,跳转小程序
                                String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
                                IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.this, appId);
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = xcxAppId; // 填小程序原始id
                                req.path = xcxPath;
                                req.miniprogramType = 0;// 正式版本
                                api.sendReq(req);
                            } else if (rightDhrefs != null && !rightDhrefs.equals("")) {
                                if (rightDhrefs.contains("hotUpdataStatus=1")) {
                                    String url = rightDhrefs.substring(0, rightDhrefs.indexOf("?hotUpdataStatus=1"));
                                    if (url.contains("?")) {
                                        String params1 = url.substring(url.indexOf("page/") + 5, url.indexOf("/?"));
                                        String params2 = url.substring(url.indexOf("?") + 1, url.length());
                                        url = IntentManager.getHtmlResUrlByType() + "?action=" + params1.replace("/", "_") + "&" + params2;
                                    } else {
                                        url = url.substring(url.indexOf("page/") + 5, url.length() - 1);
                                        if (url.contains("/")) {
                                            url = IntentManager.getHtmlResUrlByType() + "?action=" + url.replace("/", "_");
                                        } else {
                                            url = IntentManager.getHtmlResUrlByType() + "?action=" + url;
                                        }
                                    }
                                    IntentManager.startWebviewActivity(MainActivity.this, "预记", url, 0);
                                } else {
                                    jumpWebView(rightDtitles, rightDhrefs);
                                }
                            }
                        }
                    });
                    break;
                // Red-packet popup, shown only while isShowReadPacketDialog is true; closing it
                // with the X turns that off for later calls. A tap on the image opens a mini
                // program, a rewritten local page, the store screen for links to two store hosts,
                // or the web browser screen, and then closes the popup.
                case 1:
                    Bundle bundle = msg.getData();
                    String title = bundle.getString("title");
                    final String imgUrl = bundle.getString("imgurl");
                    final String href = bundle.getString("href");
                    String needLogin1 = bundle.getString("needLogin");
                    String isShow1 = bundle.getString("isShow");
                    isXcx = bundle.getString("isXcx");
                    xcxPath = bundle.getString("xcxPath");
                    xcxAppId = bundle.getString("xcxId");
                    if (isShowReadPacketDialog) {//dialog 展示
                        dialog = new Dialog(MainActivity.this, R.style.common_dialog);
                        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.pop_read_packet, null);
                        dialog.setContentView(view);
                        dialog.show();
                        ImageView closeHongbao = (ImageView) view.findViewById(R.id.img_dismiss);
                        closeHongbao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isShowReadPacketDialog = false;
                                dialog.dismiss();
                            }
                        });
                        final ImageView showImg = (ImageView) view.findViewById(R.id.img_show);
                        if (imgUrl != null && !imgUrl.isEmpty()) {
                            ImageLoader.getInstance().displayImage(imgUrl, showImg);
                        }

                        showImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isXcx != null && isXcx.equals("1") && xcxPath != null && !xcxPath.equals("") && xcxAppId != null && !xcxAppId.equals("")) {//1为小程序,跳转小程序
                                    String appId = "YOUR_WECHAT_APP_ID"; // 填应用AppId
                                    IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.this, appId);
                                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                    req.userName = xcxAppId; // 填小程序原始id
                                    req.path = xcxPath;
                                    req.miniprogramType = 0;// 正式版本
                                    api.sendReq(req);
                                } else if (href.contains("hotUpdataStatus=1")) {
                                    String url = href.substring(0, href.indexOf("?hotUpdataStatus=1"));
                                    if (url.contains("?")) {
                                        String params1 = url.substring(url.indexOf("page/") + 5, url.indexOf("/?"));
                                        String params2 = url.substring(url.indexOf("?") + 1, url.length());
                                        url = IntentManager.getHtmlResUrlByType() + "?action=" + params1.replace("/", "_") + "&" + params2;
                                    } else {
                                        url = url.substring(url.indexOf("page/") + 5, url.length() - 1);
                                        if (url.contains("/")) {
                                            url = IntentManager.getHtmlResUrlByType() + "?action=" + url.replace("/", "_");
                                        } else {
                                            url = IntentManager.getHtmlResUrlByType() + "?action=" + url;
                                        }
                                    }
                                    IntentManager.startWebviewActivity(MainActivity.this, "预记", url, 0);
                                    dialog.dismiss();
                                } else {
                                    if (href.contains("mall.example") || href.contains("installment.example")) {
                                        startActivity(new Intent(MainActivity.this, ShoppWebViewActivity.class).putExtra("url", href));
                                    } else {
                                        jumpWebView("领红包", href);
                                    }
                                    dialog.dismiss();
                                }
                            }
                        });

                        // The dialog window loses its padding and is made full width and centered.
                        Window window = dialog.getWindow();
                        window.getDecorView().setPadding(0, 0, 0, 0);
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.gravity = Gravity.CENTER;
                        window.setAttributes(params);
                    }
                    break;
                case 3:
                    rlayout_home_readpacket.setVisibility(View.GONE);
                    break;
                // Case 4 applies the book picked in the drawer: a budget of "0", "0.0", "0.00" or
                // null means no budget; otherwise the stored strings are parsed into a new budget.
                // The config is saved, the book selected, the list, the books and the categories
                // reloaded, then local data is pushed and the book's data pulled again.
                case 4:
                    Bundle bookDataBundle = msg.getData();
                    bookData = bookDataBundle.getParcelable("bookData");
                    if (bookData != null) {
                        Constants.configUserData.setSelectBookData(bookData);
                        String bugetmonery = bookData.getBudgetMoney();
                        if (bugetmonery != null) {
                            if (bugetmonery.equals("0") || bugetmonery.equals("0.0") || bugetmonery.equals("0.00")) {
                                Constants.configUserData.setBudgetData(null);
                            } else {
                                BudgetDataNew budgetData1 = new BudgetDataNew();
                                budgetData1.setBookUid(bookData.getId());
                                budgetData1.setBugetStartDay(Integer.parseInt(bookData.getBudgetStartDay()));
                                budgetData1.setBudgetMoney(Double.parseDouble(bookData.getBudgetMoney()));
                                budgetData1.setBugetOverRemain(Integer.parseInt(bookData.getBudgetOverRemain()));
                                Constants.configUserData.setBudgetData(budgetData1);
                            }

                        } else {
                            Constants.configUserData.setBudgetData(null);
                        }
                        configUtils.saveUserConfig();
                        dbUtils.changeSelectBook();
                        changeFragment(1);
                        queryBookData();
                        Tools.loadDataBseCategory();
                        SyncUtils.getInstance().postAll(new CallBackListener() {
                            @Override
                            public void CallBack(int code, Object object) {
                                SyncUtils.getInstance().getAllDataWithBook(new CallBackListener() {
                                    @Override
                                    public void CallBack(int code, Object object) {
                                        dbUtils.reloadUserInfos();
                                        Tools.loadDataBseCategory();
                                    }
                                });
                            }
                        });
                    }
                    break;
                // The gold reward dialog is added with commitAllowingStateLoss, so it does not
                // throw if the network reply arrives after the state has been saved.
                case 5:
                    int point = (int) msg.obj;
                    GlodDownDialog glodDownDialog = GlodDownDialog.getInstance(MainActivity.this, point);
                    FragmentTransaction ft = MainActivity.this.getFragmentManager().beginTransaction();
                    ft.add(glodDownDialog, "SignDialog");
                    ft.commitAllowingStateLoss();
                    break;
                case 6://删除搜索框
                    ll_search.setVisibility(View.GONE);
                    break;
                // Ad closed or not needed: the home page is marked as shown, the splash gives way
                // to the content, the update check runs once, and a pending red-packet dialog is
                // shown.
                case 7:
                    SharePrefUtil.saveString(MainActivity.this, "showHomePage", "showHomePage");
                    ll_splash.setVisibility(View.GONE);
                    drawerLayout.setVisibility(View.VISIBLE);
                    if (isClosed != 1) {
                        checkUpdateApp();
                    }
                    isClosed = 1;
                    if (dialog != null) {
                        dialog.show();
                    }
                    break;
                // arg1 8 means the ad failed. The splash is hidden like in case 7, and the update
                // check runs at most once through isClosed. The failure text is read from
                // the "onAdFailedMsg" extra.
                case 8:
                    SharePrefUtil.saveString(MainActivity.this, "showHomePage", "showHomePage");
                    if (dialog != null) {
                        dialog.show();
                    }
                    Bundle data = msg.getData();
                    String error = data.getString("onAdFailedMsg");
                    Log.i("AdFailed", String.valueOf(error));
                    ll_splash.setBackground(getResources().getDrawable(R.drawable.boot_bg_img));
                    ll_splash.setVisibility(View.GONE);
                    drawerLayout.setVisibility(View.VISIBLE);
                    if (isClosed != 1) {
                        checkUpdateApp();
                    }
                    isClosed = 1;
                    break;
                // Ad clicked: the content is shown, but no update check starts and isClosed is not
                // changed.
                case 9:
                    SharePrefUtil.saveString(MainActivity.this, "showHomePage", "showHomePage");
                    ll_splash.setVisibility(View.GONE);
                    drawerLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * Link of the corner banner set by handler case 2 and read again by its click in onClick.
     */
    private String rightDhrefs;

    /**
     * Time of the first loginCheck; zero until then.
     */
    long lastCheck;
    private String rightDtitles;
    private boolean isShowReadPacketDialog;


    /**
     * Logged in and online: images upload, local changes are pushed, and the book is pulled; code
     * 1 reloads everything, any other code reports no network or a busy server. Logged in but
     * offline: only the local data is reloaded. Not logged in: the local data is reloaded and the
     * sync is reported as done.
     */
    private class MyOnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            if (Constants.loginSessionKey.length() > 0) {
                if (MainActivity.this.commandUtils.isNetworkAvailable(MainActivity.this)) {
                    UploadImg uploadImg = new UploadImg();
                    uploadImg.start();
                    SyncUtils.getInstance().postAll(new CallBackListener() {
                        @Override
                        public void CallBack(int codeA, Object object) {
                            SyncUtils.getInstance().getAllDataWithBook(new CallBackListener() {
                                @Override
                                public void CallBack(int code, Object object) {
                                    if (code==1){
                                        dbUtils.reloadUserInfos();
                                        Tools.loadDataBseCategory();
                                        refreshData();
                                        stopRefresh();
                                        centerToast("同步完成");
                                        Log.i("mainRefresh", "同步完成");
                                    }else {
                                        if (!MainActivity.this.commandUtils.isNetworkAvailable(MainActivity.this)) {
                                            centerToast("网络连接失败");
                                        } else {
                                            centerToast("服务器忙，请稍后再试");
                                        }
                                        stopRefresh();
                                    }

                                }
                            });
                        }
                    });
                    return;
                }
                dbUtils.reloadUserInfos();
                Tools.loadDataBseCategory();
                refreshData();
                stopRefresh();
                centerToast("网络连接失败，已为你刷新本地存储的数据");
                return;
            }
            dbUtils.reloadUserInfos();
            Tools.loadDataBseCategory();
            refreshData();
            stopRefresh();
            centerToast("同步完成");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRefresh();
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(PaySuccessActivity.paysuccess==1&&fragment_my!=null){
            fragment_my.refreshUerInfo();
        }
        startTime = System.currentTimeMillis();
        MobclickAgent.onResume(this);
        TCAgent.onPageStart(this, "MainActivity");
        Tools.sendDayOpen(this);
        consecutiveOpen();
        showPassword();
        getReadPacket();
        keyBoardPhoto();
        initDrawlayout();
        showDrawerLayoutData();
        Tools.loadDataBseCategory();
        refreshData();
        showTips();
    }

    /**
     * Closed today: the tip bar stays hidden and hot news is tried. Logged in with a leadbar: it
     * shows with a close button while the close count is below showNum, otherwise hot news. Not
     * logged in: a warning tip without a close button. Errors are printed and swallowed.
     */
    public void showTips() {
        try {
            String clickTipsTime = SharePrefUtil.getString(this, "tipsCloseTime", "0");
            if (clickTipsTime.equals(DateUtils.getSysDate())) {
                relativel_Tips.setVisibility(View.GONE);
                todayHot();
                return;
            } else {
                llayout_today_hot.setVisibility(View.GONE);
            }
            if (Constants.loginSessionKey != null && Constants.loginSessionKey.length() > 0) {
                if (Constants.configUserData == null || Constants.configUserData.getUserInfo() == null || Constants.configUserData.getUserInfo().getLeadbar() == null) {
                    return;
                }

                if (Constants.configUserData.getUserInfo().getLeadbar().isShow()) {
                    int closeNum = SharePrefUtil.getInt(this, "tipsCloseNum", 0);
                    if (closeNum < Constants.configUserData.getUserInfo().getLeadbar().getShowNum()) {
                        llayout_today_hot.setVisibility(View.GONE);
                        relativel_Tips.setVisibility(View.VISIBLE);
                        img_close_tips.setVisibility(View.VISIBLE);
                        tv_tips_content.setText(Constants.configUserData.getUserInfo().getLeadbar().getTitle());
                    } else {
                        relativel_Tips.setVisibility(View.GONE);
                        img_close_tips.setVisibility(View.GONE);
                        todayHot();
                    }
                } else {
                    relativel_Tips.setVisibility(View.GONE);
                    img_close_tips.setVisibility(View.GONE);
                    todayHot();
                }
            } else {
                relativel_Tips.setVisibility(View.GONE);
                relativel_Tips.setVisibility(View.VISIBLE);
                tv_tips_content.setText("未登录状态，数据安全等级低，请尽快登录！");
                img_close_tips.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keyboard's badge shows the number of selected images and hides at zero.
     */
    private void keyBoardPhoto() {
        if (Bimp.tempSelectBitmap.size() == 0) {
            main2Binding.mainKeyboard.tv_showImgNum.setVisibility(View.GONE);
        } else {
            main2Binding.mainKeyboard.tv_showImgNum.setVisibility(View.VISIBLE);
            main2Binding.mainKeyboard.tv_showImgNum.setBackgroundResource(R.drawable.dot_red1);
            main2Binding.mainKeyboard.tv_showImgNum.setText(Bimp.tempSelectBitmap.size() + "");
        }
    }

    /**
     * Whole days between today and the stored last open, both passed through Tools.getRoughTime:
     * more than 1 day restarts the streak's start time, exactly 1 moves the last-open time forward
     * and saves, and 0 changes nothing.
     */
    void consecutiveOpen() {
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarLast = Calendar.getInstance();
        calendarLast.setTimeInMillis(Constants.configUserData.getConsecutiveLasetOpen());
        long cha = (Tools.getRoughTime(calendarNow) - Tools.getRoughTime(calendarLast)) / 1000 / (24 * 3600);
        if (cha > 1) {
            Constants.configUserData.setConsecutiveFirstOpen(System.currentTimeMillis());
        } else if (cha == 1) {
            Constants.configUserData.setConsecutiveLasetOpen(System.currentTimeMillis());
            UserSettingHelper.getInstance().save();
            configUtils.saveUserConfig();
        }
    }

    /**
     * Set in onResume; onPause reports the visible time in milliseconds once it is non-zero.
     */
    private Long startTime = 0L;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (startTime != 0) {
            Long timeEnd = System.currentTimeMillis();
            Long duration = timeEnd - startTime;
            Tools.sendDurationLog(rootView.getContext(), "MainActivity", duration);
            TCAgent.onPageEnd(this, "MainActivity");
        }
    }

    /**
     * Skipped once after returning from a child screen. Otherwise it needs a session and
     * fingerprint or pattern lock on; pattern alone also needs a saved password; fingerprint needs
     * at least 10 s since the last fingerprint unlock; and no photo tap may have happened. Then
     * the password screen opens with REORDER_TO_FRONT.
     */
    void showPassword() {
        if (isActivityReturn) {
            isActivityReturn = false;
        } else if (Constants.loginSessionKey.trim().length() != 0) {
            boolean fingerprintOpen = Constants.configUserData.isFingerprintOpen();
            boolean patternOpen = Constants.configUserData.isPatternOpen();
            if ((!patternOpen || fingerprintOpen || Constants.configUserData.getPassword().length() != 0) && (!fingerprintOpen || (System.currentTimeMillis() - Constants.lastOpenWithFinger >= 10000)) && isClickPhoto != 0 && (fingerprintOpen || patternOpen)) {
                Intent intent = putIntent("HomePage", "");
                intent.setClass(this, Password.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("type", 1);
                startActivityForResult(intent, CODE_PASSWORD);
            }
        }
    }

    /**
     * True only when a process with this package's name is in the foreground importance class; a
     * null process list gives false.
     */
    public boolean isAppOnForeground() {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) {
            return result;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                result = true;
                break;
            }
        }
        return result;
    }


    @Override
    protected void onStop() {
        super.onStop();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        if (logTabs.getLogData().getActions().size() > 0) {
            logTabs.uploadLog();
        }
        if (!isAppOnForeground() && calendar.get(Calendar.HOUR_OF_DAY) != 2
                && calendar.get(Calendar.HOUR_OF_DAY) != 3) {
            BootLoad.getInstance(this).upLoadClientInfo();
            UserSettingHelper.getInstance().update();
            if ((System.currentTimeMillis() - Constants.configUserData.getLastNoMatterUpdateTime()) / 1000 / 3600 > 48) {
                SyncUtils.getInstance().noMatterUpload(null);
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        reloadInfos(true);
        try {
            now = (BaseFragment) fm.findFragmentById(R.id.main_fragmentPanel);
        } catch (Exception e) {
        }
    }

    /**
     * Boots again when the device id or the session key is blank, and reopens the database if
     * needed; any error is sent to the error log.
     */
    void reloadInfos(boolean isSendLog) {
        try {
            if (Constants.DEVICE_UID.trim().length() == 0 || Constants.loginSessionKey.trim().length() == 0) {
                BootLoad bootLoad = BootLoad.getInstance(this);
                bootLoad.Boot();
                bootLoad.upLoadClientInfo();
            }
            if (DBUtils.database == null || !DBUtils.database.isOpen()) {
                DBUtils.openDb(this);
            }
            if (isSendLog) {
                Tools.sendLog(this, "MainActivity", "reloadInfos", "");
            }
        } catch (Exception e) {
            Tools.sendErrorLog(this, "MainActivity:reloadInfos", e.getMessage());
        }
    }


    /**
     * Runs only when the config is missing, the user is logged in or has tried the app. On API 23
     * and later it first needs write storage permission; a request ends in
     * onRequestPermissionsResult.
     */
    void checkUpdateApp() {
        if (Constants.configUserData == null
                || Constants.loginSessionKey.length() != 0 || Constants.configUserData.isTry()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            CODE_PERMISSIONS_SD);
                } else {
                    updateUri();
                }
            } else {
                updateUri();
            }
        }
    }

    /**
     * A TreeMap keeps the query parameters sorted; the reply arrives at updateHandler with what 0.
     */
    private void updateUri() {

        Map<String, String> param = new TreeMap<>();
        param.put("app", "YBJZ");

        param.put("channel", Constants.CHANNEL_NAME);
        param.put("deviceUid", Constants.DEVICE_UID);
        param.put("versionNumber", String.valueOf(Constants.appVerCode));
        HttpUtils.asyncGet30SBK("Default/ClientUpdate", param, updateHandler, 0);
    }

    /**
     * Looper.myLooper() is the looper of the thread that builds the activity. The dialog shows
     * when the update is required or the offered version differs from the one stored under
     * "updateApk"; confirming binds UpdateService with the download URL. Any parse error is
     * swallowed.
     */
    Handler updateHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        final WebResult result = (WebResult) msg.obj;
                        if (result.getStatusCode() == 200) {
                            final JsonParser jsonParser = new JsonParser();
                            JsonObject jsonObject = jsonParser.parse(result.getResult()).getAsJsonObject();
                            if (jsonObject.get("error_no").getAsInt() == 0) {
                                final String note = jsonObject.getAsJsonObject("data").get("updateTips").getAsString();
                                final String filesize = jsonObject.getAsJsonObject("data").get("filesize").getAsString();
                                final String downloadUrl = jsonObject.getAsJsonObject("data").get("downloadUrl").getAsString();
                                String versionNumber = jsonObject.getAsJsonObject("data").get("versionNumber").getAsString();
                                String isRequired = jsonObject.getAsJsonObject("data").get("isRequired").getAsString();
                                String SPnumber = (String) SharedPreferencesUtils.getParam(MainActivity.this, "updateApk", "0");
                                if (Integer.parseInt(isRequired) != 0 || !SPnumber.equals(versionNumber)) {
                                    MyAlertDialog.getInstance(5, note, filesize, new MyAlertDialog.AlertClickListener() {
                                        @Override
                                        public void OnClick(Dialog dialog, boolean isChecked, String res) {
                                            ServiceConnection sc = new ServiceConnection() {
                                                @Override
                                                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                                                    UpdateService.Binder b = (UpdateService.Binder) iBinder;
                                                    b.getService().setUpdateProgressListner(new CallBackListener() {
                                                        @Override
                                                        public void CallBack(int code, Object object) {

                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onServiceDisconnected(ComponentName componentName) {

                                                }
                                            };
                                            Intent intent = new Intent(context, UpdateService.class);
                                            intent.putExtra("apkUrl", downloadUrl);
                                            context.bindService(intent, sc, BIND_AUTO_CREATE);
                                        }
                                    }, null, versionNumber, isRequired).show(getFragmentManager(), "update");
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
            }
        }
    };


    boolean isUpLocation = false;
    LocationManager locationManager;
    private LocationListener locationListener;
    LocationUtils locationUtils = new LocationUtils();

    /**
     * Runs only when GPS checking is on and more than 10 whole hours have passed since the last
     * fix (10.5 h truncates to 10 and does not run). It starts with GPS; if no fix has come after
     * 2 s, it switches to the network provider with the same listener.
     */
    void getLocation() {
        isUpLocation = false;
        long cha = (System.currentTimeMillis() - Constants.configUserData.getLastGPSUpdateTime()) / 1000;
        if (Constants.configUserData.isCheckGPS() && ((cha / 3600) > 10)) {
            if (locationUtils.checkPermission(this)) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                final MyLocationListener myLocationListener = new MyLocationListener();
                locationListener = myLocationListener;
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, myLocationListener);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void run() {
                        if (!isUpLocation) {
                            try {
                                locationManager.removeUpdates(myLocationListener);
                                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, myLocationListener);
                            } catch (Exception e) {
                            }
                        }
                    }
                }, 2000);
            }
        }
    }

    /**
     * The first fix is reverse-geocoded to one address, where the street is used when known and
     * the feature name otherwise, then logged as JSON. Updates are removed, the fix is marked so
     * the 2-second fallback does nothing, and the time is saved.
     */
    private class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                LocationData locationData = new LocationData();
                locationData.setAltitude(location.getAltitude());
                locationData.setLatitude(location.getLatitude());
                locationData.setLongitude(location.getLongitude());
                Geocoder gc = new Geocoder(context);
                List<Address> addresses = null;
                try {
                    addresses = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    locationData.setCountry(address.getCountryName());
                    locationData.setProvince(address.getAdminArea());
                    locationData.setCity(address.getLocality());
                    locationData.setLocality(address.getSubLocality());
                    locationData.setDetail(address.getThoroughfare() == null ? address.getFeatureName() : address.getThoroughfare());
                }
                Tools.sendLog(MainActivity.this, "Application", "GetUserLocation", Tools.obj2Json(locationData));
                locationManager.removeUpdates(this);
                isUpLocation = true;
                Constants.configUserData.setLastGPSUpdateTime(System.currentTimeMillis());
                configUtils.saveUserConfig();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }
    }

    int step = 0;
    /**
     * Top offset in dp used by the help overlay; replaced with the list's measured position when
     * that is known.
     */
    int top = 140;

    /**
     * Three-step help over the first rows: remark, then date and time, then long-press delete; the
     * third callback dismisses it. The top offset is the list's y position in dp plus 40, or 140
     * while the list is not yet positioned.
     */
    void setFirstHelp() {
        int[] location = Tools.getViewLocation(this, rootView.findViewById(R.id.main_lv_account));
        if (location[1] > 0) {
            top = Tools.px2dip(context, location[1]) + 40;
        }
        main2Binding.mainHelp.setHelpWithMarginRight("点击此位置您可以添加备注、修改备注。", new Rect(92, top, 80, 40));
        main2Binding.mainHelp.setVisibility(View.VISIBLE);

        main2Binding.mainHelp.setCallBackListener(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                if (step == 0) {
                    main2Binding.mainHelp.setHelp("可通过此处修改每笔收支的时间、日期，便于您补录或者改录。", new Rect(50, top, 45, 40));
                    step = 1;
                } else if (step == 1) {
                    main2Binding.mainHelp.setHelpWithMarginRight("长按此处您可以删除本条记录。", new Rect(10, top, 10, 40));
                    step = 2;
                } else if (step == 2) {
                    main2Binding.mainHelp.dismiss();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        loginCheck();
        try {
            showTips();
            String param = (String) SharedPreferencesUtils.getParam(this, "accountAssetsHep", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * lastCheck is written only on the first call, so once ten minutes have passed every later
     * onStart asks the server again. A blank session skips the request.
     */
    void loginCheck() {
        if (lastCheck == 0) {
            lastCheck = System.currentTimeMillis();
        } else {
            if ((System.currentTimeMillis() - lastCheck) < 10 * 60 * 1000) {
                return;
            }
        }
        if (StringUtils.isBlank(Constants.loginSessionKey)) {
            return;
        }
        Map<String, String> param = new TreeMap<>();
        param.put("loginSessionKey", Constants.loginSessionKey);
        HttpUtils.asyncPost30SBK("V1_Account_User/GlobalCheck", param, new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                if (code == 200) {
                    String result = new String((byte[]) object);
                    JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                    if (jsonObject.has("data") && jsonObject.getAsJsonObject("data").has("loginStatus")) {
                        // Any loginStatus other than 1 clears the local session and asks the user
                        // to log in again.
                        if (jsonObject.getAsJsonObject("data").get("loginStatus").getAsInt() != 1) {
                            new LoginUtils().clearLoginSession();
                            MyAlertDialog.getInstance(2, "账号异常", getString(R.string.login_error), new MyAlertDialog.AlertClickListener() {
                                @Override
                                public void OnClick(Dialog dialog, boolean isChecked, String res) {
                                    openLogin("", "lostLogin");
                                }
                            }, null).show(getFragmentManager(), "reLogin");
                        }
                    }
                }
            }
        });
    }



    /**
     * Categories are uploaded first; the current book's bills are uploaded only in that callback,
     * so the two run in sequence.
     */
    private void upBill() {
        SyncUtils.getInstance().postCate(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                SyncUtils.getInstance().postCHARGE_SYNC_UP_CURRENT(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                    }
                });
            }
        });
    }

    /**
     * 多账本功能
     */
    private FrameLayout frame_gloa_drop;
    private FrameLayout bottomBar;
    private RelativeLayout relativlayout;
    private TextView tv_edit;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerMainContent;
    private RelativeLayout relativel_Tips;
    private TextView tv_tips_content;
    private ImageView img_close_tips;
    private TextView txt_userName;

    /**
     * Runs from onCreate and from every onResume, each time building a new drawer toggle and edit
     * listener. The edit button is visible only for more than one book, and the label is set to
     * "编辑" when App.mylevel is 1.
     */
    private void initDrawlayout() {
        isActionBook();
        if (App.mylevel == 1) {
            tv_edit.setText("编辑");
        }
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.playSound(R.raw.click);
                // If no book row is marked as selected, the first row is marked before editing
                // starts. The adapter then toggles edit mode, and the label follows its
                // isEditBooks flag.
                String id1 = "";
                Cursor cursorb = DBUtils.database.rawQuery("select * from book where bookSelectState='1'", null);
                Cursor cur = DBUtils.database.rawQuery("select *  from book limit 1 ", null);
                while (cur.moveToNext()) {
                    id1 = cur.getString(cur.getColumnIndex("id"));
                }
                cur.close();
                if (!cursorb.moveToNext()) {
                    DBUtils.database.execSQL("UPDATE book SET bookSelectState = '1' where id=?", new Object[]{id1});
                }
                cursorb.close();
                editBookClick.editBooks(bookListData);
                if (bookAccountMyAdapter.isEditBooks) {
                    tv_edit.setText("完成");
                    Tools.sendLog(MainActivity.this, "HomePage", "MultiAccountsFirstEdit", "");
                    billDetailPageLogutils.addAction("MultiAccountsFirstEdit");
                } else {
                    tv_edit.setText("编辑");
                    Tools.sendLog(MainActivity.this, "HomePage", "MultiAccountsDone", "");
                    billDetailPageLogutils.addAction("MultiAccountsDone");
                }

            }
        });

        // On close: the soft keyboard hides, books reload if edit mode is still on, and handler
        // case 4 receives the last picked bookData, which may be null, in which case nothing is
        // applied. On open: the server's books are fetched and the grid reloaded.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.close, R.string.open) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                CommandUtils.KeyBoardCancle(MainActivity.this);
                isActionBook();
                drawerLayoutIsOpen = false;
                if (bookAccountMyAdapter.isEditBooks) {
                    queryBookData();
                    editBookClick.editBooks(bookListData);
                    if (bookAccountMyAdapter.isEditBooks) {
                        tv_edit.setText("完成");
                    } else {
                        tv_edit.setText("编辑");
                    }
                }
                Message message = handler.obtainMessage();
                message.arg1 = 4;
                Bundle bundle = new Bundle();
                bundle.putParcelable("bookData", bookData);
                message.setData(bundle);
                handler.sendMessage(message);
                billDetailPageLogutils.uploadLog();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerLayoutIsOpen = true;
                SyncUtils.getInstance().getAllBook(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        queryBookData();
                    }
                });
                billDetailPageLogutils.setController("MultiAccountsPage", "HomePage", "HomeMultiAccounts");
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);

    }

    private DBUtils dbUtils = new DBUtils();
    private List<BookData> bookListData = new ArrayList<>();

    /**
     * Rebuilds the book list from the database, with each book's member count; with one book or
     * none, edit mode is switched off before the adapter gets the data.
     */
    private void queryBookData() {
        bookListData.clear();
        Cursor cursor = dbUtils.queryAllBookData();
        while (cursor.moveToNext()) {
            BookData bookData = new BookData();
            String actionType = cursor.getString(cursor.getColumnIndex("actionType"));
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String bookName = cursor.getString(cursor.getColumnIndex("name"));
            int serverId = cursor.getInt(cursor.getColumnIndex("serverId"));
            int bookType = cursor.getInt(cursor.getColumnIndex("bookType"));
            long userId = cursor.getLong(cursor.getColumnIndex("userId"));
            int version = cursor.getInt(cursor.getColumnIndex("version"));
            int categoryVersion = cursor.getInt(cursor.getColumnIndex("categoryVersion"));
            String currentAccount = cursor.getString(cursor.getColumnIndex("currentAccount"));
            String permission=cursor.getString(cursor.getColumnIndex("permission"));
            String budgetStartDay = cursor.getString(cursor.getColumnIndex("budgetStartDay"));
            String budgetMoney = cursor.getString(cursor.getColumnIndex("budgetMoney"));
            String budgetOverRemain = cursor.getString(cursor.getColumnIndex("budgetOverRemain"));

            bookData.setId(id);
            bookData.setName(bookName);
            bookData.setActionType(actionType);
            bookData.setServerId(serverId);
            bookData.setBookType(bookType);
            bookData.setUserId(userId);
            bookData.setVersion(version);
            bookData.setCategoryVersion(categoryVersion);
            bookData.setPermission(permission);
            bookData.setBudgetStartDay(budgetStartDay);
            bookData.setBudgetMoney(budgetMoney);
            bookData.setBudgetOverRemain(budgetOverRemain);
            bookData.setCurrentAccount(currentAccount);
            int userNum = dbUtils.queryUserInfoNum(id);
            bookData.setUserNum(userNum);
            bookListData.add(bookData);
        }
        cursor.close();
        if (bookAccountMyAdapter != null) {
            if (dbUtils.bookCount() <= 1) {
                bookAccountMyAdapter.setIsEditBooks(false);
            }
            bookAccountMyAdapter.updateData(bookListData);
        }
    }


    /**
     * Two-column vertical grid; a new adapter is created on each call and then filled.
     */
    private void showDrawerLayoutData() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_account_book.setLayoutManager(layoutManager);
        bookAccountMyAdapter = new MyAccountBooksAdapter(this, bookListData);
        bookAccountMyAdapter.setOnClickListenerAccountBook(this);
        rv_account_book.setAdapter(bookAccountMyAdapter);
        queryBookData();
    }

    @Override
    public void deleteBooksAccount(final int position, List<BookData> listData, int isDelete, int OkDelete) {
        Tools.playSound(R.raw.click);
        billDetailPageLogutils.addAction("MultiAccountsDelete");
        BookData bookData = listData.get(position);
        final long userId = listData.get(position).getUserId();
        final String id = bookData.getId();
        final String actionType = bookData.getActionType();
        if (isDelete == 1 && OkDelete == 1) {
            billDetailPageLogutils.addAction("MultiAccountsDeleteConfirm");
            dbUtils.deleteBook(id, actionType, userId);
            if (id.equals(Constants.configUserData.getSelectBookData().getId())) {
                dbUtils.changeSelectBook();
            }
            SyncUtils.getInstance().postDELETE_BOOK(new CallBackListener() {
                @Override
                public void CallBack(int code, Object object) {
                    queryBookData();
                    changeFragment(1);
                }
            });
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isActionBook();
                }
            }, 500);
        } else if (isDelete == 1 && OkDelete == 2) {
            billDetailPageLogutils.addAction("MultiAccountsDeleteCancel");
        }
        Tools.sendLog(this, "HomePage", "MultiAccountsDelete", "");
    }

    @Override
    public void onClickItemView(int position, String bookName, int bookType, List<BookData> listData) {
        bookData = listData.get(position);
        Tools.playSound(R.raw.select);
        Map<String, String> params = new TreeMap<>();
        params.put("accountId", String.valueOf(bookData.getServerId()));
        params.put("loginSessionKey", Constants.loginSessionKey);
        HttpUtils.asyncPost30SBK("V4_Account_Account/CurrentAccount", params, new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                Tools.apiResultConvertDataMy(object);
            }
        });
        drawerLayout.closeDrawer(drawerMainContent);
        billDetailPageLogutils.addAction("MultiAccountsSelect");
    }

    @Override
    public void editBooksAccount(int position, final List<BookData> listData, int isEdit) {
        Tools.playSound(R.raw.click);
        billDetailPageLogutils.addAction("MultiAccountsDetailEdit");
        Tools.sendLog(this, "HomePage", "MultiAccountsDetailEdit", "");
        if (isEdit == 1) {
            toastShort("没有权限修改好友账本！");
        } else {
            BookData bookData = new BookData();
            bookData = listData.get(position);
            String accountBookName = listData.get(position).getName().trim();
            final String bookId = listData.get(position).getId().trim();
            final BookData finalBookData = bookData;
            MyEditDialog.getInstance("修改账本名称", accountBookName, new MyEditDialog.EditClickListener() {
                @Override
                public void OnClick(Dialog dialog1, String res) {
                    if (StringUtils.isBlank(res)) {
                        Toast.makeText(context, "名称不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        String s = Tools.filterEmoji(res); // 特殊字符过滤
                        finalBookData.setActionType("add");
                        finalBookData.setName(s);
                        dbUtils.updateBook(finalBookData);
                        dbUtils.changeSelectBook(bookId);
                        drawerLayout.closeDrawer(drawerMainContent);
                        queryBookData();
                        changeFragment(1);
                        Tools.loadDataBseCategory();
                        SyncUtils.getInstance().postUP_BOOK_ONE(new CallBackListener() {
                            @Override
                            public void CallBack(int code, Object object) {
                            }
                        });
                        dialog1.dismiss();
                    }
                }
            }, null).show(getFragmentManager(), "EditAccountBookName");
        }

    }

    @Override
    public void addBooksAccount(int position) {
        Tools.playSound(R.raw.click);
        if (Constants.loginSessionKey.length() > 0) {
            intent = new Intent();
            intent.putExtra("from", "MultiAccountsSetUp");
            intent.setClass(this, AddBookAccountActivity.class);
            intent.putExtra("activityType", "addBook");
            startActivityForResult(intent, Command.jumpAddBookAccountActivity);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawerLayout.closeDrawer(drawerMainContent);
                }
            }, 1000);
        } else {
            MyAlertDialog.getInstance(2, "请登录", "此功能登录后才可以使用,是否现在登录？", new MyAlertDialog.AlertClickListener() {
                @Override
                public void OnClick(Dialog dialog, boolean isChecked, String res) {
                    openLogin("AddAccount", "MultiAccountsSetUp");
                }
            }, null).show(getFragmentManager(), "");
        }
        billDetailPageLogutils.addAction("MultiAccountsSetUp");
        isActionBook();
    }

    /**
     * 左下角预记账单实现
     */
    private ImageView imageReadPacketRightDown;
    private ImageView img_close_read;
    private ImageView time_limited_peck;//天窗 红包
    private FrameLayout rlayout_home_readpacket;
    private FrameLayout framel_listview;
    private FrameLayout banner_container;

    /**
     * The edit button hides with one book or none, since then there is nothing to manage.
     */
    private void isActionBook() {
        if (dbUtils.bookCount() <= 1) {
            tv_edit.setVisibility(View.INVISIBLE);
        } else {
            tv_edit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Packs the banner fields into a Bundle and posts them to the handler; arg1 selects the popup
     * (1) or the corner banner (2).
     */
    private void setHandData(int arg1, String title, String imgurl, String href, String needLogin, String isShow, String isXcx, String xcxPath, String xcxId) {
        Message message = handler.obtainMessage();
        message.arg1 = arg1;
        Bundle bundle1 = new Bundle();
        bundle1.putString("title", title);
        bundle1.putString("imgurl", imgurl);
        bundle1.putString("href", href);
        bundle1.putString("needLogin", needLogin);
        bundle1.putString("isShow", isShow);
        bundle1.putString("isXcx", isXcx);
        bundle1.putString("xcxPath", xcxPath);
        bundle1.putString("xcxId", xcxId);
        message.setData(bundle1);
        handler.sendMessage(message);
    }

    /**
     * Only for logged-in users. An alert with isShow "1" opens the popup; its mini-program fields
     * come from the default block, not the alert. The corner banner is hidden when it was closed
     * today, otherwise the default block with isShow "1" is sent to the handler as a banner.
     */
    private void getReadPacket() {
        if (Constants.loginSessionKey == null || Constants.loginSessionKey.length() == 0) {
            return;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("client", "Android");
        params.put("deviceId", Constants.DEVICE_ID);
        params.put("deviceUid", Constants.DEVICE_UID);
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("version", "" + Constants.appVerCode);
        MyHtttpsUtils.asyncPost30SBKNew("https://events.example/api.php?", "c=RedPacket_Default&a=Default", params, new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                if (code == 200) {
                    ApiResultData apiResultData = Tools.apiResultConvertDatamy(object);
                    Gson gson = new Gson();
                    ReadPacketEntity.DataEntity readPacketEntity = gson.fromJson(apiResultData.getData(), new TypeToken<ReadPacketEntity.DataEntity>() {
                    }.getType());
                    if (readPacketEntity != null) {
                        if (readPacketEntity.getAlert() != null) {
                            if (readPacketEntity.getAlert().getIsShow().equals("1")) {
                                String title = readPacketEntity.getAlert().getTitle();
                                String imgUrl = readPacketEntity.getAlert().getImgUrl();
                                String href = readPacketEntity.getAlert().getHref();
                                String needLogin = readPacketEntity.getAlert().getNeedLogin();
                                String isShow = readPacketEntity.getAlert().getIsShow();
                                String isXcx = readPacketEntity.getDefaultX().getIsXcx();//是否跳转小程序  0或空跳转webView; 1跳转小程序
                                String xcxPath = readPacketEntity.getDefaultX().getXcxPath();//小程序路径
                                String xcxAppId = readPacketEntity.getDefaultX().getXcxAppId();//小程序AppID
                                setHandData(1, title, imgUrl, href, needLogin, isShow, isXcx, xcxPath, xcxAppId);
                            }
                        }
                        String date = commandUtils.getSysCurrentDate("yyyMMdd");
                        String closeTime = (String) SharedPreferencesUtils.getParam(MainActivity.this, "homeReadPacketCloseTime", "0");
                        if (!closeTime.equals("0") && closeTime.equals(date)) {
                            Message message = handler.obtainMessage();
                            message.arg1 = 3;
                            handler.sendMessage(message);
                        } else {
                            if (readPacketEntity.getDefaultX() != null) {
                                if (readPacketEntity.getDefaultX().getIsShow().equals("1")) {
                                    String title = readPacketEntity.getDefaultX().getTitle();
                                    String imgUrl = readPacketEntity.getDefaultX().getImgUrl();
                                    String href = readPacketEntity.getDefaultX().getHref();
                                    String needLogin = readPacketEntity.getDefaultX().getNeedLogin();
                                    String isShow = readPacketEntity.getDefaultX().getIsShow();
                                    String isXcx = readPacketEntity.getDefaultX().getIsXcx();//是否跳转小程序  0或空跳转webView; 1跳转小程序
                                    String xcxPath = readPacketEntity.getDefaultX().getXcxPath();//小程序路径
                                    String xcxAppId = readPacketEntity.getDefaultX().getXcxAppId();//小程序AppID
                                    setHandData(2, title, imgUrl, href, needLogin, isShow, isXcx, xcxPath, xcxAppId);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds the standard parameters to the link and opens it; the result returns under
     * CODE_DISCOVERY_OPEN_WEBPAGE.
     */
    private void jumpWebView(String title, String hrefurl) {
        Intent intent = new Intent();
        intent.setClass(rootView.getContext(), WebBrowser.class);
        intent.putExtra("title", title);
        String url = Command.getWithParamUrl(hrefurl);
        intent.putExtra("page", url);
        startActivityForResult(intent, CODE_DISCOVERY_OPEN_WEBPAGE);
    }

    // 月度列表
    private void monthData() {
        if (date == null || date.length == 0) return;// 查询月度固定日期,如果为空则不执行
        Tools.playSound(R.raw.click);
        String monthdate = date[0] + "-" + date[1];
        double allPay = 0;
        double allIncome = 0;
        Cursor cursor = new DBUtils().getAccountAllMonth();
        while (cursor.moveToNext()) {
            AccountMonthData amd = new AccountMonthData();
            String yearMonth = cursor.getString(0);// 选中年月
            String NewMonthStr = "";
            //转换格式
            try {
                yearMonth = yearMonth.replace("-", "");
                Date newmonth = CommandUtils.ConverToDate(yearMonth, "yyyyMM");
                NewMonthStr = CommandUtils.ConverToString(newmonth, "yyyy-M");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (NewMonthStr.equals(monthdate)) {
                amd.setDate(cursor.getString(0));
                double pay = cursor.getDouble(1);
                double income = cursor.getDouble(2);
                amd.setPay(pay);
                amd.setIncome(income);
                allPay += pay;
                allIncome += income;
                Intent intent = new Intent();
                intent.setClass(context, CurrentMonthAccountActivity.class);
                intent.putExtra("fromA", "HomeTopBillDetail");
                intent.putExtra("fromC", "HomePage");
                intent.putExtra("date", amd.getDate());
                startActivityForResult(intent, 0);
            }
        }
        cursor.close();
    }


    /**
     * After a bill is saved a logged-in user asks the server for a reward; flag 1 posts the points
     * to handler case 5 for the dialog.
     */
    private void getGoldDown() {
        if (Constants.loginSessionKey.length() == 0) {
            return;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        MyHtttpsUtils.asyncPost30SBKNew("https://events.example/api.php?", "c=UserTask_Signin&a=ChargeTask", params, new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                if (code == 200) {
                    ApiResultData apiResultData = Tools.apiResultConvertData(object);
                    if (apiResultData != null) {
                        if (apiResultData.getData() == null || apiResultData.getData().getAsJsonObject().get("flag") == null) {
                            return;
                        }
                        int flag = apiResultData.getData().getAsJsonObject().get("flag").getAsInt();
                        int point = apiResultData.getData().getAsJsonObject().get("point").getAsInt();
                        if (flag == 1) {
                            Message message = handler.obtainMessage();
                            message.arg1 = 5;
                            message.obj = point;
                            handler.sendMessage(message);
                        }
                    }
                }
            }
        });
    }

    boolean drawerLayoutIsOpen = false;

    /**
     * Title bar actions: 0 opens the drawer, 1 the drop-down menu, 3 the chart search log, and 6
     * and 7 the login prompt.
     */
    @Override
    public void onClickTitleBar(int accountType, View tochView) {
        switch (accountType) {
            case 0:
                drawerLayout.openDrawer(drawerMainContent);
                addAction("HomeMultiAccounts");
                Tools.sendLog(this, "HomePage", "HomeMultiAccounts", "");
                break;
            case 1:
                final Drop_downMenuPopWindow drop_downMenuPopWindow = new Drop_downMenuPopWindow(this, this, tochView);
                drop_downMenuPopWindow.show();
                addAction("HomeTopMenu");
                Tools.sendLog(this, "HomePage", "HomeTopMenu", "");
                break;
            case 3://report
                fragment_chart.sendLogSearch();
                break;
            case 6:
            case 7:
                Jumplog();
                break;
        }
    }

    /**
     * Login prompt: one-tap login when App.getTelephonyBrand() is true and mobile data is
     * connected, otherwise the login screen under CODE_LOGIN.
     */
    private void Jumplog() {
        MyAlertDialog.getInstance(2, "请登录", "此功能需要会员登录后才可使用,是否登录注册？", new MyAlertDialog.AlertClickListener() {
            @Override
            public void OnClick(Dialog dialog, boolean isChecked, String res) {
                // 判断当前手机是否可以使用一键登录
                if (App.getTelephonyBrand() && Utils.isMobileConnected(MainActivity.this)) {
                    yijianLogin(0);
                    yidLogin.displayLogin(0, "HomePage", "HomeEditKeyboardAccountAddClick");
                } else {
                    Intent i = new Intent();
                    i.setClass(MainActivity.this, LoginNewActivity.class);
                    i.putExtra("isStart", false);
                    i.putExtra("from", "HomePage");
                    i.putExtra("LoginChannel", "AlertLogin");
                    i.putExtra("fromA", "HomeEditKeyboardAccountAddClick");
                    i.putExtra("fromC", "HomePage");
                    startActivityForResult(i, CODE_LOGIN);
                }
            }
        }, null).show(getFragmentManager(), "");
    }

    /**
     * Points the help overlay at the "mine" tab; dismissing it stores a flag under
     * "accountAssetsHep".
     */
    private void accountAssetsHelp() {
        main2Binding.mainHelp.setHelpWithViewSet("新增账户管理功能，快来看看吧！", this, mybtn_setting);
        main2Binding.mainHelp.setCallBackListener(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                SharedPreferencesUtils.setParam(MainActivity.this, "accountAssetsHep", "accountAssetsHep");
                main2Binding.mainHelp.dismiss();
            }
        });
        main2Binding.mainHelp.setVisibility(View.VISIBLE);
    }


    /**
     * Full-screen red-packet popup whose image opens jumpUrl; the stored flags are cleared so the
     * red "mine" icon is not shown on later launches.
     */
    public void showTianchuangReadpack(final String jumpUrl, String imgurl) {
        final Dialog dialog;
        dialog = new Dialog(MainActivity.this, R.style.common_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.pop_read_packet, null);
        dialog.setContentView(view);
        dialog.show();
        ImageView closeHongbao = (ImageView) view.findViewById(R.id.img_dismiss);
        closeHongbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowReadPacketDialog = false;
                dialog.dismiss();
            }
        });
        final ImageView showImg = (ImageView) view.findViewById(R.id.img_show);
        if (imgurl != null && !imgurl.isEmpty()) {
            ImageLoader.getInstance().displayImage(imgurl, showImg);
        }

        showImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpWebView("预记", jumpUrl);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        SharedPreferencesUtils.setParam(context, "showTianchuang", false);
        SharedPreferencesUtils.setParam(context, "showRedPack", false);
    }

    /**
     * Skipped when the tip bar was closed today or no session key is stored; the reply comes back
     * to the handler with what 11.
     */
    private void todayHot() {
        String clickTipsTime = SharePrefUtil.getString(this, "tipsCloseTime", "0");
        if (clickTipsTime.equals(DateUtils.getSysDate())) {
            llayout_today_hot.setVisibility(View.GONE);
        } else {
            if (Constants.configUserData == null || Constants.configUserData.getLoginSessionKey() == null) {
                return;
            }
            Map<String, String> params = new TreeMap<>();
            params.put("channel", Constants.CHANNEL_NAME);
            params.put("client", "YBJZ-Android");
            params.put("loginSessionKey", Constants.configUserData.getLoginSessionKey());
            params.put("versionNumber", String.valueOf(Constants.appVerCode));
            MyHtttpsUtils.asyncPost30SBKNew("https://api.example/", "V1_Task_News/IndexArticleList", params, handler, 11);
        }
    }

    /**
     * Binds the analytics device id to the account; the reply's error number is posted with what
     * 11, and handler case 11 ignores it because it is not a WebResult.
     */
    public void bindShuMeng() {
        Map<String, String> param = new TreeMap<>();
        param.put("loginSessionKey", Constants.loginSessionKey);
        param.put("deviceId", Constants.DEVICE_ID);
        param.put("deviceUid", Constants.DEVICE_UID);
        param.put("regClientVersion", "" + Constants.appVerCode);
        param.put("regClientOs", "Android");
        param.put("shumengUid", "" + Constants.shumengID);
        HttpUtils.initNew(null, "c=Default&a=BindShumeng").setParams(param).asyncPost(new HttpCallBackListener() {
            @Override
            public void CallBack(int code, ApiResultData resultData) {
                Message msg = new Message();
                msg.what = 11;
                msg.obj = resultData.getErrorNo();
                handler.sendMessage(msg);
            }
        });
    }
}
