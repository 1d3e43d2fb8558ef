/*
 * Shows the group funds screen and leads to two other screens, one for collecting money and one
 * for viewing records, each started with cd under the "data" extra. init wires both click handlers
 * first and only then reads the incoming "data" extra into cd. Because of that order, the handlers
 * take cd at the moment of the tap rather than at setup. When the extra is present, a group
 * request carrying the session key, the account id and cateType "5" is posted asynchronously.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;

import java.util.Map;
import java.util.TreeMap;

/**
 * 群收款
 */

public class GroupCollectMoneyActivity extends BaseActivity {

    TextView tvRecord;
    CircleData cd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_collect_money);
        setTitleBar("群经费");
        init();
    }
    void init(){
        Button btnCollectOne = (Button) findViewById(R.id.group_collect_btn_collectone);
        tvRecord=(TextView)findViewById(R.id.group_collect_tv_record);

        btnCollectOne.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent=new Intent();
                intent.setClass(GroupCollectMoneyActivity.this,GroupCollectOneActivity.class);
                // cd is read when the tap happens, so it holds whatever init stored from the
                // incoming intent by then.
                intent.putExtra("data",cd);
                startActivity(intent);
            }
        });

        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(GroupCollectMoneyActivity.this,GroupCollectRecordActivity.class);
                intent.putExtra("data",cd);
                startActivity(intent);
            }
        });
        // Without a "data" extra, cd is never set here and no request is posted.
        if(getIntent().hasExtra("data")){
            cd=(CircleData) getIntent().getSerializableExtra("data");
            // TreeMap keeps the parameters sorted by key, so they come out as accountId, cateType,
            // loginSessionKey.
            Map<String,String> params=new TreeMap<>();
            params.put("loginSessionKey", Constants.loginSessionKey);
            // account_id is turned into text by concatenating it with an empty string.
            params.put("accountId",cd.getAccount_id()+"");
            params.put("cateType","5");
            HttpUtils.initGroup("c=V1_Together_Group&a=get").setParams(params).setCallBack(new CallBackListener() {
                @Override
                public void CallBack(int status, Object msg) {

                }
            }).asyncPost();
        }
    }
}
