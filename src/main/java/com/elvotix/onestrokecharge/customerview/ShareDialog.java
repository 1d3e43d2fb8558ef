/*
 * Bottom-sheet dialog that shares to WeChat chat, WeChat timeline, QQ or email. A getInstance
 * factory fills plain fields: the activity, the text, the url, the icon, or a ShareData bundle.
 * onCreateDialog builds the view and wires each row to shareWeiXin, shareQQ or shareEMail, and
 * each of these dismisses the dialog once it has handed off. With showType 2 the QQ and email rows
 * are hidden, and WeChat gets a web-page or mini-program message built on a background thread.
 * Otherwise every channel shares the bundled bg_share image.
 */
package com.elvotix.onestrokecharge.customerview;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.ShareData;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

public class ShareDialog extends DialogFragment {
    /**
     * Created in onCreateDialog. Every share path and the cancel button dismiss through this
     * reference, so the share methods can only run after onCreateDialog has built the dialog.
     */
    Dialog dialog;
    /**
     * Host passed to getInstance. It is used as the Context for toasts, preferences, the QQ SDK,
     * the FileProvider and getBitmap, instead of getActivity().
     */
    Activity activity;
    LinearLayout ll_wechat, ll_circle, ll_qq, ll_email;
    //2 时隐藏QQ和邮件分享
    private int showType = -1;
    /**
     * Title, description and link of a shared web page. Title is also the email subject. The
     * WX_scene 1 timeline path overwrites these from shareData.
     */
    String title, content, url;
    /**
     * Thumbnail URL for web-page shares. When it is null or empty, the bundled icon_my drawable is
     * used instead.
     */
    String icon;
    private int iconType = 0;

    /**
     * Read only when showType is 2. The value 1 routes WeChat sharing through shareData; any other
     * value uses the title/content/url/icon fields.
     */
    private int WX_scene = 0;
    private ShareData shareData;

    /**
     * Leaves showType at -1, so QQ and email stay visible and WeChat takes the local-image branch.
     * Of the values given here, only title is read later, as the email subject.
     */
    public static ShareDialog getInstance(Activity activity, String title, String content, String url) {
        ShareDialog dialogFragment = new ShareDialog();
        dialogFragment.title = title;
        dialogFragment.content = content;
        dialogFragment.url = url;
        dialogFragment.activity = activity;
        return dialogFragment;
    }

    /**
     * Takes the text and link from Constants.configBootData and the app name as title. With
     * showType -1 the same local-image sharing applies as in the factory above.
     */
    public static ShareDialog getInstance(Activity activity) {
        ShareDialog dialogFragment = new ShareDialog();
        dialogFragment.title = activity.getString(R.string.app_name);
        dialogFragment.content = Constants.configBootData.getSharedText();
        dialogFragment.url = Constants.configBootData.getSharedURL();
        dialogFragment.activity = activity;
        return dialogFragment;
    }

    /**
     * Passing showType 2 with WX_scene left at 0 makes both WeChat rows send a web page built from
     * url, title, content and icon.
     */
    public static ShareDialog getInstance(Activity activity, int showType, String title, String content, String url, String icon) {
        ShareDialog dialogFragment = new ShareDialog();
        dialogFragment.title = title;
        dialogFragment.content = content;
        dialogFragment.url = url;
        dialogFragment.activity = activity;
        dialogFragment.showType = showType;
        dialogFragment.icon = icon;
        return dialogFragment;
    }
    /**
     * Leaves title, content, url and icon unset. shareData is read only by the WX_scene 1 branch
     * of shareWeiXin.
     */
    public static ShareDialog getInstance(Activity activity, int showType, int WX_scene, ShareData shareData) {
        ShareDialog dialogFragment = new ShareDialog();
        dialogFragment.shareData = shareData;
        dialogFragment.activity = activity;
        dialogFragment.showType = showType;
        dialogFragment.WX_scene = WX_scene;
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style, bottom gravity and MATCH_PARENT width give a full-width sheet
        // anchored to the screen bottom. The window background is replaced by the mytransparent
        // colour.
        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_shared);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(dialog.getContext(), R.color.mytransparent)));
        ll_wechat = (LinearLayout) dialog.findViewById(R.id.dialog_shared_wechat);
        ll_circle = (LinearLayout) dialog.findViewById(R.id.dialog_shared_circle);
        ll_qq = (LinearLayout) dialog.findViewById(R.id.dialog_shared_qq);
        ll_email = (LinearLayout) dialog.findViewById(R.id.dialog_shared_email);
        // Set on every creation so the visible rows always match the current showType.
        if (showType == 2) {
            ll_qq.setVisibility(View.GONE);
            ll_email.setVisibility(View.GONE);
        } else {
            ll_qq.setVisibility(View.VISIBLE);
            ll_email.setVisibility(View.VISIBLE);
        }
        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeiXin(false);
            }
        });
        ll_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeiXin(true);
            }
        });
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQQ();
            }
        });
        ll_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareEMail();
            }
        });
        dialog.findViewById(R.id.dialog_shared_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * isCircle picks the WeChat target: true for timeline, false for chat. Every branch hands the
     * request to Tools.wxapiSendReq and then dismisses the dialog, except WX_scene 1 with a null
     * shareData, which sends nothing and leaves the dialog open.
     */
    void shareWeiXin(final boolean isCircle) {
        if (showType == 2) {
            //图片需从网络加载，放在子线程中执行
            new Thread() {
                @Override
                public void run() {
                    if (WX_scene==1){
                        if (shareData != null) {
                            // The chat target gets a mini-program card from shareData's path and
                            // appId. The timeline target below gets a plain web page from
                            // shareData's url instead.
                            if (!isCircle){
                                // Stores the channel under the preference key sharedType before
                                // sending: "WX" here, "PYQ" for the timeline branch.
                                SharedPreferencesUtils.setParam(activity,"sharedType","WX");
                                String sharUrl = shareData.getPath();
                                String title = shareData.getTitle();
                                String bitmapUrl = shareData.getImage();
                                String description = shareData.getDescription();
                                String appid = shareData.getAppId();
                                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                                miniProgramObj.webpageUrl = "http://www.qq.com";
                                // 兼容低版本的网页链接
                                miniProgramObj.withShareTicket = true;
                                miniProgramObj.userName = appid;
                                // 小程序原始id
                                miniProgramObj.path = sharUrl;       //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                                msg.title = title;
                                msg.description = description;
                                Bitmap bmp = null;
                                // The thumbnail is downloaded, scaled to 500x400 and encoded. Any
                                // exception is only printed, so thumbData stays unset and the card
                                // is still sent.
                                if (bitmapUrl != null && !bitmapUrl.equals("")) {
                                    try {
                                        bmp = CommandUtils.getImage(bitmapUrl);
                                        bmp = Bitmap.createScaledBitmap(bmp, 500, 400, true);
                                        msg.thumbData = Util.bmpToByteArray(bmp, true); // 设置缩略图
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // Uses the fixed transaction tag "text", whereas the other
                                // requests use the current time in milliseconds.
                                req.transaction = "text";
                                req.message = msg;
                                //发送到聊天界面
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                Tools.wxapiSendReq(req);
                                dialog.dismiss();
                            }else{
                                SharedPreferencesUtils.setParam(activity,"sharedType","PYQ");
                                Bitmap bitmap = null;
                                // Copies shareData into the instance fields, so after a timeline
                                // click, title, content, url and icon keep shareData's values.
                                icon = shareData.getIcon();
                                url = shareData.getUrl();
                                title = shareData.getTitle();
                                content = shareData.getDescription();
                                try {
                                    // A null or empty icon uses the bundled icon_my bitmap. A
                                    // downloaded icon is scaled to 100x100. An exception is only
                                    // printed, leaving bitmap null.
                                    if (icon == null || icon.length() == 0) {
                                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_my);
                                    } else {
                                        bitmap = CommandUtils.getImage(icon);
                                        bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                WXWebpageObject webpage = new WXWebpageObject();
                                webpage.webpageUrl = url;
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = webpage;
                                msg.title = title;
                                msg.description = content;
                                msg.thumbData = Util.bmpToByteArray(bitmap, true);

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // A millisecond timestamp gives each request its own transaction
                                // tag.
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = msg;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                Tools.wxapiSendReq(req);
                                dialog.dismiss();
                            }
                        }
                    }else{
                        // Same web-page message as the timeline branch above, but built from the
                        // factory fields, with isCircle choosing timeline or chat.
                        Bitmap bitmap = null;
                        try {
                            if (icon == null || icon.length() == 0) {
                                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_my);
                            } else {
                                bitmap = CommandUtils.getImage(icon);
                                bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = url;
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = webpage;
                        msg.title = title;
                        msg.description = content;
                        msg.thumbData = Util.bmpToByteArray(bitmap, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // Ternary maps isCircle true to WXSceneTimeline and false to
                        // WXSceneSession.
                        req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                        Tools.wxapiSendReq(req);
                        dialog.dismiss();
                    }

                }
            }.start();

        }
        //分享本地图片
        else {
            // The full bg_share bitmap becomes the image object, and a 60x60 copy becomes
            // thumbData. createScaledBitmap must run before recycle(), because it reads the source
            // pixels.
            int drawableId = R.drawable.bg_share;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId);
            WXImageObject wxImageObject = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = wxImageObject;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 60, 60, true);
            bitmap.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            Tools.wxapiSendReq(req);
            dialog.dismiss();
        }
    }

    /**
     * When no QQ client is found, a toast is shown and the dialog stays open. Otherwise bg_share
     * is saved through CommandUtils.saveImageToGallery, and that file path goes to the QQ SDK as
     * imageLocalUrl.
     */
    private void shareQQ() {
        if (!Tools.isQQClientAvailable(getContext())) {
            Toast.makeText(activity, "手机中未安装QQ，请安装后重试！", Toast.LENGTH_SHORT).show();
        } else {
            Bundle params = new Bundle();
            // getBitmap renders the drawable itself, so this works whether or not BitmapFactory
            // can decode bg_share.
            Bitmap bitmap = getBitmap(R.drawable.bg_share);
            String path = CommandUtils.saveImageToGallery(bitmap).toString();
            params.putString("imageLocalUrl", path);
            params.putInt("req_type", 5);
            params.putInt("cflag", 2);
            Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
            if (mTencent != null) {
                // Success, failure and cancel are reported only as toasts on the activity.
                mTencent.shareToQQ(activity, params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        Toast.makeText(activity, "QQ分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(UiError uiError) {
                        Toast.makeText(activity, "QQ分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(activity, "QQ分享取消", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Dismisses as soon as shareToQQ returns, before any listener callback fires.
            dialog.dismiss();
        }
    }

    /**
     * Saves bg_share and sends it as an ACTION_SEND attachment, with a mailto: selector that keeps
     * the chooser to email apps. Any exception, including startActivity finding no app, ends in a
     * single toast and leaves the dialog open.
     */
    private void shareEMail() {
        try {
            Bitmap bitmap = getBitmap(R.drawable.bg_share);
            File file = CommandUtils.saveImageToGallery(bitmap);
            Intent intent = new Intent(Intent.ACTION_SEND);
            if (file != null) {
                intent.setType("image/*");
                Uri u;
                if (Build.VERSION.SDK_INT >= 24) {
                    u = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileprovider", file);
                } else {
                    u = Uri.fromFile(file);
                }
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
            intent.setSelector(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")));
            intent.putExtra(Intent.EXTRA_SUBJECT, title);// 主题
            // Without an attachment, the type falls back to message/rfc822 so the intent still
            // describes an email.
            if (file == null) {
                intent.setType("message/rfc822");
            }
            startActivity(intent);
            dialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(activity, "分享失败\r\n未找到邮件应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Above API 21, the drawable is painted at its intrinsic size onto an ARGB_8888 bitmap, which
     * also covers vector drawables that BitmapFactory cannot decode. At API 21 and below it is
     * decoded directly.
     */
    private Bitmap getBitmap(int id) {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT > 21) {
            Drawable vectorDrawable = activity.getDrawable(id);
            bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
        } else {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), id);
        }
        return bitmap;
    }
}
