/*
 * Shows a web shop page in a WebView and lets the user share the current page to WeChat.
 * webviewSet loads the page, adding the login session key only for the shop host, and keeps the
 * static urlLink pointing at the page being viewed. Tapping "more" resets the share state, posts
 * urlLink to the share API, and opens a dialog at the same time. The API reply reaches handler,
 * which fills the share fields and replays any share choice made before it arrived. The back key
 * walks the web history before closing the activity.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.dialog.ShopTitileDialog;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.MyHtttpsUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.Util;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.Map;
import java.util.TreeMap;

public class ShoppWebViewActivity extends BaseActivity implements View.OnClickListener{

    @ViewId(R.id.webview)
    WebView webView;
    @ViewId(R.id.layout_close)
    LinearLayout layout_close;
    @ViewId(R.id.layout_more)
    LinearLayout layout_more;
    @ViewId(R.id.title_1)
    TextView txt_title;

    private WebSettings webSettings;
    private String url = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopp_webview);
        Injector.inject(this, this);
        init();
        setListener();
    }

    private void init() {
        webviewSet();

    }

    private void setListener() {
        layout_close.setOnClickListener(this);
        layout_more.setOnClickListener(this);
    }

    private void webviewSet(){
        if (getIntent().hasExtra("url")){
            url = getIntent().getStringExtra("url");
        }

        webSettings = webView.getSettings();
        // The suffix is added to the device's default user agent, so pages can tell they are
        // running inside this app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "Yuji-Android");
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network and not reuse cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启 DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        //支持自适应宽带
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //支持放大
        webView.getSettings().setSupportZoom(true);
        //支持缩小
        webView.getSettings().setBuiltInZoomControls(true);
        // 是否支持屏蔽https 和http混合加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, an https page may not load http subresources at all.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (url != null) {
            if (isShopUrl(url)) {
                if (url.contains("?")) {
                    url = url + "&loginSessionKey=" + Constants.loginSessionKey + "&platform=yuji";
                }else {
                    url = url + "?loginSessionKey=" + Constants.loginSessionKey + "&platform=yuji";
                }
            }
            webView.loadUrl(url);
        } else {
            // With no "url" extra, the shop home page is opened with the key attached, and url
            // records the same address.
            webView.loadUrl("https://shop.example/?loginSessionKey=" + Constants.loginSessionKey + "&platform=yuji");
            url = "https://shop.example/?loginSessionKey=" + Constants.loginSessionKey + "&platform=yuji";
        }
        webView.setWebChromeClient(new WebChromeClient() {
            //WebChromeClient主要辅助WebView处理Javascript的对话框，网站图标，网站的title，加载进度等
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //  此处可获取到对应的Title
                txt_title.setText(title);
                // The page title fills the header text and the static ShareTitle.
                ShareTitle = title;
            }
        });

        webView.getUrl();

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    boolean isIntercepted = false;
                    String url = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        url = String.valueOf(request.getUrl());
                        urlLink = url;
                    }
                    // A payment link opens the installed WeChat client. If the client is missing,
                    // a dialog offers to open its download page in a browser.
                    if (url.startsWith("weixin://wap/pay?")) {
                        if (Tools.isWeixinAvilible(ShoppWebViewActivity.this)) {
                            // 如果本地微信客户端已经安装, 则处理 WEIXIN URL Scheme
                            final Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } else {
                            new AlertDialog.Builder(ShoppWebViewActivity.this)
                                    .setMessage("未检测到微信客户端，请安装后重试。")
                                    .setPositiveButton("立即安装",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    Uri alipayUrl = Uri.parse("https://weixin.qq.com/d");
                                                    startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                                }
                                            })
                                    .setNegativeButton("取消", null).show();
                        }
                        isIntercepted = true;
                    } else if (url.startsWith("mailto:")) {
                        // mailto links go to a mail app through ACTION_SENDTO.
                        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        startActivity(i);
                        isIntercepted = true;
                    } else if (url.startsWith("tel:")) {
                        // tel links only open the dialer with the number filled in. They return
                        // true at once, which has the same result as setting the flag.
                        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(i);
                        return true;
                    }
                    if (!isIntercepted) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return super.shouldOverrideUrlLoading(view, request);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s){
                urlLink = s;
                return super.shouldOverrideUrlLoading(view, s);
            }

            @Override
            public void onLoadResource(WebView view, String s){
                // onLoadResource fires for every subresource such as images and scripts. Reading
                // view.getUrl() keeps urlLink on the page itself, not on the resource being
                // fetched.
                urlLink = view.getUrl();
                super.onLoadResource(view,s);
            }
        });
    }

    private static boolean isShopUrl(String link) {
        Uri uri = Uri.parse(link);
        return "shop.example".equalsIgnoreCase(uri.getHost());
    }

    /**
     * This handler is bound to the main looper, so the API reply is handled on the UI thread,
     * where it can safely start linkShare.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case API_SHOP_SHARE:
                    WebResult webResult = (WebResult) msg.obj;
                    // The fields are only overwritten when the reply has data. Otherwise they keep
                    // their earlier values, which are "" until a reply succeeds.
                    ApiResultData apiResultData = Tools.apiResultConvertData(webResult.getResponseString());
                    if (apiResultData.hasData()){
                        Gson gson = new Gson();
                        shareUrl = gson.fromJson(apiResultData.getDataChild().getAsJsonObject().get("url"), String.class);
                        title = gson.fromJson(apiResultData.getDataChild().getAsJsonObject().get("title"), String.class);
                        description = gson.fromJson(apiResultData.getDataChild().getAsJsonObject().get("description"), String.class);
                        icon = gson.fromJson(apiResultData.getDataChild().getAsJsonObject().get("icon"), String.class);
                    }
                    // The data is marked ready even when the reply has no data, so a waiting share
                    // still goes ahead.
                    shareDataReady = true;
                    // pendingShareCircle is cleared before linkShare runs, so a later reply cannot
                    // replay the same choice a second time.
                    if (pendingShareCircle != null) {
                        boolean circle = pendingShareCircle;
                        pendingShareCircle = null;
                        linkShare(circle);
                    }
                    break;
            }
        }
    };

    private void moreFunction(){
        // Dialog codes: 1 shares to a chat, 2 shares to the timeline, and 3 closes the activity.
        ShopTitileDialog titileDialog = ShopTitileDialog.getInstance(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                switch (code){
                    case 1:
                        linkShare(false);
                        break;
                    case 2:
                        linkShare(true);
                        break;
                    case 3:
                        finish();
                        break;
                }
            }
        });
        titileDialog.show(getSupportFragmentManager(),"titileDialog");
    }

    /**
     * urlLink is static, so it is shared by every instance and holds the last page seen by any of
     * them.
     */
    private static String urlLink = "https://shop.example/";
    private static String ShareTitle;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_close:
                finish();
                break;
            case R.id.layout_more: // 分享
                // Resetting before the request makes any dialog choice that comes before the new
                // reply wait for it, instead of sending stale share data.
                shareDataReady = false;
                pendingShareCircle = null;
                getDataTop(urlLink);
                moreFunction();
                break;
        }
    }

    private String shareUrl = "";
    private String title = "";
    private String description = "";
    private String icon = "";
    private boolean shareDataReady = false;
    /**
     * This has three states: null means no share is waiting, true means the timeline, and false
     * means a chat session.
     */
    private Boolean pendingShareCircle = null;

    private static final int API_SHOP_SHARE = 101;

    private void linkShare(final boolean isCircle) {
        // Before the data is ready, only the latest choice is kept; a second tap replaces the
        // first.
        if (!shareDataReady) {
            pendingShareCircle = isCircle;
            return;
        }
        // The thumbnail is loaded and the message is sent on a background thread, off the UI
        // thread.
        new Thread() {
            @Override
            public void run() {
                // The share fields are copied into locals when the thread starts.
                String thumUrl = icon;
                String url = shareUrl;
                String title = ShoppWebViewActivity.this.title;
                String content = description;
                Bitmap thumbBmp = null;
                try {
                    // With no icon URL, the app icon is used, scaled to one tenth on each side;
                    // for example, 480x480 becomes 48x48. Any exception while loading is printed,
                    // and thumbBmp keeps whatever value it had reached.
                    if (thumUrl == null || thumUrl.length() == 0) {
                        thumbBmp = BitmapFactory.decodeResource(getResources(),
                                R.drawable.icon);
                        int with = thumbBmp.getWidth();
                        int heigh = thumbBmp.getHeight();
                        thumbBmp = Bitmap.createScaledBitmap(thumbBmp, with / 10,
                                heigh / 10, true);
                    } else {
                        thumbBmp = CommandUtils.getImage(thumUrl);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;

                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = content;
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // isCircle picks the timeline scene; otherwise the message goes to a chat session.
                req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline
                        : SendMessageToWX.Req.WXSceneSession;

                Tools.wxapiSendReq(req);
            }
        }.start();
    }

    private void getDataTop(String url) {
        Map<String, String> params = new TreeMap<>();
        params.put("url", url);

        // Passing handler and API_SHOP_SHARE makes the reply arrive in the API_SHOP_SHARE case of
        // handleMessage.
        MyHtttpsUtils.asyncPost30SBKNew("https://shop.example/", "V1_User_Task/Share", params, handler, API_SHOP_SHARE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history and only closes the activity when there is
        // no history left. It always consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 如果是返回键
            if(webView.canGoBack()){
                webView.goBack();   // 后退
            }else{
                finish();       // 退出
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
