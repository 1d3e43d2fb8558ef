/*
 * Shows a VIP membership screen and takes the user through buying a plan with WeChat Pay. onCreate
 * binds the views, sets up three three-column grids and posts a plan-info request. A single
 * main-thread handler takes that reply (what 0) and the create-order reply (what 1). Tapping a
 * plan card posts an order for that product, and the reply's pay fields are passed to the WeChat
 * SDK. When the activity resumes, a static flag in WXPayEntryActivity decides whether to show the
 * success dialog. That dialog uses Constants.mealType and the static URLs saved from the info
 * reply to choose a web page to open.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvano.jssdk.common.util.UDKUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.VipAdapter_1;
import com.elvotix.onestrokecharge.adapters.VipAdapter_2;
import com.elvotix.onestrokecharge.customerview.MyRecyclerView;
import com.elvotix.onestrokecharge.customerview.dialog.VipPaySuccessDialog;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.entitys.VipData;
import com.elvotix.onestrokecharge.entitys.VipNewPageContentEntity;
import com.elvotix.onestrokecharge.entitys.VipPaySuccessData;
import com.elvotix.onestrokecharge.entitys.VipProData;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.entitys.WeixinPayBean;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.MyHtttpsUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;
import com.elvotix.onestrokecharge.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("all")
public class VipFunctionActivity extends BaseActivity implements View.OnClickListener {
    @ViewId(R.id.vip_recyclerview_1)
    MyRecyclerView recyclerView_1;
    /**
     * All three grids use three columns: one for the privilege list and one for each of the two
     * bottom card lists.
     */
    private GridLayoutManager gridLayoutManager_1;
    private VipAdapter_1 vipAdapter1;
    @ViewId(R.id.vip_recyclerview_2)
    MyRecyclerView recyclerView_2;
    private VipAdapter_2 vipAdapter2;
    private VipAdapter_2 vipAdapter3;
    @ViewId(R.id.vip_recyclerview_3)
    MyRecyclerView recyclerView_3;
    private GridLayoutManager gridLayoutManager_2;
    private GridLayoutManager gridLayoutManager_3;
    @ViewId(R.id.img_basetitle_left)
    ImageView img_basetitle_left;
    @ViewId(R.id.txt_base_title)
    TextView txt_base_title;
    @ViewId(R.id.vip_set_meal_1)
    RelativeLayout vip_set_meal_1;
    @ViewId(R.id.vip_set_meal_2)
    RelativeLayout vip_set_meal_2;
    @ViewId(R.id.vip_set_meal_3)
    RelativeLayout vip_set_meal_3;

    @ViewId(R.id.txt_type_1)
    TextView txt_type_1;
    @ViewId(R.id.txt_price_1)
    TextView txt_price_1;
    @ViewId(R.id.txt_tag)
    TextView txt_tag;
    @ViewId(R.id.txt_tips_1)
    TextView txt_tips_1;

    @ViewId(R.id.txt_type_2)
    TextView txt_type_2;
    @ViewId(R.id.txt_price_2)
    TextView txt_price_2;
    @ViewId(R.id.txt_tag_1)
    TextView txt_tag_1;
    @ViewId(R.id.txt_tips_2)
    TextView txt_tips_2;

    @ViewId(R.id.txt_type_3)
    TextView txt_type_3;
    @ViewId(R.id.txt_price_3)
    TextView txt_price_3;
    @ViewId(R.id.txt_tag_2)
    TextView txt_tag_2;
    @ViewId(R.id.txt_tips_3)
    TextView txt_tips_3;
    @ViewId(R.id.proContentTitle)
    TextView proContentTitle;

    @ViewId(R.id.imgurl)
    ImageView imgurl;
    @ViewId(R.id.bg_vip_2)
    ImageView bg_vip_2;
    @ViewId(R.id.txt_bottom_card_dis_1)
    TextView txt_bottom_card_dis_1;
    @ViewId(R.id.txt_bottom_card_price_1)
    TextView txt_bottom_card_price_1;
    @ViewId(R.id.txt_bottom_card_dis_2)
    TextView txt_bottom_card_dis_2;
    @ViewId(R.id.txt_bottom_card_price_2)
    TextView txt_bottom_card_price_2;

    /**
     * Stays null until the info reply arrives. onClick ignores plan taps until this list holds at
     * least three products. Products map to cards in reverse: index 2 is card 1, index 1 is card 2
     * and index 0 is card 3.
     */
    private List<VipProData> vipInfoList = null;//会员信息开通字段
    /**
     * Starts as an empty list so vipAdapter1 has something to bind. The handler later replaces it
     * with the content list of the product at index 2 and passes that list to update.
     */
    private List<VipProData.ContentEntity.ContentChildEntity> proContentList = new ArrayList<>();//专享特权

    /**
     * Hold the raw content lists of the two bottom cards as parsed from newPage. The handler
     * copies each entry into the lists below.
     */
    private List<VipData.NewPageEntity.YjVipEntity.ContentEntity> YjVipDataList = new ArrayList<>();
    private List<VipData.NewPageEntity.LdVipEntity.ContentEntity> LdVipDataList = new ArrayList<>();

    /**
     * Each entry is copied into the shared VipNewPageContentEntity type, so one adapter class,
     * VipAdapter_2, can show both cards. Entries are appended here, and these lists are the ones
     * given to update.
     */
    private List<VipNewPageContentEntity> YjList = new ArrayList<>();
    private List<VipNewPageContentEntity> LdList = new ArrayList<>();

    /**
     * Only created inside weixinpay, once WeChat has been found on the device.
     */
    private IWXAPI api;

    private VipPaySuccessData paySuccessData;
    /**
     * Static, so the values outlive this activity instance. Both are null until an info reply has
     * been parsed, and payDialog reads them to pick the page to open.
     */
    private static String year_url = null;
    private static String halfyear_url = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_function);
        // Views must be injected before init and setListener, because both use the annotated
        // fields. The request is sent last, so its reply finds the adapters already attached.
        Injector.inject(this, this);
        init();
        setListener();
        getListData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the return from the WeChat app after a payment
        // attempt.
        if (WXPayEntryActivity.PAY_SUCCESS == 1) {
            payDialog();
        }
    }

    /**
     * Attaches each adapter to its own list and grid. The button label depends on isVip: "1" gives
     * the renew text, anything else gives the buy text. The labels are left unchanged when there
     * is no config user or no user info.
     */
    private void init() {
        txt_base_title.setText("会员特权");
        gridLayoutManager_1 = new GridLayoutManager(this, 3);
        gridLayoutManager_2 = new GridLayoutManager(this, 3);
        gridLayoutManager_3 = new GridLayoutManager(this, 3);

        vipAdapter1 = new VipAdapter_1(this, proContentList);
        recyclerView_1.setLayoutManager(gridLayoutManager_1);
        recyclerView_1.setAdapter(vipAdapter1);

        vipAdapter2 = new VipAdapter_2(this, YjList);
        recyclerView_2.setLayoutManager(gridLayoutManager_2);
        recyclerView_2.setAdapter(vipAdapter2);

        vipAdapter3 = new VipAdapter_2(this, LdList);
        recyclerView_3.setLayoutManager(gridLayoutManager_3);
        recyclerView_3.setAdapter(vipAdapter3);

        if (Constants.configUserData != null && Constants.configUserData.getUserInfo() != null) {
            UserInfo userInfo = Constants.configUserData.getUserInfo();
            String tips;
            if (userInfo.getVipInfo().getIsVip().equals("1")) {
                tips = "立即续费";
            } else {
                tips = "立即购买";
            }

            txt_tips_1.setText(tips);
            txt_tips_2.setText(tips);
            txt_tips_3.setText(tips);
        }
    }

    private void setListener() {
        vip_set_meal_1.setOnClickListener(this);
        vip_set_meal_2.setOnClickListener(this);
        vip_set_meal_3.setOnClickListener(this);
        img_basetitle_left.setOnClickListener(this);
    }

    private void getListData() {
        Map<String, String> params = new TreeMap<>();
        // Unlike init, this reads configUserData with no null check, so it must already be set
        // when the screen opens.
        params.put("loginSessionKey", Constants.configUserData.getLoginSessionKey());

        // The reply is delivered to handler with what 0, which fills in the cards and the lists.
        MyHtttpsUtils.asyncPost30SBKNew("https://api.example/", "V1_Buy_Vip/GetInfo", params, handler, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_set_meal_1:
                // If the products have not loaded, or fewer than three came back, the tap does
                // nothing.
                if (vipInfoList == null || vipInfoList.size() < 3) {

                } else {
                    // pay only starts an async request, so mealType is set before any payment
                    // result can come back and be read by payDialog.
                    pay(vipInfoList.get(2).getProductId());
                    Constants.mealType = 1;
                }

                break;
            case R.id.vip_set_meal_2:
                if (vipInfoList == null || vipInfoList.size() < 3) {
                } else {
                    pay(vipInfoList.get(1).getProductId());
                    Constants.mealType = 2;
                }

                break;
            case R.id.vip_set_meal_3:
                if (vipInfoList == null || vipInfoList.size() < 3) {
                } else {
                    pay(vipInfoList.get(0).getProductId());
                    Constants.mealType = 3;
                }

                break;
            case R.id.img_basetitle_left:
                finish();
                break;
        }
    }

    private void payDialog() {
        VipPaySuccessDialog vipPaySuccessDialog = VipPaySuccessDialog.getInstance(new CallBackListener() {
            @Override
            public void CallBack(int index, Object object) {
                // Clearing the flag stops onResume from showing the dialog again.
                WXPayEntryActivity.PAY_SUCCESS = 0;
                String url = null;
                // mealType 1 opens year_url and 2 opens halfyear_url. For mealType 3, or any other
                // value, the extra is null.
                if (Constants.mealType == 1) {
                    url = year_url;
                } else if (Constants.mealType == 2) {
                    url = halfyear_url;
                }
                startActivity(new Intent(VipFunctionActivity.this, ShoppWebViewActivity.class)
                        .putExtra("url", url));
                finish();
            }
        });
        vipPaySuccessDialog.show(getFragmentManager(), "vipPaySuccessDialog");
    }

    /**
     * Bound to the main looper, so both reply paths can update views directly. webResult is shared
     * by both cases and is overwritten by each message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        WebResult webResult = null;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Plan-info reply. A null object, a non-WebResult object or a status other than
                // 200 leaves the screen as it is.
                case 0:
                    if (msg.obj == null) {
                        return;
                    }
                    if (msg.obj instanceof WebResult) {
                        webResult = (WebResult) msg.obj;
                        if (webResult == null || webResult.getStatusCode() != 200) {
                            return;
                        }
                        ApiResultData resultData = Tools.apiResultConvertDataMy(webResult.getResponseString());
                        Gson gson = new Gson();

                        // The reply's data object carries three parts: newPage for the images and
                        // bottom cards, productsInfo for the plan list and paySuccess for the
                        // post-payment URLs.
                        VipData.NewPageEntity newPage = gson.fromJson(resultData.getData().getAsJsonObject().get("newPage"), VipData.NewPageEntity.class);
                        vipInfoList = gson.fromJson(resultData.getDataAsJsonObject().get("productsInfo")
                                , new TypeToken<ArrayList<VipProData>>() {
                                }.getType());
                        paySuccessData = gson.fromJson(resultData.getData().getAsJsonObject().get("paySuccess"), VipPaySuccessData.class);

                        GlideApp.with(VipFunctionActivity.this).load(newPage.getImgUrl()).into(imgurl);
                        GlideApp.with(VipFunctionActivity.this).load(newPage.getBgUrl()).into(bg_vip_2);

                        // Also saved globally, so code outside this activity can read the
                        // pay-success data.
                        Constants.paySuccessData = paySuccessData;
                        year_url = paySuccessData.getAll_year().getUrl();//用于全年卡
                        halfyear_url = paySuccessData.getHalf_year().getUrl();//用于半年卡

                        txt_bottom_card_dis_1.setText(newPage.getYjVip().getTitle());
                        txt_bottom_card_price_1.setText(newPage.getYjVip().getTag());

                        txt_bottom_card_dis_2.setText(newPage.getLdVip().getTitle());
                        txt_bottom_card_price_2.setText(newPage.getLdVip().getTag());

                        YjVipDataList = newPage.getYjVip().getContent();
                        LdVipDataList = newPage.getLdVip().getContent();

                        // Copies title, tag and pic from each entry into the shared entity type,
                        // then refreshes the adapter.
                        for (VipData.NewPageEntity.YjVipEntity.ContentEntity data : YjVipDataList) {
                            VipNewPageContentEntity vipNewPageContentEntity = new VipNewPageContentEntity();
                            vipNewPageContentEntity.setTitle(data.getTitle());
                            vipNewPageContentEntity.setTag(data.getTag());
                            vipNewPageContentEntity.setPic(data.getPic());
                            YjList.add(vipNewPageContentEntity);
                        }
                        vipAdapter2.update(YjList);

                        for (VipData.NewPageEntity.LdVipEntity.ContentEntity data : LdVipDataList) {
                            VipNewPageContentEntity vipNewPageContentEntity = new VipNewPageContentEntity();
                            vipNewPageContentEntity.setTitle(data.getTitle());
                            vipNewPageContentEntity.setTag(data.getTag());
                            vipNewPageContentEntity.setPic(data.getPic());
                            LdList.add(vipNewPageContentEntity);
                        }
                        vipAdapter3.update(LdList);
                        // Cards are filled only when all three products are present. Index 2 also
                        // fills the privilege title and the grid. Each card's tag is hidden when
                        // store_tips is the empty string and shown with that text otherwise.
                        if (vipInfoList != null && vipInfoList.size() >= 3) {
                            txt_type_1.setText(vipInfoList.get(2).getTitle());
                            txt_price_1.setText(vipInfoList.get(2).getPrice());
                            proContentTitle.setText(vipInfoList.get(2).getContent().getTitle());
                            proContentList = vipInfoList.get(2).getContent().getContent();
                            vipAdapter1.update(proContentList);
                            if (vipInfoList.get(2).getStore_tips().equals("")) {
                                txt_tag.setVisibility(View.GONE);
                            } else {
                                txt_tag.setVisibility(View.VISIBLE);
                                txt_tag.setText(vipInfoList.get(2).getStore_tips());
                            }

                            txt_type_2.setText(vipInfoList.get(1).getTitle());
                            txt_price_2.setText(vipInfoList.get(1).getPrice());
                            if (vipInfoList.get(1).getStore_tips().equals("")) {
                                txt_tag_1.setVisibility(View.GONE);
                            } else {
                                txt_tag_1.setVisibility(View.VISIBLE);
                                txt_tag_1.setText(vipInfoList.get(1).getStore_tips());
                            }

                            txt_type_3.setText(vipInfoList.get(0).getTitle());
                            txt_price_3.setText(vipInfoList.get(0).getPrice());
                            if (vipInfoList.get(0).getStore_tips().equals("")) {
                                txt_tag_2.setVisibility(View.GONE);
                            } else {
                                txt_tag_2.setVisibility(View.VISIBLE);
                                txt_tag_2.setText(vipInfoList.get(0).getStore_tips());
                            }
                        }
                    }
                    break;
                // Create-order reply. WeChat is launched only when resultData parses and
                // weixinPayInfo has a non-null data member that Gson turns into a bean.
                case 1:
                    if (msg.obj == null) {
                        return;
                    }
                    if (msg.obj instanceof WebResult) {
                        webResult = (WebResult) msg.obj;
                        if (webResult == null || webResult.getStatusCode() != 200) {
                            return;
                        }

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
                    break;
            }
        }
    };

    /**
     * With no network, a toast is shown and no order request is sent.
     */
    private void pay(String productId) {
        if (!UDKUtils.isNetworkAvailable(this)) {
            CommandUtils.CenterToast(this, "请检查网络");
            return;
        }
        getWechatPayData(productId);
    }

    /**
     * Sends the same session key as getListData plus the chosen product id. The reply comes back
     * to handler with what 1.
     */
    private void getWechatPayData(String productId) {
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.configUserData.getLoginSessionKey());
        params.put("productId", productId);

        MyHtttpsUtils.asyncPost30SBKNew("https://api.example/", "V1_Buy_Vip/CreateOrder", params, handler, 1);
    }

    /**
     * The PayReq fields are copied from the server's order data. packageValue is the fixed
     * "Sign=WXPay" string, and the numeric timestamp is turned into a string because PayReq holds
     * a String. If WeChat is missing, only a toast is shown.
     */
    private void weixinpay(WeixinPayBean weixinPayBean) {
        if (isWeixinAvilible(this)) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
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
            CommandUtils.CenterToast(this, "您还没有安装微信，请先下载安装！");
        }
    }

    /**
     * Walks the installed package list and returns true on the first package named com.tencent.mm.
     * It returns false when the list is null or has no match.
     */
    public static boolean isWeixinAvilible(Context context) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static flag so a later instance of this screen does not show the success
        // dialog because of an earlier payment.
        WXPayEntryActivity.PAY_SUCCESS = 0;
    }
}
