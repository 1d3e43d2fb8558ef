/*
 * Builds mini-program share cards for a group account and sends them to a chat session through the
 * WeChat open SDK. Each of the four public share methods picks a thumbnail, a title and a few page
 * parameters, then hands them to share(). share() adds the account and inviter fields to the
 * caller's map in place, turns the map into a page path and sends the request. Bill, report and
 * reconciliation shares render a supplied View to JPEG bytes with convertViewToBitmapBytes, while
 * the invitation uses a bundled drawable.
 */
package com.elvotix.onestrokecharge.group.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupBillData;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.Tools;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class GroupTools {

    //发邀请分享
    public static void  invitingFriends(Context _context,CircleData cd){

        Resources res = _context.getResources();
        // The bundled background is decoded and compressed at JPEG quality 85, and those bytes
        // become the card thumbnail.
        Bitmap bmp = BitmapFactory.decodeResource(res,R.drawable.group_share_bg);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);

        Map<String,String> parms = new HashMap<>();
        // Any class id other than 2, 3 or 4 keeps this default word, so the switch only overrides
        // it for those three ids.
        String classType = "旅行";
        switch (cd.getClass_id()){
            case 2:
                classType = "团建";
                break;
            case 3:
                classType = "班级";
                break;
            case 4:
                classType = "聚会";
                break;
            default:
                break;
        }
        StringBuilder title = new StringBuilder();
        // The title joins the inviter's nickname, the group name and the class word chosen above;
        // getUserInfo() must return non-null here.
        title.append(Constants.configUserData.getUserInfo().getNickname()).append("邀请您加入“").append(cd.getName()).append("”一起记账共同管理").append(classType).append("经费！");
        // No pageInfo entry is added, so the path carries only the account and inviter fields that
        // share() puts in.
        GroupTools.share(_context,cd,title,parms,output.toByteArray());

    }

    //分享账单
    public static void shareBill(Context _context,CircleData cd,GroupBillData bd,View targetView){

        //将view转成bitmap，再转成byte[]
        byte[] bitmapBytes = convertViewToBitmapBytes(targetView);

        Map<String,String> parms = new HashMap<>();
        parms.put("pageInfo","details");
        // String concatenation turns the charge id into text, e.g. charge id 57 becomes
        // chargeId=57 in the path.
        parms.put("chargeId",bd.getCharge_id()+"");


        StringBuilder title = new StringBuilder();
        // This nickname comes from the bill data, not from Constants.configUserData as the inviter
        // fields do.
        title.append(bd.getNickname()).append("记录了一笔").append(Tools.showMoney(bd.getValue())).append("元的消费，快来看看吧！");

        share(_context,cd,title,parms,bitmapBytes);

    }

    //分享报表
    public static void shareReport(Context _context,CircleData cd,boolean isPerson,View targetView){

        //将view转成bitmap，再转成byte[]
        byte[] bitmapBytes = convertViewToBitmapBytes(targetView);

        Map<String,String> parms = new HashMap<>();
        parms.put("pageInfo","statement");
        // A personal report adds p=2; a group report sends only pageInfo=statement besides the
        // common fields.
        if(isPerson){
            parms.put("p","2");
        }

        StringBuilder title = new StringBuilder();
        // The title uses the member count and the total consumed amount stored on the CircleData,
        // formatted by Tools.showMoney.
        title.append("“").append(cd.getName()).append("”共").append(cd.getUser_num()).append("名成员，")
                .append("累计消费").append(Tools.showMoney(cd.getConsume())).append("元，更多详情请点击查看！");


        share(_context,cd,title,parms,bitmapBytes);
    }

    //分享对账
    public static void shareReconciliation(Context _context,CircleData cd,View targetView){

        //将view转成bitmap，再转成byte[]
        byte[] bitmapBytes = convertViewToBitmapBytes(targetView);

        Map<String,String> parms = new HashMap<>();
        parms.put("pageInfo","reckoning");

        StringBuilder title = new StringBuilder();
        title.append("“").append(cd.getName()).append("”全员对账，快来确认您的债务详情！");

        share(_context,cd,title,parms,bitmapBytes);


    }


    public static byte[] convertViewToBitmapBytes(View targetView){
        // Height is fixed at 80% of the measured width and truncated by the int cast, e.g. width
        // 1001 gives 800.8, so 800; any part of the view below that is not drawn. The view must
        // already be measured, because a zero width makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(targetView.getMeasuredWidth(),(int)(targetView.getMeasuredWidth()*0.8), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with myline1 first gives transparent parts of the view a solid background, since
        // JPEG keeps no alpha.
        canvas.drawColor(ContextCompat.getColor(App.getContext(),R.color.myline1));
        targetView.draw(canvas);

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
        return output.toByteArray();
    }

    public static void share(Context _context,CircleData cd,CharSequence title,Map<String,String> parms,byte[] bitmapBytes){
        //检测是否已安装微信
        if(!Tools.isWeixinAvilible(_context)){
            // When the chat app is missing, a short toast is shown and nothing is sent; parms is
            // left untouched in that case.
            Toast.makeText(_context,"未安装微信!",Toast.LENGTH_SHORT).show();
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id

        StringBuilder builder = new StringBuilder("/pages/index/index?");
        // These entries overwrite any caller key of the same name and are written into the
        // caller's own map.
        parms.put("accountId",cd.getAccount_id()+"");
        parms.put("accountName",cd.getName());
        parms.put("accountClassId",cd.getClass_id()+"");
        parms.put("inviteUserId",Constants.configUserData.getUserId()+"");
        parms.put("inviteUserName",Constants.configUserData.getUserInfo().getNickname());

        // HashMap order is unspecified, so key order in the path can vary. Every entry gets a
        // leading "&", giving e.g. "/pages/index/index?&pageInfo=details&chargeId=5". Values are
        // URL-encoded, so a name with "&" or "=" stays one value.
        for (Map.Entry<String, String> entry : parms.entrySet()) {
            builder.append("&").append(entry.getKey()).append("=").append(Uri.encode(entry.getValue()));
        }

        miniProgramObj.path = builder.toString();                   //小程序页面路径
        miniProgramObj.withShareTicket = true;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);    // 使用WXMiniProgramObject的对象初始化一个WXMediaMessage对象
        msg.description = "预计群经费账本";
        msg.title = title.toString();

        msg.thumbData = bitmapBytes;  // 设置缩略图。

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "text";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;           // 分享到会话
        Tools.wxapiSendReq(req);                                  //  发送到微信

    }


}
