/*
 * Compound tab button that shows either text or an icon, read from its XML attributes: text when
 * no icon resource is given, the icon otherwise. setChecked switches between a highlighted frame
 * background with the line hidden and no background with the line shown.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;

/**
 * 自定义TabButton，有文字 图标
 * 文字 图标互斥，只有一种显示
 */

public class MyTabButton extends LinearLayout {

    View rootView;
    TextView textView;
    ImageView imageView;
    FrameLayout frameLayout;
    View line;
    public MyTabButton(Context context) {
        super(context);
        init(context,null);
    }

    public MyTabButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public MyTabButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    void init(Context context,AttributeSet attrs){
        // With attachToRoot true the layout is added to this view, and the returned root is this
        // view itself.
        rootView= LayoutInflater.from(context).inflate(R.layout.layout_my_tab_button,this,true);

        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.MyTabButton);

        textView=(TextView) rootView.findViewById(R.id.mytb_txt);
        imageView=(ImageView) rootView.findViewById(R.id.mytb_img);
        frameLayout=(FrameLayout) rootView.findViewById(R.id.mytb_fl);
        line=rootView.findViewById(R.id.mytb_line);

        //属性下标：0-选中状态，1-图标，2-文字
        CharSequence text=typedArray.getText(2);
        // -1 marks "no icon" and decides which of the two views stays visible below.
        int resourceId=typedArray.getResourceId(1,-1);
        boolean checked=typedArray.getBoolean(0,false);
        // Every attribute is read before recycling, because the TypedArray must not be used
        // afterwards.
        typedArray.recycle();

        setChecked(checked);
        if(resourceId==-1){
            textView.setText(text);
            imageView.setVisibility(GONE);
        }else{
            imageView.setImageResource(resourceId);
            textView.setVisibility(GONE);
        }
    }

    /**
     * 选中时改变背景
     * @param checked
     */
    public void setChecked(boolean checked){
        if(checked){
            frameLayout.setBackgroundResource(R.drawable.shape_tabbtn_checked);
            line.setVisibility(GONE);
        }else{
            frameLayout.setBackground(null);
            line.setVisibility(VISIBLE);
        }
    }
}
