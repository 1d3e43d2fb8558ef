/*
 * Lists a group's bills over a date range that defaults to the last 30 days, for the account
 * passed in the "data" extra or for all accounts when its id is 0. init reads that extra and sets
 * the dates, then getBillData posts the range to chargeList with fetchAll=1. The reply is parsed
 * into datas, and the handler builds one of two card adapters depending on the account id. Tapping
 * a card opens GroupBillDetailActivity through openDetal. A result code of 1 from a started screen
 * fetches again, switching accounts when a "selected" extra comes back. getBillData reads cd right
 * away, so the screen needs the "data" extra.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.dialog.MyDatePickerDialog;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.group.Adapters.BillCardAdapter;
import com.elvotix.onestrokecharge.group.Adapters.BillCardBigAdapter;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupBillData;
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

public class GroupReportBillDetailActivity extends AppCompatActivity {
    TextView tvStart;
    TextView tvEnd;


    FrameLayout flStart;
    FrameLayout flEnd;

    RecyclerView recyclerView;

    TextView tvTitle;

    /**
     * Set only from the "data" extra or a chooser result; openDetal changes its account_id in
     * place.
     */
    CircleData cd;
    String format="%d-%02d-%02d";

    int[] dateEnd;
    int[] dateStart;
    /**
     * Keeps the previous list whenever a reply carries no child data, and starts out null.
     */
    List<GroupBillData> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_report_bill_detail);
        init();
    }

    void init() {
        flStart = (FrameLayout) findViewById(R.id.group_report_bills_fl_start);
        flEnd = (FrameLayout) findViewById(R.id.group_report_bills_fl_end);
        tvStart = (TextView) findViewById(R.id.group_report_bills_tv_start);
        tvEnd = (TextView) findViewById(R.id.group_report_bills_tv_end);
        tvTitle = (TextView) findViewById(R.id.group_report_bills_tv_title);

        recyclerView = (RecyclerView) findViewById(R.id.group_report_bills_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.group_report_bills_iv_back).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        flStart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MyDatePickerDialog.getInstance(MyDatePickerDialog.TYPE_YEAR_MONTH_DAY, dateStart, new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object data) {
                        dateStart = (int[]) data;
                        setDateText();
                        getBillData();
                    }
                }).show(getSupportFragmentManager(), "");
                Tools.sendLog(GroupReportBillDetailActivity.this,"AllRecordListViewControll","ChangeTime","Start");
            }
        });

        flEnd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MyDatePickerDialog.getInstance(MyDatePickerDialog.TYPE_YEAR_MONTH_DAY, dateEnd, new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object data) {
                        dateEnd = (int[]) data;
                        setDateText();
                        getBillData();
                    }
                }).show(getSupportFragmentManager(), "");
                Tools.sendLog(GroupReportBillDetailActivity.this, "AllRecordListViewControll", "ChangeTime", "End");
            }
        });

        findViewById(R.id.group_report_bills_ll_title).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent=new Intent();
                intent.setClass(GroupReportBillDetailActivity.this,GroupChooseCircleActivity.class);
                startActivityForResult(intent,1);
                Tools.sendClickLog(GroupReportBillDetailActivity.this,"AllRecordListViewControll","ChangeAccount");
            }
        });

        if(getIntent().hasExtra("data")) {
            cd = (CircleData) getIntent().getSerializableExtra("data");
            tvTitle.setText(cd.getName());
        }

        setDateText();
        getBillData();
    }

    void setDateText(){
        Calendar calendar=new GregorianCalendar();
        if (dateEnd == null) {
            dateEnd = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)};
        }
        if (dateStart == null) {
            calendar.add(Calendar.DAY_OF_MONTH, -30);
            dateStart = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)};
        }
        tvStart.setText(String.format(format, dateStart[0], dateStart[1], dateStart[2]));
        tvEnd.setText(String.format(format,dateEnd[0],dateEnd[1],dateEnd[2]));
    }

    void getBillData(){
        // A TreeMap keeps the parameters sorted by key. The session key is added here by hand;
        // there is no base class doing it for this activity.
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        if (cd.getAccount_id() != 0) {
            params.put("accountId", "" + cd.getAccount_id());
        }
        params.put("startDate",tvStart.getText().toString());
        params.put("endDate",tvEnd.getText().toString());
        params.put("fetchAll","1");
        HttpUtils.initGroup("c=V2_Together_Group&a=chargeList")
                .setParams(params)
                .setCallBack(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object data) {
                        // Only HTTP 200 refreshes the list; other codes leave the screen
                        // unchanged.
                        if (code==200) {
                            ApiResultData resultData=Tools.apiResultConvertData(data);
                            if (resultData.hasDataChild()) {
                                datas=new Gson().fromJson(resultData.getDataChild(),new TypeToken<ArrayList<GroupBillData>>(){}.getType());
                            }
                            // Sent even without child data, so the adapter is rebuilt from the old
                            // datas, which is null before the first successful reply.
                            handler.sendEmptyMessage(1);
                        }
                    }
                }).asyncPost();
    }

    /**
     * Sets cd's account_id to the bill's own account before passing cd on. Because cd itself
     * changes, later fetches filter by that account, and the handler picks the compact list
     * whenever that id is non-zero.
     */
    void openDetal(GroupBillData data){
        Intent intent=new Intent();
        intent.setClass(this,GroupBillDetailActivity.class);
        cd.setAccount_id(data.getAccount_id());
        intent.putExtra("data",cd);
        intent.putExtra("billData",data);
        // Request code 1 sends the return through onActivityResult, where result code 1 triggers a
        // new fetch.
        startActivityForResult(intent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 1 always fetches again. The account changes only when a "selected" extra is
        // present.
        if (resultCode==1) {
            if (data!=null&&data.hasExtra("selected")) {
                cd = (CircleData) data.getSerializableExtra("selected");
                tvTitle.setText(cd.getName());
            }
            getBillData();
        }
    }

    /**
     * msg.what is ignored; every message rebuilds the adapter from the current datas and cd.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A single account uses the compact card list, all accounts use the big cards
            if (cd.getAccount_id()!=0) {
                BillCardAdapter adapter = new BillCardAdapter(GroupReportBillDetailActivity.this, datas);
                // Both adapters hand back the tapped GroupBillData through the callback, and the
                // cast depends on that.
                adapter.setCallBackListener(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object data) {
                        openDetal((GroupBillData) data);
                    }
                });
                recyclerView.setAdapter(adapter);
            }else{
                BillCardBigAdapter adapter=new BillCardBigAdapter(GroupReportBillDetailActivity.this,datas);
                adapter.setCallBackListener(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object data) {
                        openDetal((GroupBillData) data);
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        }
    };
}
