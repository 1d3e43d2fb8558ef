/*
 * Shows the members of the selected account book in a five-column grid and lets the user toggle
 * two settings for the book: all-member bookkeeping permission and the charge reminder. Member
 * data is requested from the server on create and on every resume. The shared myHandler runs on
 * the main looper and sorts replies by message code: 5 is the member sync, 6 is the permission
 * edit and 7 is the reminder edit. A successful sync rewrites the local userInfo rows for the
 * book, and a failed one falls back to reading those rows. Both paths end by rebuilding the
 * adapter list with an add cell and, for the book owner, a delete cell, and the switches flip only
 * when the server confirms a change.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.MemberManageAdapter;
import com.elvotix.onestrokecharge.customerview.SwitchButton;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.BookData;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.entitys.userInfoEntity;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Command;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成员管理界面
 */
public class MemberManagerActivity extends BaseActivity implements View.OnClickListener, CallBackListener {

    private ImageView img_title_return;
    private RecyclerView recyc_showMemberManager;
    /**
     * Used by getUserData for the list it shows, and handed to a new adapter by bindData.
     * getDataPost replaces it with the full parsed server list, and postEditAccountPermission
     * refills it with the local query as scratch.
     */
    private List<userInfoEntity> userInfoList = new ArrayList<>();//用户数据
    /**
     * Filtered server list holding only members whose isDelete is "0", plus the trailing add and
     * delete cells. It is fed to the adapter after a successful sync.
     */
    private List<userInfoEntity> userInfoLists = new ArrayList<>();//用户数据
    private List<BookData> bookListData = new ArrayList<BookData>();
    private TextView txt_accountBookName;
    private SwitchButton switch_consumer_remind, switch_all_account;
    private MemberManageAdapter manageAdapter;
    private CommandUtils commandUtils = new CommandUtils();
    DBUtils dbUtils = new DBUtils();
    private ScrollView scro_showData;
    private LinearLayout llayout_noData;
    private TextView nodata_tv_inviting_member, txt_title;
    /**
     * Origin tags read from the launching intent and passed with each log call. They stay empty
     * strings when the intent lacks the fromA extra.
     */
    private String fromA = "";
    private String fromC = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_manager);
        // Views are found first because initListener and bindData use them. The adapter starts
        // over the empty userInfoList and is filled when the reply for message code 5 arrives.
        initView();
        initListener();
        bindData();
        // onResume runs right after onCreate, so the first launch sends this sync request twice.
        postMemberData();
        setController("MemberEditPage");

        // Both extras are read only when fromA is present, even though fromC is a separate key.
        if (getIntent().hasExtra("fromA")) {
            fromC = getIntent().getStringExtra("fromC");
            fromA = getIntent().getStringExtra("fromA");
        }

        logUtils.setController("MemberEditPage",fromC,fromA);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching on every resume refreshes the grid after returning from
        // MemberManagerDelActivity or from the share flow.
        postMemberData();
    }

    private void initView() {
        img_title_return = (ImageView) findViewById(R.id.img_title_return);
        recyc_showMemberManager = (RecyclerView) findViewById(R.id.recyc_showMemberManager);
        txt_accountBookName = (TextView) findViewById(R.id.txt_accountBookName);
        switch_consumer_remind = (SwitchButton) findViewById(R.id.switch_consumer_remind);
        switch_all_account = (SwitchButton) findViewById(R.id.switch_all_account);
        scro_showData = (ScrollView) findViewById(R.id.scro_showData);
        llayout_noData = (LinearLayout) findViewById(R.id.llayout_noData);
        nodata_tv_inviting_member = (TextView) findViewById(R.id.nodata_tv_inviting_member);
        txt_title = (TextView) findViewById(R.id.txt_title);
    }


    private void initListener() {
        img_title_return.setOnClickListener(this);
        // The switches' checked state is driven from code. onClick sends the opposite of the
        // current state, and myHandler flips the switch once the server reports success.
        switch_consumer_remind.setCheckedable(false);
        switch_all_account.setCheckedable(false);
        switch_consumer_remind.setOnClickListener(this);
        switch_all_account.setOnClickListener(this);
        nodata_tv_inviting_member.setOnClickListener(this);
    }

    /**
     * Offline path that rebuilds the member list from the local userInfo table for the selected
     * book. It skips rows marked deleted and sorts by administrator descending, so administrators
     * come first.
     */
    private void getUserData() {
        if (userInfoList.size() != 0) {
            userInfoList.clear();
        }
        String sql = "select * from userInfo where bookId = ? and isDelete != '1' order by administrator desc";
        Cursor userCursor = DBUtils.database.rawQuery(sql, new String[]{Constants.configUserData.getSelectBookData().getId()});
        while (userCursor.moveToNext()) {
            userInfoEntity userInfo = new userInfoEntity();
            String nickname = userCursor.getString(userCursor.getColumnIndex("nickname"));
            String avator = userCursor.getString(userCursor.getColumnIndex("avator"));
            String administrator = userCursor.getString(userCursor.getColumnIndex("administrator"));
            String userId = userCursor.getString(userCursor.getColumnIndex("userId"));
            int chargeRemain = userCursor.getInt(userCursor.getColumnIndex("chargeRemain"));   //1账本提醒 0不提醒
            String permission = userCursor.getString(userCursor.getColumnIndex("permission"));  //1仅自己 2所有账本

            userInfo.setNickname(nickname);
            userInfo.setAvator(avator);
            userInfo.setAdministrator(administrator);
            userInfo.setUserId(userId);
            userInfo.setChargeRemain(chargeRemain);
            userInfo.setPermission(permission);
            userInfoList.add(userInfo);
        }
        userCursor.close();
        //拿到kaiguan状态
        if (userInfoList.size() != 0) {
            // Both switch states come only from the first row, the one that sorts first by
            // administrator.
            String permission = userInfoList.get(0).getPermission();
            int chargeRemain = userInfoList.get(0).getChargeRemain();
            if (permission.equals("2")) {
                switch_all_account.setChecked(true);
            } else {
                switch_all_account.setChecked(false);
            }
            if (chargeRemain == 1) {
                switch_consumer_remind.setChecked(true);
            } else {
                switch_consumer_remind.setChecked(false);

            }
        }


        // Type 2 is the trailing add-member cell, which the adapter reports back through CallBack.
        userInfoEntity userInfo = new userInfoEntity();
        userInfo.setType(2);
        userInfoList.add(userInfo);


        // The add cell counts toward the size, so more than 2 means at least two real members. For
        // example, 2 members plus the add cell gives 3 and the grid shows. One member gives 2, and
        // the no-data invite layout replaces the grid.
        if (userInfoList.size() > 2) {
            userInfoEntity userInf = new userInfoEntity();
            // The type 3 delete-member cell is added only when the selected book's owner id
            // matches the logged-in user's id.
            if (Constants.configUserData.getSelectBookData().getUserId() == Constants.configUserData.getUserId()) {
                userInf.setType(3);
                userInfoList.add(userInf);
            }

            scro_showData.setVisibility(View.VISIBLE);
            nodata_tv_inviting_member.setVisibility(View.GONE);
            llayout_noData.setVisibility(View.GONE);
        } else {
            scro_showData.setVisibility(View.GONE);
            nodata_tv_inviting_member.setVisibility(View.VISIBLE);
            llayout_noData.setVisibility(View.VISIBLE);
        }


        // bindData runs here only when no adapter exists yet, and it builds one over the current
        // userInfoList.
        if (manageAdapter != null) {
            manageAdapter.updateData(userInfoList);
        } else {
            bindData();
        }

    }

    /**
     * Attaches a vertical five-column grid and an adapter over userInfoList, and registers this
     * activity for cell clicks. It shows the book name in both the header and the title, using
     * "默认账本" when the name is null or empty.
     */
    private void bindData() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(MemberManagerActivity.this, 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyc_showMemberManager.setLayoutManager(gridLayoutManager);
        manageAdapter = new MemberManageAdapter(MemberManagerActivity.this, userInfoList);
        recyc_showMemberManager.setAdapter(manageAdapter);
        manageAdapter.setCallBackListener(this);
        String bookName = Constants.configUserData.getSelectBookData().getName();
        if (bookName == null || bookName.length() == 0) {
            bookName = "默认账本";
        }
        txt_accountBookName.setText(bookName);
        txt_title.setText(bookName);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_title_return:
                finish();
                break;

            case R.id.switch_consumer_remind://消费提醒
                logUtils.addAction("MemberEditTransactionAlert");
                // A checked switch means reminders are on, so a click requests "0". An unchecked
                // switch requests "1". The reply arrives as message code 7.
                if (switch_consumer_remind.isChecked()) {
                    //消费提醒
                    postReMain("0");
                } else {
                    postReMain("1");
                }
                break;
            case R.id.switch_all_account:  //全部账本

                logUtils.addAction("MemberEditBillTogether");

                // Checked corresponds to permission "2", so a click sends "1", and unchecked sends
                // "2". The reply arrives as message code 6.
                if (switch_all_account.isChecked()) {
                    postEditAccountPermission("1");
                } else {
                    postEditAccountPermission("2");
                }

                break;

            case R.id.nodata_tv_inviting_member:
                addMemberShareWX();
                break;
            default:
                break;
        }
    }

    @Override
    public void CallBack(int code, Object object) {
        // The code argument is ignored and the clicked item's type picks the action; any type
        // other than 2 or 3 does nothing.
        userInfoEntity userInfo = (userInfoEntity) object;
        if (userInfo.getType() == 2) {//添加成员
            // Inviting needs the network, so when offline the share flow and the logging are
            // skipped with a toast.
            if (!commandUtils.isNetworkAvailable(MemberManagerActivity.this)) {
                Toast.makeText(MemberManagerActivity.this, "无网络连接！", Toast.LENGTH_SHORT).show();
            } else {
                addMemberShareWX();

                addAction("MemberEditAdd");
                logUtils.addAction("MemberEditAdd");
                Tools.sendLog(this,"MemberEditPage",fromA,fromC);

            }


        } else if (userInfo.getType() == 3) {//删除成员
            Intent intent = new Intent();
            intent.setClass(this, MemberManagerDelActivity.class);

            intent.putExtra("fromA","MemberEditMemberDelete");
            intent.putExtra("fromC","MemberEditPage");

            // Request code 3. The member list is refreshed by onResume when that screen closes.
            startActivityForResult(intent, 3);

            addAction("MemberEditMemberDelete");

            logUtils.addAction("MemberEditMemberDelete");
            Tools.sendLog(this,"MemberEditPage",fromA,fromC);

        }

    }

    //分享邀请成员
    private void addMemberShareWX() {
        if (StringUtils.isEmpty(Constants.loginSessionKey)) {
            centerToast("此功能需要登录后才可开通哦");
        }
        //重新查询当前账本
        if (Constants.configUserData.getSelectBookData().getServerId() == 0) {
            // A server id of 0 triggers a re-read of the selected book through querySelectBook,
            // and the id is checked again before the warning toast.
            new DBUtils().querySelectBook();
        }
        if (Constants.configUserData.getSelectBookData().getServerId() == 0) {

            toastShort("此账本还未同步到服务器，请同步后重试！");
        }
        Command.getShareData("1", MemberManagerActivity.this, getFragmentManager());

    }

    private void postMemberData() {
        // Sends the book's server id and the session key to the member sync endpoint, and the
        // reply reaches myHandler with what = 5. The TreeMap holds parameters sorted by key.
        Map<String, String> param = new TreeMap<>();
        param.put("accountId", Constants.configUserData.getSelectBookData().getServerId() + "");
        param.put("loginSessionKey", Constants.loginSessionKey);
        HttpUtils.asyncPost30SBK(Constants.httpCode, "V4_Account_User/SysncDown", param, myHandler, 5);
    }


    /**
     * Bound to the main looper so reply handling can touch views directly.
     */
    Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages whose obj is not a WebResult are dropped.
            if (msg.obj == null || !(msg.obj instanceof WebResult)) {
                return;
            }
            WebResult webResult = (WebResult) msg.obj;
            if (webResult == null || webResult.getStatusCode() != 200) {
                // On a non-200 status only the member sync has a fallback: it reads members from
                // the local table. Failures of codes 6 and 7 end here silently.
                if (msg.what == 5) {
                    getUserData();
                } else if (msg.what == 6) {
                }

                return;
            }
            if (msg.what == 5) {
                getDataPost(msg.what, webResult.getResponseString());
            } else if (msg.what == 6) {
                ApiResultData resultData = Tools.apiResultConvertData(webResult.getResponseString());
                Gson gson = new Gson();
                if (resultData != null) {
                    if (resultData.getData() != null) {
                        if (resultData.getDataAsJsonObject().get("status") != null) {
                            gson.fromJson(resultData.getDataAsJsonObject().get("status"), Integer.class).intValue();
                            String[] actionSuccessData = gson.fromJson(resultData.getDataAsJsonObject().get("actionSuccessData"), String[].class);
                            String str = "";
                            // A non-empty actionSuccessData array counts as success and flips the
                            // all-account switch to the opposite of its current state. An empty or
                            // missing array shows "设置失败".
                            if (actionSuccessData != null && actionSuccessData.length != 0) {
                                if (switch_all_account.isChecked()) {
                                    switch_all_account.setChecked(false);
                                    str = "已关闭全员记账";
                                } else {
                                    switch_all_account.setChecked(true);
                                    str = "已开启全员记账";
                                }

                            } else {
                                str = "设置失败";
                            }
                            centerToast(str);

                        } else {
                            // A reply without status, or without data, shows the server's message
                            // instead.
                            centerToast("" + resultData.getMessage());
                        }
                    } else {
                        centerToast("" + resultData.getMessage());
                    }
                }
            } else if (msg.what == 7) {
                ApiResultData resultData = Tools.apiResultConvertData(webResult.getResponseString());
                Gson gson = new Gson();
                if (resultData != null && resultData.getData() != null) {
                    if (resultData.getDataAsJsonObject().get("status") != null) {
                        // The status field is read as a boolean here. Only true flips the reminder
                        // switch; otherwise the toast keeps the default "已设置" text.
                        boolean remindStatus = gson.fromJson(resultData.getDataAsJsonObject().get("status"), boolean.class);
                        String str = "已设置";
                        if (remindStatus) {
                            if (switch_consumer_remind.isChecked()) {
                                switch_consumer_remind.setChecked(false);
                                str = "已关闭记账提醒";
                            } else {
                                switch_consumer_remind.setChecked(true);
                                str = "已开启记账提醒";
                            }
                        }

                        centerToast(str);

                    } else {
                        centerToast("" + resultData.getMessage());
                    }
                }
            }
        }
    };

    /**
     * Parses the sync reply and sets both switches. It then splits the member list: userInfoLists
     * keeps members whose isDelete is "0" for display, while every parsed member, deleted ones
     * included, is written to the local table.
     */
    private void getDataPost(int what, String json) {
        ApiResultData resultData = Tools.apiResultConvertData(json);
        Gson gson = new Gson();
        // Both lists are cleared before parsing. A reply without data therefore leaves them empty
        // while the adapter keeps showing its previous content.
        if (userInfoList != null) {
            if (userInfoList.size() != 0) {
                userInfoList.clear();
            }
        }

        if (userInfoLists != null) {
            if (userInfoLists.size() != 0) {
                userInfoLists.clear();
            }
        }
        if (resultData != null && resultData.getData() != null) {
            String chargeRemain = "";//1账本提醒 0不提醒
            String permission = "";//1仅自己 2所有账本
            // Fields missing from the reply keep the empty string, which turns both switches off.
            if (resultData.getDataAsJsonObject().has("chargeRemain")) {
                chargeRemain = gson.fromJson(resultData.getDataAsJsonObject().get("chargeRemain"), String.class);
            }
            if (resultData.getDataAsJsonObject().has("permission")) {
                permission = gson.fromJson(resultData.getDataAsJsonObject().get("permission"), String.class);
            }
            //拿到kaiguan状态

            if (permission.equals("2")) {
                switch_all_account.setChecked(true);
            } else {
                switch_all_account.setChecked(false);
            }
            if (chargeRemain.equals("1")) {
                switch_consumer_remind.setChecked(true);
            } else {
                switch_consumer_remind.setChecked(false);
            }

            if (resultData.getDataChild() != null) {
                // userInfoList is replaced by the full server list here. Until getUserData or
                // postEditAccountPermission refills it, the field also holds deleted members.
                userInfoList = gson.fromJson(resultData.getDataChild(), new TypeToken<List<userInfoEntity>>() {
                }.getType());

                if (userInfoList != null) {
                    for (int i = 0; i < userInfoList.size(); i++) {
                        if (userInfoList.get(i).getIsDelete().equals("0")) {
                            userInfoEntity userInfo = new userInfoEntity();
                            userInfo.setNickname(userInfoList.get(i).getNickname());
                            userInfo.setAvator(userInfoList.get(i).getAvator());
                            userInfo.setAdministrator(userInfoList.get(i).getAdministrator());
                            userInfo.setUserId(userInfoList.get(i).getUserId());
                            userInfo.setIsDelete(userInfoList.get(i).getIsDelete());
                            userInfo.setPermission(userInfoList.get(i).getPermission());
                            userInfo.setChargeRemain(userInfoList.get(i).getChargeRemain());
                            userInfoLists.add(userInfo);
                        }
                    }
                    //存储成员信息
                    DBUtils.database.delete("userInfo", "bookId=?", new String[]{Constants.configUserData.getSelectBookData().getId()});
                    // The book's rows are deleted first and every parsed member is reinserted, so
                    // the local table mirrors the server. getUserData later filters out rows whose
                    // isDelete is "1".
                    for (int j = 0; j < userInfoList.size(); j++) {
                        ContentValues contentV = new ContentValues();
                        contentV.put("nickname", userInfoList.get(j).getNickname());
                        contentV.put("isDelete", userInfoList.get(j).getIsDelete());
                        contentV.put("permission", userInfoList.get(j).getPermission());
                        contentV.put("administrator", userInfoList.get(j).getAdministrator());
                        contentV.put("chargeRemain", userInfoList.get(j).getChargeRemain());
                        contentV.put("userId", userInfoList.get(j).getUserId());
                        contentV.put("avator", userInfoList.get(j).getAvator());
                        contentV.put("bookId", Constants.configUserData.getSelectBookData().getId());
                        DBUtils.database.insert("userInfo", null, contentV);
                    }

                    // Same add-cell rule as getUserData. For example, 3 members from the server
                    // with one deleted leaves 2, plus the add cell makes 3, so the grid shows.
                    userInfoEntity userInfo = new userInfoEntity();
                    userInfo.setType(2);
                    userInfoLists.add(userInfo);

                    if (userInfoLists.size() > 2) {
                        userInfoEntity userInf = new userInfoEntity();
                        if (Constants.configUserData.getSelectBookData().getUserId() == Constants.configUserData.getUserId()) {
                            userInf.setType(3);
                            userInfoLists.add(userInf);
                        }
                        scro_showData.setVisibility(View.VISIBLE);
                        nodata_tv_inviting_member.setVisibility(View.GONE);
                        llayout_noData.setVisibility(View.GONE);
                    } else {
                        scro_showData.setVisibility(View.GONE);
                        nodata_tv_inviting_member.setVisibility(View.VISIBLE);
                        llayout_noData.setVisibility(View.VISIBLE);
                    }

                    // The adapter gets userInfoLists here, whereas getUserData passes
                    // userInfoList.
                    if (manageAdapter != null) {
                        manageAdapter.updateData(userInfoLists);
                    } else {
                        bindData();
                    }
                }

            }
        }

    }

    //设置每个成员记账权限
    private void postEditAccountPermission(String permisssion) {
        // Sends one permission value for every non-deleted member in the local table for this
        // book. For example, 2 local members and "1" produce two objects, each with accountId,
        // permission "1" and its own userId. The array is URL-encoded as UTF-8 into the data
        // parameter.
        if (userInfoList.size() != 0) {
            userInfoList.clear();
        }
        //找到每个成员记账权限
        String sql = "select * from userInfo where bookId = ? and isDelete != '1'";
        Cursor userCursor = DBUtils.database.rawQuery(sql, new String[]{Constants.configUserData.getSelectBookData().getId()});
        while (userCursor.moveToNext()) {
            userInfoEntity userInfo = new userInfoEntity();
            String userId = userCursor.getString(userCursor.getColumnIndex("userId"));
            int chargeRemain = userCursor.getInt(userCursor.getColumnIndex("chargeRemain"));   //1账本提醒 0不提醒
            String permission = userCursor.getString(userCursor.getColumnIndex("permission"));  //1仅自己 2所有账本
            userInfo.setUserId(userId);
            userInfo.setChargeRemain(chargeRemain);
            userInfo.setPermission(permission);
            userInfoList.add(userInfo);
        }
        userCursor.close();

        Map<String, String> param = new TreeMap<>();
        param.put("accountId", Constants.configUserData.getSelectBookData().getServerId() + "");
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < userInfoList.size(); i++) {

            try {

                JSONObject tmpObj = new JSONObject();
                tmpObj.put("accountId", Constants.configUserData.getSelectBookData().getServerId() + "");
                tmpObj.put("permission", permisssion);
                tmpObj.put("userId", userInfoList.get(i).getUserId());
                jsonArray.put(tmpObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With no local members the array stays empty and no request is sent, so the switch keeps
        // its state and no toast appears.
        if (jsonArray.length() != 0) {
            String s = jsonArray.toString();
            try {
                param.put("data", URLEncoder.encode(s, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            param.put("loginSessionKey", Constants.loginSessionKey);
            HttpUtils.asyncPost30SBK(Constants.httpCode, "V4_Account_User/EditPermission", param, myHandler, 6);
        }
    }

    //账本提醒设置 状态 1设置 0不提醒
    private void postReMain(String chargeRemain) {
        // The reply reaches myHandler with what = 7. The switch is flipped there, not here.
        Map<String, String> param = new TreeMap<>();
        param.put("accountId", Constants.configUserData.getSelectBookData().getServerId() + "");
        param.put("chargeRemain", chargeRemain);
        param.put("loginSessionKey", Constants.loginSessionKey);
        HttpUtils.asyncPost30SBK(Constants.httpCode, "V4_Account_Account/EditRemind", param, myHandler, 7);
    }


}
