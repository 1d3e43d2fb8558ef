/*
 * Turns a share request from a web page's JS bridge into a WeChat share. The constructor parses
 * the message's data JSON with Gson into ShareHtmlData and, if that yields an object, dispatches
 * on its cate field at once: 1 to 4 open a WXShareDialog, 5 sends a mini-program card, 6 and 8
 * send a web link, 7 and 9 send an image, with 8 and 9 passing isCircle as true. Any other cate
 * does nothing. Each direct send builds a WXMediaMessage, wraps it in a SendMessageToWX.Req and
 * hands it to Tools.wxapiSendReq.
 */
package com.elvotix.onestrokecharge.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvano.jssdk.jsbridge.entity.Message;
import com.google.gson.Gson;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.WebviewActivity;
import com.elvotix.onestrokecharge.entitys.ShareHtmlData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class ShareUtils {
    Message myMsg;//js传过来的消息
    ShareHtmlData data = null;//网页传过来的分享内容数据
    private WebviewActivity webviewActivity;//activity

    public ShareUtils(Message msg, WebviewActivity webviewActivity) {
        myMsg = msg;//js传过来的消息

        Gson gson = new Gson();
        // Gson returns null for a null or empty data string, in which case nothing is shared;
        // malformed JSON throws out of the constructor.
        data = gson.fromJson(msg.data, ShareHtmlData.class);

        this.webviewActivity = webviewActivity;

        if (data != null) {
            share();
        }
    }


    private void share() {
        if (data != null) {

            switch (data.getCate()) {
                // Cases 1 to 4 all show the same dialog, which receives the whole data object.
                case 1:{
                    // 弹出分享对话框
                    WXShareDialog.getInstance(webviewActivity, data).show(webviewActivity.getFragmentManager(), "shared");
                }
                break;
                case 2:{
                    WXShareDialog.getInstance(webviewActivity, data).show(webviewActivity.getFragmentManager(), "shared");
                }
                break;
                case 3:{
                    WXShareDialog.getInstance(webviewActivity, data).show(webviewActivity.getFragmentManager(), "shared");
                }
                break;
                case 4:{
                    WXShareDialog.getInstance(webviewActivity, data).show(webviewActivity.getFragmentManager(), "shared");
                }
                break;
                case 5:{
                    //分享到小程序
                    xiaochengxuShare();
                }
                break;
                case 6:{
                    // 链接：分享到微信
                    linkShare(false);
                }
                break;
                case 7:{
                    // 图片：分享到微信
                    pictureShare(false);
                }
                break;
                case 8:{
                    // 链接：分享到朋友圈
                    linkShare(true);
                }
                break;
                case 9:{
                    // 图片：分享到朋友圈
                    pictureShare(true);
                }
                break;
            }
        }

    }


    //小程序分享
    private void xiaochengxuShare() {
        // Records the share channel in SharedPreferences under sharedType before sending.
        SharedPreferencesUtils.setParam(webviewActivity, "sharedType", "WX");
        // 设置小程序路径
        String sharUrl = data.getPath();
        // 设置小程序标题
        String title = data.getTitle();
        // 设置小程序图片
        String icon = data.getImage();
        // 设置小程序描述
        String description = data.getDescription();
        // 设置小程序原始id
        String appid = data.getAppId();

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // 兼容低版本的网页链接
        miniProgramObj.webpageUrl = "http://www.qq.com";
        // 带shareTicket
        miniProgramObj.withShareTicket = true;
        // 小程序原始id
        miniProgramObj.userName = appid;
        // 小程序页面路径
        miniProgramObj.path = sharUrl;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // 小程序消息title
        msg.title = title;
        // 小程序消息desc
        msg.description = description;
        // The thumbnail is optional: if getImage or scaling throws, the trace is printed and the
        // card goes out without thumbData. The image is stretched to 500 by 400 px whatever its
        // aspect ratio.
        if (icon != null && !icon.equals("")) {
            try {
                Bitmap bmp = CommandUtils.getImage(icon);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 500, 400, true);
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A fixed transaction string, where the link and image sends use the current time instead.
        req.transaction = "text";
        req.message = msg;
        // 分享场景：会话
        req.scene = SendMessageToWX.Req.WXSceneSession;

        Tools.wxapiSendReq(req);
    }

    /**
     * The thumbnail is the icon image scaled to a tenth per side, so 800 x 600 becomes 80 x 60, or
     * the bundled icon_my drawable when icon is empty.
     */
    private void linkShare(boolean isCircle) {
        String icon = data.getIcon(); // icon String
        String url = data.getUrl(); // url String
        String title = data.getTitle(); // title String
        String content = data.getDescription(); // description String

        //缩略图
        Bitmap thumbBmp = null;
        try {
            if (icon != null && icon.length() != 0) {
                thumbBmp= CommandUtils.getImage(icon);

	            int width=thumbBmp.getWidth();
	            int height=thumbBmp.getHeight();
		        thumbBmp=Bitmap.createScaledBitmap(thumbBmp,width/10,height/10,true);
            } else {
                thumbBmp = BitmapFactory.decodeResource(webviewActivity.getResources(), R.drawable.icon_my);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpageObject;
        msg.title = title;
        msg.description = content;
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // isCircle picks the timeline scene; otherwise the link goes to a chat session.
        req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        Tools.wxapiSendReq(req);
    }

    /**
     * Sends the image itself, taken from the image URL when present and icon_my otherwise, given
     * both as a bitmap and as bytes in imageData. Building and sending all sit inside the try, so
     * any failure skips the share with only a printed trace.
     */
    private void pictureShare(boolean isCircle) {
        String img = data.getImage();
        Bitmap bmp = null;
        try {
            if (img != null && img.length() != 0) {
                bmp = CommandUtils.getImage(img);
            } else {
                bmp = BitmapFactory.decodeResource(webviewActivity.getResources(), R.drawable.icon_my);
            }
            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            imgObj.imageData = Util.bmpToByteArray(bmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = isCircle == true ? 1 : 0;
            Tools.wxapiSendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
