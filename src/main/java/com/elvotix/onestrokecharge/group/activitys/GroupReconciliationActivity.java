/*
 * Fetches the account book's per-member bill summary and shows it in two non-scrolling lists, a
 * summary list and a detail list, both built from the same parsed list. The book arrives as the
 * data extra, and the request is sent only when that extra is present. The reply is parsed in the
 * network callback and handed to a main-looper Handler that installs the adapters. The share
 * button passes the data container layout, together with the book, to GroupTools.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.customerview.TipAlertDialog;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.group.Adapters.ReconciliationAdapter;
import com.elvotix.onestrokecharge.group.Adapters.ReconciliationDetailAdapter;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupReconciliationData;
import com.elvotix.onestrokecharge.group.utils.GroupTools;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.elvotix.onestrokecharge.utils.DisableRecyclerScrollLinearLayoutManager;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 全员对账
 */

public class GroupReconciliationActivity extends BaseActivity {
    RecyclerView rvList;
    RecyclerView rvDetail;
    Button btn;
    CircleData cd;
    /**
     * Filled by the GroupBill reply and shared by both adapters; null until that reply is parsed.
     */
    List<GroupReconciliationData> datas;
    /**
     * Container of the rendered lists, handed to the share helper.
     */
    LinearLayout llDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_reconciliation);
        setTitleBar("全员对账");
        init();
    }

    private LinearLayout llHelper;

    void init() {
        llHelper = (LinearLayout) findViewById(R.id.group_settlement_ll_helper);
        rvList = (RecyclerView) findViewById(R.id.group_reconciliation_rv_list);
        rvDetail = (RecyclerView) findViewById(R.id.group_reconciliation_rv_detail);
        btn = (Button) findViewById(R.id.group_reconciliation_btn);
        llDatas = (LinearLayout) findViewById(R.id.group_reconciliation_ll_data);
        rvList.setLayoutManager(new DisableRecyclerScrollLinearLayoutManager(this));
        rvDetail.setLayoutManager(new DisableRecyclerScrollLinearLayoutManager(this));

        // The help area opens a type 1 tip dialog with an empty title and text; its callback does
        // nothing.
        llHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipAlertDialog.getInstance(1,"","",new CallBackListener(){
                    @Override
                    public void CallBack(int code, Object object) {

                    }
                }).show(getFragmentManager(),"");
            }
        });

        btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Passes the on-screen container, not the raw list, so what is shared is the
                // layout as currently drawn.
                GroupTools.shareReconciliation(GroupReconciliationActivity.this,cd,llDatas);

                Tools.sendLog(App.getContext(), "CaculateViewControll", "ShareToFriend", "");

            }
        });

        if (getIntent().hasExtra("data")) {
            cd = (CircleData) getIntent().getSerializableExtra("data");
            getDatas();
        }
    }

    /**
     * Sends the book's accountId. Only an HTTP 200 reply with data fills datas, after which
     * message 1 asks the handler to build the lists; any other reply leaves the lists without
     * adapters.
     */
    void getDatas() {
        initParam();
        putParam("accountId", cd.getAccount_id());

        HttpUtils.initGroup("c=V2_Together_Group&a=GroupBill").setParams(params).asyncPost(new HttpCallBackListener() {
            @Override
            public void CallBack(int code, ApiResultData apiResultData) {
                if (code == 200 && apiResultData.hasData()) {
                    Gson gson = new Gson();
                    datas = gson.fromJson(apiResultData.getDataAsJsonObject().get("groupUserList"),
                            new TypeToken<ArrayList<GroupReconciliationData>>() {
                            }.getType());
                    sendMsg(handler, 1, "");
                }
            }
        });
    }

    /**
     * Ignores msg.what, so any message rebuilds both lists on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setData();
        }
    };

    /**
     * Each call creates new adapters, and each receives the book and the same list.
     */
    void setData() {
        ReconciliationAdapter adapter = new ReconciliationAdapter(this, cd, datas);
        rvList.setAdapter(adapter);
        ReconciliationDetailAdapter adapterDetail = new ReconciliationDetailAdapter(this, cd, datas);
        rvDetail.setAdapter(adapterDetail);
    }
}
