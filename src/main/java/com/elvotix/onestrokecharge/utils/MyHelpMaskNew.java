/*
 * Draws a full-screen dimmed overlay with one rounded rectangle cleared out of it, and places an
 * inflated help panel (text, a triangle pointer and an OK button) beneath that hole. A caller
 * picks the hole with setHelp, setHelpWithMarginRight or setHelpWithNoLeft, which store a dp-based
 * Rect with type 0, 1 or 2, or with setHelpWithView, which measures a live view in pixels and uses
 * type 3. Each ends in the no-argument setHelp, which positions the panel and triangle from
 * rectSize and type and calls invalidate, so onDraw cuts the hole from the same pair. In view mode
 * a main-thread Handler re-reads the view's position every 100 ms until dismiss sets isClose.
 * Tapping OK plays a click sound and passes code 1 to the CallBackListener.
 */
package com.elvotix.onestrokecharge.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.listeners.CallBackListener;

public class MyHelpMaskNew extends FrameLayout {
    View help;
    TextView tvText;
    TextView tvOK;
    View view;
    ImageView ivTriangle;
    Rect rectSize;
    Context context;
    String text;
    /**
     * Types 0 to 2 hold dp values in which bottom is a height added to top, and the meaning of
     * left and right differs per type as onDraw shows; type 3 holds pixel edges.
     */
    int type = 0;//3: 区域取自传入的view
    /**
     * When 0, the setters hide ivTriangle; nothing in this class makes it visible again.
     */
    int fromPage = -1 ;//0: 隐藏三角形
    Activity activity;
    /**
     * Set only by dismiss; once true the Handler stops rescheduling the view poll.
     */
    boolean isClose;
    ImageView help_iv_triangle_top_right;
    LinearLayout ll;
    CallBackListener callBackListener;

    public MyHelpMaskNew(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MyHelpMaskNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyHelpMaskNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Shared by all three constructors. setWillNotDraw(false) lets this FrameLayout run onDraw,
     * which paints the mask, and setClickable(true) makes the overlay consume taps so they do not
     * reach views beneath it.
     */
    void init(Context context) {
        setWillNotDraw(false);
        setClickable(true);
        this.context = context;
        help = LayoutInflater.from(context).inflate(R.layout.layout_help_new, null);
        ivTriangle = help.findViewById(R.id.help_iv_triangle);
        help_iv_triangle_top_right = help.findViewById(R.id.help_iv_triangle_top_right);
        tvText = help.findViewById(R.id.help_tv_text);
        tvOK = help.findViewById(R.id.help_tv_ok);
        ll = help.findViewById(R.id.help_ll);
        tvOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.playSound(R.raw.click);
                if (callBackListener != null) {
                    callBackListener.CallBack(1, null);
                }
            }
        });
        addView(help);
        // rectSize is still null here, so this call changes nothing; the panel is only positioned
        // once a setter supplies a rectangle.
        setHelp();
    }

    /**
     * Type 1: the hole starts rect.left dp from the left edge and ends rect.right dp before the
     * right edge, with top rect.top and height rect.bottom in dp.
     */
    public void setHelpWithMarginRight(String text, Rect rect, int fromPage) {
        this.text = text;
        this.rectSize = rect;
        type = 1;
        this.fromPage = fromPage;
        if (fromPage == 0) {
            ivTriangle.setVisibility(GONE);
        }

        setHelp();
    }

    /**
     * Type 2 anchors the hole to the right edge: with left 100 and right 20 it spans from (width −
     * 120 dp) to (width − 20 dp).
     */
    public void setHelpWithNoLeft(String text, Rect rect, int fromPage) {
        this.text = text;
        this.rectSize = rect;
        type = 2;
        this.fromPage = fromPage;
        if (fromPage == 0) {
            ivTriangle.setVisibility(GONE);
        }
        setHelp();
    }

    /**
     * Type 0 reads the rect as left, top, width, height in dp: (20, 100, 200, 50) clears x 20 to
     * 220 dp and y 100 to 150 dp.
     */
    public void setHelp(String text, Rect rect, int fromPage) {
        this.text = text;
        this.rectSize = rect;
        type = 0;
        this.fromPage = fromPage;
        if (fromPage == 0) {
            ivTriangle.setVisibility(GONE);
        }
        setHelp();
    }

    //传入Activity 、View
    public void setHelpWithView(String text, Activity activity, View view) {
        this.text = text;
        this.activity = activity;
        this.view = view;
        setHelpWithView();
    }

    //每100毫秒重新取view的位置，直到关闭
    void setHelpWithView() {
        // Without a view nothing is measured and no further poll is scheduled, which ends the
        // loop.
        if (view != null) {
            type = 3;
            // The view's position from Tools.getViewLocation plus its measured size gives pixel
            // edges, so type 3 skips the dip2px conversions used for the other types.
            int[] localtion = Tools.getViewLocation(activity, view);
            int[] size = new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
            Rect rect = new Rect(localtion[0], localtion[1], localtion[0] + size[0], localtion[1] + size[1]);
            // If the fresh rectangle contains the stored one (equal counts), nothing is relaid
            // out; otherwise, including the first call when rectSize is null, it replaces rectSize
            // and setHelp runs.
            if (rectSize != null && rect.contains(rectSize)) {

            } else {
                rectSize = rect;
                setHelp();
            }
            // Reschedules on every pass whether or not anything moved; the Handler only acts while
            // isClose is false.
            handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    /**
     * Bound to the main looper so the repeated measuring and layout changes run on the UI thread;
     * handleMessage ignores msg.what.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isClose) {
                setHelpWithView();
            }
        }
    };


    /**
     * Lays the panel out full width with 15 dp side margins and its top at the hole's bottom edge:
     * rectSize.bottom pixels for type 3, dip2px(top + bottom) otherwise, matching what onDraw
     * cuts.
     */
    void setHelp() {
        if (rectSize != null || rectSize != null) {
            LayoutParams mainLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (type == 3) {
                mainLayoutParams.topMargin = rectSize.bottom;
            } else {
                mainLayoutParams.topMargin = Tools.dip2px(context, rectSize.top + rectSize.bottom);
            }
            int margin = Tools.dip2px(context, 15);
            mainLayoutParams.leftMargin = margin;
            mainLayoutParams.rightMargin = margin;
            help.setLayoutParams(mainLayoutParams);
            if (fromPage == 0) {

            }
            // Uses ll's width from the previous measure pass; before any pass that width is 0,
            // which makes the cap negative.
            int maxLeft = ll.getMeasuredWidth() - margin * 2;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivTriangle.getLayoutParams();
            if (type == 2) {
                // Type 2 counts from the screen width in display metrics, minus (left + right +
                // 10) dp, so the triangle follows the right-anchored hole.
                int left = context.getResources().getDisplayMetrics().widthPixels - Tools.dip2px(context, rectSize.left + rectSize.right + 10);
                layoutParams.leftMargin = left;
            } else if (type == 3) {
                // Type 3 values are already pixels, so only the 10 dp offset is converted.
                layoutParams.leftMargin = rectSize.left + Tools.dip2px(context, 10);
            } else {
                int left = Tools.dip2px(context, rectSize.left);
                layoutParams.leftMargin = left;
            }
            // The triangle keeps the margin chosen for its type but never goes past maxLeft.
            layoutParams.leftMargin = Math.min(layoutParams.leftMargin, maxLeft);

            tvText.setText(text);
            // Redraws so onDraw cuts the hole at the new rectSize.
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing into an offscreen layer lets CLEAR erase only the dark fill painted here, so the
        // hole shows what lies under this view.
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.mytransparent_dark));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); //图层相交为去掉src
        // Default cut for type 0, replaced below for types 1 to 3; it reads rectSize, so a setter
        // must have run before the first draw.
        RectF rectCut = new RectF(Tools.dip2px(context, rectSize.left), Tools.dip2px(context, rectSize.top), Tools.dip2px(context, rectSize.left + rectSize.right), Tools.dip2px(context, rectSize.top + rectSize.bottom));
        if (type == 1) {
            rectCut = new RectF(Tools.dip2px(context, rectSize.left), Tools.dip2px(context, rectSize.top), getWidth() - Tools.dip2px(context, rectSize.right), Tools.dip2px(context, rectSize.top + rectSize.bottom));
        } else if (type == 2) {
            rectCut = new RectF(getWidth() - Tools.dip2px(context, rectSize.left + rectSize.right), Tools.dip2px(context, rectSize.top), getWidth() - Tools.dip2px(context, rectSize.right), Tools.dip2px(context, rectSize.top + rectSize.bottom));
        } else if (type == 3) {
            rectCut = new RectF(rectSize.left, rectSize.top, rectSize.right, rectSize.bottom);
        }
        // 5 dp corner radius on both axes.
        int size = Tools.dip2px(context, 5);
        canvas.drawRoundRect(rectCut, size, size, paint);

        paint.setXfermode(null); //最后将画笔去除Xfermode
        // Restoring the layer composites the dark mask, with its hole, onto the canvas.
        canvas.restoreToCount(layerId);
    }

    /**
     * Hides the overlay and stops the view poll at its next tick; the view stays in its parent and
     * the listener is not called.
     */
    public void dismiss() {
        isClose = true;
        setVisibility(GONE);
    }

}
