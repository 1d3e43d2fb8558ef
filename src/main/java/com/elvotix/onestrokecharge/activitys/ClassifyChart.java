package com.elvotix.onestrokecharge.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.elvotix.onestrokecharge.fragments.Chart;
import com.elvotix.onestrokecharge.utils.Constants;

/**
 * 分类图表页面: the chart of one category, opened from a row of the chart's ranking. Extras:
 * "cate" the category uid, "type" the chart's date type, "date" the tab tag or range it showed.
 */
public class ClassifyChart extends BaseTitleActivity {

    private static final String[] ACTIONS = {"ChartWeekChange", "ChartMonthChange", "ChartYearChange"};
    /** The screen that is open, whose log action() writes to. */
    private static ClassifyChart current;
    private Chart chart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setController("ClassifyChartPage");
        String cate = getIntent().getStringExtra("cate");
        // No setContentView here to install the window's decor, which the title bar goes into.
        getWindow().getDecorView();
        setCustomTitle();
        txt_base_title.setText(Constants.CategoryDatas.get(cate).getName());
        // The category's own side (0 支出, 1 收入) decides which bills are charted.
        chart = new Chart(cate, getIntent().getIntArrayExtra("date"), Constants.CategoryDatas.get(cate).getIsRevenue());
        chart.isClassfiy = true;
        getFragmentManager().beginTransaction().replace(android.R.id.content, chart).commit();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The chart's views exist from here; it opens on the date type the ranking showed.
        chart.changeDate(getIntent().getIntExtra("type", Chart.DATE_WEEK));
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * Logs the date tabs the chart built: 0 week, 1 month, 2 year.
     */
    public static void action(int index) {
        if (current != null) {
            current.addAction(ACTIONS[index]);
        }
    }
}
