/*
 * A checkable tile: a FrameLayout holding a full-size ImageView, used only for its background,
 * with a centred TextView on top. When checked, it shows a round background for type 0 or a
 * rounded-corner shape for any other type; unchecking clears the background. XML attributes can
 * supply the text, the type and the initial checked state. The listener is notified only when the
 * checked state actually changes.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.Tools;

public class MyCheckBox extends FrameLayout {
    public MyCheckBox(Context context) {
        super(context);
        init(context, null);
    }

    public MyCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    // type = 0 选中时圆形背景  其他 圆角背景
    int type = 0;

    // 是否选中
    boolean checked;

    ImageView imageView;
    TextView textView;

    Context context;

    public int getType() {
        return type;
    }

    /**
     * Changing the type does not redraw the background; the new type applies on the next change of
     * the checked state.
     */
    public void setType(int type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Repeated values do nothing and notify nobody. Because checked starts false, an initial
        // setChecked(false) leaves the background untouched.
        if (this.checked != checked) {
            this.checked = checked;
            if (type == 0) {
                if (checked) {
                    imageView.setBackgroundResource(R.drawable.background_round_selected);
                } else {
                    imageView.setBackground(null);
                }
            } else {
                if (checked) {
                    imageView.setBackgroundResource(R.drawable.shape_corner);
                } else {
                    imageView.setBackground(null);
                }
            }
            // The listener runs after the background has been updated. A listener set after
            // construction is not told about the XML initial state applied in init.
            if (checkChangeListener != null) {
                checkChangeListener.onCheckChange(checked);
            }
        }
    }

    public void changeChecked() {
        setChecked(!checked);
    }

    void init(Context context, AttributeSet attrs) {
        this.context = context;

        // image
        imageView = new ImageView(context);
        // Filling the frame lets the image's background cover the whole tile behind the text.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        // text
        textView = new TextView(context);
        FrameLayout.LayoutParams texParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        texParams.gravity = Gravity.CENTER;
        // The 5 dp margins keep the text off the edge of the background.
        int margin = Tools.dip2px(context,5);
        texParams.setMargins(margin,margin,margin,margin);
        textView.setLayoutParams(texParams);

        // The image is added first so the text draws over it.
        addView(imageView);
        addView(textView);

        // getAttr
        if (attrs != null) {
            // Indexes 1, 2 and 3 are positions in the MyAttrs styleable array, so they follow the
            // order in which its attributes are declared.
            TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MyAttrs);
            String text = typedArray.getString(1);
            // The type is set before the checked state so that the initial background uses the
            // type from XML.
            setType(typedArray.getInt(3, 0));
            setChecked(typedArray.getBoolean(2, false));
            textView.setText(text);
            typedArray.recycle();
        }
    }

    CheckChangeListener checkChangeListener;

    public void setCheckChangeListener(CheckChangeListener listener) {
        checkChangeListener = listener;
    }

    public interface CheckChangeListener {
        void onCheckChange(boolean checked);
    }
}
