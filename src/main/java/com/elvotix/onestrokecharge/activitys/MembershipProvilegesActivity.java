/*
 * Shows the membership page: the current user's VIP status, phone, WeChat binding and avatar from
 * Constants.configUserData, plus products, member avatars and a promotion loaded from the server.
 * onCreate injects the @ViewId views, init sets up both horizontal lists, getListData posts
 * GetInfo with what 0, and setListener wires the buttons. The handler fills the page from the what
 * 0 reply. Tapping pay posts CreateOrder with what 1, and that reply is turned into a WeChat
 * PayReq in weixinpay. The product id comes from adapter clicks through OnItemClick, and falls
 * back to the first product when none was picked. Injector.inject must run before init, because
 * init uses the injected views.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvano.jssdk.common.util.UDKUtils;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.VipGiftAdapter;
import com.elvotix.onestrokecharge.adapters.VipMoneyTypeAdapter;
import com.elvotix.onestrokecharge.adapters.VipShowHeadimgAdapter;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.entitys.VipGiftData;
import com.elvotix.onestrokecharge.entitys.VipProductsInfo;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.entitys.WeixinPayBean;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.IntentManager;
import com.elvotix.onestrokecharge.utils.MyHtttpsUtils;
import com.elvotix.onestrokecharge.utils.MyLog;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MembershipProvilegesActivity extends BaseActivity implements View.OnClickListener, VipMoneyTypeAdapter.OnItemClickListener {

    /**
     * Circle-crop options used when loading the user's avatar.
     */
    private RequestOptions requestOptions;

    @ViewId(R.id.img_basetitle_left)
    ImageView img_basetitle_left;

    @ViewId(R.id.txt_base_title)
    TextView txt_base_title;

    @ViewId(R.id.vipImgRecyclerV)
    RecyclerView vipImgRecyclerV;

    //已开通人数总数
    @ViewId(R.id.txt_open_vip_usernum)
    TextView txt_open_vip_usernum;

    /**
     * Receives the current user's avatar in init, with R.drawable.head as the placeholder.
     */
    @ViewId(R.id.img_vip_head)
    ImageView img_vip_head;
    //是否开通vip标识
    @ViewId(R.id.isOpenVIp)
    TextView isOpenVIp;

    /**
     * Filled only when the user info has a mobile number.
     */
    @ViewId(R.id.txt_phone_num)
    TextView txt_phone_num;

    /**
     * Shows the WeChat nickname when bound, otherwise a not-bound label.
     */
    @ViewId(R.id.txt_weixin_isbind)
    TextView txt_weixin_isbind;
    //查看会员协议
    @ViewId(R.id.txt_vip_agreement)
    TextView txt_vip_agreement;

    /**
     * Promotion block; visible only when the server's active.show is "1".
     */
    @ViewId(R.id.huodongLlayout)
    LinearLayout huodongLlayout;

    //去选择开通
    @ViewId(R.id.txt_topay)
    TextView txt_topay;
    //去除广告图
    @ViewId(R.id.img_remove_ad)
    ImageView img_remove_ad;
    //活动标题
    @ViewId(R.id.gift_title)
    TextView gift_title;
    //活动内容
    @ViewId(R.id.txt_content)
    TextView txt_content;

    /**
     * Shown only when the promotion tips have isShow "1"; a tap opens tipsJumpUrl.
     */
    @ViewId(R.id.txt_tips)
    TextView txt_tips;

    /**
     * Shows the promotion end date from active.date.
     */
    @ViewId(R.id.huodong_endtime)
    TextView huodong_endtime;

    /**
     * Gift list; it gets an adapter only when the promotion has gift data.
     */
    @ViewId(R.id.vip_gift_recyc)
    RecyclerView vip_gift_recyc;

    /**
     * Horizontal product list; item clicks reach OnItemClick.
     */
    @ViewId(R.id.vip_recycle)
    RecyclerView vip_recycle;

    /**
     * Static, so it is shared by every instance of this page; it stays empty until a reply with
     * visible tips sets it.
     */
    private static String tipsJumpUrl = "";

    /**
     * Avatar URLs from avatorArr; the avatar adapter is built on this list.
     */
    private List<String> listData;
    private VipShowHeadimgAdapter vipShowHeadimgAdapter;
    private VipMoneyTypeAdapter vipMoneyTypeAdapter;
    /**
     * Empty list given to the product adapter at creation; server data later arrives through
     * setList.
     */
    private List<VipProductsInfo> vipProductsInfosList;
    private int selectedVipType = 1;
    /**
     * Empty until a product is tapped; empty means getWechatPayData uses the first product.
     */
    private String ProductId = "";
    /**
     * Opened-member count kept as the server's string.
     */
    String userNum = "0";
    /**
     * Null until a GetInfo reply contains productsInfo; getWechatPayData reads it for the default
     * product.
     */
    List<VipProductsInfo> vipInfoList = null;
    /**
     * 微信支付
     */
    private IWXAPI api;

    /**
     * The server request starts before the listeners are set; the reply is posted to the main
     * looper and so is handled after onCreate returns.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_provileges);
        Injector.inject(this, MembershipProvilegesActivity.this);
        init();
        getListData();
        setListener();
    }

    private void init() {

        requestOptions = RequestOptions.circleCropTransform();
        // The header is filled only when both the config and its user info exist; otherwise the
        // layout defaults stay.
        if (Constants.configUserData != null && Constants.configUserData.getUserInfo() != null) {
            UserInfo userInfo = Constants.configUserData.getUserInfo();

            // Only the string "1" counts as an active VIP.
            if (userInfo.getVipInfo().getIsVip().equals("1")) {
                isOpenVIp.setText("已开通");
            } else {
                isOpenVIp.setText("未开通");
            }
            if (userInfo.getMobile() != null) {
                //电话号码
                txt_phone_num.setText(userInfo.getMobile() + "");
            }
            if (userInfo.isBindWechat()) {
                //微信号
                txt_weixin_isbind.setText("微信号：" + userInfo.getOpenInfo().getNickname());
            } else {
                txt_weixin_isbind.setText("微信号：未绑定");
            }
            //头像
            GlideApp.with(this).load(userInfo.getAvator())
                    .placeholder(R.drawable.head)
                    .apply(requestOptions)
                    .into(img_vip_head);
        }
        txt_base_title.setText("会员特权");
        listData = new ArrayList<>();
        // Member avatars are laid out in one horizontal row.
        vipShowHeadimgAdapter = new VipShowHeadimgAdapter(this, listData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vipImgRecyclerV.setLayoutManager(linearLayoutManager);
        vipImgRecyclerV.setAdapter(vipShowHeadimgAdapter);
        vipImgRecyclerV.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Each avatar's left offset is -10 px, so it slides 10 px over the one before it; with
            // 5 avatars the row is 50 px narrower than without overlap.
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 头像之间相互重叠
                outRect.left = -10;
            }
        });

        // Product cards are also horizontal, and the activity listens for their clicks.
        vipProductsInfosList = new ArrayList<>();
        vipMoneyTypeAdapter = new VipMoneyTypeAdapter(MembershipProvilegesActivity.this, vipProductsInfosList);
        LinearLayoutManager viplinearLayoutManager = new LinearLayoutManager(this);
        viplinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vip_recycle.setLayoutManager(viplinearLayoutManager);
        vip_recycle.setAdapter(vipMoneyTypeAdapter);
        vipMoneyTypeAdapter.setOnItemClickListener(this);

    }

    private void setListener() {
        img_basetitle_left.setOnClickListener(this);
        txt_vip_agreement.setOnClickListener(this);
        txt_topay.setOnClickListener(this);
        txt_tips.setOnClickListener(this);
    }

    /**
     * Asks for membership info; the reply arrives on handler with what 0.
     */
    private void getListData() {
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.configUserData.getLoginSessionKey());
        MyHtttpsUtils.asyncPost30SBKNew("https://api.example/", "V1_Buy_Vip/GetInfo", params, handler, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the agreement in a web page with title "协议", using the HTML resource URL plus
            // action=vipTcp.
            case R.id.txt_vip_agreement:
                IntentManager.startWebviewActivity(MembershipProvilegesActivity.this, "协议", IntentManager.getHtmlResUrlByType() + "?action=vipTcp", 0);
                break;
            case R.id.txt_topay:
                // A missing network shows a toast and no order request is sent.
                boolean networkReachable = UDKUtils.isNetworkAvailable(MembershipProvilegesActivity.this);
                if (!networkReachable) {
                    CommandUtils.CenterToast(MembershipProvilegesActivity.this, "请检查网络");
                    break;
                }
                //支付
                getWechatPayData();
                // The order reply arrives later on handler with what 1.
                break;
            case R.id.txt_tips:
                // Uses whatever the last reply stored, which may still be empty.
                CommandUtils.getJumpUrl(MembershipProvilegesActivity.this, tipsJumpUrl);
                break;
            case R.id.img_basetitle_left:
                finish();
                break;
        }
    }


    /**
     * Handles both server replies on the main thread: what 0 for GetInfo and what 1 for
     * CreateOrder; webResult holds the most recent reply.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        WebResult webResult = null;

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (null != msg.obj && msg.obj instanceof WebResult) {
                        webResult = (WebResult) msg.obj;
                        if (null != webResult && webResult.getStatusCode() == 200) {
                            // A reply that does not convert to ApiResultData stops handling for
                            // this message.
                            ApiResultData resultData = Tools.apiResultConvertDataMy(webResult.getResponseString());
                            if (resultData == null) {
                                break;
                            }
                            MyLog.i("vipgift", resultData.toString());

                            Gson gson = new Gson();

                            // userNum is optional; without it the count text keeps its layout
                            // value.
                            if (resultData.getDataAsJsonObject().get("userNum") != null) {
                                userNum = resultData.getDataAsJsonObject().get("userNum").getAsString();
                                txt_open_vip_usernum.setText(userNum + "人已开通会员");
                            }

                            JsonArray array = resultData.getDataAsJsonObject().get("avatorArr").getAsJsonArray();

                            if (resultData.getDataAsJsonObject().get("productsInfo") != null) {
                                // A TypeToken is needed so Gson builds an ArrayList of
                                // VipProductsInfo rather than of generic maps.
                                vipInfoList = gson.fromJson(resultData.getDataAsJsonObject().get("productsInfo"), new TypeToken<ArrayList<VipProductsInfo>>() {
                                }.getType());
                            }
                            // Clearing first means a repeated reply replaces the avatars instead
                            // of appending to them.
                            listData.clear();
                            for (int i = 0; i < array.size(); i++) {
                                listData.add(array.get(i).getAsString());
                            }
                            vipShowHeadimgAdapter.setList(listData);
                            // An empty or missing product list leaves the adapter with its
                            // previous items.
                            if (vipInfoList != null && vipInfoList.size() > 0) {
                                vipMoneyTypeAdapter.setList(vipInfoList);
                            }

                            // The promotion section is optional; without active, the block keeps
                            // its layout visibility.
                            if (resultData.getDataAsJsonObject().get("active") != null) {
                                VipGiftData giftData = gson.fromJson(resultData.getDataAsJsonObject().get("active"), VipGiftData.class);
                                if (giftData != null) {
                                    // The end date text is set whenever promotion data parses,
                                    // even if the block is then hidden.
                                    huodong_endtime.setText("额外福利活动截止日期至" + giftData.getDate());
                                    if (giftData.getShow().equals("1")) {

                                        huodongLlayout.setVisibility(View.VISIBLE);
                                        // The tips row is changed only when tips exist; otherwise
                                        // txt_tips keeps its current visibility and text.
                                        if (giftData.getTips() != null && !giftData.getTips().equals("")) {
                                            //是否显示文案和点击跳转
                                            if (giftData.getTips().getIsShow().equals("1")) {
                                                txt_tips.setVisibility(View.VISIBLE);
                                                txt_tips.setText(giftData.getTips().getTitle());
                                                tipsJumpUrl = giftData.getTips().getUrl();
                                            } else {
                                                txt_tips.setVisibility(View.GONE);
                                            }
                                        }
                                        // The banner image, title and content all come from the
                                        // promotion's vipTitle.
                                        ImageLoader.getInstance().displayImage(giftData.getVipTitle().getImgs(), img_remove_ad);
                                        gift_title.setText(giftData.getVipTitle().getTitle());
                                        txt_content.setText(giftData.getVipTitle().getContent());
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MembershipProvilegesActivity.this);
                                        // A fresh vertical layout manager and gift adapter are
                                        // attached only when gift items exist.
                                        if (giftData.getData() != null && giftData.getData().size() > 0) {
                                            VipGiftAdapter vipGiftAdapter = new VipGiftAdapter(MembershipProvilegesActivity.this, giftData.getData());
                                            vip_gift_recyc.setLayoutManager(linearLayoutManager);
                                            vip_gift_recyc.setAdapter(vipGiftAdapter);
                                        }

                                    } else {
                                        huodongLlayout.setVisibility(View.GONE);
                                    }
                                }
                            }

                        }
                    }
                    break;

                // CreateOrder reply: the payment fields are read from data.weixinPayInfo.data and
                // passed to weixinpay.
                case 1:
                    if (null != msg.obj && msg.obj instanceof WebResult) {
                        webResult = (WebResult) msg.obj;
                        if (null != webResult && webResult.getStatusCode() == 200) {
                            ApiResultData resultData = Tools.apiResultConvertDataMy(webResult.getResponseString());
                            if (resultData != null) {
                                Gson gson = new Gson();
                                if (resultData.getDataAsJsonObject().get("weixinPayInfo").getAsJsonObject().get("data") != null) {
                                    WeixinPayBean weixinPayBean = gson.fromJson(resultData.getDataAsJsonObject().get("weixinPayInfo").getAsJsonObject().get("data"), WeixinPayBean.class);
                                    if (weixinPayBean != null) {
                                        weixinpay(weixinPayBean);
                                    }
                                }
                            }

                        }
                    }
                    break;

            }

        }
    };

    /**
     * Stops with a toast if WeChat is not installed. Otherwise it registers the app with the SDK,
     * copies the server's order fields into a PayReq with package "Sign=WXPay" and the timestamp
     * as a string, and sends it.
     */
    private void weixinpay(WeixinPayBean weixinPayBean) {
        boolean weixinAvilible = isWeixinAvilible(MembershipProvilegesActivity.this);
        if (weixinAvilible) {
            api = WXAPIFactory.createWXAPI(MembershipProvilegesActivity.this, "YOUR_WECHAT_APP_ID", false);
            api.registerApp("YOUR_WECHAT_APP_ID");
            PayReq request = new PayReq();
            request.appId = weixinPayBean.getAppid();
            request.partnerId = weixinPayBean.getPartnerid();
            request.prepayId = weixinPayBean.getPrepayid();
            request.packageValue = "Sign=WXPay";
            request.nonceStr = weixinPayBean.getNoncestr();
            request.timeStamp = String.valueOf(weixinPayBean.getTimestamp());
            request.sign = weixinPayBean.getSign();
            api.sendReq(request);

        } else {
            CommandUtils.CenterToast(MembershipProvilegesActivity.this, "您还没有安装微信，请先下载安装！");
        }
    }


    /**
     * 判断微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {

        // Walks every installed package looking for "com.tencent.mm"; it returns false when the
        // list is null or has no match.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager

        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息

        if (pinfo != null) {

            for (int i = 0; i < pinfo.size(); i++) {

                String pn = pinfo.get(i).packageName;

                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }

        }

        return false;

    }


    /**
     * Builds the order request; the reply arrives on handler with what 1.
     */
    private void getWechatPayData() {
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.configUserData.getLoginSessionKey());
        // If nothing was tapped, the first product is used; with no products loaded, an empty
        // productId is sent.
        if (ProductId.equals("")) {
            if (vipInfoList != null && vipInfoList.size() > 0) {
                ProductId = vipInfoList.get(0).getProductId();
            }
        }
        params.put("productId", ProductId);
        MyHtttpsUtils.asyncPost30SBKNew("https://api.example/", "V1_Buy_Vip/CreateOrder", params, handler, 1);

    }

    /**
     * Stores the tapped product's id for the next order; position is not used, and the choice
     * lasts for the life of the page.
     */
    @Override
    public void OnItemClick(int position, String productId) {
        ProductId = productId;

    }

}
