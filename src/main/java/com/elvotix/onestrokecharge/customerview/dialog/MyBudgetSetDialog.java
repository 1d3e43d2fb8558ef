/*
 * Shows a dialog for picking a budget period and entering an amount, and reports the choice to a
 * CallBackListener as code 1 with an Object[] of {type, amount}. getInstance stores the mode,
 * type, amount and listener in fields; onCreateDialog then builds the views and calls init to fill
 * the period list and wire the confirm button. In new mode the user picks a period, then enters an
 * amount and confirms. In edit mode a menu lets the user change the period (sent at once), change
 * the amount, clear the budget or cancel.
 */
package com.elvotix.onestrokecharge.customerview.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.RecyclerBudgetAdapter;
import com.elvotix.onestrokecharge.entitys.BudgetTypeData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class MyBudgetSetDialog extends DialogFragment {

    //操作模式
    public final static int MODE_NEW = 0;//新建
    public final static int MODE_EDIT = 1;//编辑

    //预算类型
    public final static int TYPE_BUDGET = 0;//设置预算
    public final static int TYPE_SETMONEY = 1;//设置余额

    /**
     * Kept so the click listeners and okReturn can dismiss this dialog and reach its context.
     */
    Dialog dialog;
    CallBackListener callBack;
    RecyclerView recyclerView;
    EditText editText;
    //控制布局显示的参数
    int mode;
    /**
     * Starts as the value passed to getInstance and is overwritten by the period the user picks in
     * the list, so okReturn sends whichever was set last.
     */
    int type = TYPE_BUDGET;
    /**
     * Starts as the amount passed in and is replaced by the parsed input when the user confirms.
     */
    double num;
    //控件
    TextView tvEditType;
    TextView tvEditNum;
    TextView tvEditClear;
    TextView tvEditCancel;

    TextView tvOk;
    TextView tvCancel;
    LinearLayout llSetNum;//设置金额布局
    LinearLayout llEditList;//编辑选项布局

    /**
     * The only place mode, type, num and callBack are assigned, so the dialog must be created here
     * rather than with its constructor.
     */
    public static DialogFragment getInstance(int mode, int type, double num, CallBackListener callBack) {
        MyBudgetSetDialog dialog = new MyBudgetSetDialog();
        dialog.callBack = callBack;
        dialog.mode = mode;
        dialog.type = type;
        dialog.num = num;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_budget_set);
        dialog.setCanceledOnTouchOutside(true);
        //设置dialog宽度
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = dialog.getContext().getResources().getDisplayMetrics().widthPixels;
        // Makes the dialog the screen width minus 40dp, leaving 20dp on each side.
        lp.width = width - Tools.dip2px(dialog.getContext(), 40);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //初始化UI
        recyclerView = dialog.findViewById(R.id.budget_dialog_recycler);
        llSetNum = dialog.findViewById(R.id.budget_dialog_ll_setnum);
        llSetNum.setVisibility(View.GONE);
        editText = dialog.findViewById(R.id.budget_dialog_et_num);
        // Pre-fills the input only for a positive amount, so zero leaves the box empty.
        if (this.num > 0) {
            editText.setText(Tools.showMoney(num));
        }
        //对输入框设置监听,校验格式
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // 判断小数点后只能输入两位
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    editText.setText(s);
                    editText.setSelection(s.length());
                } else if (s.length() > 0 && !s.toString().equals(".")) {
                    //判断整数部分不能超过9位,不考虑小数对应的位数
                    double dblNum = Double.parseDouble(s.toString());
                    if (dblNum >= 1000000000) {
                        if (s.toString().contains(".")) {
                            // Drops the newly typed text and keeps the decimal part, e.g.
                            // inserting "1" at index 9 of "123456789.5" gives 1234567891.5, which
                            // is cut back to "123456789" + ".5".
                            s = s.subSequence(0, i) + s.subSequence(s.toString().indexOf("."), s.length()).toString();
                        } else {
                            // Without a dot, keeps only the text before the change, e.g.
                            // "1000000000" with the last digit typed at index 9 becomes
                            // "100000000".
                            s = s.subSequence(0, i);
                        }
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tvOk = dialog.findViewById(R.id.budget_dialog_tv_ok);
        tvCancel = dialog.findViewById(R.id.budget_dialog_tv_cancel);
        llEditList = dialog.findViewById(R.id.budget_dialog_ll_editlist);
        tvEditType = dialog.findViewById(R.id.budget_dialog_tv_edittype);
        tvEditNum = dialog.findViewById(R.id.budget_dialog_tv_editnum);
        tvEditClear = dialog.findViewById(R.id.budget_dialog_tv_editclear);
        tvEditCancel = dialog.findViewById(R.id.budget_dialog_tv_editcancel);
        //不同模式下UI显示逻辑
        if (this.mode == MODE_NEW) {
            llEditList.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            llSetNum.setVisibility(View.GONE);
            if (this.type == TYPE_SETMONEY) {
                // In balance edit mode the current amount is shown as a hint followed by the yuan
                // unit, not as text.
                editText.setHint(this.num + "元");
            }
        }
        //点击效果
        tvEditType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.setVisibility(View.VISIBLE);
                llEditList.setVisibility(View.GONE);
            }
        });
        tvEditNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSetNum.setVisibility(View.VISIBLE);
                llEditList.setVisibility(View.GONE);
            }
        });
        tvEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    // Clearing always sends the budget type with amount 0.0, whatever type was
                    // passed in.
                    callBack.CallBack(1
                            , new Object[]{TYPE_BUDGET, 0.0});
                }
                dialog.dismiss();
            }
        });
        tvEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        init();
        return dialog;
    }

    /**
     * 初始化
     */
    void init() {
        //构建数据源
        String[][] data = {{"月度预算", "我严格自律,定要按月管钱"}
                , {"季度预算", "我张弛有度,财富一季一算"}
                , {"年度预算", "我游刃有余,按年统筹资产"}};
        List<BudgetTypeData> list = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            BudgetTypeData typeData = new BudgetTypeData();
            // Period types are numbered 1 to 3 in list order: monthly, quarterly, yearly.
            typeData.setType(i + 1);
            typeData.setTitle(data[i][0]);
            typeData.setText(data[i][1]);
            list.add(typeData);
        }
        //设置默认选择
        list.get(0).setCheck(true);
        //初始化适配器,并传入CallBackListener监听选中预算类型
        RecyclerBudgetAdapter adapter = new RecyclerBudgetAdapter(dialog.getContext(), list, new CallBackListener() {
            @Override
            public void CallBack(int code, Object value) {
                // The adapter's value is cast to int and becomes the type sent back by okReturn.
                type = (int) value;
                if (mode == MODE_NEW) {
                    recyclerView.setVisibility(View.GONE);
                    llSetNum.setVisibility(View.VISIBLE);
                } else {
                    // In edit mode picking a period returns at once with the amount passed to
                    // getInstance, since num is unchanged on this path.
                    okReturn();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //对确认按钮设置点击监听,对输入金额进行校验
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the confirm button does nothing and the dialog stays open.
                if (callBack != null) {
                    String data = editText.getText().toString();
                    // Empty input and a lone "." are rejected before parsing, which would
                    // otherwise throw.
                    if (data.length() == 0 || data.equals(".")) {
                        Toast.makeText(dialog.getContext(), "请输入金额", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        num = Double.parseDouble(data);
                        // An amount that parses to zero, such as "0.00", only shows the toast and
                        // keeps the dialog open.
                        if (num == 0) {
                            Toast.makeText(dialog.getContext(), "请输入金额", Toast.LENGTH_SHORT).show();
                        } else {
                            okReturn();
                        }
                    }
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    void okReturn() {
        if (callBack != null) {
            // Sends the current type and num as a two-element array under code 1, then closes the
            // dialog even if no listener is set.
            callBack.CallBack(1
                    , new Object[]{type, num});
        }
        dialog.dismiss();
    }

    /**
     * dialog点击事件接口
     */
    public interface DialogClickListener {
        /**
         * Passes the dialog, whether the confirming action was taken, and a string value.
         */
        void OnClick(Dialog dialog, boolean isOk, String value);
    }

}
