/*
 * Shows a full-screen help overlay: it paints the mytransparent_dark colour over the whole view,
 * cuts a rounded transparent hole over a target area, and shows an inflated tip panel with text,
 * pointer triangles and an OK button. Each public setHelp… variant stores the text and target
 * rectangle, sets type, and calls setHelp(), which positions the panel and pointer; onDraw then
 * cuts the hole using the same type. The two view-based variants read a target View's on-screen
 * bounds instead and repeat every 100 ms through a main-thread handler until dismiss() or
 * detachment, so the hole follows the view. Taps on OK are reported through callBackListener.
 */
package com.elvotix.onestrokecharge.customerview;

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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Tools;

public class MyHelpMask extends FrameLayout {

    public MyHelpMask(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MyHelpMask(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyHelpMask(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    Context context;
    View help;
    TextView tvOK, tvText;
    LinearLayout ll;
    ImageView ivTriangle, help_iv_triangle_bottom,help_iv_triangle_top_right;
    Rect rectSize;
    String text;
    /**
     * Selects both the panel and pointer layout in setHelp and the hole shape in onDraw; the code
     * sets 0 (setHelp), 1 (setHelpWithMarginRight), 2 (setHelpWithNoLeft), 3 (setHelpWithView), 4
     * (setHelpWithViewSet) and 5 (setHelpWithivTriangleRight).
     */
    int type = 0;//0边距顶部 2 边距右边 3边距底部 4边距顶部居中 5 边距右上
    View view;
    Activity activity;
    CallBackListener callBackListener;
    int actionType = -1;
    /**
     * Set by dismiss(); the handler and onAttachedToWindow check it, so the 100 ms polling stops
     * and is not restarted.
     */
    boolean isClose;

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

    void init(Context context) {
        // ViewGroups skip onDraw by default, so this is needed for the mask to be painted; being
        // clickable makes the overlay absorb taps on its own area.
        setWillNotDraw(false);
        setClickable(true);
        this.context = context;
        // Inflated without a parent, so the panel has no layout params until setHelp assigns
        // FrameLayout ones.
        help = LayoutInflater.from(context).inflate(R.layout.layout_help, null);
        ivTriangle = (ImageView) help.findViewById(R.id.help_iv_triangle);
        tvText = (TextView) help.findViewById(R.id.help_tv_text);
        tvOK = (TextView) help.findViewById(R.id.help_tv_ok);
        ll = (LinearLayout) help.findViewById(R.id.help_ll);
        help_iv_triangle_bottom = (ImageView) help.findViewById(R.id.help_iv_triangle_bottom);
        help_iv_triangle_top_right=(ImageView)help.findViewById(R.id.help_iv_triangle_top_right);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.playSound(R.raw.click);
                if (callBackListener != null)
                    callBackListener.CallBack(1, null);
            }
        });
        addView(help);
        // Returns at once here because rectSize is still null; it only does work after a setHelp…
        // call supplies a rectangle.
        setHelp();
    }

    //居中顶部
    public void setHelpWithMarginRight(String text, Rect rect) {
        this.text = text;
        this.rectSize = rect;
        type = 1;
        help_iv_triangle_bottom.setVisibility(GONE);
        setHelp();
    }
    //居中右侧

    public void setHelpWithivTriangleRight( String text, Rect rect){

        this.text=text;
        this.rectSize=rect;
        type=5;
        help_iv_triangle_top_right.setVisibility(VISIBLE);
        help_iv_triangle_bottom.setVisibility(GONE);
        setHelp();
    }


    //右侧
    public void setHelpWithNoLeft(String text, Rect rect) {
        this.text = text;
        this.rectSize = rect;
        type = 2;
        help_iv_triangle_bottom.setVisibility(GONE);
        setHelp();
    }

    //使用默认的 View View根据Rect显示到对应的边界
    public void setHelp(String text, Rect rect) {
        this.text = text;
        this.rectSize = rect;
        type = 0;
        help_iv_triangle_bottom.setVisibility(GONE);
        setHelp();

    }

    /**
     * 使用View的坐标
     */
    public void setHelpWithView(String text, Activity activity, View v) {
        this.text = text;
        this.activity = activity;
        this.view = v;
        // Cancels any pending poll so that repeated calls keep a single 100 ms loop running.
        handler.removeMessages(1);
        setHelpWithView();
    }



    public void setHelpWithViewSet(String text, Activity activity, View v) {
        this.text = text;
        this.activity = activity;
        this.view = v;
        handler.removeMessages(1);
        setHelpWithViewSet();

    }

    void setHelpWithViewSet() {
        if (view != null) {
            type = 4;
            help_iv_triangle_bottom.setVisibility(VISIBLE);
            ivTriangle.setVisibility(GONE);
            int[] localtion = Tools.getViewLocation(activity, view);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            int[] size = {width, height};
            Rect rect = new Rect(localtion[0], localtion[1], localtion[0] + size[0], localtion[1] + size[1]);
            if (rectSize == null) {
                rectSize = rect;
                setHelp();
            } else {
                // rectSize and the layout are updated only when the new bounds do not fully
                // contain the stored ones; an unchanged rectangle contains itself, so it causes no
                // relayout.
                if (!rect.contains(rectSize)) {
                    rectSize = rect;
                    setHelp();
                }

            }

            // Re-arms the poll; the handler calls back every 100 ms while isClose is false.
            handler.sendEmptyMessageDelayed(1, 100);
        }

    }


    // 定时重新定位，跟随目标View的位置变化
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isClose) {
                // Type 4 keeps the bottom-pointer variant; any other type falls back to
                // setHelpWithView, which sets type 3.
                if (type == 4) {
                    setHelpWithViewSet();
                } else {
                    setHelpWithView();
                }
            }
        }
    };

    void setHelpWithView() {
        if (view != null) {
            type = 3;
            help_iv_triangle_bottom.setVisibility(GONE);
            int[] localtion = Tools.getViewLocation(activity, view);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            int[] size = {width, height};
            Rect rect = new Rect(localtion[0], localtion[1], localtion[0] + size[0], localtion[1] + size[1]);
            if (rectSize == null) {
                rectSize = rect;
                setHelp();
            } else {
                if (!rect.contains(rectSize)) {
                    rectSize = rect;
                    setHelp();
                }

            }

            handler.sendEmptyMessageDelayed(1, 100);
        }

    }

    void setHelp() {
        if (rectSize == null || rectSize == null)
            return;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (type == 3) {
            // For type 3, rectSize holds raw screen pixels, so the panel starts just below the
            // target's bottom edge.
            params.topMargin = rectSize.bottom;
        } else if (type == 4) {
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

            int height = mDisplayMetrics.heightPixels;
            int[] localtion = Tools.getViewLocation(activity, view);
            // The top margin works out to 2·y − height; e.g. a screen height of 1920 and a view y
            // of 1500 give diff 840 and a topMargin of 1080.
            int diff = height - localtion[1];
            diff = diff * 2;
            params.topMargin = height - diff;
        } else {
            // The other types treat rectSize.top and bottom as a dp offset and a dp height, so the
            // panel starts top+bottom dp down.
            params.topMargin = Tools.dip2px(context, rectSize.top + rectSize.bottom);
        }
        int margin = Tools.dip2px(context, 15);
        params.leftMargin = params.rightMargin = margin;
        help.setLayoutParams(params);

        // Upper bound for the pointer's left margin, taken from ll's last measured width, which is
        // 0 before ll has been measured.
        int maxLeftMargin = ll.getMeasuredWidth() - (margin * 2);
        // Changed in place; the layout that help.setLayoutParams requests applies the new margin.
        RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) ivTriangle.getLayoutParams();
        if (type == 2) {
            // E.g. at 1080 px wide and density 3, with left 20 and right 40, dip2px(70) is 210, so
            // the margin is 870.
            int right = context.getResources().getDisplayMetrics().widthPixels - Tools.dip2px(context, rectSize.left + rectSize.right + 10);
            ivParams.leftMargin = right;
        } else if (type == 3) {
            ivParams.leftMargin = rectSize.left + Tools.dip2px(context, 10);
        } else if (type == 4) {
            ivParams.leftMargin = rectSize.left - Tools.dip2px(context, 10);
        } else {
            int left = Tools.dip2px(context, rectSize.left);
            ivParams.leftMargin = left;
        }

        ivParams.leftMargin = Math.min(ivParams.leftMargin, maxLeftMargin);

        tvText.setText(text);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An offscreen layer lets CLEAR erase only the fill drawn here, leaving a transparent hole
        // when the layer is composited; the children are drawn after onDraw and stay above the
        // mask.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // 背景
        paint.setColor(getContext().getResources().getColor(R.color.mytransparent_dark));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Default hole for type 0: rectSize.right and bottom act as a width and height in dp,
        // added to left and top.
        RectF dst = new RectF(
                Tools.dip2px(context, rectSize.left),
                Tools.dip2px(context, rectSize.top),
                Tools.dip2px(context, rectSize.left + rectSize.right),
                Tools.dip2px(context, rectSize.top + rectSize.bottom));
        if (type == 1||type==5) {
            // Types 1 and 5 stretch the hole from left dp to the view width minus right dp.
            dst = new RectF(
                    Tools.dip2px(context, rectSize.left),
                    Tools.dip2px(context, rectSize.top),
                    getWidth() - Tools.dip2px(context, rectSize.right),
                    Tools.dip2px(context, rectSize.top + rectSize.bottom));
        } else if (type == 2) {
            // Type 2 anchors the hole to the right edge: left is its width and right is its gap
            // from the edge, both in dp.
            dst = new RectF(
                    getWidth() - Tools.dip2px(context, rectSize.left + rectSize.right),
                    Tools.dip2px(context, rectSize.top),
                    getWidth() - Tools.dip2px(context, rectSize.right),
                    Tools.dip2px(context, rectSize.top + rectSize.bottom));
        } else if (type == 3 || type == 4) {
            // Types 3 and 4 already hold screen pixels, so no dp conversion is applied.
            dst = new RectF(rectSize.left, rectSize.top, rectSize.right, rectSize.bottom);
        }
        int round = Tools.dip2px(context, 5);
        canvas.drawRoundRect(dst, round, round, paint);
        paint.setXfermode(null);

        canvas.restoreToCount(saved);


    }

    public void dismiss() {
        // Pending messages stay queued; the handler sees isClose and stops re-arming.
        isClose = true;
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes following a target view after reattachment, unless the mask has been dismissed.
        if (view != null && !isClose) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops polling while detached; onAttachedToWindow restarts it.
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }
}
