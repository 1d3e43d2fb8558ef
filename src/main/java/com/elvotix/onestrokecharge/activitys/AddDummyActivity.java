/*
 * Adds a virtual member to a group account, or shows and re-saves an existing one. The group comes
 * from the "data" extra, and a "dummyId" extra switches to edit mode and loads the member from the
 * server. Text watchers enable Save only while the name or phone field differs from the last
 * loaded or saved values. Network callbacks do not touch views. They post messages to a Handler
 * that renders loaded data, reports success or failure, and moves a freshly added member into the
 * invite-capable edit mode.
 */
package com.elvotix.onestrokecharge.activitys;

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

public class AddDummyActivity  extends BaseActivity {
    EditText etName, etPhone;
    Button btnSave, btnInviting;
    TextView tvInviting;
    ImageView ivAvator;
    /**
     * Must be set from the "data" extra before getDummyInfo or save, because both read its account
     * id.
     */
    CircleData cd;
    int dummyId;
    /**
     * These hold the last values confirmed by the server, and changeValue compares the fields
     * against them. Because they start empty, any typed name enables Save in add mode.
     */
    String name = "", phone = "", avator = "";
    /**
     * 1 means adding, with the invite views hidden. 2 means an existing or just-added member, with
     * invite views shown and "save" wording in toasts.
     */
    int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.group_activity_dummy);
        setTitleBar("虚拟用户");
        init();
    }

    void init() {
        etName = findViewById(R.id.group_dummy_et_name);
        etPhone = findViewById(R.id.group_dummy_et_phone);
        btnSave = findViewById(R.id.group_dummy_btn_save);
        btnInviting = findViewById(R.id.group_dummy_btn_inviting);
        tvInviting = findViewById(R.id.group_dummy_tv_inviting);
        ivAvator = findViewById(R.id.group_dummy_iv_avator);

        etName.clearFocus();

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit re-checks whether Save should be enabled.
                changeValue();
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeValue();
            }
        });

        // Read before getDummyInfo, which needs cd's account id.
        if (getIntent().hasExtra("data")){
            cd = (CircleData) getIntent().getSerializableExtra("data");
        }
        if (getIntent().hasExtra("dummyId")) {
            dummyId = getIntent().getIntExtra("dummyId", 0);
            getDummyInfo();
            type = 2;
        }

        btnSave.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                save();
            }
        });

        btnInviting.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                GroupTools.invitingFriends(AddDummyActivity.this, cd);
                Tools.sendLog(App.getContext(), "VirtualViewControll", "inviteWithWX", "");
            }
        });

        getIntent().getIntExtra("type", 1);
        // Applies the invite-view visibility for the current type, which is 2 when a dummyId extra
        // was present.
        setTypeView();
    }

    /**
     * Locks every edit control when the logged-in user is not the group's creator.
     */
    void setViewWithPower(){
        if (cd.getCreate_user_id() != Constants.configUserData.getUserId()){
            btnSave.setEnabled(false);
            etName.setEnabled(false);
            etPhone.setEnabled(false);
            etPhone.setHint("");
        }
    }

    /**
     * Asks the server for the member's details. If the response has data, it copies nickname,
     * mobile and avatar into the fields and posts message 2 to render them on the main thread.
     * Otherwise it posts message 3 with the server's message.
     */
    void getDummyInfo(){
        this.initParam();
        this.putParam("accountId",cd.getAccount_id());
        this.putParam("dummyId", dummyId);
        HttpUtils.initGroup("c=V1_Together_Dummy&a=UserInfo").setParams(params).setCallBack(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                ApiResultData resultData = Tools.apiResultConvertData(object);
                if (resultData.hasDataChild()) {
                    GroupUserInfo userInfo = new Gson().fromJson(resultData.getDataChild(), new TypeToken<GroupUserInfo>(){}.getType());
                    name = userInfo.getNickname();
                    phone = userInfo.getMobile();
                    avator = userInfo.getAvator();
                    handler.sendEmptyMessage(2);
                }else{
                    sendMsg(handler, 3, resultData.getMessage());
                }
            }
        }).asyncPost();
    }

    /**
     * A non-blank name is required; the phone is optional but must pass isPhoneLegal when given.
     * The keyboard is hidden only on the path where a phone was entered. Both add and edit modes
     * post to the same Adduser endpoint.
     */
    void save(){
        if (StringUtils.isBlank(etName.getText().toString().trim())) {
            Toast.makeText(this, "请输入名称", Toast.LENGTH_SHORT).show();
        }else {
            this.initParam();
            // The blank check used the trimmed text, but the untrimmed text is sent.
            this.putParam("nickname", etName.getText().toString());
            String phoneNum = etPhone.getText().toString().trim();
            if (StringUtils.isNotBlank(phoneNum)) {
                if (!Tools.isPhoneLegal(phoneNum)) {
                    Toast.makeText(this, "请输入有效的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                this.putParam("mobile", etPhone.getText().toString());
                etPhone.clearFocus();
                etName.clearFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);

                imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
            }
            this.putParam("accountId", cd.getAccount_id());
            HttpUtils.initGroup("c=V1_Together_Dummy&a=Adduser").setParams(params).setCallBack(new CallBackListener() {
                @Override
                public void CallBack(int code, Object object) {
                    ApiResultData resultData = Tools.apiResultConvertData(object);
                    if (resultData.getErrorNo() == 0) {
                        // Reads the "userinfo" object from the response. Copying the current field
                        // text into name and phone makes the later changeValue see no difference,
                        // which disables Save until the next edit.
                        GroupUserInfo userInfo = new Gson().fromJson(resultData.getData().getAsJsonObject().get("userinfo"), new TypeToken<GroupUserInfo>(){}.getType());
                        name = etName.getText().toString();
                        phone = etPhone.getText().toString();
                        avator = userInfo.getAvator();
                        dummyId = userInfo.getUser_id();
                        handler.sendEmptyMessage(1);
                    }else{
                        sendMsg(handler, 3, resultData.getMessage());
                    }
                }
            }).asyncPost();
        }
    }

    void setTypeView(int type){
        this.type = type;
        setTypeView();
    }

    /**
     * Any type other than 1 shows the invite button and note and clears the phone hint.
     */
    void setTypeView(){
        if (type == 1){
            btnInviting.setVisibility(View.GONE);
            tvInviting.setVisibility(View.GONE);
        }else {
            btnInviting.setVisibility(View.VISIBLE);
            tvInviting.setVisibility(View.VISIBLE);
            etPhone.setHint("");
        }
    }

    /**
     * Save is enabled if either field differs from its stored value. For example, with name "A",
     * typing "AB" enables Save, and deleting back to "A" with the phone unchanged disables it
     * again.
     */
    void changeValue() {
        boolean isChange = false;
        if (!name.equals(etName.getText().toString())) {
            isChange = true;
        }
        if (!phone.equals(etPhone.getText().toString())) {
            isChange = true;
        }
        if (isChange) {
            btnSave.setEnabled(true);
        } else {
            btnSave.setEnabled(false);
        }
    }

    /**
     * Created during activity construction, so its messages run on the main thread. Message 1
     * means saved, 2 means loaded, and 3 means failure with the server text in msg.obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    setViews();
                    if (type == 1){
                        // Result code 1 tells the caller that a member was added. Switching to
                        // type 2 shows the invite views and makes later saves report "saved".
                        setResult(1);
                        setTypeView(2);
                        Toast.makeText(AddDummyActivity.this, "添加成功，快去邀请你的朋友吧！", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(AddDummyActivity.this, "保存成功！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    setViews();
                    break;
                case 3:
                    String tip = "";
                    if (type == 1) {
                        tip = "添加失败\r\n" + msg.obj;
                    }else{
                        tip = "保存失败\r\n" + msg.obj;
                    }
                    Toast.makeText(AddDummyActivity.this, tip, Toast.LENGTH_SHORT).show();
                    break;
            }
            // Runs after every message so the Save button matches the newly stored name and phone.
            changeValue();
        }
    };

    /**
     * setText fires the text watchers, which call changeValue. The placeholder image shows until
     * Glide loads the avatar.
     */
    void setViews(){
        etName.setText(name);
        etName.clearFocus();
        etPhone.setText(phone);
        GlideApp.with(this).load(avator).placeholder(R.drawable.defult_dummy_img).into(ivAvator);
    }
}
