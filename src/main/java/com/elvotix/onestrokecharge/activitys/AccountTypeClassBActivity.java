/*
 * Second-level list of banks for a new debit card ("from" 1) or credit card ("from" 2), filled
 * from Constants.AccountTypeClassB or Constants.AccountTypeClassB_xinyongka. The title and the
 * list both depend on "from", so get_Intent must run before initData. Choosing a bank opens
 * AddAccountInputActivity with the same "from" code, the chosen entity, and this page as the log
 * source.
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

public class AccountTypeClassBActivity extends BaseTitleActivity implements OnItemClickListener {

    private RecyclerView add_account_Recyc;
    /**
     * Stays -1 when the extra is missing; then, as with any code other than 1 or 2, the title is
     * not changed and the list is empty.
     */
    private int from = -1;
    private List<AccountAssetsTypeEntity> listData = new ArrayList<>();
    private Intent intent;
    private String fromA = "",fromC = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        ActivityCollector.addActivity(this);
        setCustomTitle();
        initView();
        get_Intent();
        initData();
    }

    private void get_Intent() {
        //1:添加储蓄卡界面，2添加信用卡界面
        if (getIntent().hasExtra("from")) {
            from = getIntent().getIntExtra("from", -1);
            switch (from) {
                case 1:
                    txt_base_title.setText("添加储蓄卡");
                    break;
                case 2:
                    txt_base_title.setText("添加信用卡");
                    break;
            }
        }
        if (getIntent().hasExtra("fromA")) {
            fromA = getIntent().getStringExtra("fromA");
            fromC = getIntent().getStringExtra("fromC");
        }
        // Recorded even without the "fromA" extra, in which case the empty defaults are logged.
        logUtils.setController("AssetBankListPage", fromC, fromA);
    }

    private void initView() {
        add_account_Recyc = (RecyclerView) findViewById(R.id.add_account_Recyc);

    }

    //适配器绑定
    private void initData() {
        // Codes other than 1 and 2 add nothing, so the adapter gets an empty list.
        if (from == 1) {
            for (AccountAssetsTypeEntity classAEntity : Constants.AccountTypeClassB.values()) {
                listData.add(classAEntity);
            }
        } else if (from == 2) {
            for (AccountAssetsTypeEntity classAEntity : Constants.AccountTypeClassB_xinyongka.values()) {
                listData.add(classAEntity);
            }
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        add_account_Recyc.setLayoutManager(linearLayoutManager);
        AddAccountAdapter myAdapter = new AddAccountAdapter(this, listData);
        myAdapter.setOnItemClickListener(this);
        add_account_Recyc.setAdapter(myAdapter);
    }

    @Override
    public void onItmeClick(int position, Object obj) {
        logUtils.addAction("AssetBankListChoose");
        AccountAssetsTypeEntity data = (AccountAssetsTypeEntity) obj;
        // A fresh intent per tap keeps the extras of an earlier tap from carrying over.
        intent = new Intent();
        intent.setClass(this, AddAccountInputActivity.class);
        // The card-kind code is forwarded unchanged, and the two log extras name this page and the
        // choose action as the source.
        intent.putExtra("from", from);
        intent.putExtra("data", data);
        intent.putExtra("fromA", "AssetBankListChoose");
        intent.putExtra("fromC", "AssetBankListPage");

        startActivity(intent);

    }
}
