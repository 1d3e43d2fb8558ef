/*
 * Shows a bottom-anchored share sheet whose two visible rows send the supplied ShareHtmlData to
 * WeChat, either to a chat session or to the timeline. Each row calls shareWeiXin, which picks a
 * mini-program, link or picture message from the data's category and the row pressed. Every sender
 * builds its SendMessageToWX.Req on a new background thread, hands it to Tools.wxapiSendReq and
 * then dismisses the dialog. All three threads share the linkShare flag: each reads it once at the
 * start of run, and onDestroy clears it so a thread that has not yet reached that check sends
 * nothing. The instance must come from getInstance, since data and context are only set there.
 */
package com.elvotix.onestrokecharge.utils;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.ShareHtmlData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class WXShareDialog extends DialogFragment {

    /**
     * Used only to record the share type in SharedPreferences on the mini-program path; set by
     * getInstance.
     */
    private Context context;
    private Dialog dialog;
    private ShareHtmlData data;
    /**
     * Kept so onDestroy can ask whether a send is still running.
     */
    private Thread xiaochengxuShareThread, linkShareThread, pictureShareThread;
    private LinearLayout llWechat, llCircle, llQQ, llemail;

    /**
     * Each send thread reads this once, before building its request, so clearing it after that
     * point does not stop a send already underway.
     */
    private boolean linkShare = true;

    /**
     * Fields are assigned directly rather than passed as arguments, so a dialog created any other
     * way has null data and shareWeiXin ignores every click.
     */
    public static WXShareDialog getInstance(Context context, ShareHtmlData data) {
        WXShareDialog wxShareFragment = new WXShareDialog();
        wxShareFragment.context = context;
        wxShareFragment.data = data;
        return wxShareFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Held in a field because each send thread dismisses it once its request is handed off.
        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_shared);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrapped height makes the window sit as a sheet along
        // the bottom edge; the transparent background drawable removes the default window frame so
        // only the layout's own background shows.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(
                dialog.getContext(), R.color.mytransparent)));

        llWechat = (LinearLayout) dialog.findViewById(R.id.dialog_shared_wechat);
        llCircle = (LinearLayout) dialog.findViewById(R.id.dialog_shared_circle);
        llQQ = (LinearLayout) dialog.findViewById(R.id.dialog_shared_qq);
        llemail = (LinearLayout) dialog.findViewById(R.id.dialog_shared_email);

        // Only the WeChat chat and timeline rows stay visible; the QQ and email rows in the layout
        // are hidden.
        llQQ.setVisibility(View.GONE);
        llemail.setVisibility(View.GONE);

        llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false selects the chat-session branch of shareWeiXin.
                shareWeiXin(false);
            }
        });
        llCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true selects the timeline branch of shareWeiXin.
                shareWeiXin(true);
            }
        });
        dialog.findViewById(R.id.dialog_shared_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * 根据分享类别选择小程序、链接或图片的方式分享
     */
    private void shareWeiXin(boolean isFriendCircle) {
        // Null data or a negative category ignores the click, and so does any category other than
        // 1 to 4, since neither switch has a default.
        if (data != null && data.getCate() >= 0) {
            if (isFriendCircle) {
                // Timeline branch: categories 1 and 3 go out as a mini-program card, which
                // xiaochengxuShare always addresses to a chat session, and 2 and 4 go out as a
                // link posted to the timeline; for example category 3 from the timeline row
                // reaches xiaochengxuShare.
                switch (data.getCate()) {
                    case 1:
                    case 3:
                        xiaochengxuShare();
                        break;
                    case 2:
                    case 4:
                        linkShare(isFriendCircle);
                        break;
                }
            } else {
                // Chat branch: categories 1 and 2 send a link and 3 and 4 send the picture, both
                // to a chat session.
                switch (data.getCate()) {
                    case 1:
                    case 2:
                        linkShare(isFriendCircle);
                        break;
                    case 3:
                    case 4:
                        pictureShare(isFriendCircle);
                        break;
                }
            }
        }
    }

    /**
     * 通过小程序分享页面，使用的数据：
     * String path;            // 分享页面的相对路径
     * String description;     // 分享页面的描述
     * String appId;           微信小程序的原始id
     * String image;           分享页的缩略图
     * String title;           分享页的标题
     */
    private void xiaochengxuShare() {
        // The image fetch and the send run on this new thread, so the click handler returns at
        // once.
        xiaochengxuShareThread = new Thread() {
            @Override
            public void run() {
                super.run();
                if (linkShare) {
                    // 记录分享类型
                    SharedPreferencesUtils.setParam(context, "sharedType", "WX");
                    String sharUrl = data.getPath();            //分享哪个页面
                    String title = data.getTitle();             // 页面标题
                    String icon = data.getImage();              //微信分享出去的图标小的
                    String description = data.getDescription();   // 描述
                    String appid = data.getAppId();          // 对应跳转到哪个微信小程序

                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = "http://www.qq.com";
                    miniProgramObj.withShareTicket = true;
                    // userName takes the id from getAppId and path the page from getPath.
                    miniProgramObj.userName = appid;     // 小程序原始id
                    miniProgramObj.path = sharUrl;            //小程序页面路径
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = title;                    // 小程序消息title
                    msg.description = description;               // 小程序消息desc

                    // The cover is optional: an empty or null image URL, or any failure while
                    // fetching or scaling it, leaves thumbData unset and the card is still sent; a
                    // fetched cover is scaled to 500 by 400 pixels.
                    if (icon != null && !icon.equals("")) {
                        try {
                            // 小程序消息封面图片
                            Bitmap bmp = CommandUtils.getImage(icon);
                            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 500, 400, true);
                            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Unlike the link and picture senders, which use the current time in
                    // milliseconds, this transaction id is the fixed string "text".
                    req.transaction = "text";
                    req.message = msg;
                    // The scene is a chat session whichever row led here, including the timeline
                    // row.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    Tools.wxapiSendReq(req);
                    dialog.dismiss();
                }
            }
        };
        xiaochengxuShareThread.start();
    }

    /**
     * 通过链接的方式分享相关页面
     */
    private void linkShare(final boolean isCircle) {
        linkShareThread = new Thread() {
            @Override
            public void run() {
                super.run();
                if (linkShare) {
                    // The thumbnail comes from getIcon and the target from getUrl, not the image
                    // and path fields the mini-program sender reads.
                    String icon = data.getIcon();
                    String url = data.getUrl();
                    String title = data.getTitle();
                    String content = data.getDescription();
                    // If the fetch throws, thumbBmp stays null and the link is sent without a
                    // thumbnail.
                    Bitmap thumbBmp = null;
                    try {
                        if(icon!=null&&icon.length()!=0){
                            Bitmap bitmap = CommandUtils.getImage(icon);
                            thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                        }else{
                            // With no icon URL the bundled icon_my drawable becomes the thumbnail;
                            // a fetched icon is scaled to 100 by 100.
                            thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_my);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //创建WXWebpageObject对象，传入要跳转的链接地址
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = url;
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = webpageObject;
                    msg.title = title;
                    msg.description = content;

                    if (thumbBmp != null) {
                        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                    }
                    // 区分对应微信的接口
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // isCircle true posts to the timeline; false sends to a chat session.
                    req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    Tools.wxapiSendReq(req);
                    dialog.dismiss();
                }
            }
        };
        linkShareThread.start();
    }

    private void pictureShare(final boolean isCircle) {
        pictureShareThread = new Thread() {
            @Override
            public void run() {
                super.run();
                if (linkShare) {
                    // The picture comes from getImage, or from icon_my when that is null or empty,
                    // and is scaled to 100 by 100 before sending.
                    String img = data.getImage();
                    Bitmap bmp = null;
                    try {
                        if (img!=null&&img.length() != 0) {
                            Bitmap bitmap = CommandUtils.getImage(img);
                            bmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                        }else{
                            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_my);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // With no bitmap there is nothing to share, so the dialog closes and no
                    // request is sent.
                    if (bmp == null) {
                        dialog.dismiss();
                        return;
                    }
                    WXImageObject imgObj = new WXImageObject(bmp);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    // 设置缩略图
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 60, 60, true);
                    bmp.recycle();
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    Tools.wxapiSendReq(req);
                    dialog.dismiss();
                }
            }
        };
        pictureShareThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared only while some send thread is alive; a dialog destroyed after its
        // sends finished leaves it true.
        if ((linkShareThread != null && linkShareThread.isAlive())
                || (pictureShareThread != null && pictureShareThread.isAlive())
                || (xiaochengxuShareThread != null && xiaochengxuShareThread.isAlive())) {
            linkShare = false;
        }
    }
}
