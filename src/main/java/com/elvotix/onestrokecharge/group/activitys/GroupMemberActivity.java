/*
 * Shows the members of a shared account book in a five-column grid and lets the viewer remove
 * members, edit dummy members or add new ones. The CircleData passed in the intent seeds the list
 * at once. getData then fetches the current member list from the server, rebuilds dataList,
 * appends an add-member tile and hands the refresh to a main-looper handler. Member taps either
 * confirm and call kickUser or open GroupDummyActivity, and a successful kick or a return from any
 * started activity calls getData again. setResult(1) is set whenever membership may have changed,
 * so the caller knows to reload.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.group.Adapters.MemberItemAdapter;
import com.elvotix.onestrokecharge.group.customerviews.MemberAddModeDialog;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupInfo;
import com.elvotix.onestrokecharge.group.entitys.GroupUserInfo;
import com.elvotix.onestrokecharge.group.entitys.MemberData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @function 群组成员管理
 */
public class GroupMemberActivity extends BaseActivity {

    MemberItemAdapter adapter;                      //成员列表适配器
    RecyclerView      recyclerView;                 //成员列表界面

    GroupInfo groupInfo;                            //群（账本）数据

    /**
     * Account-book data from the intent's "data" extra; it supplies the account id for every
     * request, the creator id and the member count that the server list is compared against.
     */
    CircleData      cd;
    /**
     * Shown only when the logged-in user is the group's creator, which the handler decides in its
     * refresh case.
     */
    Button          btn;
    List<MemberData> dataList = new ArrayList<>();  //成员数据
    /**
     * Defaults to true, so if the intent carries "data" but no "isOwner" extra, members stay
     * removable.
     */
    boolean         isDel     = true;               //是否可删除群（账本）成员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_member);
        setTitleBar("账本成员");
        init();

    }

    //初始化数据
    void init() {
        recyclerView = (RecyclerView) findViewById(R.id.group_member_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        btn = (Button) findViewById(R.id.group_member_btn_ok);
        //获取传过来的数据
        if (getIntent().hasExtra("data")) {
            cd = (CircleData) getIntent().getSerializableExtra("data");
            isDel = getIntent().getBooleanExtra("isOwner", isDel);
            // Fills dataList from the passed-in list first, so the grid shows members before the
            // server replies; getData later clears and rebuilds it.
            initGroupUserInfo(cd.getUserlist());
            adapter = new MemberItemAdapter(this, dataList);
            adapter.setCreateUserId(cd.getCreate_user_id());
            adapter.setDel(isDel);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);
            getData();
        }
        // Without the "data" extra cd stays null and nothing is set up, so the screen closes,
        // since every request here reads cd.
        if (cd == null) {
            finish();
        }
    }

    void getData() {
        // A TreeMap keeps the request parameters sorted by key.
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("accountId", cd.getAccount_id() + "");
        HttpUtils.initGroup("c=V1_Together_User&a=list").setParams(params).setCallBack(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                if (code == 200) {
                    ApiResultData apiResultData = Tools.apiResultConvertData(object);
                    if (apiResultData.hasData()) {
                        groupInfo = new Gson().fromJson(apiResultData.getData().getAsJsonObject().get("groupInfo"), new TypeToken<GroupInfo>() { }.getType());
                        List<GroupUserInfo> userInfos = new Gson().fromJson(apiResultData.getData().getAsJsonObject().get("groupUserList"), new TypeToken<ArrayList<GroupUserInfo>>() { }.getType());
                        // A server count that differs from the count in cd means membership
                        // changed since the caller loaded it, so the result flag tells the caller
                        // to refresh.
                        if (userInfos.size() != cd.getUser_num()) {
                            setResult(1);
                        }
                        if (userInfos != null) {
                            initGroupUserInfo(userInfos);
                            // Extra tile of type 2 placed after all members; tapping it opens the
                            // add-member dialog instead of a member action.
                            MemberData md = new MemberData();
                            md.setType(2);
                            md.setCallBackListener(new CallBackListener() {
                                @Override
                                public void CallBack(int code, Object object) {
                                    MemberAddModeDialog.getInstance(cd, GroupMemberActivity.this, 1).show(getFragmentManager(), "");
                                    Tools.sendLog(App.getContext(), "PeoplesListViewControll", "AddPeopleButton","");
                                }
                            });
                            dataList.add(md);
                            // dataList is rebuilt here, but the adapter and button are touched
                            // only through the main-looper handler, so they update on the main
                            // thread whichever thread runs this callback.
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        }).asyncPost();
    }

    void initGroupUserInfo(List<GroupUserInfo> userInfos) {
        // Clearing first makes each call a full replacement, so calling it from init and again
        // from getData does not duplicate members.
        dataList.clear();
        for (GroupUserInfo userInfo : userInfos) {
            MemberData md = new MemberData();
            md.setImgUrl(userInfo.getAvator());
            md.setName(userInfo.getNickname());
            md.setIsDummy(userInfo.getIs_dummy());
            md.setId(userInfo.getUser_id());
            md.setFrom(userInfo.getFrom());
            md.setCallBackListener(new CallBackListener() {
                @Override
                public void CallBack(int code, Object object) {
                    // Shadows the outer md: the callback's object is cast to the tapped
                    // MemberData.
                    MemberData md = (MemberData) object;
                    //判断是否可踢人
                    if (isDel && cd.getCreate_user_id() != md.getId()) {
                        String text = "是否要移除用户\"" + md.getName() + "\"?";
                        MyAlertDialog.getInstance(2, "删除", text, new MyAlertDialog.AlertClickListener() {
                            @Override
                            public void OnClick(Dialog dialog, boolean isChecked, String res) {
                                // Runs only from the confirm listener of the removal dialog.
                                kickUser(md.getId());
                            }
                        }, null).show(getFragmentManager(), "");
                    }
                    //虚拟用户（from=1，is_dummy=1）时启动虚拟用户编辑界面
                    else if (md.getFrom() == 1 && md.getIsDummy() == 1) {
                        Intent intent = new Intent();
                        intent.setClass(GroupMemberActivity.this, GroupDummyActivity.class);
                        intent.putExtra("data", cd);
                        intent.putExtra("dummyId", md.getId());
                        // Request code 1; onActivityResult ignores the code and reloads on any
                        // return.
                        startActivityForResult(intent, 1);
                    }
                }
            });
            dataList.add(md);
        }
    }

    void kickUser(int id) {
        // initParam and putParam fill the params map that setParams reads below.
        initParam();
        putParam("accountId", cd.getAccount_id());
        putParam("quitUserId", id);
        HttpUtils.initGroup("c=V1_Together_Group&a=quit").setParams(params).setCallBack(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                ApiResultData resultData = Tools.apiResultConvertData(object);
                // On success the list is fetched again and the success toast is queued; getData's
                // refresh (message 1) and message 2 both go through the same handler.
                if (resultData.getErrorNo() == 0) {
                    getData();
                    handler.sendEmptyMessage(2);
                } else {
                    // On failure the server message travels as msg.obj for the toast in case 3.
                    sendMsg(handler, 3, resultData.getMessage());
                }
            }
        }).asyncPost();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set unconditionally: a return from any started activity, whatever its request or result
        // code, marks the data as changed and reloads the members.
        setResult(1);
        getData();
    }

    //Handler
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    // The button shows only when the current user id equals the group creator id;
                    // a missing groupInfo hides it.
                    if (groupInfo != null && Constants.configUserData.getUserId() == groupInfo.getCreate_user_id()) {
                        btn.setVisibility(View.VISIBLE);
                    } else {
                        btn.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    Toast.makeText(GroupMemberActivity.this, "删除成功!", Toast.LENGTH_SHORT).show();
                    // A deletion changes membership, so the caller is told to reload.
                    setResult(1);
                    break;
                case 3:
                    Toast.makeText(GroupMemberActivity.this, "删除失败\r\n" + msg.obj, Toast.LENGTH_SHORT).show();
                default:
                    break;
            }
        }
    };
}
