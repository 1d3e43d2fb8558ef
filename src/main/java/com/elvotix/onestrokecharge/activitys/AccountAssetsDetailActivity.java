/*
 * Shows one account's details and the bills and balance-log entries that touched it in a chosen
 * year and month, and lets a logged-in user delete or edit the account. onCreate builds the views,
 * reads the account from the launching intent, fills its fields, then loads the month's records.
 * getBillDate rebuilds the shared billDetailDataList and the pay and income totals, sorts the
 * list, and then refreshes the adapter and the total labels. The month picker and the edit
 * screen's result both rerun these steps against the same data and date fields. Delete and edit
 * first check for a non-empty login session key and otherwise go through Jumplog's login prompt.
 */
package com.elvotix.onestrokecharge.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.AccountAssetsDetailAdapter;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.customerview.dialog.MyDatePickerDialog;
import com.elvotix.onestrokecharge.entitys.AccountAssetsEntitys;
import com.elvotix.onestrokecharge.entitys.AccountAssetsTypeEntity;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccountAssetsDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_del, tv_edit, tv_name, tv_account_type, tv_remark, tv_balance, tv_lastNum, tv_repaymentDay,
            tv_icon_content, txt_base_title, tv_month, tv_year,
            tv_allIncome, tv_allPay;
    /**
     * The account being shown, read from the "data" extra. bindData does nothing while it is null,
     * and it is replaced when the edit screen returns.
     */
    private AccountAssetsEntitys data = null;
    private ImageView img_icon, img_basetitle_left;
    private Intent intent;
    private DBUtils dbUtils = new DBUtils();
    /**
     * Source action and source screen names passed to logUtils.setController; both stay empty when
     * the activity is started without a "fromA" extra.
     */
    private String fromA = "", fromC = "";
    private RelativeLayout rl_pick_date;
    /**
     * First character of the account name after spaces are removed, drawn on the round icon for
     * three account type ids.
     */
    private String subName;
    /**
     * Selected period as {year, month} with a 1-based month; every query in getBillDate and the
     * picker's start value read from it.
     */
    private int[] date;
    /**
     * Running totals that getBillDate resets to zero and then adds up over both bills and log
     * entries before refreshView shows them.
     */
    private double allPayMoney = 0;
    private double allIncome = 0;
    private RecyclerView recycleView;
    private List<AccountDetailData> billDetailDataList;
    private AccountAssetsDetailAdapter myAdapter;
    /**
     * Request code used to start the edit screen, and also the result code onActivityResult
     * expects back from it.
     */
    public static int request_edit = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_detail);
        initView();
        get_Intent();
        initListener();
        bindData();
        getBillDate();
    }

    private void initView() {
        tv_del = findViewById(R.id.tv_del);
        tv_edit = findViewById(R.id.tv_edit);
        tv_name = findViewById(R.id.tv_name);
        tv_remark = findViewById(R.id.tv_remark);
        tv_account_type = findViewById(R.id.tv_account_type);
        tv_balance = findViewById(R.id.tv_balance);
        img_icon = findViewById(R.id.img_icon);
        tv_lastNum = findViewById(R.id.tv_lastNum);
        tv_icon_content = findViewById(R.id.tv_icon_content);

        txt_base_title = findViewById(R.id.txt_base_title);
        txt_base_title.setText("资产详情");
        img_basetitle_left = findViewById(R.id.img_basetitle_left);
        img_basetitle_left.setOnClickListener(this);
        rl_pick_date = findViewById(R.id.rl_pick_date);
        tv_month = findViewById(R.id.tv_month);
        tv_year = findViewById(R.id.tv_year);
        tv_allIncome = findViewById(R.id.tv_allIncome);
        tv_allPay = findViewById(R.id.tv_allPay);
        recycleView = findViewById(R.id.recycleView);
        tv_repaymentDay = findViewById(R.id.tv_repaymentDay);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added; a Calendar month of 2 is stored here as
        // 3.
        date = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1};
        setDate();
        // The adapter is given this same list instance; getBillDate clears and refills it instead
        // of replacing it, then calls notifyDataSetChanged.
        billDetailDataList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(linearLayoutManager);
        myAdapter = new AccountAssetsDetailAdapter(this, billDetailDataList);
        recycleView.setAdapter(myAdapter);

    }

    private void get_Intent() {
        // Without the extra, data stays null.
        if (getIntent().hasExtra("data")) {
            data = getIntent().getParcelableExtra("data");
        }
        // logUtils.setController runs in both branches; without the extra it receives the empty
        // defaults of fromC and fromA.
        if (getIntent().hasExtra("fromA")) {
            fromA = getIntent().getStringExtra("fromA");
            fromC = getIntent().getStringExtra("fromC");
            logUtils.setController("AssetDetailPage", fromC, fromA);
        } else {
            logUtils.setController("AssetDetailPage", fromC, fromA);
        }
    }

    private void bindData() {

        if (data != null) {

            // Spaces are stripped before taking the initial, so " My Card" becomes "MyCard" and
            // then "M"; an empty or one-character name is used whole.
            if (data.getAccountName().trim().replace(" ", "").length() > 1) {
                subName = data.getAccountName().trim().replace(" ", "").substring(0, 1);
            } else {
                subName = data.getAccountName().trim().replace(" ", "");
            }

            // These three type ids get a white round background with the name's initial instead of
            // an icon from the type tables.
            if (data
                    .getAccountTypeUid()
                    .equals("B55F3C6C-0EEA-472A-987B-8D980E96")
                    || data.getAccountTypeUid()
                    .equals(
                            "677BA3E2-95E8-4B93-887D-DF8FC884")
                    || data.getAccountTypeUid()
                    .equals(
                            "6A41E0D4-68CF-40AB-9B97-C0FF175D")) {
                img_icon.setImageResource(R.drawable.bg_round_white);
                tv_icon_content.setText(subName);
            } else {
                // The icon is looked up in three type tables; every match sets the image, so a
                // later match replaces an earlier one, and with no match the view keeps whatever
                // image it already had.
                for (AccountAssetsTypeEntity entitys : Constants.AccountTypeClassA.values()) {
                    if (entitys.getUuid().equals(data.getAccountTypeUid())) {
                        img_icon.setImageResource(entitys.getIcon1());
                    }
                }
                for (AccountAssetsTypeEntity entitys : Constants.AccountTypeClassB.values()) {
                    if (entitys.getUuid().equals(data.getAccountTypeUid())) {
                        img_icon.setImageResource(entitys.getIcon1());
                    }
                }
                for (AccountAssetsTypeEntity entitys : Constants.AccountTypeClassB_xinyongka.values()) {
                    if (entitys.getUuid().equals(data.getAccountTypeUid())) {
                        img_icon.setImageResource(entitys.getIcon1());
                    }
                }
            }

            tv_name.setText(data.getAccountName());
            // The last card number is set only when it is not blank.
            if (!StringUtils.isBlank(data.getCardLastNumber())) {
                tv_lastNum.setText("（" + data.getCardLastNumber() + "）");
            }
            // The repayment day and the remark are cleared when blank, so a rebind after editing
            // does not keep text from the previous values.
            if (data.getRepayDate() != null && !StringUtils.isBlank(data.getRepayDate())) {
                tv_repaymentDay.setText("还款日期：" + data.getRepayDate());
            } else {
                tv_repaymentDay.setText("");
            }
            if (!StringUtils.isBlank(data.getRemark())) {
                tv_remark.setText("备注：" + data.getRemark());
            } else {
                tv_remark.setText("");
            }
            String s = "";
            // Account type codes "1" to "5" map to labels for cash, virtual account, credit card,
            // savings card and custom account; any other code leaves the label empty.
            switch (data.getAccountType()) {
                case "1":
                    s = "现金";
                    break;
                case "2":
                    s = "虚拟账户";
                    break;
                case "3":
                    s = "信用卡";
                    break;
                case "4":
                    s = "储蓄卡";
                    break;
                case "5":
                    s = "自定义账户";
                    break;
            }
            tv_account_type.setText(s);
            tv_balance.setText(Tools.showMoney(data.getBalance()));

        }

    }

    private void initListener() {
        tv_del.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        rl_pick_date.setOnClickListener(this);
    }

    public void setDate() {
        // Guards against being called before date is set.
        if (date != null) {
            tv_year.setText(date[0] + "");
            tv_month.setText(date[1] + "");
        }
    }

    /**
     * Merges two kinds of rows for the selected month into one list: bills, which get dataType 0,
     * and balance-log entries, which get dataType 1. Both kinds add to the pay and income totals.
     */
    public void getBillDate() {
        billDetailDataList.clear();
        allPayMoney = 0;
        allIncome = 0;
        // Bills are selected by the account's pay type, while log entries below are selected by
        // the account's server id.
        Cursor cursor = new DBUtils().getWithPayTypeBills(date[0], date[1], true, data.getPayType());
        Cursor c = new DBUtils().getAccountAssetsLog(date[0], date[1], true, data.getServerId());
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // isPay decides which total a bill's money is added to.
                AccountDetailData billData = CommandUtils.cursorToAccountData(cursor);
                billData.setDataType(0);
                if (billData.isPay()) {
                    allPayMoney += billData.getMoney();
                } else {
                    allIncome += billData.getMoney();
                }
                billDetailDataList.add(billData);
            }
        }
        if (c != null) {
            while (c.moveToNext()) {
                AccountDetailData billData = new AccountDetailData();
                billData.setDataType(1);
                // createDate is both the sort key and the source of the row's date array.
                String createDate = c.getString(c.getColumnIndex("createDate"));
                billData.setComparatorTime(createDate);
                Double money = c.getDouble(c.getColumnIndex("logBalance"));
                // The balance is rounded through the Tools.moneuCom string and parsed back. A
                // minus sign in that string marks an outflow, so "-20.00" gives moneyType 0 and
                // adds 20 to the pay total, while "15.00" gives moneyType 1 and adds 15 to income.
                billData.setMoney(Double.parseDouble(Tools.moneuCom(money)));

                if (Tools.moneuCom(money).contains("-")) {
                    billData.setMoneyType(0);
                    allPayMoney += Double.parseDouble(Tools.moneuCom(money).trim().replace("-", ""));
                } else {
                    billData.setMoneyType(1);
                    allIncome += Double.parseDouble(Tools.moneuCom(money));
                }
                int[] ints = Tools.strToDateInt(createDate);
                billData.setDate(ints);
                billDetailDataList.add(billData);
            }
        }
        // Both cursors are closed once their rows have been copied into the list.
        cursor.close();
        c.close();

        // Asks the JDK to use the legacy merge sort for Collections.sort, which does not check the
        // comparator for contract violations the way TimSort does.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        SortComparator sortComparator = new SortComparator();
        // The sort puts the newest comparator time first and is stable, so rows with equal times
        // keep the order in which they were added: bills before log entries.
        Collections.sort(billDetailDataList, sortComparator);
        myAdapter.notifyDataSetChanged();
        // The totals are shown only after the list is fully rebuilt.
        refreshView();
    }


    private void refreshView() {
        tv_allPay.setText("" + Tools.showMoney(allPayMoney));
        tv_allIncome.setText("" + Tools.showMoney(allIncome));
    }

    @Override
    public void onClick(View v) {
        // Delete and edit need a logged-in session, the date row opens the month picker, and the
        // title arrow closes the screen.
        switch (v.getId()) {
            case R.id.tv_del:
                logUtils.addAction("AssetDetailAccountDelete");
                // Logged in means a non-empty session key; otherwise Jumplog prompts for login and
                // passes along the action name.
                if (Constants.loginSessionKey.length() > 0) {
                    String msg;
                    if (data.getPayType() == 1) {//默认的现金账户不能删除
                        centerToast("不能删除默认的现金账户");
                    } else {
                        msg = "确定要删除此账户么？";
                        MyAlertDialog.getInstance(2, "删除", msg, new MyAlertDialog.AlertClickListener() {

                            @Override
                            public void OnClick(Dialog dialog, boolean isChecked, String res) {
                                logUtils.addAction("AssetDetailAccountDeleteConfirm");
                                // The account is deleted first, then its balance-log entries are
                                // deleted by server id.
                                dbUtils.deleteAccountsAssets(data);
                                dbUtils.deleteLog(data.getServerId());
                                intent = new Intent();
                                // When the deleted account was the configured default pay type,
                                // the configured pay type falls back to 1.
                                if (Constants.configUserData.getPayType() == data.getPayType()) {
                                    Constants.configUserData.setPayType(1);
                                }
                                // The result code tells AccountAssetsActivity that the account was
                                // deleted; the upload below starts after finish and ignores its
                                // callback result.
                                setResult(AccountAssetsActivity.requestCode_del);
                                finish();
                                SyncUtils.getInstance().postUP_ACCOUNT_ASSETS(new CallBackListener() {
                                    @Override
                                    public void CallBack(int code, Object object) {

                                    }
                                });
                            }
                        }, null).show(getFragmentManager(), "");
                    }
                } else {
                    Jumplog("AssetDetailAccountDelete");
                }
                break;
            case R.id.tv_edit:
                logUtils.addAction("AssetDetailAccountEdit");
                if (Constants.loginSessionKey.length() > 0) {
                    intent = new Intent();
                    intent.setClass(AccountAssetsDetailActivity.this, AddAccountInputActivity.class);
                    // Opens the edit screen with mode 8 and this account; its result returns
                    // through onActivityResult under request_edit.
                    intent.putExtra("from", 8);
                    intent.putExtra("data", data);
                    intent.putExtra("fromA", "AssetDetailAccountEdit");
                    intent.putExtra("fromC", "AssetDetailPage");
                    startActivityForResult(intent, request_edit);
                } else {
                    Jumplog("AssetDetailAccountEdit");
                }
                break;
            case R.id.rl_pick_date:
                logUtils.addAction("AssetDetailDateSelect");
                Tools.playSound(R.raw.click);
                MyDatePickerDialog datePickerDialog = new MyDatePickerDialog();
                datePickerDialog.setType(0);
                // The picker starts at the selected year and month, with 0 as the third element.
                datePickerDialog.setDateTime(new int[]{
                        date[0],
                        date[1], 0});
                datePickerDialog.show(getSupportFragmentManager(), "datePickerDialog");

                // On a non-null selection, date is replaced by the picker's array, the month is
                // reloaded and the labels are updated; a null result changes nothing.
                datePickerDialog.setCallBackListener(new CallBackListener() {
                    public void CallBack(int type, Object obj) {
                        if (obj != null) {
                            date = (int[]) obj;
                            getBillDate();
                            setDate();
                        }

                    }


                });
                break;
            case R.id.img_basetitle_left:
                finish();
                break;
        }
    }

    /**
     * On confirmation, this either hands the action back to the caller with result 3 and finishes,
     * when App.getTelephonyBrand() is true, or opens the login screen under request code 3.
     */
    private void Jumplog(final String action) {
        MyAlertDialog.getInstance(2, "请登录", "此功能需要会员登录后才可使用,是否登录注册？", new MyAlertDialog.AlertClickListener() {

            @Override
            public void OnClick(Dialog dialog, boolean isChecked, String res) {
                if (App.getTelephonyBrand()) {
                    Intent intent = new Intent();
                    intent.putExtra("action", action);
                    AccountAssetsDetailActivity.this.setResult(3, intent);
                    AccountAssetsDetailActivity.this.finish();
                } else {
                    Intent i = new Intent();
                    i.setClass(AccountAssetsDetailActivity.this, LoginNewActivity.class);
                    i.putExtra("isStart", false);
                    i.putExtra("from", "AssetDetailPage");
                    i.putExtra("LoginChannel", "AlertLogin");
                    i.putExtra("fromA", action);
                    i.putExtra("fromC", "AssetDetailPage");
                    startActivityForResult(i, 3);
                }
            }
        }, null).show(getFragmentManager(), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login that returns result 1 on request 3 makes this screen finish with result 2.
        if (requestCode == 3 && resultCode == 1) {
            AccountAssetsDetailActivity.this.setResult(2);
            finish();
        } else if (requestCode == request_edit && resultCode == request_edit) {
            // The edited account is read from the "date" extra, then the fields are rebound and
            // the month's records reloaded.
            this.data = data.getParcelableExtra("date");
            bindData();
            getBillDate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Removes '-', ':' and spaces from each comparator time and parses the remaining digits as a
     * long, so later times have larger numbers. It returns intDate2 minus intDate1 cast to int:
     * keys 100 and 250 give 150, which is positive, so the 250 row sorts first. Any parse failure,
     * including a null time, is printed and treated as equal.
     */
    public class SortComparator implements Comparator<AccountDetailData> {

        @Override
        public int compare(AccountDetailData s1, AccountDetailData s2) {
            int result = 0;
            try {
                long intDate1 = Long.parseLong(s1.getComparatorTime().replace("-", "").replace(":", "").replace(" ", ""));
                long intDate2 = Long.parseLong(s2.getComparatorTime().replace("-", "").replace(":", "").replace(" ", ""));
                if (s2.getComparatorTime() != null) {
                    if (intDate1 == intDate2) {
                        result = 0;
                    } else {
                        result = (int) (intDate2 - intDate1);
                    }
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }
    }


}
