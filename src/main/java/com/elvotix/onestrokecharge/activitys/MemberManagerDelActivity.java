/*
 * Lists the selected book's non-administrator members from the local userInfo table and lets the
 * user check some of them and delete them through a server call. getUserData fills userInfoList
 * before bindRecycData hands that list to the adapter. The adapter reports each check or uncheck
 * through onClickItemDel, which keeps both positionList and the selected member set. The delete
 * button turns the selected set into DelMemberReq objects and posts them. The reply comes back on
 * myHandler with what 7, and delSuccessResult removes the recorded positions from userInfoList and
 * refreshes the adapter.
 */
package com.elvotix.onestrokecharge.activitys;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.MemberManageDelAdapter;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.DelMemberReq;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.entitys.userInfoEntity;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 删除成员Activity
 */
public class MemberManagerDelActivity extends BaseActivity implements View.OnClickListener,MemberManageDelAdapter.OnClickItemDelListener {

    /**左上角返回*/
    private ImageView titleReturn;
    /**成员列表*/
    private RecyclerView recyclerView;
    /**
     * Delete button; tapping it sends the request for the currently checked members.
     */
    private TextView txt_del;
    /**
     * Empty-state text; after a successful delete it is shown when no members remain and hidden
     * otherwise.
     */
    private TextView txt_notData;
    /**成员adapter*/
    private MemberManageDelAdapter manageAdapter;
    /**成员数据*/
    private List<userInfoEntity> userInfoList = new ArrayList<>();
    /**item点击集合（封装）*/
    private Set<userInfoEntity> delMamberSetList = new HashSet<>();
    /**item点击集合*/
    private List<DelMemberReq>  delMemberReqList = new ArrayList<>();
    /**position集合*/
    private List<Integer> positionList = new ArrayList<>();

    /**
     * Extras from the calling screen, empty by default; only used as arguments to the page logging
     * calls.
     */
    private String fromA = "";
    private String fromC = "";
    /**
     * Page name passed to setController, logUtils and every Tools.sendLog call on this screen.
     */
    private String controller ="MemberDeleteDetailPage";

    /**
     * Views are found before listeners are attached, and the member list is loaded before the
     * adapter is created on it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_manage_del);
        initView();
        initListener();
        getUserData();
        bindRecycData();
        getIntent();
        setController(controller);
        // fromC is read only in this branch, and getStringExtra gives null for it if the caller
        // passed fromA without fromC.
        if (getIntent().hasExtra("fromA")) { //判断是否传递过来
            fromA = getIntent().getStringExtra("fromA");
            fromC = getIntent().getStringExtra("fromC");
        }
        logUtils.setController(controller,fromC,fromA);
    }

    /**
     * @description 初始化view
     */
    private void initView() {
        titleReturn = (ImageView) findViewById(R.id.img_title_return);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_member_manage_del);
        txt_del = (TextView) findViewById(R.id.txt_del);
        txt_notData = (TextView) findViewById(R.id.txt_notData);
    }

    /**
     * @description 初始化监听
     */
    private void initListener() {
        titleReturn.setOnClickListener(this);
        txt_del.setOnClickListener(this);
    }

    /**
     * @description 查询成员
     */
    private void getUserData() {
        //使用前先清空
        userInfoList.clear();
        // 数据库中查找信息
        String querySql = "select * from userInfo where bookId = ? and isDelete='0' order by administrator desc";
        // 账本ID
        String sql_id = Constants.configUserData.getSelectBookData().getId();
        // Rows come from the selected book, skip those with isDelete '0' not set, and sort with
        // higher administrator values first.
        Cursor userCursor = DBUtils.database.rawQuery(querySql, new String[]{sql_id});
        while (userCursor.moveToNext()) {
            String administrator = userCursor.getString(userCursor.getColumnIndex("administrator"));
            // 跳过administrator为1的成员
            if (!administrator.equals("1")) {
                // Each kept row becomes a new entity with five columns copied in, so list order
                // follows the query order.
                userInfoEntity userInfo = new userInfoEntity();
                // 会员昵称
                String nickname = userCursor.getString(userCursor.getColumnIndex("nickname"));
                // 会员头像
                String avator = userCursor.getString(userCursor.getColumnIndex("avator"));
                // 会员ID
                String userId = userCursor.getString(userCursor.getColumnIndex("userId"));
                // 权限
                String permission = userCursor.getString(userCursor.getColumnIndex("permission"));
                userInfo.setNickname(nickname);
                userInfo.setAvator(avator);
                userInfo.setAdministrator(administrator);
                userInfo.setUserId(userId);
                userInfo.setPermission(permission);
                userInfoList.add(userInfo);
            }
        }
    }


    /**
     * @description 适配成员
     */
    private void bindRecycData() {
        // Single vertical column; one row per member in userInfoList.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //实例化适配器
        manageAdapter = new MemberManageDelAdapter(this, userInfoList);
        // Registering the activity here is what routes every check and uncheck into
        // onClickItemDel.
        manageAdapter.setOnClickItemDelListener(this);
        // 绑定适配器
        recyclerView.setAdapter(manageAdapter);
    }


    /**
     * Handles two buttons: the title back arrow and the delete text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //顶部左键
            case R.id.img_title_return:
                // Closes the page and records the exit action both locally and through
                // Tools.sendLog.
                finish();
                addAction("MemberDeleteDetailExit");
                Tools.sendLog(MemberManagerDelActivity.this, controller, "MemberDeleteDetailExit", fromC);
                break;

            //删除
            case R.id.txt_del:
                // With nothing checked no request is sent, but the delete action below is still
                // logged.
                if (delMamberSetList.size() != 0) {
                    delMemberReqList.clear();
                    // The HashSet is copied to a list for index access; a HashSet does not define
                    // iteration order, so request order can differ from screen order.
                    List<userInfoEntity> reqList = new ArrayList<>(delMamberSetList);
                    if (reqList.size() != 0) {
                        for (int i = 0; i < reqList.size(); i++) {
                            DelMemberReq delMemberReq = new DelMemberReq();
                            // The account id is the selected book's server id turned into a string
                            // by concatenation; every request item gets the same value.
                            delMemberReq.setAccountId(Constants.configUserData.getSelectBookData().getServerId() + "");
                            delMemberReq.setPermission(reqList.get(i).getPermission());
                            delMemberReq.setUserId(reqList.get(i).getUserId());
                            delMemberReqList.add(delMemberReq);

                        }
                        postDelMember(delMemberReqList);
                    }
                }
                // Logged on every tap, whether or not a request was sent.
                addAction("MemberDeleteDetailMemberDelete");
                Tools.sendLog(MemberManagerDelActivity.this, controller, "MemberDeleteDetailMemberDelete", fromC);
                break;
        }
    }

    /**
     * @description 删除成员api
     * @param delMamberList 要删除的成员
     */
    private void postDelMember(List<DelMemberReq> delMamberList) {
        // A TreeMap keeps the request parameters sorted by key name.
        Map<String, String> param = new TreeMap<>();
        param.put("accountId", "" + Constants.configUserData.getSelectBookData().getServerId());
        //这个地方data需要urlencode
        String s = Tools.obj2Json(delMamberList);
        try {
            String value = URLEncoder.encode(s, "utf-8");
            param.put("data", value);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        param.put("loginSessionKey", Constants.loginSessionKey);
        // The reply is delivered to myHandler with what set to 7.
        HttpUtils.asyncPost30SBK(Constants.httpCode, "V4_Account_User/DelUser", param, myHandler, 7);
    }

    /**
     * 网络请求等Handler
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper; only WebResult messages are handled, and for what 7 a status of
        // 200 goes to delSuccessResult while any other status shows a network failure toast.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != msg.obj && msg.obj instanceof WebResult) {
                WebResult webResult = (WebResult) msg.obj;
                //成功
                if (null != webResult && webResult.getStatusCode() == 200) {
                    switch (msg.what) {
                        //删除成员
                        case 7:
                            delSuccessResult(msg.what, webResult.getResponseString());
                            break;
                    }

                } else {
                    //失败
                    switch (msg.what) {
                        //删除成员
                        case 7:
                            centerToast("网路链接失败");
                            break;
                    }
                }
            }
        }
    };

    /**
     * @description 删除成员接口返回数据
     * @param what 接口
     * @param json 成员数据
     */
    private void delSuccessResult(int what, String json) {
        // Success is decided only by the presence of actionSuccessData in the reply data.
        ApiResultData resultData = Tools.apiResultConvertData(json);
        Gson gson = new Gson();
        if (resultData.getDataAsJsonObject().has("actionSuccessData")) {
            String[] ss = gson.fromJson(resultData.getDataAsJsonObject().get("actionSuccessData"), String[].class);
            centerToast("已删除");
            // positionList holds positions recorded when each item was checked. Removing the
            // highest first keeps the lower ones in place.
            Collections.sort(positionList, Collections.reverseOrder());
            // Example: checked positions [1, 3] sort to [3, 1]; index 3 is removed first, so index
            // 1 still points at the member that was checked.
            for (int i = 0; i < positionList.size(); i++) {
                // 根据position找到集合
                int position = positionList.get(i);
                // position is a primitive int, so this removes by index, not by value.
                userInfoList.remove(position);
                // 刷新适配器
                manageAdapter.updateData(userInfoList);
                // Clearing the selected set and toggling the empty text run on every pass, so the
                // end state matches the final list size.
                delMamberSetList.clear();
                if (userInfoList.size() == 0 ) {
                    txt_notData.setVisibility(View.VISIBLE);
                } else {
                    txt_notData.setVisibility(View.GONE);
                }

            }
            // Positions are cleared so the next selection starts from an empty record.
            positionList.clear();
        } else {
            //失败处理
            if (resultData.getMessage() != null && resultData.getMessage().length() != 0) {
                centerToast(resultData.getMessage() + "");
            }
        }
    }

    /**
     * type 1 means checked and appends the position; any other type removes it.
     */
    @Override
    public void onClickItemDel(int position, Set<userInfoEntity> delUserList, int type) {
        if (type == 1) {
            //勾选
            positionList.add(position);

        } else {
            //减去（按值移除该position）
            positionList.remove(Integer.valueOf(position));
        }
        // The adapter's own set object is kept, not a copy, so later changes the adapter makes to
        // it show up here.
        delMamberSetList = delUserList;
    }

}
