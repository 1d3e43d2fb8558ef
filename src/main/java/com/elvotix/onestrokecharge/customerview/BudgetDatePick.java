/*
 * Shows a bottom-anchored dialog with a non-cycling wheel of days 1 to 28 for picking the budget
 * start day. getInstance stores the preselected day and a callback on the fragment. onCreateDialog
 * builds the window, fills the wheel and selects that day. Confirm reports the chosen day through
 * DatePickedListener and then closes the dialog, while cancel only closes it.
 */
package com.elvotix.onestrokecharge.customerview;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.wheelpicker.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class BudgetDatePick extends DialogFragment {

    Dialog dialog;
    WheelView wheelView;
    TextView tvOk,tvCancel;
    /**
     * Preselected day of month; zero or below leaves the wheel at its default selection.
     */
    int day=-1;
    DatePickedListener okClick;

    public static BudgetDatePick getInstance(int day,DatePickedListener okClick){
        BudgetDatePick budgetDatePick=new BudgetDatePick();
        budgetDatePick.day=day;
        budgetDatePick.okClick=okClick;
        return budgetDatePick;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // BottomDialog style with no title; the window is then pinned to the bottom at full width
        // and content height.
        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置内容视图
        dialog.setContentView(R.layout.layout_budget_date_pick);
        //点击空白处取消
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.gravity= Gravity.BOTTOM;
        lp.width=WindowManager.LayoutParams.MATCH_PARENT;//宽度
        lp.height=WindowManager.LayoutParams.WRAP_CONTENT;//高度
        window.setAttributes(lp);

        wheelView=(WheelView)dialog.findViewById(R.id.budget_datepick_wv);
        wheelView.setTextSize(17);
        wheelView.setDividerColor(ContextCompat.getColor(dialog.getContext(),R.color.colorPrimary));
        wheelView.setTextColor(ContextCompat.getColor(dialog.getContext(),R.color.myfont_black2));
        // Cycling is off, so the list stops at 1 and 28 instead of wrapping around.
        wheelView.setCycleDisable(true);
        wheelView.setLineSpaceMultiplier(3);

        List<Integer> items=new ArrayList<Integer>();
        // Only days 1 to 28 are offered, and those exist in every month.
        for(int i=1;i<29;i++)
            items.add(i);
        wheelView.setItems(items);
        // The wheel index is one less than the day, so day 5 selects index 4.
        if(day>0)
            wheelView.setSelectedIndex(day-1);


        tvOk=(TextView)dialog.findViewById(R.id.budget_datepick_tv_ok);
        tvCancel=(TextView)dialog.findViewById(R.id.budget_datepick_tv_cancel);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(okClick!=null){
                    // Adds 1 to turn the zero-based index back into a day, so index 4 reports day
                    // 5; the listener runs before the dialog is dismissed.
                    okClick.OnClick(dialog, wheelView.getSelectedIndex()+1);
                }
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        return dialog;
    }

    public interface DatePickedListener{
        void OnClick(Dialog dialog,int day);
    }
}
