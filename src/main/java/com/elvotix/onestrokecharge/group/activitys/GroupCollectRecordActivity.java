/*
 * Shows a group account's recharged total and its recharge history, and lets the group creator add
 * a new amount. init finds the views, hides the button and the input row, and calls getData.
 * getData reads the CircleData and isOwner extras, sets visibility and labels, and posts the
 * RechargeList request, whose callback stores the parsed results in gcd and datas. what 2 on the
 * main-looper handler then renders them through recharge. The button leads to startCollectOne:
 * success (what 1) reloads through getData and sets result 1, while a failure arrives as what 3
 * carrying the server message.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.group.Adapters.CollectRecordAdapter;
import com.elvotix.onestrokecharge.group.customerviews.MoneyEditText;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupBillData;
import com.elvotix.onestrokecharge.group.entitys.GroupChargeData;
import com.elvotix.onestrokecharge.group.entitys.PersonMoneyData;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 群收款历史记录
 */

public class GroupCollectRecordActivity extends BaseActivity {

    MoneyEditText met;
    RecyclerView recyclerView;
    /**
     * Replaced as a whole by each successful load; recharge then builds a new adapter over it.
     */
    List<GroupBillData> datas=new ArrayList<>();
    CollectRecordAdapter adapter;
    TextView tvTitle,tvType;
    CircleData cd;
    Button btn;
    TextView tvTotal;
    /**
     * Starts empty and is replaced by the parsed "group" object; recharge reads its recharge
     * total.
     */
    GroupChargeData gcd=new GroupChargeData();
    LinearLayout ll;
    LinearLayout llHistory;
    /**
     * Taken from the isOwner extra, defaulting to false; it decides whether the input row ll is
     * shown.
     */
    boolean isOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_collect_record);
        setTitleBar("群经费");
        init();
    }

    void init(){
        btn=(Button)findViewById(R.id.group_collect_record_btn);
        tvTotal=(TextView)findViewById(R.id.group_collect_record_tv_total);
        tvTitle=(TextView)findViewById(R.id.group_collect_record_tv_title);
        tvType=(TextView)findViewById(R.id.group_collect_record_tv_type);
        ll=(LinearLayout)findViewById(R.id.group_collect_record_ll);
        llHistory=(LinearLayout)findViewById(R.id.group_collect_record_ll_history);
        met=(MoneyEditText)findViewById(R.id.group_collect_record_met_money);
        recyclerView=(RecyclerView)findViewById(R.id.group_collect_record_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startCollectOne();
                //日志添加收款按钮点击
                Tools.sendLog(App.getContext(),"ReBalanceViewControll","AddReceiveButton","");
            }
        });
        //默认收款按钮不显示，是否为群主刷新
        btn.setVisibility(View.GONE);
        // The input row stays hidden unless getData finds isOwner true.
        ll.setVisibility(View.GONE);

        getData();
    }
    void startCollectOne(){
        // Spaces are removed before the amount is checked, parsed and sent.
        String metStr=met.getText().toString().replace(" ","");
        //总金额不能为空，收款金额不能为空
        if(!StringUtils.isBlank(tvTotal.getText().toString())&&!metStr.isEmpty()&&!metStr.equals("")){
            // Reaching this branch means the total text was non-blank and the space-stripped
            // amount was non-empty. "  " strips to "" and gets the toast in the else branch
            // instead.
            double metValue;
            try{
                // A value that is not a number, such as "1..2", shows the toast and returns before
                // any request is built.
                metValue=Double.parseDouble(metStr);
            }catch(NumberFormatException e){
                Toast.makeText(GroupCollectRecordActivity.this, "请输入有效金额!", Toast.LENGTH_SHORT).show();
                return;
            }
            //群收款
            initParam();
            putParam("accountId",cd.getAccount_id());
            //输入共收款金额，选择付款人
            putParam("value",metStr);

            // value carries the stripped text while the payer entry carries the parsed number:
            // "12.50" is sent as "12.50", and the payer gets 12.5.
            List<PersonMoneyData> payers=new ArrayList<>();
            PersonMoneyData payer=new PersonMoneyData();
            payer.setUser_id(Constants.configUserData.getUserId());
            payer.setValue(metValue);
            payers.add(payer);
            putParam("payer", Tools.obj2Json(payers));

            // This overload hands back ApiResultData directly. Success needs errorNo 0 and data;
            // any other reply forwards the server message as what 3.
            HttpUtils.initGroup("c=V2_Together_Charge&a=recharge").setParams(params).asyncPost(new HttpCallBackListener() {
                @Override
                public void CallBack(int status, ApiResultData resultData) {
                    if(resultData.getErrorNo()==0&&resultData.hasData()){
                        handler.sendEmptyMessage(1);
                    }else{
                        sendMsg(handler,3,resultData.getMessage());
                    }
                }
            });
        }else{
            Toast.makeText(GroupCollectRecordActivity.this, "请输入有效金额!", Toast.LENGTH_SHORT).show();
        }
    }

    void getData(){
        if(getIntent().hasExtra("data")){
            cd=(CircleData)getIntent().getSerializableExtra("data");
            // An owner gets both the button and the input row. The creator check right after then
            // sets the button on its own, so an owner who did not create the group sees the input
            // row but no button.
            isOwner=getIntent().getBooleanExtra("isOwner", false);
            if(isOwner){
                btn.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
            }
            if(cd.getCreate_user_id()==Constants.configUserData.getUserId()){
                btn.setVisibility(View.VISIBLE);
            }else{
                btn.setVisibility(View.GONE);
            }



            // Only class ids 1 and 2 change the labels; any other value keeps the layout's text.
            if(cd.getClass_id()==1){
                tvTitle.setText("已收班费总额(元)");
                tvType.setText("增收班费");
            }else if(cd.getClass_id()==2){
                tvTitle.setText("团建经费总额(元)");
                tvType.setText("增加经费");
            }
            initParam();
            putParam("accountId",cd.getAccount_id());
            HttpUtils.initGroup("c=V1_Together_Group&a=RechargeList").setParams(params).asyncPost(new HttpCallBackListener() {
                @Override
                public void CallBack(int status, ApiResultData resultData) {
                    // Only status 200 with data updates anything; any other reply leaves the
                    // previous total and list on screen.
                    if(status==200&&resultData.hasData()){
                        // gcd comes from the "group" object inside data, and the list comes from
                        // resultData.getDataChild(). Views are touched only after what 2 reaches
                        // the main thread.
                        gcd = new Gson().fromJson(resultData.getData().getAsJsonObject().get("group"),
                                new TypeToken<GroupChargeData>(){}.getType());

                        datas = new Gson().fromJson(resultData.getDataChild(),
                                new TypeToken<ArrayList<GroupBillData>>(){}.getType());
                        handler.sendEmptyMessage(2);
                    }
                }
            });
        }
    }

    void recharge(){
        tvTotal.setText(Tools.showMoney(gcd.getRecharge()));
        // An empty history hides the history block. Otherwise a fresh adapter is built with the
        // class id each time data arrives.
        if(datas.size()==0){
            llHistory.setVisibility(View.GONE);
        }else{
            llHistory.setVisibility(View.VISIBLE);
            adapter=new CollectRecordAdapter(this,datas,cd.getClass_id());
            recyclerView.setAdapter(adapter);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 counts: it is passed up with setResult(1), and the data is reloaded.
        if(resultCode==1){
            setResult(1);
            getData();
        }
    }

    /**
     * On the main looper, what 1 reloads, confirms, hides the keyboard from met's window and sets
     * result 1. what 2 renders the loaded data. what 3 shows msg.obj as a toast only when it is
     * not null.
     */
    Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1://收款
                    getData();
                    Toast.makeText(GroupCollectRecordActivity.this, "收款成功", Toast.LENGTH_SHORT).show();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(met.getWindowToken(), 0);
                    setResult(1);
                    break;
                case 2:
                    recharge();
                    break;
                case 3:
                    if(msg.obj!=null){
                        Toast.makeText(GroupCollectRecordActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }
    };

}
