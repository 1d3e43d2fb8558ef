/*
 * Single-line edit text that shows optional left and right decorations around its value only while
 * unfocused. On gaining focus, it saves and clears the hint and strips the decorations from the
 * start and end of the text. On losing focus, it restores the hint and adds the decorations back
 * to non-blank text. getRealText returns the value without decorations whatever the focus, working
 * on a copy of the displayed text.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import org.apache.commons.lang3.StringUtils;

public class MyEditText extends AppCompatEditText {
    public MyEditText(Context context) {
        super(context);
        init(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        setSingleLine(true);
        setMaxLines(1);
        // The keyboard action key shows Done, which suits a single-line field.
        setImeOptions(EditorInfo.IME_ACTION_DONE);
    }


    CharSequence textLeft;//左侧文本
    CharSequence textRight;//右侧文本
    /**
     * Holds the hint while the field is focused so it can be put back on blur.
     */
    CharSequence mHint = "";//hint

    public CharSequence getTextLeft() {
        return textLeft;
    }

    /**
     * Setting a decoration does not change the current text; it applies at the next focus change.
     */
    public void setTextLeft(CharSequence textLeft) {
        this.textLeft = textLeft;
    }

    public CharSequence getTextRight() {
        return textRight;
    }

    public void setTextRight(CharSequence textRight) {
        this.textRight = textRight;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            mHint = getHint();
            setHint("");
            // The single-argument isNoneBlank is false for null, empty or whitespace-only text, so
            // blank fields are left alone.
            if (StringUtils.isNoneBlank(getText().toString())) {
                if (StringUtils.isNoneBlank(textLeft) &&
                        getText().toString().startsWith(textLeft.toString())) {
                    // Editable.delete changes the text in place and returns it; with textLeft "$",
                    // "$12" becomes "12".
                    setText(getText().delete(0, textLeft.length()));
                }
                if (StringUtils.isNoneBlank(textRight) &&
                        getText().toString().endsWith(textRight.toString())) {
                    // With textRight "kg", "12kg" becomes "12".
                    setText(getText().delete(getText().length() - textRight.length(),
                            getText().length()));
                }
            }
        } else {
            setHint(mHint);
            // Blank text gets no decorations, so an empty field stays empty and shows its hint.
            if (StringUtils.isNoneBlank(getText().toString())) {
                if (StringUtils.isNoneBlank(textLeft)) {
                    // Decorations are added in sequence: "12" becomes "$12" and then "$12kg".
                    setText(textLeft.toString() + getText());
                }

                if (StringUtils.isNoneBlank(textRight)) {
                    setText(getText() + textRight.toString());
                }
            }
        }
    }

    public Editable getRealText() {
        Editable editable;
        // For blank text the else branch returns the live Editable from the superclass rather than
        // a copy.
        if (StringUtils.isNoneBlank(getText().toString())) {
            // work on a copy so the displayed text stays untouched
            editable = new SpannableStringBuilder(getText());
            if (StringUtils.isNoneBlank(textLeft) &&
                    editable.toString().startsWith(textLeft.toString())) {
                // The strip only happens when the decoration is actually present, so "12" with
                // textLeft "$" comes back unchanged.
                editable.delete(0, textLeft.length());
            }
            if (StringUtils.isNoneBlank(textRight) &&
                    editable.toString().endsWith(textRight.toString())) {
                editable.delete(editable.length() - textRight.length(),
                        editable.length());
            }
        } else {
            editable = super.getText();
        }
        return editable;
    }
}
