/*
 * Screen for one shared group ledger. It receives the group record in the "data" extra and starts
 * two server requests. One fetches the group settings and the other fetches the bill list, which
 * also carries a summary and the member list. Each network callback posts a numbered message to
 * the main-thread handler, which updates the card list, summary tiles, avatar row, title and
 * refresh spinner. Child screens are opened with request codes, and onActivityResult reloads the
 * data each one may have changed.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.customerview.MyHelpMask;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.group.Adapters.ChargeCardAdapter;
import com.elvotix.onestrokecharge.group.customerviews.MarqueeView;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupBillData;
import com.elvotix.onestrokecharge.group.entitys.GroupInfo;
import com.elvotix.onestrokecharge.group.entitys.GroupReportMyData;
import com.elvotix.onestrokecharge.group.entitys.GroupUserInfo;
import com.elvotix.onestrokecharge.group.utils.GroupConstants;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.ConfigUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.FullyLinearLayoutManager;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GroupCircleActivity extends BaseActivity {
    int id;
    /**
     * Group record from the launching intent; it supplies the account id, class id and name, and
     * is forwarded as "data" to every child screen.
     */
    CircleData cd;
    /**
     * size is the measured height of the avatar row (0 until setMemberData runs), margin is a 5dp
     * gap, and avatarSize is the width one avatar takes including its gap.
     */
    int size,margin,avatarSize;
    MyHelpMask help;

    /**
     * Each flag is true while its request is in flight and is cleared by handler message 1, 3 or
     * 4; the spinner only stops once both are false.
     */
    boolean getMember,getBill;
    RequestOptions requestOptions;
    LinearLayout llHeads,llOptions,llNumbers1,llNumbers2,llNumbers3;
    SwipeRefreshLayout refreshLayout;
    private CommandUtils commandUtils = new CommandUtils();

    List<GroupBillData> datas = new ArrayList<>();
    List<GroupUserInfo> userInfos = new ArrayList<>();
    /**
     * Summary block from the chargeList response; setTitleViews does nothing while it is null.
     */
    GroupReportMyData circledata;
    /**
     * Filled by GetGroupSetting and null until that succeeds; setMemberData and handler message 6
     * prefer its name and member count.
     */
    GroupInfo groupInfo;
    RecyclerView recyclerView;
    ImageView ivBG,ivAdd,ivOption;

    /**
     * Both stay false until GetGroupSetting answers, so until then the add button treats the user
     * as a non-owner who may not add.
     */
    boolean isOwner,isAddAble;
    /**
     * Time in milliseconds of the last failure toast; 0 means none has been shown yet.
     */
    long lastFailTime;

    private TextView tvUnjoin,tvFundsTitle,tvFundsNumber,tvPayTitle,tvPayNumber,tvBalanceTitle,tvBalanceNumber;
    MarqueeView marqueeView;

    /**
     * Request codes for child screens; onActivityResult picks what to reload from them.
     */
    static final int OPEN_ADD=1;
    static final int OPEN_ADD_USER=2;
    static final int OPEN_MEMBER=3;
    static final int OPEN_FUNDS=4;
    static final int OPEN_SETTLEMENT=5;
    static final int OPEN_DETAIL=6;
    static final int OPEN_SETTING=7;
    static final int OPEN_REPORT=8;
    static final int OPEN_RECORD=9;

    ChargeCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_circle);

        init();
    }

    /**
     * Binds views and wires listeners first; data loading only happens when the "data" extra is
     * present, otherwise cd stays null and nothing is fetched.
     */
    void init(){
        marqueeView=findViewById(R.id.group_circle_mv);

        ivBG=findViewById(R.id.group_circle_iv_bg);
        tvUnjoin=findViewById(R.id.group_circle_tv_unjoin);
        tvFundsTitle=findViewById(R.id.group_circle_tv_funds_title);
        tvFundsNumber=findViewById(R.id.group_circle_tv_funds_number);
        tvPayTitle=findViewById(R.id.group_circle_tv_pay_title);
        tvPayNumber=findViewById(R.id.group_circle_tv_pay_number);
        tvBalanceTitle=findViewById(R.id.group_circle_tv_balance_title);
        tvBalanceNumber=findViewById(R.id.group_circle_tv_balance_number);
        ivOption=findViewById(R.id.group_circle_iv_option);
        help=findViewById(R.id.group_circle_help);

        tvUnjoin.setVisibility(View.INVISIBLE);

        llNumbers1=findViewById(R.id.group_circle_ll_numbers1);
        llNumbers2=findViewById(R.id.group_circle_ll_numbers2);
        llNumbers3=findViewById(R.id.group_circle_ll_numbers3);

        llNumbers1.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Tools.playSound(R.raw.click);

                // Class ids 1 and 2 are the fund-style ledgers that setTitleViews gives a balance
                // tile, so their first tile opens the collection record; every other class opens
                // report type 1.
                if (cd.getClass_id()<3){
                    openRecord();
                    Tools.sendLog(App.getContext(),"LoopRecordList","RemainBalance","");
                }else {
                    openReport(1);
                }
            }
        });

        llNumbers2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                Tools.playSound(R.raw.click);

                openReport(2);
                Tools.sendLog(App.getContext(),"LoopChart","chartlist","");
            }
        });

        llHeads=findViewById(R.id.group_circle_ll_heads);
        llOptions=findViewById(R.id.group_circle_ll_options);
        recyclerView=findViewById(R.id.group_circle_rv);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        ivAdd=findViewById(R.id.group_circle_iv_add_bill);
        refreshLayout=findViewById(R.id.group_circle_srl);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_green_light);
        // Pull-to-refresh reloads only the bill list; the member list arrives in the same
        // response.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                getBillData();
            }
        });

        llOptions.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                super.onNoDoubleClick(view);
                Tools.playSound(R.raw.click);

                Intent intent=new Intent();
                intent.setClass(GroupCircleActivity.this,GroupOptionActivity.class);
                intent.putExtra("data",cd);
                intent.putExtra("isOwner",isOwner);
                startActivityForResult(intent,OPEN_SETTING);
            }
        });

        ivAdd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Tools.playSound(R.raw.click);

                // The network is checked before anything else; a user who is neither owner nor
                // permitted by isAddAble gets a toast instead of the add screen.
                if (commandUtils.isNetworkAvailable(GroupCircleActivity.this)){
                    if (!isOwner && !isAddAble){
                        Toast.makeText(GroupCircleActivity.this,"群主已开启记账权限",Toast.LENGTH_SHORT).show();
                    }else {
                        startActivityForResult(GroupAddActivity.class,OPEN_ADD);
                        Tools.sendLog(App.getContext(),"LoopRecordList","CreateRecord","");
                    }

                } else {
                    Toast.makeText(GroupCircleActivity.this,"网络连接失败！",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // size is still 0 here, so avatarSize starts equal to margin; setMemberData recomputes it
        // after the row has been measured.
        margin=Tools.dip2px(this,5);
        avatarSize=size+margin;
        requestOptions=RequestOptions.circleCropTransform();

        if (getIntent().hasExtra("data")){
            cd=(CircleData) getIntent().getSerializableExtra("data");
            getCircleSetting();

            // A freshly created group (isAdd true) shows the bare name plus the help mask;
            // otherwise the title includes the member count and the announcement marquee starts.
            if (getIntent().hasExtra("isAdd") && getIntent().getBooleanExtra("isAdd",false)){
                setTitleBar(cd.getName());
                setHelp();
            }else {
                setTitleBarName(cd.getName(),cd.getUser_num());
                marqueeView.setText(cd.getAnnouncement());
                marqueeView.start();

            }

            // Background image is looked up by class id in the GroupConstants map; ids missing
            // from the map keep the layout's default background.
            if (GroupConstants.classTypeDataMap.containsKey(cd.getClass_id())){
                ivBG.setImageResource(GroupConstants.classTypeDataMap.get(cd.getClass_id()).getCircleBG());
            }

            adapter=new ChargeCardAdapter(this,datas,cd.getClass_id());
            // Tapping a card opens its detail screen with both the group and the bill; the outcome
            // comes back under OPEN_DETAIL.
            adapter.setCallBackListener(new CallBackListener() {
                @Override
                public void CallBack(int code, Object object) {
                    GroupBillData bd=(GroupBillData)object;
                    Intent intent=new Intent();
                    intent.setClass(GroupCircleActivity.this,GroupBillDetailActivity.class);
                    intent.putExtra("data",cd);
                    intent.putExtra("billData",bd);
                    startActivityForResult(intent,OPEN_DETAIL);
                }
            });
            recyclerView.setAdapter(adapter);

            // Runs alongside getCircleSetting with no ordering between the two replies; message 1
            // and message 6 each check for the other's data being null.
            getBillData();
        }
    }

    /**
     * One-time help pointing at the option icon; dismissing it persists the shown flag through
     * ConfigUtils, so later visits skip it.
     */
    void setHelp(){
        if (!Constants.configUserData.isShowCircleHelp()){
            help.setHelpWithView("三秒设置账本",this,ivOption);
            help.setCallBackListener(new CallBackListener() {
                @Override
                public void CallBack(int code, Object object) {
                    Constants.configUserData.setShowCircleHelp(true);
                    ConfigUtils.getInstance().saveUserConfig();
                    help.dismiss();
                }
            });
            help.setVisibility(View.VISIBLE);
        }
    }

    void openRecord(){
        Intent intent=new Intent();
        intent.setClass(this, GroupCollectRecordActivity.class);
        intent.putExtra("data",cd);
        intent.putExtra("isOwner",isOwner);
        startActivityForResult(intent,OPEN_RECORD);
    }

    /**
     * type is 1 when reached from the first tile (class ids 3 and up) and 2 from the second tile.
     */
    void openReport(int type){
        Intent intent=new Intent();
        intent.setClass(this, GroupReportNewActivity.class);
        intent.putExtra("data",cd);
        intent.putExtra("type",type);
        startActivityForResult(intent,OPEN_REPORT);
    }

    /**
     * Overload that wraps the target class in an intent carrying the group and isOwner; the add
     * button uses it.
     */
    void startActivityForResult(Class<?> cls,int code){
        Intent intent=new Intent();
        intent.setClass(this,cls);
        intent.putExtra("data",cd);
        intent.putExtra("isOwner",isOwner);
        startActivityForResult(intent,code);
    }

    /**
     * Uses the shared parameter map from initParam/putParam. Only a 200 reply with data stores the
     * flags and groupInfo, and that UI work is posted as message 6 so it runs on the main thread;
     * any other reply leaves the fields unchanged and posts nothing.
     */
    void getCircleSetting(){
        initParam();
        putParam("accountId",Integer.valueOf(cd.getAccount_id()));

        HttpUtils.initGroup("c=V2_Together_Group&a=GetGroupSetting").setParams(params).asyncPost(new HttpCallBackListener() {
            @Override
            public void CallBack(int code, ApiResultData apiResultData) {
                if (code==200 && apiResultData.hasData()){
                    isOwner=apiResultData.getDataAsJsonObject().get("isOwner").getAsBoolean();
                    isAddAble=apiResultData.getDataAsJsonObject().get("isAddAble").getAsBoolean();
                    groupInfo=new Gson().fromJson(apiResultData.getDataAsJsonObject().get("groupInfo"),new TypeToken<GroupInfo>(){}.getType());

                    sendMsg(handler,6,"");
                }
            }
        });
    }

    /**
     * Builds its own TreeMap instead of the shared params, and sets getMember so the spinner waits
     * for this reply too.
     */
    void getMemberData(){
        getMember=true;

        Map<String, String> params = new TreeMap<String, String>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("accountId", "" + cd.getAccount_id());

        HttpUtils.initGroup("c=V1_Together_User&a=list").setParams(params).asyncPost(new HttpCallBackListener() {
            @Override
            public void CallBack(int respCode, ApiResultData resultData) {
                if (respCode == 200) {
                    // The list is emptied before parsing, so a 200 reply without data leaves it
                    // empty while message 4 reports the server's message.
                    if (userInfos==null) userInfos=new ArrayList<>();
                    userInfos.clear();

                    if (resultData.hasData()) {
                        userInfos=new Gson().fromJson(resultData.getData().getAsJsonObject().get("groupUserList"), new TypeToken<ArrayList<GroupUserInfo>>() {}.getType());
                        // The parsed list is also stored on cd, so child screens opened later
                        // receive the current members.
                        cd.setUserlist(userInfos);
                        handler.sendEmptyMessage(3);

                    } else {
                        sendMsg(handler,4,resultData.getMessage());
                    }

                } else {
                    sendMsg(handler,4,"刷新失败，请检查网络！");
                }
            }
        });
    }

    /**
     * Rebuilds the avatar row with as many avatars as fit in its measured width. For example, a
     * row 40px tall with a 10px margin gives 50px slots, and a 320px width gives 6, so only the
     * first 6 members are shown. Before the first layout both measurements are 0, so num is 0 and
     * no avatars are added; s never reaches 0 because margin is positive.
     */
    void setMemberData(){
        if (userInfos!=null){
            if (groupInfo!=null){
                // The member count in the title comes from groupInfo when present, otherwise from
                // the list size.
                setTitleBarName(groupInfo.getName(),groupInfo.getUser_num());
            }else {
                setTitleBarName(cd.getName(),userInfos.size());
            }

            llHeads.removeAllViews();
            size=llHeads.getMeasuredHeight();
            int s=size+margin;
            // number of avatars that fit into the header row
            int num=llHeads.getMeasuredWidth()/s;
            int left=Tools.dip2px(this,1);
            avatarSize=size+margin;
            int index=0;

            for (GroupUserInfo temp:userInfos) {
                if (index>=num) break;
                index++;

                ImageView imageView=new ImageView(this);
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(size,size);
                layoutParams.rightMargin=margin;
                layoutParams.gravity= Gravity.CENTER_VERTICAL;
                // The 1dp padding lets the white round background show as a thin ring around the
                // circle-cropped avatar.
                imageView.setPadding(left,left,left,left);
                imageView.setBackgroundResource(R.drawable.background_round_white);
                imageView.setLayoutParams(layoutParams);
                llHeads.addView(imageView);

                // Glide shows the head placeholder until the avatar loads, then applies the circle
                // crop.
                GlideApp.with(this)
                        .load(temp.getAvator())
                        .placeholder(R.drawable.head)
                        .apply(requestOptions)
                        .into(imageView);
            }
        }
    }

    /**
     * Narrows the avatar row so that the avatars plus a 100dp reserve fit the screen width. For
     * example, with avatarSize 50, 8 avatars and a 200px reserve on a 480px screen, 600 > 480, so
     * the width becomes 280; on a 1080px screen it is left alone.
     */
    void setWidth(int avatarNum){
        WindowManager manager=getWindowManager();
        DisplayMetrics outMetrics=new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int reserve=Tools.dip2px(this,100);
        if (avatarSize*avatarNum+reserve>outMetrics.widthPixels){
            llHeads.getLayoutParams().width=outMetrics.widthPixels-reserve;
        }
    }

    void getBillData(){
        getBillData(true);
    }

    /**
     * isRefreshData travels as the message object. Message 1 only calls notifyDataSetChanged when
     * it is true; false is used after a deletion that was already notified item by item.
     */
    void getBillData(final boolean isRefreshData){
        getBill=true;

        initParam();
        putParam("loginSessionKey", Constants.loginSessionKey);
        putParam("accountId", "" + cd.getAccount_id());
        putParam("addAccountInfo", "1");
        putParam("fetchAll","1");

        HttpUtils.initGroup("c=V2_Together_Group&a=chargeList").setParams(params).asyncPost(new HttpCallBackListener() {
            @Override
            public void CallBack(int code, ApiResultData respData) {
                if (code == 200) {
                    // datas is refilled in place, which keeps the same list object that was handed
                    // to the adapter.
                    if (respData.hasDataChild()) {
                        List<GroupBillData> result = new Gson().fromJson(respData.getDataChild(), new TypeToken<ArrayList<GroupBillData>>() {}.getType());

                        datas.clear();
                        for (GroupBillData temp : result) {
                            datas.add(temp);
                        }

                        // The same reply carries the summary and the member list, so a bill
                        // refresh also updates the tiles and the avatar row through message 1.
                        circledata=new Gson().fromJson(respData.getData().getAsJsonObject().get("summary"),new TypeToken<GroupReportMyData>(){}.getType());
                        userInfos=new Gson().fromJson(respData.getData().getAsJsonObject().get("groupUserList"), new TypeToken<ArrayList<GroupUserInfo>>() {}.getType());
                        sendMsg(handler,1,isRefreshData);

                    } else {
                        sendMsg(handler,4,respData.getMessage());
                    }

                } else {
                    sendMsg(handler,4,"刷新失败，请检查网络！");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 means the child changed something; it is passed up with setResult so the
        // caller reloads too, and then the matching data is fetched here.
        if (resultCode==1){
            setResult(resultCode);
            switch (requestCode){
                case OPEN_ADD:
                case OPEN_FUNDS:
                case OPEN_SETTLEMENT:
                case OPEN_RECORD:
                    getBillData();
                    break;
                case OPEN_ADD_USER:
                case OPEN_MEMBER:
                    getMemberData();
                    break;
                case OPEN_DETAIL:
                    getBillData();
                    break;
                // Settings can change the name, permissions and membership, so both the settings
                // and the members are reloaded.
                case OPEN_SETTING:
                    getCircleSetting();
                    getMemberData();
                    break;
            }

        }else if (resultCode==2){
            // Result 2 from a detail screen means the bill was removed. It is taken out locally by
            // charge id with an item animation, and then the list reloads without a full notify.
            // Breaking right after the remove keeps the loop from continuing over a list it just
            // changed, and index tracks the adapter position.
            if (requestCode==OPEN_DETAIL){
                GroupBillData bd=(GroupBillData)data.getSerializableExtra("billData");
                int index=0;

                for (GroupBillData temp:datas) {
                    if (bd.getCharge_id()==temp.getCharge_id()){
                        datas.remove(temp);
                        adapter.notifyItemRemoved(index);
                        break;
                    }
                    index++;
                }

                getBillData(false);

            }else if (requestCode==OPEN_SETTING){
                setResult(1);
                finish();
            }
        }
    }

    /**
     * Classes 1 and 2 show recharge, consumption and balance across three tiles, give the middle
     * tile weight 2 and show the not-joined count. Every other class shows group and personal
     * consumption and hides the count, leaving the third tile's visibility as it already was.
     */
    void setTitleViews(){
        if (circledata!=null){
            // The marquee text is only replaced when the summary's announcement differs from the
            // one passed in at launch.
            if (!cd.getAnnouncement().equals(circledata.getAnnouncement())){
                marqueeView.setText(circledata.getAnnouncement());
            }

            // The not-joined text is only written when the count is positive, so a count of 0
            // keeps whatever text was there before.
            if (circledata.getGroupUnJoinUserNum()>0){
                tvUnjoin.setText("还有"+circledata.getGroupUnJoinUserNum()+"人未进入");
            }

            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)llNumbers2.getLayoutParams();

            switch (cd.getClass_id()){
                case 1:
                    tvFundsTitle.setText("总收班费");
                    tvPayTitle.setText("班费支出");
                    tvBalanceTitle.setText("班费余额");
                    llNumbers3.setVisibility(View.VISIBLE);
                    layoutParams.weight=2.0f;

                    tvUnjoin.setVisibility(View.VISIBLE);
                    tvFundsNumber.setText(Tools.showMoney(circledata.getGroupRecharge()));
                    tvPayNumber.setText(Tools.showMoney(circledata.getGroupConsume()));
                    tvBalanceNumber.setText(Tools.showMoney(circledata.getGroupBalance()));
                    break;
                case 2:
                    tvFundsTitle.setText("团建经费");
                    tvPayTitle.setText("经费支出");
                    tvBalanceTitle.setText("经费余额");
                    llNumbers3.setVisibility(View.VISIBLE);
                    tvUnjoin.setVisibility(View.VISIBLE);
                    layoutParams.weight=2.0f;

                    tvFundsNumber.setText(Tools.showMoney(circledata.getGroupRecharge()));
                    tvPayNumber.setText(Tools.showMoney(circledata.getGroupConsume()));
                    tvBalanceNumber.setText(Tools.showMoney(circledata.getGroupBalance()));
                    break;
                default:
                    tvFundsTitle.setText("总消费");
                    tvPayTitle.setText("个人消费");
                    tvUnjoin.setVisibility(View.INVISIBLE);
                    tvFundsNumber.setText(Tools.showMoney(circledata.getGroupConsume()));
                    tvPayNumber.setText(Tools.showMoney(circledata.getUserConsume()));
                    break;
            }
        }
    }

    /**
     * Formats the title as name followed by the count in brackets, e.g. a group of 5 named Trip
     * becomes "Trip(5)".
     */
    void setTitleBarName(String groupName,int num){
        setTitleBar(new StringBuilder(groupName).append("(").append(num).append(")").toString());
    }

    /**
     * Returns early while either request is still running, so the spinner stops only after the
     * last reply.
     */
    void setRefreshLayout(){
        if (getBill || getMember) return;

        refreshLayout.setRefreshing(false);
    }

    void setLoadFail(String msg){
        refreshLayout.setRefreshing(false);

        // show the failure toast at most once every 5 seconds
        if (lastFailTime==0 || System.currentTimeMillis()-lastFailTime>5000){
            lastFailTime=System.currentTimeMillis();
            Toast.makeText(GroupCircleActivity.this,msg,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bound to the looper of the thread constructing the activity, the main thread, so network
     * callbacks can post UI work here. 1 is bills loaded, 3 members loaded, 4 a failure with a
     * message, 5 a plain toast and 6 settings loaded.
     */
    Handler handler=new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 1:
                    // The object is the isRefreshData flag; null counts as no full notify.
                    if (msg.obj!=null && (Boolean) msg.obj){
                        adapter.notifyDataSetChanged();
                    }

                    setTitleViews();

                    getBill=false;
                    setMemberData();
                    setRefreshLayout();
                    break;
                case 2:
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    getMember=false;
                    setMemberData();
                    setRefreshLayout();
                    break;
                // Either request may be the one that failed, so both flags are cleared and
                // setLoadFail stops the spinner directly.
                case 4:
                    getMember=false;
                    getBill=false;
                    setLoadFail((String) msg.obj);
                    break;
                case 5:
                    Toast.makeText(GroupCircleActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    // The title is only rewritten when the server name differs from the name
                    // passed in; the count then comes from groupInfo.
                    if (!cd.getName().equals(groupInfo.getName())){
                        setTitleBarName(groupInfo.getName(),groupInfo.getUser_num());
                    }

                    setTitleViews();
                    break;
            }
        }
    };

    /**
     * The marquee is destroyed on every finish, including the close triggered by a settings result
     * of 2.
     */
    @Override
    public void finish() {
        super.finish();
        marqueeView.destroy();
    }
}
