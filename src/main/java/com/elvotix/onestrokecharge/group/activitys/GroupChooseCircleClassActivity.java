/*
 * Creates a new shared ledger. When the class picker reports a choice, the chosen name and class
 * go to the server, and classes 1 and 2 also send a member count and funds. On success the
 * server's accountId is combined with the chosen values into a CircleData owned by the current
 * user. The main-looper handler then opens it in the ledger screen, logs the creation and closes.
 * Failures come back through the same handler as a toast.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.group.customerviews.ChooseClassView;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.CreateCircleData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import java.util.Map;
import java.util.TreeMap;

/**
 * 新建协同账本，选择类别后创建账本，成功后跳转到该账本页面
 */
public class GroupChooseCircleClassActivity extends BaseActivity {

    ChooseClassView ccv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_choose_circle_class);
        initView();
        setTitleBar("开启协同消费");
    }

    private void initView() {
        ccv = (ChooseClassView) findViewById(R.id.group_choose_class_ccv);
        //点击选择类别后
        ccv.setCallBackListener(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                // The picker's object carries the name, class id, member count and money used
                // below. It is final so the request callback can read it later.
                final CreateCircleData ccd = (CreateCircleData) object;
                String name = ccd.getName();
                Map<String, String> params = new TreeMap<>();
                params.put("loginSessionKey", Constants.loginSessionKey);
                params.put("name", name);
                params.put("classId", ccd.getId() + "");
                // Only classes 1 and 2 send userNum and funds. Other classes create the ledger
                // from name and class alone.
                if (ccd.getId() == 1 || ccd.getId() == 2) {
                    params.put("userNum", ccd.getMember() + "");
                    params.put("funds", ccd.getMoney() + "");
                }
                // Shown before the request. The handler dismisses it on every message, whether
                // success or failure.
                myLoadingDialog.show();
                HttpUtils.initGroup("c=V2_Together_Group&a=post")
                        .setParams(params)
                        .asyncPost(new HttpCallBackListener() {
                            @Override
                            public void CallBack(int code, ApiResultData resultData) {
                                // Success needs a 200 status, error number 0 and a data object.
                                // The new ledger's id is read from that object's accountId field.
                                if (code == 200 && resultData.getErrorNo() == 0 && resultData.hasData()) {
                                    int id = resultData.getData().getAsJsonObject().get("accountId").getAsInt();
                                    // The ledger is built locally from the choice rather than
                                    // fetched again. The current user is set as creator, which is
                                    // the id the bill page compares when deciding who may delete.
                                    CircleData cd = new CircleData();
                                    cd.setClass_id(ccd.getId());
                                    cd.setName(ccd.getName());
                                    cd.setAccount_id(id);
                                    cd.setCreate_user_id(Constants.configUserData.getUserId());
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = cd;
                                    handler.sendMessage(msg);
                                } else {
                                    // Any failure, including a non-200 status, posts message 2
                                    // with the server's message as its text.
                                    sendMsg(handler, 2, resultData.getMessage());
                                }
                            }
                        });
            }
        });
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            myLoadingDialog.dismiss();
            if (msg.what == 1) {
                CircleData cd = (CircleData) msg.obj;
                Intent intent = new Intent();
                intent.setClass(GroupChooseCircleClassActivity.this, GroupCircleActivity.class);
                intent.putExtra("data", cd);
                intent.putExtra("isAdd", true);
                startActivity(intent);
                Toast.makeText(GroupChooseCircleClassActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                // Result code 1 is set before finishing, so the caller sees that a ledger was
                // created.
                setResult(1);
                String label = "";
                // The log label names the chosen class for ids 1 to 4. Any other id logs an empty
                // label.
                switch (cd.getClass_id()) {
                    case 1:
                        label = "班费";
                        break;
                    case 2:
                        label = "团建";
                        break;
                    case 3:
                        label = "旅游";
                        break;
                    case 4:
                        label = "聚会";
                        break;
                }
                Tools.sendLog(App.getContext(), "MBCreateLoopViewController", "CreateLoopAccount", label);
                finish();
            } else if (msg.what == 2) {
                String text = "添加失败";
                // The server's message, when present, is appended directly after "添加失败" to form
                // the toast text.
                if (msg.obj != null) {
                    text += msg.obj.toString();
                }
                Toast.makeText(GroupChooseCircleClassActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child page returning result code 1 closes this page as well.
        if (resultCode == 1) {
            finish();
        }
    }
}
