/*
 * Wraps MyKeyBoard in a bottom-anchored dialog fragment for editing an existing amount, with the
 * date row hidden. getInstance stores the starting value in fields and in the arguments, and
 * onCreateDialog loads it into the keyboard and forwards the keyboard's callbacks to the caller.
 * Finishing reports code 0 with the new value and dismisses. The down arrow reports -1 with the
 * starting value, while a cancel by back press or outside touch evaluates the pending expression
 * and reports -1 with that result.
 */
package com.elvotix.onestrokecharge.customerview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.listeners.CallBackListener;

/**
 * 自定义的弹出键盘（修改金额的）
 */
public class MyKeyboardDialog extends DialogFragment {

    CallBackListener callBackListener;
    FrameLayout flDown;
    DialogInterface.OnDismissListener dismissListener; // dialog monitor
    TextView tvValue;
    MyKeyBoard myKeyBoard;
    String value;
    /**
     * Value the dialog opened with, sent back when the down arrow closes it.
     */
    String oldValue;
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    //获取实例的
    public static MyKeyboardDialog getInstance(String value, CallBackListener callBackListener) {
        // The value also goes into the arguments bundle so that a recreated fragment can restore
        // it in onCreateDialog; the listener is held only in the field.
        MyKeyboardDialog instatnce = new MyKeyboardDialog();
        instatnce.callBackListener = callBackListener;
        instatnce.value = value;
        instatnce.oldValue = value;
        Bundle args = new Bundle();
        args.putString("value", value);
        instatnce.setArguments(args);
        return instatnce;
    }

    public String getValue() {
        // Empty string until onCreateDialog has built the keyboard.
        return myKeyBoard != null ? myKeyBoard.getInput() : "";
    }

    //在onCreate方法里面创建dialog
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        // The fields are null after the system recreates the fragment, so the value is read back
        // from the arguments.
        if (value == null && getArguments() != null) {
            value = getArguments().getString("value");
            oldValue = value;
        }


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // remove title
        dialog.setContentView(R.layout.dialog_mykeyboard);
        dialog.setCanceledOnTouchOutside(true);

        final Window window = dialog.getWindow();//这里面有些窗口的属性的

        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.0f;//去掉阴暗遮罩
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;//启用背景变暗标志
        dialog.getWindow().setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(dialog.getContext(), R.color.transparent_full)));

        tvValue = (TextView) dialog.findViewById(R.id.dialog_mykeyboard_tv_value);
        myKeyBoard = (MyKeyBoard) dialog.findViewById(R.id.dialog_mykeyboard_key);
        //不能选择日期
        myKeyBoard.setSelectDate(false);
        // setInput marks the value for replacement, so the first digit typed overwrites it instead
        // of appending to it.
        myKeyBoard.setInput(value);
        myKeyBoard.setOnClickCallBack(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                // Finish becomes code 0 with the final input; every other code and payload passes
                // through unchanged.
                switch (code) {
                    case MyKeyBoard.CALLBACK_FINISH:
                        value = myKeyBoard.getInput();
                        if (callBackListener != null) {
                            callBackListener.CallBack(0, value);
                        }
                        dialog.dismiss();
                        break;
                    default:
                        if (callBackListener != null) {
                            callBackListener.CallBack(code, object);
                        }
                }

            }
        });
        dialog.findViewById(R.id.dialog_mykeyboard_iv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss does not trigger onCancel, so this path reports only the original value.
                dialog.dismiss();
                value =oldValue;
                if (callBackListener != null) {
                    callBackListener.CallBack(-1,oldValue);
                }
            }
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Folds any unfinished expression, so "5+3" becomes "8", before reporting it with code -1.
        myKeyBoard.calculation();
        value = myKeyBoard.getInput();
        if (callBackListener != null) {
            callBackListener.CallBack(-1, value);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

}
