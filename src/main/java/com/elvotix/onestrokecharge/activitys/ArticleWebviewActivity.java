/*
 * Shows an article URL from the intent in a WebView and, when reading rewards apply, fills a
 * progress ring toward a coin reward. get_intent decides whether the ring is active by setting the
 * static IS_PROGRESS state. onCreate restores saved progress and calls startAddProgress, which
 * reschedules itself through the handler every 500 ms and adds 2 each tick. A run stops after 20
 * points and resumes only when the scroll listener sees scrollY above 100. Reaching 100 requests
 * the coin, animates it, resets to zero and restarts after 2.5 s, with progress saved under
 * "readArticlesCoins" on each tick and in onDestroy.
 */
package com.elvotix.onestrokecharge.activitys;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AnimationSet;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvano.jssdk.common.util.UDKUtils;
import com.google.gson.Gson;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.CircleProgressBar;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.TouTiaoAdShowEntity;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.fragments.Discovery;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.MyHtttpsUtils;
import com.elvotix.onestrokecharge.utils.MyLog;
import com.elvotix.onestrokecharge.utils.ProgressCoinsUtils;
import com.elvotix.onestrokecharge.utils.SharePrefUtil;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;

import java.util.Map;
import java.util.TreeMap;

public class ArticleWebviewActivity extends BaseActivity {
    private static String TAG = "ArticleWebviewActivity";
    private static int FLIP_DISTANCE = 50;
    /**
     * Static ring state shared by every instance of this activity: 0 waits for a scroll to start
     * the next run, 1 means ticks are running, and 2 stops ticking (reward off, or the 2.5 s pause
     * after a payout). startAddProgress does nothing while it is 2.
     */
    private static int IS_PROGRESS = 1;
    private static int shouldOverrideUrlLoad = 0;

    private AnimationSet animationSet;
    private GestureDetector mDetector;
    private WebSettings webSettings;
    private String url;

    @ViewId(R.id.txt_base_title)
    TextView txt_base_title;
    @ViewId(R.id.img_basetitle_left)
    ImageView img_basetitle_left;
    @ViewId(R.id.rl_banner)
    RelativeLayout rl_banner;
    @ViewId(R.id.progres_rlayout)
    RelativeLayout progres_rlayout;
    @ViewId(R.id.article_webview)
    WebView webView;
    @ViewId(R.id.circleProgressBar)
    CircleProgressBar circleProgressBar;
    @ViewId(R.id.txt_coin)
    TextView txt_coin;
    @ViewId(R.id.img_coin)
    ImageView img_coin;
    @ViewId(R.id.framela_ad)
    FrameLayout framela_ad;

    /**
     * Progress value where the current run started; a run ends when currentprogress reaches
     * getprogress + 20. currentprogress is the value shown on the ring, and max only scales it to
     * a percentage.
     */
    private int getprogress = 0;
    private int currentprogress = 0;
    private int max = 100;
    private int isend = 0;

    int[] arcColors = new int[]{Color.parseColor("#fed955"), Color.parseColor("#fed955")};

    /**
     * Runs on the thread that created the activity. Message 1 is the 500 ms tick queued by
     * startAddProgress, and message 2 carries the WebResult of the coin request sent by getCoin.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            WebResult webResults = null;
            switch (msg.what) {
                case 1:
                    startAddProgress();
                    break;
                case 2:
                    if (msg.obj != null && msg.obj instanceof WebResult) {
                        webResults = (WebResult) msg.obj;
                        // Only a 200 status is converted through Tools.apiResultConvertData; other
                        // results are dropped here.
                        if (webResults != null && webResults.getStatusCode() == 200) {
                            ApiResultData resultData = Tools.apiResultConvertData(webResults.getResponseString());
                            Gson gson = new Gson();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_webview);
        Injector.inject(this, this);
        get_intent();
        init();
        setWeb();
        // Saved progress from earlier articles carries over, so the ring continues where the last
        // reading stopped. A value of 100 or more counts as a finished cycle and restarts at zero.
        getprogress = SharePrefUtil.getInt(ArticleWebviewActivity.this, "readArticlesCoins", 0);
        MyLog.i("ppppppp", "" + getprogress);
        if (getprogress >= 100) {
            getprogress = 0;
            circleProgressBar.update(0, "0%");
        }
        currentprogress = getprogress;
        // Starts the first run right away if get_intent left IS_PROGRESS at 0; when it is 2 the
        // call returns without ticking.
        startAddProgress();
    }

    /**
     * Each call adds 2 and takes one of three branches. For example, from a saved 40 the ticks go
     * 42, 44 … 58, each updating the ring and queuing message 1; at 60 (40 + 20) the run stops
     * with state 0 until a scroll. From a saved 90, the tick to 100 reaches the payout branch
     * first.
     */
    private void startAddProgress() {
        if (IS_PROGRESS != 2) {
            // Marks ticks as running so the scroll listener, which only acts on state 0, cannot
            // start a second chain of ticks.
            IS_PROGRESS = 1;
            currentprogress = currentprogress + 2;
            SharePrefUtil.saveInt(ArticleWebviewActivity.this, "readArticlesCoins", currentprogress);
            if (currentprogress >= 100) {//获取阅读币
                // Payout: the coin request is posted and the saved and shown progress go back to
                // 0. State 2 then blocks scrolls and ticks until the delayed runnable sets 1 and
                // starts a fresh run from 0, which stops again at 20.
                getCoin();
                IS_PROGRESS = 0;
                ProgressCoinsUtils.startAnim(txt_coin, img_coin, Discovery.articleCoinInfo.getCoin());
                getprogress = 0;
                SharePrefUtil.saveInt(ArticleWebviewActivity.this, "readArticlesCoins", 0);
                currentprogress = 0;
                circleProgressBar.update(0, "0%");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IS_PROGRESS = 1;
                        startAddProgress();
                    }
                }, 2500);
                IS_PROGRESS = 2;
            } else if (currentprogress == getprogress + 20) {
                IS_PROGRESS = 0;
                SharePrefUtil.saveInt(ArticleWebviewActivity.this, "readArticlesCoins", getprogress + 20);
            } else {
                // With max at 100 the label equals the value, so 42 gives "42%".
                circleProgressBar.update(currentprogress, (currentprogress * 100) / max + "%");
                SharePrefUtil.saveInt(ArticleWebviewActivity.this, "readArticlesCoins", currentprogress);
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    private void get_intent() {
        // The ring is turned on (state 0, layout visible) only when all of these hold: a non-empty
        // login session key, an available network, Discovery.articleCoinInfo present with isShow
        // "1", and a non-empty progressCoin query parameter in the url. Every other path hides it
        // and sets state 2.
        url = getIntent().getStringExtra("url");
        if (Constants.loginSessionKey.length() <= 0) {
            progres_rlayout.setVisibility(View.GONE);
            IS_PROGRESS = 2;
        } else {
            if (!UDKUtils.isNetworkAvailable(this)) {
                progres_rlayout.setVisibility(View.GONE);
                IS_PROGRESS = 2;
            } else {
                Uri uri = Uri.parse(url);
                if (Discovery.articleCoinInfo != null && Discovery.articleCoinInfo.getIsShow().equals("1")) {//后台是否开启阅读赚
                    if (uri.getQueryParameter("progressCoin") == null || uri.getQueryParameter("progressCoin").equals("")) {
                        progres_rlayout.setVisibility(View.GONE);
                        IS_PROGRESS = 2;
                    } else {
                        progres_rlayout.setVisibility(View.VISIBLE);
                        IS_PROGRESS = 0;
                    }
                } else {
                    progres_rlayout.setVisibility(View.GONE);
                    IS_PROGRESS = 2;
                }
            }
        }
    }

    private void init() {
        txt_base_title.setText("文章详情");
        img_basetitle_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setWeb() {
        webSettings = webView.getSettings();
        // JavaScript and DOM storage are on for article pages, and LOAD_NO_CACHE makes each load
        // go to the network.
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//禁止使用缓存

        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //设置是否开启缩放功能
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // setMixedContentMode exists from API 21; on those versions HTTP content inside an HTTPS
        // page is blocked.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= 21) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return false;
            }
        });

        webView.loadUrl(url);
        // setOnScrollChangeListener is API 23+. On older versions no scroll restarts a run, so
        // progress only advances in the run started from onCreate and in the runs after payouts.
        if (Build.VERSION.SDK_INT >= 23) {
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    MyLog.i("onScrollChange", "" + scrollY);
                    // Only state 0 starts a run; state 1 is already ticking and state 2 is off or
                    // paused.
                    if (IS_PROGRESS != 1 && IS_PROGRESS != 2) {
                        getprogress = SharePrefUtil.getInt(ArticleWebviewActivity.this, "readArticlesCoins", 0);
                        MyLog.i("ppppppp", "" + getprogress);
                        if (scrollY > 100) {
                            IS_PROGRESS = 1;
                            startAddProgress();
                        }
                    }

                }
            });
        }

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                MyLog.i(TAG, "DownloadListener");
            }
        });
    }


    //文章阅读赚
    private void getCoin() {
        // TreeMap keeps the parameters sorted by key. The response comes back to handler as
        // message 2.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("deviceUid", Constants.DEVICE_UID);
        params.put("client", "Android");
        params.put("coin", "" + Discovery.articleCoinInfo.getCoin());
        MyHtttpsUtils.asyncPost30SBKNew("https://api.bookkeeping.example/", "V1_Task_Test/ArticleCoin", params, handler, 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued ticks and the 2.5 s payout runnable keeps startAddProgress from running
        // on a destroyed activity. The current value is then saved so the next article resumes
        // from it.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        SharePrefUtil.saveInt(ArticleWebviewActivity.this, "readArticlesCoins", currentprogress);
    }


    private void loadBanerAD() {
        // && binds tighter than ||, so the ad frame is considered when the user info reports isVip
        // "0" or when there is no login session. It then stays visible only if the cached
        // "AdInfor" entity exists with toutiaoAdShow "1".
        if (Constants.configUserData != null && Constants.configUserData.getUserInfo() != null
                && Constants.configUserData.getUserInfo() != null
                && Constants.configUserData.getUserInfo().getVipInfo() != null
                && Constants.configUserData.getUserInfo().getVipInfo().getIsVip().equals("0") || Constants.loginSessionKey.length() <= 0) {
            framela_ad.setVisibility(View.VISIBLE);
            TouTiaoAdShowEntity touTiaoAdShowEntity = (TouTiaoAdShowEntity) SharedPreferencesUtils.getObject(this, "AdInfor");
            if (touTiaoAdShowEntity != null) {
                String adType = touTiaoAdShowEntity.getToutiaoAdShow();
                if (!adType.equals("1")) {//投放位置
                    framela_ad.setVisibility(View.GONE);
                }
            } else {
                framela_ad.setVisibility(View.GONE);
            }
        } else {
            framela_ad.setVisibility(View.GONE);
        }
    }
}
