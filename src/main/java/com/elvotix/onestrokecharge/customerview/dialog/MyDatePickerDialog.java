/*
 * Shows a bottom dialog of scroll wheels for picking a date and time, backed by one int array that
 * holds year, 1-based month, day, hour and minute. Each wheel listener writes its index into that
 * array and then rebuilds the wheels that depend on it, so the month and day lists shrink at the
 * upper year, month and day limits. A separate day-of-year wheel mirrors month and day; moving it
 * rewrites both and repositions every wheel through setSelect. The type constant picks which
 * wheels and tabs are visible and how the header text is formatted, and OK hands the array to the
 * callback with code 1.
 */
package com.elvotix.onestrokecharge.customerview.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.loopview.LoopView;
import com.elvotix.onestrokecharge.customerview.loopview.OnItemSelectedListener;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class MyDatePickerDialog extends DialogFragment {
    TextView tvDatetime;

    LoopView lvYear;
    LoopView lvMonth;
    LoopView lvDay;
    LoopView lvHour;
    LoopView lvMinute;
    LoopView lvDayOfYrar;

    TextView tv_year,tv_month;

    TextView tvOk, tvCancel;

    List<String> listYear = new ArrayList<>();

    CallBackListener callBackListener;

    /**
     * Layout is [year, month 1..12, day 1..31, hour 0..23, minute 0..59]; indices 3 and 4 are read
     * and written only as hour and minute.
     */
    int[] dateTime;
    int type = TYPE_ALL_TIME; //0只有年月，1所有时间

    List<String> repayDateList = new ArrayList<>();

    TabLayout tabLayout;
    LinearLayout llDate,llTime;

    TabItem tiDate,tiTime;
    /**
     * Year wheel index 0 is startYear, so an index becomes a year by adding it; e.g. index 124
     * gives 2024 with the default 1900.
     */
    int startYear = 1900;
    int maxYear = 2200;
    /**
     * These limits apply only in maxYear: months after maxMonth are dropped, and in that month,
     * days after maxDay.
     */
    int maxMonth = 12;
    /**
     * Length of the day list last given to the day wheel; setDays rebuilds only when the new
     * length differs, and the start value 0 forces the first build.
     */
    int endDay   = 0;
    /**
     * 0 means no day cap; setMaxDate and setTodayIsMax are the only places that change it.
     */
    int maxDay   = 0;
    List<String> listMonth = new ArrayList<>();

    public static final int TYPE_YEAR_AND_MONTH = 0;
    public static final int TYPE_ALL_TIME = 1;
    public static final int TYPE_ALL_FIRSTTIME = 2;
    public static final int TYPE_HM = 3;
    public static final int TYPE_BIRTHDAY = 4;
    public static final int TYPE_YEAR_MONTH_DAY = 5;
    public static final int TYPE_YEAR_MONTH = 6;
    public static final int TYPE_DAY = 7;


    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    //设置最大可选择的值
    //maxDate = [年，月，日]
    public void setMaxDate(int[] maxDate){
        maxYear = maxDate[0];
        maxMonth = maxDate[1];
        maxDay = maxDate[2];
    }

    //把当前日期设为最大值
    public void setTodayIsMax(){
        Calendar cd=new GregorianCalendar();
        int[] maxDate = {cd.get(Calendar.YEAR),cd.get(Calendar.MONTH)+1,cd.get(Calendar.DAY_OF_MONTH)};
        setMaxDate(maxDate);
    }

    public static MyDatePickerDialog getInstance(int type, int[] startDate, CallBackListener callBackListener) {
        MyDatePickerDialog customerDialog = new MyDatePickerDialog();
        customerDialog.type = type;
        // The array is kept as is. If it has at least 5 elements, the wheels write into the
        // caller's array; shorter arrays are replaced by a new 5-element array in onCreateDialog.
        customerDialog.dateTime = startDate;
        customerDialog.callBackListener = callBackListener;
        return customerDialog;
    }

    public int[] getDateTime() {
        return dateTime;
    }

    public void setDateTime(int[] dateTime) {
        this.dateTime = dateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * setMonth and setDays rebuild the lists for the current year and month before each wheel is
     * positioned, so every position indexes a list of the right length. Does nothing before
     * onCreateDialog has found the wheels. In TYPE_DAY the day wheel always shows its first entry,
     * and hour and minute are positioned only for arrays longer than three.
     */
    void setSelect() {
        if(lvYear != null) {
            lvYear.setCurrentPosition(dateTime[0] - startYear);
            setMonth();
            lvMonth.setCurrentPosition(dateTime[1] - 1);
            setDays();
            if(type == TYPE_DAY){
                lvDay.setCurrentPosition(0);

            }else {
                lvDay.setCurrentPosition(dateTime[2] - 1);
            }

            if(dateTime.length > 3) {
                lvHour.setCurrentPosition(dateTime[3]);
                lvMinute.setCurrentPosition(dateTime[4]);
            }
            setDayOfYear();
            setShowDateTime();
        }
    }

    /**
     * Index is day-of-year minus one; e.g. 2024-03-01 is day 61 of a leap year, so the wheel moves
     * to index 60.
     */
    void setDayOfYear(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(dateTime[0], dateTime[1] - 1, dateTime[2]);
        lvDayOfYrar.setCurrentPosition(calendar.get(Calendar.DAY_OF_YEAR) - 1);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is pinned to the bottom at full width and content height, on a background
        // from R.color.mytransparent.
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_datapicker);

        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(dialog.getContext(), R.color.mytransparent)));
        tvOk = (TextView) dialog.findViewById(R.id.dp_tv_ok);
        tvCancel = (TextView) dialog.findViewById(R.id.dp_tv_cancel);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.playSound(R.raw.click);
                if (callBackListener != null) {
                    // The callback receives the live array itself, so wheel moves made later would
                    // change what the caller holds.
                    callBackListener.CallBack(1, dateTime);
                }
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.playSound(R.raw.click);
                dialog.dismiss();
            }
        });


        tvDatetime = (TextView) dialog.findViewById(R.id.dp_tv_datetime);
        tabLayout = (TabLayout) dialog.findViewById(R.id.dp_tab_datePick);
        llDate = (LinearLayout) dialog.findViewById(R.id.dp_ll_date);
        llTime = (LinearLayout) dialog.findViewById(R.id.dp_ll_time);
        tiDate = (TabItem) dialog.findViewById(R.id.dp_tabitem_date);
        tiTime = (TabItem) dialog.findViewById(R.id.dp_tabitem_time);

        // 是否显示精准时间
        if (Constants.configUserData.isShowPreciseTime()){
            tabLayout.setVisibility(View.VISIBLE);
        }else {
            tabLayout.setVisibility(View.GONE);
        }

        lvYear = (LoopView) dialog.findViewById(R.id.dp_lv_year);
        lvMonth = (LoopView) dialog.findViewById(R.id.dp_lv_month);
        lvDay = (LoopView) dialog.findViewById(R.id.dp_lv_day);
        lvHour = (LoopView) dialog.findViewById(R.id.dp_lv_hour);
        lvMinute = (LoopView) dialog.findViewById(R.id.dp_lv_minute);
        lvDayOfYrar = (LoopView) dialog.findViewById(R.id.dp_lv_dayofyear);
        tv_year=(TextView) dialog.findViewById(R.id.tv_year);
        tv_month=(TextView) dialog.findViewById(R.id.tv_month);

        lvMonth.setNotLoop();
        lvDay.setNotLoop();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position 0 shows the time panel and any other position shows the date panel;
                // the type branches below pick the tab that fits their layout.
                if(MyDatePickerDialog.this.tabLayout.getSelectedTabPosition() == 0){
                    llDate.setVisibility(View.GONE);
                    llTime.setVisibility(View.VISIBLE);

                }else{
                    llDate.setVisibility(View.VISIBLE);
                    llTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // initDate fills the array only for TYPE_HM and TYPE_DAY.
        if(dateTime == null) {
            initDate();
        }

        // Pads to 5 elements with the current hour (unless given) and minute, because the hour
        // and minute listeners write indices 3 and 4.
        if(dateTime.length < 5) {
            Calendar calendar = Calendar.getInstance();
            dateTime = new int[]{dateTime[0], dateTime[1], dateTime[2], dateTime.length > 3 ? dateTime[3] : calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
        }

        Calendar calendarNow = Calendar.getInstance();

        // The time panel starts hidden; TYPE_HM is the only branch that shows it directly, and
        // other types reach it through the tab.
        llTime.setVisibility(View.GONE);

        if(type == TYPE_YEAR_AND_MONTH) {
            tabLayout.setVisibility(View.GONE);
            lvDay.setVisibility(View.GONE);
            dialog.findViewById(R.id.dp_tv_day).setVisibility(View.GONE);
        }else if(type == TYPE_HM){
            tabLayout.setVisibility(View.GONE);
            lvYear.setVisibility(View.GONE);
            lvMonth.setVisibility(View.GONE);
            lvDay.setVisibility(View.GONE);
            lvDayOfYrar.setVisibility(View.GONE);
            llDate.setVisibility(View.GONE);
            llTime.setVisibility(View.VISIBLE);
        }else if(type == TYPE_ALL_FIRSTTIME){
            tabLayout.setVisibility(View.VISIBLE);
            lvDay.setVisibility(View.VISIBLE);
            llDate.setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.dp_tv_day).setVisibility(View.VISIBLE);
            tabLayout.getTabAt(tabLayout.getTabCount()-1).select();
        }else if(type == TYPE_BIRTHDAY) {
            tabLayout.setVisibility(View.GONE);
            tabLayout.getTabAt(0).select();
            // The birthday range ends at the current year and month and starts 90 years earlier;
            // e.g. in 2024 the year wheel runs from 1934 to 2024. maxDay keeps whatever value was
            // set before.
            maxYear = calendarNow.get(Calendar.YEAR);
            maxMonth = calendarNow.get(Calendar.MONTH) + 1;
            startYear = maxYear - 90;
            // A zero year is replaced by 1985-01-01 as the opening date.
            if(dateTime[0] == 0) {
                dateTime =new int[]{1985, 1, 1};
            }
        }else if(type == TYPE_YEAR_MONTH_DAY) {
            tabLayout.setVisibility(View.GONE);
            tabLayout.getTabAt(0).select();
        }else if(type == TYPE_ALL_TIME){
            llDate.setVisibility(View.VISIBLE);
            llTime.setVisibility(View.GONE);
            tabLayout.getTabAt(1).select();
        }
        else if(type==TYPE_YEAR_MONTH){
            //年月
        }
        else if(type==TYPE_DAY){
            //日
            tabLayout.setVisibility(View.GONE);
            lvDay.setVisibility(View.VISIBLE);

            lvMonth.setVisibility(View.GONE);
            lvYear.setVisibility(View.GONE);
            tv_year.setVisibility(View.GONE);
            tv_month.setVisibility(View.GONE);
            dialog.findViewById(R.id.dp_tv_day).setVisibility(View.GONE);
        }

        // The range is inclusive, so the defaults give 301 years, 1900 through 2200.
        for (int i = startYear; i <= maxYear; i++) {
            listYear.add(i + "");
        }
        lvYear.setItems(listYear);
        lvYear.setInitPosition(0);
        lvYear.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Order matters: first the month list, since maxYear can cut months; then the days
                // of a month that may have been reset; then the day-of-year list for the new
                // year's length; last the mirror position and the header.
                dateTime[0] = startYear + index;
                setMonth();
                setDays();
                setAllDays();
                setDayOfYear();
                setShowDateTime();
            }
        });

        lvMonth.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Index 0 is January. Days are rebuilt because the month length may change, and
                // setDays clamps a day past the new last day, e.g. 31 becomes 30.
                dateTime[1] = index + 1;
                setDays();
                setDayOfYear();
                setShowDateTime();
            }
        });

        lvDay.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                dateTime[2] = index + 1;
                setDayOfYear();
                setShowDateTime();
            }
        });

        List<String> listHour = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            listHour.add(i + "");
        }
        lvHour.setItems(listHour);
        lvHour.setInitPosition(0);
        lvHour.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Hour and minute wheels list 0..23 and 0..59, so the index is the value itself.
                dateTime[3] = index;
                setShowDateTime();
            }
        });

        List<String> listMinute = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            listMinute.add(i + "");
        }
        lvMinute.setItems(listMinute);
        lvMinute.setInitPosition(0);
        lvMinute.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                dateTime[4] = index;
                setShowDateTime();
            }
        });

        tvDatetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A header tap resets to now plus one minute for TYPE_HM and TYPE_DAY and keeps
                // the current array for other types. cancelFuture is called on every wheel before
                // setSelect repositions them all.
                initDate();
                lvYear.cancelFuture();lvMonth.cancelFuture();lvDay.cancelFuture();lvDayOfYrar.cancelFuture();lvHour.cancelFuture();lvMinute.cancelFuture();
                setSelect();
            }
        });

        lvDayOfYrar.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Turns a day-of-year index back into month and day for the chosen year; e.g.
                // index 59 in 2023 is day 60, which is 1 March, so month 3 and day 1. setSelect
                // then moves the other wheels to match.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, dateTime[0]);
                calendar.set(Calendar.DAY_OF_YEAR, index + 1);
                dateTime[1] = calendar.get(Calendar.MONTH) + 1;
                dateTime[2] = calendar.get(Calendar.DAY_OF_MONTH);
                setSelect();
            }
        });

        // setAllDays runs first so the day-of-year wheel has its entries before setSelect
        // positions it.
        setAllDays();
        setSelect();
        return dialog;
    }

    /**
     * The added minute puts the default one minute ahead; e.g. 10:59 gives 11:00, and at 23:59
     * Calendar also rolls the date forward. TYPE_DAY forces day 1 as well, and other types leave
     * the array as it is.
     */
    void initDate() {
        Calendar calendar = Calendar.getInstance();
        if (type == TYPE_HM){
            calendar.add(Calendar.MINUTE, 1);
            dateTime = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
        } else if(type == TYPE_DAY){
            calendar.add(Calendar.MINUTE, 1);
            dateTime = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
        }
    }


    /**
     * Expects a Calendar.DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday, matching entries
     * 1..7 after the prefix at index 0; e.g. 1 gives 周日.
     */
    public String getWeekStr(int index) {
        String[] listWeek = {"周", "日", "一", "二", "三", "四", "五", "六"};
        String week = listWeek[0] + listWeek[index];
        return week;
    }

    /**
     * The month count is 12 except in maxYear, where it is maxMonth. The list is rebuilt only when
     * its length changes, and a month past the new length resets to January; e.g. maxMonth 6 with
     * month 9 selected becomes month 1.
     */
    void setMonth() {
        int year = dateTime[0], month = 12;
        if(year == maxYear){
            month = maxMonth;
        }

        if(listMonth.size() != month) {
            listMonth.clear();
            lvMonth.setInitPosition(0);

            for (int i = 1; i <= month; i++) {
                listMonth.add(i + "");
            }
            lvMonth.setItems(listMonth);
            if(dateTime[1] - 1 >= listMonth.size()){
                dateTime[1] = 1;
            }
            lvMonth.setCurrentPosition(dateTime[1] - 1);
            setDays();
        }
    }
    
    /**
     * The day count comes from maxDay when the date is in the max year and month and a cap is set,
     * otherwise from Tools.getMaxDayByYearMonth. The list is rebuilt only when that count differs
     * from endDay, and a selected day past the end is clamped to the last day.
     */
    void setDays() {
        int year = dateTime[0], month = dateTime[1];
        int maxday;
        if(maxYear == year && maxMonth == month && maxDay != 0){
            maxday = maxDay;
        }else {
            maxday = Tools.getMaxDayByYearMonth(year, month);
        }
        if(maxday!=endDay) {
            endDay = maxday;
            List<String> listDay = new ArrayList<>();
            // TYPE_DAY always offers 31 days and starts on the first, whatever the month.
            if(type==TYPE_DAY){
                for (int i = 1; i <= 31; i++) {
                    listDay.add(i + "");
                }
            }else {
                for (int i = 1; i < endDay + 1; i++) {
                    listDay.add(i + "");
                }
            }
            lvDay.setItems(listDay);
            if(dateTime[2] > endDay) dateTime[2] = maxday;
            if(type==TYPE_DAY){
                lvDay.setCurrentPosition(0);
            }else {
                lvDay.setCurrentPosition(dateTime[2] - 1);
            }

        }
    }


    /**
     * Year whose day-of-year list is loaded; its start value 0 makes the first setAllDays build
     * the list.
     */
    int lastSelectYear;
    /**
     * Builds one entry per day of the year, 365 or 366, as month-day plus weekday, e.g. "3-1 周五"
     * for 2024-03-01. Rebuilt only when the year changes.
     */
    void setAllDays(){
        if(lastSelectYear != dateTime[0]) {
            lastSelectYear = dateTime[0];
            List<String> listDay = new ArrayList<>();
            Calendar cd = Calendar.getInstance();
            cd.set(Calendar.YEAR, dateTime[0]);
            for (int i = 1; i <= cd.getActualMaximum(Calendar.DAY_OF_YEAR); i++) {
                cd.set(Calendar.DAY_OF_YEAR, i);
                int month = cd.get(Calendar.MONTH) + 1;
                int day = cd.get(Calendar.DAY_OF_MONTH);
                String weekday = getWeekStr(cd.get(Calendar.DAY_OF_WEEK));
                listDay.add(String.format("%d-%d %s", month, day, weekday));
            }
            lvDayOfYrar.setItems(listDay);
        }
    }

    /**
     * The header format depends on type. TYPE_DAY and TYPE_ALL_TIME show nothing, and types not
     * listed, such as TYPE_ALL_FIRSTTIME and TYPE_YEAR_MONTH, show the full date and time, e.g.
     * 2024-03-05 09:07.
     */
    void setShowDateTime() {
        String str = "";
        if(type == TYPE_YEAR_AND_MONTH){
            str = String.format("%d-%02d", dateTime[0], dateTime[1]);
        }else if(type == TYPE_HM){
            str = String.format("%02d:%02d", dateTime[3], dateTime[4]);
        }else if(type == TYPE_BIRTHDAY) {
            str = String.format("%04d-%02d-%02d", dateTime[0], dateTime[1], dateTime[2]);
        }else if(type == TYPE_YEAR_MONTH_DAY) {
            str = String.format("%04d-%02d-%02d", dateTime[0], dateTime[1], dateTime[2]);
        }else if(type == TYPE_DAY){
            str="";
        }else if(type == TYPE_ALL_TIME){
            str ="";
        }else {
            str = String.format("%d-%02d-%02d %02d:%02d", dateTime[0], dateTime[1], dateTime[2], dateTime[3], dateTime[4]);
        }
        tvDatetime.setText(str);
    }

}
