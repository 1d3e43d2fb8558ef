/*
 * Paints a month grid of day cells onto a canvas from a list of Week rows, seven Day entries each,
 * placing each cell by the day's own row and column indices. Cell width is a seventh of the canvas
 * width and row height comes from getLineHeight, so a view sizing itself should use that same
 * value. Per cell it draws at most one bottom marker (today, warning or account), then the
 * selection circle, then the day number, then optional divider lines. Sizes are converted from dp
 * once in the constructor, and text sizes are applied to the paints on each draw.
 */
package com.elvotix.onestrokecharge.customerview.CalendarView.Controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.CalendarDate;
import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.Day;
import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.Week;
import com.elvotix.onestrokecharge.customerview.CalendarView.Utils.State;
import com.elvotix.onestrokecharge.customerview.CalendarView.Utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 渲染类
 */
public class CalendarRender {
    Context context;
    List<Week> weeks = new ArrayList<>();
    boolean hasDivider = false;

    /**
     * Cell width, overwritten at the start of every draw.
     */
    float size = 10;
    float sizeFont;//数字大小
    float sizeToday;//“今”字大小
    float sizeWarningFont;//警告文字大小
    float sizeWarning;//警告标记大小
    float sizeNoAccount;//有账单标记大小
    float fontRange = 3.000f;

    float sizeRound;//底部圆圈大小

    Paint paintDefult = new Paint();//当前月正常字体
    Paint paintOther = new Paint();//其他月字体
    Paint paintSelect = new Paint();//选中圆
    Paint paintUnAccount = new Paint();//标记有账单的空心圆
    Paint paintToday = new Paint();//“今”字体
    Paint paintTodayBG = new Paint();//“今”圆形
    Paint paintWarning = new Paint();//警告文字
    Paint paintWarningBG = new Paint();//红色警告圆形

    Day selectedData = null;

    public CalendarRender(Context context) {
        this.context = context;
        this.sizeFont = Tools.dpi2px(context, 16f);
        this.sizeToday = Tools.dpi2px(context, 12f);
        this.sizeWarningFont = Tools.dpi2px(context, 10f);
        this.sizeWarning = Tools.dpi2px(context, 10f);
        this.sizeNoAccount = Tools.dpi2px(context, 6f);
        this.sizeRound = Tools.dpi2px(context, 16f);

        paintDefult.setColor(Color.parseColor("#111111"));
        paintDefult.setAntiAlias(true);
        paintDefult.setTextAlign(Paint.Align.CENTER);
        paintOther.setColor(Color.parseColor("#999999"));
        paintOther.setAntiAlias(true);
        paintOther.setTextAlign(Paint.Align.CENTER);
        paintSelect.setColor(Color.parseColor("#fed955"));
        paintSelect.setAntiAlias(true);
        paintTodayBG.setColor(Color.parseColor("#dddddd"));
        paintTodayBG.setAntiAlias(true);
        paintToday.setColor(Color.parseColor("#999999"));
        paintToday.setTextAlign(Paint.Align.CENTER);
        paintToday.setAntiAlias(true);
        paintUnAccount.setColor(Color.parseColor("#fb9400"));
        paintUnAccount.setAntiAlias(true);
        paintUnAccount.setStrokeWidth(Tools.dpi2px(context, 2f));
        paintUnAccount.setStyle(Paint.Style.STROKE);
        paintWarning.setColor(Color.parseColor("#ffffff"));
        paintWarning.setTextAlign(Paint.Align.CENTER);
        paintWarning.setAntiAlias(true);
        paintWarningBG.setColor(Color.parseColor("#ee1111"));
        paintWarningBG.setTextAlign(Paint.Align.CENTER);
        paintWarningBG.setAntiAlias(true);
    }

    public List<Week> getWeeks() {
        return weeks;
    }

    public void setWeeks(List<Week> weeks) {
        this.weeks = weeks;
    }

    public boolean isHasDivider() {
        return hasDivider;
    }

    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
    }

    public void setSelectedData(Day day) {
        this.selectedData = day;
    }

    /**
     * 获取单行视图的高度
     */
    public float getLineHeight() {
        // Example: with sizeRound 16dp, sizeToday 12dp and sizeNoAccount 6dp, a row is 32 + 12 + 3
        // = 47dp tall in pixels. That leaves room for the circle's diameter, the today label and
        // half the account marker.
        return this.sizeRound * 2 + this.sizeToday + this.sizeNoAccount / 2;
    }


    /**
     * 绘制视图
     */
    public void draw(Canvas canvas) {
        // The division is on ints before becoming float: a 1080px canvas gives 154, leaving 2px
        // unused at the right edge.
        size = canvas.getWidth() / 7;//格子宽高
        float lineHeight = getLineHeight();

        paintDefult.setTextSize(sizeFont);
        paintOther.setTextSize(sizeFont);
        paintToday.setTextSize(sizeToday);
        paintWarning.setTextSize(sizeWarningFont);

        CalendarDate calendarToday = new CalendarDate();

        for (int i = 0; i < weeks.size(); i++) {
            Week weekline = weeks.get(i);
            for (int j = 0; j < 7; j++) {
                // Expects each Week to hold at least seven days. Drawing position comes from
                // posCol and posRow, not from the loop indices.
                Day day = weekline.days[j];
                float posStartX = size * day.getPosCol();
                float posStartY = lineHeight * day.getPosRow();
                //底部样式
                if (day.getDate().equals(calendarToday)) {
                    canvas.drawCircle(posStartX + size / 2, posStartY + sizeFont + paintDefult.getFontMetrics().bottom / 2, sizeRound, paintTodayBG);
                    canvas.drawText("今", posStartX + size / 2, posStartY + sizeRound * 2 + sizeToday, paintToday);
                } else if (day.isHasWarning()) {
                    canvas.drawCircle(posStartX + size / 2, posStartY + sizeRound * 2 + sizeWarning * 0.8f, sizeWarning / 2, paintWarningBG);
                    canvas.drawText("!", posStartX + size / 2, posStartY + sizeRound * 2 + sizeWarning * 1.2f, paintWarning);
                } else if (day.isHasAccount()) {
                    canvas.drawCircle(posStartX + size / 2, posStartY + sizeRound * 2 + sizeWarning * 0.8f, sizeNoAccount / 2, paintUnAccount);
                }

                // Drawn after the bottom marker and at the same centre, so the selection circle
                // covers today's gray circle. The number is drawn afterwards so it stays on top.
                if (selectedData != null && selectedData.getDate().equals(day.getDate())) {//底部圆圈
                    canvas.drawCircle(posStartX + size / 2, posStartY + sizeFont + paintDefult.getFontMetrics().bottom / 2, sizeRound, paintSelect);
                }

                //绘制文字
                canvas.drawText(day.getDate().getDay() + "", posStartX + size / 2, posStartY + sizeFont * 1.45f, day.getState() == State.CURRENT_MONTH ? paintDefult : paintOther);//绘制数字

                // Horizontal lines come from the last-column cell of each row, at that row's top
                // edge. Vertical lines come from first-row cells, at each column's left edge, and
                // span every row.
                if (hasDivider) {
                    if (day.getPosCol() == 6) {
                        canvas.drawLine(0, posStartY, canvas.getWidth(), posStartY, paintDefult);
                    }
                    if (day.getPosRow() == 0) {
                        canvas.drawLine(posStartX, 0, posStartX, lineHeight * weeks.size(), paintDefult);
                    }
                }
            }
        }
        // Closes the grid with the bottom edge, which no row's top line supplies.
        if (hasDivider) canvas.drawLine(0, lineHeight * weeks.size(), canvas.getWidth(), lineHeight * weeks.size(), paintDefult);
    }
}
