/*
 * Shows the user's accounts grouped by account type, with totals for assets, debt and net worth,
 * and lets the user add accounts, edit a balance, and open transfers or account details. getData
 * rebuilds the shared showListData list and the three totals from the local database on every
 * call. The adapter created in initData renders that same list, so initData must run before
 * getData. A balance edit writes a new amount to the database, reloads the list, then uploads the
 * change through SyncUtils. Actions that need a login go through Jumplog or onActivityResult,
 * which either start the yidLogin flow after yijianLogin installs its listener or open
 * LoginNewActivity; results from the screens started here trigger a reload.
 */
package com.elvotix.onestrokecharge.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.AccountAssetsAdapter;
import com.elvotix.onestrokecharge.customerview.dialog.EditNumberDialog;
import com.elvotix.onestrokecharge.customerview.dialog.LoadingDialog;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.entitys.AccountAssetsEntitys;
import com.elvotix.onestrokecharge.entitys.AccountAssetsTypeEntity;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.OnItemClickListener;
import com.elvotix.onestrokecharge.tools.yidongLogin.YidongLoginHelper;
import com.elvotix.onestrokecharge.utils.ActivityCollector;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 账户资产
 */

public class AccountAssetsActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener,
        AccountAssetsAdapter.OnEditClickListener {

    private RecyclerView accountRecyc;
    private TextView tv_all_assets;
    private TextView tv_all_debt;
    private TextView tv_net_assets;
    private TextView tv_add_account;
    private ImageView img_title_back;

    private TextView txt_transfer_accounts;

    /**
     * Flat list the adapter shows: one header entry with showType 1 for each distinct account
     * type, mixed with account rows that have showType 0. The adapter holds this same list object,
     * so it is cleared and refilled but never replaced.
     */
    private List<AccountAssetsEntitys> showListData = new ArrayList<>();
    /**
     * Account types that already have a header in the current getData pass; it is used only to
     * avoid duplicate headers.
     */
    private List<String> accountTypeList = new ArrayList<>();
    private DBUtils dbUtils = new DBUtils();

    private Cursor cursor;// 账户列表
    private AccountAssetsAdapter myAdapter;
    /**
     * Sum of the balances of non-credit accounts, recomputed from zero on each getData call.
     */
    private double allAsseta;
    /**
     * Sum of credit account balances, added with their sign, so a credit account whose bill
     * balance exceeds its amount makes this negative.
     */
    private double debtAssets;
    /**
     * Stays -1 unless the launching intent carries a "from" extra; 1 selects the settings log
     * controller in onCreate, and 0 makes onResume reload.
     */
    private int from = -1;
    /**
     * Last value the user confirmed in the balance edit dialog.
     */
    private double editMoney = 0.0;

    //add yiDong yijianLogin
    private YidongLoginHelper yidLogin;
    /**
     * Request code for the screens started here, and also the result code that onActivityResult
     * treats as an account deletion; comparisons use the field's current value.
     */
    public static int requestCode_del = 1;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_assets);
        loadingDialog = new LoadingDialog(this);
        ActivityCollector.addActivity(this);

        //同步数据
        SyncUtils.getInstance().post_DOWN_ACCOUNT_ASSETS(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
            }
        });

        // The download sync started above ignores its result, so nothing here waits for it; the
        // list built below reads whatever the database holds at this moment.
        initView();
        yidLogin = new YidongLoginHelper(this);
        // Must run before the switch below, which reads from.
        get_Intent();

        // log
        switch (from) {
            case 1:
                logUtils.setController("AccountMgtPage", "SettingsPage", "SettingsAccountMgt");
                break;
            default:
                logUtils.setController("AccountMgtPage", "", "");// page controller
                break;
        }

        // Order matters: initView finds accountRecyc, initData attaches myAdapter to it, and
        // getData calls myAdapter.notifyDataSetChanged.
        initData();
        getData();
        initListener();


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        get_Intent();
        // With from equal to 0 the list reloads every time the screen returns; on first launch
        // this repeats the load onCreate already did.
        if (from == 0) {
            getData();
        }
    }

    private void initView() {
        tv_net_assets = (TextView) findViewById(R.id.tv_net_assets);
        tv_all_assets = (TextView) findViewById(R.id.tv_all_assets);
        tv_all_debt = (TextView) findViewById(R.id.tv_all_debt);
        accountRecyc = (RecyclerView) findViewById(R.id.accountRecyc);
        tv_add_account = (TextView) findViewById(R.id.tv_add_account);
        img_title_back = (ImageView) findViewById(R.id.img_title_back);
        txt_transfer_accounts = (TextView) findViewById(R.id.txt_transfer_accounts);
    }

    private void initListener() {

        tv_add_account.setOnClickListener(this);
        img_title_back.setOnClickListener(this);
        txt_transfer_accounts.setOnClickListener(this);

    }


    private void get_Intent() {
        // The field is only overwritten when the extra is present, so an intent without it keeps
        // the previous value, which starts at -1.
        if (getIntent().hasExtra("from")) {
            from = getIntent().getIntExtra("from", -1);
        }
    }

    private void getData() {
        // Both lists are emptied so that repeated calls rebuild the list instead of appending to
        // it.
        showListData.clear();
        accountTypeList.clear();

        cursor = dbUtils.getAllAccountInfo();
        // The totals are reset here because they are summed row by row below.
        allAsseta = 0;
        debtAssets = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AccountAssetsEntitys entitys = new AccountAssetsEntitys();
                String accountType = cursor.getString(cursor.getColumnIndex("accountType"));// 账户类型
                String name = cursor.getString(cursor.getColumnIndex("accountName"));
                String remark = cursor.getString(cursor.getColumnIndex("remark"));
                int payType = cursor.getInt(cursor.getColumnIndex("payType"));// 花销支付方式
                String clientUid = cursor.getString(cursor.getColumnIndex("clientUid"));
                String accountTypeUid = cursor.getString(cursor.getColumnIndex("accountTypeUid"));
                String lastCardNum = cursor.getString(cursor.getColumnIndex("lastFourNumber"));
                String serverId = cursor.getString(cursor.getColumnIndex("serverId"));
                cursor.getDouble(cursor.getColumnIndex("balance"));
                double amounts = cursor.getDouble(cursor.getColumnIndex("amount"));
                String isCredit = cursor.getString(cursor.getColumnIndex("isCredit"));
                String repayDate = cursor.getString(cursor.getColumnIndex("repayDay"));
                int isRemind = cursor.getInt(cursor.getColumnIndex("isRemind"));

                // 账户类型
                if (!accountTypeList.contains(accountType)) {
                    AccountAssetsEntitys entitys1 = new AccountAssetsEntitys();
                    entitys1.setShowType(1);
                    entitys1.setAccountType(accountType);
                    accountTypeList.add(accountType);
                    showListData.add(entitys1);
                }
                // The shown balance is the stored amount minus the current bill balance for the
                // account's payType, with both rounded to 2 decimals half-up. Example: amount 500
                // and bill balance 120.456 give 500.00 - 120.46 = 379.54.
                double oldBalance = dbUtils.getBillBalance(payType);// 当前账单余额
                double oldBalance_Str = new BigDecimal(oldBalance).doubleValue();
                double amounts_Str = new BigDecimal(amounts).doubleValue();
                BigDecimal oldBalance_bigd = new BigDecimal(oldBalance_Str).setScale(2, BigDecimal.ROUND_HALF_UP);
                BigDecimal amounts_bigd = new BigDecimal(amounts_Str).setScale(2, BigDecimal.ROUND_HALF_UP);
                double balance;
                // 计算资产总额
                if (isCredit.equals("0")) {
                    balance = amounts_bigd.subtract(oldBalance_bigd).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    allAsseta += balance;
                } else {
                    balance = amounts_bigd.subtract(oldBalance_bigd).doubleValue();
                    debtAssets += balance;
                }
                // balance = amounts - 当前账单余额
                entitys.setBalance(Double.parseDouble(Tools.showMoney2(balance)));
                entitys.setAmount(Double.parseDouble(Tools.moneyWith2Dec(amounts)));
                entitys.setShowType(0);
                entitys.setAccountType(accountType);// 账户类型
                entitys.setAccountName(name);
                entitys.setRemark(remark);
                entitys.setPayType(payType);
                entitys.setClientUid(clientUid);
                entitys.setAccountTypeUid(accountTypeUid);
                entitys.setCardLastNumber(lastCardNum);
                entitys.setServerId(serverId);
                entitys.setIsCredit(isCredit);// 是否信用账户
                entitys.setRepayDate(repayDate);// 还款日
                entitys.setIsRemind(isRemind);
                showListData.add(entitys);
            }
            // The cursor is closed once every row has been read; the field keeps the closed cursor
            // until the next call.
            cursor.close();
            myAdapter.notifyDataSetChanged();
        }
        tv_all_assets.setText("" + Tools.moneyWith2Dec(allAsseta));
        // Net worth adds the debt instead of subtracting it, because credit balances already carry
        // their sign: assets 379.54 and debt -500 show as -120.46.
        tv_net_assets.setText("" + Tools.moneyWith2Dec(allAsseta + debtAssets));
        tv_all_debt.setText("" + Tools.moneyWith2Dec(debtAssets));
    }

    /**
     * Binds the adapter to showListData by reference and registers this activity to handle both
     * row clicks and edit-button clicks.
     */
    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        accountRecyc.setLayoutManager(linearLayoutManager);
        myAdapter = new AccountAssetsAdapter(this, showListData);
        myAdapter.setOnItemClickListener(this);
        myAdapter.setOnEditClickListener(this);
        accountRecyc.setAdapter(myAdapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // 添加账户
            case R.id.tv_add_account:
                Tools.playSound(R.raw.click);
                // Adding an account needs a non-empty session key; without one, the login prompt
                // opens with type 2.
                if (Constants.loginSessionKey.length() > 0) {
                    intent = putIntent("AccountMgtPage", "AccountMgtAddAccount");
                    intent.setClass(this, AccountTypeClassAActivity.class);
                    intent.putExtra("fromPage", 1);
                    startActivity(intent);
                } else {
                    Jumplog(2);// 跳到登陆登陆注册
                }

                // log
                logUtils.addAction("AccountMgtAddAccount");
                break;
            // 账户划转
            case R.id.txt_transfer_accounts:
                intent = new Intent();
                intent.setClass(this, TransferAccountsActivity.class);
                // Started for a result with requestCode_del, so result codes 0, 1 and 2 from the
                // transfer screen reload the list.
                startActivityForResult(intent, requestCode_del);
                break;
            // 返回
            case R.id.img_title_back:
                finish();
                break;

        }
    }

    /**
     * Reloads the list for request 1 with result 0, 1 or 2, and for request 3 (the login screen
     * that Jumplog starts) with result 1. Request 1 with result 3 means the returning screen asked
     * for a login. If the returned intent has an action extra, that action goes to the yidLogin
     * flow when getTelephonyBrand and the mobile connection check both pass; otherwise
     * LoginNewActivity opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //删除账户返回刷新
        if (requestCode == requestCode_del && resultCode == requestCode_del) {
            getData();
        } else if (requestCode == 3 && resultCode == 1) //返回登录成功刷新
        {
            getData();
            //点击账户返回刷新
        } else if (requestCode == requestCode_del && resultCode == 2) {
            getData();
            //修改账户返回
        } else if (requestCode == requestCode_del && resultCode == 0) {
            getData();

            //进入账单选择编辑账户返回处理
        } else if (requestCode == requestCode_del && resultCode == 3) {
            if (data.hasExtra("action")) {
                String action = data.getStringExtra("action");
                // yijianLogin has to run before displayLogin so that the result listener is in
                // place when the flow reports back.
                if (App.getTelephonyBrand() && Utils.isMobileConnected(this)) {
                    yijianLogin();
                    yidLogin.displayLogin(1, "AssetDetailPage", action);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginNewActivity.class);
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * Logs a general click and a type-specific click, then opens the detail screen with the row
     * entity. It is started with requestCode_del so the detail screen's result codes reload the
     * list.
     */
    @Override
    public void onItmeClick(int position, Object obj) {
        // 跳转到账户详情界面
        logUtils.addAction("AccountMgtFullAccountClick");// 全部账户列表item
        AccountAssetsEntitys data = (AccountAssetsEntitys) obj;
        logUtils.addAction(selectAccountType(1, data.getAccountTypeUid()));// 各账户点击

        Intent intent = putIntent("AccountMgtPage", selectAccountType(1, data.getAccountTypeUid()));
        intent.setClass(this, AccountAssetsDetailActivity.class);
        intent.putExtra("data", data);
        startActivityForResult(intent, requestCode_del);


    }

    /**
     * 账户列表编辑按钮
     *
     * @param obj
     */
    @Override
    public void onEditClick(int position, final Object obj) {
        final AccountAssetsEntitys data = (AccountAssetsEntitys) obj;
        if (Constants.loginSessionKey.length() > 0) {
            // The dialog starts from the balance with its minus sign removed, so a credit balance
            // of -500 opens as 500.
            double balance = Double.parseDouble(Tools.showMoney2(data.getBalance()).replace("-", ""));
            EditNumberDialog.getInstance(balance, "修改金额", new CallBackListener() {
                @Override
                public void CallBack(int code, Object object) {
                    // log
                    logUtils.addAction(selectAccountType(3, data.getAccountTypeUid()));

                    // The dialog result is cast to Double, so this callback expects object to be
                    // one.
                    editMoney = (Double) object;
                    // 当前账单余额
                    double oldBalance = dbUtils.getBillBalance(data.getPayType());
                    // amount is the value getData will later subtract the bill balance from, so it
                    // is chosen to make the shown balance match the entry. Non-credit: bill
                    // balance 120.46 and entry 400 store 520.46, shown as 400. Credit: bill
                    // balance 3500 and entry 500 store 3000, shown as -500.
                    double amount;
                    if (data.getIsCredit().equals("0")) {
                        amount = oldBalance + editMoney;
                    } else {
                        amount = oldBalance - editMoney;
                    }

                    dbUtils.updataAccountsAssetsMoney(amount, editMoney, data.getClientUid());

                    // The assets log entry is written only when the entered value, with the sign
                    // that amount gives it, differs from the stored balance.
                    if ((data.getIsCredit().equals("0") ? editMoney : -editMoney) != data.getBalance()) {
                        dbUtils.addAssetsLog(data.getClientUid(), String.valueOf(amount), editMoney, data.getBalance(), data.getServerId());
                    }
                    // The reload runs before the upload so the screen shows the new balance
                    // without waiting for the network.
                    getData();

                    // The assets log upload starts only after the account upload calls back, so
                    // log entries are sent after the accounts they refer to.
                    SyncUtils.getInstance().postUP_ACCOUNT_ASSETS(new CallBackListener() {
                        @Override
                        public void CallBack(int code, Object object) {
                            SyncUtils.getInstance().post_UP_ACCOUNT_ASSETS_LOG(null); // 账户修改记录
                        }
                    });
                }
            }, null, 1).show(getFragmentManager(), "");
        } else {
            // Without a session key no edit dialog opens; the login prompt opens with type 1
            // instead.
            Jumplog(1);

        }
        // log
        logUtils.addAction("AccountMgtFullAccountBalanceEdit");
        logUtils.addAction(selectAccountType(2, data.getAccountTypeUid()));// 各账户余额编辑


    }

    /**
     * Created in onCreate, then shown and dismissed by the yidLogin result listener.
     */
    LoadingDialog loadingDialog;

    /**
     * Installs the yidLogin result listener. Code 1 does nothing. Code 2 runs a download sync,
     * then reloads the list and hides the loading dialog. Code 3 shows the loading dialog and
     * calls postYiDongLogin. Code 4 hides the dialog, and any other code is ignored.
     */
    private void yijianLogin() {
        yidLogin.setYidongLoginListener(new YidongLoginHelper.YidongLoginListener() {
            @Override
            public void loginResult(int code) {
                if (code == 1) {
                    return;
                } else if (code == 2) {
                    SyncUtils.getInstance().post_DOWN_ACCOUNT_ASSETS(new CallBackListener() {
                        @Override
                        public void CallBack(int code, Object object) {
                            getData();
                            loadingDialog.dismiss();

                        }
                    });
                } else if (code == 3) {
                    // Posted to the main looper so the dialog is shown on the UI thread, whichever
                    // thread delivers the result.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.show();
                            yidLogin.postYiDongLogin();
                        }
                    });
                } else if (code == 4) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 跳转到登录注册
     */
    private void Jumplog(final int type) {
        // Type 1 stands for the balance edit and type 2 for the add-account button; the type picks
        // the action name passed to displayLogin or the fromA extra. The fallback login screen is
        // started with request code 3, and onActivityResult reloads the list when it returns
        // result 1. The dialog's isChecked and res values are not read.
        MyAlertDialog.getInstance(2,
                "请登录",
                "此功能需要会员登录后才可使用,是否登录注册？",
                new MyAlertDialog.AlertClickListener() {
                    @Override
                    public void OnClick(Dialog dialog, boolean isChecked, String res) {
                        if (App.getTelephonyBrand() && Utils.isMobileConnected(AccountAssetsActivity.this)) {
                            yijianLogin();
                            if (type == 1) {
                                yidLogin.displayLogin(1, "AccountMgtPage", "AccountMgtFullAccountBalanceEdit");

                            } else if (type == 2) {
                                yidLogin.displayLogin(1, "AccountMgtPage", "AccountMgtAddAccount");
                            }

                        } else {
                            Intent i = new Intent();
                            i.setClass(AccountAssetsActivity.this, LoginNewActivity.class);
                            i.putExtra("isStart", false);

                            // 界面跳转
                            i.putExtra("from", "AccountMgtPage");
                            i.putExtra("LoginChannel", "AlertLogin");

                            if (type == 1) {
                                i.putExtra("fromA", "AccountMgtFullAccountBalanceEdit");// 各账户余额编辑
                            } else if (type == 2) {
                                i.putExtra("fromA", "BillSettingsSecondaryPassword");// 设置二级密码
                            }
                            i.putExtra("fromC", "AccountMgtPage");
                            startActivityForResult(i, 3);
                        }
                    }
                }, null).show(getFragmentManager(), "");
    }

    /**
     * 账户类型log
     *
     * @param actionType    log 类型
     * @param accountTypeUid 账户id
     */
    private String selectAccountType(int actionType, String accountTypeUid) {
        // Stays empty when actionType is not 1, 2 or 3 or when the UID matches no case, so a
        // caller can log an empty action name.
        String addAction = "";
        // actionType 1 stands for a row click, 2 for the edit button and 3 for the edit
        // confirmation; each fixed UID below has its own set of three names.
        switch (accountTypeUid) {
            // 现金
            case "313A63AC-EFF5-408E-8487-7AA66AB9":
                // log
                if (actionType == 1) {
                    addAction = "AccountMgtCashAccountClick";// 现金账户列表items
                } else if (actionType == 2) {
                    addAction = "AccountMgtCashAccountBalanceEdit";// 现金账户列表编辑按钮
                } else if (actionType == 3) {
                    addAction = "AccountMgtCashAccountBalanceEditConfirm";// 现金账户列表编辑框确认按钮
                }
                break;
            // 支付宝
            case "F70B587B-EDFF-4CBC-8CB4-82E0D719":
                // log
                if (actionType == 1) {
                    addAction = "AccountMgtAliPayAccountClick";// 支付宝账户列表items
                } else if (actionType == 2) {
                    addAction = "AccountMgtAliPayAccountBalanceEdit";// 支付宝账户列表编辑按钮
                } else if (actionType == 3) {
                    addAction = "AccountMgtAliPayAccountBalanceEditConfirm";// 支付宝账户列表编辑框确认按钮
                }
                break;
            // 微信钱包
            case "9CB62437-8E86-4E33-A1DC-DC20CE91":
                // log
                if (actionType == 1) {
                    addAction = "AccountMgtWechatWalletAccountClick";// 微信钱包账户列表items
                } else if (actionType == 2) {
                    addAction = "AccountMgtWechatWalletAccountBalanceEdit";// 微信钱包账户列表编辑按钮
                } else if (actionType == 3) {
                    addAction = "AccountMgtWechatWalletAccountBalanceEditConfirm";// 微信钱包账户列表编辑框确认按钮
                }
                break;
            // 蚂蚁花呗
            case "FCB6E394-FCDE-4DF3-8B48-9A24A152":
                // log
                if (actionType == 1) {
                    addAction = "AccountMgtAntCheckLaterAccountClick";// 蚂蚁花呗账户列表items
                } else if (actionType == 2) {
                    addAction = "AccountMgtAntCheckLaterAccountBalanceEdit";// 蚂蚁花呗账户列表编辑按钮
                } else if (actionType == 3) {
                    addAction = "AccountMgtAntCheckLaterAccountBalanceEditConfirm";// 蚂蚁花呗账户列表编辑框确认按钮
                }
                break;
            // 京东白条
            case "A5CD6AA3-0255-4F27-887A-7310B007":
                // log
                if (actionType == 1) {
                    addAction = "AccountMgtJDBaitiaoAccountClick";// 京东白条账户列表items
                } else if (actionType == 2) {
                    addAction = "AccountMgtJDBaitiaoAccountBalanceEdit";// 京东白条账户列表编辑按钮
                } else if (actionType == 3) {
                    addAction = "AccountMgtJDBaitiaoAccountBalanceEditConfirm";// 京东白条账户列表编辑框确认按钮
                }
                break;
            case "6A41E0D4-68CF-40AB-9B97-C0FF175D":
                if (actionType == 1) {
                    addAction = "AccountMgtCustomAccountClick";
                } else if (actionType == 2) {
                    addAction = "AccountMgtCustomAccountBalanceEdit";
                } else if (actionType == 3) {
                    addAction = "AccountMgtCustomAccountBalanceEditConfirm";// 自定以账户列表编辑框确认按钮
                }
                break;
            default:
                // Any UID outside the fixed cases is looked up in two type maps from Constants.
                // The second loop runs after the first, so a UID found in both maps gets the
                // credit card name.
                for (AccountAssetsTypeEntity entitys : Constants.AccountTypeClassB.values()) {
                    if (entitys.getUuid().equals(accountTypeUid)) {
                        if (actionType == 1) {
                            addAction = "AccountMgtDebitCardAccountClick";// 储蓄卡/借记卡账户列表items
                        } else if (actionType == 2) {
                            addAction = "AccountMgtDebitCardAccountBalanceEdit";// 储蓄卡/借记卡账户列表编辑按钮
                        } else if (actionType == 3) {
                            addAction = "AccountMgtDebitCardAccountBalanceEditConfirm";// 储蓄卡/借记卡账户列表编辑框确认按钮
                        }
                    }
                }
                for (AccountAssetsTypeEntity entitys : Constants.AccountTypeClassB_xinyongka.values()) {
                    if (entitys.getUuid().equals(accountTypeUid)) {
                        if (actionType == 1) {
                            addAction = "AccountMgtCreditCardAccountClick";// 信用卡账户列表items
                        } else if (actionType == 2) {
                            addAction = "AccountMgtCreditCardAccountBalanceEdit";// 信用卡账户列表编辑按钮
                        } else if (actionType == 3) {
                            addAction = "AccountMgtCreditCardAccountBalanceEditConfirm";// 信用卡账户列表编辑框确认按钮
                        }
                    }
                }
                break;

        }
        return addAction;
    }


}
