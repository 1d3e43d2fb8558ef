/*
 * Shows a shared account book's settings screen: a five-column grid of members and a list of
 * option rows. From it the user can rename the book, open child screens, or delete or leave the
 * book. The CircleData and owner flag arrive in the launching Intent and are passed on to every
 * child screen. Network replies come through HttpCallBackListener callbacks and are relayed as
 * Message codes to a main-looper Handler, which updates the rows and adapters. Result code 1 tells
 * the caller the book changed (its name, its member count, or a child returning 1); result code 2
 * tells the caller the book was deleted or left.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.activitys.FeedBack;
import com.elvotix.onestrokecharge.adapters.RecyclerSettingAdapter;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.SettingData;
import com.elvotix.onestrokecharge.group.Adapters.MemberItemAdapter;
import com.elvotix.onestrokecharge.group.customerviews.MemberAddModeDialog;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupUserInfo;
import com.elvotix.onestrokecharge.group.entitys.MemberData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DisableRecyclerScrollLinearLayoutManager;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.MyGridLayoutManager;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 设置页面
 */

public class GroupOptionActivity extends BaseActivity {
    List<SettingData> datas = new ArrayList<>();
    List<MemberData> dataList = new ArrayList<>();
    Button btnDel;
    private RecyclerView rvMember;
    private RecyclerView rvOptions;
    /**
     * Request codes for the child screens; onActivityResult reloads the members only for
     * CODE_ADD_DUMMY and CODE_MEMBER.
     */
    final int CODE_NOTICE = 1;          //群公告
    final int CODE_FUNDS = 2;           //经费管理
    final int CODE_POWER = 3;           //群主特权
    final int CODE_RULE = 4;            //账本规则
    final int CODE_FEEDBACK = 5;        //意见反馈
    final int CODE_RECONCILIATION = 6;  //全员对账
    final int CODE_MEMBER = 7;          //全部成员
    final int CODE_ADD_DUMMY = 8;       //添加虚拟人

    RecyclerSettingAdapter adapter;
    MemberItemAdapter adapterMember;
    CircleData cd;

    /**
     * Kept as a field so the rename success message can dismiss the same dialog that started the
     * rename.
     */
    MyAlertDialog dialogName;
    /**
     * The name row is a field rather than a local because the handler rewrites its second text
     * after a rename and setMembers fills it from cd.
     */
    SettingData sdName = new SettingData();
    /**
     * Read from the Intent; it picks the delete or quit wording and endpoint, whether the name row
     * can be edited, and whether the all-members tile appears.
     */
    boolean isOwner;

    /**
     * Bound to the main looper so network callbacks can reach the views through it. what 1
     * rebuilds the member grid, 2 applies the new name carried in obj, 3 toasts obj, and 4 reports
     * a finished delete or quit and closes with result 2.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setMembers();
                    break;
                case 2:     //修改名称
                    sdName.setText2(msg.obj.toString());
                    cd.setName(msg.obj.toString());
                    dialogName.dismiss();
                    // Row 0 is the name row, since sdName is the first item added to datas.
                    adapter.notifyItemChanged(0);
                    // Result 1 lets the caller pick up the new name.
                    setResult(1);
                    break;
                case 3:
                    toastShort(msg.obj);
                    break;
                case 4:
                    String tip = "退出成功！";
                    if (isOwner)
                        tip = "删除成功！";
                    Toast.makeText(GroupOptionActivity.this, tip, Toast.LENGTH_SHORT).show();
                    // Result 2, distinct from 1, tells the caller the book is gone for this user.
                    setResult(2);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_option);
        setTitleBar("账本信息");
        initView();
    }

    private void initView() {
        rvMember = (RecyclerView) findViewById(R.id.group_options_rv_member);
        rvOptions = (RecyclerView) findViewById(R.id.group_options_rv);
        btnDel = (Button) findViewById(R.id.group_options_btn);

        SettingData sdNotice = new SettingData();
        SettingData sdFunds = new SettingData();
        SettingData sdPower = new SettingData();
        SettingData sdRule = new SettingData();
        SettingData sdFeedBack = new SettingData();
        SettingData sdReconciliation = new SettingData();

        sdName.setTitle("名称");
        sdName.setShowArrow(false);
        sdNotice.setTitle("群公告");
        sdPower.setTitle("群主特权");
        sdRule.setTitle("账本规则");
        sdFeedBack.setTitle("意见反馈");
        sdReconciliation.setTitle("全员对账");

        // Group labels tag the rows for RecyclerSettingAdapter: name, notice and funds carry 1,
        // privilege and rule carry 2, feedback and reconciliation carry 3.
        sdName.setGroupName("1");
        sdNotice.setGroupName("1");
        sdFunds.setGroupName("1");
        sdPower.setGroupName("2");
        sdRule.setGroupName("2");
        sdFeedBack.setGroupName("3");
        sdReconciliation.setGroupName("3");

        sdPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(GroupOptionActivity.this, GroupSettingActivity.class);
                intent.putExtra("data", cd);
                intent.putExtra("isOwner", isOwner);
                startActivity(intent);
            }
        });

        // Five member tiles per grid row.
        rvMember.setLayoutManager(new MyGridLayoutManager(this, 5));
        adapterMember = new MemberItemAdapter(this, dataList);
        // Only the two tile types appended by setMembers respond here. Type 2 opens the add-member
        // dialog with CODE_ADD_DUMMY, and type 3 opens the full member list for result
        // CODE_MEMBER; ordinary member tiles do nothing.
        adapterMember.setCallBackListener(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                MemberData mb = (MemberData) object;
                if (mb.getType() == 2) {
                    MemberAddModeDialog.getInstance(cd, GroupOptionActivity.this, CODE_ADD_DUMMY).show(getFragmentManager(), "");
                    Tools.sendLog(App.getContext(), "PeoplesListViewControll", "AddPeopleButton", "");
                } else if (mb.getType() == 3) {
                    Intent intent = new Intent();
                    intent.setClass(GroupOptionActivity.this, GroupMemberActivity.class);
                    intent.putExtra("data", cd);
                    intent.putExtra("isOwner", isOwner);
                    startActivityForResult(intent, CODE_MEMBER);
                }
            }
        });

        sdName.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                dialogName = MyAlertDialog.getInstance(3, "修改名称", cd.getName(), new MyAlertDialog.AlertClickListener() {
                    @Override
                    public void OnClick(Dialog dialog, boolean isChecked, String res) {
                        // The dialog's text result is the proposed name; setGroupName checks it
                        // and sends it.
                        setGroupName(res);
                    }
                }, null);
                dialogName.show(getFragmentManager(), "");
            }
        });

        sdNotice.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // Each option row opens its child screen through the class-based overload and
                // sends one usage log entry.
                GroupOptionActivity.this.startActivityForResult(GroupNoticeActivity.class, CODE_NOTICE);
                Tools.sendLog(App.getContext(), "SETTING", "GET", "notice");
            }
        });

        sdFeedBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                GroupOptionActivity.this.startActivityForResult(FeedBack.class, CODE_FEEDBACK);
                Tools.sendLog(App.getContext(), "SETTING", "GET", "feedback");
            }
        });

        sdFunds.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                GroupOptionActivity.this.startActivityForResult(GroupCollectRecordActivity.class, CODE_FUNDS);
                Tools.sendLog(App.getContext(), "SETTING", "GET", "recharge");
            }
        });

        sdPower.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                GroupOptionActivity.this.startActivityForResult(GroupSettingActivity.class, CODE_POWER);
                Tools.sendLog(App.getContext(), "SETTING", "GET", "prerogative");
            }
        });

        sdRule.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                GroupOptionActivity.this.startActivityForResult(GroupRuleExplainActivity.class, CODE_RULE);
                Tools.sendLog(App.getContext(), "SETTING", "GET", "rule");

            }
        });

        sdReconciliation.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                GroupOptionActivity.this.startActivityForResult(GroupReconciliationActivity.class, CODE_RECONCILIATION);
                Tools.sendLog(App.getContext(), "SETTING", "GET", "reckoning");
            }
        });

        btnDel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                delGroup();
            }
        });

        // Row order is fixed here: name, notice, optional funds, then privilege, rule, feedback
        // and optional reconciliation.
        rvMember.setAdapter(adapterMember);
        datas.add(sdName);
        datas.add(sdNotice);
        // Without the data extra, cd stays null: the funds row and the owner setup are skipped and
        // getMemberList returns at once.
        if (getIntent().hasExtra("data")) {
            cd = (CircleData) getIntent().getSerializableExtra("data");
            isOwner = getIntent().getBooleanExtra("isOwner", isOwner);
            setMembers();
            // Class id 2 labels the funds row as team-building funds and 1 labels it as class
            // funds; any other id gets no funds row.
            if (cd.getClass_id() == 2) {
                sdFunds.setTitle("团建经费管理");
                datas.add(sdFunds);
            } else if (cd.getClass_id() == 1) {
                sdFunds.setTitle("班费管理");
                datas.add(sdFunds);
            }

            if (isOwner)
                btnDel.setText("删除账本");
            else {
                // Non-owners lose the rename handler, so for them the name row only displays the
                // name.
                sdName.setOnClickListener(null);
                btnDel.setText("退出账本");
            }
        }
        datas.add(sdPower);
        datas.add(sdRule);
        datas.add(sdFeedBack);
        // The reconciliation row appears only for class ids above 2; for example, id 3 shows it,
        // while ids 1 and 2 show the funds row instead.
        if (cd != null && cd.getClass_id() > 2) {
            datas.add(sdReconciliation);
        }

        adapter = new RecyclerSettingAdapter(this, datas);
        rvOptions.setLayoutManager(new DisableRecyclerScrollLinearLayoutManager(this));
        rvOptions.setAdapter(adapter);
        // Members taken from the Intent data are refreshed from the server straight away.
        getMemberList();
    }

    /**
     * Blank or whitespace-only names are refused locally and no request is sent. On success (HTTP
     * 200 and error number 0), message 2 carries the name back to update the row, cd and the
     * caller's result; otherwise message 3 shows the server's message.
     */
    void setGroupName(final String name) {
        if (StringUtils.isBlank(name)) {
            toastShort("名称不能为空");
        } else {
            initParam();
            putParam("settingItem", "name");
            putParam("settingValue", name);
            putParam("accountId", cd.getAccount_id());
            HttpUtils.initGroup("c=V2_Together_Group&a=SetGroupSetting").setParams(params).asyncPost(new HttpCallBackListener() {
                @Override
                public void CallBack(int code, ApiResultData resultData) {
                    if (code == 200 && resultData.getErrorNo() == 0) {
                        sendMsg(handler, 2, name);
                    } else {
                        sendMsg(handler, 3, "修改失败" + resultData.getMessage());
                    }
                }
            });
            Tools.sendLog(App.getContext(), "SETTING", "SET", "name");
        }
    }

    /**
     * Asks for confirmation first, and only the dialog's confirm callback sends the request.
     * Owners see the irreversible-deletion wording and non-owners the quit wording. An error
     * number of 0 sends message 4, which toasts and finishes with result 2.
     */
    void delGroup() {
        String title = "退出确认";
        String text = "您确定要退出此账本么？";
        if (isOwner) {
            title = "删除确认";
            text = "账本删除后无法恢复！";
        }
        MyAlertDialog.getInstance(2, title, text, new MyAlertDialog.AlertClickListener() {
            @Override
            public void OnClick(Dialog dialog, boolean isChecked, String res) {
                initParam();
                putParam("accountId", cd.getAccount_id());
                // The endpoint is chosen by ownership (Del for owners, quit for others); both send
                // only the accountId.
                String api_url = "c=V1_Together_Group&a=Del";
                if (!isOwner) {
                    api_url = "c=V1_Together_Group&a=quit";
                }
                HttpUtils.initGroup(api_url).setParams(params).asyncPost(new HttpCallBackListener() {
                    @Override
                    public void CallBack(int code, ApiResultData resultData) {
                        if (resultData.getErrorNo() == 0) {
                            handler.sendEmptyMessage(4);
                        } else {
                            sendMsg(handler, 3, resultData.getMessage());
                        }
                    }
                });
            }
        }, null).show(getFragmentManager(), "");
    }

    /**
     * Overload taking a target class, so every child screen receives the current CircleData and
     * owner flag under the same extra keys.
     */
    void startActivityForResult(Class<?> t, int code) {
        Intent intent = new Intent();
        intent.setClass(GroupOptionActivity.this, t);
        intent.putExtra("data", cd);
        intent.putExtra("isOwner", isOwner);
        startActivityForResult(intent, code);
    }

    /**
     * Builds its own sorted parameter map with the session key instead of using the shared params.
     * When the reply has data, the groupUserList array is parsed with Gson and stored on cd, and
     * then message 1 redraws the grid.
     */
    void getMemberList() {
        if (cd == null)
            return;
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("accountId", cd.getAccount_id() + "");


        HttpUtils.initGroup("c=V1_Together_User&a=list").setParams(params).asyncPost(new HttpCallBackListener() {
            @Override
            public void CallBack(int code, ApiResultData apiResultData) {
                if (apiResultData.hasData()) {
                    Gson gson = new Gson();
                    List<GroupUserInfo> userInfos = gson.fromJson(apiResultData.getData().getAsJsonObject().get("groupUserList"),
                            new TypeToken<ArrayList<GroupUserInfo>>() {
                            }.getType()
                    );

                    // A count different from the stored user_num means membership changed, so the
                    // caller is told with result 1; for example, 4 users received against 3
                    // stored.
                    if (userInfos.size() != cd.getUser_num())
                        setResult(1);

                    cd.setUserlist(userInfos);
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Rebuilds dataList from cd's user list: one tile per user, then an add tile of type 2, then
     * an all-members tile of type 3 only for owners with more than one user. With 3 users and an
     * owner that gives 5 tiles; with 1 user it gives 2 tiles.
     */
    void setMembers() {
        sdName.setText2(cd.getName());

        if (cd != null && cd.getUserlist() != null) {
            dataList.clear();
            // Each tile copies only the nickname, avatar and dummy flag.
            for (GroupUserInfo temp : cd.getUserlist()) {
                MemberData mb = new MemberData();
                mb.setName(temp.getNickname());
                mb.setImgUrl(temp.getAvator());
                mb.setIsDummy(temp.getIs_dummy());
                dataList.add(mb);
            }
            MemberData mb = new MemberData();
            mb.setType(2);
            dataList.add(mb);

            if (cd.getUserlist().size() > 1 && isOwner) {
                MemberData mb2 = new MemberData();
                mb2.setType(3);
                dataList.add(mb2);
            }
            adapterMember.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 1 from any child is passed up to this screen's caller, but only adding a
        // member or the member list triggers a member reload.
        if (resultCode == 1) {
            setResult(resultCode);
            if (requestCode == CODE_ADD_DUMMY || requestCode == CODE_MEMBER)
                getMemberList();
        }
    }

}
