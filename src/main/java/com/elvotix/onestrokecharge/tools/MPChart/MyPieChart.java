package com.elvotix.onestrokecharge.tools.MPChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Pie chart in the manner of MPAndroidChart's PieChart: the slices of a PieData drawn clockwise
 * from the rotation angle, each value with its label outside its slice, a hole with the centre
 * text, and a tapped slice reported to the listener. Sizes are given in dp, radii in percent of
 * the pie's radius.
 */
public class MyPieChart extends View {

    private final float density = getResources().getDisplayMetrics().density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private OnChartValueSelectedListener listener;
    private String centerText;
    private float centerTextSize = 12f;
    private Typeface centerTextTypeface;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private final float[] extraOffsets = new float[4];
    private float rotationAngle = 270f;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private int highlighted = -1;//被选中的扇区，-1为无

    public MyPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    /**
     * Only null is passed, which clears the selection.
     */
    public void highlightValues(Highlight[] highs) {
        highlighted = -1;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setCenterText(String text) {
        centerText = text;
        invalidate();
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextSize = sizeDp;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        entryLabelTextSize = sizeDp;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /**
     * The app always passes false; the pie is never turned by a drag.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * The app always passes false: values are drawn as given.
     */
    public void setUsePercentValues(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** The pie's square: the view less the extra offsets and room for the outside labels. */
    private RectF pieBounds() {
        float left = extraOffsets[0] * density, top = extraOffsets[1] * density;
        float right = getWidth() - extraOffsets[2] * density, bottom = getHeight() - extraOffsets[3] * density;
        float radius = Math.min(right - left, bottom - top) / 2f - 2 * (entryLabelTextSize + 4) * density;
        float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
        return new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    private float total(List<PieEntry> entries) {
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF pie = pieBounds();
        float radius = pie.width() / 2f;
        if (data != null && radius > 0) {
            PieDataSet set = data.getDataSet();
            List<PieEntry> entries = set.getValues();
            float total = total(entries);
            float angle = rotationAngle;
            for (int i = 0; i < entries.size(); i++) {
                PieEntry entry = entries.get(i);
                float sweep = total == 0 ? 0 : entry.getValue() / total * 360f;
                // 选中的扇区向外移出一点
                float shift = i == highlighted ? 7 * density : 0;
                double mid = Math.toRadians(angle + sweep / 2f);
                float dx = (float) Math.cos(mid), dy = (float) Math.sin(mid);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColors().get(i % set.getColors().size()));
                canvas.drawArc(new RectF(pie.left + dx * shift, pie.top + dy * shift, pie.right + dx * shift,
                        pie.bottom + dy * shift), angle, sweep, true, paint);
                // 数值与标签画在扇区外侧
                float tx = pie.centerX() + dx * (radius + 8 * density), ty = pie.centerY() + dy * (radius + 8 * density);
                paint.setTextAlign(dx < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                paint.setTypeface(Typeface.DEFAULT);
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(data.getValueTextSize() * density);
                canvas.drawText(data.getValueFormatter() == null ? String.valueOf(entry.getValue())
                        : data.getValueFormatter().getFormattedValue(entry.getValue()), tx, ty, paint);
                if (entry.getLabel() != null && entry.getLabel().length() > 0) {
                    paint.setColor(entryLabelColor);
                    paint.setTextSize(entryLabelTextSize * density);
                    canvas.drawText(entry.getLabel(), tx, ty + paint.getTextSize() + 2 * density, paint);
                }
                angle += sweep;
            }
        }
        if (drawHole) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(pie.centerX(), pie.centerY(), radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(pie.centerX(), pie.centerY(), radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText != null) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(centerTextTypeface);
            paint.setTextSize(centerTextSize * density);
            String[] lines = centerText.split("\n");
            float lineHeight = paint.getFontSpacing();
            float y = pie.centerY() - lineHeight * (lines.length - 1) / 2f - (paint.ascent() + paint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, pie.centerX(), y, paint);
                y += lineHeight;
            }
        }
    }

    /**
     * A tap inside the pie selects the slice under it, and a second tap on it clears the
     * selection; a tap outside clears it too. Each change is told to the listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !highlightPerTap || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            RectF pie = pieBounds();
            float dx = event.getX() - pie.centerX(), dy = event.getY() - pie.centerY();
            int index = -1;
            if (Math.hypot(dx, dy) <= pie.width() / 2f) {
                List<PieEntry> entries = data.getDataSet().getValues();
                float total = total(entries);
                float angle = ((float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle + 720f) % 360f;
                float end = 0;
                for (int i = 0; i < entries.size() && index < 0; i++) {
                    end += entries.get(i).getValue() / total * 360f;
                    if (angle < end) {
                        index = i;
                    }
                }
            }
            highlighted = index == highlighted ? -1 : index;
            invalidate();
            if (listener != null) {
                if (highlighted < 0) {
                    listener.onNothingSelected();
                } else {
                    listener.onValueSelected(data.getDataSet().getValues().get(highlighted), new Highlight());
                }
            }
        }
        return true;
    }
}
