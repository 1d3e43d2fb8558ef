/*
 * Builds a settings-style row from layout_myjumpbutton: a title, body text, right text,
 * description, head image, icon, arrow, a slot for a custom view, and a SwitchButton. The type
 * field chooses the trailing control, and setStyle applies it at construction and on every
 * setType. XML attributes supply the title and the arrow visibility. Switch clicks and check
 * changes are forwarded to listeners set from outside, and a sound plays on each check change.
 */
package com.elvotix.onestrokecharge.customerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.Tools;

import java.io.File;

public class MyJumpButton extends LinearLayout {
    public MyJumpButton(Context context) {
        super(context);
        init(context, null);
    }

    public MyJumpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyJumpButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    TextView txt = null, textView, tv_describe, txtViewRight;
    ImageView arrowImg = null, ivHead, ivIcon;
    View myJumpButton, customView;
    String imagePath = "";
    SwitchButton aSwitch = null;
    boolean isShowArrow, isShowImage, isShowTitle;
    FrameLayout flPanel;
    FrameLayout frameLayout;
    LinearLayout llBG;
    /**
     * Written only by setCheck; user toggles of the switch do not update it, so isCheck() returns
     * the last value set in code.
     */
    boolean isCheck;
    int type;
    public static final int TYPE_JUMP = 0;//默认 带箭头右侧
    public static final int TYPE_NONE = 1;//什么都没有
    public static final int TYPE_ONOFF = 2;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        setStyle();
    }

    SwitchButton.OnCheckedChangeListener onCheckedChangeListener;
    View.OnClickListener onSwitchClickListener;

    public void setOnCheckedChangeListener(SwitchButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public void setOnSwitchClickListener(OnClickListener onSwitchClickListener) {
        this.onSwitchClickListener = onSwitchClickListener;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
        aSwitch.setChecked(isCheck);
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        setImg();
    }

    void setImg() {
        // Leaves the current image unchanged when the path is null, empty, or names no existing
        // file.
        if (ivHead != null && imagePath != null && imagePath.length() > 0) {
            File imgFile = new File(imagePath);
            if (imgFile.exists()) {
                ivHead.setImageURI(Uri.fromFile(imgFile));
            }

        }

    }

    public boolean isShowImage() {
        return isShowImage;
    }

    public void setShowImage(boolean showImage) {
        isShowImage = showImage;
        if (ivHead != null)
            ivHead.setVisibility(isShowImage ? VISIBLE : GONE);

    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
        if (!isShowTitle) {

            flPanel.setVisibility(GONE);

        } else {
            flPanel.setVisibility(VISIBLE);
        }
    }

    public void setCustomView(View v) {
        customView = v;
        if (customView == null)
            frameLayout.removeAllViews();
        else {
            ViewGroup viewGroup = null;
            // A View may have only one parent, so it is detached first by clearing its old parent
            // entirely, which also removes that parent's other children.
            viewGroup = (ViewGroup) customView.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            if (frameLayout != null) {
                frameLayout.removeAllViews();
                frameLayout.addView(customView);
            }
        }

    }

    public void setIcon(int rid) {
        // Resource ids are positive; a value of 0 or less hides the icon.
        if (ivIcon != null && rid > 0) {
            ivIcon.setImageResource(rid);
            ivIcon.setVisibility(VISIBLE);
        } else
            ivIcon.setVisibility(GONE);
    }

    void init(Context context, AttributeSet attr) {
        // With attachToRoot true, the inflated children are added to this LinearLayout, which is
        // why the findViewById calls below search this view.
        myJumpButton = LayoutInflater.from(context).inflate(R.layout.layout_myjumpbutton, this, true);
        txt = (TextView) findViewById(R.id.myjump_txt);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        textView = (TextView) findViewById(R.id.myjump_tv_text);
        txtViewRight = (TextView) findViewById(R.id.myjump_tv_righttext);
        arrowImg = (ImageView) findViewById(R.id.myjump_arrowImg);
        frameLayout = (FrameLayout) findViewById(R.id.myjump_viewpanel);
        flPanel = (FrameLayout) findViewById(R.id.myjump_fl_panel);
        ivHead = (ImageView) findViewById(R.id.myjump_iv_head);
        llBG = (LinearLayout) findViewById(R.id.myjump_ll_bg);
        aSwitch = (SwitchButton) findViewById(R.id.myjump_switch);
        ivIcon = (ImageView) findViewById(R.id.myjump_icon);
        aSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSwitchClickListener != null) {
                    onSwitchClickListener.onClick(view);
                }
            }
        });
        aSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The current state is read from aSwitch and forwarded instead of the callback's
                // isChecked argument.
                Tools.playSound(R.raw.select);
                if (onCheckedChangeListener != null)
                    onCheckedChangeListener.onCheckedChanged(view, aSwitch.isChecked());
            }
        });
        if (attr != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.MyJumpButton);
            if (typedArray != null) {
                // Attribute index 0 is the title and index 1 the arrow flag, which defaults to
                // shown; recycle must come after the reads because it hands the array back to the
                // framework.
                txt.setText(typedArray.getString(0));

                setIsShowArrow(typedArray.getBoolean(1, true));
                typedArray.recycle();
            }
        }
        // imagePath is still empty here, so setImg does nothing, and setStyle applies the default
        // type 0.
        setImg();
        setStyle();


    }

    void setStyle() {
        // The switch is hidden first so that only TYPE_ONOFF shows it; TYPE_JUMP has no case and
        // keeps the arrow and background as earlier calls left them, so switching from TYPE_ONOFF
        // back to TYPE_JUMP leaves the arrow hidden.
        aSwitch.setVisibility(GONE);
        switch (type) {
            case TYPE_NONE:
                aSwitch.setVisibility(GONE);
                arrowImg.setVisibility(GONE);

                break;
            case TYPE_ONOFF:
                aSwitch.setVisibility(VISIBLE);

                setIsShowArrow(false);
                // Reapplies the stored state, so a setCheck made before switching to TYPE_ONOFF
                // still shows.
                aSwitch.setChecked(isCheck);
                llBG.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(CharSequence charSequence) {
        if (txt != null)
            txt.setText(charSequence);
    }

    public void setText(CharSequence charSequence) {
        if (textView != null)
            textView.setText(charSequence);
    }

    public void setTextRight(CharSequence charSequence) {
        if (txtViewRight != null)
            txtViewRight.setText(charSequence);
    }

    public CharSequence getTitle() {
        // The getters return an empty string when the backing view is missing.
        return txt != null ? txt.getText() : "";
    }

    public CharSequence getText() {
        return textView != null ? textView.getText() : "";
    }

    public void setIsShowArrow(boolean isShowArrow) {
        this.isShowArrow = isShowArrow;
        if (arrowImg != null)
            arrowImg.setVisibility(isShowArrow ? VISIBLE : GONE);

    }

    public boolean getIsShowArrow() {
        return isShowArrow;

    }

    public CharSequence getDescribe() {
        return tv_describe != null ? tv_describe.getText() : "";
    }

    public void setTv_describe(CharSequence describe) {
        // A null description leaves the previous text in place.
        if (describe != null)
            tv_describe.setText(describe);
    }

}
