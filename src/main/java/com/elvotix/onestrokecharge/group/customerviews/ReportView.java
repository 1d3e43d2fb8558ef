/*
 * Displays a spending report for one account (held in cd) over a start–end date range, as a
 * LinearLayout that inflates its own layout. init wires the views, sets the range to the last 30
 * days, and lets each date box open a picker that replaces that end and fetches again. initView
 * chooses which summary panel and labels appear from type and the account's class id. getData
 * posts the range, account and type to the server and parses the reply into reportInfoData, and a
 * main-looper Handler then runs setViews to fill the pie chart, both lists and the totals. cd must
 * be set before getData is called, and activity must be set before a date box is tapped.
 */
package com.elvotix.onestrokecharge.group.customerviews;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.dialog.MyDatePickerDialog;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.group.Adapters.GroupReportAccountAdapter;
import com.elvotix.onestrokecharge.group.Adapters.ReportColorAdapter;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupReportColorInfo;
import com.elvotix.onestrokecharge.group.entitys.GroupReportInfoNew;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DisableRecyclerScrollLinearLayoutManager;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportView extends LinearLayout {

    AppCompatActivity activity;
    private FrameLayout flmultiple;
    private LinearLayout llsingle;
    private TextView tvtotalmoney;
    private TextView tvtotaltitle;
    private TextView tvallincome;
    private TextView tvallpay;

    private RecyclerView rvrankpay;
    private RecyclerView rv;
    Context context;
    private LinearLayout llrankpay;
    LinearLayout llDetail;
    LinearLayout llChart;
    private TextView tvrankallpay;
    private TextView tvallincomenum;
    private TextView tvallpaynum;
    private TextView tvallbalance;
    private TextView tvdetail;

    private PieChartView piepay;

    FrameLayout flStart;
    FrameLayout flEnd;

    TextView tvStart;
    TextView tvEnd;
    TextView tvSum;

    CircleData cd;

    public ReportView(Context context) {
        super(context);
        init(context);
    }

    public ReportView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Sets cd before init, so the initView call at the end of init already applies labels. The
     * other constructors leave cd null, and initView does nothing until setCd is followed by
     * setType.
     */
    public ReportView(AppCompatActivity activity, CircleData cd) {
        super(activity);
        this.cd = cd;
        init(activity);
    }

    /**
     * Only needed when the view was not created with an AppCompatActivity, because the date
     * pickers are shown through the activity's fragment manager.
     */
    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setCd(CircleData cd) {
        this.cd = cd;
    }

    /**
     * Called from every constructor. Field initializers such as pieChartData, handler, type and
     * format have already run by then, so they can be used here even though they are declared
     * further down.
     */
    void init(Context context) {
        this.context = context;
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
        LayoutInflater.from(context).inflate(R.layout.group_report_view, this);
        llrankpay = findViewById(R.id.group_report_newll_rank_pay);
        llDetail = findViewById(R.id.group_report_new_ll_detail);
        llChart = findViewById(R.id.group_report_new_ll_chart);
        rvrankpay = findViewById(R.id.group_report_new_rv_rank_pay);
        piepay = findViewById(R.id.group_report_new_pie_pay);
        tvrankallpay = findViewById(R.id.group_report_new_tv_rank_allpay);
        tvdetail = findViewById(R.id.group_report_new_tv_detail_title);
        rv = findViewById(R.id.group_report_new_rv);
        flmultiple = findViewById(R.id.group_report_new_multiple);
        tvallpaynum = findViewById(R.id.group_report_new_tv_allpay_num);
        tvallincomenum = findViewById(R.id.group_report_new_tv_allincome_num);
        tvallbalance = findViewById(R.id.group_report_new_tv_allbalance);
        llsingle = findViewById(R.id.group_report_new_single);
        tvtotalmoney = findViewById(R.id.group_report_new_tv_total_money);
        tvtotaltitle = findViewById(R.id.group_report_new_tv_total_title);
        tvallincome = findViewById(R.id.group_report_new_allincom);
        tvallpay = findViewById(R.id.group_report_new_allpay);

        flStart = findViewById(R.id.group_report_fl_start);
        flEnd = findViewById(R.id.group_report_fl_end);
        tvStart = findViewById(R.id.group_report_tv_start);
        tvEnd = findViewById(R.id.group_report_tv_end);

        tvSum = findViewById(R.id.group_report_new_tv_sum);

        rv.setLayoutManager(new DisableRecyclerScrollLinearLayoutManager(context));
        rvrankpay.setLayoutManager(new DisableRecyclerScrollLinearLayoutManager(context));
        // The chart, detail and both summary panels start hidden. Data arriving in setViews or
        // initView decides which of them appear.
        llChart.setVisibility(GONE);
        llDetail.setVisibility(GONE);
        llsingle.setVisibility(GONE);
        flmultiple.setVisibility(GONE);

        piepay.setChartRotationEnabled(false);
        pieChartData.setHasCenterCircle(true);
        pieChartData.setCenterCircleScale(0.4f);

        piepay.setChartRotation(0, false);
        piepay.setPieChartData(pieChartData);

        flStart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The picker opens at the current start date. Its callback ignores the code,
                // stores the returned array as the new start, redraws both labels and requests the
                // report again.
                MyDatePickerDialog.getInstance(MyDatePickerDialog.TYPE_YEAR_MONTH_DAY, dateStart, new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        dateStart = (int[]) object;
                        setDateText();
                        getData();
                    }
                }).show(activity.getSupportFragmentManager(), "");
                Tools.sendLog(context,"AllRecordListViewControll", "ChangeTime", "Start");
            }
        });

        flEnd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                MyDatePickerDialog.getInstance(MyDatePickerDialog.TYPE_YEAR_MONTH_DAY, dateEnd, new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        dateEnd = (int[]) object;
                        setDateText();
                        getData();
                    }
                }).show(activity.getSupportFragmentManager(), "");
                Tools.sendLog(context,"AllRecordListViewControll", "ChangeTime", "End");
            }
        });

        // Fills in the default range before initView, so the date labels show values even if no
        // request is ever made.
        setDateText();

        initView();
    }

    // 类型，1个人，2团队
    int type = 1;
    public void setType(int type) {
        this.type = type;
        // Re-applies labels and panel visibility at once. This is also the way to refresh the
        // labels after setCd.
        initView();
    }

    /**
     * Pads month and day to two digits. For year y, month 3 and day 7 it gives "y-03-07", and that
     * text is what getData sends.
     */
    String format = "%d-%02d-%02d";
    /**
     * Each array holds {year, month 1–12, day}. Both stay null until setDateText fills them, and
     * are later replaced by picker results.
     */
    int[] dateEnd;
    int[] dateStart;

    /**
     * Only missing ends are filled. Calendar.MONTH counts from zero, hence the +1.
     */
    void setDateText() {
        Calendar calendar = new GregorianCalendar();
        if (dateEnd == null) {
            dateEnd = new int[]{
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
            };
        }
        if (dateStart == null) {
            // The shift is applied after the end date was read, so only the start moves back 30
            // days. Calendar.add rolls over month and year boundaries. A set end with a null start
            // still yields today minus 30, not end minus 30.
            calendar.add(Calendar.DATE, -30);
            dateStart = new int[]{
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
            };
        }
        tvStart.setText(String.format(format, dateStart[0], dateStart[1], dateStart[2]));
        tvEnd.setText(String.format(format, dateEnd[0], dateEnd[1], dateEnd[2]));
    }

    //初始化布局
    void initView() {
        // Returns early until the views are inflated and an account is set.
        if (tvdetail == null || cd == null) return;
        // Resets the sum header each time because only type 2 replaces it.
        tvSum.setText("金额");
        switch (type) {
            case 1:
                tvdetail.setText("分类详情");
                tvtotaltitle.setText("总消费");
                llsingle.setVisibility(VISIBLE);
                flmultiple.setVisibility(GONE);
                break;
            case 2:
                tvSum.setText("金额(人均)");
                llsingle.setVisibility(GONE);
                flmultiple.setVisibility(VISIBLE);
                // Class ids 1 and 2 get their own fund labels in the multi panel. Any other id
                // falls back to the single panel with shared-cost labels.
                if (2 == cd.getClass_id()) {
                    tvdetail.setText("经费明细");
                    tvallbalance.setText("团建经费余额");
                    tvallincome.setText("团建经费总额");
                    tvallpay.setText("经费支出总额");
                } else if (1 == cd.getClass_id()) {
                    tvdetail.setText("班费明细");
                    tvallbalance.setText("班费余额");
                    tvallincome.setText("班费总额");
                    tvallpay.setText("班费支出总额");
                } else {
                    tvdetail.setText("分摊明细");
                    tvtotaltitle.setText("个人消费");
                    llsingle.setVisibility(VISIBLE);
                    flmultiple.setVisibility(GONE);
                }
                break;
            case 3:
                tvdetail.setText("明细");
                tvtotaltitle.setText("总消费");
                llsingle.setVisibility(VISIBLE);
                flmultiple.setVisibility(GONE);
                break;
            // Type 4 hides both summary panels. Any type outside 1–4 leaves the panels exactly as
            // they were.
            case 4:
                llsingle.setVisibility(GONE);
                flmultiple.setVisibility(GONE);
                break;
        }
    }

    //定义数据
    PieChartData pieChartData = new PieChartData();
    /**
     * Replaced by each successful response. setViews reads whatever is stored when its message is
     * handled.
     */
    GroupReportInfoNew reportInfoData;

    //发网络请求
    public void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        // The dates are taken from the label text, so the request format is set by the format
        // field.
        params.put("startDate", tvStart.getText().toString());
        params.put("endDate", tvEnd.getText().toString());
        params.put("accountId", "" + cd.getAccount_id());
        //0线上流水（收入和消费），1收入，2消费
        params.put("type", type == 1 ? "0" : "2");
        HttpUtils.initGroup("c=V2_Together_Group&a=Report").setParams(params).
                asyncPost(new HttpCallBackListener() {
                    @Override
                    public void CallBack(int code, ApiResultData resultData) {
                        // On success with no data field nothing is posted, and the view keeps its
                        // previous contents.
                        if (code == 200 && resultData.getErrorNo() == 0) {
                            if (resultData.hasData()) {
                                Gson gson = new Gson();
                                reportInfoData = gson.fromJson(resultData.getData(), new TypeToken<GroupReportInfoNew>() {
                                }.getType());
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            // Carries the server's message, which may be null, to the handler for
                            // display.
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = resultData.getMessage();
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Bound to the main looper so that setViews and the toast run on the UI thread whichever
     * thread delivers the HTTP callback. what 1 means a report was parsed, and what 2 means the
     * request failed.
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
                    // Falls back to the generic network-failure string when the failure carried no
                    // message.
                    String errormsg = context.getString(R.string.network_fail);
                    if (msg.obj != null) {
                        errormsg = msg.obj.toString();
                    }
                    Toast.makeText(context, errormsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Rebuilds the chart, both lists and every total from reportInfoData.
     */
    void setViews() {
        List<SliceValue> pieData = new ArrayList<>();
        if (reportInfoData.getCatelist() != null && reportInfoData.getCatelist().size() != 0) {
            llrankpay.setVisibility(VISIBLE);
            llChart.setVisibility(VISIBLE);
            llDetail.setVisibility(VISIBLE);
            for (GroupReportColorInfo temp : reportInfoData.getCatelist()) {
                SliceValue sv = new SliceValue();
                // Each category slice starts at 0.01 and is animated toward its percent. Showing
                // the values as a share of the chart assumes the percents add up to 1.
                sv.setValue(0.01f);
                sv.setLabel(temp.getName());
                sv.setTarget(temp.getPercent());
                sv.setColor(Color.parseColor(temp.getColor()));
                pieData.add(sv);
            }
            SliceValue sv = new SliceValue();
            // A transparent filler slice makes the starting values total 1 and then shrinks to 0.
            // With 3 categories the slices start at 0.01, 0.01, 0.01 and 0.97, which sum to 1.0.
            // After startDataAnimation the categories reach their percents and the filler
            // disappears.
            sv.setValue(1 - pieData.size() * 0.01f);
            sv.setTarget(0);
            sv.setColor(Color.parseColor("#00FFFFFF"));
            pieData.add(sv);
            pieChartData.setValues(pieData);
            piepay.startDataAnimation();
        } else {
            // The ranking section is shown in the non-empty branch but is not hidden here, so it
            // stays as it was.
            llChart.setVisibility(GONE);
            llDetail.setVisibility(GONE);
        }

        // Both adapters are built fresh on every response, even when the category list is null or
        // empty.
        ReportColorAdapter adapter = new ReportColorAdapter(context, reportInfoData.getCatelist());
        rvrankpay.setAdapter(adapter);
        GroupReportAccountAdapter adapter1 = new GroupReportAccountAdapter(context, type, reportInfoData.getChargeList());
        rv.setAdapter(adapter1);

        // Group fund figures are filled regardless of type, but they are visible only when
        // initView showed the multi panel.
        tvallbalance.setText("¥" + Tools.moneyCommaAnd2Dec(reportInfoData.getGroupInfo().getBalance()));
        tvallincomenum.setText("¥" + Tools.moneyCommaAnd2Dec(reportInfoData.getGroupInfo().getRecharge()));
        tvallpaynum.setText("¥" + Tools.moneyCommaAnd2Dec(reportInfoData.getGroupInfo().getConsume()));
        // Type 1 shows the overall consumption total, and every other type shows the user's own
        // consumption. The same figure appears in both the summary and the ranking header.
        double total = reportInfoData.getMyConsume();
        if (type == 1) {
            total = reportInfoData.getTotalConsume();
        }
        tvtotalmoney.setText("¥" + Tools.moneyCommaAnd2Dec(total));
        tvrankallpay.setText("支出总计¥" + Tools.moneyCommaAnd2Dec(total) + "元");
    }
}
