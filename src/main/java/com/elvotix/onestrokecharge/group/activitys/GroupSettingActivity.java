/*
 * Lets a group's charge_notice and member_readonly settings be viewed and changed as switch rows
 * in a PrivilegeAdapter list, alongside two other rows. The CircleData and an owner flag come from
 * the intent. Current values are fetched from the group API and applied through the handler, and
 * each switch change is posted back to the same API. Network callbacks reach the UI through the
 * handler's message codes: 1 and 2 for the two switches, 3 for a delete and 4 for a refresh.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.customerview.SwitchButton;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.SettingData;
import com.elvotix.onestrokecharge.group.Adapters.PrivilegeAdapter;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupInfo;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class GroupSettingActivity extends BaseActivity {
    CircleData cd;
    RecyclerView recyclerView;
    PrivilegeAdapter adapter;
    /**
     * The callbacks change these same objects, which the adapter's list also holds, and then
     * notify the adapter.
     */
    SettingData sdAlarm = new SettingData();
    SettingData sdAllAdd = new SettingData();
    SettingData sdAddAuth = new SettingData();
    SettingData sdAccountEncrypt = new SettingData();
    Button btnDel;
    boolean isOwner;
    Switch aSwitch;
    boolean isAddable;
    boolean isGroupPayAble = true;
    GroupInfo groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_setting);
        setTitleBar("账本设置");
        // init must run before setItems, because setItems reads the intent's isOwner. setItems
        // must run before getCircleSetting, because the refresh that getCircleSetting triggers
        // uses adapter.
        init();
        setItems();
        getCircleSetting();
    }

    void init() {
        recyclerView = findViewById(R.id.group_setting_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (getIntent().hasExtra("data")) {
            cd = (CircleData) getIntent().getSerializableExtra("data");
            // If this extra is absent, cd stays null and getCircleSetting sends nothing.
            isOwner = getIntent().getBooleanExtra("isOwner", false);
        }

    }

    void setItems() {
        List<SettingData> datas = new ArrayList<>();
        datas.add(sdAlarm);
        datas.add(sdAllAdd);
        datas.add(sdAddAuth);
        datas.add(sdAccountEncrypt);

        sdAlarm.setTitle("消费提醒");
        sdAlarm.setText("每记一笔账,所有成员都能收到消息提醒！");
        sdAllAdd.setTitle("全员记账");
        sdAllAdd.setText("关闭后只有群主可以记账！");
        sdAddAuth.setTitle("授权记账");
        sdAddAuth.setText("群主可以指定一位或多为成员记账！");
        sdAddAuth.setType(1);
        sdAccountEncrypt.setTitle("账本加密");
        sdAccountEncrypt.setText("成员输入指定口令方可进入账本！");
        sdAccountEncrypt.setType(1);
        // Click listeners are chosen once, from the intent flag, and non-owners get a toast when
        // they tap these rows. The server's isOwner later only sets whether the switches are
        // enabled.
        if (!isOwner) {
            sdAlarm.setOnClickListener(new SwithcClick());
            sdAllAdd.setOnClickListener(new SwithcClick());
        }

        sdAlarm.setOnSwitchChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // charge_notice uses "1" for on and "2" for off.
                SetGroupSetting(1, isChecked ? "1" : "2");
            }
        });
        sdAllAdd.setOnSwitchChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // member_readonly is inverted: a checked row sends "2" and an unchecked row sends
                // "1". This matches refreshViews, which checks the row when member_readonly is 2.
                SetGroupSetting(2, isChecked ? "2" : "1");
            }
        });

        adapter = new PrivilegeAdapter(this, datas);
        recyclerView.setAdapter(adapter);
    }

    void SetGroupSetting(final int type, final String value) {
        initParam();
        // type 1 selects charge_notice and type 2 selects member_readonly. Any other type sends no
        // settingItem.
        if (type == 1) {
            putParam("settingItem", "charge_notice");
        } else if (type == 2) {
            putParam("settingItem", "member_readonly");
        }
        putParam("settingValue", value);
        putParam("accountId", cd.getAccount_id());
        HttpUtils.initGroup("c=V2_Together_Group&a=SetGroupSetting").setParams(params).asyncPost(new HttpCallBackListener() {
            @Override
            public void CallBack(int code, ApiResultData resultData) {
                // The new state is stored in the item only when HTTP is 200 and errorNo is 0.
                if (code == 200 && resultData.getErrorNo() == 0) {

                    // value is only "1" or "2", so endsWith acts as equality. For example, turning
                    // alerts on sends "1" and stores checked, while unchecking the member_readonly
                    // row sends "1" and stores unchecked.
                    if (type == 1) sdAlarm.setCheck(value.endsWith("1"));
                    else if (type == 2) sdAllAdd.setCheck(value.endsWith("2"));
                } else {
                    // The type is passed with the message, so the handler's case 1 or 2 handles
                    // the matching row.
                    sendMsg(handler, type, resultData.getMessage());
                }
            }
        });

    }

    /**
     * Needs a 200 response that has data. The owner flag, isGroupPayAble and groupInfo are read
     * from the data object, then message 4 moves the view refresh onto the handler's looper. Any
     * other response leaves the rows as built.
     */
    void getCircleSetting() {
        if (cd != null) {
            initParam();
            putParam("accountId", cd.getAccount_id());
            HttpUtils.initGroup("c=V2_Together_Group&a=GetGroupSetting").setParams(params).asyncPost(new HttpCallBackListener() {
                @Override
                public void CallBack(int code, ApiResultData apiResultData) {
                    if (code == 200 && apiResultData.hasData()) {
                        isOwner = apiResultData.getDataAsJsonObject().get("isOwner").getAsBoolean();
                        isGroupPayAble = apiResultData.getDataAsJsonObject().get("isGroupPayAble").getAsBoolean();
                        groupInfo = new Gson().fromJson(apiResultData.getDataAsJsonObject().get("groupInfo"), new TypeToken<GroupInfo>() {
                        }.getType());
                        handler.sendEmptyMessage(4);
                    }
                }
            });
        }
    }

    /**
     * The handler is created while the activity is constructed, so myLooper is the main thread's
     * looper and handleMessage runs there.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Cases 1 and 2 show the server message when one came with the failure, then
                    // redraw the list from the row objects.
                    if (msg.obj != null)
                        Toast.makeText(GroupSettingActivity.this, "修改失败\r\n" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    sdAlarm.setCheck(sdAlarm.isCheck());
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    sdAllAdd.setCheck(sdAllAdd.isCheck());
                    adapter.notifyDataSetChanged();
                    if (msg.obj != null)
                        Toast.makeText(GroupSettingActivity.this, "修改失败\r\n" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Result code 2 goes back to the activity that started this one for a result,
                    // and then this screen closes.
                    Toast.makeText(GroupSettingActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                    setResult(2);
                    finish();
                    break;
                case 4:
                    refreshViews();
                    break;
            }
        }
    };

    /**
     * Only a user whose id equals the group's creator id posts the change; anyone else sees a
     * toast. A non-200 code or a nonzero errorNo is reported under code 2, and success sends the
     * returned flag under code 1.
     */
    void changeSwitch() {
        if (Constants.configUserData.getUserId() == cd.getCreate_user_id()) {

            initParam();
            putParam("accountId", cd.getAccount_id());
            putParam("memberReadonly", aSwitch.isChecked() ? "2" : "1");
            HttpUtils.initGroup("c=V2_Together_Group&a=SetGroupSetting").setParams(params).setCallBack(new CallBackListener() {
                @Override
                public void CallBack(int code, Object object) {
                    ApiResultData resultData = Tools.apiResultConvertData(object);
                    if (code != 200) {
                        sendMsg(handler, 2, getString(R.string.network_disconnect));
                    } else if (resultData.getErrorNo() != 0) {
                        sendMsg(handler, 2, resultData.getMessage());
                    } else {
                        sendMsg(handler, 1, resultData.getData().getAsJsonObject().get("flag").getAsBoolean());
                    }
                }
            }).asyncPost();
        } else {
            Toast.makeText(this, "只有群主有编辑权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requires groupInfo, so it runs only after a successful GetGroupSetting. A charge_notice of 1
     * and a member_readonly of 2 check their rows, and the switches are enabled only for the
     * owner.
     */
    void refreshViews() {
        sdAlarm.setCheck(groupInfo.getCharge_notice() == 1);
        sdAllAdd.setCheck(groupInfo.getMember_readonly() == 2);
        sdAlarm.setSwitchEnable(isOwner);
        sdAllAdd.setSwitchEnable(isOwner);
        adapter.notifyDataSetChanged();
    }

    class SwithcClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Toast.makeText(GroupSettingActivity.this, "只有群主有修改权限！", Toast.LENGTH_SHORT).show();
        }
    }
}
