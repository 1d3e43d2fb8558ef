/*
 * Shows a book of bills as a line chart, a pie chart and a ranked list, for expenses or income,
 * over a week, month, year or custom range. changeDate rebuilds the period tabs from the earliest
 * and latest bill dates, then selects one. Selecting a tab runs getData, which reads a DBUtils
 * cursor and fills the shared fields topAccount, pieListPayInComData and rankItemList. It then
 * redraws the charts and the total and average text. Custom ranges longer than 31 days go through
 * searchDate, which groups bills by month. init must run, via onCreateView, before changeDate can
 * build tabs. isLoadTabOK keeps the tab listener from loading data while tabs are being rebuilt.
 */
package com.elvotix.onestrokecharge.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.ClassifyChart;
import com.elvotix.onestrokecharge.activitys.DateCustomActivity;
import com.elvotix.onestrokecharge.activitys.MainActivity;
import com.elvotix.onestrokecharge.ad.ADMobiSDKUtils;
import com.elvotix.onestrokecharge.adapters.RecyclerRankingAdapter;
import com.elvotix.onestrokecharge.customerview.MyPopupWindow;
import com.elvotix.onestrokecharge.customerview.MyTabButton;
import com.elvotix.onestrokecharge.customerview.SwitchButtonView;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import com.elvotix.onestrokecharge.customerview.hellocharts.model.Line;
import com.elvotix.onestrokecharge.customerview.hellocharts.model.LineChartData;
import com.elvotix.onestrokecharge.customerview.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import com.elvotix.onestrokecharge.customerview.hellocharts.renderer.AbstractChartRenderer;
import com.elvotix.onestrokecharge.customerview.hellocharts.view.LineChartView;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.PieData;
import com.elvotix.onestrokecharge.entitys.RankItem;
import com.elvotix.onestrokecharge.entitys.TouTiaoAdShowEntity;
import com.elvotix.onestrokecharge.tools.MPChart.MyPieChart;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.MyChartBaseSet;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * 图表页面
 */
@SuppressLint("ValidFragment")
public class Chart extends BaseFragment implements RecyclerRankingAdapter.OnItemClickListener {
    private static String TAG = "BaseFragment";
    private LineChartView lineChart = null;
    private View rootView = null;
    /**
     * Shared axes are reused on every redraw: setChartStyle and searchDate replace the X labels,
     * and setChartData attaches both axes to each new LineChartData.
     */
    private Axis axisX = new Axis();
    private Axis axisY = new Axis();
    /**
     * Period modes stored in dateType; setTotalText also accepts 5, which searchDate passes so a
     * long custom range is averaged per month.
     */
    public static final int DATE_WEEK = 1;
    public static final int DATE_MONTH = 2;
    public static final int DATE_YEAR = 3;
    public static final int DATE_SEARCH = 4;
    private DBUtils dbUtils = new DBUtils();
    private ADMobiSDKUtils adMobiSDKUtils;
    private SwitchButtonView switchButtonView;
    private ClassifyChart classifyChart = new ClassifyChart();
    private TabLayout tabLayout;
    private RecyclerRankingAdapter adapter;
    /**
     * Category name mapped to two timestamps: index 0 is the last week alert and index 1 the last
     * month alert. loadTrend reads it from the "TrendData" preference and getTrend writes it back.
     */
    private Map<String, Long[]> trendDatas = new TreeMap<String, Long[]>();
    private SharedPreferences sharedPreferences;
    private TextView textRank, tv_averageMoney, tv_totalMoney;
    private MyTabButton mytbWeek, mytbMonth, mytbYear, mytbSeach;
    private MyPieChart pie_chart;
    private RecyclerView recyclerView;
    private LinearLayout linearl_piechart;
    /**
     * Both maps get the same per-category sums during a load. pieListPayInComData feeds
     * getPieChartData, while setPieChartData only checks whether pieListPayInCom is empty to
     * choose the placeholder.
     */
    private Map<String, Double> pieListPayInCom = new TreeMap<>();
    private Map<String, Double> pieListPayInComData = new TreeMap<>();
    /**
     * Pie slices built from pieListPayInComData, sorted largest first and cut to eight entries.
     */
    private List<PieData> datasPay = new ArrayList<>();
    private int payOrIn = 0;//0为支出，1为收入
    private int dateType = DATE_WEEK;//1为周，2为月，3为年，4为自定义时间段
    /**
     * Set to true on every changeDate call.
     */
    public boolean isOpen = false;
    private String cateType = "";//指定特定类型
    public boolean isClassfiy = false;//是否点开分类浏览进入,查看某一类型所有交易
    private boolean isSelect = false;//是否带入指定的消费类别
    ScrollView scrollView;
    /**
     * true sorts the ranking by date, newest first, and false by amount; the sort button flips it
     * before sorting.
     */
    private boolean isSort = true;
    private ImageView imageSort;
    private ImageView checkbox_select_char;
    MyPopupWindow popupWindow;
    /**
     * The adapter built in init holds this same list. getData clears and refills it in place and
     * then calls notifyDataSetChanged.
     */
    ArrayList<RankItem> rankItemList = new ArrayList<>();
    /**
     * Read by setChartData so that a redraw keeps whichever chart the user last chose visible.
     */
    private boolean changeChart = true; //false饼图，true折线图
    private int monthDayNum = 30;
    /**
     * These three flags are reset and set for every tab built in changeDate, so they end up
     * describing the last tab. getData trusts them only when that last tab is the selected one.
     */
    private int isWeekNow = 0;//是否有本周，1有，0无
    private int isMouthNow = 0;   //是否有本月，1有，0无
    private int isYearNow = 0;  //是否有今年，1有，0无
    private int tabSelectMouth = 0;
    /**
     * Set in getData from the selected tab so that its day of month equals the number of days in
     * the tab's month. setChartStyle and the daily average read it.
     */
    private Calendar tabSelectMouthNum;     //选择的月份中包含的天数
    /**
     * Both hold {year, month 1-12, day}. They come from the six-value constructor array or from
     * the date picker result in searchDate.
     */
    int[] dateStart = new int[3];           //搜索开始时间
    int[] dateEnd = new int[3];          //搜索结束时间
    private RelativeLayout banner_container;

    /**
     * Optional {year, month, week} from the constructor; the tab that matches it is chosen as the
     * first selection.
     */
    private int[] pickDate;

    /**
     * Tab that the delayed runnable in changeDate selects once all tabs exist; null falls back to
     * the last tab.
     */
    TabLayout.Tab selectedTab = null;

    /**
     * No category filter and isSelect stays false, so the current period's tab is chosen by
     * default.
     */
    public Chart() {
        cateType = "";
    }

    /**
     * Opens the page filtered to one category. A three-value date becomes pickDate, a six-value
     * date becomes the custom start and end, and any other length is ignored. isSelect stops
     * changeDate from preferring the current period over pickDate.
     */
    public Chart(String cate, int[] date, int payOrIn) {
        isSelect = true;
        this.cateType = cate;
        this.payOrIn = payOrIn;
        if (date != null) {
            if (date.length == 3) {
                pickDate = date;
            } else if (date.length == 6) {
                dateStart[0] = date[0];
                dateStart[1] = date[1];
                dateStart[2] = date[2];
                dateEnd[0] = date[3];
                dateEnd[1] = date[4];
                dateEnd[2] = date[5];
            }
        }
    }

    /**
     * On each open, logs the page and shows the banner ad unless the fragment is in per-category
     * mode and has no host activity.
     */
    @Override
    public void open() {
        super.open();
        setController("ChartPage");
        if (!isClassfiy) {
            if (getActivity() != null) {
                showAd();
            }
        }
    }

    /**
     * init runs first because setListener and pieChartSet use the views it finds. init also ends
     * with changeDate, so data is loading before this method returns. The line chart is the view
     * shown by default, matching changeChart being true.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chart, container, false);
        rootView.setClickable(true);
        init();
        setListener();
        pieChartSet();
        if (!isClassfiy) {
            showAd();
            setController("ChartPage", "TabController", "ChartTab");
        }
        //默认折线图
        linearl_piechart.setVisibility(View.GONE);
        lineChart.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Finds views and wires listeners. sharedPreferences must be assigned before loadTrend reads
     * it, and the adapter must exist before the closing changeDate, because its empty-data path
     * calls adapter.setData.
     */
    void init() {
        banner_container = (RelativeLayout) rootView.findViewById(R.id.banner_container);
        linearl_piechart = (LinearLayout) rootView.findViewById(R.id.linearl_piechart);
        sharedPreferences = rootView.getContext().getSharedPreferences("Info", Context.MODE_PRIVATE);
        loadTrend();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.chart_rv_ranking);
        switchButtonView = (SwitchButtonView) rootView.findViewById(R.id.switch_btn);
        // Starts the switch off and attaches a listener that ignores state changes.
        switchButtonView.setState(false);
        switchButtonView.setOnStateChange(new SwitchButtonView.OnStateChangeListener() {
            @Override
            public void onStateChange(boolean state) {
            }
        });
        tabLayout = (TabLayout) rootView.findViewById(R.id.chart_tab_datePick);
        // Scrollable mode lets the tab strip hold one tab per week over several years.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        scrollView = (ScrollView) rootView.findViewById(R.id.chart_scrollview);
        textRank = (TextView) rootView.findViewById(R.id.chart_tv_rankTitle);
        tv_totalMoney = (TextView) rootView.findViewById(R.id.chart_tv_allmoney);
        tv_averageMoney = (TextView) rootView.findViewById(R.id.chart_tv_average);
        mytbWeek = (MyTabButton) rootView.findViewById(R.id.chart_mytb_week);
        mytbMonth = (MyTabButton) rootView.findViewById(R.id.chart_mytb_month);
        mytbYear = (MyTabButton) rootView.findViewById(R.id.chart_mytb_year);
        mytbSeach = (MyTabButton) rootView.findViewById(R.id.chart_mytb_search);
        pie_chart = (MyPieChart) rootView.findViewById(R.id.chart2);
        checkbox_select_char = (ImageView) rootView.findViewById(R.id.checkbox_select_char);
        checkbox_select_char.setSelected(true);//默认折线图
        mytbWeek.setOnClickListener(new MyTabClick());
        mytbMonth.setOnClickListener(new MyTabClick());
        mytbYear.setOnClickListener(new MyTabClick());
        mytbSeach.setOnClickListener(new MyTabClick());
        imageSort = (ImageView) rootView.findViewById(R.id.chart_img_sort);
        // The sort button starts hidden; the handler below still keeps isSort and its icon in step
        // when it is clicked.
        imageSort.setVisibility(View.GONE);
        imageSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flip happens before sorting: the first click turns isSort from true to false
                // and sorts by amount.
                isSort = !isSort;
                // Sets the standard java.util.Arrays property that requests the legacy merge sort;
                // the same setting is repeated before every sort in this class.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                if (isSort) {
                    Collections.sort(rankItemList, new ComparatorDate());
                } else {
                    Collections.sort(rankItemList, new ComparatorMoney());
                }
                adapter.notifyDataSetChanged();
                changeSort();
            }
        });
        popupWindow = new MyPopupWindow(rootView.getContext());
        lineChart = (LineChartView) rootView.findViewById(R.id.chart_lines);
        lineChart.setZoomEnabled(false);
        // Shows the bills behind a tapped point. The point's X value is the slot index that
        // getData or searchDate used as the topAccount key. For example, tapping Wednesday's point
        // in week mode (x = 2) lists topAccount.get(2). A tap reported with a negative y or no
        // point closes the popup.
        lineChart.setOnChartTouchListener(new AbstractChartRenderer.TouchListener() {
            @Override
            public void onTouche(float[] point, PointValue pointValue) {
                if (point[1] < 0 || pointValue == null) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.update();
                    popupWindow.setXPoint((int) point[0]);
                    popupWindow.setData(topAccount.get((int) pointValue.getX()));
                    popupWindow.showAsDropDown(lineChart);
                }
            }
        });

        // maxLabelChars starts at 0 and setChartStyle raises it to 2. The Y axis draws grid lines,
        // but its text is transparent, so amounts appear only in the popup.
        axisX.setTextColor(getResources().getColor(R.color.myfont_black1));
        axisX.setHasLines(true);
        axisX.setMaxLabelChars(0);
        axisY.setHasLines(true);
        axisY.setTextColor(Color.TRANSPARENT);

        // Clearing first keeps a single selection listener. While isLoadTabOK is false, adding the
        // first tab to an empty TabLayout selects it without running a load.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (isLoadTabOK) {
                    getData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Adapter over the shared rankItemList; this fragment receives item clicks for logging.
        adapter = new RecyclerRankingAdapter(rootView.getContext(), rankItemList);
        adapter.setOnItemClickListener(this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // Loads the first view using the current dateType, which is DATE_WEEK unless it was set
        // earlier.
        changeDate();
    }

    /**
     * Switches between the line and pie views. changeChart records the choice so later redraws
     * keep it, and the selected state of the checkbox image mirrors it.
     */
    private void setListener() {
        checkbox_select_char.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  折线图与饼图切换
                Tools.playSound(R.raw.click);
                if (!changeChart) {
                    changeChart = true;
                    checkbox_select_char.setSelected(true);
                    lineChart.setVisibility(View.VISIBLE);
                    linearl_piechart.setVisibility(View.GONE);
                    addAction("ChartLineChartChange");
                } else {
                    changeChart = false;
                    checkbox_select_char.setSelected(false);
                    lineChart.setVisibility(View.GONE);
                    linearl_piechart.setVisibility(View.VISIBLE);
                    addAction("ChartPieChartChange");
                }

            }
        });
    }

    /**
     * Applies the shared pie styling, then the expense or income center label.
     */
    private void pieChartSet() {
        MyChartBaseSet chartBaseSet = MyChartBaseSet.getInstance(pie_chart, rootView.getContext(), 1);
        chartBaseSet.initMyChartBaseSet();
        pieChartCenterText();

    }

    /**
     * setPieChartData replaces this label with a no-data label when there are no slices, and calls
     * this method again once data exists.
     */
    private void pieChartCenterText() {
        if (payOrIn == 0) {
            pie_chart.setCenterText("支出");
        } else {
            pie_chart.setCenterText("收入");
        }
    }

    /**
     * Records the custom-search action locally and through Tools.sendLog.
     */
    public void sendLogSearch() {
        addAction("ChartSearch");
        Tools.sendLog(getActivity(), "ChartPage", "ChartSearch", "");
    }


    /**
     * Ranking item clicks are only logged, and the log is uploaded right away.
     */
    @Override
    public void onItemClick() {
        addAction("ChartBillRankingClick");
        logUtils.uploadLog();
    }

    /**
     * Icon tracks isSort so that it shows which order the list is in.
     */
    void changeSort() {
        if (isSort) {
            imageSort.setImageResource(R.mipmap.triangle_black1);
        } else {
            imageSort.setImageResource(R.mipmap.triangle_black);
        }
    }

    /**
     * Unchecks all four period buttons, then checks the one matching index; a value outside 1-4
     * leaves none checked.
     */
    void changeTabButton(int index) {
        mytbWeek.setChecked(false);
        mytbMonth.setChecked(false);
        mytbYear.setChecked(false);
        mytbSeach.setChecked(false);
        if (index == DATE_WEEK) {
            mytbWeek.setChecked(true);
        } else if (index == DATE_MONTH) {
            mytbMonth.setChecked(true);
        } else if (index == DATE_YEAR) {
            mytbYear.setChecked(true);
        } else if (index == DATE_SEARCH) {
            mytbSeach.setChecked(true);
        }
    }

    /**
     * Handles the range from the date picker: the "DateStart" and "DateEnd" extras each hold
     * {year, month, day}. Ranges of 31 days or fewer go through changeDate(DATE_SEARCH), with one
     * point per day. Longer ranges are built here with one point per month, and averages are per
     * month.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void searchDate(Intent data) {
        tabLayout.removeAllTabs();
        pieListPayInCom.clear();
        pieListPayInComData.clear();
        // Cleared together so no tab's leftovers reach the popup, pie or ranking, even on the
        // short path that reloads through getData.
        previousAverage.clear();
        rankItemList.clear();
        topAccount.clear();
        dateStart = data.getIntArrayExtra("DateStart");
        dateEnd = data.getIntArrayExtra("DateEnd");
        Calendar startTime = Calendar.getInstance();
        startTime.set(dateStart[0], dateStart[1] - 1, dateStart[2], 0, 0, 0);
        Calendar endTime = Calendar.getInstance();
        endTime.set(dateEnd[0], dateEnd[1] - 1, dateEnd[2], 0, 0, 0);
        int[] date = {dateStart[0], dateStart[1], dateStart[2], dateEnd[0], dateEnd[1], dateEnd[2]};
        // Whole days between the two midnights: the millisecond gap is divided by 86,400,000 and
        // rounded, which absorbs a one-hour daylight-saving shift. A gap of exactly 31 days still
        // takes the daily path.
        int dayCount = Math.round((endTime.getTimeInMillis() - startTime.getTimeInMillis()) / (24 * 60 * 60 * 1000F));
        if (dayCount <= 31) {
            changeDate(DATE_SEARCH);
        } else {
            Map<String, Double> dataMap = new ArrayMap<>();//<分类，交易总额>
            double maxTotal = 0;
            double allTotal = 0;
            double allPayIn = 0;
            List<AccountDetailData> addList = new ArrayList<>();
            String start = String.format("%04d-%02d-%02d", dateStart[0], dateStart[1], dateStart[2]);
            String end = String.format("%04d-%02d-%02d", dateEnd[0], dateEnd[1], dateEnd[2]);
            // Keeps the single tab added next from running getData, whose daily slots would not
            // fit a range this long.
            isLoadTabOK = false;
            tabLayout.addTab(tabLayout.newTab().setText(new StringBuilder().append(start).append("~").append(end).toString()));
            Cursor cursor = dbUtils.getBillsWithBetween(payOrIn, dateStart, dateEnd, cateType);
            List<AxisValue> mAxisXValues = new ArrayList<>();
            List<PointValue> pointValues = new ArrayList<>();
            List<String> completeTime = new ArrayList<>();
            int index = -1;

            List<AccountDetailData> accountList = new ArrayList<>();
            // One X slot per month from the start month to the end month. For example, month 11 of
            // one year through month 2 of the next gives slots 0-3, labelled 11, 12, 1 and 2. The
            // completeTime keys join the year and the unpadded month.
            for (int i = dateStart[0]; i <= dateEnd[0]; i++) {
                if (i == dateStart[0]) {
                    for (int j = dateStart[1]; j <= (i == dateEnd[0] ? dateEnd[1] : 12); j++) {
                        index++;
                        mAxisXValues.add(new AxisValue(index).setLabel(j + "月"));
                        completeTime.add("" + i + j);
                    }
                } else if (i == dateEnd[0]) {
                    for (int j = 1; j <= dateEnd[1]; j++) {
                        index++;
                        mAxisXValues.add(new AxisValue(index).setLabel(j + "月"));
                        completeTime.add("" + i + j);
                    }
                } else {
                    for (int j = 1; j <= 12; j++) {
                        index++;
                        mAxisXValues.add(new AxisValue(index).setLabel(j + "月"));
                        completeTime.add("" + i + j);
                    }
                }
            }
            // Reads each bill; rows whose category is not in Constants.CategoryDatas are skipped,
            // so they count toward neither totals nor charts.
            while (cursor != null && cursor.moveToNext()) {
                String dateStr = cursor.getString(cursor.getColumnIndex("selectDate"));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(Tools.strToDate(dateStr));
                double money = 0;
                try {
                    money = cursor.getDouble(cursor.getColumnIndex("money"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String remark = cursor.getString(cursor.getColumnIndex("remark"));
                if (Constants.CategoryDatas.containsKey(type)) {
                    allPayIn += money;//总金额
                    try {
                        //累计各分类金额用于饼图
                        if (pieListPayInCom.containsKey(type)) {
                            pieListPayInCom.put(type, (pieListPayInCom.get(type) + money));
                        } else {
                            pieListPayInCom.put(type, money);
                        }
                        if (pieListPayInComData.containsKey(type)) {
                            pieListPayInComData.put(type, (pieListPayInComData.get(type) + money));
                        } else {
                            pieListPayInComData.put(type, money);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    allTotal += money;//总金额
                    AccountDetailData add = new AccountDetailData();
                    add.setType(type);
                    add.setMoney(money);
                    add.setRemark(remark);
                    add.setDate(new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)});
                    accountList.add(add);
                    // In per-category mode each bill becomes its own ranking row, and maxTotal is
                    // the largest single bill. Otherwise amounts are summed per category, and
                    // maxTotal is the largest category sum so far.
                    if (isClassfiy) {
                        addList.add(add);
                        if (maxTotal < money) {
                            maxTotal = money;
                        }
                    } else {
                        if (dataMap.containsKey(type)) {
                            dataMap.put(type, dataMap.get(type) + money);
                        } else {
                            dataMap.put(type, money);
                        }
                        if (maxTotal < dataMap.get(type)) {
                            maxTotal = dataMap.get(type);
                        }
                    }
                }
            }
            cursor.close();
            // Matches each bill's year and month key to a slot. The slot's bills go to topAccount
            // for the popup and their sum becomes the point. Empty months still get a point at 0,
            // unlike getData, which marks empty slots as having no value.
            for (int i = 0; i < completeTime.size(); i++) {
                List<AccountDetailData> monthAccountList = new ArrayList<>();
                double monthMoney = 0;
                for (AccountDetailData accoutData : accountList) {
                    if (completeTime.get(i).equals("" + accoutData.getDate()[0] + accoutData.getDate()[1])) {
                        monthAccountList.add(accoutData);
                        monthMoney += accoutData.getMoney();
                    }
                }
                List<AccountDetailData> temp = monthAccountList;
                topAccount.put(i, temp);
                pointValues.add(new PointValue(i, (float) monthMoney));
            }
            axisX.setValues(mAxisXValues);
            setChartData(pointValues);
            // Per-month average over every month in the range. For example, 400 over four months
            // shows 100 with the per-month label chosen by the mode value 5.
            double average = allTotal / completeTime.size();
            setTotalText(5, allTotal, average);
            getPieChartData(pieListPayInComData, allPayIn);
            // Percent is the share of the whole total and widthPercent is the share of the largest
            // entry. For example, categories of 60 and 40 give percents 0.6 and 0.4 and widths 1.0
            // and about 0.67.
            if (isClassfiy) {
                for (int i = 0; i < addList.size(); i++) {
                    AccountDetailData add = addList.get(i);
                    RankItem rankItem = new RankItem();
                    rankItem.setType(cateType);
                    rankItem.setTotal(add.getMoney());
                    rankItem.setPercent(add.getMoney() / allTotal);
                    rankItem.setWidthPercent(add.getMoney() / maxTotal);
                    rankItem.setRemark(add.getRemark());
                    int[] dateTemp = add.getDate();
                    rankItem.setDate(dateTemp);
                    rankItemList.add(rankItem);
                }
            } else {
                for (Map.Entry<String, Double> entry : dataMap.entrySet()) {
                    RankItem rankItem = new RankItem();
                    rankItem.setType(entry.getKey());
                    rankItem.setTotal(entry.getValue());
                    rankItem.setPercent(entry.getValue() / allTotal);
                    rankItem.setWidthPercent(entry.getValue() / maxTotal);
                    rankItemList.add(rankItem);
                    // Same overspend alert test as in getData; see the comment there.
                    if (tabLayout.getSelectedTabPosition() > 0 && tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString().startsWith("本") && dateType < 3 && previousAverage.containsKey(entry.getKey())) {
                        double previousMoney = 0;
                        try {
                            previousMoney = previousAverage.get(entry.getKey());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            if (previousMoney > 0 && (entry.getValue() / previousMoney) > 2 && getTrend(entry.getKey(), dateType, System.currentTimeMillis())) {
                                rankItem.setAlert(true);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            // Largest amount first, then a fresh adapter gets the list plus the mode and the
            // six-value range for its item handling.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(rankItemList, new ComparatorMoney());
            adapter = new RecyclerRankingAdapter(rootView.getContext(), rankItemList);
            adapter.setOnItemClickListener(this);
            adapter.setParamData(dateType, date);
            adapter.setData(isClassfiy);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
        }
        // Both branches end with only the custom range button checked.
        mytbWeek.setChecked(false);
        mytbMonth.setChecked(false);
        mytbYear.setChecked(false);
        mytbSeach.setChecked(true);
    }

    /**
     * 0 means expenses and anything else income. The ranking title and pie center follow the
     * value, and the current period mode reloads with the swoosh sound.
     */
    public void setPayOrIn(int payOrIn) {
        this.payOrIn = payOrIn;
        if (payOrIn == 0) {
            textRank.setText(getResources().getString(R.string.pay_rank));
        } else {
            textRank.setText(getResources().getString(R.string.incom_rank));
        }
        pieChartCenterText();
        changeDateWithSound();
        addAction("ChartTypeChange");
        Tools.sendLog(getActivity(), "ChartPage", "ChartTypeChange", "");
    }

    public void changeDate() {
        changeDate(dateType);
    }

    /**
     * Same reload as changeDate() with the swoosh sound played first.
     */
    public void changeDateWithSound() {
        Tools.playSound(R.raw.swoosh1);
        changeDate(dateType);

    }

    /**
     * Request code 101 is the date picker started by MyTabClick; only RESULT_OK applies the range,
     * so cancelling leaves the shown data as it was. Other request codes are passed to
     * MainActivity when that is the host.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                searchDate(data);
            }
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Rebuilds the period tabs for dateType. Before init has found tabLayout, only the pie maps
     * are cleared. Each tab's tag is {year, month, week}: week tabs use month 0, month tabs use
     * week 0, and year tabs use both 0. The data load happens later, through tab selection.
     */
    public void changeDate(int dateType) {
        pieListPayInCom.clear();
        pieListPayInComData.clear();
        isOpen = true;
        selectedTab = null;
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            rankItemList.clear();
            tabLayout.setVisibility(View.VISIBLE);
            this.dateType = dateType;
            setChartStyle();
            changeTabButton(this.dateType);
            // Turned off while tabs are added so that the automatic selection of the first tab
            // loads nothing.
            isLoadTabOK = false;
            if (this.dateType == DATE_SEARCH) {
                String start = String.format("%04d-%02d-%02d", dateStart[0], dateStart[1], dateStart[2]);
                String end = String.format("%04d-%02d-%02d", dateEnd[0], dateEnd[1], dateEnd[2]);
                // Here the flag goes on before addTab, so the automatic selection of this single
                // tab runs getData at once.
                isLoadTabOK = true;
                tabLayout.addTab(tabLayout.newTab().setText(start + "~" + end));
            } else {
                String[] dates;
                // Both branches read the earliest and latest bill dates for expenses or income.
                // When the page shows one category, the ranking title gets that category's name as
                // a prefix.
                if (isClassfiy) {
                    dates = dbUtils.getMinAndMaxDate(payOrIn);
                    String cateName = Constants.CategoryDatas.get(cateType).getName();
                    textRank.setText(cateName + getResources().getString(payOrIn == 0 ? R.string.pay_rank : R.string.incom_rank));
                } else {
                    if (isSelect) {
                        String cateName = Constants.CategoryDatas.get(cateType).getName();
                        textRank.setText(cateName + getResources().getString(payOrIn == 0 ? R.string.pay_rank : R.string.incom_rank));
                    }
                    dates = dbUtils.getMinAndMaxDate(payOrIn);
                }
                // No bills at all: the tab strip is hidden, and the chart, totals and pie are
                // reset to empty.
                if (dates == null || dates[0] == null || dates.length != 2) {
                    tabLayout.removeAllTabs();
                    tabLayout.setVisibility(View.GONE);
                    adapter.setData(isClassfiy);
                    adapter.notifyDataSetChanged();
                    setChartStyle();

                    setNullData();
                    setTotalText(this.dateType, 0, 0);
                    setPieChartData(pie_chart, 0);
                } else {
                    // Current year, month and ISO-style week (Monday first). These are compared
                    // with each tab to produce the current-period and previous-period titles.
                    Calendar ca = new GregorianCalendar();
                    int yearNow = ca.get(Calendar.YEAR);
                    int monthNow = ca.get(Calendar.MONTH) + 1;
                    ca.setFirstDayOfWeek(Calendar.MONDAY);
                    int weekNow = ca.get(Calendar.WEEK_OF_YEAR);
                    ca.setTime(Tools.strToDate(dates[0]));
                    int yearStart = ca.get(Calendar.YEAR);
                    int monthStart = ca.get(Calendar.MONTH) + 1;
                    int weekStart = Tools.getWeekOfYear(ca.getTime());
                    ca.setTime(Tools.strToDate(dates[1]));
                    int yearEnd = ca.get(Calendar.YEAR);
                    int monthEnd = ca.get(Calendar.MONTH) + 1;
                    int weekEnd;
                    // A late-December bill whose week is already counted as week 1 of the next
                    // year gets week 53, so the loop still reaches it.
                    if (monthEnd == 12 && ca.get(Calendar.WEEK_OF_YEAR) == 1) {
                        weekEnd = 53;
                    } else {
                        weekEnd = ca.get(Calendar.WEEK_OF_YEAR);
                    }
                    for (int y = yearStart; y <= yearEnd; y++) {
                        TabLayout.Tab tab;
                        String title;
                        if (this.dateType == DATE_WEEK) {
                            // Years before the last one run to their last week; the last year
                            // stops at the week of the latest bill.
                            int maxWeek = Tools.getMaxWeekNumOfYear(y);
                            if (y == yearEnd) {
                                maxWeek = weekEnd;
                            }
                            // Week 0 means the earliest bill falls in a week counted with the
                            // previous year. That week gets one tab labelled with the previous
                            // year's last week number and tagged week 0, which getData queries as
                            // such.
                            if (weekStart == 0) {
                                tab = tabLayout.newTab();
                                int[] dateTag = {y, 0, weekStart};
                                title = Tools.getMaxWeekNumOfYear(y - 1) + "周";
                                tabLayout.addTab(tab.setText(title).setTag(dateTag));
                                weekStart = 1;
                            }
                            for (int w = weekStart; w <= maxWeek; w++) {
                                tab = tabLayout.newTab();
                                title = w + "周";
                                // The current week is titled "本周" and the week before "上周".
                                // Without isSelect the current week becomes the default selection.
                                // A pickDate match is checked afterwards, so it wins on that same
                                // tab.
                                isWeekNow = 0;
                                if (y == yearNow) {
                                    if (w == weekNow) {
                                        title = "本周";
                                        isWeekNow = 1;
                                        if (!isSelect) {
                                            selectedTab = tab;
                                        }
                                    } else if (w == weekNow - 1) {
                                        title = "上周";
                                        isWeekNow = 0;
                                    }
                                }
                                if (pickDate != null && pickDate[0] == y && pickDate[2] == w) {
                                    selectedTab = tab;
                                }
                                int[] dateTag = new int[]{y, 0, w};
                                // Tabs from other years get a "year-" prefix so that equal week
                                // numbers stay apart.
                                if (y != yearNow) {
                                    title = y + "-" + title;
                                }
                                tabLayout.addTab(tab.setText(title).setTag(dateTag));
                            }
                            // Only the first year starts at the earliest bill's week; every later
                            // year starts at week 1.
                            weekStart = 1;
                            // Logged once per year in the loop, through ClassifyChart in
                            // per-category mode and through addAction otherwise.
                            if (isClassfiy) {
                                ClassifyChart.action(0);
                            } else {
                                addAction("ChartWeekChange");
                            }
                        } else if (this.dateType == DATE_MONTH) {
                            // maxMonth is an exclusive bound. For example, bills from month 10 of
                            // one year to month 2 of the next give tabs 10, 11, 12, 1 and 2, and
                            // monthStart resets to 1 after the first year.
                            int maxMonth = 13;
                            if (y == yearEnd) {
                                maxMonth = monthEnd + 1;
                            }
                            for (int m = monthStart; m < maxMonth; m++) {
                                tab = tabLayout.newTab();
                                title = m + "月";
                                isMouthNow = 0;    //不是本月时为 0
                                if (y == yearNow) {
                                    if (m == monthNow) {
                                        title = "本月";
                                        isMouthNow = 1;   //是本月时为 1
                                        if (!isSelect) {
                                            selectedTab = tab;
                                        }
                                    } else if (m == monthNow - 1) {
                                        title = "上月";
                                        isMouthNow = 0;
                                    }
                                }
                                if (pickDate != null && pickDate[0] == y && pickDate[1] == m) {
                                    selectedTab = tab;
                                }
                                int[] dateTag = new int[]{y, m, 0};
                                if (y != yearNow) {
                                    title = y + "-" + title;
                                }
                                tabLayout.addTab(tab.setText(title).setTag(dateTag));
                            }
                            monthStart = 1;
                            if (isClassfiy) {
                                ClassifyChart.action(1);
                            } else {
                                addAction("ChartMonthChange");
                            }
                        } else if (this.dateType == DATE_YEAR) {
                            // One tab per year, titled "今年" or "去年" for the current and previous
                            // year; pickDate only has to match the year.
                            tab = tabLayout.newTab();
                            title = "" + y;
                            isYearNow = 0;    //不是今年时为 0
                            if (yearNow == y) {
                                title = "今年";
                                isYearNow = 1;   //是今年时为 1
                                if (!isSelect) {
                                    selectedTab = tab;
                                }
                            } else if (y == yearNow - 1) {
                                title = "去年";
                                isYearNow = 0;
                            }
                            if (pickDate != null && pickDate[0] == y) {
                                selectedTab = tab;
                            }
                            int[] dateTag = new int[]{y, 0, 0};
                            tabLayout.addTab(tab.setText(title).setTag(dateTag));
                            if (isClassfiy) {
                                ClassifyChart.action(2);
                            } else {
                                addAction("ChartYearChange");
                            }
                        }
                    }
                    // After a 50 ms delay on the current thread's Looper, selects the chosen tab,
                    // defaulting to the last one (the latest period). Selecting a different tab
                    // fires the listener, which calls getData. If the target is already selected,
                    // for example because it was the first tab added, selecting it would not fire
                    // the listener, so getData is called directly.
                    isLoadTabOK = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tabLayout.getTabCount() == 0) {
                                setNullData();
                                return;
                            }
                            if (selectedTab == null && tabLayout.getTabCount() > 0) {
                                selectedTab = tabLayout.getTabAt(tabLayout.getTabCount() - 1);
                            }
                            if (selectedTab.getPosition() != tabLayout.getSelectedTabPosition()) {
                                if (selectedTab != null) {
                                    try {
                                        selectedTab.select();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } else {
                                getData();
                            }
                        }
                    }, 50);
                }
            }
        }
    }

    /**
     * Per-category average per recorded day in the previous week or month. getData fills it and
     * uses it to flag categories that have jumped.
     */
    Map<String, Double> previousAverage = new TreeMap<>();
    boolean isLoadTabOK = false;

    /**
     * Loads the selected tab, or the custom range when dateType is DATE_SEARCH. It resets the
     * shared result fields, then reads the previous period for the trend test and the current
     * period for the charts. It places each bill in an X slot, builds the ranking, draws the line
     * chart, computes the average and refreshes the pie. The same slot index keys topAccount and
     * the line points.
     */
    void getData() {
        pieListPayInCom.clear();
        pieListPayInComData.clear();
        previousAverage.clear();
        rankItemList.clear();
        topAccount.clear();
        Cursor cursor = null;
        Cursor cursorPrevious = null;
        int month, year, week;
        Calendar startTime = null;
        int[] date;
        if (dateType == DATE_SEARCH) {
            startTime = Calendar.getInstance();
            startTime.set(dateStart[0], dateStart[1] - 1, dateStart[2], 0, 0, 0);
            date = new int[]{dateStart[0], dateStart[1], dateStart[2], dateEnd[0], dateEnd[1], dateEnd[2]};
            cursor = dbUtils.getBillsWithBetween(payOrIn, dateStart, dateEnd, cateType);
        } else {
            // Tag set in changeDate: {year, month, week}. Month 0 on week and year tabs becomes 12
            // below.
            date = (int[]) tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag();
            year = date[0];
            month = date[1];
            if (month == 0) {
                month = 12;
            }
            week = date[2];
            tabSelectMouthNum = Calendar.getInstance();
            // Calendar months are zero-based, so month m with day 0 lands on the last day of month
            // m. For example, tag month 2 in a non-leap year goes to day 0 of March, which is 28
            // February, and DAY_OF_MONTH is 28. In week mode the week number is used as the day
            // instead.
            tabSelectMouthNum.set(year, month, week);   //获取本月中天数
            if (dateType == DATE_WEEK) {
                cursor = dbUtils.getBillsWithWeek(payOrIn, year, week, cateType);
                // The previous week is week - 1; for a week 0 tab it is week 52 of the prior year.
                if (week > 0) {
                    cursorPrevious = dbUtils.getBillsWithWeek(payOrIn, year, week - 1, cateType);
                } else {
                    cursorPrevious = dbUtils.getBillsWithWeek(payOrIn, year - 1, 52, cateType);
                }
            } else if (dateType == DATE_MONTH) {
                cursor = dbUtils.getBillsWithMonth(payOrIn, year, month, cateType);
                // January's previous month is December of the prior year. Year and custom modes
                // read no previous period, so previousAverage stays empty for them.
                if (month == 1) {
                    cursorPrevious = dbUtils.getBillsWithMonth(payOrIn, year - 1, 12, cateType);
                } else {
                    cursorPrevious = dbUtils.getBillsWithMonth(payOrIn, year, month - 1, cateType);
                }
            } else if (dateType == DATE_YEAR) {
                cursor = dbUtils.getBillsWithYear(payOrIn, year, cateType);
            }
        }

        Map<String, Double> dataMap = new ArrayMap<>();//分类，交易总额
        SparseArray<Double> lineChartData = new SparseArray<>();//天，交易总额
        List<AccountDetailData> addList = new ArrayList<>();

        double maxTotal = 0;
        double allTotal = 0;

        double allPayIn = 0;

        // Previous period as category, then selectDate string, then the sum for that day.
        Map<String, Map<String, Double>> dataPrevious = new TreeMap<>();
        double averageBill;
        if (dateType < DATE_YEAR) {
            while (cursorPrevious != null && cursorPrevious.moveToNext()) {
                String dateStr = cursorPrevious.getString(cursor.getColumnIndex("selectDate"));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(Tools.strToDate(dateStr));
                double money = 0;
                try {
                    money = cursorPrevious.getDouble(cursor.getColumnIndex("money"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String type = cursorPrevious.getString(cursor.getColumnIndex("type"));
                if (dataPrevious.containsKey(type)) {
                    pieListPayInCom.put(type, money);
                }
                Map<String, Double> temp = new TreeMap<>();
                if (dataPrevious.containsKey(type)) {
                    temp = dataPrevious.get(type);
                }
                if (temp.containsKey(dateStr)) {
                    money += temp.get(dateStr);
                }
                temp.put(dateStr, money);
                dataPrevious.put(type, temp);
            }
            cursorPrevious.close();

            // Averages over distinct days, not calendar days. For example, 30 on one day and 10 on
            // another gives an average of 20.
            for (Map.Entry<String, Map<String, Double>> entry : dataPrevious.entrySet()) {
                double total = 0;
                for (double money : entry.getValue().values()) {
                    total += money;
                }
                previousAverage.put(entry.getKey(), total / entry.getValue().size());
            }
        }

        int count = 0;
        while (cursor != null && cursor.moveToNext()) {
            String dateStr = cursor.getString(cursor.getColumnIndex("selectDate"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(Tools.strToDate(dateStr));
            double money = 0;
            try {
                money = cursor.getDouble(cursor.getColumnIndex("money"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String remark = cursor.getString(cursor.getColumnIndex("remark"));
            // Only categories known to Constants.CategoryDatas count; other rows are skipped
            // without trace.
            if (Constants.CategoryDatas.containsKey(type)) {
                allPayIn += money;//总金额
                try {
                    //累计各分类金额用于饼图
                    if (pieListPayInCom.containsKey(type)) {
                        pieListPayInCom.put(type, (pieListPayInCom.get(type) + money));
                    } else {
                        pieListPayInCom.put(type, money);
                    }
                    if (pieListPayInComData.containsKey(type)) {
                        pieListPayInComData.put(type, (pieListPayInComData.get(type) + money));
                    } else {
                        pieListPayInComData.put(type, money);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                count++;
                allTotal += money;
                AccountDetailData add = new AccountDetailData();
                add.setType(type);
                add.setMoney(money);
                add.setRemark(remark);
                add.setDate(new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)});
                // Per-category mode ranks single bills and compares each with the largest bill.
                // Otherwise amounts are summed per category, and maxTotal follows the largest sum.
                if (isClassfiy) {
                    addList.add(add);
                    if (maxTotal < money) {
                        maxTotal = money;
                    }
                } else {
                    if (dataMap.containsKey(type)) {
                        dataMap.put(type, dataMap.get(type) + money);//dataMap将某一类别共有多少钱累加
                    } else {
                        dataMap.put(type, money);//首次记录该类别
                    }
                    if (maxTotal < dataMap.get(type)) {
                        maxTotal = dataMap.get(type);//获取消费的最大分类并赋值给maxTotal
                    }
                }
                // X slot for the bill. Week mode maps Monday (2) to 0 and Saturday (7) to 5, and
                // Sunday (1) to 6, matching the Monday-first labels. Month mode uses day - 1, year
                // mode the zero-based month, and custom mode the rounded days since the start
                // date.
                int num = 0;
                if (dateType == DATE_WEEK) {
                    num = calendar.get(Calendar.DAY_OF_WEEK);
                    if (num == 1)
                        num = 6;
                    else
                        num -= 2;
                } else if (dateType == DATE_MONTH) {
                    num = calendar.get(Calendar.DAY_OF_MONTH) - 1;
                } else if (dateType == DATE_YEAR) {
                    num = calendar.get(Calendar.MONTH);
                } else if (dateType == DATE_SEARCH) {
                    num = Math.round((calendar.getTimeInMillis() - startTime.getTimeInMillis()) / (24 * 60 * 60 * 1000F));
                }
                // topAccount lists the bills per slot for the tap popup, and lineChartData sums
                // them for the point height.
                if (topAccount.indexOfKey(num) > -1) {
                    List<AccountDetailData> temp = topAccount.get(num);
                    temp.add(add);
                } else {
                    List<AccountDetailData> temp = new ArrayList<>();
                    temp.add(add);
                    topAccount.put(num, temp);
                }

                if (lineChartData.indexOfKey(num) > -1) {
                    lineChartData.put(num, lineChartData.get(num) + money);
                } else {
                    lineChartData.put(num, money);
                }
            }
        }
        cursor.close();
        if (isClassfiy) {
            // One ranking row per bill, carrying its remark and date, always under the filtered
            // category.
            for (int i = 0; i < addList.size(); i++) {
                AccountDetailData add = addList.get(i);
                RankItem rankItem = new RankItem();
                rankItem.setType(cateType);
                rankItem.setTotal(add.getMoney());
                rankItem.setPercent(add.getMoney() / allTotal);
                rankItem.setWidthPercent(add.getMoney() / maxTotal);
                rankItem.setRemark(add.getRemark());
                int[] dateTemp = add.getDate();
                rankItem.setDate(dateTemp);
                rankItemList.add(rankItem);

            }
        } else {
            for (Map.Entry<String, Double> entry : dataMap.entrySet()) {
                RankItem rankItem = new RankItem();
                rankItem.setType(entry.getKey());
                rankItem.setTotal(entry.getValue());
                rankItem.setPercent(entry.getValue() / allTotal);
                rankItem.setWidthPercent(entry.getValue() / maxTotal);
                rankItemList.add(rankItem);

                // Overspend alert for a category. It applies only in week or month mode when the
                // selected tab is not the first one and its title starts with "本", the prefix of
                // both current-period titles. The category must also have a previous average. For
                // example, 90 now against a previous average of 30 is a ratio of 3, which is above
                // 2, so getTrend decides whether to show it.
                if (tabLayout.getSelectedTabPosition() > 0 && tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getText().toString().startsWith("本") && dateType < DATE_YEAR && previousAverage.containsKey(entry.getKey())) {
                    double previousMoney = 0;
                    try {
                        previousMoney = previousAverage.get(entry.getKey());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        if (previousMoney > 0 && (entry.getValue() / previousMoney) > 2 && getTrend(entry.getKey(), dateType, System.currentTimeMillis())) {
                            rankItem.setAlert(true);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // Largest total first. The adapter is the one from init, so notifying it is enough;
        // setParamData gets the tab tag or the six-value range.
        Collections.sort(rankItemList, new ComparatorMoney());
        recyclerView.setFocusable(false);

        adapter.setData(isClassfiy);
        adapter.setParamData(dateType, date);
        adapter.notifyDataSetChanged();
        List<PointValue> pointValues = new ArrayList<>();
        // One point per day from the start date to the end date, with the same index counting as
        // slot num above, so points line up with their bills. Days without bills get a point
        // flagged as having no value.
        if (dateType == DATE_SEARCH) {
            int index = 0;
            List<AxisValue> axisXValues = new ArrayList<>();
            for (int x = dateStart[0]; x <= dateEnd[0]; x++) {
                int startMonth = 1;
                int endMonth = 12;
                if (x == dateStart[0]) {
                    startMonth = dateStart[1];
                }
                if (x >= dateEnd[0]) {
                    endMonth = dateEnd[1];
                }
                for (int y = startMonth; y <= endMonth; y++) {

                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, x);
                    calendar.set(Calendar.MONTH, y - 1);
                    int startDay = 1;
                    int endDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    if (x == dateStart[0] && y == dateStart[1]) {
                        startDay = dateStart[2];
                    }
                    if (x >= dateEnd[0] && y == dateEnd[1]) {
                        endDay = dateEnd[2];
                    }
                    for (int z = startDay; z <= endDay; z++) {
                        if (lineChartData.indexOfKey(index) > -1) {
                            pointValues.add(new PointValue(index, lineChartData.get(index).floatValue()));
                        } else {
                            PointValue pointValue = new PointValue(index, 0);
                            pointValue.setHasValue(false);
                            pointValues.add(pointValue);
                        }
                        axisXValues.add(new AxisValue(index).setLabel("" + z));
                        index++;
                    }
                }
            }
            axisX.setValues(axisXValues);
        } else {
            // Fixed slot count from getXNumber: 7 for a week, the month's length, or 12 for a
            // year. For example, month 2 of a non-leap year gives points 0-27.
            year = date[0];
            month = date[1];
            int num = getXNumber(year, month);
            monthDayNum = num;//保存一个月的天数
            for (int x = 0; x < num; x++) {
                if (lineChartData.indexOfKey(x) > -1) {
                    pointValues.add(new PointValue(x, lineChartData.get(x).floatValue()));
                } else {
                    PointValue pointValue = new PointValue(x, 0);
                    pointValue.setHasValue(false);
                    pointValues.add(pointValue);
                }

            }
        }
        // Axis labels are rebuilt before the data is attached, because setChartData hands axisX to
        // the new chart data.
        setChartStyle();
        setChartData(pointValues);


        // The running week is averaged over days elapsed, but only when the last tab is selected
        // and the last tab built was the current week. Monday (2) divides by 1, Wednesday (4) by
        // 3, and Sunday (1) by 7; any other week divides by 7.
        if (dateType == DATE_WEEK) {//本周或者是上一周
            if (tabLayout.getTabCount() == tabLayout.getSelectedTabPosition() + 1) {
                if (isWeekNow == 1) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeZone(TimeZone.getDefault());
                    int mWay = c.get(Calendar.DAY_OF_WEEK);   //获取到此时的星期
                    if (mWay == 1) {
                        averageBill = allTotal / 7;
                    } else {
                        averageBill = allTotal / (mWay - 1);   //按本周已过天数计算平均值
                    }
                } else {
                    averageBill = allTotal / 7;
                }
            } else {
                averageBill = allTotal / 7;
            }
        } else if (dateType == DATE_MONTH) {  //为按月统计时候
            // The current month divides by today's day of month. Any other month divides by its
            // own length from tabSelectMouthNum, with 30 when that is unset. For example, 300 in a
            // past 30-day month shows 10.
            if (tabLayout.getTabCount() == tabLayout.getSelectedTabPosition() + 1) {
                if (isMouthNow == 1) {  //如果为本月
                    Calendar c = Calendar.getInstance();
                    c.setTimeZone(TimeZone.getDefault());
                    int mWay = c.get(Calendar.DAY_OF_MONTH);   //获取到此时天数
                    averageBill = allTotal / mWay;
                } else {   //不为本月
                    if (tabSelectMouthNum != null) {
                        int dayNum = tabSelectMouthNum.get(Calendar.DAY_OF_MONTH);
                        averageBill = allTotal / dayNum;
                    } else {
                        averageBill = allTotal / 30;
                    }
                }
            } else {   //不为本月
                if (tabSelectMouthNum != null) {
                    int dayNum = tabSelectMouthNum.get(Calendar.DAY_OF_MONTH);
                    averageBill = allTotal / dayNum;
                } else {
                    averageBill = allTotal / 30;
                }

            }
        } else if (dateType == DATE_YEAR) {   //为按年统计时候
            // The current year divides by the months elapsed including this one, and any other
            // year by 12.
            if (tabLayout.getTabCount() == tabLayout.getSelectedTabPosition() + 1) {
                if (isYearNow == 1) {  //如果为本年
                    Calendar c = Calendar.getInstance();
                    c.setTimeZone(TimeZone.getDefault());
                    int mWay = c.get(Calendar.MONTH) + 1;   //获取到此时月份
                    averageBill = allTotal / mWay;
                } else {   //不为本年
                    averageBill = allTotal / 12;
                }
            } else {
                averageBill = allTotal / 12;
            }
        } else {    //其他时候 ，未知状态
            // Custom ranges of 31 days or fewer get no average; setTotalText gives mode 4 no
            // average label either.
            averageBill = 0;
        }
        // An empty period always shows 0, whichever divisor was chosen above.
        if (allTotal == 0) {
            averageBill = 0;
        }
        setTotalText(dateType, allTotal, averageBill);
        getPieChartData(pieListPayInComData, allPayIn);


    }

    //饼图
    void getPieChartData(Map<String, Double> payPieList, double allPayIn) {
        //统计饼图数据
        datasPay.clear();

        // Turns category sums into named slices, sorts them largest first and keeps at most eight.
        // Each slice's percent is still taken against the full total, so when more than eight
        // categories exist the shown slices add up to less than 100%.
        for (Map.Entry<String, Double> data : payPieList.entrySet()) {
            PieData pd = new PieData();
            CategoryData cd = Constants.CategoryDatas.get(data.getKey());
            pd.setCateName(cd.getName());
            pd.setValue(data.getValue().floatValue());
            datasPay.add(pd);
        }
        Comparator<PieData> comparator = new Comparator<PieData>() {
            public int compare(PieData s1, PieData s2) {
                return Double.compare(s2.getValue(), s1.getValue());
            }
        };
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        Collections.sort(datasPay, comparator);
        if (datasPay.size() >= 8) {
            datasPay = datasPay.subList(0, 8);
        }
        //设置饼状图
        setPieChartData(pie_chart, allPayIn);
    }

    /**
     * With no data, draws one full gray placeholder slice and a no-data center label. Otherwise
     * each slice is its percent of the total. For example, 25 of 200 gives 12.5. Names of four or
     * more characters are cut to four when the slice is over 5%. The six colors repeat for slices
     * seven and eight.
     */
    private void setPieChartData(MyPieChart pie_chart, double all) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        PieDataSet dataSet;
        if (pieListPayInCom.size() == 0 || datasPay.size() == 0) {
            pie_chart.setCenterText("暂无\n数据");
            pie_chart.setCenterTextSize(17);
            PieEntry pieEntry = new PieEntry(1f, "ff");
            entries.add(pieEntry);
            dataSet = new PieDataSet(entries, "Election Results");
            dataSet.setSliceSpace(0f);//设置饼状Item之间的隔断
            dataSet.setSelectionShift(7f);//设置饼状Item被选中时变化的距离

            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(getResources().getColor(R.color.pick_placeholder));
            dataSet.setColors(colors);
        } else {
            pieChartCenterText();
            for (int i = 0; i < datasPay.size(); i++) {
                double per = datasPay.get(i).getValue() / all * 100;
                String cate = datasPay.get(i).getCateName();
                if (cate.length() >= 4 && per > 5) {
                    cate = cate.substring(0, 4);
                }
                PieEntry pieEntry = new PieEntry((float) per, cate);
                entries.add(pieEntry);
            }
            dataSet = new PieDataSet(entries, "Election Results");

            dataSet.setSliceSpace(0f);//设置饼状Item之间的隔断
            dataSet.setSelectionShift(7f);//设置饼状Item被选中时变化的距离
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(getResources().getColor(R.color.pie_1));
            colors.add(getResources().getColor(R.color.pie_2));
            colors.add(getResources().getColor(R.color.pie_3));
            colors.add(getResources().getColor(R.color.pie_4));
            colors.add(getResources().getColor(R.color.pie_5));
            colors.add(getResources().getColor(R.color.pie_6));
            dataSet.setColors(colors);
        }


        dataSet.setValueLinePart1OffsetPercentage(75f);//设置线长
        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setValueLinePart2Length(0.5f);

        dataSet.setHighlightEnabled(true);
        dataSet.setValueTextColor(getResources().getColor(R.color.pick_gray));
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        dataSet.setValueLineColor(Color.BLACK);
        com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(dataSet);

        // PercentFormatter shows each slice value with a percent sign; the entries already hold
        // percentages.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(12f);
        data.setHighlightEnabled(true);
        pie_chart.setData(data);
        // Clears any slice highlighted from the previous data.
        pie_chart.highlightValues(null);
        pie_chart.invalidate();
    }

    //设置合计与平均值
    @SuppressLint("SetTextI18n")
    void setTotalText(int dateType, double allTotal, double average) {
        // Sets the total line and, for week and month, a per-day average label; for year and mode
        // 5 it is a per-month label. Custom mode 4 gets no label before the amount. Amounts pass
        // through Tools.moneyWithComma with the unit string appended.
        String head;
        if (payOrIn == 0) {
            head = getResources().getString(R.string.all_pay);
        } else {
            head = getResources().getString(R.string.all_income);
        }
        String averageHead = "";
        if (dateType == DATE_WEEK || dateType == DATE_MONTH) {
            if (payOrIn == 0) {
                averageHead = "平均每天消费:";
            } else {
                averageHead = "平均每天收入:";
            }
        } else if (dateType == DATE_YEAR || dateType == 5) {
            if (payOrIn == 0) {
                averageHead = "平均每月消费:";
            } else {
                averageHead = "平均每月收入:";
            }
        }
        tv_totalMoney.setText(head + Tools.moneyWithComma(allTotal) + getResources().getString(R.string.unit));
        tv_averageMoney.setText(averageHead + Tools.moneyWithComma(average) + getResources().getString(R.string.unit));
    }


    /**
     * Number of X slots for week, month and year modes. Month mode with year 0 assumes 30 days,
     * which setNullData relies on; custom mode returns 0.
     */
    int getXNumber(int year, int month) {
        int num = 0;
        if (dateType == DATE_WEEK) {
            num = 7;
        } else if (dateType == DATE_MONTH) {
            if (year == 0) {
                num = 30;
            } else {
                num = Tools.getMaxDayByYearMonth(year, month);
            }
        } else if (dateType == DATE_YEAR) {
            num = 12;
        }
        return num;
    }

    /**
     * Builds the X-axis labels for the current mode: Monday to Sunday, day numbers for the
     * selected month, months 1-12, or one day number per date in the custom range. The custom
     * range is walked in the same order as getData, so label indexes match point indexes.
     */
    void setChartStyle() {
        List<AxisValue> mAxisXValues = new ArrayList<>();

        switch (dateType) {
            case DATE_WEEK:
                String[] weeks = new String[]{"星期", "一", "二", "三", "四", "五", "六", "日"};
                for (int i = 0; i < 7; i++) {
                    mAxisXValues.add(new AxisValue(i).setLabel(weeks[0] + weeks[i + 1]));
                }
                break;
            case DATE_MONTH:
                // Computes the length of the selected month (the current month when none was
                // selected yet) by stepping to the 1st, forward one month and back one day. The
                // axis labels 1..days come from this.
                Calendar cal = tabSelectMouthNum != null ? (Calendar) tabSelectMouthNum.clone() : Calendar.getInstance();
                cal.set(Calendar.DATE, 1);
                cal.add(Calendar.MONTH, 1);
                cal.add(Calendar.DATE, -1);
                int days = cal.get(Calendar.DAY_OF_MONTH);
                for (int i = 0; i < days; i++) {
                    mAxisXValues.add(new AxisValue(i).setLabel("" + (i + 1)));
                }
                break;
            case DATE_YEAR:
                for (int i = 0; i < 12; i++) {
                    mAxisXValues.add(new AxisValue(i).setLabel((i + 1) + "月"));
                }
                break;
            case DATE_SEARCH:
                int index = 0;
                for (int y = dateStart[0]; y <= dateEnd[0]; y++) {
                    int mStart, mEnd;
                    mStart = 1;
                    mEnd = 12;
                    if (y == dateStart[0]) {
                        mStart = dateStart[1];
                    }
                    if (y == dateEnd[0]) {
                        mEnd = dateEnd[1];
                    }
                    for (int m = mStart; m <= mEnd; m++) {
                        int dStart, dEnd;
                        dStart = 1;
                        dEnd = Tools.getMaxDayByYearMonth(y, m);
                        if (y == dateStart[0] && m == dateStart[1]) {
                            dStart = dateStart[2];
                        }
                        if (y == dateEnd[0] && m == dateEnd[1]) {
                            dEnd = dateEnd[2];
                        }
                        for (int d = dStart; d <= dEnd; d++) {
                            mAxisXValues.add(new AxisValue(index).setLabel("" + d));
                            index++;
                        }

                    }
                }
                break;
        }
        axisX.setValues(mAxisXValues);
        axisX.setMaxLabelChars(2);
    }

    /**
     * Draws one line with small circular points. Value labels are transparent and shown only for a
     * selected point, so amounts come from the popup. Visibility follows changeChart, so a reload
     * never overrides the user's chart choice.
     */
    void setChartData(List<PointValue> pointValues) {
        List<Line> lines = new ArrayList<>();
        Line line = new Line(pointValues).setColor(getResources().getColor(R.color.myfont_black1)).setStrokeWidth(0);
        line.setShape(ValueShape.CIRCLE);
        line.setFilled(false);
        line.setPointColor(getResources().getColor(R.color.colorPrimary));
        line.setPointRadius(2);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasPoints(true);
        lines.add(line);
        LineChartData data = new LineChartData();
        data.setValueLabelBackgroundAuto(false);
        data.setValueLabelBackgroundColor(Color.TRANSPARENT);
        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelsTextColor(Color.TRANSPARENT);
        data.setLines(lines);
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setAxisYRight(axisY);
        lineChart.setLineChartData(data);
        if (changeChart == false) {
            lineChart.setVisibility(View.GONE);
        } else {
            lineChart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws zero points across the mode's slot count; in custom mode getXNumber gives 0, so the
     * line is empty.
     */
    void setNullData() {
        int num = getXNumber(0, 0);
        monthDayNum = num;//保存一个月的天数
        List<PointValue> nullData = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            nullData.add(new PointValue(i, 0));
        }
        setChartData(nullData);

    }

    /**
     * Restores trendDatas from its JSON preference; a missing, blank or unparsable value leaves
     * the map as it was.
     */
    void loadTrend() {
        try {
            String data = sharedPreferences.getString("TrendData", "");
            if (data.trim().length() > 0) {
                trendDatas = new Gson().<TreeMap<String, Long[]>>fromJson(data, new TypeToken<TreeMap<String, Long[]>>() {
                }.getType());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Decides whether a category's overspend alert may show. It returns true when the category has
     * no record, or when the stored week or month timestamp is from an earlier year, week or
     * month; in that case the timestamp moves to date. It also returns true when the stored
     * timestamp falls on today's day of month. So an alert repeats on the day it first appeared
     * but not later in the same period. Every true result is saved to preferences.
     */
    boolean getTrend(String cate, int dateType, Long date) {
        boolean result = false;
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTimeInMillis(date);
        Calendar calendarLast = Calendar.getInstance();
        Long[] dates = null;
        if (!trendDatas.containsKey(cate)) {
            result = true;
        } else if (trendDatas.get(cate) instanceof Long[]) {
            dates = trendDatas.get(cate);
            switch (dateType) {
                case DATE_WEEK:
                    if (dates[0] != null) {
                        calendarLast.setTimeInMillis(dates[0]);
                        if (calendarLast.get(Calendar.YEAR) < calendarNow.get(Calendar.YEAR) || calendarLast.get(Calendar.WEEK_OF_YEAR) < calendarNow.get(Calendar.WEEK_OF_YEAR)) {
                            result = true;
                            dates[0] = calendarNow.getTimeInMillis();
                        } else if (calendarLast.get(Calendar.DAY_OF_MONTH) == calendarNow.get(Calendar.DAY_OF_MONTH)) {
                            result = true;
                        }
                    }
                    break;
                case DATE_MONTH:
                    if (dates[1] != null) {
                        calendarLast.setTimeInMillis(dates[1]);
                        if (calendarLast.get(Calendar.YEAR) < calendarNow.get(Calendar.YEAR) || calendarLast.get(Calendar.MONTH) < calendarNow.get(Calendar.MONTH)) {
                            result = true;
                            dates[1] = calendarNow.getTimeInMillis();
                        } else if (calendarLast.get(Calendar.DAY_OF_MONTH) == calendarNow.get(Calendar.DAY_OF_MONTH)) {
                            result = true;
                        }
                    }
                    break;
            }
        }
        if (result) {
            // A new record stores the current time in the slot for this mode and 0 in the other.
            // For example, after a week alert the month slot holds 0, which reads as an earlier
            // year, so the first month check for that category returns true.
            if (dates == null) {
                dates = new Long[]{0L, 0L};
                if (dateType == DATE_WEEK) {
                    dates[0] = System.currentTimeMillis();
                } else if (dateType == DATE_MONTH) {
                    dates[1] = System.currentTimeMillis();
                }
            }
            trendDatas.put(cate, dates);
            sharedPreferences.edit().putString("TrendData", Tools.obj2Json(trendDatas)).apply();
        }
        return result;
    }

    /**
     * Logs the page together with the controller and action that led to it.
     */
    public void setLog(String fromC, String fromA) {
        setController("ChartPage", fromC, fromA);
    }

    /**
     * Week, month and year set dateType and reload at once. Custom sets dateType to 4 and opens
     * DateCustomActivity with request code 101; the load waits for onActivityResult.
     */
    class MyTabClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Tools.sendLog(getActivity(), "ChartPage", "ChartDateChange", "");
            if (view.equals(mytbWeek)) {
                dateType = 1;
            } else if (view.equals(mytbMonth)) {
                dateType = 2;
            } else if (view.equals(mytbYear)) {
                dateType = 3;
            } else if (view.equals(mytbSeach)) {
                dateType = 4;
                //跳转自定义时间
                Intent intent = new Intent();
                intent.setClass(rootView.getContext(), DateCustomActivity.class);
                startActivityForResult(intent, 101);
                return;
            }
            changeDateWithSound();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Slot index to the bills in that slot, filled by getData and searchDate and read by the chart
     * tap popup.
     */
    SparseArray<List<AccountDetailData>> topAccount = new SparseArray<>();

    /**
     * Orders rankings by total, largest first; equal totals compare as 0.
     */
    class ComparatorMoney implements Comparator<RankItem> {
        @Override
        public int compare(RankItem mapping1, RankItem mapping2) {
            return mapping1.getTotal() == mapping2.getTotal() ? 0 : Double.valueOf(mapping2.getTotal()).compareTo(Double.valueOf
                    (mapping1.getTotal()));
        }
    }

    /**
     * Orders rankings by date, newest first. Both dates are written into the same Calendar, whose
     * time of day stays unchanged, so only year, month and day decide the order.
     */
    static class ComparatorDate implements Comparator<RankItem> {
        @Override
        public int compare(RankItem mapping1, RankItem mapping2) {
            Calendar calendar = Calendar.getInstance();
            int[] date = mapping1.getDate();
            calendar.set(Calendar.YEAR, date[0]);
            calendar.set(Calendar.MONTH, date[1] - 1);
            calendar.set(Calendar.DAY_OF_MONTH, date[2]);
            long time = calendar.getTimeInMillis();
            date = mapping2.getDate();
            calendar.set(Calendar.YEAR, date[0]);
            calendar.set(Calendar.MONTH, date[1] - 1);
            calendar.set(Calendar.DAY_OF_MONTH, date[2]);
            long time1 = calendar.getTimeInMillis();
            return time1 == time ? 0 : Long.valueOf(time1).compareTo(Long.valueOf(time));
        }
    }

    /**
     * Hiding the fragment removes the banner's views.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (banner_container != null) {
                banner_container.removeAllViews();
            }
        } else {
            if (!isClassfiy) {
                if (getActivity() != null) {
                    if (banner_container == null) {
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseBannerAd();
    }

    /**
     * Shows the banner when the saved "AdInfor" entry has a position whose report flag is not "0".
     * The user must also be a non-VIP ("0") or have no login session key. Closing or failing the
     * ad hides the container again.
     */
    private void showAd() {
        TouTiaoAdShowEntity touTiaoAdShowEntity = (TouTiaoAdShowEntity) SharedPreferencesUtils.getObject(getActivity(), "AdInfor");
        if (touTiaoAdShowEntity != null) {
            if (touTiaoAdShowEntity.getPosition() != null) {
                if (!touTiaoAdShowEntity.getPosition().getReport().equals("0")) {
                    if ((Constants.configUserData != null
                            && Constants.configUserData.getUserInfo() != null
                            && Constants.configUserData.getUserInfo() != null
                            && Constants.configUserData.getUserInfo().getVipInfo() != null
                            && Constants.configUserData.getUserInfo().getVipInfo().getIsVip().equals("0"))
                            || Constants.loginSessionKey.length() <= 0) {
                        banner_container.setVisibility(View.VISIBLE);
                        adMobiSDKUtils = new ADMobiSDKUtils();
                        adMobiSDKUtils.loadBaner(getActivity(), banner_container);
                        banner_container.setVisibility(View.VISIBLE);
                        adMobiSDKUtils.setAdMobSdkListener(new ADMobiSDKUtils.ADMobSdkListener() {
                            @Override
                            public void onAdCloses() {
                                banner_container.removeAllViews();
                                banner_container.setVisibility(View.GONE);
                            }

                            @Override
                            public void onADFailed() {
                                banner_container.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        banner_container.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void releaseBannerAd() {
    }

}
