/*
 * A full-screen overlay that follows a target view on screen and does one of three things: edits a
 * remark on top of it, shows an amount on top of it, or highlights a row with a bouncing delete
 * hint. While the view is attached, a handler polls every 100 ms. Each refresh recomputes the
 * target's screen rectangle into rectF. When that rectangle changes, showView places the EditText
 * or the amount TextView there; in delete-alert mode, onDraw clears a hole over the row instead.
 * Touches outside rectF hide the overlay and fire the close callback. IME Done hides it and fires
 * the finish callback with the typed remark.
 */
package com.elvotix.onestrokecharge.customerview;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.Tools;

public class MyMask extends FrameLayout implements View.OnClickListener {
    public static final int TYPE_REMARK = 1;
    public static final int TYPE_MONEY = 2;
    public static final int TYPE_DEL_ALERT = 3;

    /**
     * Starts as 10 dp and init converts it to pixels. It is used as the chip margin, the alert's
     * bounce distance and the alert's offset below the highlighted band.
     */
    int dp10 = 10;
    View view;
    TextView tvMoney;
    LinearLayout remarkList;
    EditText etRemark;
    LinearLayout llRemark;
    View alertView;

    /**
     * One of the three TYPE_ constants. refresh, showView, onDraw, setVisibility and the touch
     * listener all branch on it.
     */
    int type = TYPE_REMARK;

    boolean isShow = false;
    /**
     * Self reference so the anonymous listeners can reach this view and its context.
     */
    MyMask myMask;
    /**
     * Minimum overlay width, 150 dp converted to pixels in init, so a narrower target still gets a
     * field this wide.
     */
    int minWidth = 150;

    View rootView;
    View panel;
    /**
     * The target's screen rectangle as last computed by refresh. It is both the touch hit area and
     * the hole drawn in delete-alert mode.
     */
    RectF rectF = new RectF();

    AccountDetailData addData;
    Context context;
    CallBackListener onCloseListener, onFinishListener;
    /**
     * Overlay size from the last refresh, reused by showView for the field's layout params.
     */
    int width, height;
    // 每 100ms 刷新一次蒙层位置
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Posting the next message before refresh keeps a steady 100 ms poll until
            // onDetachedFromWindow removes it.
            if (msg.what == 1) {
                handler.sendEmptyMessageDelayed(1, 100);
                refresh();
            } else if (msg.what == 2) {
            }
        }
    };

    public void setAddData(AccountDetailData addData) {
        this.addData = addData;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores the mode and resets the children to hidden. Only delete-alert mode hides the panel
     * and shows the bouncing alert instead.
     */
    public void setType(int type) {
        this.type = type;
        // Skips the view reset while the child views have not been looked up.
        if (llRemark == null || alertView == null)
            return;
        llRemark.setVisibility(GONE);
        alertView.setVisibility(GONE);
        alertView.clearAnimation();
        etRemark.setVisibility(GONE);
        panel.setVisibility(VISIBLE);
        switch (type) {
            case TYPE_DEL_ALERT:
                setAnimation();
                panel.setVisibility(GONE);
                alertView.setVisibility(VISIBLE);
                break;
        }
    }

    public CallBackListener getOnCloseListener() {
        return onCloseListener;
    }

    public void setOnCloseListener(CallBackListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public CallBackListener getOnFinishListener() {
        return onFinishListener;
    }

    public void setOnFinishListener(CallBackListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public MyMask(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public MyMask(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyMask(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Converts the dp fields to pixels, inflates the panel into this view, and wires remark
     * search, IME Done and outside-touch handling. It then adds the alert view and starts the
     * refresh poll, with everything initially hidden.
     */
    void init(Context context, AttributeSet attrs) {
        this.context = context;
        myMask = this;
        minWidth = Tools.dip2px(context, minWidth);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_my_mask, this, true);
        panel = rootView.findViewById(R.id.mask_panel);
        etRemark = (EditText) rootView.findViewById(R.id.mask_et_remark);
        tvMoney = (TextView) rootView.findViewById(R.id.mask_tv_money);
        setVisibility(GONE);
        etRemark.setVisibility(GONE);
        tvMoney.setVisibility(GONE);

        dp10 = Tools.dip2px(context, dp10);
        llRemark = (LinearLayout) rootView.findViewById(R.id.mask_ll_remark);
        llRemark.setVisibility(GONE);
        remarkList = (LinearLayout) rootView.findViewById(R.id.mask_ll_remarkList);
        etRemark = (EditText) rootView.findViewById(R.id.mask_et_remark);
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-queries the suggestions, including text set by showView or by a
                // chip click.
                searchRemark(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etRemark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done hides the keyboard and the overlay, then reports the typed remark with code
                // 1.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    closedIME();
                    myMask.setVisibility(GONE);
                    onFinishListener.CallBack(1, etRemark.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // Inflated without a parent and added last so it draws on top, centered horizontally;
        // refresh sets its top margin.
        alertView = LayoutInflater.from(context).inflate(R.layout.popup, null);
        LayoutParams alertLP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        alertLP.gravity = Gravity.CENTER_HORIZONTAL;
        alertView.setLayoutParams(alertLP);
        alertView.setVisibility(GONE);
        addView(alertView);

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside rectF closes the overlay and is consumed. After a hide, rectF is
                // an empty rect, so every touch counts as outside.
                if (rectF != null && !rectF.contains(event.getX(), event.getY())) {
                    v.setVisibility(GONE);
                    closedIME();
                    if (onCloseListener != null)
                        onCloseListener.CallBack(0, null);
                    return true;
                } else if (type == TYPE_DEL_ALERT) {
                    v.setVisibility(GONE);
                }
                return false;
            }
        });
        // FrameLayout skips onDraw by default, and the delete-alert hole is drawn there.
        setWillNotDraw(false);
        handler.sendEmptyMessageDelayed(1, 100);
    }

    void closedIME() {
        InputMethodManager imm = (InputMethodManager) myMask.context.getSystemService(Context.INPUT_METHOD_SERVICE);  //强制隐藏键盘
        imm.hideSoftInputFromWindow(etRemark.getWindowToken(), 0);
    }

    void setAnimation() {
        // Moves down by dp10 over 400 ms and back again, forever. fillAfter keeps the final frame
        // applied.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, dp10);
        animation.setDuration(400);// 设置动画持续时间
        animation.setRepeatMode(Animation.REVERSE);
        animation.setFillAfter(true);
        animation.setRepeatCount(Animation.INFINITE);
        alertView.clearAnimation();
        alertView.startAnimation(animation);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any pending poll first, so the message posted in init and this one don't run two
        // loops.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        isShow = visibility == VISIBLE;
        if (!isShow) {
            // An empty rect is sure to differ from the next computed one, so showing again
            // repositions the field.
            rectF = new RectF();
            etRemark.clearFocus();
            closedIME();
        } else if (type == TYPE_REMARK) {
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // In remark mode, showing the overlay also requests the soft keyboard for the remark
            // field.
            imm.showSoftInput(etRemark, 0);
        }
    }

    /**
     * Rebuilds the suggestion bar with one clickable chip per row returned by DBUtils.getRemark,
     * using column 0 as the chip text.
     */
    public void searchRemark(String remark) {
        Cursor cursor = new DBUtils().getRemark(remark);
        TextView textView;
        remarkList.removeAllViews();
        // With no cursor or no rows, the bar becomes INVISIBLE, keeping its space, and the cursor
        // is closed.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null)
                cursor.close();
            llRemark.setVisibility(INVISIBLE);
            return;
        }
        llRemark.setVisibility(VISIBLE);
        while (cursor.moveToNext()) {
            textView = new TextView(context);
            textView.setText(cursor.getString(0));
            textView.setBackgroundResource(R.drawable.bg_corner);
            int paddingH = Tools.dip2px(context, 5);
            int paddingV = Tools.dip2px(context, 5);
            textView.setPadding(paddingH, paddingV, paddingH, paddingV);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_mini));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = dp10;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            textView.setLayoutParams(layoutParams);
            textView.setOnClickListener(this);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Chips are capped at 150 dp and one ellipsized line, so a long remark stays short on
            // the bar.
            textView.setMaxWidth(Tools.dip2px(context, 150));
            remarkList.addView(textView);
        }
        cursor.close();
    }

    /**
     * Needs a target view and an Activity context for Tools.getViewLocation; otherwise it does
     * nothing.
     */
    public void refresh() {
        if (view == null || !(context instanceof Activity))
            return;
        Activity activity = (Activity) context;
        RectF rectTemp;
        int[] location = Tools.getViewLocation(activity, view);
        // Width is at least minWidth; height follows the target's measured height.
        width = Math.max(minWidth, view.getMeasuredWidth());
        height = view.getMeasuredHeight();
        // Delete-alert mode highlights a band the full screen width, starting 35 dp below the
        // target's top and one account item high. The alert goes dp10 below the band's top.
        if (type == TYPE_DEL_ALERT) {
            int t = Tools.dip2px(context, 35);
            FrameLayout.LayoutParams layoutParams = (LayoutParams) alertView.getLayoutParams();
            layoutParams.topMargin = location[1] + t + dp10;
            alertView.setLayoutParams(layoutParams);
            rectTemp = new RectF(0, location[1] + t, context.getResources().getDisplayMetrics().widthPixels, location[1] + t + getResources().getDimensionPixelSize(R.dimen.account_item_height));
        } else {
            rectTemp = new RectF(location[0], location[1], location[0] + width, location[1] + height);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Slides the rect left so it ends at the screen edge while keeping its width. Example:
            // screen 1080, left 900, width 300 gives right 1200, so left becomes 900 - 1200 + 1080
            // = 780 and right becomes 1080.
            if (type == TYPE_MONEY && rectTemp.right > screenWidth) { //金额超出了屏幕宽度
                rectTemp.left = rectTemp.left - rectTemp.right + screenWidth;
                rectTemp.right = screenWidth;
            }
        }

        // Acts only on a changed rect, or in remark mode while the field is not yet visible.
        // Outside delete-alert mode, showView runs only when both left and top are above 0, so a
        // target touching the left or top screen edge gets no field.
        if (!rectF.equals(rectTemp) || (type == TYPE_REMARK && etRemark.getVisibility() != VISIBLE)) {
            rectF = rectTemp;
            if (type == TYPE_DEL_ALERT) {
                etRemark.setVisibility(GONE);
                tvMoney.setVisibility(GONE);
                invalidate();
            } else if (rectTemp.left > 0 && rectTemp.top > 0)
                showView();
        }
    }

    /**
     * Requires the target to be a TextView. It places the edit field or the amount label at
     * rectF's corner with the size computed by refresh.
     */
    void showView() {
        if (!(view instanceof TextView))
            return;
        TextView view = (TextView) this.view;
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.setMargins((int) rectF.left, (int) rectF.top, 0, 0);
        if (type == TYPE_REMARK) {
            tvMoney.setVisibility(GONE);
            etRemark.setVisibility(VISIBLE);
            etRemark.setLayoutParams(layoutParams);
            etRemark.requestFocus();
            // Prefills the field with the entry's existing remark and moves the cursor to its end.
            if (addData != null && addData.getRemark() != null) {
                etRemark.setText(addData.getRemark());
                etRemark.setSelection(addData.getRemark().length());
            }
        } else {
            etRemark.setVisibility(GONE);
            tvMoney.setVisibility(VISIBLE);
            tvMoney.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only delete-alert mode draws. It tints the whole view on an offscreen layer, then clears
        // rectF out of the tint.
        if (type != TYPE_DEL_ALERT)
            return;
        int x = canvas.getWidth();
        int y = canvas.getHeight();
        Paint paint = new Paint();
        if (rectF == null)
            return;
        int layerId = canvas.saveLayer(0, 0, x, y, null, Canvas.ALL_SAVE_FLAG);    //设置图层,layerId为图层id
        paint.setColor(getContext().getResources().getColor(R.color.mytransparent));
        canvas.drawRect(0, 0, x, y, paint);
        // CLEAR erases the tint wherever the next rect is drawn, leaving the row visible through
        // the overlay.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        if (rectF.top > 0) {
            canvas.drawRect(rectF, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(layerId);//恢复当前图层
        }
    }

    @Override
    public void onClick(View v) {
        // A chip click copies its text into the field, which re-runs the search, then moves the
        // cursor to the end.
        if (v instanceof TextView)
            etRemark.setText(((TextView) v).getText());
        etRemark.setSelection(etRemark.getText().length());
    }

    public void setMoney(String money) {
        if (tvMoney != null)
            tvMoney.setText(money);
    }

    public void startDisplayAnimation() {
        if (tvMoney != null) {
            int dp3 = Tools.dip2px(context, 3);
            // Shakes the amount label between -3 dp and +3 dp at 30 ms per pass. Three reversed
            // repeats give four passes, 120 ms in all, and the label then returns to its place
            // because fillAfter is false.
            TranslateAnimation animation = new TranslateAnimation(-dp3, dp3, 0, 0);
            animation.setDuration(30);// 设置动画持续时间
            animation.setRepeatMode(Animation.REVERSE);
            animation.setFillAfter(false);
            animation.setRepeatCount(3);
            tvMoney.clearAnimation();
            tvMoney.startAnimation(animation);
        }
    }
}
