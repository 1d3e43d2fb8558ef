/*
 * Shows a group's settlement screen as two ViewPager pages: a personal page listing who owes whom,
 * and a history page listing payments and receipts between two dates. init reads the circle passed
 * in the intent, finds the views in each inflated page and wires the click handlers. It then
 * starts the settlement request, fills the date labels and starts the history request. Network
 * callbacks parse the JSON into fields and post a message code to handler, which updates the views
 * on its looper. Code 1 renders the settlement list and summary, 2 reports a finished settle and
 * refetches, and 3 renders the history lists.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.customerview.TipAlertDialog;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.customerview.dialog.MyDatePickerDialog;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.group.Adapters.GroupSettlementAdapter;
import com.elvotix.onestrokecharge.group.Adapters.ViewPagerAdapter;
import com.elvotix.onestrokecharge.group.entitys.BillHistory;
import com.elvotix.onestrokecharge.group.entitys.BillListData;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupSettlementData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GroupSettlementActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Holds the two inflated pages in tab order: personal first, history second. This list is
     * handed to ViewPagerAdapter.
     */
    List<View> views;
    View personal;
    View history;

    FrameLayout flStart;
    FrameLayout flEnd;
    TextView tvStart;
    TextView tvEnd;

    LinearLayout llCollect;
    LinearLayout llPay;
    LinearLayout llPerson;
    LinearLayout llDetail;
    LinearLayout llDrop;
    LinearLayout llHelper;

    TextView tvCollect;
    TextView tvPay;
    TextView tvSummary;
    TextView tvDetail;
    TextView tvBg;

    ImageView ivDrop;

    RecyclerView rvHistory;
    RecyclerView rvSettlement;

    /**
     * Circle read from the "data" intent extra; its account id is sent with every request in this
     * screen.
     */
    CircleData cd;
    GroupSettlementAdapter adapter;
    /**
     * These four lists are assigned by the network callbacks and read by handler, so they stay
     * null until the first matching response arrives.
     */
    List<BillListData> billHistoryPay;
    List<BillListData> billHistoryReceipt;
    List<GroupSettlementData> datas;
    List<BillHistory> billHistories;

    /**
     * Dates are held as {year, month 1 to 12, day}. They stay null until setTitle fills defaults
     * or a date picker callback replaces the whole array.
     */
    int[] dateStart;
    int[] dateEnd;
    /**
     * Amount from the UserBill response; isReceipter decides whether the summary calls it money to
     * collect or money to pay.
     */
    double total;
    boolean isReceipter;
    /**
     * Toggled by llDrop; true means the detail panel is expanded and the arrow points up.
     */
    boolean isDrop;
    /**
     * Year is printed unpadded, and month and day are zero-padded to two digits, so month 3 and
     * day 5 print as "03" and "05". getHistoryData sends the label text that this format produces.
     */
    String format = "%d-%02d-%02d";

    int type;
    /**
     * Bound to the looper of the thread that constructs the activity, so view updates run there
     * rather than inside the HTTP callbacks.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The adapter is rebuilt on every settlement response; a row's callback passes
                    // its GroupSettlementData to settle.
                    adapter = new GroupSettlementAdapter(GroupSettlementActivity.this, datas);
                    adapter.setCallBackListener(new CallBackListener() {
                        @Override
                        public void CallBack(int code, Object object) {
                            settle((GroupSettlementData) object);
                        }
                    });
                    rvSettlement.setAdapter(adapter);
                    // An empty list shows the tvBg placeholder and hides the person section
                    // instead.
                    if (datas.size() == 0) {
                        tvBg.setVisibility(View.VISIBLE);
                        llPerson.setVisibility(View.GONE);
                    } else {
                        tvBg.setVisibility(View.GONE);
                        llPerson.setVisibility(View.VISIBLE);
                    }
                    StringBuilder sb = new StringBuilder();
                    // Builds one description per line for the collapsible detail panel.
                    for (BillHistory temp : billHistories) {
                        sb.append(temp.getDescription()).append("\r\n");
                    }
                    // Removes the trailing "\r\n" (two chars). The guard leaves an empty builder
                    // alone.
                    if (sb.length() >= 2) {
                        sb.delete(sb.length() - 2, sb.length());
                    }
                    tvDetail.setText(sb);
                    StringBuilder sbTotal = new StringBuilder();
                    sbTotal.append("我还应");
                    if (isReceipter) {
                        sbTotal.append("收");
                    } else {
                        sbTotal.append("付");
                    }
                    // The amount is wrapped in a font tag so Html.fromHtml renders it in red.
                    sbTotal.append("<font color='#FF6363'>");
                    sbTotal.append(Tools.moneyWithComma(total));
                    sbTotal.append("</font>");
                    sbTotal.append("元");
                    tvSummary.setText(Html.fromHtml(sbTotal.toString()));
                    break;
                case 2:
                    // After a successful settle, the settlement list is requested again, and its
                    // response comes back as message 1.
                    Toast.makeText(GroupSettlementActivity.this, "结算成功!", Toast.LENGTH_SHORT).show();
                    getSettlementData();
                    break;
                case 3:
                    StringBuilder sbCollectList = new StringBuilder();
                    StringBuilder sbPayList = new StringBuilder();
                    // Null checks are needed because message 3 can arrive with either list missing
                    // from the response.
                    if(billHistoryPay != null) {
                        for (BillListData temp : billHistoryPay) {
                            sbPayList.append(temp.getCharge_date())
                                    .append("\t")
                                    .append(temp.getDescription())
                                    .append("\r\n");
                        }
                    }
                    if(billHistoryReceipt != null) {
                        for (BillListData temp : billHistoryReceipt) {
                            sbCollectList.append(temp.getCharge_date())
                                    .append("\t")
                                    .append(temp.getDescription())
                                    .append("\r\n");
                        }
                    }
                    // Strips the trailing separator before showing the text. An empty list leaves
                    // the builder at length 0, so the old text is kept but the block is hidden by
                    // the visibility check below.
                    if (sbPayList.length() > 2) {
                        sbPayList.delete(sbPayList.length() - 2, sbPayList.length());
                        tvPay.setText(sbPayList);
                    }
                    if (sbCollectList.length() > 2) {
                        sbCollectList.delete(sbCollectList.length() - 2, sbCollectList.length());
                        tvCollect.setText(sbCollectList);
                    }
                    // Visibility depends on the trimmed length: a list with no entries gives
                    // length 0 and hides its whole block.
                    llCollect.setVisibility((sbCollectList.length() == 0) ? View.GONE : View.VISIBLE);
                    llPay.setVisibility((sbPayList.length() == 0) ? View.GONE : View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_settlement);
        setTitleBar("算账");
        init();
    }

    void init() {
        // If the extra is present but deserializes to null, init stops before any view is wired.
        if (getIntent().hasExtra("data")) {
            cd = (CircleData) getIntent().getSerializableExtra("data");
            if (cd == null) {
                return;
            }
        }
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 0);
        }
        tabLayout = (TabLayout) findViewById(R.id.group_settlement_tab);
        viewPager = (ViewPager) findViewById(R.id.group_settlement_vp);
        tabLayout.setupWithViewPager(viewPager);

        personal = getLayoutInflater().inflate(R.layout.group_layout_settlement_personal, null);
        history = getLayoutInflater().inflate(R.layout.group_layout_settlement_history, null);
        views = new ArrayList<>();
        // Each page gets a tag; the personal page is index 0 and the history page is index 1 in
        // the pager.
        personal.setTag("个人结算");
        history.setTag("结算历史");
        views.add(personal);
        views.add(history);
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);

        // Date and history views are looked up inside the inflated history page, not the activity
        // layout, because they live only in that page.
        tvStart = (TextView) history.findViewById(R.id.group_settlement_history_tv_start);
        tvEnd = (TextView) history.findViewById(R.id.group_settlement_history_tv_end);
        flStart = (FrameLayout) history.findViewById(R.id.group_settlement_history_ll_start);
        flEnd = (FrameLayout) history.findViewById(R.id.group_settlement_history_ll_end);
        llCollect = (LinearLayout) history.findViewById(R.id.group_settlement_history_ll_collect_list);
        llPay = (LinearLayout) history.findViewById(R.id.group_settlement_history_ll_pay_list);
        tvCollect = (TextView) history.findViewById(R.id.group_settlement_history_tv_collect_list);
        tvPay = (TextView) history.findViewById(R.id.group_settlement_history_tv_pay_list);

        // Settlement views are looked up inside the personal page.
        llPerson = (LinearLayout) personal.findViewById(R.id.group_settlement_ll_person);
        tvBg = (TextView) personal.findViewById(R.id.group_settlement_tv_bg);
        rvSettlement = (RecyclerView) personal.findViewById(R.id.group_settlement_person_rv);
        rvSettlement.setLayoutManager(new LinearLayoutManager(this));
        ivDrop = (ImageView) personal.findViewById(R.id.group_settlement_iv_drop);
        tvSummary = (TextView) personal.findViewById(R.id.group_settlement_tv_summary);
        tvDetail = (TextView) personal.findViewById(R.id.group_settlement_tv_detail);
        llDetail = (LinearLayout) personal.findViewById(R.id.group_settlement_ll_detail);
        llDrop = (LinearLayout) personal.findViewById(R.id.group_settlement_ll_drop);
        llHelper = (LinearLayout) personal.findViewById(R.id.group_settlement_ll_helper);

        llDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the state first, then shows or hides llDetail and swaps the arrow icon to
                // match.
                isDrop = !isDrop;
                if (isDrop) {
                    ivDrop.setImageResource(R.drawable.ic_drop_up);
                    llDetail.setVisibility(View.VISIBLE);
                } else {
                    ivDrop.setImageResource(R.drawable.ic_drop_down);
                    llDetail.setVisibility(View.GONE);
                }
            }
        });

        llHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows tip dialog type 1 with an empty callback, so closing it changes nothing
                // here.
                TipAlertDialog.getInstance(1, "", "", new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {

                    }
                }).show(getFragmentManager(), "");

            }
        });

        flStart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The picker opens on the current start date. On pick, the new array replaces
                // dateStart, setTitle rewrites the label, and then history is refetched, since
                // getHistoryData reads the label text.
                MyDatePickerDialog.getInstance(MyDatePickerDialog.TYPE_YEAR_MONTH_DAY, dateStart, new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        dateStart = (int[]) object;
                        setTitle();
                        getHistoryData();
                    }
                }).show(getSupportFragmentManager(),"");
                // Sends an analytics log recording that the start date was changed.
                Tools.sendLog(GroupSettlementActivity.this, "CaculateViewControll","HistroyChangeTime","Start");
            }
        });

        flEnd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Same flow as the start picker, applied to the end date.
                MyDatePickerDialog.getInstance(MyDatePickerDialog.TYPE_YEAR_MONTH_DAY, dateEnd, new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        dateEnd = (int[]) object;
                        setTitle();
                        getHistoryData();
                    }
                }).show(getSupportFragmentManager(),"");
                Tools.sendLog(GroupSettlementActivity.this, "CaculateViewControll","HistroyChangeTime","End");
            }
        });

        // setTitle must run before getHistoryData: the history request reads tvStart and tvEnd,
        // which hold no formatted date until setTitle fills them.
        getSettlementData();

        setTitle();

        getHistoryData();
    }

    void setTitle() {
        // Fills only null dates, so dates the user picked survive later calls.
        Calendar calendar = new GregorianCalendar();
        if (dateEnd == null) {
            // Calendar.MONTH is zero-based, hence the +1. The default end date is today.
            dateEnd = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)};
        }
        if (dateStart == null) {
            // The default start is 30 days before today. It is computed after the end date, so
            // shifting the shared calendar does not change dateEnd.
            calendar.add(Calendar.DATE, -30);
            dateStart = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)};
        }
        tvStart.setText(String.format(format, dateStart[0], dateStart[1], dateStart[2]));
        tvEnd.setText(String.format(format, dateEnd[0], dateEnd[1], dateEnd[2]));
    }

    /**
     * 获取结算数据
     */
    void getSettlementData() {
        // TreeMap sends the parameters sorted by key.
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("accountId", "" + cd.getAccount_id());
        HttpUtils.initGroup("c=V1_Together_Group&a=UserBill").setParams(params).setCallBack(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                // Anything other than a 200 response with data is ignored, so the personal page
                // keeps whatever it last showed.
                if (code == 200) {
                    ApiResultData resultData = Tools.apiResultConvertData(object);
                    if (resultData.hasData()) {
                        // billArr becomes the adapter rows, and billHistoryList becomes the lines
                        // of the detail panel.
                        datas = new Gson().fromJson(resultData.getData().getAsJsonObject().get("billArr"), new TypeToken<ArrayList<GroupSettlementData>>() {
                        }.getType());
                        billHistories = new Gson().fromJson(resultData.getDataAsJsonObject().get("billHistoryList"), new TypeToken<ArrayList<BillHistory>>() {
                        }.getType());
                        // isReceipter and total both feed the summary sentence built in message 1.
                        isReceipter = resultData.getDataAsJsonObject().get("isReceipter").getAsBoolean();
                        total = resultData.getDataAsJsonObject().get("total").getAsDouble();
                        // Posts message 1 so the views are changed on the handler's looper.
                        sendMessage(1, "");
                    }
                }
            }
        }).asyncPost();
    }

    void sendMessage(int what, Object obj) {
        // Wraps the code and payload in a Message and queues it on handler.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * 获取结算历史
     */
    void getHistoryData() {
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("accountId", "" + cd.getAccount_id());
        // The dates are taken from the label text, formatted by setTitle as year-month-day.
        params.put("startDate", tvStart.getText().toString());
        params.put("endDate", tvEnd.getText().toString());
        params.put("type", "1");
        HttpUtils.initGroup("c=V1_Together_Group&a=BillList").setParams(params).setCallBack(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                if (code == 200) {
                    ApiResultData resultData = Tools.apiResultConvertData(object);
                    // This callback checks hasDataChild, unlike the settlement callback, before
                    // reading payArr and receiptArr.
                    if (resultData.hasDataChild()) {
                        billHistoryPay = new Gson().fromJson (
                                resultData.getDataAsJsonObject().get("payArr"), new TypeToken<ArrayList<BillListData>>() {
                        }.getType());
                        billHistoryReceipt = new Gson().fromJson(
                                resultData.getDataAsJsonObject().get("receiptArr"), new TypeToken<ArrayList<BillListData>>() {
                        }.getType());
                        // Message 3 rebuilds both history lists from the fields just assigned.
                        handler.sendEmptyMessage(3);
                    }
                }
            }
        }).asyncPost();
    }

    /**
     * 确认算账
     */
    void settle(final GroupSettlementData sd) {
        // Nothing is sent until the user confirms the dialog. The message says the settlement
        // cannot be changed once it runs.
        MyAlertDialog.getInstance(2, "结算确认", "结算执行后无法修改，确定要清账吗？", new MyAlertDialog.AlertClickListener() {
            @Override
            public void OnClick(Dialog dialog, boolean isChecked, String res) {
                // initParam and putParam fill params, which the Settle request below sends.
                initParam();
                putParam("accountId", Integer.valueOf(cd.getAccount_id()));
                // Builds a one-element bill array that copies only the payer, receiver and value
                // from the chosen row. It is sent as a JSON string under "billArr".
                List<GroupSettlementData> billArr = new ArrayList<>();
                GroupSettlementData bill = new GroupSettlementData();
                bill.setPayUserId(sd.getPayUserId());
                bill.setReceiptUserId(sd.getReceiptUserId());
                bill.setValue(sd.getValue());
                billArr.add(bill);
                putParam("billArr", Tools.obj2Json(billArr));
                HttpUtils.initGroup("c=V1_Together_Charge&a=Settle").setParams(params).setCallBack(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        // This callback does not check the response code. Only flag 1 triggers the
                        // success toast and settlement refresh, but history is refetched whenever
                        // data is present.
                        ApiResultData apiResultData = Tools.apiResultConvertData(object);
                        if (apiResultData.hasData()) {
                            if (apiResultData.getData().getAsJsonObject().get("flag").getAsInt() == 1) {
                                handler.sendEmptyMessage(2);
                            }
                            getHistoryData();
                        }
                    }
                }).asyncPost();
            }
        }, null).show(getFragmentManager(), "");
    }

}
