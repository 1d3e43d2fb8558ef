/*
 * Shows a yearly report of bills as monthly rows, with sortable columns and ad rows kept at the
 * bottom. init wires the views and header click handlers, opens the database, and builds one tab
 * per year between the earliest and latest year read through dbUtils. Selecting a tab stores its
 * year in selectYear and runs getData. getData sums pay and income per month, fills the gaps
 * between the first and last month, sorts the months newest first, appends one row per entry in
 * Constants.ads and rebuilds the adapter. Header clicks re-sort only the first monthRowCount rows
 * in place, sharing sortCate and sortType with setImage.
 */
package com.elvotix.onestrokecharge.activitys;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.ReportAdapter;
import com.elvotix.onestrokecharge.entitys.ADData;
import com.elvotix.onestrokecharge.entitys.ReportData;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReportActivity extends BaseActivity {

    TextView tvYear, tvPay, tvIn, tvBalance;
    TabLayout tabLayout;
    RecyclerView recyclerView;
    FrameLayout llMonth, llPay, llIncome, llBalance;
    ImageView imgMonth, imgPay, imgIncome, imgBalance;
    /**
     * Tab to select once the tabs are built: the current year's tab if the range contains it,
     * otherwise the delayed task in initDate sets it to the last tab.
     */
    TabLayout.Tab selectedTab = null;
    DBUtils dbUtils = new DBUtils();


    //选中的年份
    int selectYear = 0;
    //排序方式
    int sortCate = 1;
    //排序类型
    boolean sortType = false;

    ReportAdapter reportAdapter = null;
    /**
     * getData clears and refills this list on each tab change, with month rows first and then one
     * row with type 1 per ad.
     */
    List<ReportData> reportData = new ArrayList<>();
    //月份行数（不含广告）
    int monthRowCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        init();
    }

    void init() {
        tvYear = (TextView) findViewById(R.id.report_tv_year);
        tvPay = (TextView) findViewById(R.id.report_tv_pay);
        tvIn = (TextView) findViewById(R.id.report_tv_in);
        tvBalance = (TextView) findViewById(R.id.report_tv_balance);
        tabLayout = (TabLayout) findViewById(R.id.report_tl_date);
        recyclerView = (RecyclerView) findViewById(R.id.report_recycler);
        llMonth = (FrameLayout) findViewById(R.id.report_ll_month);
        llPay = (FrameLayout) findViewById(R.id.report_ll_pay);
        llIncome = (FrameLayout) findViewById(R.id.report_ll_income);
        llBalance = (FrameLayout) findViewById(R.id.report_ll_balance);
        llMonth.setOnClickListener(new SortClick());
        llPay.setOnClickListener(new SortClick());
        llIncome.setOnClickListener(new SortClick());
        llBalance.setOnClickListener(new SortClick());
        imgMonth = (ImageView) findViewById(R.id.report_img_month);
        imgPay = (ImageView) findViewById(R.id.report_img_pay);
        imgIncome = (ImageView) findViewById(R.id.report_img_income);
        imgBalance = (ImageView) findViewById(R.id.report_img_balance);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getTag() != null) {
                    // The tag is the year int set in initDate, read back through its string form.
                    selectYear = Integer.parseInt(tab.getTag().toString());
                    getData();
                    // This is set after getData, which always sorts by month descending. The value
                    // -1 matches no case in setImage, so all four arrows show small_trangle1 until
                    // a header is clicked, and that click starts descending because sortCate
                    // differs.
                    sortCate=-1;
                    setImage();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Runs before initDate, whose first step reads the year range through dbUtils.
        DBUtils.openDb(this);
        initDate();
    }

    void setImage(){
        // sortType true (ascending) uses small_trangle3 and false (descending) uses
        // small_trangle2. All four headers are reset to small_trangle1 first, so only the active
        // column shows a direction.
        int img=R.drawable.small_trangle3;
        if (!sortType){
            img = R.drawable.small_trangle2;
        }
        imgMonth.setImageResource(R.drawable.small_trangle1);
        imgPay.setImageResource(R.drawable.small_trangle1);
        imgIncome.setImageResource(R.drawable.small_trangle1);
        imgBalance.setImageResource(R.drawable.small_trangle1);
        switch (sortCate) {
            case 1:
                imgMonth.setImageResource(img);
                break;
            case 2:
                imgPay.setImageResource(img);
                break;
            case 3:
                imgIncome.setImageResource(img);
                break;
            case 4:
                imgBalance.setImageResource(img);
                break;
        }
    }

    void initDate() {
        String[] years = dbUtils.getMinAndMaxYear();
        // With no year range, no tabs are added, nothing is selected and getData never runs.
        if (years != null && years[0] != null) {
            Calendar calendar = Calendar.getInstance();
            // Both bounds are included: min 2021 and max 2023 give three tabs, each tagged with
            // its year.
            for (int i = Integer.parseInt(years[0]); i <= Integer.parseInt(years[1]); i++) {
                if (i == calendar.get(Calendar.YEAR)) {
                    selectedTab = tabLayout.newTab().setText("今年").setTag(i);
                    tabLayout.addTab(selectedTab);
                } else if (i == calendar.get(Calendar.YEAR) - 1) {
                    tabLayout.addTab(tabLayout.newTab().setText("去年").setTag(i));
                } else {
                    tabLayout.addTab(tabLayout.newTab().setText(i + "年").setTag(i));
                }
            }
            // After 100 ms this selects the current year's tab, or the newest year's tab when the
            // current year is outside the range; the selection listener then loads that year.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tabLayout.getTabCount() > 0 &&
                            selectedTab == null) {
                        selectedTab = tabLayout.getTabAt(tabLayout.getTabCount() - 1);
                    }
                    if (selectedTab != null) {
                        selectedTab.select();
                    }
                }
            }, 100);
        }
    }

    void getData() {
        reportData.clear();

        double pay = 0;
        double in = 0;

        Cursor cursor = dbUtils.getBillsWithAllYear(selectYear);
        // Calendar.MONTH is zero-based, so January is 0. With no bills the range stays 12..-1 and
        // the month loop adds no rows.
        int minMonth = 12;
        int maxMonth = -1;

        SparseArray<ReportData> data = new SparseArray<>();

        // Each bill adds its money to its month's pay or income, with isRevenue 0 meaning pay, and
        // also to the yearly totals.
        while (cursor.moveToNext()) {
            String date = cursor.getString(cursor.getColumnIndex("selectDate"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(Tools.strToDate(date));
            double money = cursor.getDouble(cursor.getColumnIndex("money"));
            cursor.getString(cursor.getColumnIndex("type"));
            boolean isPay = cursor.getInt(cursor.getColumnIndex("isRevenue")) == 0;
            int month = calendar.get(Calendar.MONTH);
            // Tracks the span of months seen: bills in March and June give minMonth 2 and maxMonth
            // 5.
            maxMonth = maxMonth < month ? month : maxMonth;
            minMonth = minMonth > month ? month : minMonth;

            ReportData temp = new ReportData(0);
            temp.setMonth(month);

            //如果已经存在，直接修改原数据即可
            if(data.indexOfKey(month)>-1){
                temp = data.get(month);
            }

            if (isPay) {
                temp.setPay(temp.getPay() + money);
                pay += money;
            } else {
                temp.setIncome(temp.getIncome() + money);
                in += money;
            }
            // The row is stored under its month key; for a month already present this puts the
            // same object back.
            data.put(month, temp);
        }
        cursor.close();
        // Months inside the span with no bills get a new ReportData(i) row, so bills in March and
        // June yield rows for months 2, 3, 4 and 5.
        for (int i = minMonth; i <= maxMonth; i++) {
            if (data.indexOfKey(i) > -1) {
                ReportData rd = data.get(i);
                reportData.add(rd);
            } else {
                reportData.add(new ReportData(i));
            }
        }
        System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
        // sortType false with category 1 sorts by month descending, so the latest month comes
        // first: 5, 4, 3, 2.
        Collections.sort(reportData, new ComparatorReportData(false, 1));
        // Counted before the ads are appended, so SortClick's sublist holds only month rows.
        monthRowCount = reportData.size();
        //保持广告始终在最下方
        for (ADData adData : Constants.ads) {
            ReportData rd = new ReportData(0);
            rd.setType(1);
            rd.setText(adData.getTitle());
            rd.setUrl(adData.getUrl());
            reportData.add(rd);
        }
        // A new adapter is attached on every tab change, and SortClick notifies whichever one is
        // current.
        reportAdapter = new ReportAdapter(this, reportData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(reportAdapter);

        tvPay.setText(Tools.limitMoneyString(pay));
        tvIn.setText(Tools.limitMoneyString(in));
        // The balance is income minus pay over the whole year: income 500 and pay 320 give 180
        // before formatting.
        tvBalance.setText(Tools.limitMoneyString(in - pay));

        Spannable WordtoSpan = new SpannableString(selectYear + "年");
        // Indices 0 to 4 cover the four year digits at 18dp and 4 to 5 cover the suffix character
        // at 12dp, so this needs a four-digit year; "2023年" has length 5.
        WordtoSpan.setSpan(new AbsoluteSizeSpan(18, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(12, true), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvYear.setText(WordtoSpan);

    }

    /**
     * Orders rows by the one column picked by sortCate: 1 month, 2 pay, 3 income, 4 balance.
     */
    static class ComparatorReportData implements Comparator<ReportData> {
        boolean sortType = false;
        int sortCate = 0;

        ComparatorReportData(boolean sortType, int sortCate) {
            this.sortType = sortType;
            this.sortCate = sortCate;
        }

        @Override
        public int compare(ReportData row1, ReportData row2) {
            double value1 = 0;
            double value2 = 0;
            switch (sortCate) {
                case 1:
                    value1 = row1.getMonth();
                    value2 = row2.getMonth();
                    break;
                case 2:
                    value1 = row1.getPay();
                    value2 = row2.getPay();
                    break;
                case 3:
                    value1 = row1.getIncome();
                    value2 = row2.getIncome();
                    break;
                case 4:
                    value1 = row1.getBalance();
                    value2 = row2.getBalance();
                    break;
            }
            // sortType true compares value1 to value2 for ascending order, and false swaps the
            // operands for descending. An unknown category leaves both values at 0, and because
            // Collections.sort is stable the rows keep their order.
            return sortType ? new Double(value1).compareTo(value2) : new Double(value2).compareTo(value1);
        }
    }

    class SortClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A view matching none of the four headers falls back to category 1.
            int clickCate = 1;
            if (v.equals(llMonth)) {
                clickCate = 1;
            } else if (v.equals(llPay)) {
                clickCate = 2;
            } else if (v.equals(llIncome)) {
                clickCate = 3;
            } else if (v.equals(llBalance)) {
                clickCate = 4;
            }
            llMonth.setBackground(null);
            llPay.setBackground(null);
            llIncome.setBackground(null);
            llBalance.setBackground(null);
            // Only the clicked header keeps a highlight background.
            v.setBackgroundResource(R.color.mybg_gray2);
            // A newly chosen column always starts descending, and clicking the same column again
            // flips the direction, so month goes newest first and then oldest first.
            if (sortCate != clickCate) {
                sortType = false;
                sortCate = clickCate;
            } else {
                sortType = !sortType ? true : false;
            }
            setImage();
            System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
            // This list also holds the ad rows appended by getData. Only the month rows before
            // them are re-sorted, so the ads stay at the bottom.
            Collections.sort(reportData.subList(0, monthRowCount), new ComparatorReportData(sortType, sortCate));
            // Stays null until getData has run for a selected year.
            if (reportAdapter != null) {
                reportAdapter.notifyDataSetChanged();
            }
        }
    }
}
