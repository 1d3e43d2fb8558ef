/*
 * Settings screen for bookkeeping options that wires each row of the layout to a preference
 * toggle, a child screen, a system settings page or a bill export. onCreate binds views in init(),
 * attaches handlers in clickListener(), reads the fromC/fromA source tags from the launching
 * intent and then decides on the banner in showAd(), so views must exist before handlers or the ad
 * are set up. Switch rows write straight into the shared Constants.configUserData object and
 * persist it at once. Login-gated actions fall back to login(), which picks between the yidLogin
 * one-tap flow and the full login activity; export runs saveExcel() either at once or after the
 * storage permission callback.
 */
package com.elvotix.onestrokecharge.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.ad.ADMobiSDKUtils;
import com.elvotix.onestrokecharge.customerview.MyJumpButton;
import com.elvotix.onestrokecharge.customerview.SwitchButton;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.entitys.TouTiaoAdShowEntity;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.tools.yidongLogin.YidongLoginHelper;
import com.elvotix.onestrokecharge.utils.ConfigUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.ExcelUtils;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.UserSettingHelper;
import com.elvotix.onestrokecharge.utils.Utils;

import java.util.List;

public class AdvancedFunction extends BaseActivity implements View.OnClickListener {
    private static String TAG = "AdvancedFunction";

    /**
     * Row views bound in init(); MyJumpButton rows given setType(2) behave as on/off switches and
     * report through setOnCheckedChangeListener, the others take plain clicks through onClick.
     */
    private MyJumpButton BudgetSet;
    private MyJumpButton hightFunction, myjpAlarm;
    private MyJumpButton myjpSound, myjpCarryOver, passwordSet;
    private LinearLayout Llayout_about_us, Llayout_feedback, Llayout_pingfen,
            Llayout_share_friends, Llayout_subscribe_public_number;
    private MyJumpButton myjpAccountDetail;
    private MyJumpButton myjpExport;
    private MyJumpButton PreciseTime;
    /**
     * Created in init() and reused by login() and yijianLogin(), so the listener set on it
     * persists for later login attempts.
     */
    private YidongLoginHelper yidLogin;
    /**
     * Created in onCreate after clickListener(); it is only read in saveExcel(), which runs on a
     * user click or a permission result, so it is set by then.
     */
    private DBUtils dbUtils;
    /**
     * Shared by several onClick branches that assign it before use; the password and alarm
     * branches declare their own local Intent instead.
     */
    private Intent intent;

    /**
     * Source tags forwarded into logging; they stay empty unless the launching intent carries a
     * "fromC" extra.
     */
    private String fromA = "";
    private String fromC = "";

    private RelativeLayout ad_relayout_container;
    private RelativeLayout ad_relayout;
    /**
     * Created only when showAd() decides to show a banner, so it stays null otherwise.
     */
    private ADMobiSDKUtils adMobiSDKUtils;
    private ImageView closeimg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_function);
        setTitleBar("记账设置");

        // The controller is set once without source tags and set again below once fromC/fromA are
        // known.
        logUtils.setController("BillSettingsSecondaryPage");

        init();
        clickListener();

        // fromA is read only when fromC is present; if the intent has "fromC" but no "fromA",
        // fromA becomes null rather than empty.
        if (getIntent().getStringExtra("fromC") != null) {
            fromC = getIntent().getStringExtra("fromC");
            fromA = getIntent().getStringExtra("fromA");
        }

        logUtils.setController("BillSettingsSecondaryPage", fromC, fromA);

        dbUtils = new DBUtils();

        // Runs last because it needs ad_relayout, which init() binds.
        showAd();
    }

    /**
     * Binds every view and fills in titles, icons and descriptions; switch rows take their
     * starting state from Constants.configUserData so the screen reflects saved settings.
     */
    void init() {
        ad_relayout_container = (RelativeLayout) findViewById(R.id.ad_relayout_container);
        ad_relayout = (RelativeLayout) findViewById(R.id.ad_relayout);
        closeimg = (ImageView) findViewById(R.id.closeimg);

        yidLogin = new YidongLoginHelper(this);

        passwordSet = (MyJumpButton) findViewById(R.id.advanced_myjp_passwordSet);
        passwordSet.setTitle("密码设置");
        passwordSet.setIcon(R.drawable.setting_password);

        myjpAlarm = (MyJumpButton) findViewById(R.id.advanced_myjp_alarm);
        myjpSound = (MyJumpButton) findViewById(R.id.advanced_myjp_sound);
        // The sound row is made visible here regardless of how the layout declares it.
        myjpSound.setVisibility(View.VISIBLE);
        myjpCarryOver = (MyJumpButton) findViewById(R.id.advanced_myjp_carryover);
        myjpExport = (MyJumpButton) findViewById(R.id.advanced_myjp_export);
        myjpAccountDetail = (MyJumpButton) findViewById(R.id.advanced_myjp_account_detail);
        BudgetSet = (MyJumpButton) findViewById(R.id.BudgetSet);
        hightFunction = (MyJumpButton) findViewById(R.id.advanced_myjp_hight_function);
        PreciseTime = (MyJumpButton) findViewById(R.id.advanced_myjp_PreciseTime);

        myjpSound.setIcon(R.drawable.setting_shengyin);
        myjpAlarm.setIcon(R.drawable.setting_naozh);
        myjpCarryOver.setIcon(R.drawable.setting_carryover);
        myjpExport.setIcon(R.drawable.setting_export);
        myjpAccountDetail.setIcon(R.drawable.setting_detail);
        BudgetSet.setIcon(R.drawable.icon_budget);

        BudgetSet.setTitle("预算设置");
        myjpAlarm.setTitle(getString(R.string.setting_alarm));
        myjpSound.setTitle(getString(R.string.setting_sound_onoff));
        myjpExport.setTitle(getString(R.string.setting_export));

        // Type 2 turns the row into a switch; setCheck must come after it so the initial state
        // lands on the switch.
        myjpSound.setType(2);
        myjpSound.setCheck(Constants.configUserData.isOpenSound());

        myjpCarryOver.setTitle(getString(R.string.setting_carryover));
        myjpCarryOver.setTv_describe("打开后，首页显示历史总结余");
        myjpCarryOver.setType(2);
        myjpCarryOver.setCheck(Constants.configUserData.isCarryOver());

        myjpAccountDetail.setTitle(getString(R.string.setting_account_detail));
        myjpAccountDetail.setTv_describe("打开后，点击账单可查看账单详情");
        myjpAccountDetail.setType(2);
        myjpAccountDetail.setCheck(Constants.configUserData.isShowDetail());

        hightFunction.setTitle("类别管理");
        hightFunction.setIcon(R.drawable.setting_advanced);

        PreciseTime.setTitle("记账时间精确到分钟");
        PreciseTime.setTv_describe("打开后，记账时间可以精确到几点几分");
        PreciseTime.setType(2);
        PreciseTime.setIcon(R.drawable.icon_accurate_time);
        PreciseTime.setCheck(Constants.configUserData.isShowPreciseTime());

        Llayout_share_friends = (LinearLayout) findViewById(R.id.Llayout_share_friends);
        Llayout_pingfen = (LinearLayout) findViewById(R.id.Llayout_pingfen);
        Llayout_feedback = (LinearLayout) findViewById(R.id.Llayout_feedback);
        Llayout_about_us = (LinearLayout) findViewById(R.id.Llayout_about_us);
        Llayout_subscribe_public_number = (LinearLayout) findViewById(R.id.Llayout_subscribe_public_number);
    }

    /**
     * Attaches this activity as the click handler for navigation rows and the ad close button, and
     * gives each switch row its own listener; it needs init() to have bound every view first.
     */
    private void clickListener() {
        closeimg.setOnClickListener(this);

        Llayout_subscribe_public_number.setOnClickListener(this);
        Llayout_about_us.setOnClickListener(this);
        Llayout_feedback.setOnClickListener(this);
        Llayout_pingfen.setOnClickListener(this);
        Llayout_share_friends.setOnClickListener(this);
        BudgetSet.setOnClickListener(this);
        hightFunction.setOnClickListener(this);
        myjpAlarm.setOnClickListener(this);
        myjpExport.setOnClickListener(this);
        passwordSet.setOnClickListener(this);

        myjpSound.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each switch listener follows the same order: change the in-memory config, then
                // save it through ConfigUtils and UserSettingHelper, so the choice survives a
                // restart.
                Constants.configUserData.setOpenSound(isChecked);
                ConfigUtils.getInstance().saveUserConfig();
                UserSettingHelper.getInstance().save();
            }
        });

        myjpCarryOver.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton compoundButton, boolean b) {
                // The explanation dialog appears only the first time carry-over is turned on;
                // setting the tips flag before the save below persists it, so later toggles skip
                // the dialog.
                if (b && !Constants.configUserData.isShowCarryOverTips()) {
                    String text = "打开按钮，明细页将显示历史总结余。";
                    MyAlertDialog.getInstance(10, "资金结转", text, null, null)
                            .show(getFragmentManager(), "SettingsPage");
                    Constants.configUserData.setShowCarryOverTips(true);
                }

                // The carry-over value is stored whether the switch went on or off; only the
                // dialog depends on the new state.
                Constants.configUserData.setCarryOver(b);
                ConfigUtils.getInstance().saveUserConfig();
                UserSettingHelper.getInstance().save();

                logUtils.addAction("BillSettingsSecondaryTotalBalance");
                Tools.sendLog(AdvancedFunction.this, "BillSettingsSecondaryPage", "BillSettingsSecondaryTotalBalance", fromC);
            }
        });

        myjpAccountDetail.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton compoundButton, boolean b) {
                Constants.configUserData.setShowDetail(b);
                ConfigUtils.getInstance().saveUserConfig();
                UserSettingHelper.getInstance().save();
                addAction("BillSettingsSecondaryBillDetails");
                Tools.sendLog(AdvancedFunction.this, "BillSettingsSecondaryPage", "BillSettingsSecondaryBillDetails", fromC);
            }
        });

        PreciseTime.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                logUtils.addAction("BillSettingsSecondaryAccurateTime");
                Constants.configUserData.setShowPreciseTime(isChecked);
                ConfigUtils.getInstance().saveUserConfig();
                UserSettingHelper.getInstance().save();
            }
        });
    }

    /**
     * 一键登录
     */
    private void yijianLogin() {
        // Registers how login outcomes are handled: level 2 fetches account assets and dismisses
        // the loading dialog when that call returns, level 3 shows the dialog and posts the login
        // on the main looper, level 4 dismisses the dialog; other levels do nothing.
        yidLogin.setYidongLoginListener(new YidongLoginHelper.YidongLoginListener() {
            @Override
            public void loginResult(int logleve) {
                if (logleve == 2) { //直接去获取资产
                    SyncUtils.getInstance().post_DOWN_ACCOUNT_ASSETS(new CallBackListener() {
                        @Override
                        public void CallBack(int code, Object data) {
                            myLoadingDialog.dismiss();
                        }
                    });
                } else if (logleve == 3) {
                    // Posted to the main looper because showing the dialog touches UI and the
                    // callback may arrive on another thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            myLoadingDialog.show();
                            yidLogin.postYiDongLogin();
                        }
                    });
                } else if (logleve == 4) {
                    myLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Reached from the password row when no session key is present; it logs the click and then
     * chooses a login path.
     */
    void login() {
        Tools.sendClickLog(this, "BillSettingsSecondaryPage", "Login");
        // The one-tap path needs both App.getTelephonyBrand() and an active mobile connection;
        // otherwise the full login screen opens.
        if (App.getTelephonyBrand() && Utils.isMobileConnected(this)) {
            // The listener is registered before displayLogin so any result it reports is handled.
            yijianLogin();
            yidLogin.displayLogin(3, "BillSettingsSecondaryPage", "BillSettingsSecondaryPassword");
        } else {
            Intent i = new Intent();
            i.setClass(this, LoginNewActivity.class);
            i.putExtra("isStart", false);
            i.putExtra("from", "BillSettingsSecondaryPage");
            i.putExtra("LoginChannel", "AlertLogin");
            i.putExtra("fromA", "BillSettingsSecondaryPassword");
            i.putExtra("fromC", "BillSettingsSecondaryPage");
            // Request code 3 marks the login screen's result; the extras tag this screen and the
            // password row as the source.
            startActivityForResult(i, 3);
        }
    }

    /**
     * Handles only request code 1, used by the export row; an empty grant array, as when the
     * request is cancelled, counts as refused and shows the failure toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:  //对应导出账单时的权限申请
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveExcel();
                } else {
                    Toast.makeText(this, "保存失败，应用读写权限未开启！", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Builds the column header for the export from two facts and hands all bills to ExcelUtils.
     * More than one user in the selected book adds a leading recorder column; a non-empty session
     * key adds a trailing image column. For example, two users while logged in give 8 columns, one
     * user while logged out gives 6.
     */
    void saveExcel() {
        ExcelUtils excelUtils = new ExcelUtils();
        final String[] title;
        // Counts users of the currently selected book; this count also goes to saveToExcel so it
        // can match rows to the header.
        int userNum = dbUtils.queryUserInfoNum(Constants.configUserData.getSelectBookData().getId());
        if (userNum > 1) {
            if (Constants.loginSessionKey.length() != 0)
                title = new String[]{"记录人", "记账日期", "消费形式", "收支", "消费类型", "金额", "备注", "图片"};
            else title = new String[]{"记录人", "记账日期", "消费形式", "收支", "消费类型", "金额", "备注"};
        } else {
            if (Constants.loginSessionKey.length() != 0)
                title = new String[]{"记账日期", "消费形式", "收支", "消费类型", "金额", "备注", "图片"};
            else title = new String[]{"记账日期", "消费形式", "收支", "消费类型", "金额", "备注"};
        }
        // Exports every bill from DBUtils.getAllBills(), not only the selected book's, with the
        // header chosen above.
        excelUtils.saveToExcel(this, DBUtils.getAllBills(), title, userNum);
    }

    /**
     * Dispatches by view id; each branch opens a screen or acts and then records an action for
     * logging.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeimg:
                // Hides the whole ad container; the banner listener in showAd() hides only the
                // inner ad_relayout.
                ad_relayout_container.setVisibility(View.GONE);
                break;
            case R.id.BudgetSet: //预算设置
                intent = putIntent("BillSettingsSecondaryPage", "BillSettingsSecondaryBudget");
                intent.setClass(this, BudgetSettingActivity.class);
                startActivityForResult(intent, 0);
                logUtils.addAction("BillSettingsSecondaryBudget");
                break;
            case R.id.advanced_myjp_passwordSet:
                // A non-empty session key counts as logged in; without it a dialog offers login,
                // and its confirm callback calls login().
                if (Constants.loginSessionKey.length() > 0) {
                    Intent intent = putIntent("BillSettingsSecondaryPage", "BillSettingsSecondaryPassword");
                    intent.setClass(this, PasswordSettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, 0);
                } else {
                    MyAlertDialog.getInstance(2, "请登录", "此功能需要会员登录后才可使用,是否登录注册？", new MyAlertDialog.AlertClickListener() {
                        @Override
                        public void OnClick(Dialog dialog, boolean isNeutralButton, String data) {
                            login();
                        }
                    }, null).show(getFragmentManager(), "");
                }
                // Logged in both branches, so the click is recorded whether or not the user was
                // logged in.
                Tools.sendLog(this, "BillSettingsSecondaryPage", "BillSettingsSecondaryPassword", fromC);
                addAction("BillSettingsSecondaryPassword");
                break;

            case R.id.advanced_myjp_alarm:
                App.getInstance();
                // Notifications must be enabled before the reminder screen opens; otherwise the
                // user is sent to a system settings page to turn them on.
                NotificationManagerCompat manager = NotificationManagerCompat.from(App.getContext());
                boolean isOpened = manager.areNotificationsEnabled();
                if (isOpened) {
                    Intent intent = putIntent("BillSettingsSecondaryPage", "BillSettingsSecondaryReminder");
                    intent.setClass(this, AlarmNewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, 0);
                    logUtils.addAction("BillSettingsSecondaryReminder");
                    Tools.sendLog(this, "BillSettingsSecondaryPage", "BillSettingsSecondaryReminder", fromC);
                } else {
                    Intent intent = new Intent();
                    // 根据isOpened结果，判断是否需要提醒用户跳转AppInfo页面，去打开App通知权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        // API 26 and above take the official action plus the package extra; the
                        // branch below uses the action string with extra keys "app_package" and
                        // "app_uid" for API 21 to 25.
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        //这种方案适用于 21 到 25，即5.0到7.1之间
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("app_package", getPackageName());
                        intent.putExtra("app_uid", getApplicationInfo().uid);
                    } else {
                        // Below API 21 only the general app details page is opened, addressed by a
                        // package: URI.
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    }
                    // Started with FLAG_ACTIVITY_NEW_TASK, so the settings page opens in its own
                    // task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.advanced_myjp_export:
                // Without write permission the export waits for onRequestPermissionsResult with
                // code 1; with it, saveExcel() runs now. Logging below runs in either case.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限，1为requestCode
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    saveExcel();
                }
                addAction("BillSettingsSecondaryBillExport");
                Tools.sendLog(this, "BillSettingsSecondaryPage", "BillSettingsSecondaryBillExport", fromC);
                break;
            case R.id.advanced_myjp_hight_function: //类别管理
                intent = putIntent("BillSettingsSecondaryPage", "BillSettingsSecondaryCategorySettings");
                // The "from" extra here differs from the tags putIntent sets, and "fromPage" is 1.
                intent.putExtra("from", "PremiumSettingsCategorySettings");
                intent.setClass(this, TypeManager.class);
                intent.putExtra("fromPage", 1);
                startActivityForResult(intent, 0);
                logUtils.addAction("BillSettingsSecondaryCategorySettings");
                Tools.sendLog(this, "BillSettingsSecondaryPage", "BillSettingsSecondaryCategorySettings", fromC);
                break;

            case R.id.Llayout_share_friends:
                //分享给朋友
                Tools.playSound(R.raw.click);
                intent = new Intent();
                intent.setClass(this, ShareActivity.class);
                startActivityForResult(intent, 0);
                logUtils.addAction("SettingsShare");
                break;
            case R.id.Llayout_pingfen: //去商店评分
                Tools.playSound(R.raw.click);
                //去商店评分
                showMarket();
                logUtils.addAction("SettingsWriteReview");
                break;
            case R.id.Llayout_feedback:
                Tools.playSound(R.raw.click);
                //意见反馈
                Tools.sendClickLog(this, "Settings", "FeedBack");
                intent = new Intent();
                intent.setClass(this, FeedBack.class);
                startActivityForResult(intent, 0);
                logUtils.addAction("SettingsFeedback");
                break;

            case R.id.Llayout_about_us:
                Tools.playSound(R.raw.click);
                //关于我们，打开官网
                Uri uri = Uri.parse("http://www.charge-app.example");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                logUtils.addAction("SettingsAbout");
                break;
            case R.id.Llayout_subscribe_public_number:
                Tools.playSound(R.raw.click);
                //关于页面
                intent = new Intent();
                intent.setClass(this, AboutActivity.class);
                // Request code 7 identifies the about screen's result, unlike the 0 used by most
                // other rows.
                startActivityForResult(intent, 7);
                logUtils.addAction("SettingsSubscriptions");

                break;
            default:
                break;
        }
    }

    //验证手机上是否有应用商城
    private boolean hasAnyMarketInstalled() {
        // Builds a store details URI and asks the package manager for activities that can open it
        // with MATCH_DEFAULT_ONLY; any match means some store app is installed.
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=" + "android.browser"));
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() != 0;
    }

    // 跳转到手机上的应用商城
    public void showMarket() {
        // One brand value gets its own store app launched by explicit class name with a web
        // details link; every other device goes to a generic market: URI if a store resolves it,
        // or gets a toast. Any exception, such as the explicit activity being absent, is printed
        // and otherwise ignored.
        try {
            if (Build.BRAND.equals("samsung")) {
                Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + getPackageName());
                Intent goToMarket = new Intent();
                goToMarket.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                goToMarket.setData(uri);
                startActivityForResult(goToMarket, 0);
            } else {
                if (hasAnyMarketInstalled()) {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(uri);
                    startActivityForResult(marketIntent, 0);
                } else {
                    Toast.makeText(this, "您没有安装应用市场", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAD() {


    }

    private void showAd() {
        // Reads the stored ad configuration; if it is missing, has no position, or its
        // charge-setting value is "0", the banner area is left as the layout defines it.
        TouTiaoAdShowEntity touTiaoAdShowEntity = (TouTiaoAdShowEntity) SharedPreferencesUtils.getObject(this, "AdInfor");
        if (touTiaoAdShowEntity != null && touTiaoAdShowEntity.getPosition() != null && !touTiaoAdShowEntity.getPosition().getChargeSet().equals("0")) {
            // The banner shows when the stored user is known to be non-VIP (isVip equal to "0") or
            // when there is no session key; a logged-in VIP, or a user whose info or VIP info is
            // missing while logged in, gets the banner hidden.
            if ((Constants.configUserData != null && Constants.configUserData.getUserInfo() != null
                    && Constants.configUserData.getUserInfo() != null
                    && Constants.configUserData.getUserInfo().getVipInfo() != null
                    && Constants.configUserData.getUserInfo().getVipInfo().getIsVip().equals("0"))
                    || Constants.loginSessionKey.length() <= 0) {
                ad_relayout.setVisibility(View.VISIBLE);
                adMobiSDKUtils = new ADMobiSDKUtils();
                adMobiSDKUtils.loadBaner(this, ad_relayout);
                ad_relayout.setVisibility(View.VISIBLE);
                adMobiSDKUtils.setAdMobSdkListener(new ADMobiSDKUtils.ADMobSdkListener() {
                    @Override
                    public void onAdCloses() {
                        // Closing removes the banner views as well as hiding the area; a failure
                        // only hides it.
                        ad_relayout.removeAllViews();
                        ad_relayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onADFailed() {
                        ad_relayout.setVisibility(View.GONE);
                    }
                });
            } else {
                ad_relayout.setVisibility(View.GONE);
            }
        }
    }

    private void releaseBannerAd() {
    }

    /**
     * releaseBannerAd() runs after the base class has done its own onDestroy work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseBannerAd();
    }
}
