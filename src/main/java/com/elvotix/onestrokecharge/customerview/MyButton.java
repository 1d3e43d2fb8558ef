/*
 * Compound control that inflates a layout holding an image and a text label. setView supplies the
 * normal image, the selected image and the text. setSelected swaps between the two images. The
 * selection is kept in this class's own field and does not call the View superclass.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;

public class MyButton extends LinearLayout {
    public MyButton(Context context) {
        super(context);
        init(context, null);
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private ImageView imgView;
    private TextView textView;

    boolean isSelected = false;
    int imageId;
    int selectedId;

    void init(Context context, AttributeSet attrs) {
        // attachToRoot true adds the inflated children straight into this LinearLayout, so
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_mybutton, this, true);
        imgView = findViewById(R.id.mybtn_img);
        textView = findViewById(R.id.mybtn_txt);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MyButton);

        typedArray.getString(0);
        typedArray.recycle();
    }

    /**
     * Call this before setSelected; until then both ids are 0.
     */
    public void setView(int imageId, int selectedId, String txt) {
        this.imageId = imageId;
        this.selectedId = selectedId;
        imgView.setImageResource(imageId);
        textView.setText(txt);
    }

    void changeSelected() {
        if (isSelected) {
            // A selectedId of -1 means there is no selected image, and the current image is kept.
            if (selectedId != -1) {
                imgView.setImageResource(selectedId);
            }
        } else {
            imgView.setImageResource(imageId);
        }
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        changeSelected();
    }
}
