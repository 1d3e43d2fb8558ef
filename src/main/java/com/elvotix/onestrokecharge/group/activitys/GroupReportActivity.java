/*
 * Shows a spending report for one shared account, or for all accounts, over a date range that
 * defaults to the 30 days ending today. init wires the views and click handlers, takes the
 * CircleData from the "data" extra or builds an all-accounts one with id 0, then calls setDateText
 * and getData. getData posts the range to the Report endpoint. Its callback parses the reply into
 * reportInfo and messages the handler, which runs setViews on success or shows a toast and closes
 * the screen on failure. Changing a date or choosing another account runs getData again.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.customerview.dialog.MyDatePickerDialog;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.group.Adapters.ReportColorAdapter;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupReportColorInfo;
import com.elvotix.onestrokecharge.group.entitys.GroupReportInfo;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class GroupReportActivity extends BaseActivity {
    PieChartView pieChartView;
    TextView tvStart;
    TextView tvEnd;
    TextView tvTotal;
    TextView tvTitle;
    TextView tvPaytotal;
    TextView tvDate;
    TextView tvName;
    TextView tvCreateNum;
    TextView tvJoinNum;
    TextView tvCollect;
    TextView tvTotal1;
    TextView tvMyConsume;
    TextView tvBillNum;
    TextView tvBillMyNum;

    LinearLayout llCollect;
    LinearLayout llCircleNum;
    LinearLayout llTotal;
    LinearLayout llChart;

    FrameLayout flStart;
    FrameLayout flEnd;

    RecyclerView rvColors;

    Button btnBillDetail;

    /**
     * Pads month and day to two digits, so month 3 and day 5 print as "-03-05"; the padded text is
     * also what getData sends to the server.
     */
    String format="%d-%02d-%02d";

    /**
     * Each array is {year, month counted from 1, day}. Both stay null until setDateText fills the
     * defaults, and a picker callback replaces the array outright.
     */
    int[] dateEnd;
    int[] dateStart;

    /**
     * Account selection for the report; account_id 0 stands for all accounts. It is also handed on
     * to the bill detail screen.
     */
    CircleData cd =new CircleData();
    /**
     * Null until the first successful response; setViews reads it without a null check, so only
     * handler message 1 may call setViews.
     */
    GroupReportInfo reportInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_report);
        init();
    }

    /**
     * The order at the end matters: cd must be set before getData reads its account id, and
     * setDateText must fill the text views that getData sends.
     */
    void init(){
        flStart=(FrameLayout) findViewById(R.id.group_report_fl_start);
        flEnd=(FrameLayout)findViewById(R.id.group_report_fl_end);
        tvStart=(TextView) findViewById(R.id.group_report_tv_start);
        tvEnd=(TextView)findViewById(R.id.group_report_tv_end);
        tvTotal=(TextView)findViewById(R.id.group_report_tv_total);
        tvTotal1=(TextView) findViewById(R.id.group_report_tv_total1);
        tvName=(TextView)findViewById(R.id.group_report_tv_name);
        tvDate=(TextView)findViewById(R.id.group_report_tv_date);
        tvBillNum=(TextView) findViewById(R.id.group_report_tv_billnum);
        tvBillMyNum=(TextView)findViewById(R.id.group_report_tv_billmynum);
        tvCollect=(TextView)findViewById(R.id.group_report_tv_collect);
        tvCreateNum=(TextView) findViewById(R.id.group_report_tv_createnum);
        tvJoinNum=(TextView)findViewById(R.id.group_report_tv_joinnum);
        llCollect=(LinearLayout)findViewById(R.id.group_report_ll_collect);
        llCircleNum=(LinearLayout)findViewById(R.id.group_report_ll_circle_num);
        llTotal=(LinearLayout)findViewById(R.id.group_report_ll_total);
        llChart=(LinearLayout) findViewById(R.id.group_report_ll_chart);
        btnBillDetail=(Button)findViewById(R.id.group_report_btn_billdetail);

        tvTitle=(TextView)findViewById(R.id.group_report_tv_title);
        tvPaytotal=(TextView) findViewById(R.id.group_report_tv_paytotal);
        tvMyConsume=(TextView)findViewById(R.id.group_report_tv_consume);

        rvColors=(RecyclerView)findViewById(R.id.group_report_rv);
        rvColors.setLayoutManager(new LinearLayoutManager(this));

        pieChartView=(PieChartView)findViewById(R.id.group_report_pie);
        pieChartView.setChartRotationEnabled(false);

        // The chooser is started for a result; onActivityResult takes the "selected" account it
        // returns.
        findViewById(R.id.group_report_ll_title).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent=new Intent();
                intent.setClass(GroupReportActivity.this,GroupChooseCircleActivity.class);
                startActivityForResult(intent,1);
                Tools.sendLog(GroupReportActivity.this,"MyChartViewControll","SelectAccount","");
            }
        });

        findViewById(R.id.group_report_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        flStart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The picker opens on the current start date. Its callback replaces the array,
                // rewrites the text and fetches the report again.
                MyDatePickerDialog.getInstance(MyDatePickerDialog.TYPE_YEAR_MONTH_DAY, dateStart, new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object data) {
                        dateStart = (int[]) data;
                        setDateText();
                        getData();
                    }
                }).show(getSupportFragmentManager(), "");
                Tools.sendLog(GroupReportActivity.this,"MyChartViewControll","ChangeTime","Start");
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
                        getData();
                    }
                }).show(getSupportFragmentManager(), "");
                Tools.sendLog(GroupReportActivity.this,"MyChartViewControll","ChangeTime","End");
            }
        });

        // Passes the current account selection, so the detail list starts on the same account.
        btnBillDetail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent=new Intent();
                intent.setClass(GroupReportActivity.this,GroupReportBillDetailActivity.class);
                intent.putExtra("data",cd);
                startActivity(intent);
                Tools.sendLog(GroupReportActivity.this,"MyChartViewControll","GetRecordListButton","");
            }
        });

        // Without a "data" extra the report covers all accounts, marked by account_id 0.
        if(getIntent().hasExtra("data")) {
            cd = (CircleData) getIntent().getSerializableExtra("data");
        }else{
            cd.setName("全部账本");
            cd.setAccount_id(0);
        }
        // The chart stays hidden until setViews finds a non-zero total with category data.
        llChart.setVisibility(View.GONE);
        setDateText();
        getData();
    }

    /**
     * One Calendar serves both defaults. dateEnd must be read before add() moves the calendar back
     * 30 days, because add() changes the calendar in place. Calendar.MONTH counts from 0, hence
     * the +1. Day 15 of month 3 gives a start of day 13 of month 2 when February has 28 days.
     */
    void setDateText(){
        Calendar calendar=new GregorianCalendar();
        if (dateEnd==null) {
            dateEnd=new int[]{calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE)};
        }
        if (dateStart==null) {
            calendar.add(Calendar.DAY_OF_MONTH,-30);
            dateStart=new int[]{calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE)};
        }
        tvStart.setText(String.format(format, dateStart[0], dateStart[1], dateStart[2]));
        tvEnd.setText(String.format(format, dateEnd[0], dateEnd[1], dateEnd[2]));

    }
    /**
     * The request dates come from the text views rather than the arrays, so both must agree. An
     * account id of 0 is sent as no accountId at all.
     */
    void getData(){
        initParam();
        putParam("startDate",tvStart.getText());
        putParam("endDate",tvEnd.getText());
        if (cd.getAccount_id() != 0) {
            putParam("accountId", Integer.valueOf(cd.getAccount_id()));
        }
        HttpUtils.initGroup("c=V2_Together_Group&a=Report")
                .setParams(params)
                .setCallBack(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object data) {
                        // The reply is converted before the status is checked, so the same object
                        // serves both branches.
                        ApiResultData resultData= Tools.apiResultConvertData(data);
                        // Both HTTP 200 and errorNo 0 are needed. Any other result sends message
                        // 2, which closes the screen. A success without data sends nothing, so the
                        // screen keeps what it showed before.
                        if (code==200&& resultData.getErrorNo()==0) {
                            if (resultData.hasData()) {
                                reportInfo = new Gson().fromJson(resultData.getData(), new TypeToken<GroupReportInfo>() {}.getType());
                                // The network callback does not touch views directly. The handler
                                // was created on the main thread with the activity, so setViews
                                // runs on that thread.
                                handler.sendEmptyMessage(1);
                            }
                        }else{
                            handler.sendEmptyMessage(2);
                        }
                    }
                }).asyncPost();
    }
    /**
     * Fills every report view from reportInfo and cd. The chart and the collect/total blocks
     * change only when total consumption is non-zero.
     */
    void setViews(){
        if (cd.getAccount_id()==0) {
            llCircleNum.setVisibility(View.VISIBLE);
        }else{
            llCircleNum.setVisibility(View.GONE);
        }
        String name=cd.getName();
        // Only the name line gets the member count, for example "(3人)"; the title keeps the plain
        // name.
        if (cd.getUser_num()!=0) {
            name+="("+cd.getUser_num()+"人)";
        }
        tvTitle.setText(cd.getName());
        tvName.setText(name);

        //颜色值
        if (reportInfo.getTotalConsume()==0) {
            llChart.setVisibility(View.GONE);
        }else{
            // Falls back to getCatelist only when the class list is null; an empty list skips the
            // fallback and hides the chart.
            List<SliceValue> pieData=new ArrayList<>();
            List<GroupReportColorInfo> colorInfos=reportInfo.getAccountClassConsumeArr();
            if (colorInfos==null) {
                colorInfos=reportInfo.getCatelist();
            }
            if (colorInfos==null||colorInfos.size()==0) {
                llChart.setVisibility(View.GONE);
            }else{
                llChart.setVisibility(View.VISIBLE);
                for (GroupReportColorInfo temp:colorInfos) {
                    // Each slice starts at value 0 with its percent as the target, so
                    // startDataAnimation(3000) grows the slices to their shares over 3000 ms. A
                    // colour string that Color.parseColor cannot read throws here.
                    SliceValue sv=new SliceValue();
                    sv.setValue(0);
                    sv.setLabel(temp.getName());
                    sv.setTarget(temp.getPercent());
                    sv.setColor(Color.parseColor(temp.getColor()));
                    pieData.add(sv);
                }

                PieChartData pieChartData=new PieChartData();
                pieChartData.setValues(pieData);
                pieChartData.setHasCenterCircle(true);
                // Draws the centre hole at 0.45 of the pie, turning the pie into a ring.
                pieChartData.setCenterCircleScale(0.45f);

                pieChartView.setPieChartData(pieChartData);
                pieChartView.startDataAnimation(3000);

                // The legend uses the same list as the slices, so rows and colours line up in the
                // same order.
                ReportColorAdapter adapter=new ReportColorAdapter(this,colorInfos);
                rvColors.setAdapter(adapter);
            }
            //圆内金额
            if (reportInfo.getGroupInfo()!=null&&reportInfo.getGroupInfo().getRecharge()!=0) {
                // A non-zero recharge shows the collect block instead of the total block.
                llCollect.setVisibility(View.VISIBLE);
                llTotal.setVisibility(View.GONE);
            }else{
                llCollect.setVisibility(View.GONE);
                llTotal.setVisibility(View.VISIBLE);
            }
        }
        // The totals are written even when the chart is hidden, so a zero total still reads 0.
        tvTotal.setText(Tools.moneyWithComma(reportInfo.getTotalConsume()));
        tvTotal1.setText(Tools.moneyWithComma(reportInfo.getTotalConsume()));
        tvPaytotal.setText("支出总计¥"+Tools.moneyWithComma(reportInfo.getTotalConsume())+"元");

        tvBillNum.setText("共生成"+reportInfo.getTotalChargeNum()+"笔账单");
        // Concatenating with "" makes the value text; an int passed straight to setText would be
        // read as a resource id.
        tvBillMyNum.setText(""+reportInfo.getMyPayChargeNum());
        tvMyConsume.setText(""+reportInfo.getMyConsume());

        // Without groupInfo, tvCollect keeps whatever text it had before.
        if (reportInfo.getGroupInfo()!=null) {
            tvCollect.setText(Tools.showMoney(reportInfo.getGroupInfo().getRecharge()));
        }
        tvCreateNum.setText("我创建了"+(reportInfo.getCreateAccountNum())+"个账本");
        tvJoinNum.setText("我加入了"+(reportInfo.getJoinAccountNum())+"个账本");
        // The header shows only month and day, taken from the arrays rather than the request text.
        tvDate.setText(String.format("%d月%d日~%d月%d日", dateStart[1], dateStart[2], dateEnd[1], dateEnd[2]));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked: any result with code 1 and a "selected" extra switches the
        // account. The title changes later, when setViews runs on the new response.
        if (resultCode==1&&data!=null&&data.hasExtra("selected")) {
            cd=(CircleData) data.getSerializableExtra("selected");
            getData();
        }
    }

    /**
     * Message 1 renders the parsed report. Message 2 shows a network toast and finishes the
     * activity.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    setViews();
                    break;
                case 2:
                    Toast.makeText(GroupReportActivity.this,R.string.network_fail,Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };
}
