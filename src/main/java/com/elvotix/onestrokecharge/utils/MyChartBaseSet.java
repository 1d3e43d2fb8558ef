/*
 * Keeps one shared styler that gives pie charts a fixed look. getInstance binds a chart, a context
 * and a gray label color to the single static instance, and initMyChartBaseSet then sets rotation,
 * fonts, offsets, hole, labels and legend. Calls must come in that order, because
 * initMyChartBaseSet reads the bound chart and context.
 */
package com.elvotix.onestrokecharge.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.Legend;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.tools.MPChart.MyPieChart;

public class MyChartBaseSet {
    /**
     * Created on the first getInstance call; every later call reuses it and rebinds its fields.
     */
    static MyChartBaseSet myChartBaseSet;
    private MyPieChart mChart;
    private Typeface tf;
    private Context context;
    private int grayColor;
    /**
     * Picks the side offsets: 1 gives 55 on each side, any other value gives 50.
     */
    private int type = 0;

    public static MyChartBaseSet getInstance(MyPieChart mChart, Context context, int type) {
        if (myChartBaseSet == null) {
            myChartBaseSet = new MyChartBaseSet();
        }
        myChartBaseSet.mChart = mChart;
        myChartBaseSet.type = type;
        myChartBaseSet.context = context;
        // The gray is read from resources on every call, so it follows the context passed in.
        myChartBaseSet.grayColor = context.getResources().getColor(R.color.pick_gray);

        return myChartBaseSet;
    }

    /**
     * Unlike the other overload it leaves type alone, so a chart styled after an earlier type-1
     * call still gets the 55 offsets.
     */
    public static MyChartBaseSet getInstance(MyPieChart mChart, Context context) {
        if (myChartBaseSet == null) {
            myChartBaseSet = new MyChartBaseSet();
        }
        myChartBaseSet.mChart = mChart;
        myChartBaseSet.context = context;
        myChartBaseSet.grayColor = context.getResources().getColor(R.color.pick_gray);
        return myChartBaseSet;
    }

    public void initMyChartBaseSet() {
        mChart.setUsePercentValues(false);
        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(true);
        mChart.setRotationEnabled(false);
        mChart.setRotationAngle(0);

        // Both fonts load from the app assets, and createFromAsset throws at runtime if a file is
        // missing.
        tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        mChart.setCenterTextTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));
        mChart.setEntryLabelTextSize(12f);
        if (type == 1) {
            mChart.setExtraOffsets(55.f, 0.f, 55.f, 0.f);
        } else {
            mChart.setExtraOffsets(50.f, 0.f, 50.f, 0.f);
        }

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // A 61 ring around a 60 hole leaves a thin translucent white band at alpha 110.
        mChart.setTransparentCircleRadius(61f);
        mChart.setHoleRadius(60f);
        mChart.setDrawCenterText(true);
        // This overrides the angle of 0 set above; the chart starts rotated 45 degrees.
        mChart.setRotationAngle(45);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setEntryLabelColor(grayColor);

        // The legend is styled and then hidden by setEnabled(false).
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setTextColor(Color.BLUE);
        l.setEnabled(false);

        // The shared instance drops the chart and context once styled; getInstance binds them again.
        mChart = null;
        context = null;
    }
}
