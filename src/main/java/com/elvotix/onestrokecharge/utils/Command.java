package com.elvotix.onestrokecharge.utils;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;

import com.google.gson.Gson;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.ShareDialog;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.BookData;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.ShareData;
import com.elvotix.onestrokecharge.entitys.ShareHtmlData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.velvano.jssdk.jsbridge.entity.Message;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 公共命令：设备信息、默认分类、分享
 */
public class Command {
    //打开新建账本页的请求码
    public static final int jumpAddBookAccountActivity = 110;

    /**
     * 新账本的默认分类：名称、收支(0 支出，1 收入)、选择时的图标、列表中的图标。Tools.loadDataBseCategory
     * knows a default category by its name and side and gives it these icons.
     */
    static final Object[][] ORIGINAL_CATES = {
            {"餐饮", 0, R.drawable.cate2_1, R.drawable.cate2_2},
            {"购物", 0, R.drawable.cate4_1, R.drawable.cate4_2},
            {"交通", 0, R.drawable.cate3_1, R.drawable.cate3_2},
            {"日用", 0, R.drawable.cate5_1, R.drawable.cate5_2},
            {"住房", 0, R.drawable.cate18_1, R.drawable.cate18_2},
            {"通讯", 0, R.drawable.cate6_1, R.drawable.cate6_2},
            {"娱乐", 0, R.drawable.cate8_1, R.drawable.cate8_2},
            {"运动", 0, R.drawable.cate7_1, R.drawable.cate7_2},
            {"医疗", 0, R.drawable.cate9_1, R.drawable.cate9_2},
            {"教育", 0, R.drawable.cate10_1, R.drawable.cate10_2},
            {"旅行", 0, R.drawable.cate19_1, R.drawable.cate19_2},
            {"其他", 0, R.drawable.cate1_1, R.drawable.cate1_2},
            {"工资", 1, R.drawable.cate11_1, R.drawable.cate11_2},
            {"奖金", 1, R.drawable.cate12_1, R.drawable.cate12_2},
            {"兼职", 1, R.drawable.cate13_1, R.drawable.cate13_2},
            {"理财", 1, R.drawable.cate14_1, R.drawable.cate14_2},
            {"其他", 1, R.drawable.cate15_1, R.drawable.cate15_2}
    };

    /**
     * 写入账本的默认分类，each with a new upper-case UUID as its uid and sorted in table order
     * within its side. The caller holds the transaction.
     */
    public void insertOriginalCateType(BookData bookData) {
        DBUtils dbUtils = new DBUtils();
        int[] sort = {0, 0};
        for (Object[] cate : ORIGINAL_CATES) {
            int isRevenue = (Integer) cate[1];
            CategoryData cd = new CategoryData((Integer) cate[2], (Integer) cate[3], isRevenue,
                    UUID.randomUUID().toString().toUpperCase(), (String) cate[0], sort[isRevenue]++, 0);
            cd.setDefault(true);
            dbUtils.insertClassify(cd, bookData);
        }
    }

    /**
     * 设备信息写入 Constants：DEVICE_UID (a UUID made once and kept), DEVICE_ID (the Android id),
     * version name and code, and CHANNEL_NAME from the manifest meta-data UMENG_CHANNEL.
     */
    public void getDeviceInfo(Context context) {
        String deviceUid = (String) SharedPreferencesUtils.getParam(context, "deviceUid", "");
        if (deviceUid.length() == 0) {
            deviceUid = UUID.randomUUID().toString().toUpperCase();
            SharedPreferencesUtils.setParam(context, "deviceUid", deviceUid);
        }
        Constants.DEVICE_UID = deviceUid;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Constants.DEVICE_ID = androidId == null ? "" : androidId;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            Constants.appVersion = info.versionName == null ? "" : info.versionName;
            Constants.appVerCode = info.versionCode;
            Bundle meta = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.getString("UMENG_CHANNEL") != null) {
                Constants.CHANNEL_NAME = meta.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 网页地址加上登录及设备参数
     */
    public static String getWithParamUrl(String url) {
        return url + (url.contains("?") ? "&" : "?") + "loginSessionKey=" + Tools.encode(Constants.loginSessionKey)
                + "&deviceUid=" + Constants.DEVICE_UID + "&channel=" + Tools.encode(Constants.CHANNEL_NAME)
                + "&versionNumber=" + Constants.appVerCode;
    }

    /**
     * 向服务器取当前账本的分享内容（邀请记账），再弹出分享框。type is what is shared, "1" the
     * invitation. A refusal is shown as a toast.
     */
    public static void getShareData(String type, final Activity activity, final FragmentManager fragmentManager) {
        postShareData(type, new CallBackListener() {
            @Override
            public void CallBack(int code, Object data) {
                ShareDialog.getInstance(activity, 2, 1, (ShareData) data).show(fragmentManager, "share");
            }
        }, activity);
    }

    /**
     * 取分享内容后直接分享到微信：scene 0 小程序，1 朋友圈，other 好友。callBackListener, when
     * given, is called with 1 once the request went to WeChat.
     */
    public static void sharedWeixin(final Activity activity, String type, final int scene, final CallBackListener callBackListener) {
        postShareData(type, new CallBackListener() {
            @Override
            public void CallBack(int code, final Object data) {
                new Thread() {
                    @Override
                    public void run() {
                        ShareData shareData = (ShareData) data;
                        if (scene == 0) {
                            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                            miniProgramObj.webpageUrl = shareData.getUrl();
                            miniProgramObj.userName = shareData.getAppId();
                            miniProgramObj.path = shareData.getPath();
                            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                            msg.title = shareData.getTitle();
                            msg.description = shareData.getDescription();
                            msg.thumbData = Util.bmpToByteArray(thumb(shareData.getImage(), 500, 400), true);
                            sendReq(msg, SendMessageToWX.Req.WXSceneSession);
                        } else {
                            shareWebpage(shareData.getUrl(), shareData.getTitle(), shareData.getDescription(), shareData.getIcon(), scene == 1);
                        }
                        if (callBackListener != null) {
                            callBackListener.CallBack(1, null);
                        }
                    }
                }.start();
            }
        }, activity);
    }

    /**
     * 网页要求的微信分享，内容为 msg.data (ShareHtmlData)：type 1 分享链接，其他分享图片；isCircle 为朋友圈。
     * from, the share the page asked for, is logged.
     */
    public static void wxShare(final int type, final boolean isCircle, int from, Message msg) {
        final ShareHtmlData data = new Gson().fromJson(msg.data, ShareHtmlData.class);
        if (data == null) {
            return;
        }
        Tools.sendLog(App.getContext(), "WebShare", isCircle ? "Moments" : "Friend", String.valueOf(from));
        new Thread() {
            @Override
            public void run() {
                if (type == 1) {
                    shareWebpage(data.getUrl(), data.getTitle(), data.getDescription(), data.getIcon(), isCircle);
                } else {
                    Bitmap bmp = thumb(data.getImage(), 0, 0);
                    WXMediaMessage wxMsg = new WXMediaMessage(new WXImageObject(bmp));
                    wxMsg.thumbData = Util.bmpToByteArray(Bitmap.createScaledBitmap(bmp, 100, 100, true), true);
                    sendReq(wxMsg, isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
                }
            }
        }.start();
    }

    /**
     * POSTs V4_Account_Account/ShareData for the selected book; a reply with data gives
     * callBackListener the ShareData, otherwise the server's message is toasted.
     */
    static void postShareData(String type, final CallBackListener callBackListener, final Activity activity) {
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("accountId", String.valueOf(Constants.configUserData.getSelectBookData().getServerId()));
        params.put("type", type);
        HttpUtils.asyncPost30SBK("V4_Account_Account/ShareData", params, new CallBackListener() {
            @Override
            public void CallBack(int code, Object data) {
                ApiResultData apiResultData = Tools.apiResultConvertData(data);
                if (apiResultData.hasDataChild()) {
                    callBackListener.CallBack(code, new Gson().fromJson(apiResultData.getDataChild(), ShareData.class));
                } else {
                    CommandUtils.CenterToast(activity, apiResultData.getMessage() == null ? "获取分享内容失败" : apiResultData.getMessage());
                }
            }
        });
    }

    /**
     * 分享网页链接，缩略图取 icon (a URL) 或应用图标。Downloads: call it off the main thread.
     */
    static void shareWebpage(String url, String title, String description, String icon, boolean isCircle) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = Util.bmpToByteArray(thumb(icon, 100, 100), true);
        sendReq(msg, isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * The picture at url scaled to width x height (0 keeps its size), or the app icon when there is
     * no url or it cannot be loaded.
     */
    static Bitmap thumb(String url, int width, int height) {
        Bitmap bmp = null;
        try {
            if (url != null && url.length() > 0) {
                bmp = CommandUtils.getImage(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.icon_my);
        }
        return width > 0 ? Bitmap.createScaledBitmap(bmp, width, height, true) : bmp;
    }

    static void sendReq(WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        Tools.wxapiSendReq(req);
    }
}
