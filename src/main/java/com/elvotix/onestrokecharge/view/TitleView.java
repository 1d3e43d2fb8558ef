package com.elvotix.onestrokecharge.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.listeners.OnTitleClickListener;

/**
 * Title bar of the web pages: a back button on the left, the title in the middle and an operate
 * button on the right. Both buttons report to the OnTitleClickListener.
 */
public class TitleView extends RelativeLayout {
    TextView tvBack, tvTitle, tvOperate;
    OnTitleClickListener listener;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        tvBack = addText("<", 20, ALIGN_PARENT_LEFT);
        tvTitle = addText("", 17, CENTER_IN_PARENT);
        tvOperate = addText("", 15, ALIGN_PARENT_RIGHT);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setMaxEms(12);
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleBackClick();
                }
            }
        });
        tvOperate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleOperateClick();
                }
            }
        });
    }

    TextView addText(String text, int sp, int rule) {
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(sp);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(pad, 0, pad, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        addView(textView, params);
        return textView;
    }

    public void setListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public String getOperateText() {
        return tvOperate.getText().toString();
    }

    public void setBackViewVisibility(int visibility) {
        tvBack.setVisibility(visibility);
    }

    public void setRootViewBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * Shows or hides the whole bar.
     */
    public void setVisibleState(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
    }
}
