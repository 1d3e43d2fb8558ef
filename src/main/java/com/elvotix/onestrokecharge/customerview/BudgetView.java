/*
 * Budget panel that shows the budget amount, the spent and remaining sums with percentages, and a
 * BudgetPie animated to the spent fraction. Spending for the current period is cached in static
 * fields shared by all instances. getConsumption reuses that cache and calls refreshConsumption to
 * query the database when the cache is zero or over ten minutes old. start loads
 * Constants.configUserData into the views, and clicks on the setting area go to a listener set
 * from outside.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.BudgetDataNew;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.Calendar;

public class BudgetView extends LinearLayout {

    /**
     * Cached total spent in the current budget period, shared by every BudgetView; zero counts as
     * not loaded.
     */
    public static double consumption=0;
    public static long lastRefresh=0;

    /**
     * Starts as an empty object and is replaced only when the configuration has budget data, so
     * start always has an object to read.
     */
    BudgetDataNew budgetData=new BudgetDataNew();
    BudgetPie budgetPie;
    TextView tvMoney,tvPayMoney,tvSurplus;
    LinearLayout llSetting;

    View.OnClickListener onSettingClickListener;

    public BudgetView(Context context) {
        super(context);
        init(context);
    }

    public BudgetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BudgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void setOnSettingClickListener(View.OnClickListener onSettingClickListener) {
        this.onSettingClickListener = onSettingClickListener;
    }

    void init(Context context){
        inflate(context, R.layout.layout_budget_view,this);

        budgetPie=(BudgetPie)findViewById(R.id.budget_new_mbp);
        tvPayMoney=(TextView)findViewById(R.id.budget_new_pay_number);
        tvSurplus=(TextView)findViewById(R.id.budget_new_surplus_number);
        tvMoney=(TextView)findViewById(R.id.budget_tv_money);
        llSetting=(LinearLayout)findViewById(R.id.budget_ll_setting);

        llSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onSettingClickListener!=null)
                    onSettingClickListener.onClick(llSetting);
            }
        });

        getBudgetData();
    }

    void getBudgetData(){
        if(Constants.configUserData==null
                ||Constants.configUserData.getBudgetData()==null
                ||Constants.configUserData.getBudgetData().equals(""))
            return;

        budgetData=Constants.configUserData.getBudgetData();
    }

    public static void refreshConsumption(){
        if(Constants.configUserData==null
                ||Constants.configUserData.getBudgetData()==null
                ||Constants.configUserData.getBudgetData().equals(""))
            return;

        BudgetDataNew budgetData=Constants.configUserData.getBudgetData();
        if(budgetData!=null){

            Calendar calendar=Calendar.getInstance();
            int[] dateEnd,dateStart;
            int day;
            day=calendar.get(Calendar.DATE);
            calendar.set(Calendar.DAY_OF_MONTH,budgetData.getBugetStartDay());
            // Example with start day 15: on the 10th the period runs from the 15th of last month
            // to the 15th of this month; on the 20th it runs from the 15th of this month to the
            // 15th of next month.
            if(budgetData.getBugetStartDay()>day){
                dateEnd=getDateArray(calendar);
                calendar.add(Calendar.MONTH,-1);
                dateStart=getDateArray(calendar);

            }
            else{
                dateStart=getDateArray(calendar);
                calendar.add(Calendar.MONTH,1);
                dateEnd=getDateArray(calendar);

            }

            DBUtils dbu=new DBUtils();
            // Both ends are inclusive, from midnight of the start day to 23:59:59 of the end day,
            // passed as yyyy-MM-dd HH:mm:ss text.
            consumption=dbu.getAllPay(String.format("%04d-%02d-%02d 00:00:00",dateStart[0],dateStart[1],dateStart[2]),
                    String.format("%04d-%02d-%02d 23:59:59",dateEnd[0],dateEnd[1],dateEnd[2]));

            lastRefresh=System.currentTimeMillis();

        }
    }


    public static void setNextAlertTime(){
        // Expects Constants.configUserData and a selected book to be present, since both are read
        // directly.
        BudgetDataNew budgetData=Constants.configUserData.getBudgetData();
        //设置下一次提醒时间
        if(budgetData!=null){
            Calendar calendar=Calendar.getInstance();
            int day;
            day=calendar.get(Calendar.DATE);
            calendar.set(Calendar.DAY_OF_MONTH,budgetData.getBugetStartDay());
            // The next alert falls on the start day at 01:00: this month if the day is still
            // ahead, otherwise next month. With start day 15, on the 20th it is the 15th of next
            // month.
            if(budgetData.getBugetStartDay()<=day)
                calendar.add(Calendar.MONTH,1);

            calendar.set(Calendar.HOUR_OF_DAY,1);
            calendar.set(Calendar.MINUTE,0);

            Constants.configUserData.getNextBudgetAlertTimeMap().put(Constants.configUserData.getSelectBookData().getId(),calendar.getTimeInMillis());
        }
    }

    public static double getConsumption(){
        // A real total of zero also counts as not loaded and triggers a query on every call;
        // Math.abs makes a clock set backward force a refresh too.
        if(consumption==0||Math.abs(System.currentTimeMillis()-lastRefresh)>10*60*1000){
            refreshConsumption();
        }
        return consumption;
    }


    static int[] getDateArray(Calendar calendar){
        int year=calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get months 1 to 12 for the date strings.
        int month=calendar.get(Calendar.MONTH)+1;
        int day=calendar.get(Calendar.DATE);
        return new int[]{year,month,day};
    }



    public void start(){
        getBudgetData();
        float allpay=(float)getConsumption();
        setMoneys((float) budgetData.getBudgetMoney(),allpay);
        tvMoney.setText("预算 "+ Tools.showMoney(budgetData.getBudgetMoney())+"元");
    }

    /**
     * Receives the budget and the amount spent as its second argument.
     */
    public void setMoneys(float money, float surplus){
        // Percent spent, truncated to two decimals: 333.337 of 1000 gives 3333.37, cut to 3333,
        // then 33.33.
        float percent=(int)(surplus/money*10000)/100f;
        float percent1=Float.isNaN(surplus/money)?0:surplus/money;
        //超过100%显示100%
        percent=Math.min(percent,100);
        percent1=Math.min(percent1,1);

        tvPayMoney.setText(String.format("已消费%.2f元，占%.1f%%",surplus,percent));
        // The remaining money goes negative once spending passes the budget, while the remaining
        // percent stops at 0 because percent is capped at 100.
        tvSurplus.setText(String.format("剩余%.2f元，占%.1f%%",money-surplus,100-percent));
        budgetPie.startAnimaPercent(percent1);
    }

    /**
     * 开始动画到指定百分比
     * @param percent 0-1的百分比
     */
    public void startAnimaPercent(float percent){
        budgetPie.startAnimaPercent(percent);
    }
}
