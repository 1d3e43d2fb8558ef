/*
 * Records a transfer between two of the user's accounts. The user picks a source and a target
 * through an account dialog, may swap them, and enters an amount. On commit, the source's amount
 * and balance are lowered and the target's are raised in the local database, with a log row for
 * each. An upload of account assets follows, and then an upload of the log. isSelectAccount is set
 * before each dialog opens so that its callback knows which side to fill. The screen closes right
 * after starting the upload, without waiting for it.
 */
package com.elvotix.onestrokecharge.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.PayTypeDialog;
import com.elvotix.onestrokecharge.entitys.AccountAssetsEntitys;
import com.elvotix.onestrokecharge.group.customerviews.MoneyEditText;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import anet.channel.util.StringUtils;

/**
 * 转账界面
 */
public class TransferAccountsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBaseTitleLeft;
    private TextView txtBaseTitle;
    private TextView tvTransferAccount;         //  源账户选择控件
    private TextView tvTransferToAccount;       //  目标账户选择控件
    private ImageView imgChangePosition;        //  源账户与目标账户交换
    private MoneyEditText edtTransferAccountMoney;  //  转账金额
    private EditText edtRemarks;                    //  备注
    private TextView tvSelectTime;                  //  选择时间控件
    private TextView tvCommit;                      //  确定转账

    private int     isSelectAccount = 0;         //  0为默认状态，1为选择源账户，2为选择目标账户

    private AccountAssetsEntitys accountAssetsInfo;     //  转出账户
    private AccountAssetsEntitys toAccountAssetsInfo;   //  转入账户
    /**
     * Local database access used by transfer for balance updates and log rows.
     */
    private DBUtils dbUtils = new DBUtils();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_accounts);

        /** 初始化控件 */
        initView();
        /** 初始化控件属性 */
        init();
        /** 设置监听 */
        set_Listener();

    }

    private void initView() {
        imgBaseTitleLeft = (ImageView) findViewById(R.id.img_basetitle_left);
        txtBaseTitle = (TextView) findViewById(R.id.txt_base_title);
        tvTransferAccount = (TextView) findViewById(R.id.tv_transfer_account);
        tvTransferToAccount = (TextView) findViewById(R.id.tv_transfer_to_account);
        imgChangePosition = (ImageView) findViewById(R.id.img_change_position);
        edtTransferAccountMoney = (MoneyEditText) findViewById(R.id.MET_transfer_account_money);
        edtRemarks = (EditText) findViewById(R.id.edt_remarks);
        tvSelectTime = (TextView) findViewById(R.id.tv_select_time);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
    }

    private void init() {
        txtBaseTitle.setText("转账");
    }

    private void set_Listener() {
        tvTransferAccount.setOnClickListener(this);
        tvTransferToAccount.setOnClickListener(this);
        imgChangePosition.setOnClickListener(this);
        tvSelectTime.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        imgBaseTitleLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_transfer_account:  //  源账户选择
                // The dialog callback in selectAccount decides the side from this field, so it
                // must be set before the dialog opens.
                isSelectAccount = 1;
                //  选择支出账户
                selectAccount(0);
                break;
            case R.id.tv_transfer_to_account:   //  目标账户选择
                isSelectAccount = 2;
                //  选择转入账户
                selectAccount(1);
                break;
            case R.id.img_change_position:  //  交换转出与转入账户
                // Swaps the entities and their displayed names together so each label stays with
                // its account; either side may still be null here.
                AccountAssetsEntitys from = accountAssetsInfo;
                accountAssetsInfo = toAccountAssetsInfo;
                toAccountAssetsInfo = from;
                CharSequence fromName = tvTransferAccount.getText();
                tvTransferAccount.setText(tvTransferToAccount.getText());
                tvTransferToAccount.setText(fromName);
                break;
            case R.id.tv_commit:    //  确定转账
                String money = edtTransferAccountMoney.getText().toString();
                // Only a blank or zero amount is rejected at this point.
                if (StringUtils.isBlank(money) || Double.parseDouble(money) == 0) {
                    centerToast("请输入金额");
                    break;
                }
                if (accountAssetsInfo == null || toAccountAssetsInfo == null) {
                    centerToast("请选择账户");
                    break;
                }
                // The source is debited first with the negated amount, so "50" becomes -50.0.
                transfer(accountAssetsInfo, -Double.parseDouble(money));
                // The same account on both sides: the second update starts from the first one's result.
                if (String.valueOf(accountAssetsInfo.getClientUid()).equals(String.valueOf(toAccountAssetsInfo.getClientUid()))) {
                    // Example: both sides hold balance 100 and the amount is 30. The debit writes
                    // 70; the credit then starts from this object and writes 100, leaving a net of
                    // zero. A separate stale copy would instead write 130 over it.
                    toAccountAssetsInfo = accountAssetsInfo;
                }
                transfer(toAccountAssetsInfo, Double.parseDouble(money));
                // The log upload starts inside the assets upload's callback, whatever code comes
                // back, so it always runs after the assets upload has answered.
                SyncUtils.getInstance().postUP_ACCOUNT_ASSETS(new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        SyncUtils.getInstance().post_UP_ACCOUNT_ASSETS_LOG(null); // 账户修改记录
                    }
                });
                // Closes at once; the uploads above finish in the background.
                finish();
                break;
            case R.id.img_basetitle_left:
                finish();
                break;
        }
    }

    /**
     * 账户余额增减money，并记下修改记录
     */
    private void transfer(AccountAssetsEntitys data, double money) {
        // Amount and balance both move by money. Example: amount 200, balance 150 and money -30
        // give amount 170 and balance 120. The log row stores the new amount rounded to two
        // decimals, the new balance and the old balance 150; the old balance is read before
        // setBalance changes it. The entity is updated last so that a later call on the same
        // object starts from the new values.
        double amount = data.getAmount() + money;
        dbUtils.updataAccountsAssetsMoney(amount, data.getBalance() + money, data.getClientUid());
        dbUtils.addAssetsLog(data.getClientUid(), Tools.moneyWith2Dec(amount), data.getBalance() + money, data.getBalance(), data.getServerId());
        data.setAmount(amount);
        data.setBalance(data.getBalance() + money);
    }

    /**
     * Shows the account dialog. Only callback code 1 stores the chosen account, for the side
     * isSelectAccount names, and shows its name. Any other code keeps the previous value.
     */
    public void selectAccount(int accountType) {
        // The listener set below is the only channel through which a chosen account reaches this
        // screen.
        PayTypeDialog dialog = PayTypeDialog.getInstance();
        dialog.show(getFragmentManager(), "paytype");
        dialog.setOnCheckedListener(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                if (code == 1) {
                    AccountAssetsEntitys picked = (AccountAssetsEntitys) object;
                    // Any value other than 1 fills the target side; onClick sets either 1 or 2
                    // before opening the dialog.
                    if (isSelectAccount == 1) {
                        accountAssetsInfo = picked;
                        tvTransferAccount.setText(picked.getAccountName());
                    } else {
                        toAccountAssetsInfo = picked;
                        tvTransferToAccount.setText(picked.getAccountName());
                    }
                }
            }
        });
    }
}
