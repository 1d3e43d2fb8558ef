/*
 * Hosts one web page inside a WebviewBaseActivity and connects it to a UDKManager and a
 * VelvaNoHandlerImpl. The activity first injects its views, the manager and the handler through
 * the setters. It then passes the page description to onViewReadIntent and calls
 * onViewInitControls, which configures the WebView, sets login cookies and starts the load. After
 * that the activity forwards lifecycle, back, title-bar and activity-result events here; most of
 * them are relayed to the UDKManager or to request-code callbacks kept in callbackCaches.
 * Pull-to-refresh, the page clients and the JS alert and title handling all feed back into the
 * shared title view and refresh container.
 */
package com.elvotix.onestrokecharge.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.velvano.jssdk.UDKManager;
import com.velvano.jssdk.common.ActivityResultCallBack;
import com.velvano.jssdk.common.util.Logcat;
import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.model.ShareInfo;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.WebviewBaseActivity;
import com.elvotix.onestrokecharge.entitys.CourseFilterMenuInfo;
import com.elvotix.onestrokecharge.entitys.WebviewInfo;
import com.elvotix.onestrokecharge.listeners.VelvaNoTaskCallbackListener;
import com.elvotix.onestrokecharge.listeners.VelvaNoViewClickCallback;
import com.elvotix.onestrokecharge.listeners.OnTitleClickListener;
import com.elvotix.onestrokecharge.usdk.VelvaNoHandlerImpl;
import com.elvotix.onestrokecharge.view.CustomPopWindow;
import com.elvotix.onestrokecharge.view.TitleView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class WebviewManager implements DownloadListener, OnTitleClickListener {

    private TitleView titleView;
    private PtrClassicFrameLayout webViewContainer;
    private NestedScrollView webTopLayout;
    private RelativeLayout webTopLayoutVideo;
    private WebView webView;
    private ImageView operateView;

    /**
     * Used by back handling, the right title action and the refresh callbacks without a null
     * check, so it must be set through setUDKManager before any of those events arrive.
     */
    private UDKManager mUDKManager;
    private VelvaNoHandlerImpl mUxueHandler;

    private WebviewBaseActivity mActivity;
    private WebviewInfo webviewInfo;
    private View menuView;
    private CustomPopWindow morePopWindow;

    private String title;
    private String pageType;
    private String url;
    private String currentVideoUrl;
    private ArrayAdapter<String> adapter = null;
    private Integer progress = 0;
    private Integer total = 0;
    private Spinner spinner;
    private int spinnerIndex = 0;
    private boolean loadError = false;
    private boolean showVideoPlayer = false;
    private boolean isFullScreen = false;
    private boolean isPlay;
    private boolean isSamll;

    private ShareInfo shareInfo;
    private Message message;
    private boolean isPause; //页面是否处于暂停状态
    private boolean isSetMenuByUser = false; //是否用户自定义菜单项
    /**
     * Read again by checkCanDoRefresh on every pull, so clearing it stops new refreshes without
     * removing the installed handler.
     */
    public boolean pullRefreshAble = false;
    /**
     * Read by checkCanDoLoadMore on every drag past the bottom; it defaults to false, so load-more
     * is off until setReachBottom(true).
     */
    private boolean reachBottomAble = false;

    // 首次收到标题时不更新标题栏
    private boolean isUpdateTitle = false;

    // 筛选菜单点击：打开对应页面并关闭弹窗
    private VelvaNoViewClickCallback filterHandler = new VelvaNoViewClickCallback<CourseFilterMenuInfo>() {
        @Override
        public void onClickResponse(View view, CourseFilterMenuInfo filterMenuInfo) {
            IntentManager.startWebviewActivity(mActivity, filterMenuInfo.getTitle(),
                    filterMenuInfo.getUrl(), 0);
            morePopWindow.dismiss();
        }
    };

    /**
     * Maps keys built by getRCKey to ActivityResultCallBack objects. Registering the same request
     * code twice replaces the earlier callback, and because the map is raw, reads must cast.
     */
    private Map callbackCaches = new HashMap<>();

    public void setTitleView(TitleView titleView) {
        this.titleView = titleView;
    }

    public void setWebViewContainer(PtrClassicFrameLayout webViewContainer) {
        this.webViewContainer = webViewContainer;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setOperateView(ImageView operateView) {
        this.operateView = operateView;
    }

    public void setWebTopLayoutVideo(RelativeLayout webTopLayoutVideo) {
        this.webTopLayoutVideo = webTopLayoutVideo;
    }

    public void setBaseActivity(WebviewBaseActivity activity) {
        this.mActivity = activity;
    }

    public void setUDKHandler(VelvaNoHandlerImpl handler) {
        this.mUxueHandler = handler;
    }

    /**
     * Must run before onViewInitControls, which reads webviewInfo, title and url. The URL is
     * passed through UrlRedirectFilter here, so the first load and the cookie domain check in
     * updateLoginCookie both use the filtered value.
     */
    public void onViewReadIntent(WebviewInfo webviewInfo) {
        this.webviewInfo = webviewInfo;
        this.title = this.webviewInfo.getTitle();
        this.pageType = this.webviewInfo.getPageType();
        this.url = this.webviewInfo.getUrl();
        this.url = UrlRedirectFilter.filter(this.url);
        Logcat.d(this.url + "~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        this.showVideoPlayer = this.webviewInfo.getShowVideoPlayer();
    }

    public void onViewPause() {
        isPause = true;
    }

    public void onViewResume() {
        isPause = false;
    }

    public void onViewCreate() {
    }

    public void onViewStart() {
    }

    /**
     * Only the UDKManager gets a destroy call, and only if one was injected.
     */
    public void onViewDestroy() {
        if (mActivity != null) {
        }
        if (mUDKManager != null) {
            mUDKManager.onDestroy();
        }
        if (mUxueHandler != null) {
        }

    }

    public void onViewStop() {
    }

    /**
     * Requires webView and titleView to be injected first; this object then receives download
     * starts and title back and operate clicks.
     */
    public void onViewSetListeners() {
        webView.setDownloadListener(this);
        titleView.setListener(this);
    }

    /**
     * Tells the page it is unloading before finishing the activity directly.
     */
    public void onViewBackPressed() {
        mUDKManager.onWebviewUnload();
        mActivity.finish();
    }

    @Override
    public void onTitleBackClick() {
        mActivity.onBackPressed();
    }

    /**
     * Forwards to the page's right-title action only when a user-defined menu is flagged and the
     * operate text is non-empty. Otherwise a new popup is built from menuView on each click and
     * anchored at operateView, and filterHandler later dismisses it through morePopWindow.
     */
    @Override
    public void onTitleOperateClick() {
        if (isSetMenuByUser && !titleView.getOperateText().isEmpty()) {
            mUDKManager.onRTAction();
        } else {
            morePopWindow = new CustomPopWindow(menuView, mActivity);
            morePopWindow.showPopupWindow(operateView);
        }
    }

    /**
     * Results whose request code has no registered callback are ignored. A callback stays
     * registered after it fires until removeOnActivityResultCallback is called.
     */
    public void onViewActivityResult(int requestCode, int resultCode, Intent data) {

        ActivityResultCallBack callback = (ActivityResultCallBack) this.callbackCaches.get(getRCKey(requestCode));
        if (callback != null) {
            callback.onResultCallback(requestCode, resultCode, data);
        }
    }

    public void onViewInitControls() {

        titleView.setRootViewBackgroundColor(
                ContextCompat.getColor(mActivity, R.color.colorPrimary)
        );
        // Title bar setup comes from WebviewInfo, and the primary color is always applied.
        if (webviewInfo.getHideTitleBackview()) {
            titleView.setBackViewVisibility(View.GONE);
        } else {
            titleView.setBackViewVisibility(View.VISIBLE);
        }
        titleView.setTitle(title);
        if (webviewInfo.isHideTitleBar()) {
            titleView.setVisibility(View.GONE);
        }
        setupWebSettings(webView.getSettings());
        // Appends the app version code to the default user agent; for a vcode of 120 it ends with
        // " uxue/120 (jsbridge/3.0)".
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + String.format(" uxue/%s (jsbridge/3.0)",
                        Utils.getSystemInfo().get("vcode")));
        // Hands the manager to the handler, so setUDKManager must already have been called.
        mUxueHandler.setYdkManager(mUDKManager);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(new LocalWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // Exposes this object to page scripts under "__VelvaNoMethodFactory". Only methods
        // annotated with JavascriptInterface are callable, and setShareInfoByJs is the only one
        // here. It is added before loadUrl so the first page can see it.
        webView.addJavascriptInterface(this, "__VelvaNoMethodFactory");
        // Cookies are written before loadUrl so the first request already carries them; an empty
        // URL only shows a toast and loads nothing.
        if (!TextUtils.isEmpty(url)) {
            updateLoginCookie();
            webView.loadUrl(url);
        } else {
            mActivity.showToast("URL不能为空");
        }
    }

    @JavascriptInterface
    public void setShareInfoByJs(String title, String description,
                                 String imgUrl, String link) {
    }

    /**
     * 横竖屏切换时调用
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * 判断是否全屏
     *
     * @return 是否全屏
     */
    protected boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * 设置全屏还是竖屏
     *
     * @param isfull 是否全屏
     */
    public void setFullScreen(boolean isfull) {
        // Stores the flag, toggles the title bar and forces landscape for full screen or portrait
        // otherwise.
        isFullScreen = isfull;
        if (isfull) {
            setTitleBarVisibility(false);
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setTitleBarVisibility(true);
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public UDKManager getUDKManager() {
        return mUDKManager;
    }

    public void setUDKManager(UDKManager manager) {
        this.mUDKManager = manager;
    }

    /**
     * 更新h5登录cookie
     */
    protected void updateLoginCookie() {
        String domain = ".app-host.example";
        String path = "/";
        boolean isUnifiedEntry = url.startsWith("file:///"); // 本地页面
        if (isUnifiedEntry || url.indexOf(domain) > -1) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Each entry is converted with Utils.toDefaultString, with "" as the fallback, and set
            // against the same domain.
            ArrayList cookies = Utils.getLoginCookie(domain, path);
            for (int i = 0; i < cookies.size(); i++) {
                cookieManager.setCookie(domain, Utils.toDefaultString(cookies.get(i), ""));
            }
        }
    }

    /**
     * 设置下拉刷新
     *
     * @param able
     */
    public void setPullDownRefresh(boolean able) {
        // Enabling installs the refresh handler and schedules an automatic refresh, which reloads
        // the page; calling it with true again repeats both. Disabling only clears the flag.
        this.pullRefreshAble = able;
        if (this.pullRefreshAble) {
            initPullRefresh();
        }
    }

    /**
     * 设置滚动到底部
     * @param able
     */
    public void setReachBottom(boolean able) {
        this.reachBottomAble = able;
    }

    /**
     * 设置分享信息
     */
    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * JavaScript and DOM storage are on and caching is off. setTextZoom(100) keeps the system font
     * scale from resizing pages, and the wide viewport with overview mode fits pages to the screen
     * width. File URLs may be loaded, but scripts in them cannot read other file or cross-origin
     * content.
     */
    public void setupWebSettings(WebSettings settings) {
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setGeolocationEnabled(true);
        settings.setSupportZoom(true);
        settings.setDatabaseEnabled(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setTextZoom(100);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    /* (non-Javadoc)
     * @see android.webkit.DownloadListener#onDownloadStart(java.lang.String, java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        // The download is handed to whichever app handles VIEW for the URL, and the MIME type and
        // length are not used. If no app can handle it, the URL is logged and nothing else
        // happens.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logcat.d("no activity for download: " + url);
        }
    }

    /**
     * Does nothing when no container was injected.
     */
    public void initPullRefresh() {
        if (this.webViewContainer != null) {
            this.webViewContainer.setLastUpdateTimeRelateObject(this);
            this.webViewContainer.setPtrHandler(new PtrDefaultHandler2() {
                @Override
                public void onLoadMoreBegin(PtrFrameLayout frame) {
                    Logcat.d("加载更多。。。。");
                    WebviewManager.this.mUDKManager.onReachBottom();
                    WebviewManager.this.webViewContainer.refreshComplete();
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    WebviewManager.this.refreshCurrentWebview();
                    WebviewManager.this.mUDKManager.onPullDownRefresh();
                }

                @Override
                public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                    // Both checks test webView's scroll position rather than the content view
                    // passed in, and they are gated by the flags set through setPullDownRefresh
                    // and setReachBottom.
                    return reachBottomAble && super.checkCanDoLoadMore(frame, webView, footer);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return pullRefreshAble && PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
                }
            });
            this.webViewContainer.setResistance(1.7f);//阻尼系数
            this.webViewContainer.setRatioOfHeaderHeightToRefresh(1.2f);//触发刷新高度比率
            this.webViewContainer.setDurationToClose(200);//达到刷新高度时回弹到刷新高度的回弹时间
            this.webViewContainer.setDurationToCloseHeader(1000);//释放刷新后关闭时间
            this.webViewContainer.setPullToRefresh(false);//true调用refreshBegin/autoRefresh时有回弹,false直接进入刷新状态
            // 当view还在刷新，auto perform again时的行为
            this.webViewContainer.setKeepHeaderWhenRefresh(true);
            // 第一次进入界面自动刷新
            this.webViewContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WebviewManager.this.webViewContainer.autoRefresh();
                }
            }, 100);
        }
    }

    /**
     * 是否404页面
     *
     * @return
     */
    private boolean isCurrent404() {
        // getUrl() can be null before any load, and that case counts as not a 404.
        if (this.webView.getUrl() == null)
            return false;
        return this.webView.getUrl().endsWith("404.html");
    }

    private void refreshCurrentWebview() {
        String url = this.webView.getUrl();
        this.webView.loadUrl(url);
    }

    /**
     * Empty titles are ignored, so the current title stays.
     */
    public void setViewTitle(String str) {
        if (!TextUtils.isEmpty(str)) {
            titleView.setTitle(str);
        }
    }

    public String getCurrentUrl() {
        return this.webView.getUrl();
    }

    public void setTitleBarVisibility(boolean isVisible) {
        titleView.setVisibleState(isVisible);
    }

    public void closeWebview() {
        mActivity.onBackPressed();
    }

    //===================================JavaScript callback native function============
    private LinkedList<VelvaNoTaskCallbackListener> selectImageListenerQueue =
            new LinkedList<>();

    /**
     * Listeners are appended in subscription order.
     */
    public void subscribeSelectImageEvent(VelvaNoTaskCallbackListener selectImageListener) {
        this.selectImageListenerQueue.add(selectImageListener);
    }

    /**
     * Request code 1001 becomes the key "rc1001".
     */
    private String getRCKey(int requstCode) {
        return "rc" + requstCode;
    }

    public void setOnActivityResultCallback(int requestCode, ActivityResultCallBack callback) {
        this.callbackCaches.put(getRCKey(requestCode), callback);
    }

    public void removeOnActivityResultCallback(int requstCode) {
        this.callbackCaches.remove(getRCKey(requstCode));
    }

    private class LocalWebViewClient extends WebViewClient {

        /*
         * (non-Javadoc)
         * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        /*
         * (non-Javadoc)
         * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Ends the pull-to-refresh animation after each finished page, including reloads
            // started by onRefreshBegin.
            if (webViewContainer != null) {
                webViewContainer.refreshComplete();
            }
            if (webViewContainer != null) {
                webViewContainer.refreshComplete();
            }
        }

        /*
         * (non-Javadoc)
         * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is passed through UrlRedirectFilter. Schemes other than http,
            // https, file and about, such as tel or mailto, open in an external app, or are logged
            // if no app can handle them. Everything else, including URLs without a scheme, is
            // loaded here with the filtered URL. Returning true stops the WebView from also
            // loading the unfiltered original.
            String target = UrlRedirectFilter.filter(url);
            Uri uri = Uri.parse(target);
            String scheme = uri.getScheme();
            if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)
                    && !"file".equalsIgnoreCase(scheme) && !"about".equalsIgnoreCase(scheme)) {
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    Logcat.d("no activity for url: " + target);
                }
                return true;
            }
            view.loadUrl(target);
            return true;
        }

        /* (non-Javadoc)
         * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only records that a load failed; the WebView still handles the error by default.
            loadError = true;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        /*
         * (non-Javadoc)
         * @see android.webkit.WebChromeClient#onJsAlert(android.webkit.WebView, java.lang.
         * String, java.lang.String, android.webkit.JsResult)
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // Shows script alerts as a native dialog that cannot be cancelled. confirm() runs only
            // when OK is tapped, so the page's script stays blocked until then. Returning true
            // tells the WebView the alert was handled.
            AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                    .setTitle("通知").setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            }).setCancelable(false).create();
            alertDialog.show();
            return true;
        }

        /*
         * (non-Javadoc)
         * @see android.webkit.WebChromeClient#onReceivedTitle(android.webkit.WebView, java.lang.String)
         */
        @Override
        public void onReceivedTitle(WebView view, String viewTitle) {
            super.onReceivedTitle(view, viewTitle);
            // A title containing "error" in any case, such as "Server Error", marks the load as
            // failed.
            if (!TextUtils.isEmpty(viewTitle) && viewTitle.toLowerCase().contains("error")) {
                loadError = true;
            }

            // After the first title, an empty title falls back to the title from WebviewInfo.
            if (isUpdateTitle) {
                if (TextUtils.isEmpty(viewTitle)) {
                    titleView.setTitle(title);
                } else {
                    titleView.setTitle(viewTitle);
                }
            } else {
                isUpdateTitle = true;
            }
        }
    }
}
