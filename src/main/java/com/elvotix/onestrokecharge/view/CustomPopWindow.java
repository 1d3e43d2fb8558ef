/*
 * Builds a popup either by inflating a layout id or by wrapping a ready view, and gives it a width
 * of one third of the display and a transparent background. Outside touches and the back key close
 * it. Both constructors set the content view before initControl runs. initClickListener and
 * hideView then look up children of that view by id. initClickListener wires a child so its
 * CustomClickListener pre-action dismisses the popup and also carries the given callback. The two
 * show methods toggle: if the popup is already showing, calling either one dismisses it instead.
 */
package com.elvotix.onestrokecharge.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.elvotix.onestrokecharge.listeners.VelvaNoViewClickCallback;
import com.elvotix.onestrokecharge.listeners.CustomClickListener;

/**
 * 自定义弹出框
 *
 */
public class CustomPopWindow extends PopupWindow {


    private View conentView;

    public CustomPopWindow(int layout, Activity activity) {

        LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the size comes from setWidth and setHeight in initControl.
        conentView = inflater.inflate(layout, null);
        this.setContentView(conentView);
        initControl(activity);
    }
    public CustomPopWindow(View view, Activity activity) {
        conentView = view;
        this.setContentView(conentView);
        initControl(activity);
    }

    private void initControl(Activity activity) {
        //设置弹出窗体的宽
        activity.getWindowManager().getDefaultDisplay().getHeight();
        // Integer division of the display width in pixels, e.g. 1080 gives a popup 360 wide.
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();
        this.setWidth(w / 3);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(dw);
    }

    /**
     * 设置动画
     * @param anim
     */
    public void setAnimation(int anim){
        this.setAnimationStyle(anim);
    }

    /**
     * 设置点击事件
     * @param id
     * @param callback
     */
    public void initClickListener(int  id,VelvaNoViewClickCallback callback){
        // The id must exist inside the content view, or findViewById returns null and this line
        // throws NullPointerException.
        conentView.findViewById(id).setOnClickListener(new CustomClickListener(null,
                new CustomClickListener.PreAction() {
                    @Override
                    public void onClickStart() {
                        dismiss();
                    }
                }, callback));
    }

    /**
     * 隐藏按钮
     * @param id
     */
    public void hideView(int id){
        // GONE also removes the view from layout, so the popup's wrap-content height shrinks.
        conentView.findViewById(id).setVisibility(View.GONE);
    }

    /**
     * // 显示窗口
     * @param parent
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }
    /**
     * // 显示窗口
     * @param parent
     */
    public void showPopupWindowBottom(View parent) {
        // This width stays set on the window, so a later showPopupWindow call also uses full width
        // instead of one third.
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        if (!this.isShowing()) {
            // 在底部居中显示popupwindow
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
