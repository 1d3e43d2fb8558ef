/*
 * Shows one bill from a shared ledger. The bill passed in by the caller supplies the charge and
 * account ids for getData, which asks the server for the full record plus the edit and delete
 * permissions. Network callbacks never touch views directly. They post numbered messages to the
 * main-looper handler: 1 to show, 2 to retry, 3 when deleted and 5 for a toast. The edit button
 * starts the add screen for a result, and onActivityResult reloads the bill when it comes back
 * with code 1. Deleting goes through a confirmation dialog and, on success, returns the removed
 * bill to the caller with result code 2.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.activitys.PreviewActivity;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.ImageUploadData;
import com.elvotix.onestrokecharge.group.Adapters.ImagesAdapter;
import com.elvotix.onestrokecharge.group.Adapters.ParticipantsItemAdapter;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupBillData;
import com.elvotix.onestrokecharge.group.entitys.MemberData;
import com.elvotix.onestrokecharge.group.utils.GroupConstants;
import com.elvotix.onestrokecharge.group.utils.GroupTools;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.MyGridLayoutManager;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 协同消费单条账单显示页面
 */
public class GroupBillDetailActivity extends BaseActivity {
    ImageView ivCate, ivShare;//类型的图片，分享
    TextView tvTotal, tvConsume, tvDate, tvCate, tvRemark, tvParyer, tvAverage;//金额,参与者，时间，类型,备注，付款人，人均
    Button btnEdit, btnDel;//编辑，删除
    RecyclerView rvMember;

    RecyclerView rvImgs;
    /**
     * Handed to GroupTools.shareBill as the view to share when the share icon is tapped.
     */
    RelativeLayout rlDatas;//分享时使用的界面
    LinearLayout llMember, llpayer, llRemark;

    /**
     * Ledger the bill belongs to. Its class id decides whether the payer and participant rows are
     * shown, and its creator id is one of the two ids allowed to delete.
     */
    CircleData cd;
    /**
     * Starts as the copy from the intent and is replaced by the server's version on each
     * successful load. The edit, share and delete actions all read whatever value it holds at the
     * time.
     */
    GroupBillData billData;//当前账单数据
    /**
     * Same list instance the image adapter was built with, so setViews refills it in place and
     * then notifies the adapter instead of creating a new one.
     */
    List<ImageUploadData> dataImgs = new ArrayList<>();
    ImagesAdapter adapterImgs;
    /**
     * canEdit and isDeleteAble come from the server reply and drive button visibility in setViews.
     * They default to false, so both buttons stay hidden until a load says otherwise.
     */
    boolean canEdit = false, isDeleteAble, isGroupPayAble, isDropDown = false;//是否可以编辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_bill_detail);
        setTitleBar("账单详情");
        init();
    }

    /**
     * 初始化
     */
    void init() {
        ivCate = (ImageView) findViewById(R.id.group_bill_detail_iv_cate);
        tvTotal = (TextView) findViewById(R.id.group_bill_detail_tv_total);
        tvConsume = (TextView) findViewById(R.id.group_bill_detail_tv_member);
        tvDate = (TextView) findViewById(R.id.group_bill_detail_tv_date);
        tvRemark = (TextView) findViewById(R.id.group_bill_detail_tv_remark);
        tvCate = (TextView) findViewById(R.id.group_bill_detail_tv_cate_name);
        tvParyer = (TextView) findViewById(R.id.group_bill_detail_tv_payer);
        tvAverage = (TextView) findViewById(R.id.group_bill_detail_tv_per);
        btnEdit = (Button) findViewById(R.id.group_bill_detail_btn_edit);
        btnDel = (Button) findViewById(R.id.group_bill_detail_btn_del);
        rvMember = (RecyclerView) findViewById(R.id.group_bill_detail_rv_member);
        rvImgs = (RecyclerView) findViewById(R.id.group_bill_detail_rv_imgs);
        llMember = (LinearLayout) findViewById(R.id.group_bill_detail_ll_member);
        llpayer = (LinearLayout) findViewById(R.id.group_bill_detail_ll_payer);
        rlDatas = (RelativeLayout) findViewById(R.id.group_bill_detail_fl_datas);
        llRemark = (LinearLayout) findViewById(R.id.group_bill_detail_ll_remark);
        ivShare = (ImageView) findViewById(R.id.group_bill_detail_iv_share);
        // Participant avatars are laid out five per row.
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 5);
        rvMember.setLayoutManager(gridLayoutManager);

        rvImgs.setLayoutManager(new GridLayoutManager(this, 3));
        adapterImgs = new ImagesAdapter(this, dataImgs, false);
        rvImgs.setAdapter(adapterImgs);
        // Tapping an image opens the preview screen with that image's path.
        adapterImgs.setCallBackListener(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                ImageUploadData iud = (ImageUploadData) object;
                Intent intent = new Intent();
                intent.setClass(GroupBillDetailActivity.this, PreviewActivity.class);
                intent.putExtra("img", iud.getImgPath());
                startActivity(intent);
            }
        });
        // Payer and participant rows start hidden. setViews reveals them only for ledgers whose
        // class id is neither 1 nor 2.
        llpayer.setVisibility(View.GONE);
        llMember.setVisibility(View.GONE);

        ivShare.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Uses the cd and billData held at tap time, which is still the intent copy if the
                // server load has not finished yet.
                GroupTools.shareBill(GroupBillDetailActivity.this, cd, billData, rlDatas);
            }
        });
        btnEdit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent();
                intent.setClass(GroupBillDetailActivity.this, GroupAddActivity.class);
                intent.putExtra("data", cd);
                intent.putExtra("billData", billData);
                // Request code 1 is sent, but onActivityResult ignores the request code and acts
                // on the result code only.
                startActivityForResult(intent, 1);
            }
        });
        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delBill();
            }
        });
        // Both actions stay hidden until the server reply grants edit or delete rights.
        btnEdit.setVisibility(View.GONE);
        btnDel.setVisibility(View.GONE);
        if (getIntent().hasExtra("data")) {
            cd = (CircleData) getIntent().getSerializableExtra("data");
        }

        if (getIntent().hasExtra("billData")) {
            billData = (GroupBillData) getIntent().getSerializableExtra("billData");
            // Without a bill extra no request is made and the page keeps its empty views.
            getData();
        }
    }

    /**
     * Counts consecutive failed loads and is reset to 0 when a load returns data.
     */
    int reTry = 0;
    /**
     * Bound to the main looper, so callbacks can post here from any thread and the UI work still
     * runs on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setViews();
                    break;
                case 2:
                    reLoad();
                    break;
                case 3://操作删除成功
                    Toast.makeText(GroupBillDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("billData", billData);
                    // Result code 2 carries the deleted bill back to the caller before the page
                    // closes.
                    setResult(2, intent);
                    finish();
                    break;
                case 5:
                    Toast.makeText(GroupBillDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                default:
            }
        }
    };

    /**
     * Gives a load three more attempts. The first failure sets reTry to 1 and retries, and so on,
     * until a fourth straight failure makes reTry 4, which shows the network-failure toast and
     * closes the page. At most four requests go out for one load.
     */
    void reLoad() {
        reTry++;
        if (reTry > 3) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            getData();
        }
    }

    /**
     * Only the charge and account ids of the current bill are sent. The rest of the intent's copy
     * is not used by the request.
     */
    void getData() {
        initParam();
        putParam("chargeId", "" + billData.getCharge_id());
        putParam("accountId", "" + billData.getAccount_id());
        HttpUtils.initGroup("c=V2_Together_Charge&a=get")
                .setParams(params)
                .setCallBack(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        ApiResultData resultData = Tools.apiResultConvertData(object);
                        // A non-200 status or a nonzero error number counts as a failure and goes
                        // through reLoad. A successful reply with no data child sends no message
                        // at all, so the page stays as it was.
                        if (code == 200 && resultData.getErrorNo() == 0) {
                            if (resultData.hasDataChild()) {
                                reTry = 0;
                                // The whole data child replaces billData, so every field shown
                                // afterwards comes from the server, not from the intent.
                                billData = new Gson().fromJson(resultData.getDataChild(),
                                        new TypeToken<GroupBillData>() {
                                        }.getType());
                                // Each permission flag keeps its previous value when the reply
                                // leaves its key out. On the first load that value is false.
                                if (resultData.getData().getAsJsonObject().has("isEdit")) {
                                    canEdit = resultData.getData().getAsJsonObject().get("isEdit").getAsBoolean();
                                }
                                if (resultData.getData().getAsJsonObject().has("isDeleteAble")) {
                                    isDeleteAble = resultData.getData().getAsJsonObject().get("isDeleteAble").getAsBoolean();
                                }
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    }
                })
                .asyncPost();
    }

    void delBill() {
        // Only the ledger's creator or the user who recorded the bill gets the dialog. For anyone
        // else the tap does nothing.
        if (cd.getCreate_user_id() == Constants.configUserData.getUserId() || billData.getUser_id() == Constants.configUserData.getUserId()) {
            MyAlertDialog.getInstance(2, "删除确认", "确认要删除此条账单么？", new MyAlertDialog.AlertClickListener() {
                @Override
                public void OnClick(Dialog dialog, boolean isChecked, String res) {
                    initParam();
                    putParam("accountId", billData.getAccount_id());
                    putParam("chargeId", billData.getCharge_id());
                    HttpUtils.initGroup("c=V1_Together_Charge&a=Del")
                            .setParams(params)
                            .setCallBack(new CallBackListener() {
                                @Override
                                public void CallBack(int code, Object object) {
                                    ApiResultData apiResultData = Tools.apiResultConvertData(object);
                                    // There are three outcomes. A non-200 status toasts the
                                    // disconnect text, a server error toasts the server's own
                                    // message, and success posts message 3 to return the result
                                    // and close.
                                    if (code != 200) {
                                        sendMsg(handler, 5, R.string.network_disconnect);
                                    } else if (apiResultData.getErrorNo() != 0) {
                                        sendMsg(handler, 5, apiResultData.getMessage());
                                    } else {
                                        handler.sendEmptyMessage(3);
                                    }
                                }
                            }).asyncPost();
                }
            }, null).show(getFragmentManager(), "");
        }
    }

    /**
     * 设置UI信息
     */
    void setViews() {
        //设置消费类型图片
        ivCate.setImageResource(GroupConstants.cateIconMap.get(billData.getBackground_image()));
        // setViews rebuilds the page from billData and the permission flags. It runs after each
        // successful load, including reloads after an edit, so each part sets both its shown and
        // hidden state.
        tvTotal.setText("消费金额:" + Tools.showMoney(billData.getValue()) + "元");
        //设置时间
        Calendar calendar = new GregorianCalendar();
        // charge_time is in seconds. Multiplying by the long 1000L converts it to milliseconds in
        // long arithmetic, so 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow.
        calendar.setTimeInMillis(billData.getCharge_time() * 1000L);
        tvDate.setText(Tools.calendarToTime(calendar));
        //班费、团建账本不显示付款人和参与者
        if (cd.getClass_id() == 1 || cd.getClass_id() == 2) {
        } else {//显示付款人,以及参与者
            // Reached for ledger classes other than 1 and 2. The rows were hidden in init and are
            // made visible here.
            llpayer.setVisibility(View.VISIBLE);
            llMember.setVisibility(View.VISIBLE);
            //付款人
            if (billData.getIs_deduct() == 1) {//从收入中扣除的
                // A deducted bill shows the from-receipts text instead of a payer. Otherwise the
                // first entry of the payer list names the payer, and a null or empty list leaves
                // the text unchanged.
                tvParyer.setText(R.string.paymode_from_receipts);
            } else if (billData.getPayArr() != null && billData.getPayArr().size() > 0) {
                tvParyer.setText(billData.getPayArr().get(0).getNickname() + " 付款");
            }
            //参与人
            StringBuilder sb = new StringBuilder();
            // When the group's user count equals the number of consumers, the text reads as
            // everyone taking part. For example, 5 users with consume_num 5 give "全员参与(5人)", while
            // consume_num 3 gives just "3人".
            if (billData.getGroupUser() != null && billData.getGroupUser().size() == billData.getConsume_num()) {//一样多的时候
                sb.append("全员参与(").append(billData.getConsume_num()).append("人)");
            } else {
                sb.append(billData.getConsume_num()).append("人");
            }
            //参与人图标
            List<MemberData> data = new ArrayList<>();
            // Each consumer entry is copied into a MemberData with its nickname and avatar for the
            // participant grid. A null consumer list gives an empty grid.
            if (billData.getConsumeArr() != null)
                for (GroupBillData temp : billData.getConsumeArr()) {
                    MemberData md = new MemberData();
                    md.setName(temp.getNickname());
                    md.setImgUrl(temp.getAvator());
                    data.add(md);
                }
            ParticipantsItemAdapter adapter = new ParticipantsItemAdapter(this, data);
            // The detail page only displays participants, so selection is turned off.
            adapter.setCanSelect(false);
            rvMember.setAdapter(adapter);
            tvConsume.setText(sb);
        }
        // isBlank treats null, empty and whitespace-only remarks alike and hides the remark row
        // for all of them.
        if (StringUtils.isBlank(billData.getRemark())) {
            llRemark.setVisibility(View.GONE);
        } else {
            llRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(billData.getRemark());
        }

        // The average gets the yen sign prefix and thousands separators.
        tvAverage.setText("\u00A5" + Tools.moneyWithComma(billData.getAverage()));
        tvCate.setText(billData.getCate_name());
        btnEdit.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        btnDel.setVisibility(isDeleteAble ? View.VISIBLE : View.GONE);
        // Cleared first so a reload after an edit does not append the same images a second time.
        dataImgs.clear();
        String[] img = billData.getImg();
        for (String temp : img) {
            ImageUploadData iud = new ImageUploadData();
            iud.setImage(true);
            iud.setImgPath(temp);
            dataImgs.add(iud);
        }
        adapterImgs.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the child's result code on to this page's caller, so an edit made from here is
        // reported upward even though the page stays open.
        setResult(resultCode);
        // Result code 1 from the edit screen triggers a fresh load of the bill.
        if (resultCode == 1) {
            getData();
        }
    }
}
