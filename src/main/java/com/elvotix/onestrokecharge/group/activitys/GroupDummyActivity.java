/*
 * Screen for creating or editing a virtual member of a circle, identified by dummyId within the
 * circle passed in as "data". In edit mode it first fetches the member's nickname, mobile and
 * avatar, and saving posts the nickname and optional mobile to the Adduser endpoint. Both network
 * callbacks report back through handler, which refills the views and then runs changeValue. name
 * and phone hold the last loaded or saved values, and changeValue enables save only while a field
 * differs from them. After the first successful create the screen switches to edit mode and shows
 * the invite controls.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupUserInfo;
import com.elvotix.onestrokecharge.group.utils.GroupTools;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.GlideApp;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;

import org.apache.commons.lang3.StringUtils;

public class GroupDummyActivity extends BaseActivity {

    /**
     * Starts at 1 and becomes 2 when a dummyId extra arrives or after the first successful create;
     * it picks the toast wording and whether the invite controls show.
     */
    int type = 1;
    //类型 1:创建虚拟用户  2:修改虚拟用户
    //圈子信息
    CircleData cd;
    //虚拟用户id
    int dummyId;
    //虚拟用户名称
    EditText etName;
    //虚拟用户手机
    EditText etPhone;
    //保存button
    Button btnSave;
    //邀请好友button
    Button btnInviting;
    //邀请好友tv
    TextView tvInviting;

    //原名称
    String name = "";
    //原手机号
    String phone = "";
    //虚拟用户头像
    String avator = "";

    ImageView ivAvator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_dummy);
        setTitleBar("虚拟用户");
        init();

    }

    /**
     * Finds the views, attaches listeners and reads the extras; cd must be read before the dummyId
     * branch because getDummyInfo and setViewWithPower both dereference it.
     */
    void init() {
        etName = (EditText) findViewById(R.id.group_dummy_et_name);
        etPhone = (EditText) findViewById(R.id.group_dummy_et_phone);
        btnSave = (Button) findViewById(R.id.group_dummy_btn_save);
        btnInviting = (Button) findViewById(R.id.group_dummy_btn_inviting);
        tvInviting = (TextView) findViewById(R.id.group_dummy_tv_inviting);
        ivAvator = (ImageView) findViewById(R.id.group_dummy_iv_avator);

        etName.clearFocus();

        // Both watchers rerun changeValue after every edit, so the save button tracks whether
        // anything differs from the baseline.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeValue();
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeValue();
            }
        });

        if (getIntent().hasExtra("data")) {
            cd = (CircleData) getIntent().getSerializableExtra("data");
        }
        if (getIntent().hasExtra("dummyId")) {
            // dummyId stays 0 in create mode and is sent that way by save; it is replaced by the
            // server's user_id after a create.
            dummyId = getIntent().getIntExtra("dummyId", 0);
            getDummyInfo();
            // The info request is asynchronous, so type is already 2 by the time handler receives
            // message 2.
            type = 2;
            setViewWithPower();
        }
        btnSave.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                save();
            }
        });
        btnInviting.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Sends an invitation for the circle in cd and logs the action.
                GroupTools.invitingFriends(GroupDummyActivity.this, cd);
                Tools.sendLog(App.getContext(),"VirtualViewControll", "inviteWithWX", "");
            }
        });
        getIntent().getIntExtra("type", 1);

        // Applies the current type: create mode hides the invite button and text, and edit mode
        // shows them.
        setTypeView();

    }

    /**
     * Locks the name, phone and save controls unless the circle's creator id equals the configured
     * user's id.
     */
    void setViewWithPower() {
        if (cd.getCreate_user_id() != Constants.configUserData.getUserId()) {
            btnSave.setEnabled(false);
            etName.setEnabled(false);
            etPhone.setEnabled(false);
            etPhone.setHint("");
        }
    }


    /**
     * Loads the dummy's nickname, mobile and avatar into the baseline fields. Success posts
     * message 2 to refill the views, and failure posts 4 with the server message.
     */
    void getDummyInfo() {
        // initParam and putParam build the params object that setParams sends with the request.
        initParam();
        putParam("accountId", cd.getAccount_id());
        putParam("dummyId", dummyId);
        HttpUtils.initGroup("c=V1_Together_Dummy&a=UserInfo").setParams(params).
                setCallBack(new CallBackListener() {
                    @Override
                    public void CallBack(int tag, Object object) {
                        ApiResultData arc = Tools.apiResultConvertData(object);
                        // Only a response with a data child counts as success; anything else is
                        // shown as a load failure with the server message.
                        if (arc.hasDataChild()) {
                            GroupUserInfo guf = new Gson().fromJson(arc.getDataChild(), new TypeToken<GroupUserInfo>() {
                            }.getType());
                            // Storing the loaded values as the baseline means setViews followed by
                            // changeValue leaves save disabled until the user edits.
                            name = guf.getNickname();
                            phone = guf.getMobile();
                            avator = guf.getAvator();
                            handler.sendEmptyMessage(2);
                        } else {
                            sendMsg(handler, 4, arc.getMessage());
                        }
                    }
                }).asyncPost();
    }

    void save() {
        // A blank or whitespace-only name is rejected with a toast and no request is sent.
        if (StringUtils.isBlank(etName.getText().toString().trim())) {
            Toast.makeText(GroupDummyActivity.this, "请输入名称", Toast.LENGTH_SHORT).show();
        } else {
            initParam();
            // The nickname is sent untrimmed, even though the blank check above trims it.
            putParam("nickname", etName.getText().toString());
            String phoneNum = etPhone.getText().toString().trim();
            // The mobile is optional; when present it must pass isPhoneLegal, otherwise the method
            // returns before any request.
            if (StringUtils.isNotBlank(phoneNum)) {
                if (!Tools.isPhoneLegal(phoneNum)) {
                    Toast.makeText(this, "请输入有效的手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    putParam("mobile", etPhone.getText().toString());
                    // The keyboard is hidden only on this branch, when a valid phone number is
                    // being sent.
                    etPhone.clearFocus();
                    etName.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
                }
            }
            putParam("accountId", cd.getAccount_id());
            putParam("dummyId", dummyId);
            HttpUtils.initGroup("c=V1_Together_Dummy&a=Adduser").setParams(params).
                    setCallBack(new CallBackListener() {
                        @Override
                        public void CallBack(int tag, Object object) {
                            ApiResultData arc = Tools.apiResultConvertData(object);
                            // errorNo 0 means success, and the created or updated user is read
                            // from data.userinfo.
                            if (arc.getErrorNo() == 0) {
                                GroupUserInfo guf = new Gson().fromJson(arc.getData().getAsJsonObject().get("userinfo"), new TypeToken<GroupUserInfo>() {
                                }.getType());
                                // The baseline becomes the text just saved, so the handler's
                                // changeValue call disables save again.
                                name = etName.getText().toString();
                                phone = etPhone.getText().toString();
                                avator = guf.getAvator();
                                // Keeping the server's user_id means a later save on this screen
                                // edits the created member instead of adding another.
                                dummyId = guf.getUser_id();
                                handler.sendEmptyMessage(1);
                            } else {
                                sendMsg(handler, 3, arc.getMessage());
                            }
                        }
                    }).asyncPost();
        }
    }

    /**
     * Stores the new mode, then reapplies the view visibility for it.
     */
    void setTypeView(int type) {
        this.type = type;
        setTypeView();
    }

    /**
     * Any type other than 1 or 2 leaves the visibility unchanged.
     */
    void setTypeView() {
        switch (type) {
            case 1:
                btnInviting.setVisibility(View.GONE);
                tvInviting.setVisibility(View.GONE);
                break;
            case 2:
                btnInviting.setVisibility(View.VISIBLE);
                tvInviting.setVisibility(View.VISIBLE);
                // Clears the phone hint in edit mode.
                etPhone.setHint("");
                break;
        }
    }

    /**
     * Exact string comparison, so adding a trailing space counts as a change; for example,
     * baseline name "Tom" with field "Tom " enables save.
     */
    void changeValue() {
        boolean changed = false;
        if (!this.name.equals(etName.getText().toString())) {
            changed = true;
        }
        if (!this.phone.equals(etPhone.getText().toString())) {
            changed = true;
        }
        if (changed) {
            btnSave.setEnabled(true);
        } else {
            btnSave.setEnabled(false);
        }
    }

    /**
     * setText fires the text watchers, so changeValue runs again here; Glide shows the placeholder
     * while the avatar loads or if it fails.
     */
    void setViews() {
        etName.setText(name);
        etName.clearFocus();
        etPhone.setText(phone);
        GlideApp.with(this).load(avator).placeholder(R.drawable.defult_dummy_img).into(ivAvator);
    }

    /**
     * Messages: 1 means the save succeeded, 2 means the info loaded, 3 means a save request failed
     * and 4 means loading the info failed, both with the server message in obj.
     */
    Handler handler = new Handler() {
        // The Handler is built on the main thread, so these view updates run there even though the
        // HTTP callbacks post from elsewhere.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setViews();
                    // On a first create, result code 1 goes back to the caller and the screen
                    // switches to edit mode so the invite controls appear.
                    if (type == 1) {
                        setResult(1);
                        setTypeView(2);
                        Toast.makeText(GroupDummyActivity.this, "添加成功，快去邀请你的朋友吧！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(GroupDummyActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    setViews();
                    break;
                case 3:
                    String str = "";
                    if (type == 1) {
                        str = "添加失败\r\n" + msg.obj;
                    } else {
                        str = "保存失败\r\n" + msg.obj;
                    }
                    Toast.makeText(GroupDummyActivity.this, str, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(GroupDummyActivity.this, "加载失败\r\n" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
            // Runs after every message so the save button matches the freshly updated baseline.
            changeValue();
        }
    };
}
