/*
 * Hosts a web page and runs a reading-reward ring over it. While the user reads, a saved
 * percentage climbs 2 points every half second in 20-point chunks; reaching 100 posts a coin
 * request and restarts from 0. The base class's onCreate calls readIntent and then initControls,
 * so the intent is parsed and a first chunk may start before this class's own onCreate body
 * re-checks the same gates and sets view visibility. The static IS_PROGRESS flag (0 a scroll may
 * start a chunk, 1 a chunk is running, 2 off) is shared by the scroll listener, handler ticks and
 * lifecycle methods. The preference "readArticlesCoins" carries progress from one page to the
 * next, and WebviewManager is handed every view and lifecycle event.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvano.jssdk.UDKManager;
import com.velvano.jssdk.common.util.UDKUtils;
import com.google.gson.Gson;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.CircleProgressBar;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.TouTiaoAdShowEntity;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.entitys.WebviewInfo;
import com.elvotix.onestrokecharge.fragments.Discovery;
import com.elvotix.onestrokecharge.usdk.VelvaNoHandlerImpl;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.MyHtttpsUtils;
import com.elvotix.onestrokecharge.utils.MyLog;
import com.elvotix.onestrokecharge.utils.PermissionUtils;
import com.elvotix.onestrokecharge.utils.ProgressCoinsUtils;
import com.elvotix.onestrokecharge.utils.SharePrefUtil;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.WebviewManager;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;
import com.elvotix.onestrokecharge.view.TitleView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Restricted to API 23 and up, the level at which View.setOnScrollChangeListener and
 * Activity.requestPermissions exist.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class WebviewActivity extends WebviewBaseActivity {
    private static final String TAG = "WebviewActivity====";

    /**
     * Filled from the "webview_info" extra in readIntent; a null extra makes readIntent throw at
     * getUrl, outside any try block.
     */
    private WebviewInfo webviewInfo;
    /**
     * Created with the activity so it already exists when readIntent, which runs inside
     * super.onCreate, forwards the intent to it.
     */
    private WebviewManager webviewManager = new WebviewManager();
    /**
     * -1 when the launching intent has no "fromPage" extra.
     */
    private int fromPage;

    @ViewId(R.id.view_title)
    private TitleView titleView;
    @ViewId(R.id.webview_container)
    private PtrClassicFrameLayout webViewContainer;

    @ViewId(R.id.webview)
    private WebView webView;

    @ViewId(R.id.im_operate)
    private ImageView operateView;
    @ViewId(R.id.loadfail)
    LinearLayout loadfail;
    /**
     * This handler and the UDKManager built on it are created in MyInitControls and rebuilt in
     * onResume whenever the manager reports pullRefreshAble.
     */
    private VelvaNoHandlerImpl mUxueHandler;
    private UDKManager mUDKManager;

    @ViewId(R.id.rl_banner)
    private RelativeLayout rl_banner;
    @ViewId(R.id.framela_ad)
    private FrameLayout framela_ad;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            Uri uri = Uri.parse(webviewInfo.getUrl());
            // The ring may run only for a logged-in user (non-empty session key) with network,
            // when the discovery coin info has isShow "1" and the URL has a non-empty progressCoin
            // parameter; every other path hides it and sets IS_PROGRESS to 2. This repeats
            // readIntent's decision because readIntent runs before the views are injected and
            // cannot set their visibility.
            if (Constants.loginSessionKey.length() <= 0) {
                progres_rlayout.setVisibility(View.GONE);
                IS_PROGRESS = 2;
            } else {
                if (!UDKUtils.isNetworkAvailable(WebviewActivity.this)) {
                    progres_rlayout.setVisibility(View.GONE);
                    IS_PROGRESS = 2;
                    // Returning here when offline also skips webviewManager.onViewCreate and the
                    // permission check below.
                    return;
                }
                if (Discovery.articleCoinInfo != null && Discovery.articleCoinInfo.getIsShow().equals("1")) {
                    if (uri.getQueryParameter("progressCoin") == null || uri.getQueryParameter("progressCoin").equals("")) {
                        progres_rlayout.setVisibility(View.GONE);
                        IS_PROGRESS = 2;
                        MyLog.i("progressbar", "改链接不能显示进度条");
                    } else {
                        progres_rlayout.setVisibility(View.VISIBLE);
                        IS_PROGRESS = 0;
                    }
                } else {
                    progres_rlayout.setVisibility(View.GONE);
                    IS_PROGRESS = 2;
                    MyLog.i("progressbar", "不显示进度条");
                }
            }

            MyLog.i("mvp-----", "oncreate");
            MyLog.i("progressbar", "onCreate");
            webviewManager.onViewCreate();
            // Read with default "defaults"; both branches apply the same visibility, so the ad
            // container is hidden on every path.
            String pageView = (String) SharedPreferencesUtils.getParam(WebviewActivity.this, "pageView", "defaults");
            if (pageView.equals("discovery") || pageView.equals("MainTodayHot")) {
                progres_rlayout.setVisibility(IS_PROGRESS == 2 ? View.GONE : View.VISIBLE);
                framela_ad.setVisibility(View.GONE);
            } else {
                progres_rlayout.setVisibility(IS_PROGRESS == 2 ? View.GONE : View.VISIBLE);
                framela_ad.setVisibility(View.GONE);
            }
            // A missing permission triggers a request with code 101; the failure view then stays
            // visible until onRequestPermissionsResult sees every permission granted.
            if (isPowerRequest()) {
                loadfail.setVisibility(View.GONE);
            } else {
                loadfail.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // When the manager allows pull refresh, views are rebound and a new handler and
            // UDKManager pair replaces the one from MyInitControls, following the same steps
            // without the ring logic.
            if (webviewManager.pullRefreshAble) {
                MyLog.i("progressbar", "onResume");
                webviewManager.setTitleView(titleView);
                webviewManager.setWebViewContainer(webViewContainer);
                webviewManager.setWebView(webView);
                webviewManager.setOperateView(operateView);
                webviewManager.setBaseActivity(this);

                mUxueHandler = new VelvaNoHandlerImpl(this);
                mUDKManager = new UDKManager(this, this, mUxueHandler, webView);
                mUDKManager.onPullDownRefresh();
                webviewManager.setUDKManager(mUDKManager);
                webviewManager.setUDKHandler(mUxueHandler);

                webviewManager.onViewInitControls();
            }

            // getUDKManager depends on MyInitControls having set the manager during onCreate;
            // resume passes false, and onPause passes true.
            webviewManager.getUDKManager().onPageVisibilityChange(false);
            webviewManager.onViewResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WebviewManager getWebviewManager() {
        MyLog.i("progressbar", "getWebviewManager");
        return webviewManager;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyLog.i("progressbar", "onPause");

        webviewManager.getUDKManager().onPageVisibilityChange(true);
        webviewManager.onViewPause();
    }

    /**
     * Runs inside the base onCreate before setContentView and view injection, so it only decides
     * IS_PROGRESS and leaves visibility to onCreate.
     */
    @Override
    protected void readIntent() {
        MyLog.i("progressbar", "readIntent");
        fromPage = getIntent().getIntExtra("fromPage", -1);
        webviewInfo = (WebviewInfo) getIntent().getSerializableExtra("webview_info");
        webviewManager.onViewReadIntent(webviewInfo);

        // Applies the same gate as onCreate: no session, no network, isShow not "1", or an empty
        // progressCoin parameter each turn the ring off with 2.
        Uri uri = Uri.parse(webviewInfo.getUrl());
        if (Constants.loginSessionKey.length() <= 0) {
            IS_PROGRESS = 2;
        } else {
            if (!UDKUtils.isNetworkAvailable(WebviewActivity.this)) {
                IS_PROGRESS = 2;
                return;
            }
            if (Discovery.articleCoinInfo != null && Discovery.articleCoinInfo.getIsShow().equals("1")) {
                if (uri.getQueryParameter("progressCoin") == null || uri.getQueryParameter("progressCoin").equals("")) {
                    IS_PROGRESS = 2;
                    MyLog.i("progressbar", "改链接不能显示进度条");
                } else {
                    IS_PROGRESS = 0;
                }
            } else {
                IS_PROGRESS = 2;
                MyLog.i("progressbar", "不显示进度条");
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        MyLog.i("progressbar", "onStart");
        webviewManager.onViewStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLog.i("progressbar", "onConfigurationChanged");
        // Reaches the UDKManager before the manager's own configuration handling; it assumes
        // initControls has already set it.
        webviewManager.getUDKManager().onOrientationChange();
        webviewManager.onConfigurationChanged(newConfig);
    }

    @Override
    public void onShowLoadingDialog() {

    }

    @Override
    public void onShowLoadingDialog(String loadingText) {

    }


    @ViewId(R.id.img_coin)
    ImageView img_coin;
    @ViewId(R.id.txt_coin)
    TextView txt_coin;
    /**
     * Static, so its value outlives this activity and the next WebviewActivity starts from
     * whatever the last one left, e.g. the 0 written in onBackPressed.
     */
    private static int IS_PROGRESS = 1;
    @ViewId(R.id.circleProgressBar)
    CircleProgressBar circleProgressBar;
    @ViewId(R.id.progres_rlayout)
    RelativeLayout progres_rlayout;

    @Override
    protected void onStop() {
        super.onStop();
        MyLog.i("progressbar","onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued ticks (what 1) and a pending 2.5 s restart so none of them runs against a
        // destroyed page.
        handler.removeCallbacksAndMessages(null);
        webviewManager.onViewDestroy();
    }

    @Override
    protected void initControls(Bundle savedInstanceState) {
        MyLog.i("progressbar","initControls()");
        MyInitControls();

    }

    /**
     * Binds the views into the manager and builds the UDK bridge, then resumes the ring from the
     * saved value. A saved value of 100 or more is redrawn as 0% and the next chunk runs from 0.
     */
    private void MyInitControls() {
        MyLog.i("progressbar","MyInitControls");
        webviewManager.setTitleView(titleView);
        webviewManager.setWebViewContainer(webViewContainer);
        webviewManager.setWebView(webView);
        webviewManager.setOperateView(operateView);
        webviewManager.setBaseActivity(WebviewActivity.this);

        mUxueHandler = new VelvaNoHandlerImpl(this);
        mUDKManager = new UDKManager(this, this, mUxueHandler, webView);
        mUDKManager.onPullDownRefresh();
        webviewManager.setUDKManager(mUDKManager);
        webviewManager.setUDKHandler(mUxueHandler);

        webviewManager.onViewInitControls();
        getprogress = SharePrefUtil.getInt(WebviewActivity.this, "readArticlesCoins", 0);
        MyLog.i("ppppppp", getprogress + "");
        MyLog.i("progressbar", "getprogress========" + getprogress);
        if (getprogress >= 100) {
            getprogress = 0;
            circleProgressBar.update(getprogress, 0 + "%");
        }
        currentprogress = getprogress;
        // Starts a chunk at once only when readIntent left IS_PROGRESS at 0; with 2 the call
        // returns without changes.
        startAddProgress();
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    MyLog.i(TAG, "onScrollChange" + scrollY);
                    MyLog.i("progressbar", "ScrollIS_PROGRESS========" + IS_PROGRESS);

                    // Scrolls are ignored while a chunk is running (1) or the ring is off (2).
                    if (IS_PROGRESS == 1 || IS_PROGRESS == 2) {
                        return;
                    } else {
                        // Reloaded on every scroll event, even short ones, so the next chunk is
                        // measured from the latest saved value.
                        getprogress = SharePrefUtil.getInt(WebviewActivity.this, "readArticlesCoins", 0);
                        MyLog.i("ppppppp", getprogress + "");
                        currentprogress = getprogress;

                        MyLog.i("progressbar", "Scrollgetprogress========" + getprogress);
                        // Once the page is scrolled more than 100 pixels, the next 20-point chunk
                        // begins.
                        if (scrollY > 100) {
                            //直接开始刷新
                            IS_PROGRESS = 1;
                            startAddProgress();
                        }
                    }
                }
            });
        }
    }


    /**
     * getprogress marks where the current chunk started; currentprogress is the live value, and a
     * chunk ends when it reaches getprogress + 20.
     */
    private int getprogress = 0;
    private int currentprogress = 0;

    /**
     * Bound to the thread that creates the activity; what 1 is the next half-second tick, and what
     * 2 carries the getCoin response.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startAddProgress();
                    break;

                case 2:
                    // The response body is converted only for a WebResult with status 200.
                    if (msg.obj != null && msg.obj instanceof WebResult) {
                        WebResult webResults = (WebResult) msg.obj;
                        if (null != webResults && webResults.getStatusCode() == 200) {
                            ApiResultData str = Tools.apiResultConvertData(webResults.getResponseString());
                            Gson gson = new Gson();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Advances the ring by 2 and saves it after each tick. Example from getprogress 40: values 42
     * through 58 are drawn and saved, and each step schedules the next tick 500 ms later. At 60,
     * IS_PROGRESS becomes 0, 60 is saved and ticking stops until a scroll starts the next chunk;
     * the ring still shows 58%. From 80 the climb reaches 100 instead, which pays out and resets.
     */
    private void startAddProgress() {
        MyLog.i("progressbar", "StarIS_PROGRESS=========" + IS_PROGRESS);
        if (IS_PROGRESS == 2) {
            return;
        } else {
            // Marks a chunk as running so the scroll listener does not start a second chain of
            // ticks.
            IS_PROGRESS = 1;
            currentprogress += 2;
            MyLog.i("progressbar", "startcurrentprogress=======" + currentprogress);
            SharePrefUtil.saveInt(WebviewActivity.this, "readArticlesCoins", currentprogress);
            // The 100 check comes before the chunk check, so a chunk ending exactly at 100 pays
            // out instead of pausing.
            if (currentprogress >= 100) {
                getCoin();
                IS_PROGRESS = 0;
                // Uses Discovery.articleCoinInfo, which the gate confirmed non-null with isShow
                // "1" before the ring could run.
                ProgressCoinsUtils.startAnim(txt_coin, img_coin, Discovery.articleCoinInfo.getCoin());
                //走完进度，重置
                getprogress = 0;
                SharePrefUtil.saveInt(WebviewActivity.this, "readArticlesCoins", 0);
                currentprogress = 0;
                circleProgressBar.update(0, 0 + "%");

                //延时2.5秒开始刷新进度
                handler.postDelayed(new Runnable() {
                    public void run() {
                        IS_PROGRESS = 1;
                        startAddProgress();
                    }
                }, 2500);
                // Scrolls are ignored until the delayed call starts the next chunk.
                IS_PROGRESS = 2;
                MyLog.i("progressbar", "已经进度完成了");
            } else {
                // Chunk end: no tick is scheduled, so progress waits here until the next
                // qualifying scroll.
                if (currentprogress == getprogress + 20) {
                    IS_PROGRESS = 0;
                    SharePrefUtil.saveInt(WebviewActivity.this, "readArticlesCoins", getprogress + 20);

                } else {
                    //进度正在进行中
                    MyLog.i("progressbar", "getprogress正在进度中");
                    // The ring and its label both take the raw 0–100 value.
                    circleProgressBar.update(currentprogress, currentprogress + "%");
                    SharePrefUtil.saveInt(WebviewActivity.this, "readArticlesCoins", currentprogress);
                    handler.sendEmptyMessageDelayed(1, 500);
                }
            }
        }
    }

    @Override
    protected void setListeners() {
        MyLog.i("progressbar","setListeners()");
        // Called once by the base onCreate after initControls, so the manager's views are already
        // bound.
        webviewManager.onViewSetListeners();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so the manager and the progress bookkeeping below run
        // while the activity is already finishing.
        super.onBackPressed();
        MyLog.i("progressbar","onBackPressed()");
        webviewManager.onViewBackPressed();
        //直接赋值进度
        SharePrefUtil.saveInt(WebviewActivity.this, "readArticlesCoins", currentprogress);
        getprogress = SharePrefUtil.getInt(WebviewActivity.this, "readArticlesCoins", 0);
        MyLog.i("ppppppp", getprogress + "");
        MyLog.i("progressbar", "desgetprogress=========" + getprogress);
        MyLog.i("progressbar", "descurrentprogress=========" + currentprogress);


        // Set on the shared static so the next page can start a chunk from a scroll.
        IS_PROGRESS = 0;
        // Zero or a full ring is saved as 0; e.g. a page left at 46 keeps 46 for the next page.
        if (getprogress >= 100 || getprogress == 0) {
            getprogress = 0;
            circleProgressBar.update(getprogress, getprogress + "%");
            SharePrefUtil.saveInt(WebviewActivity.this, "readArticlesCoins", 0);
        }
        currentprogress = getprogress;
        circleProgressBar.update(getprogress, getprogress + "%");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.i("progressbar","onActivityResult()");
        webviewManager.onViewActivityResult(requestCode, resultCode, data);
    }

    /**
     * && binds tighter than ||, so the ad branch is taken when the user data shows isVip "0" or
     * when no one is logged in.
     */
    private void loadBanerAD() {
        if (null != Constants.configUserData && null != Constants.configUserData.getUserInfo() && null != Constants.configUserData.getUserInfo() && null != Constants.configUserData.getUserInfo().getVipInfo()
                && Constants.configUserData.getUserInfo().getVipInfo().getIsVip().equals("0")
                || Constants.loginSessionKey.length() <= 0) {

            framela_ad.setVisibility(View.VISIBLE);
            TouTiaoAdShowEntity touTiaoAdShowEntity = (TouTiaoAdShowEntity) SharedPreferencesUtils.getObject(WebviewActivity.this,"AdInfor");
            // Even then the container is hidden unless the stored "AdInfor" object has
            // toutiaoAdShow equal to "1".
            if (null==touTiaoAdShowEntity || !touTiaoAdShowEntity.getToutiaoAdShow().equals("1")){//隐藏
                framela_ad.setVisibility(View.GONE);
            }
            return;
        }else {//已经登录的VIP用户
            framela_ad.setVisibility(View.GONE);
        }
    }


    /**
     * Returns false and asks for the missing entries of discoveryPermis with request code 101;
     * below API 23 it returns true without checking.
     */
    private boolean isPowerRequest() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            List<String> permissionList = PermissionUtils.checkAndRequestPermission(this, PermissionUtils.discoveryPermis);
            if (!permissionList.isEmpty()) {
                String[] strings = new String[permissionList.size()];
                requestPermissions(permissionList.toArray(strings), 101);
                return false;
            }
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // 101 matches the code used in isPowerRequest; only when every permission is granted is
        // pull refresh set up and the failure view hidden.
        if (requestCode == 101) {
            if (PermissionUtils.hasAllPermissionsGranted(grantResults)) {
                loadfail.setVisibility(View.GONE);
                webviewManager.initPullRefresh();
            }else {
               //没有权限
                loadfail.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Called when the ring reaches 100; the response comes back to the handler as message what 2.
     */
    private void getCoin() {
        MyLog.i("progressbar", "进度完成，调用接口");

        // A TreeMap keeps the parameters in key order: client, coin, deviceUid, loginSessionKey.
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("deviceUid", Constants.DEVICE_UID);
        params.put("client", "Android");
        params.put("coin", Discovery.articleCoinInfo.getCoin() + "");
        MyHtttpsUtils.asyncPost30SBKNew("https://api.ledger.example/", "V1_Task_Test/ArticleCoin", params, handler, 2);


    }

}
