/*
 * Shows a bottom-anchored dialog that lists the accounts stored in the local database and reports
 * which one the user taps. getInstance loads the rows into showListData, and onCreateDialog loads
 * them again only if that list is still empty. The adapter then renders that one list. The rows
 * mix group headers (showType 1), account rows (showType 0) and a final row (showType 2). A tap on
 * a row is passed to the listener set through setOnCheckedListener, and the dialog then dismisses
 * itself.
 */
package com.elvotix.onestrokecharge.customerview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.SelectPaytypeAdapter;
import com.elvotix.onestrokecharge.entitys.AccountAssetsEntitys;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出dialog（支付方式）
 */
public class PayTypeDialog extends DialogFragment {

    /**
     * Kept as a field so the close button and the adapter callback can dismiss the same dialog
     * that onCreateDialog returns.
     */
    Dialog dialog;
    DBUtils dbUtils = new DBUtils();
    /**
     * The flat list given to the adapter: a header entry before the first account of each type,
     * the accounts themselves, and one trailing entry.
     */
    private List<AccountAssetsEntitys> showListData = new ArrayList<>();
    /**
     * Account types already given a header, so each type gets exactly one header entry in
     * showListData.
     */
    private List<String> accountTypeList = new ArrayList<>();
    private Cursor cursor;
    private SelectPaytypeAdapter adapter;
    CallBackListener onCheckedListener;

    /**
     * Loads the data at construction time, so the list is filled before the dialog is shown.
     */
    public static PayTypeDialog getInstance() {

        PayTypeDialog payTypeDialog = new PayTypeDialog();
        payTypeDialog.getData();
        return payTypeDialog;
    }

    /**
     * May be left unset; the adapter callback checks for null before forwarding.
     */
    public void setOnCheckedListener(CallBackListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_paytype);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Anchors the window to the bottom edge at full screen width, with its height sized to the
        // content.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        dialog.findViewById(R.id.paytype_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.paytype_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getContext()));
        // A fragment recreated by the system did not go through getInstance, so load the list here.
        if (showListData.isEmpty()) {
            getData();
        }
        adapter = new SelectPaytypeAdapter(dialog.getContext(), showListData);
        recyclerView.setAdapter(adapter);
        // Forwards the adapter's code and object unchanged, then closes the dialog whether or not
        // a listener is set.
        adapter.setOnCheckedListener(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {

                if (onCheckedListener != null) {
                    onCheckedListener.CallBack(code, object);
                }
                dialog.dismiss();

            }
        });

        return dialog;
    }

    /**
     * Reads every account row from DBUtils and rebuilds both lists from scratch. If the cursor is
     * null, nothing is added, not even the trailing entry.
     */
    private void getData() {

        // Clearing first keeps a second call, from onCreateDialog, from duplicating rows.
        showListData.clear();
        accountTypeList.clear();
        cursor = dbUtils.getAllAccountInfo();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AccountAssetsEntitys entitys = new AccountAssetsEntitys();
                String accountType = cursor.getString(cursor.getColumnIndex("accountType"));
                String name = cursor.getString(cursor.getColumnIndex("accountName"));
                String remark = cursor.getString(cursor.getColumnIndex("remark"));
                int payType = cursor.getInt(cursor.getColumnIndex("payType"));
                String clientUid = cursor.getString(cursor.getColumnIndex("clientUid"));
                String accountTypeUid = cursor.getString(cursor.getColumnIndex("accountTypeUid"));
                String lastCardNum = cursor.getString(cursor.getColumnIndex("lastFourNumber"));
                String serverId = cursor.getString(cursor.getColumnIndex("serverId"));
                double balance = cursor.getDouble(cursor.getColumnIndex("balance"));            // 原来的余额
                double amounts = cursor.getDouble(cursor.getColumnIndex("amount"));            // 抵用额度-最新余额
                String isCredit = cursor.getString(cursor.getColumnIndex("isCredit"));   // 是否非储蓄卡
                String repayDate = cursor.getString(cursor.getColumnIndex("repayDay"));      // 还款日
                String isDelete = cursor.getString(cursor.getColumnIndex("isDelete"));       // 是否删除

                // A header is added only the first time a type appears. If rows of one type are
                // not adjacent in the cursor, the later ones follow other groups without a new
                // header.
                if (!accountTypeList.contains(accountType)) {

                    AccountAssetsEntitys entitys1 = new AccountAssetsEntitys();
                    entitys1.setShowType(1);
                    entitys1.setAccountType(accountType);
                    accountTypeList.add(accountType);
                    showListData.add(entitys1);
                }

                //  计算最新余额部分
                double oldBalance = dbUtils.getBillBalance(payType);

                // The stored balance column read above is replaced. Both branches compute amount
                // minus the bill balance for this payType. For example, amount 500 with a bill
                // balance of 120 gives 380.
                if (isCredit.equals("0")) {
                    balance = amounts - oldBalance;
                } else {
                    balance = amounts - oldBalance;
                }

                entitys.setBalance(balance);
                entitys.setAmount(amounts);

                entitys.setShowType(0);
                entitys.setAccountType(accountType);
                entitys.setAccountName(name);
                entitys.setRemark(remark);
                entitys.setPayType(payType);
                entitys.setClientUid(clientUid);
                entitys.setAccountTypeUid(accountTypeUid);
                entitys.setCardLastNumber(lastCardNum);
                entitys.setServerId(serverId);
                entitys.setIsCredit(isCredit);
                entitys.setRepayDate(repayDate);
                entitys.setIsDelete(isDelete);

                showListData.add(entitys);

            }

            // Closed once the loop ends, after all rows have been copied into entities.
            cursor.close();

            // The trailing showType 2 entry carries no account fields.
            AccountAssetsEntitys entitys = new AccountAssetsEntitys();
            entitys.setShowType(2);
            showListData.add(entitys);

        }
    }
}
