/*
 * Edits the current book's monthly budget: the amount and the starting day are two rows in a
 * RecyclerView, with a switch for over-budget alerts. Starting values come from the budget in
 * Constants.configUserData, or from a new one tied to the selected book. Each row opens a picker
 * dialog whose callback updates a field and calls getData to redraw. Saving requires an amount
 * above zero, writes the fields, stores them locally, syncs, and returns result 1. Deleting asks
 * for confirmation, resets the budget to zero and returns result 2.
 */
package com.elvotix.onestrokecharge.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.RecyclerSettingAdapter;
import com.elvotix.onestrokecharge.customerview.BudgetDatePick;
import com.elvotix.onestrokecharge.customerview.MyEditNumberDialog;
import com.elvotix.onestrokecharge.customerview.SwitchButton;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.entitys.BudgetDataNew;
import com.elvotix.onestrokecharge.entitys.SettingData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class BudgetSettingActivity extends BaseActivity {

    RecyclerView recyclerView;
    Button btnSave;
    ImageView ivDel;
    SwitchButton switchButton;

    RecyclerSettingAdapter adapter;

    /**
     * The budget being edited, then written to the database and synced.
     */
    BudgetDataNew budgetData;
    private String fromA = "";
    private String fromC = "";
    SettingData sdDate = new SettingData();
    SettingData sdMoney = new SettingData();

    /**
     * Working copies shown in the rows; they are copied into budgetData only when save runs.
     */
    int startDate = 1;
    double money = 0;
    boolean isAlert = true;


    /**
     * True when no budget existed; save then attaches the new object to configUserData.
     */
    boolean isNew;
    DBUtils dbUtils = new DBUtils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_budget_setting);
        setTitleBar("预算设置");
        init();
    }

    void init() {

        // fromC is read only when "fromA" is present; both go to the page log.
        if (getIntent().hasExtra("fromA")) {
            fromA = getIntent().getStringExtra("fromA");
            fromC = getIntent().getStringExtra("fromC");
        }
        logUtils.setController("BudgetPage",fromC, fromA);


        budgetData = Constants.configUserData.getBudgetData();

        // A fresh budget is tied to the selected book's id.
        if (budgetData == null) {
            budgetData = new BudgetDataNew();
            budgetData.setBookUid(Constants.configUserData.getSelectBookData().getId());
            isNew = true;
        }
        recyclerView = (RecyclerView) findViewById(R.id.budget_setting_rv);
        btnSave = (Button) findViewById(R.id.budget_setting_btn_save);
        ivDel = (ImageView) findViewById(R.id.budget_setting_iv_del);
        switchButton = (SwitchButton) findViewById(R.id.budget_setting_switch_alert);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                isAlert = isChecked;
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "budgetOut" flag is reset even if save then rejects the amount.
                SharedPreferencesUtils.setParam(BudgetSettingActivity.this, "budgetOut", "0");
                save();
            }
        });

        List<SettingData> datas = new ArrayList<>();
        sdDate.setTitle("预算起始日");
        sdMoney.setTitle("月预算金额");
        sdDate.setShowArrow(false);
        sdMoney.setShowArrow(false);
        // The amount row is listed first and the start-day row second.
        datas.add(sdMoney);
        datas.add(sdDate);
        adapter = new RecyclerSettingAdapter(this, datas);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        sdDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on the current start day, and the picked day replaces it.
                BudgetDatePick.getInstance(startDate, new BudgetDatePick.DatePickedListener() {
                    @Override
                    public void OnClick(Dialog dialog, int day) {
                        startDate = day;
                        getData();
                    }
                }).show(getSupportFragmentManager(), "");
            }
        });
        sdMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logUtils.addAction("BudgetMoney");
                // The dialog starts from the current amount; its callback value is cast to double.
                MyEditNumberDialog.getInstance(money, "设置金额", new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        money = (double) object;
                        getData();
                    }
                }).show(getFragmentManager(), "");
            }
        });

        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the stored budget first, so deletion is offered only when the stored
                // amount is not zero.
                BudgetDataNew current = Constants.configUserData.getBudgetData();
                if (current != null) budgetData = current;
                if (budgetData != null && (
                        budgetData.getBudgetMoney() != 0 ||
                                budgetData.getBudgetMoney() != 0 ||
                                budgetData.getBudgetMoney() != 0)) {
                    delet();
                }
            }
        });

        money = budgetData.getBudgetMoney();
        // The alert flag is stored as 2 for on and 1 for off; a stored 2 shows the switch checked.
        isAlert = budgetData.getBugetOverRemain() == 2;
        startDate = budgetData.getBugetStartDay();
        getData();
    }

    /**
     * Redraws both rows from the working fields; for example, startDate 5 shows as "每月5日".
     */
    void getData() {
        sdDate.setText2(String.format("每月%d日", startDate));
        sdMoney.setText2(String.format("%s元", Tools.showMoney(money)));
        adapter.notifyDataSetChanged();
        switchButton.setChecked(isAlert);
    }

    void save() {
        // Zero or a negative amount shows a toast and keeps the screen open.
        if (money <= 0) {
            Toast.makeText(BudgetSettingActivity.this, "请设置一个大于0的预算金额！", Toast.LENGTH_SHORT).show();
        } else {
            budgetData.setBudgetMoney(money);
            budgetData.setBugetStartDay(startDate);
            budgetData.setBudgetType(1);
            budgetData.setBugetOverRemain(isAlert ? 2 : 1);

            // An existing budget came from configUserData.getBudgetData(), so only a new one needs
            // to be set there.
            if (isNew) {
                Constants.configUserData.setBudgetData(budgetData);
            }
            // The local database is updated first; the sync callback is empty, so the screen
            // closes without waiting for the server.
            dbUtils.updateBookBudget(budgetData);
            SyncUtils.getInstance().postUP_BOOK_ONE(new CallBackListener() {
                @Override
                public void CallBack(int code, Object object) {

                }
            });

            // Result 1 tells the caller the budget was saved; delet returns 2.
            setResult(1);
            logUtils.addAction("BudgetSave");
            finish();
        }
    }

    void delet() {
        logUtils.addAction("BudgetDelete");
        // The confirm listener does the reset; no cancel listener is given.
        MyAlertDialog.getInstance(2, "操作确认", "确定是否删除预算？", new MyAlertDialog.AlertClickListener() {
            @Override
            public void OnClick(Dialog dialog, boolean isChecked, String res) {
                // The budget is not removed but kept with amount 0, start day 1 and the current
                // alert choice. A zero amount is what makes the delete icon do nothing next time.
                Constants.configUserData.setBudgetData(null);
                budgetData.setBudgetMoney(0);
                budgetData.setBugetStartDay(1);
                budgetData.setBudgetType(1);
                budgetData.setBugetOverRemain(isAlert ? 2 : 1);

                Constants.configUserData.setBudgetData(budgetData);
                dbUtils.updateBookBudget(budgetData);
                SyncUtils.getInstance().postUP_BOOK_ONE(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {

                    }
                });

                setResult(2);
                finish();
            }
        }, null).show(getFragmentManager(), "del");
    }
}
