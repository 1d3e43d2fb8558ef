/*
 * Implements the JS bridge callbacks that a page in the app's webview calls, and turns each
 * request into host UI changes, cookie lookups, HTTP posts, new-webview launches or a reward-video
 * flow. An instance is built around either a WebviewActivity or a WebviewFragment, and isActivity
 * picks which one the UI callbacks act on; in fragment mode several of them post a runnable with
 * no body. setYdkManager must run before any callback that answers the page, because every reply
 * goes through mUDKManager. HTTP replies arrive on main-looper Handlers that wrap the result in an
 * OK JSON object for the page. The video flow runs videoSdk, then adHandler, then loadVideo, and a
 * completed video calls addCoin, whose reply reaches the shared handler with what 101.
 */
package com.elvotix.onestrokecharge.usdk;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.velvano.jssdk.HandlerCallback;
import com.velvano.jssdk.UDKManager;
import com.velvano.jssdk.common.consts.StatusCode;
import com.velvano.jssdk.common.util.JsonUtils;
import com.velvano.jssdk.model.AjaxInfo;
import com.velvano.jssdk.model.CreateNewWebviewInfo;
import com.velvano.jssdk.model.ImageInfo;
import com.velvano.jssdk.model.ProductInfo;
import com.velvano.jssdk.model.ShareInfo;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.activitys.WebviewActivity;
import com.elvotix.onestrokecharge.activitys.WebviewBaseActivity;
import com.elvotix.onestrokecharge.ad.ADMobiSDKUtils;
import com.elvotix.onestrokecharge.customerview.dialog.LoadingDialog;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.fragments.WebviewFragment;
import com.elvotix.onestrokecharge.utils.Command;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.IntentManager;
import com.elvotix.onestrokecharge.utils.MyHtttpsUtils;
import com.elvotix.onestrokecharge.utils.MyLog;
import com.elvotix.onestrokecharge.utils.ShareUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.Utils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * The whole class needs API level 23, which android.util.ArraySet (used for adError) requires.
 */
@RequiresApi(api = 23)
public class VelvaNoHandlerImpl extends HandlerCallback {

    private static final String TAG = VelvaNoHandlerImpl.class.getSimpleName();

    /**
     * Set only by the activity constructor and null in fragment mode, so code that dereferences it
     * belongs behind an isActivity check.
     */
    private WebviewActivity webviewActivity;
    /**
     * Host activity used in both modes for runOnUiThread, dialogs, toasts and starting activities;
     * in activity mode it is the same object as webviewActivity.
     */
    private WebviewBaseActivity mBaseActivity;
    private WebviewFragment webviewFragment;
    /**
     * Supplies the Gson instance and sends replies to the page; null until setYdkManager is
     * called.
     */
    private UDKManager mUDKManager;
    private TTRewardVideoAd mttRewardVideoAd;


    /**
     * True for the activity constructor and false for the fragment one; UI callbacks branch on it.
     */
    private boolean isActivity = true;

    /**
     * getRequestTags returns this list itself, so changes a caller makes are visible here and to
     * every other caller.
     */
    private List<Integer> mRequestTags = new ArrayList<>();

    public VelvaNoHandlerImpl(WebviewActivity mActivity) {
        this.webviewActivity = mActivity;
        mBaseActivity = mActivity;
        this.isActivity = true;
    }

    public VelvaNoHandlerImpl(WebviewFragment mFragment) {
        this.webviewFragment = mFragment;
        // getActivity() is read once here, so the fragment must already be attached; the cast
        // throws ClassCastException if its host is not a WebviewBaseActivity.
        mBaseActivity = (WebviewBaseActivity) mFragment.getActivity();
        this.isActivity = false;
    }


    /**
     * Must be called before any callback that replies to the page or parses arguments, otherwise
     * those callbacks throw NullPointerException.
     */
    public void setYdkManager(UDKManager udkManager) {
        mUDKManager = udkManager;
    }


    public List<Integer> getRequestTags() {
        return mRequestTags;
    }


    @Override
    public boolean setWebViewTitle(String title) {
        // runOnUiThread runs the title change on the main thread whichever thread the bridge call
        // arrives on; it runs at once if already there.
        if (isActivity) {
            webviewActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webviewActivity.getWebviewManager().setViewTitle(title);
                }
            });
        } else {
            mBaseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        return true;
    }

    @Override
    public boolean setTS(String content) {
        return true;
    }

    @Override
    public boolean getTS(com.velvano.jssdk.jsbridge.entity.Message msg) {
        return true;
    }


    @Override
    public boolean setTitleBarVisibility(final boolean hidden) {
        if (isActivity) {
            webviewActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The manager receives the inverted flag, so hidden=true is passed as false.
                    webviewActivity.getWebviewManager().setTitleBarVisibility(!hidden);
                }
            });
        } else {
            webviewFragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        return true;
    }


    /**
     * @param isfull true 全屏 false 非全屏
     */
    @Override
    public boolean setFullScreen(final boolean isfull) {
        if (isActivity) {
            // mBaseActivity and webviewActivity are the same object here, so either could post the
            // runnable.
            mBaseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webviewActivity.getWebviewManager().setFullScreen(isfull);
                }
            });
        } else {
            mBaseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        return true;
    }

    /**
     * 获取客户端信息
     */
    @Override
    public ProductInfo getClientInfo() {
        // Every value comes from the Utils.getSystemInfo map through Utils.toDefaultString; the
        // screen field joins width and height with '*', e.g. "1080" and "1920" give "1080*1920",
        // and the osver entry is stored as mid and channel as vendor.
        ProductInfo info = new ProductInfo();
        Map map = Utils.getSystemInfo();
        info.setImei(Utils.toDefaultString(map.get("imei")));
        info.setProductName("VelvaNo");
        info.setScreen(Utils.toDefaultString(map.get("swidth")) + '*' + Utils.toDefaultString(map.get("sheight")));
        info.setAbtest(Utils.toDefaultString(map.get("abtest")));
        info.setMid(Utils.toDefaultString(map.get("osver")));
        info.setVendor(Utils.toDefaultString(map.get("channel")));
        info.setModel(Utils.toDefaultString(map.get("model")));
        info.setVcode(Utils.toDefaultString(map.get("vcode")));
        return info;
    }

    @Override
    public boolean chooseImage(com.velvano.jssdk.jsbridge.entity.Message message, int maxNum, ArrayList<String> selectedPhotos) {

        return true;
    }

    @Override
    public boolean previewImage(ImageInfo imageInfo) {


        return true;
    }

    @Override
    public boolean setPullDownRefresh(boolean able) {
        // Only activity mode forwards the flag, and unlike the title and full-screen calls it does
        // so on the calling thread.
        if (isActivity) {
            webviewActivity.getWebviewManager().setPullDownRefresh(able);
        }
        return true;
    }

    @Override
    public boolean setReachBottom(boolean able) {
        if (isActivity) {
            webviewActivity.getWebviewManager().setReachBottom(able);
        }
        return true;
    }

    @Override
    public boolean setMenuItems(boolean isSingle, List<String[]> contentList) {

        return true;
    }

    @Override
    public boolean testMethod(com.velvano.jssdk.jsbridge.entity.Message message, String parm1) {
        // Replies with fixed parm1 and parm2 values whatever parm1 argument the page sent.
        JsonObject rep = JsonUtils.makeOkJsonObject();
        rep.addProperty("parm1", "zhang");
        rep.addProperty("parm2", "san");
        mUDKManager.response(message, rep);
        return true;
    }

    @Override
    public boolean share(com.velvano.jssdk.jsbridge.entity.Message message, ShareInfo shareInfo) {
        Log.i("blackimpl_share", "share");
        return true;
    }

    @Override
    public UserInfo getUserInfo() {
        return new UserInfo();
    }

    @Override
    public Boolean login(com.velvano.jssdk.jsbridge.entity.Message message) {
        return true;
    }

    @Override
    public boolean gettingCookie(com.velvano.jssdk.jsbridge.entity.Message message) {
        // message.data must contain "domain"; if it does not, get returns null and getAsString
        // throws.
        String domain = message.data.get("domain").getAsString();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // getCookie returns null when no cookie exists for the domain, and Gson then stores "data"
        // as JSON null.
        String cookie = cookieManager.getCookie(domain);
        JsonObject rep = JsonUtils.makeOkJsonObject();
        rep.addProperty("data", cookie);
        mUDKManager.response(message, rep);
        return true;
    }


    @Override
    public boolean handleUAjaxRequest(com.velvano.jssdk.jsbridge.entity.Message message, AjaxInfo ajaxInfo) {
        // Only async requests whose type is exactly "GET" or "POST" (case-sensitive) are
        // forwarded; anything else gets no reply, though true is still returned.
        if (ajaxInfo != null && ajaxInfo.isAsync()) {
            if ("GET".equals(ajaxInfo.getType())) {
                handleUAjaxRequest(message, ajaxInfo.getUrl(), ajaxInfo.getData(), true);
            } else if ("POST".equals(ajaxInfo.getType())) {
                handleUAjaxRequest(message, ajaxInfo.getUrl(), ajaxInfo.getData(), false);
            }
        }
        return true;
    }

    @Override
    public boolean handleAjaxRequest(com.velvano.jssdk.jsbridge.entity.Message message, AjaxInfo ajaxInfo) {
        if (ajaxInfo != null && ajaxInfo.isAsync()) {
            if ("GET".equals(ajaxInfo.getType())) {
                handleAjaxRequest(message, ajaxInfo.getUrl(), ajaxInfo.getReferrer(), ajaxInfo.getCookie(), ajaxInfo.getData(), true);
            } else if ("POST".equals(ajaxInfo.getType())) {
                handleAjaxRequest(message, ajaxInfo.getUrl(), ajaxInfo.getReferrer(), ajaxInfo.getCookie(), ajaxInfo.getData(), false);
            }
        }
        return true;
    }


    /**
     * Converts the page's argument object into a String map; a null args object makes Gson return
     * null, which becomes an empty TreeMap.
     */
    private void handleUAjaxRequest(com.velvano.jssdk.jsbridge.entity.Message message, String url, JsonObject args, boolean isGetRequest) {

        Map<String, String> params = mUDKManager.gson().fromJson(args, new TypeToken<Map<String, String>>() {
        }.getType());
        if (params == null) {
            params = new TreeMap<>();
        }

        // Only parameters the page already sent are overwritten with client values
        if (params.containsKey("client")) {
            params.put("client", "YBJZ-Android");
        }
        if (params.containsKey("versionNumber")) {
            params.put("versionNumber", "" + Constants.appVerCode);
        }
        if (params.containsKey("channel")) {
            params.put("channel", Constants.CHANNEL_NAME);
        }
        if (params.containsKey("loginSessionKey")) {
            params.put("loginSessionKey", Constants.loginSessionKey);
        }
        // Unlike the keys above, deviceUid is added whether or not the page sent it.
        params.put("deviceUid", Constants.DEVICE_UID);

        // The map sent is whatever Tools.mapCompare returns for the filled-in parameters.
        params = Tools.mapCompare(params);
        // The shared handler replies to ajxmsg, but this request's own reply is bound to reqMsg
        // below, so overlapping requests that overwrite ajxmsg still answer the right page
        // message.
        ajxmsg = message;

        final com.velvano.jssdk.jsbridge.entity.Message reqMsg = message;
        MyHtttpsUtils.asyncPost30SBKNew("https://api.example/", url, params, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // Only a WebResult payload is answered; any other msg.obj leaves the page
                    // without a reply.
                    if (msg.obj instanceof WebResult) {
                        JsonObject rep = JsonUtils.makeOkJsonObject();
                        rep.addProperty("data", ((WebResult) msg.obj).getResult());
                        mUDKManager.response(reqMsg, rep);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    private com.velvano.jssdk.jsbridge.entity.Message ajxmsg;
    /**
     * Shared main-looper handler: for any message except what 101 whose obj is a WebResult, it
     * sends the result to whichever page message was last stored in ajxmsg.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                WebResult result;
                // E.g. what 0 with a WebResult answers ajxmsg, while what 101 (the addCoin reply)
                // skips this branch and goes to the block below.
                if (msg.what != 101 && msg.obj != null && msg.obj instanceof WebResult) {
                    result = (WebResult) msg.obj;
                    JsonObject rep = JsonUtils.makeOkJsonObject();
                    rep.addProperty("data", result.getResult());
                    mUDKManager.response(ajxmsg, rep);
                    MyLog.e("posthtml======", rep + "");
                }


                if (msg.what == 101) {
                    if (msg.obj != null && msg.obj instanceof WebResult) {
                        result = (WebResult) msg.obj;
                        if (result != null) {
                            // For what 101 the response string is read into a local and not sent
                            // to the page.
                            String res = result.getResponseString();
                        }
                    }
                }


                switch (msg.what) {
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds parameters the same way as the U variant, but deviceUid and loginSessionKey are
     * always written, replacing any values the page sent.
     */
    private void handleAjaxRequest(com.velvano.jssdk.jsbridge.entity.Message message, String url, String referrer, String cookie, JsonObject args, boolean isGetRequest) {

        Map<String, String> params = mUDKManager.gson().fromJson(args, new TypeToken<Map<String, String>>() {
        }.getType());
        if (params == null) {
            params = new TreeMap<>();
        }

        params.put("deviceUid", Constants.DEVICE_UID);
        // Constants.configUserData must be non-null here, or this line throws.
        params.put("loginSessionKey", Constants.configUserData.getLoginSessionKey());
    }


    @Override
    public boolean joinQQGroup(com.velvano.jssdk.jsbridge.entity.Message message, String qqGroup) {
        return true;
    }

    @Override
    public boolean toast(String msg, String position, int duration) {
        return true;
    }

    @Override
    public boolean periodBatchDelete(com.velvano.jssdk.jsbridge.entity.Message message, JsonArray periodIds, int force) {
        return true;
    }


    /**
     * Maps the exception type to a status code: UnknownHostException gives NETWORK_ERROR, socket
     * or connect timeouts give TIMEOUT, anything else UNKNOWN_ERROR; appending "" turns a null
     * message into the text "null".
     */
    private void handleError(com.velvano.jssdk.jsbridge.entity.Message message, Exception e) {
        JsonObject rep = new JsonObject();
        if (e instanceof UnknownHostException) {
            rep.addProperty("code", StatusCode.NETWORK_ERROR);
            rep.addProperty("errMsg", e.getMessage() + "");
        } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
            rep.addProperty("code", StatusCode.TIMEOUT);
            rep.addProperty("errMsg", e.getMessage() + "");
        } else {
            rep.addProperty("code", StatusCode.UNKNOWN_ERROR);
            rep.addProperty("errMsg", e.getMessage() + "");
        }
        mUDKManager.response(message, rep);
    }


    @Override
    public boolean openActivity(com.velvano.jssdk.jsbridge.entity.Message message) {
        return true;
    }


    @Override
    public boolean openNewWebview(com.velvano.jssdk.jsbridge.entity.Message message, CreateNewWebviewInfo info) {
        try {
            String url = info.getUrl();
            // News page links are mapped to the local html resource with an action parameter
            if (url.contains("http://") || url.contains("https://")) {
                if (url.contains("news.example/")) {
                    if (url.contains("?")) {
                        // E.g. ".../page/a/b/?x=1": end is at "/?", pagePath is "a/b", query is
                        // "x=1", giving the html resource URL plus "?action=a_b&x=1".
                        int end = url.indexOf("/?") >= 0 ? url.indexOf("/?") : url.indexOf("?");
                        String pagePath = url.substring(url.indexOf("page/") + 5, end);
                        String query = url.substring(url.indexOf("?") + 1, url.length());
                        url = IntentManager.getHtmlResUrlByType() + "?action=" + pagePath.replace("/", "_") + "&" + query;
                    } else {
                        // The last character is removed, so ".../page/a/b/" yields "a/b" and then
                        // "?action=a_b".
                        url = url.substring(url.indexOf("page/") + 5, url.length() - 1);
                        if (url.contains("/")) {
                            url = IntentManager.getHtmlResUrlByType() + "?action=" + url.replace("/", "_");
                        } else {
                            url = IntentManager.getHtmlResUrlByType() + "?action=" + url;
                        }
                    }
                }
            }

            info.setUrl(url);
            // Browser mode sends an ACTION_VIEW intent for the rewritten URL; otherwise a
            // non-empty URL opens a webview activity with mode 2, and failing that a non-empty
            // action is used.
            if (info.isDefaultBrowser()) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(info.getUrl());
                intent.setData(content_url);
                mBaseActivity.startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(info.getUrl())) {
                    IntentManager.startWebviewActivity(mBaseActivity, info.getTitle(), info.getUrl(), 2);
                } else if (!TextUtils.isEmpty(info.getAction())) {
                    String htmlResUrl = IntentManager.getHtmlResUrlByType(info.getType());
                    // args is appended right after the action with no separator, so any separator
                    // must be part of args itself.
                    IntentManager.startWebviewActivity(mBaseActivity, info.getTitle(), htmlResUrl + "?action=" + info.getAction() + info.getArgs(), 2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }


    @Override
    public boolean closeWebview(com.velvano.jssdk.jsbridge.entity.Message message) {
        mBaseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only activity mode closes anything; in fragment mode the posted runnable does
                // nothing.
                if (isActivity) {
                    webviewActivity.getWebviewManager().closeWebview();
                }
            }
        });
        return true;
    }


    @Override
    public boolean batchDownLoadVod() {
        // Shows a short toast with fixed text and nothing else.
        Toast.makeText(mBaseActivity, "点击了", Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public boolean wxShare(com.velvano.jssdk.jsbridge.entity.Message msg) {

        // Both share callbacks pass the message to Command.wxShare and differ only in the second
        // and third arguments (false, 2 here; true, 1 below).
        Command.wxShare(1, false, 2, msg);
        return true;
    }

    @Override
    public boolean wxPyqShare(com.velvano.jssdk.jsbridge.entity.Message msg) {
        Command.wxShare(1, true, 1, msg);
        return true;
    }


    @Override
    public boolean shareData(com.velvano.jssdk.jsbridge.entity.Message msg) {
        // The instance is not stored or used after construction, and it is given webviewActivity,
        // which is null in fragment mode.
        ShareUtils share = new ShareUtils(msg, webviewActivity);
        return true;

    }


    private static List<String> sdkType;

    @Override
    public boolean toOpenWXApp(com.velvano.jssdk.jsbridge.entity.Message msg) {
        try {
            Intent intent = new Intent();
            // Starts another app's launcher activity by explicit component; NEW_TASK is needed
            // because the start comes from the application context, not an activity.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            App.getContext().startActivity(intent);
        } catch (Exception e) {

        }

        return true;
    }

    /**
     * Both fields are replaced on every videoSdk call, so the callbacks act on the dialog from the
     * latest call.
     */
    private ADMobiSDKUtils adMobiSDKUtils;
    LoadingDialog loadingDialog;


    @Override
    public boolean videoSdk(com.velvano.jssdk.jsbridge.entity.Message message) {
        // Without a message and its data nothing happens, and true is still returned.
        if (message != null && message.data != null) {
            loadingDialog = new LoadingDialog(mBaseActivity);
            loadingDialog.show();
            adMobiSDKUtils = new ADMobiSDKUtils();
            // When called on the main thread, the queued message runs after this method returns,
            // so the listener below is already set when loadVideo starts.
            adHandler.sendEmptyMessage(1);

            adMobiSDKUtils.setAdMobSDKVideoListener(new ADMobiSDKUtils.ADMobSDKVideoListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClose() {
                    // Closing, completing and failing all dismiss the loading dialog; only
                    // completion also calls addCoin.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onVideoComplete() {
                    addCoin();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onADReceiv() {
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onVideoError() {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }

        return true;
    }

    /**
     * Posts fixed task-finish parameters; the reply goes to the shared handler with what 101, so
     * no page message is answered.
     */
    private void addCoin() {
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("deviceUid", Constants.DEVICE_UID);
        params.put("client", "Android");
        params.put("isDouble", "1");
        params.put("type", type);

        MyHtttpsUtils.asyncPost30SBKNew("https://api.example/", "V1_Task_Test/FinishTask",
                params, handler, 101);
    }

    /**
     * Static, so it is shared by all instances; within this class it stays "0".
     */
    private static String type = "0";
    /**
     * Ignores the message content, so any message loads a video into mBaseActivity; adMobiSDKUtils
     * must already be set, which videoSdk does before sending.
     */
    Handler adHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adMobiSDKUtils.loadVideo(mBaseActivity);
        }
    };


    private Set<Integer> adError = new ArraySet<>();

}
