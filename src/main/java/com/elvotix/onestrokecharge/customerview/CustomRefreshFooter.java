/*
 * Inflates the refresh footer layout without attaching it to this LinearLayout. getView creates a
 * new copy on each call, keeps it and its TextView in fields, and returns it, while the
 * constructors discard the returned copy.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;

public class CustomRefreshFooter extends LinearLayout {
    View view;
    Context context;
    TextView textView;

    public View getView(Context context){
        view = LayoutInflater.from(context).inflate(R.layout.layout_refrech_footer,null);
        textView=(TextView)view.findViewById(R.id.xrefresh_footer);
        return view;
    }

    public CustomRefreshFooter(Context context) {
        super(context);
        getView(context);
    }

    public CustomRefreshFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getView(context);
    }
}
