/*
 * Shows a shared account book's announcement and lets its owner change it. The CircleData and
 * isOwner flag come from the intent. The text field and save button start disabled and hidden, and
 * only the owner gets them enabled. Saving posts the new text as the group's announcement setting,
 * calls setResult(1) on success, and reports either outcome as a toast through a main-looper
 * handler.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

/**
 * @function 群（账本）公告
 */
public class GroupNoticeActivity extends BaseActivity {

private EditText etNotice;
private Button   btn;
/**
 * Comes from the "data" extra; it supplies the current announcement and the account id for the
 * save request.
 */
CircleData cd;
/**
 * Read from the "isOwner" extra with a default of false, so without that extra the notice is
 * read-only.
 */
boolean isOwner;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_notice);
        setTitleBar("群公告");
        initView();
    }

    //初始化主界面
    void initView() {
        btn = (Button) findViewById(R.id.group_notice_btn);
        etNotice = (EditText) findViewById(R.id.group_notice_et);
        etNotice.setEnabled(false);
        btn.setVisibility(View.GONE);
        cd = (CircleData) getIntent().getSerializableExtra("data");
        isOwner = getIntent().getBooleanExtra("isOwner", false);
        etNotice.setText(cd.getAnnouncement());
        btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                setAnnouncement(etNotice.getText().toString());
                Tools.sendLog(App.getContext(), "SETTING","SET","notice");
            }
        });
        // The owner check runs after the read-only defaults are set, so only owners can edit the
        // text and see the save button.
        if (isOwner) {
            etNotice.setEnabled(isOwner);
            btn.setVisibility(View.VISIBLE);
        }
    }

    void setAnnouncement(String value) {
        initParam();
        putParam("settingItem", "announcement");
        putParam("settingValue", value);
        putParam("accountId", cd.getAccount_id());
        HttpUtils.initGroup("c=V2_Together_Group&a=SetGroupSetting").setParams(params).asyncPost(new HttpCallBackListener() {
            @Override
            public void CallBack(int code, ApiResultData resultData) {
                // Success needs both HTTP 200 and errorNo 0; if either fails, the failure toast
                // shows the server message.
                if (code == 200 && resultData.getErrorNo() == 0) {
                    sendMsg(handler, 1, "修改成功");
                    setResult(1);
                } else {
                    sendMsg(handler, 1, "修改失败\r\n" + resultData.getMessage());
                }
            }
        });
    }

    //Handler
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message becomes a toast whatever its what value, so success and failure text
            // both use what 1.
            Toast.makeText(GroupNoticeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    };
}
