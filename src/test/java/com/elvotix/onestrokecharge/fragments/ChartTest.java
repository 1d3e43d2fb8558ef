package com.elvotix.onestrokecharge.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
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

    /** The month view ranks this month's categories by total; the pie shows them too. */
    @Test
    public void monthRankingTotalsAndPie() {
        DBUtils dbUtils = new DBUtils();
        dbUtils.createDefaultBook();
        Iterator<String> cates = Constants.CategoryDatas.keySet().iterator();
        String food = cates.next();
        String bus = cates.next();
        addBill(dbUtils, food, 30);
        addBill(dbUtils, food, 12.5);
        addBill(dbUtils, bus, 8);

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
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void addBill(DBUtils dbUtils, String cate, double money) {
        Calendar now = Calendar.getInstance();
        AccountDetailData bill = new AccountDetailData();
        bill.setDate(new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 12, 0});
        bill.setMoney(money);
        bill.setIsPay(true);
        bill.setType(cate);
        bill.setBookId(Constants.configUserData.getSelectBookData().getId());
        bill.setPayType(1);
        dbUtils.insertBill(bill);
    }
}
