package com.elvotix.onestrokecharge.activitys;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.CalendarDetailAdapter;
import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.CalendarDate;
import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.Day;
import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.Week;
import com.elvotix.onestrokecharge.customerview.CalendarView.Listener.OnDaySelectChangeListener;
import com.elvotix.onestrokecharge.customerview.CalendarView.Utils.State;
import com.elvotix.onestrokecharge.customerview.CalendarView.View.CalendarView;
import com.elvotix.onestrokecharge.customerview.CalendarView.View.DaysView;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 日历：当前账本按月的日历，页头是所显示月份的支出和收入，下面是所选那天的账单。"记一笔" returns
 * result 1 with extra "date" = {year, month from 1, day} of the selected day, and MainActivity opens
 * AddActivity on that day.
 */
public class CalendarActivity extends BaseActivity {

    CalendarView calendarView;
    TextView tvMonth, tvPay, tvIncome;
    List<AccountDetailData> datas = new ArrayList<>();
    CalendarDetailAdapter adapter;
    DBUtils dbUtils = new DBUtils();
    // 所选日期，起初为今天；月份从 0 起
    CalendarDate selectDate = new CalendarDate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        setTitleBar("日历");
        tvMonth = (TextView) findViewById(R.id.calendar_tv_month);
        tvPay = (TextView) findViewById(R.id.calendar_tv_pay);
        tvIncome = (TextView) findViewById(R.id.calendar_tv_income);
        RecyclerView rvBills = (RecyclerView) findViewById(R.id.calendar_rv_bills);
        rvBills.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CalendarDetailAdapter(this, datas);
        rvBills.setAdapter(adapter);
        adapter.setClickAccountListener(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                AccountDetailData bill = (AccountDetailData) object;
                // 标题行不是账单
                if (!bill.isTitle()) {
                    Intent intent = new Intent(CalendarActivity.this, AccountDetailActivity.class);
                    intent.putExtra("data", bill);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                }
            }
        });

        calendarView = (CalendarView) findViewById(R.id.calendar_cv);
        calendarView.setSelectDay(new Day(State.CURRENT_MONTH, selectDate, 0, 0));
        calendarView.setPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showMonth(calendarView.getCurrentYear(), calendarView.getCurrentMonth());
                markDays();
            }
        });
        calendarView.setOnDaySelectChangeListener(new OnDaySelectChangeListener() {
            @Override
            public void onSelectedChange(Day day) {
                selectDate = day.getDate();
                showDay();
            }
        });
        findViewById(R.id.calendar_btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("date", new int[]{selectDate.getYear(), selectDate.getMonth() + 1, selectDate.getDay()});
                setResult(1, intent);
                finish();
            }
        });
        Calendar today = Calendar.getInstance();
        showMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
        showDay();
        // The month pages are built by the first layout.
        calendarView.post(new Runnable() {
            @Override
            public void run() {
                markDays();
            }
        });
    }

    /**
     * 月份标题及该月的支出、收入合计；month 从 0 起。
     */
    void showMonth(int year, int month) {
        tvMonth.setText(year + "年" + (month + 1) + "月");
        double pay = 0;
        double income = 0;
        Cursor cursor = dbUtils.getAllMoneyWithYearMonth(year, month + 1);
        if (cursor != null) {
            // One row per isRevenue: sum(money), isRevenue (1 income, 0 pay).
            while (cursor.moveToNext()) {
                if (cursor.getInt(1) == 1) {
                    income = cursor.getDouble(0);
                } else {
                    pay = cursor.getDouble(0);
                }
            }
            cursor.close();
        }
        tvPay.setText(getString(R.string.pay_with_colon) + " " + Tools.limitMoneyString(pay));
        tvIncome.setText(getString(R.string.income_with_colon) + " " + Tools.limitMoneyString(income));
    }

    /**
     * 在月份页（所显示的及其两旁已建好的）上标出该月有账单的日子并重画。
     */
    void markDays() {
        ViewGroup pages = (ViewGroup) findViewById(R.id.cv_mdv);
        for (int i = 0; i < pages.getChildCount(); i++) {
            DaysView page = (DaysView) pages.getChildAt(i);
            Set<Integer> billDays = new HashSet<>();
            Cursor cursor = dbUtils.monthDetailBills(page.getCurrentYear(), page.getCurrentMonth() + 1, 1, true);
            if (cursor != null) {
                // selectDate is "yyyy-MM-dd HH:mm:ss"
                while (cursor.moveToNext()) {
                    billDays.add(Integer.parseInt(cursor.getString(cursor.getColumnIndex("selectDate")).substring(8, 10)));
                }
                cursor.close();
            }
            for (Week week : page.getWeeks()) {
                for (Day day : week.getDays()) {
                    day.setHasAccount(day.getState() == State.CURRENT_MONTH && billDays.contains(day.getDate().getDay()));
                }
            }
            page.invalidate();
        }
    }

    /**
     * 所选那天的账单：一个标题行（日期和当天合计），后面是各笔账单。
     */
    void showDay() {
        datas.clear();
        String day = String.format("%04d-%02d-%02d", selectDate.getYear(), selectDate.getMonth() + 1, selectDate.getDay());
        Cursor cursor = dbUtils.monthDetailBills(selectDate.getYear(), selectDate.getMonth() + 1, selectDate.getDay(), true);
        if (cursor != null) {
            AccountDetailData title = new AccountDetailData();
            title.setTitle(true);
            double pay = 0;
            double income = 0;
            // The query gives the whole month; only the selected day's rows are kept.
            while (cursor.moveToNext()) {
                if (cursor.getString(cursor.getColumnIndex("selectDate")).startsWith(day)) {
                    AccountDetailData add = CommandUtils.cursorToAccountData(cursor);
                    if (add.isPay()) {
                        pay += add.getMoney();
                    } else {
                        income += add.getMoney();
                    }
                    datas.add(add);
                }
            }
            cursor.close();
            if (datas.size() > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(selectDate.getYear(), selectDate.getMonth(), selectDate.getDay());
                title.setAccountDate(calendar.getTime());
                title.setPayTotal(pay);
                title.setIncomeTotal(income);
                datas.add(0, title);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
