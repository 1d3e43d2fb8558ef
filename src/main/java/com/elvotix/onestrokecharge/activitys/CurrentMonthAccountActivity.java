/*
 * Builds a monthly bill screen for the year and month passed in the launching intent: it loads
 * that range's bills from the database, totals income and expenses, and fills a summary row, a
 * per-category expense pie chart, a per-day expense line chart and a detail list. getData is the
 * hub: each reload clears the shared lists and totals, walks the cursor once, then calls
 * bindViewData, bindAdapter and setData, which redraws the pie through setPieData. Changing the
 * start or end date or picking a recorder reruns getData through getBills, which filters by userId
 * when it is not zero. The export button writes the same range to an Excel file when the requested
 * permissions are already granted.
 */
package com.elvotix.onestrokecharge.activitys;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.CurrentMonthAccountDetailAdapter;
import com.elvotix.onestrokecharge.customerview.dialog.MyDatePickerDialog;
import com.elvotix.onestrokecharge.customerview.hellocharts.model.PointValue;
import com.elvotix.onestrokecharge.customerview.hellocharts.model.Line;
import com.elvotix.onestrokecharge.customerview.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.view.LineChartView;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.CurrentMonthAccountDetailEntitys;
import com.elvotix.onestrokecharge.entitys.PieData;
import com.elvotix.onestrokecharge.entitys.RecorderEntity;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.tools.MPChart.MyPieChart;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.ExcelUtils;
import com.elvotix.onestrokecharge.utils.MyChartBaseSet;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.view.SelectRecorderPopWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 本月账单
 */
public class CurrentMonthAccountActivity extends BaseTitleActivity implements OnChartValueSelectedListener, View.OnClickListener {

    /**
     * Checked one by one by checkAndRequestPermission before an export; every one not yet granted
     * is requested together in a single request.
     */
    private static final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE};
    //选择记录人弹窗
    private SelectRecorderPopWindow popWindow;
    /**
     * Single database helper shared by the first load, later reloads, the member count and the
     * export.
     */
    private DBUtils dbUtils = new DBUtils();
    private MyPieChart pie_chart;
    private LineChartView lineChart;
    /**
     * Rebuilt by getData with one entry per kept bill row; rows with neither type nor category are
     * not included.
     */
    private List<AccountDetailData> datas = new ArrayList<>();
    /**
     * Expense total per category, filled by setData, ordered largest first and cut to at most
     * eight; this is the only list setPieData draws.
     */
    private List<PieData> datasPay = new ArrayList<>();
    /**
     * Income total per category, filled by setData in category key order; the pie never reads it.
     */
    private List<PieData> datasIncome = new ArrayList<>();
    //线数据
    private SparseArray<Double> lineChartData = new SparseArray<>();
    //时间控件
    private TextView tvDateStart, tvDateEnd, txt_recorder;

    private LinearLayout llayout_select_recorder;
    /**
     * Rows for the detail list: one header item with item type 1, then one entry per kept bill. It
     * stays empty when no bill matched, which bindAdapter reads as having no data.
     */
    private List<CurrentMonthAccountDetailEntitys> accountDetailDataList = new ArrayList<>();
    private TextView tvIncomAllCount, tvIncomAllMoney, tvPayAllCount, tvPayAllMoney, tvAllBalance;
    private RecyclerView recyc_top5;
    private CurrentMonthAccountDetailAdapter accountDetailAdapter;

    // 支出总额
    double allPay = 0.0d;
    //收入总额
    double allIncom = 0.0d;
    //支出总笔数
    int allPayCount = 0;
    //收入总笔数
    int allIncomCount = 0;
    //最大支出额
    double maxPay = 0.0d;
    //最大收入额
    double maxIncome = 0.0d;
    //起始日期
    int[] startDate;
    //结束日期
    int[] endDate;
    //选中的日期
    int[] selectDate;

    private TextView tv_lookDetail;
    private RelativeLayout rl_recyclerView;
    private ScrollView scrollView;
    //保存为Excel
    private LinearLayout ll_export_bill;

    int[] date = null;
    //是否获取线图标数据
    private int isGetLinesData = 0;
    //A模块下的哪个按钮
    private String fromA = "";
    //上一页面
    private String fromC = "";


    /**
     * The steps run in order because initData calls getData, which writes into the views found by
     * initView; bindChartData then applies the chart settings and redraws the pie, and
     * bindViewData repeats the summary text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_account);
        //自定义标题
        setCustomTitle();
        //修改标题
        txt_base_title.setText("月度账单");
        txt_basetitle_right.setVisibility(View.VISIBLE);
        txt_basetitle_right.setText("历史账单");
        txt_basetitle_right.setOnClickListener(this);
        initView();
        initData();
        bindChartData();
        setListener();
        bindViewData();
        //日志
        setController("PersonalBillSecondaryPage");
        //获取上一页面
        if (getIntent().hasExtra("fromA")) {
            fromA = getIntent().getStringExtra("fromA");
            fromC = getIntent().getStringExtra("fromC");
        }
        // fromC and fromA keep their empty defaults when the intent carries no fromA extra.
        logUtils.setController("PersonalBillSecondaryPage", fromC, fromA);
        img_basetitle_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Tools.playSound(R.raw.click);
                CurrentMonthAccountActivity.this.finish();
                //行为日志上传
                if (fromC.equals("PersonalBillPrimaryPage")) {
                    // Only recorded when the caller passed PersonalBillPrimaryPage as fromC.
                    logUtils.addAction("PersonalBillSecondaryExit");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Looks up every view used later; must run before initData, because the first data load writes
     * into these views.
     */
    private void initView() {
        pie_chart = (MyPieChart) findViewById(R.id.chart1);
        lineChart = (LineChartView) findViewById(R.id.chart_lines);
        tvDateEnd = (TextView) findViewById(R.id.txt_end_time);
        tvDateStart = (TextView) findViewById(R.id.txt_start_time);
        tvIncomAllCount = (TextView) findViewById(R.id.txt_IncomAll_count);
        tvIncomAllMoney = (TextView) findViewById(R.id.txt_IncomAll_money);
        tvPayAllCount = (TextView) findViewById(R.id.txt_payAll_count);
        tvPayAllMoney = (TextView) findViewById(R.id.txt_payAll_money);
        tvAllBalance = (TextView) findViewById(R.id.txt_allBalance);
        recyc_top5 = (RecyclerView) findViewById(R.id.recyc_top5);
        // 修改线性布局管理者
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // A vertical linear layout manager, so the detail rows stack top to bottom.
        recyc_top5.setLayoutManager(linearLayoutManager);
        tv_lookDetail = (TextView) findViewById(R.id.tv_lookDetail);
        rl_recyclerView = (RelativeLayout) findViewById(R.id.rl_recyclerView);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollBy(0, 0);
        ll_export_bill = (LinearLayout) findViewById(R.id.ll_export_bill);

        llayout_select_recorder = (LinearLayout) findViewById(R.id.llayout_select_recorder);
        txt_recorder = (TextView) findViewById(R.id.txt_recorder);
    }

    /**
     * Member count for the selected book, read once in initData; more than one member shows the
     * recorder selector and loads recorderList.
     */
    private int users = 0;
    //是否第一次进来
    private int isFirstComeIn = 0;
    /**
     * Parses the month passed in, sets the range to the whole month, loads it for all members and
     * decides whether the recorder selector appears.
     */
    private void initData() {
        // 解析传入的年月
        String[] dates = getIntent().getStringExtra("date").split("-");
        // The date extra is split on hyphens: the first part is the year and the second the month.
        // The range then runs from day 1 to the month's last day as returned by
        // Tools.getMaxDayByYearMonth.
        selectDate = new int[]{Integer.parseInt(dates[0]), Integer.parseInt(dates[1])};
        startDate = new int[]{selectDate[0], selectDate[1], 1};
        int endday = Tools.getMaxDayByYearMonth(selectDate[0], selectDate[1]);
        endDate = new int[]{selectDate[0], selectDate[1], endday};
        // The first load covers all members in ascending order (false), matching the initial
        // userId of 0 and the "全部成员" label.
        getData(dbUtils.getBillsBetweenAllTimeDate(startDate, endDate, false));
        tvDateStart.setText(String.format("开始日期 %02d-%02d-01", selectDate[0], selectDate[1]));
        tvDateEnd.setText(String.format("结束日期 %02d-%02d-%02d", selectDate[0], selectDate[1], endday));
        //获取记录人数量
        users = dbUtils.queryUserInfoNum(Constants.configUserData.getSelectBookData().getId());
        if (users > 1) {
            llayout_select_recorder.setVisibility(View.VISIBLE);
            txt_recorder.setText("记录人：全部成员");
        } else {
            llayout_select_recorder.setVisibility(View.GONE);
        }

        // recorderList is only loaded when there are several members; the selector that opens it
        // is hidden otherwise.
        if (users > 1) {
            //记录人集合
            recorderList = dbUtils.getRecorderList(Constants.configUserData.getSelectBookData().getId());
        }

    }

    private void setListener() {
        tvDateEnd.setOnClickListener(this);
        tvDateStart.setOnClickListener(this);
        tv_lookDetail.setOnClickListener(this);
        rl_recyclerView.setOnClickListener(this);
        ll_export_bill.setOnClickListener(this);
        llayout_select_recorder.setOnClickListener(this);
    }

    /**
     * Shows counts and amounts from the fields getData last computed. The balance is income minus
     * expense, so 500 income and 320 expense shows 180, and it goes negative when expense is
     * larger.
     */
    private void bindViewData() {
        tvIncomAllCount.setText(allIncomCount + "笔");
        tvIncomAllMoney.setText(Tools.limitMoneyString(allIncom) + "元");
        tvPayAllCount.setText(allPayCount + "笔");
        tvPayAllMoney.setText(Tools.limitMoneyString(allPay) + "元");
        tvAllBalance.setText(Tools.limitMoneyString(allIncom - allPay) + "元");
    }

    private void bindChartData() {
        // Base chart styling is applied before any data, and this activity is registered to
        // receive slice selections.
        MyChartBaseSet.getInstance(pie_chart, this, 0).initMyChartBaseSet();
        pie_chart.setOnChartValueSelectedListener(this);
        pie_chart.setCenterText("支出");
        setPieData(pie_chart);
    }

    /**
     * pie 显示图案，对应着各个类型金额
     *
     * @param chart
     */
    private void setPieData(MyPieChart chart) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        PieDataSet dataSet;
        int i;
        // With no expense categories, a single slice of value 1 in the placeholder colour keeps
        // the ring visible behind the "暂无数据" text.
        if (datasPay.size() == 0) {
            pie_chart.setCenterText("暂无\n数据");
            pie_chart.setCenterTextSize(17f);

            PieEntry pieEntry = new PieEntry(1f, "ff");
            entries.add(pieEntry);
            dataSet = new PieDataSet(entries, "Election Results");
            dataSet.setSliceSpace(0f);
            dataSet.setSelectionShift(7f);
            ArrayList<Integer> colors = new ArrayList<Integer>();
            colors.add(getResources().getColor(R.color.pick_placeholder));
            dataSet.setColors(colors);
        } else {
            pie_chart.setCenterText("支出");

            for (i = 0; i < datasPay.size(); i++) {
                // Share of total expense in percent: a category totalling 30 out of an allPay of
                // 200 gives 15.
                double persent = (datasPay.get(i).getValue() / allPay) * 100;
                String catename = "";
                // Only slices above 5 percent get a category label, so small slices do not crowd
                // the outside labels; a 4 percent slice is drawn unlabelled.
                if (persent > 5)
                    catename = datasPay.get(i).getCateName();
                PieEntry pieEntry = new PieEntry((float) persent, catename);
                entries.add(pieEntry);
            }

            dataSet = new PieDataSet(entries, "Election Results");
            dataSet.setSliceSpace(0f);
            dataSet.setSelectionShift(7f);
            // Six colours for up to eight slices; the chart library reuses them in turn, so a
            // seventh and eighth slice repeat the first two colours.
            ArrayList<Integer> colors = new ArrayList<Integer>();
            colors.add(getResources().getColor(R.color.pie_1));
            colors.add(getResources().getColor(R.color.pie_2));
            colors.add(getResources().getColor(R.color.pie_3));
            colors.add(getResources().getColor(R.color.pie_4));
            colors.add(getResources().getColor(R.color.pie_5));
            colors.add(getResources().getColor(R.color.pie_6));
            dataSet.setColors(colors);
        }

        // The value lines lead each label outside its slice, matching the OUTSIDE_SLICE positions
        // set below.
        dataSet.setValueLinePart1OffsetPercentage(75f);
        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setValueLinePart2Length(0.5f);

        dataSet.setHighlightEnabled(true);
        dataSet.setValueTextColor(getResources().getColor(R.color.pick_gray));
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLineColor(Color.BLACK);

        com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(12f);
        data.setHighlightEnabled(true);
        chart.setData(data);
        // undo all highlights
        chart.highlightValues(null);
        chart.invalidate();
    }

    /**
     * 通过数据库得到对应数据
     *
     * @param cursor
     */
    private void getData(Cursor cursor) {

        // Lists and totals are reset so a reload replaces the previous range instead of adding to
        // it. lineChartData is left alone because the line chart is built only on the first call.
        datas.clear();
        datasPay.clear();
        datasIncome.clear();
        accountDetailDataList.clear();

        allIncomCount = 0;
        allPayCount = 0;
        allPay = 0;
        allIncom = 0;
        Map<String, Double> pieListPay = new TreeMap<>();
        Map<String, Double> pieListIncome = new TreeMap<>();
        // A null cursor is treated as an empty result: the loop is skipped and every view shows
        // zero totals.
        while (null != cursor && cursor.moveToNext()) {
            int userId = cursor.getInt(cursor.getColumnIndex("userId"));
            String date = cursor.getString(cursor.getColumnIndex("selectDate"));
            Calendar calendar = Calendar.getInstance();
            Date d = Tools.strToDate(date);
            calendar.setTime(d);
            String createDate = cursor.getString(cursor.getColumnIndex("createDate"));

            //代表类型
            String type = cursor.getString(cursor.getColumnIndex("type"));
            int cateId = cursor.getInt(cursor.getColumnIndex("cateId"));
            //既无类型也无分类的记录跳过
            if ((type == null || type.trim().length() == 0) && cateId == 0)
                continue;
            AccountDetailData add = new AccountDetailData();
            String uid = cursor.getString(cursor.getColumnIndex("uid"));
            add.setId(uid);
            double money = cursor.getDouble(cursor.getColumnIndex("money"));
            add.setMoney(money);
            String remark = cursor.getString(cursor.getColumnIndex("remark"));
            add.setRemark(remark);
            String chargeId = cursor.getString(cursor.getColumnIndex("chargeId"));
            add.setChargeId(chargeId);
            // An isRevenue of 0 marks an expense; any other value counts as income.
            add.setIsPay(cursor.getInt(cursor.getColumnIndex("isRevenue")) == 0 ? true : false);
            add.setPayType(cursor.getInt(cursor.getColumnIndex("payType")));
            add.setDate(Tools.strToDateInt(date));
            String actionType = cursor.getString(cursor.getColumnIndex("actionType"));
            add.setType(type);
            add.setActionType(actionType);
            datas.add(add);
            //一个月中的第几天
            int num = calendar.get(Calendar.DAY_OF_MONTH) - 1;
            // The header row is added only when the first kept bill arrives, so a range with no
            // bills leaves the list fully empty.
            if (accountDetailDataList.size() == 0) {
                CurrentMonthAccountDetailEntitys defaultItemTitle = new CurrentMonthAccountDetailEntitys();
                defaultItemTitle.setItemType(1);
                accountDetailDataList.add(defaultItemTitle);
            }
            //插入一条数据
            CurrentMonthAccountDetailEntitys accountDetailData = new CurrentMonthAccountDetailEntitys();
            //获取归属类型
            CategoryData cd = Constants.CategoryDatas.get(type);
            // A category with a blank name shows an empty name rather than whitespace.
            if (cd.getName() == null || StringUtils.isBlank(cd.getName())) {
                accountDetailData.setCateName("");
            } else {
                accountDetailData.setCateName(cd.getName());
            }
            accountDetailData.setPayType(add.getPayType() + "");
            accountDetailData.setMoney(money + "");
            accountDetailData.setDate(Tools.strToDate(date));
            accountDetailData.setUserId(userId);
            accountDetailDataList.add(accountDetailData);

            if (add.isPay()) {
                // 折线图数据只跟支出有关
                //获取金额
                if (isGetLinesData == 0) {
                    // Expenses on the same day are summed: bills of 20 and 35 on day 3 leave key 2
                    // holding 55.
                    if (lineChartData.indexOfKey(num) > -1) {
                        lineChartData.put(num, lineChartData.get(num) + money);
                    } else {
                        lineChartData.put(num, money);
                    }
                }
                // 支出加总
                allPayCount += 1;
                allPay += money;
                if (money > maxPay)
                    maxPay = money;
                //饼图数据处理
                if (pieListPay.containsKey(type)) {
                    // Totals are keyed by type; the TreeMap keeps the keys sorted, which is the
                    // order setData reads them in before sorting the expense list.
                    pieListPay.put(type, pieListPay.get(type) + money);
                } else {
                    pieListPay.put(type, money);
                }
            } else {
                allIncomCount += 1;
                allIncom += money;
                if (money > maxIncome)
                    maxIncome = money;
                //饼图数据处理
                if (pieListIncome.containsKey(type)) {
                    pieListIncome.put(type, pieListIncome.get(type) + money);
                } else {
                    pieListIncome.put(type, money);
                }
            }
        }
        // The cursor is closed here, after the last row has been read.
        if (cursor != null)
            cursor.close();
        bindViewData();
        bindAdapter();
        // Expense goes first and income second; both calls end in setPieData, so the pie is drawn
        // twice per reload, each time from datasPay.
        setData(pieListPay, allPay, true);
        setData(pieListIncome, allIncom, false);
        if (isGetLinesData == 0) {
            List<PointValue> pointValues = new ArrayList<PointValue>();
            List<PointValue> linePoints = new ArrayList<PointValue>();
            // Keys 0 to 30 cover days 1 to 31. Days without an expense get a point flagged as
            // having no value rather than a real zero.
            for (int x = 0; x < 31; x++) {
                // Keys 0 to 30 cover every possible day of a month, so the x axis always spans 31
                // points whatever the month length.
                if (lineChartData.indexOfKey(x) > -1) {
                    pointValues.add(new PointValue(x, lineChartData.get(x).floatValue()));
                    // pointValues holds exactly one point per x so far, so index x is the point
                    // just added. Only days with an expense join the drawn line, so it joins those
                    // days directly without dropping to zero in between.
                    linePoints.add(pointValues.get(x));
                } else {
                    PointValue pointValue = new PointValue(x, 0);
                    pointValue.setHasValue(false);
                    pointValues.add(pointValue);
                }
            }
            List<Line> lines = new ArrayList<Line>();
            lines.add(new Line(linePoints));
            lineChart.setLineChartData(new LineChartData().setLines(lines));

        }

        // After the first load the flag stays at 1, so later date or recorder reloads update
        // totals, list and pie but leave the line chart as first built.
        isGetLinesData = 1;
    }

    /**
     * 绑定列表适配器
     */
    private void bindAdapter() {
        if (accountDetailDataList.size() != 0) {
            tv_lookDetail.setText("点击查看详情");
        } else {
            tv_lookDetail.setText("暂无数据");
        }
        // The adapter holds the same accountDetailDataList object that getData clears and refills,
        // so a change notification is enough to show the new rows.
        if (accountDetailAdapter != null) {
            recyc_top5.setAdapter(accountDetailAdapter);
            accountDetailAdapter.notifyDataSetChanged();
        } else {
            accountDetailAdapter = new CurrentMonthAccountDetailAdapter(CurrentMonthAccountActivity.this, accountDetailDataList);
            recyc_top5.setAdapter(accountDetailAdapter);
        }
    }

    /**
     * 图形数据处理
     *
     * @param pieList
     * @param all
     * @param isPay
     */
    void setData(Map<String, Double> pieList, double all, boolean isPay) {
        if (isPay) {
            datasPay.clear();
        } else {
            datasIncome.clear();
        }

        if (isPay) {
            for (Map.Entry<String, Double> data : pieList.entrySet()) {
                PieData pd = new PieData();
                // The map key is the bill type; its category entry supplies the name, book id and
                // category type shown on the slice.
                CategoryData cd = Constants.CategoryDatas.get(data.getKey());
                pd.setCateName(cd.getName());
                pd.setValue(data.getValue().floatValue());
                pd.setBookid(cd.getBookId());
                pd.setType(cd.getType());
                datasPay.add(pd);
            }
        } else {
            for (Map.Entry<String, Double> data : pieList.entrySet()) {
                PieData pd = new PieData();
                CategoryData cd = Constants.CategoryDatas.get(data.getKey());
                pd.setCateName(cd.getName());
                pd.setValue(data.getValue().floatValue());
                pd.setBookid(cd.getBookId());
                pd.setType(cd.getType());
                datasIncome.add(pd);
            }
        }

        //统计排序
        Comparator<PieData> comparator = new Comparator<PieData>() {
            @Override
            public int compare(PieData s1, PieData s2) {
                // Returns the value difference cast to int, larger values first: totals of 30.7
                // and 10.2 give 20, which puts 30.7 ahead.
                return s2.getValue() == s1.getValue() ? 0 : (int) (s2.getValue() - s1.getValue());
            }
        };
        // 使用旧版归并排序
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // Only the expense list is sorted; the income list keeps the key order it was built in.
        Collections.sort(datasPay, comparator);
        // More than eight categories are cut to the eight first after sorting; the remaining
        // categories get no slice.
        if (datasPay.size() >= 8) {
            //只保留前八条数据
            datasPay = datasPay.subList(0, 8);
        }
        int size = datasPay.size();
        setPieData(pie_chart);
    }

    /**
     * 开始时间
     */
    private void startTime() {
        if (null != startDate) {
            MyDatePickerDialog.getInstance(1, startDate, new CallBackListener() {
                public void CallBack(int code, Object object) {
                    if (code == 1) {
                        startDate = (int[]) object;
                        getDate();
                    }
                }
            }).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * 结束时间
     */
    private void endTime() {
        if (null != endDate) {
            MyDatePickerDialog.getInstance(1, endDate, new CallBackListener() {
                public void CallBack(int code, Object object) {
                    if (code == 1) {
                        endDate = (int[]) object;
                        getDate();
                    }
                }
            }).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * 绑定开始，结束时间
     */
    void getDate() {
        if (startDate != null)
            tvDateStart.setText(String.format("开始时间 %04d-%02d-%02d", startDate[0], startDate[1], startDate[2]));
        if (endDate != null)
            tvDateEnd.setText(String.format("结束时间 %04d-%02d-%02d", endDate[0], endDate[1], endDate[2]));
        getData(getBills(true));
    }

    /**
     * A userId of 0 stands for all members, matching the initial "全部成员" label and the export
     * branch below: only a chosen recorder filters the bills.
     */
    private Cursor getBills(boolean isdesc) {
        // isdesc is passed straight through, so callers choose the row order.
        return userId == 0 ? dbUtils.getBillsBetweenAllTimeDate(startDate, endDate, isdesc)
                : dbUtils.getBillsBetweenAllTimeDate(startDate, endDate, isdesc, userId);
    }

    @Override
    public void onClick(View v) {
        // One handler for every clickable view, chosen by view id; each branch also records a log
        // action.
        switch (v.getId()) {
            case R.id.txt_start_time:
                //日志
                logUtils.addAction("PersonalBillSecondaryStartDate");
                startTime();
                break;
            case R.id.txt_end_time:
                //日志
                logUtils.addAction("PersonalBillSecondaryEndDate");
                endTime();
                break;
            case R.id.ll_export_bill:
                //保存为Excel表格
                //日志
                logUtils.addAction("PersonalBillSecondaryExport");
                ExcelUtils excelUtils = new ExcelUtils();
                //excel标题
                String[] heads = null;
                // The member count is read again at click time, so the columns match the book's
                // current members.
                int userNum = dbUtils.queryUserInfoNum(Constants.configUserData.getSelectBookData().getId());
                // A recorder column is added only when the book has more than one member, and an
                // image column only when a login session key is present, giving four header
                // layouts from six to eight columns.
                if (userNum > 1) {
                    if (Constants.loginSessionKey.length() != 0) {
                        //登录
                        heads = new String[]{"记录人", "记账日期", "消费形式", "收支", "消费类型", "金额", "备注", "图片"};
                    } else {
                        //未登录
                        heads = new String[]{"记录人", "记账日期", "消费形式", "收支", "消费类型", "金额", "备注"};
                    }
                } else {
                    if (Constants.loginSessionKey.length() != 0) {
                        //登录
                        heads = new String[]{"记账日期", "消费形式", "收支", "消费类型", "金额", "备注", "图片"};
                    } else {
                        //未登录
                        heads = new String[]{"记账日期", "消费形式", "收支", "消费类型", "金额", "备注"};
                    }
                }

                // Refills permissionList with whatever is still missing. When anything is missing,
                // only the request is made and no file is written during this click;
                // onRequestPermissionsResult does not start the export.
                checkAndRequestPermission();
                if (!permissionList.isEmpty()) {//未授权的权限为空，表示已经全部授权
                    //未授权，请求权限
                    ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()])
                            , 1025);
                } else {
                    // The export uses the same date range and recorder filter as the screen,
                    // always in ascending order, and passes the member count so the writer matches
                    // the header layout.
                    if (userId == 0) {
                        excelUtils.saveToExcel(CurrentMonthAccountActivity.this, dbUtils.getBillsBetweenAllTimeDate(startDate, endDate, false), heads, userNum);
                    } else {
                        excelUtils.saveToExcel(CurrentMonthAccountActivity.this, dbUtils.getBillsBetweenAllTimeDate(startDate, endDate, false, userId), heads, userNum);
                    }
                }
                break;
            case R.id.llayout_select_recorder:
                //选中切换记录人
                popWindow = new SelectRecorderPopWindow(this, llayout_select_recorder, recorderList);
                popWindow.setSelectRecorderDataListener(new SelectRecorderPopWindow.SelectRecorderDataListener() {
                    @Override
                    public void SelectRecorderData(RecorderEntity data) {
                        // Only the chosen recorder keeps isSelect 1 and all others are set to 0,
                        // so the popup shows a single selection next time it opens.
                        userId = data.getId();
                        for (int i = 0; i < recorderList.size(); i++) {
                            if (recorderList.get(i).getId() != data.getId()) {
                                recorderList.get(i).setIsSelect(0);
                            } else {
                                recorderList.get(i).setIsSelect(1);
                            }
                        }
                        txt_recorder.setText("记录人：" + data.getName());
                        // The flag picks ascending order when it is 0 and newest-first order
                        // otherwise; either way the range is reloaded for the new recorder.
                        if (isFirstComeIn == 0) {
                            Cursor cursor = getBills(false);
                            getData(cursor);
                        } else {
                            getData(getBills(true));
                        }
                    }
                });
                popWindow.show();
                break;
            case R.id.tv_lookDetail:
                // The detail toggle does nothing when there are no rows, so the list cannot be
                // opened empty.
                if (accountDetailDataList.size() != 0) {
                    if (rl_recyclerView.getVisibility() == View.GONE) {
                        rl_recyclerView.setVisibility(View.VISIBLE);
                        tv_lookDetail.setText("收起");
                        //日志
                        logUtils.addAction("PersonalBillSecondaryDetailOpen");
                    } else {
                        rl_recyclerView.setVisibility(View.GONE);
                        tv_lookDetail.setText("点击查看详情");
                        // Scrolling back to the top when collapsing makes the list open at its
                        // first row next time.
                        recyc_top5.scrollToPosition(0);
                        //日志
                        logUtils.addAction("PersonalBillSecondaryDetailClose");
                    }
                }
                break;
            case R.id.txt_basetitle_right://历史账单按钮
                Tools.playSound(R.raw.click);
                // The page and action names are passed on so the history screen can log where it
                // was opened from.
                Intent intent = putIntent("PersonalBillSecondaryPage", "PersonalBillSecondaryHistoryBill");
                intent.setClass(this, MyAccountActivity1.class);
                startActivity(intent);
                //日志
                logUtils.addAction("PersonalBillSecondaryHistoryBill");
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so no menu items appear.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Reads the selected slice's label and takes no further action; labels are empty for
        // slices of 5 percent or less.
        PieEntry pieEntry = (PieEntry) e;

        String cateName = pieEntry.getLabel();

    }

    @Override
    public void onNothingSelected() {

    }

    private List<String> permissionList = new ArrayList<>();

    //存储及网络状态权限获取
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Clearing first keeps permissions from an earlier check from being requested again once
        // they are granted.
        if (permissionList != null && permissionList.size() > 0) {
            permissionList.clear();
        }
        // Below API 23 permissions are granted at install time, so the list stays empty and the
        // export goes ahead at once.
        if (Build.VERSION.SDK_INT >= 23) {

            for (String permission : permissions) {
                int checkSelfPermission = ContextCompat.checkSelfPermission(this, permission);
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only forwards to the base class; the export is not retried here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    //记录人下拉框
    private List<RecorderEntity> recorderList;
    /**
     * 0 means all members and is the starting value; a recorder chosen in the popup sets it, and
     * getBills and the export both filter on it.
     */
    private int userId = 0;

}
