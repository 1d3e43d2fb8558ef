package com.elvotix.onestrokecharge.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.ClassifyChart;
import com.elvotix.onestrokecharge.activitys.DateCustomActivity;
import com.elvotix.onestrokecharge.activitys.MainActivity;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.tools.MPChart.MyPieChart;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.github.mikephil.charting.data.PieData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.Iterator;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /**
     * The month view ranks this month's categories by total; the pie shows them too; a ranking row
     * opens its category's chart.
     */
    @Test
    public void monthRankingTotalsAndPie() {
        DBUtils dbUtils = new DBUtils();
        dbUtils.createDefaultBook();
        Iterator<String> cates = Constants.CategoryDatas.keySet().iterator();
        String food = cates.next();
        String bus = cates.next();
        Calendar now = Calendar.getInstance();
        addBill(dbUtils, food, 30, now);
        addBill(dbUtils, food, 12.5, now);
        addBill(dbUtils, bus, 8, now);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mybtn_charts).performClick();
        idle();
        main.findViewById(R.id.chart_mytb_month).performClick();
        idle();

        TextView total = (TextView) main.findViewById(R.id.chart_tv_allmoney);
        assertTrue(total.getText().toString(), total.getText().toString().contains("50.5"));
        RecyclerView ranking = (RecyclerView) main.findViewById(R.id.chart_rv_ranking);
        assertEquals(2, ranking.getAdapter().getItemCount());
        View first = ranking.getLayoutManager().findViewByPosition(0);
        String foodName = Constants.CategoryDatas.get(food).getName();
        assertTrue(((TextView) first.findViewById(R.id.rank_item_type)).getText().toString().startsWith(foodName));
        assertEquals("42.5", ((TextView) first.findViewById(R.id.rank_item_total)).getText().toString());

        main.findViewById(R.id.checkbox_select_char).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearl_piechart).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.chart_lines).getVisibility());
        MyPieChart pie = (MyPieChart) main.findViewById(R.id.chart2);
        PieData shown = ReflectionHelpers.getField(pie, "data");
        assertEquals(2, shown.getDataSet().getValues().size());
        assertEquals(foodName, shown.getDataSet().getValues().get(0).getLabel());

        ranking.getLayoutManager().findViewByPosition(0).performClick();
        ClassifyChart classify = Robolectric.buildActivity(ClassifyChart.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(foodName, classify.txt_base_title.getText().toString());
        total = (TextView) classify.findViewById(R.id.chart_tv_allmoney);
        assertTrue(total.getText().toString(), total.getText().toString().contains("42.5"));
    }

    /**
     * A custom range inside one year, 03-01 to 05-20 of last year, charts the March bill over the
     * three months March to May only: 90 averages 30 a month.
     */
    @Test
    public void customRangeInsideOneYear() {
        DBUtils dbUtils = new DBUtils();
        dbUtils.createDefaultBook();
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        Calendar march = Calendar.getInstance();
        march.set(year, Calendar.MARCH, 10);
        addBill(dbUtils, Constants.CategoryDatas.keySet().iterator().next(), 90, march);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mybtn_charts).performClick();
        idle();
        main.findViewById(R.id.chart_mytb_search).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        DateCustomActivity custom = Robolectric.buildActivity(DateCustomActivity.class, pick.intent).setup().get();
        idle();
        // the start wheels list 1900.., 1..12, 1..; the end year wheel the start year and two more
        turnTo(custom.findViewById(R.id.dp_lv_year), year - 1900);
        turnTo(custom.findViewById(R.id.dp_lv_month), 2);
        turnTo(custom.findViewById(R.id.dp_lv_day), 0);
        custom.findViewById(R.id.datecustom_btn_ok).performClick();
        turnTo(custom.findViewById(R.id.dp_lv_year), 0);
        // in the start year the end months begin at the start month: 3, 4, 5, ..
        turnTo(custom.findViewById(R.id.dp_lv_month), 2);
        turnTo(custom.findViewById(R.id.dp_lv_day), 19);
        custom.findViewById(R.id.datecustom_btn_ok).performClick();
        Intent range = shadowOf(custom).getResultIntent();
        assertArrayEquals(new int[]{year, 3, 1}, range.getIntArrayExtra("DateStart"));
        assertArrayEquals(new int[]{year, 5, 20}, range.getIntArrayExtra("DateEnd"));

        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, range);
        idle();
        TextView total = (TextView) main.findViewById(R.id.chart_tv_allmoney);
        assertTrue(total.getText().toString(), total.getText().toString().contains("90"));
        TextView average = (TextView) main.findViewById(R.id.chart_tv_average);
        assertTrue(average.getText().toString(), average.getText().toString().contains(":30"));
    }

    /** Drags a wheel by whole rows until the item at index is in the middle, and lets it settle. */
    static void turnTo(View wheel, int index) {
        int rows = index - (int) ReflectionHelpers.getField(wheel, "selected");
        float y = -rows * (float) ReflectionHelpers.callInstanceMethod(wheel, "itemHeight");
        if (rows != 0) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void addBill(DBUtils dbUtils, String cate, double money, Calendar now) {
        AccountDetailData bill = new AccountDetailData();
        bill.setDate(new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 12, 0});
        bill.setMoney(money);
        // the bill screen saves an empty remark field as ""
        bill.setRemark("");
        bill.setIsPay(true);
        bill.setType(cate);
        bill.setBookId(Constants.configUserData.getSelectBookData().getId());
        bill.setPayType(1);
        dbUtils.insertBill(bill);
    }
}
