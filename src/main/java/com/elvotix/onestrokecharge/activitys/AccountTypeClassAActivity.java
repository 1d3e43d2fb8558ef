/*
 * Lists the first-level account types from Constants.AccountTypeClassA so the user can pick one
 * when adding an asset account. A tap is routed by its position: positions 1 and 2 open the
 * second-level bank list in AccountTypeClassBActivity, and any other position goes straight to
 * AddAccountInputActivity with the chosen entity. The optional "fromPage" extra is kept in a
 * static field, and the "fromA" and "fromC" extras feed the page log.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.AddAccountAdapter;
import com.elvotix.onestrokecharge.entitys.AccountAssetsTypeEntity;
import com.elvotix.onestrokecharge.listeners.OnItemClickListener;
import com.elvotix.onestrokecharge.utils.ActivityCollector;
import com.elvotix.onestrokecharge.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class AccountTypeClassAActivity extends BaseTitleActivity implements OnItemClickListener {
    private RecyclerView add_account_Recyc;
    private Intent intent;
    private List<AccountAssetsTypeEntity> listData = new ArrayList<>();
    /**
     * Static, so the value outlives this instance and stays readable from other classes; it keeps
     * its last value when a later launch has no "fromPage" extra.
     */
    public static int fromPage = -1;
    private String fromA = "", fromC = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        ActivityCollector.addActivity(this);
        setCustomTitle();

        //获取页面数据，一级
       for (AccountAssetsTypeEntity classAEntity : Constants.AccountTypeClassA.values()) {
            listData.add(classAEntity);
        }

        initView();
        initData();

        get_Intent();

    }

    //xml控件,全局
    private void initView() {
        txt_base_title.setText("添加账户");
        add_account_Recyc = (RecyclerView) findViewById(R.id.add_account_Recyc);
    }


    private void get_Intent() {
        if (getIntent().hasExtra("fromPage")) {
            fromPage = getIntent().getIntExtra("fromPage", -1);
        }
        if (getIntent().hasExtra("fromA")) {
            fromA = getIntent().getStringExtra("fromA");
            fromC = getIntent().getStringExtra("fromC");
            // Logged only when the "fromA" extra is present; "fromC" is read alongside it without
            // its own check.
            logUtils.setController("AccountAddListPage", fromC, fromA);
        }

    }


    //适配器绑定
    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        add_account_Recyc.setLayoutManager(linearLayoutManager);
        AddAccountAdapter myAdapter = new AddAccountAdapter(this, listData);
        myAdapter.setOnItemClickListener(this);
        add_account_Recyc.setAdapter(myAdapter);
    }

    @Override
    public void onItmeClick(int position, Object obj) {
        logUtils.addAction("AccountAddListAddAccount");
        AccountAssetsTypeEntity data = (AccountAssetsTypeEntity) obj;
        switch (position) {
            case 1://借记卡
                // The intent from putIntent carries this page and the click action, then is
                // pointed at the bank list; "from" set to 1 or 2 there chooses between debit and
                // credit banks.
                intent = putIntent("AccountAddListPage", "AccountMgtDebitCardAccountClick");
                intent.setClass(this, AccountTypeClassBActivity.class);
                intent.putExtra("from", position);
                startActivity(intent);
                break;
            case 2://信用卡
                intent = putIntent("AccountAddListPage", "AccountMgtCreditCardAccountClick");
                intent.setClass(this, AccountTypeClassBActivity.class);
                intent.putExtra("from", position);
                startActivity(intent);
                break;

            default://默认其余的点击全部去填写账单详情
                intent = putIntent("AccountAddListPage", "AccountAddListAddAccount");
                intent.setClass(this, AddAccountInputActivity.class);
                intent.putExtra("from", position);
                // Only this branch passes the chosen entity, because the bank list builds its own
                // entities from "from".
                intent.putExtra("data", data);
                startActivity(intent);
                break;

        }
    }
}
