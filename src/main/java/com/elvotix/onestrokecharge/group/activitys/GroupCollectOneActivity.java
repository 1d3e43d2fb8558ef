/*
 * Lets a group member collect the same per-capita amount from chosen members, with the current
 * user paying the whole total as the single payer. The per-capita text lives in the shared field
 * value: the keyboard dialog callback writes it, setTotal multiplies it by the adapter's selected
 * count to fill tvTotal, and addCollect reads both to build the recharge request. The member
 * grid's adapter callback refreshes the member label and the total whenever the selection changes.
 * The server reply goes to a main-looper Handler, which shows a toast and, on success, sets result
 * 1 and closes the screen.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.customerview.CursorTextView;
import com.elvotix.onestrokecharge.customerview.MyKeyboardDialog;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.group.Adapters.ParticipantsItemAdapter;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupUserInfo;
import com.elvotix.onestrokecharge.group.entitys.MemberData;
import com.elvotix.onestrokecharge.group.entitys.PersonMoneyData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.MyGridLayoutManager;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 单人群收款
 */

public class GroupCollectOneActivity extends BaseActivity{

    TextView tvTitle;
    CursorTextView tvPerCapita;
    TextView tvTotal;
    TextView tvMember;
    ImageView ivDrop;
    RecyclerView recyclerView;
    LinearLayout llMember;
    Button btn;
    LinearLayout llDrop;

    /**
     * Created anew on each tap of the per-capita field, and read back inside its own callback when
     * the status is above 0.
     */
    MyKeyboardDialog keyboardDialog;
    /**
     * Per-capita amount as text; it starts empty and is shared by the keyboard callback, setTotal
     * and addCollect.
     */
    String value="";

    /**
     * True while the member list is expanded; llDrop toggles it and setDropView renders it.
     */
    boolean isDrop;

    CircleData cd;
    /**
     * Member rows built from the group's user list and passed to the adapter; each row's selected
     * flag decides whether that member is sent in consume.
     */
    List<MemberData> mds=new ArrayList<>();
    ParticipantsItemAdapter adapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_collect_one);
        setTitleBar("群收款");

        init();
    }

    /**
     * Bound to the main looper, so the toasts, setResult and finish run on the UI thread whatever
     * thread the request callback uses. what 1 is success and what 2 is failure.
     */
    Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Toast.makeText(GroupCollectOneActivity.this, "收款成功", Toast.LENGTH_SHORT).show();
                    setResult(1);
                    finish();
                    break;
                case 2:
                    Toast.makeText(GroupCollectOneActivity.this, "收款失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    void init(){
        tvTitle=(TextView)findViewById(R.id.group_collectone_tv_title);
        tvTotal=(TextView)findViewById(R.id.group_collectone_tv_total);
        tvPerCapita=(CursorTextView) findViewById(R.id.group_collectone_tv_percapita);
        tvMember=(TextView)findViewById(R.id.group_collectone_tv_member) ;
        ivDrop=(ImageView) findViewById(R.id.group_collectone_iv_member) ;
        llMember=(LinearLayout) findViewById(R.id.group_collectone_ll_member) ;
        llDrop=(LinearLayout) findViewById(R.id.group_collectone_member_drop) ;
        btn=(Button) findViewById(R.id.group_collectone_btn) ;

        // The per-capita field starts with setFocused(false) and is switched to true once it is
        // tapped.
        tvPerCapita.setFocused(false);
        recyclerView=(RecyclerView)findViewById(R.id.group_collectone_rv_member) ;
         tvPerCapita.setOnClickListener(new NoDoubleClickListener() {
             @Override
             public void onNoDoubleClick(View view) {
                 tvPerCapita.setFocused(true);
                 keyboardDialog=MyKeyboardDialog.getInstance(value, new CallBackListener() {
                     @Override
                     public void CallBack(int status, Object msg) {
                         // A status of 0 or less carries typed text in msg: blank becomes "0", and
                         // a number is made positive, so "-12.5" becomes "12.5". If parsing fails,
                         // value becomes "0".
                         if(status<=0){
                             value=msg.toString();
                             //防空
                             if(StringUtils.isBlank(value)){
                                 value="0";
                             }else{
                                 try{
                                     value=((Math.abs(Double.parseDouble(value)))+"");
                                 }catch (Exception e){
                                     value="0";
                                 }
                             }
                         }else{
                             // A status above 0 takes the amount from the dialog's getValue
                             // instead of from msg.
                             value=keyboardDialog.getValue();
                         }
                         // The field is redrawn from the parsed value and the total is then
                         // recomputed, so "-12.5" is shown as Tools.showMoney(12.5).
                         tvPerCapita.setText(Tools.showMoney(Double.parseDouble(value)));
                         setTotal();
                     }
                 });
                 // getFragmentManager hosts the dialog, and the tag is an empty string.
                 keyboardDialog.show(getFragmentManager(),"");

             }
         });

        btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //添加请求
                addCollect();
            }
        });

        llDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag, so successive taps alternate between showing and hiding
                // the member list.
                isDrop=!isDrop;
                setDropView();
            }
        });

        // The adapter, the member rows and the member label are set up only when the intent
        // carries "data". getData runs before setMemberTv so that the label counts the filled
        // list.
        if(getIntent().hasExtra("data")){
            cd=(CircleData) getIntent().getSerializableExtra("data");
            adapter=new ParticipantsItemAdapter(this,mds);
            getData();
            setMemberTv();
        }

    }
    //设置显示下拉
    void setDropView(){
        // Expanded shows the member panel with the up arrow. Collapsed hides it with GONE, which
        // also frees its layout space.
        if(isDrop){
            ivDrop.setImageResource(R.drawable.ic_drop_up);
            llMember.setVisibility(View.VISIBLE);
        }else{
            ivDrop.setImageResource(R.drawable.ic_drop_down);
            llMember.setVisibility(View.GONE);
        }
    }

    /**
     * Only the per-capita value is checked for blank. The total sent is the text written by
     * Tools.showMoney, so the payer value is parsed from that formatted text.
     */
    void addCollect(){

        // initParam is called first, and each later putParam adds to params, which the request
        // then sends.
        initParam();
        if(StringUtils.isBlank(value)){
            Toast.makeText(this, "请输入有效金额!", Toast.LENGTH_SHORT).show();
        }else{
            putParam("accountId",cd.getAccount_id());
            //输入共收款金额，选择付款人
            putParam("value",tvTotal.getText());

            // The current user is the only payer and pays the whole total.
            List<PersonMoneyData> payers=new ArrayList<>();
            PersonMoneyData payer=new PersonMoneyData();
            payer.setUser_id(Constants.configUserData.getUserId());
            payer.setValue(Double.parseDouble(tvTotal.getText().toString()));
            payers.add(payer);
            putParam("payer", Tools.obj2Json(payers));

            //选择谁参与消费花费
            List<PersonMoneyData> consume=new ArrayList<>();
            // Only selected members go into consume, each with the per-capita amount. With value
            // "10" and three members selected, consume has three entries of 10.0, and the total
            // shown is Tools.showMoney(30.0).
            for (MemberData md:mds
                 ) {
                if(md.isSelected()){
                    PersonMoneyData moneyData=new PersonMoneyData();
                    moneyData.setUser_id(md.getId());
                    moneyData.setValue(Double.parseDouble(value));

                    consume.add(moneyData);
                }

            }

            putParam("consume", Tools.obj2Json(consume));
            // The callback hands its outcome to the handler instead of touching views directly.
            HttpUtils.initGroup("c=V2_Together_Charge&a=recharge").setParams(params).setCallBack(new CallBackListener() {
                @Override
                public void CallBack(int status, Object msg) {
                    ApiResultData resultData= Tools.apiResultConvertData(msg);
                    // Only a success carrying data posts what 1; any other reply posts what 2 and
                    // leaves the screen open.
                    if(resultData.getErrorNo()==0&&resultData.hasData()){
                        handler.sendEmptyMessage(1);

                    }else{
                        handler.sendEmptyMessage(2);
                    }
                }
            }).asyncPost();
        }

    }
    //计算总金额
    void setTotal(){
        // Any exception inside, such as an unparsable value, is caught and leaves the views as
        // they were.
        try {
            //防空
            if (StringUtils.isBlank(value)) {
                value = "0";
            }
            //人均金额与当前选中人数的乘积
            double percapita = Double.parseDouble(value);
            // A zero amount greys the title and total, shows "0" and disables the button, so
            // nothing can be sent. Any other amount enables the button; for example, value "12.5"
            // with 4 members selected shows Tools.showMoney(50.0).
            if (percapita == 0) {
                tvTitle.setTextColor(ContextCompat.getColor(this, R.color.myfont_gray1));
                tvTotal.setTextColor(ContextCompat.getColor(this, R.color.myfont_gray1));
                tvTotal.setText("0");
                btn.setEnabled(false);
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(this, R.color.myfont_black2));
                tvTotal.setTextColor(ContextCompat.getColor(this, R.color.myfont_black2));
                tvTotal.setText(Tools.showMoney(adapter.getSelectNum() * percapita));
                btn.setEnabled(true);
            }
        }catch(Exception e){

        }

    }

    /**
     * Rebuilds mds from cd's user list with every member marked selected, then wires the adapter's
     * change callback and attaches a five-column grid.
     */
    void getData(){
        mds.clear();
        for (GroupUserInfo temp:cd.getUserlist()
                ) {
            MemberData md=new MemberData();
            md.setName(temp.getNickname());
            md.setImgUrl(temp.getAvator());
            md.setId(temp.getUser_id());
            md.setSelected(true);

            mds.add(md);

        }
        // Each selection change refreshes the member label first and then the total, which depends
        // on the selected count.
        adapter.setCallBackListener(new CallBackListener() {
            @Override
            public void CallBack(int status, Object msg) {
                setMemberTv();
                setTotal();
            }
        });
        // refreshNumber is called after the list is filled and before the adapter is attached to
        // the RecyclerView.
        adapter.refreshNumber();
        MyGridLayoutManager gridLayoutManager=new MyGridLayoutManager(this,5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * When every member is selected the label reads "全员参加(5人)" for 5 of 5; otherwise it shows just
     * the count, such as "3人".
     */
    void setMemberTv(){
        StringBuilder sb=new StringBuilder();
        if(adapter.getSelectNum()==mds.size()){
            sb.append("全员参加(").append(adapter.getSelectNum()).append("人)");
        }else{
            sb.append(adapter.getSelectNum()).append("人");
        }
        tvMember.setText(sb);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code of 1 or more makes the grid redraw its rows.
        if(resultCode>=1){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        // tvPerCapita.destroy runs whenever finish is called, including on the handler's success
        // path.
        super.finish();
        tvPerCapita.destroy();
    }
}
