package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.elvotix.onestrokecharge.R;

/**
 * On/off switch drawn as a rounded track with a white thumb. A tap flips it unless
 * setCheckedable(false); the click listener still runs either way. The change listener runs
 * whenever the state changes, also from setChecked.
 */
public class SwitchButton extends View {

    /**
     * Called after the state has changed.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    boolean checked, checkedable = true;
    OnCheckedChangeListener onCheckedChangeListener;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    /**
     * false: taps no longer flip the switch, only setChecked does.
     */
    public void setCheckedable(boolean checkedable) {
        this.checkedable = checkedable;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public boolean performClick() {
        if (checkedable) {
            setChecked(!checked);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight(), w = getWidth(), radius = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(checked ? ContextCompat.getColor(getContext(), R.color.colorPrimary) : 0xFFDDDDDD);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float inset = h / 10;
        canvas.drawCircle(checked ? w - radius : radius, radius, radius - inset, paint);
    }
}
