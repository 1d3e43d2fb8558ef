/*
 * Collects and submits one bill for a shared group account, either as a new bill or as an edit of
 * a bill passed in the intent: amount, parent and child category, participants, payer, pay mode,
 * time, remark and up to three images. init reads the circle and optional bill, fills the form
 * from the bill or stored defaults, and starts requests for group settings, categories and
 * members. The category and member callbacks pass their results to the main-looper handler as
 * messages 1, 2 or 6. On save, UploadTask compresses and uploads local images, then uploadData
 * posts the bill, and the handler reports the outcome through messages 3, 4 or 5. Form state lives
 * in shared fields (bd, payer, paymode, selectIds, imagePaths, average), which the UI handlers and
 * the network callbacks both read and write.
 */
package com.elvotix.onestrokecharge.group.activitys;

import android.Manifest;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BaseActivity;
import com.elvotix.onestrokecharge.activitys.PreviewActivity;
import com.elvotix.onestrokecharge.customerview.CursorTextView;
import com.elvotix.onestrokecharge.customerview.MyKeyboardDialog;
import com.elvotix.onestrokecharge.customerview.dialog.MyDatePickerDialog;
import com.elvotix.onestrokecharge.customerview.pickphotoview.PickPhotoView;
import com.elvotix.onestrokecharge.customerview.pickphotoview.model.PickHolder;
import com.elvotix.onestrokecharge.customerview.wheelview.common.WheelData;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.ImageUploadData;
import com.elvotix.onestrokecharge.group.Adapters.GroupCateAdapter;
import com.elvotix.onestrokecharge.group.Adapters.ImagesAdapter;
import com.elvotix.onestrokecharge.group.Adapters.ParticipantsItemAdapter;
import com.elvotix.onestrokecharge.group.customerviews.GroupRadioDialog;
import com.elvotix.onestrokecharge.group.customerviews.PayerDialog;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.group.entitys.GroupBillData;
import com.elvotix.onestrokecharge.group.entitys.GroupCategoryData;
import com.elvotix.onestrokecharge.group.entitys.GroupClassData;
import com.elvotix.onestrokecharge.group.entitys.GroupImageItemData;
import com.elvotix.onestrokecharge.group.entitys.GroupSettingData;
import com.elvotix.onestrokecharge.group.entitys.GroupUserInfo;
import com.elvotix.onestrokecharge.group.entitys.MemberData;
import com.elvotix.onestrokecharge.group.entitys.PersonMoneyData;
import com.elvotix.onestrokecharge.group.utils.GroupCommand;
import com.elvotix.onestrokecharge.group.utils.GroupConfigUtils;
import com.elvotix.onestrokecharge.group.utils.GroupConstants;
import com.elvotix.onestrokecharge.group.utils.GroupTools;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.MyGridLayoutManager;
import com.elvotix.onestrokecharge.utils.NoDoubleClickListener;
import com.elvotix.onestrokecharge.utils.Tools;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

import top.zibin.luban.Luban;

/**
 * Screen for adding or editing a group bill. The caller must pass the circle as the "data" extra,
 * because every request reads its account id from cd. A caller that passes "billData" switches the
 * screen to edit mode. A successful save ends with setResult(1).
 */
public class GroupAddActivity extends BaseActivity {

    TabLayout tabLayout;
    LinearLayout llTotal, llMember, llMemberDrop, llConsumers, llPayer, llPayMode, llMemberAndPayer, llDate;
    RecyclerView rvCate, rvMember, rvImages;
    Button btnAdd;

    CursorTextView tvTotal;
    TextView tvMember, tvShare, tvPayer, tvPayMode, tvTime, tvRefresh, tvAverage;
    ImageView ivMemberDrop;
    UploadManager uploadManager;

    GroupCateAdapter cateAdapter;
    ParticipantsItemAdapter adapter;
    ImagesAdapter adapterImg;

    /**
     * The circle the bill belongs to, taken from the "data" extra. Its class id decides whether
     * the member and payer block is shown, and its account id is sent with each request.
     */
    CircleData cd;
    EditText editText;
    GroupRadioDialog groupRadioDialog;

    View lineComsumers, linePayer;

    MyKeyboardDialog myKeyboardDialog;
    /**
     * isSpread controls whether the participant grid is expanded. isEdit is true only when a bill
     * came in through "billData". The other three flags are filled from the group-setting reply.
     */
    boolean isSpread = false, isEdit, isOwner, isEditImg, isCanAdd;
    List<GroupCategoryData> categoryDataList;

    /**
     * Holds year, 1-based month, day, hour and minute, plus a trailing 0 when setShowTime creates
     * it. It stays null until setBaseData or setShowTime fills it, and uploadData turns it back
     * into epoch seconds.
     */
    int[] dateTime = null;
    List<MemberData> userList;
    /**
     * Local file paths or http URLs of the chosen images. UploadTask passes URLs through unchanged
     * and uploads only the local paths.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    GroupBillData bd;
    /**
     * Pay type id, used as the key into Constants.PayTypes. setBaseData replaces any value of 0 or
     * below with 5 before the lookup.
     */
    int paymode = 1;
    /**
     * Payer chosen for the bill. An id of 0 marks a bill paid from the receipts, and uploadData
     * then sends isDeduct 1.
     */
    WheelData payer = new WheelData();
    /**
     * Backing list of the image grid. While fewer than three images are present it ends with one
     * non-image entry, which works as the add button.
     */
    List<ImageUploadData> imgDatas = new ArrayList<>();
    boolean isGroupPayAble = true;
    /**
     * Per-person share of the amount, rounded to two decimals by setAverage. uploadData gives this
     * value to every selected member except the one who takes the balance.
     */
    double average = 0;
    /**
     * User ids of the selected participants. They are kept across member reloads so that a refresh
     * restores the same selection.
     */
    List<Integer> selectIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_add);
        setTitleBar("记一笔");
        init();
    }

    /**
     * Binds the views, reads the intent extras and wires the listeners. It then starts the
     * requests and fills the form. getMembers' callback reads selectIds and payer, which
     * setBaseData fills from an edited bill.
     */
    void init() {
        llTotal = (LinearLayout) findViewById(R.id.group_add_ll_total);
        llMember = (LinearLayout) findViewById(R.id.group_add_ll_member);
        llMemberDrop = (LinearLayout) findViewById(R.id.group_add_ll_member_drop);
        llConsumers = (LinearLayout) findViewById(R.id.group_add_ll_consumers);
        linePayer = findViewById(R.id.group_add_v_payer);
        lineComsumers = findViewById(R.id.group_add_v_member);
        llPayer = (LinearLayout) findViewById(R.id.group_add_ll_payer);
        llPayMode = (LinearLayout) findViewById(R.id.group_add_ll_paymode);
        llMemberAndPayer = (LinearLayout) findViewById(R.id.group_add_ll_member_and_payer);
        llDate = (LinearLayout) findViewById(R.id.group_add_ll_time);

        ivMemberDrop = (ImageView) findViewById(R.id.group_add_iv_member);
        tvTotal = (CursorTextView) findViewById(R.id.group_add_tv_total);
        tvMember = (TextView) findViewById(R.id.group_add_tv_member);
        tvShare = (TextView) findViewById(R.id.group_add_tv_share);
        tvRefresh = (TextView) findViewById(R.id.group_add_tv_refresh);
        tvPayer = (TextView) findViewById(R.id.group_add_tv_payer);
        tvPayMode = (TextView) findViewById(R.id.group_add_tv_paymode);
        tvTime = (TextView) findViewById(R.id.group_add_tv_time);
        editText = findViewById(R.id.group_add_et_remark);
        tabLayout = findViewById(R.id.group_add_tab_cate_children);
        rvCate = findViewById(R.id.group_add_rv_cate);
        rvMember = findViewById(R.id.group_add_rv_member);
        rvImages = findViewById(R.id.group_add_rv_imgs);
        tvAverage = findViewById(R.id.group_add_tv_average);

        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(this, 5);
        rvMember.setLayoutManager(gridLayoutManager);

        // Each child-category tab carries its category id as an Integer tag, set in
        // setCateChildren. Selecting a tab writes that id into bd as the child category.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                bd.setCate_id((Integer) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Circles of class 1 or 2 hide the whole participant and payer block.
        if (getIntent().hasExtra("data")) {
            cd = (CircleData) getIntent().getSerializableExtra("data");
            if (cd.getClass_id() == 2 || cd.getClass_id() == 1) {
                llMemberAndPayer.setVisibility(View.GONE);
            }
        }
        // A new bill starts empty. In edit mode it is replaced by the passed bill, whose charge id
        // is then sent so the server updates it.
        bd = new GroupBillData();
        if (getIntent().hasExtra("billData")) {
            bd = (GroupBillData) getIntent().getSerializableExtra("billData");
            isEdit = true;
        }
        // Upload manager for image uploads, configured with FixedZone.zone1. A construction error
        // is caught and leaves uploadManager null.
        try {
            com.qiniu.android.storage.Configuration config = new Configuration.Builder().zone(FixedZone.zone1).build();
            uploadManager = new UploadManager(config);
        } catch (Exception ex) {
        }

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupTools.invitingFriends(GroupAddActivity.this, cd);
                Tools.sendLog(GroupAddActivity.this, "AddRecordViewControll", "ShareToWx", "");
            }
        });

        // Reloading members rebuilds userList and the adapter. The selection is kept because
        // selectIds is not empty after the first load.
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMembers();
            }
        });
        btnAdd = findViewById(R.id.group_add_btn_save);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // Three-column image grid. Its first entry is the add placeholder until setBaseData or the
        // picker result rebuilds the list.
        rvImages.setLayoutManager(new GridLayoutManager(this, 3));
        imgDatas.add(new ImageUploadData());
        adapterImg = new ImagesAdapter(this, imgDatas);
        // Callback codes from ImagesAdapter: on an image entry, code 1 opens a preview and code 2
        // removes the image. Tapping the placeholder opens the picker once both storage
        // permissions are granted.
        adapterImg.setCallBackListener(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                ImageUploadData iud = (ImageUploadData) object;
                if (iud.isImage()) {
                    if (code == 1) {
                        Intent intent = new Intent();
                        intent.setClass(GroupAddActivity.this, PreviewActivity.class);
                        intent.putExtra("img", iud.getImgPath());
                        startActivity(intent);
                    } else if (code == 2) {
                        // The image is dropped from both the grid list and the path list. If the
                        // grid was full at three images, the last entry is now an image, so a
                        // placeholder is added back. Example: three images, remove one, then two
                        // images plus a placeholder remain.
                        imgDatas.remove(object);
                        imagePaths.remove(iud.getImgPath());
                        if (imgDatas.get(imgDatas.size() - 1).isImage()) {
                            imgDatas.add(new ImageUploadData());
                        }
                        adapterImg.notifyDataSetChanged();
                    }
                } else {
                    if (ActivityCompat.checkSelfPermission(GroupAddActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(GroupAddActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        openPickerPic();
                    } else {
                        // Request code 101 is matched in onRequestPermissionsResult, which opens
                        // the picker once permission is granted.
                        ActivityCompat.requestPermissions(GroupAddActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                    }
                }
            }
        });

        rvImages.setAdapter(adapterImg);

        getIsCanUseFunds();
        getCateData();
        setClick();
        getMembers();
        setMemberView();
        setBaseData();
        setItems();
    }

    /**
     * Loads the group setting for the account. When the reply has data, it sets isOwner,
     * isGroupPayAble and isCanAdd, and isCanAdd is true only when member_readonly equals 2. Any
     * other response code leaves the three flags at their defaults.
     */
    void getIsCanUseFunds() {
        initParam();
        putParam("accountId", cd.getAccount_id());
        HttpUtils.initGroup("c=V2_Together_Group&a=GetGroupSetting").setParams(params).setCallBack(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                if (code == 200) {
                    ApiResultData apiResultData = Tools.apiResultConvertData(object);
                    if (apiResultData.hasData()) {
                        isOwner = apiResultData.getDataAsJsonObject().get("isOwner").getAsBoolean();
                        isGroupPayAble = apiResultData.getDataAsJsonObject().get("isGroupPayAble").getAsBoolean();
                        isCanAdd = apiResultData.getDataAsJsonObject().get("groupInfo").getAsJsonObject().get("member_readonly").getAsInt() == 2;
                    }
                }
            }
        }).asyncPost();
    }

    /**
     * Fills the form. In edit mode it uses the bill's time, payer, amount, participants, pay mode,
     * remark and images. For a new bill it uses the stored pay mode, creating and saving a default
     * group config when none exists yet.
     */
    void setBaseData() {
        imagePaths.clear();
        if (isEdit) {
            Calendar calendar = new GregorianCalendar();
            // charge_time is in seconds, so it is multiplied by 1000 for the calendar.
            // Calendar.MONTH is 0-based, so adding 1 stores a 1-based month (0 is stored as 1).
            calendar.setTimeInMillis(bd.getCharge_time() * 1000L);
            dateTime = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};

            // A bill that is not a deduct bill takes its payer from the first payArr entry. A
            // deduct bill only gets the receipts label, so its payer id stays 0.
            if (bd.getIs_deduct() != 1 && bd.getPayArr() != null && bd.getPayArr().size() > 0) {
                GroupBillData temp = bd.getPayArr().get(0);
                payer.setId(temp.getUser_id());
                payer.setName(temp.getNickname());
            } else if (bd.getIs_deduct() == 1) {
                payer.setName(getString(R.string.paymode_from_receipts));
            }
            tvTotal.setText(Tools.showMoney(bd.getValue()));
            // Participants of the edited bill are put into selectIds. getMembers then marks those
            // users as selected instead of selecting everyone.
            for (GroupBillData temp : bd.getConsumeArr()) {
                selectIds.add(temp.getUser_id());
            }
            paymode = bd.getPay_type();
            editText.setText(bd.getRemark());
            for (String temp : bd.getImg()) {
                imagePaths.add(temp);
            }
            setImages();
        } else {
            if (GroupConstants.groupConfig == null) {
                GroupConstants.groupConfig = new GroupSettingData();
                GroupConfigUtils.getInstance().saveGroupConfig();
            }
            paymode = GroupConstants.groupConfig.getPayMode();
        }
        // With no payer from the bill, the current user is the default payer. A bill paid from
        // the receipts keeps payer id 0, so it is saved as a deduct bill again.
        if (payer.getId() == 0 && bd.getIs_deduct() != 1) {
            payer.setId(Constants.configUserData.getUserId());
            payer.setName(Constants.configUserData.getUserInfo().getNickname());
        }
        tvPayer.setText(payer.getName() + " 付款");
        if (paymode <= 0) {
            paymode = 5;
        }
        tvPayMode.setText(Constants.PayTypes.get(paymode).getName());
        setShowTime();
    }

    /**
     * Shows the consumer and payer rows with their divider lines for class ids 3 and 4, and hides
     * them for 1 and 2. Any other id leaves the visibility from the layout unchanged.
     */
    void setItems() {
        GroupClassData gcd = new GroupClassData();
        switch (gcd.getId()) {
            case 1:
                llConsumers.setVisibility(View.GONE);
                llPayer.setVisibility(View.GONE);
                lineComsumers.setVisibility(View.GONE);
                linePayer.setVisibility(View.GONE);
                break;
            case 2:
                llConsumers.setVisibility(View.GONE);
                llPayer.setVisibility(View.GONE);
                lineComsumers.setVisibility(View.GONE);
                linePayer.setVisibility(View.GONE);
                break;
            case 3:
                llConsumers.setVisibility(View.VISIBLE);
                llPayer.setVisibility(View.VISIBLE);
                lineComsumers.setVisibility(View.VISIBLE);
                linePayer.setVisibility(View.VISIBLE);
                break;
            case 4:
                llConsumers.setVisibility(View.VISIBLE);
                llPayer.setVisibility(View.VISIBLE);
                lineComsumers.setVisibility(View.VISIBLE);
                linePayer.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Stops when the amount is 0 or below. It also stops when the member list has not loaded yet,
     * because uploadData needs the adapter and userList to split the amount. Otherwise it shows
     * the loading dialog and starts the image upload, which ends in uploadData.
     */
    void save() {
        if (bd.getValue() <= 0) {
            Toast.makeText(this, "请输入有效金额！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (adapter == null) {
            Toast.makeText(this, R.string.network_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        myLoadingDialog.show();
        new UploadTask().execute(1);
    }

    /**
     * Splits the amount evenly over the selected members and rounds it half-up to two decimals.
     * Example: 100 over 3 gives 33.333…, stored as 33.33. With no one selected, the share is 0.
     */
    void setAverage() {
        if (adapter != null) {
            average = adapter.getSelectNum() == 0 ? 0 : bd.getValue() / adapter.getSelectNum();
            average = new BigDecimal(average).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            tvAverage.setText(average + "");
        }
    }

    /**
     * Builds the bill request from bd, paymode, the participants, payer, dateTime, the remark and
     * the uploaded image keys, and then posts it. It is called from UploadTask.onPostExecute, so
     * only after every local image has been uploaded.
     */
    void uploadData(List<String> imagePathUpload) {
        initParam();
        if (isEdit) {
            putParam("chargeId", bd.getCharge_id());
        }
        putParam("accountId", "" + cd.getAccount_id());
        putParam("value", bd.getValue());
        putParam("cateId", bd.getCate_id());
        putParam("cateFid", bd.getCate_fid());
        putParam("payType", paymode + "");
        List<PersonMoneyData> consume = new ArrayList<PersonMoneyData>();
        int index = 0;
        boolean isSetBalance = false;
        // The rounding remainder goes to one member, so the shares add up to the amount. Example:
        // 100 over 3 with an average of 33.33 gives a balance of 100 − 33.33 × 2 = 33.34.
        double balance = bd.getValue() - average * (adapter.getSelectNum() - 1);
        for (MemberData temp : userList) {
            if (temp.isSelected()) {
                index++;
                PersonMoneyData rd = new PersonMoneyData();
                rd.setUser_id(temp.getId());
                rd.setValue(average);
                // The payer takes the balance when the payer is a participant. Otherwise the last
                // selected member takes it. isSetBalance keeps the last member at the average once
                // the payer, met earlier in the list, has taken the balance.
                if ((index == adapter.getSelectNum() && !isSetBalance) || temp.getId() == payer.getId()) {
                    rd.setValue(balance);
                    isSetBalance = true;
                }
                consume.add(rd);
            }
        }
        putParam("consume", Tools.obj2Json(consume));
        // A bill paid from the receipts sends the participants' shares as the payer list too.
        // Otherwise a single payer is sent, paying the full amount.
        if (payer.getId() == 0) {
            putParam("isDeduct", 1);
            putParam("payer", Tools.obj2Json(consume));
        } else {
            putParam("isDeduct", 0);
            PersonMoneyData rd = new PersonMoneyData();
            rd.setUser_id(payer.getId());
            rd.setValue(bd.getValue());

            List<PersonMoneyData> payers = new ArrayList<>();
            payers.add(rd);
            putParam("payer", Tools.obj2Json(payers));
        }
        // dateTime holds a 1-based month, so 1 is subtracted for the calendar. The five-argument
        // set leaves the current seconds and milliseconds in place, and the division by 1000 drops
        // the milliseconds. With no dateTime, the current time is used.
        Calendar calendar = new GregorianCalendar();
        if (dateTime != null) {
            calendar.set(dateTime[0], dateTime[1] - 1, dateTime[2], dateTime[3], dateTime[4]);
        }

        putParam("chargeTime", "" + calendar.getTimeInMillis() / 1000L);
        putParam("remark", editText.getText().toString());

        // The upload keys are copied into an array so they are serialized as a JSON array of
        // strings.
        String[] imgs = new String[imagePathUpload.size()];
        int indexImg = 0;
        for (String temp : imagePathUpload) {
            imgs[indexImg] = temp;
            indexImg++;
        }

        putParam("img", Tools.obj2Json(imgs));
        // Only a new bill updates the stored default pay mode. Edits leave it unchanged.
        if (!isEdit) {
            GroupConstants.groupConfig.setPayMode(paymode);
            GroupConfigUtils.getInstance().saveGroupConfig();
        }
        myLoadingDialog.show();
        HttpUtils.initGroup("c=V1_Together_Charge&a=post").setParams(params).setCallBack(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                myLoadingDialog.dismiss();
                ApiResultData apiResultData = Tools.apiResultConvertData(object);
                // A reply carrying chargeId counts as success. It clears the picker's held paths
                // and sends message 3. Data without chargeId sends message 4 with the server
                // message. An error or empty reply goes out as message 5.
                if (apiResultData.getErrorNo() == 0 && apiResultData.hasData()) {
                    if (apiResultData.getData().getAsJsonObject().has("chargeId")) {
                        PickHolder.setStringPaths(null);
                        handler.sendEmptyMessage(3);
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = apiResultData.getMessage();
                        handler.sendMessage(msg);
                    }

                } else {
                    sendMsg(handler, 5, apiResultData.getMessage());
                }
            }
        }).asyncPost();
    }

    /**
     * Runs on the main looper, so the network callbacks can hand over results for UI work. Codes:
     * 1 builds the category grid, 2 attaches the member adapter, 3 reports success and closes, 4
     * reports a failed add, 5 shows a server message, and 6 reports a network failure and closes.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    handleCategoty();
                    break;
                case 2:
                    // The adapter's callback fires on selection changes. setMemberNum then
                    // recounts the members, refreshes selectIds and recalculates the average.
                    adapter.setCallBackListener(new CallBackListener() {
                        @Override
                        public void CallBack(int code, Object object) {
                            setMemberNum();
                        }
                    });
                    rvMember.setAdapter(adapter);
                    tvPayer.setText(payer.getName() + " " + "付款");
                    setMemberNum();
                    break;
                case 3:
                    if (isEdit) {
                        Toast.makeText(GroupAddActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(GroupAddActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    }
                    // Result code 1 tells the caller that a bill was saved.
                    setResult(1);
                    finish();
                    myLoadingDialog.dismiss();
                    break;
                case 4:
                    if (msg.obj != null) {
                        Toast.makeText(GroupAddActivity.this, "添加失败\r\n" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(GroupAddActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                    }
                    myLoadingDialog.dismiss();
                    break;
                case 5:
                    Toast.makeText(GroupAddActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    myLoadingDialog.dismiss();
                    break;
                // Sent when the category request fails. The screen cannot be filled without
                // categories, so it closes.
                case 6:
                    Toast.makeText(GroupAddActivity.this, R.string.network_fail, Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };

    /**
     * Loads the account's categories into categoryDataList and sends message 1. A successful reply
     * without child data sends nothing, so the category grid stays empty. A failed request sends
     * message 6.
     */
    void getCateData() {
        initParam();
        putParam("accountId", cd.getAccount_id());
        HttpUtils.initGroup("c=V1_Together_Category&a=Get").setParams(params).setCallBack(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                ApiResultData apiResultData = Tools.apiResultConvertData(object);
                if (code == 200 && apiResultData.getErrorNo() == 0) {
                    if (apiResultData.hasDataChild()) {
                        categoryDataList = new Gson().fromJson(apiResultData.getDataChild(), new TypeToken<ArrayList<GroupCategoryData>>() {
                        }.getType());
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(6);
                }
            }
        }).asyncPost();
    }

    /**
     * Wires the amount keypad, the participant toggle, the payer, pay-mode and date dialogs. The
     * amount field starts without the cursor focus.
     */
    void setClick() {
        tvTotal.setFocused(false);
        llTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myKeyboardDialog = MyKeyboardDialog.getInstance(Tools.showMoney(bd.getValue()), new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        // A code of 0 or below carries the final value. A blank value sets the
                        // amount to 0. A number is stored as its absolute value, and text that
                        // does not parse leaves the previous amount. A positive code only shows
                        // the keypad's text as typed, without changing bd. Either way the average
                        // is recalculated.
                        if (code <= 0) {
                            String value = object.toString();
                            if (StringUtils.isBlank(value)) {
                                bd.setValue(0);
                            } else {
                                try {
                                    bd.setValue(Math.abs(Double.parseDouble(value)));
                                } catch (Exception ex) {
                                }
                            }
                            tvTotal.setText(Tools.showMoney(bd.getValue()));
                        } else {
                            String value = myKeyboardDialog.getValue();
                            tvTotal.setText(value);
                        }
                        setAverage();
                    }
                });
                // The cursor shows only while the keypad is open. show gives focus, and dismissing
                // the keypad removes it.
                myKeyboardDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tvTotal.setFocused(false);
                    }
                });
                myKeyboardDialog.show(getFragmentManager(), "");
                tvTotal.setFocused(true);
            }
        });

        llMemberDrop.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                isSpread = !isSpread;
                setMemberView();
            }
        });
        llPayer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog is given the member list and the current payer id. The chosen
                // WheelData replaces payer, and uploadData uses it for both the balance and the
                // payer list.
                PayerDialog.getInstance(userList, false, payer.getId(), new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        payer = (WheelData) object;
                        tvPayer.setText(payer.getName());
                    }
                }).show(getFragmentManager(), "");
            }
        });
        llPayMode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The dialog returns a GroupImageItemData, whose id becomes paymode and whose
                // title is shown.
                groupRadioDialog = GroupRadioDialog.getInstance(0, paymode, new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        GroupImageItemData iid = (GroupImageItemData) object;
                        tvPayMode.setText(iid.getTitle());
                        paymode = iid.getId();
                        groupRadioDialog.dismiss();
                    }
                });
                groupRadioDialog.show(getFragmentManager(), "");
            }
        });
        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts from the current dateTime and cannot go past today. A null
                // result keeps the previous time.
                MyDatePickerDialog datePickerDialog = MyDatePickerDialog.getInstance(MyDatePickerDialog.TYPE_ALL_TIME, dateTime, new CallBackListener() {
                    @Override
                    public void CallBack(int code, Object object) {
                        dateTime = (int[]) object;
                        if (dateTime != null) {
                            setShowTime();
                        }
                    }
                });
                datePickerDialog.setTodayIsMax();
                datePickerDialog.show(getSupportFragmentManager(), "");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            boolean isPass = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isPass = false;
                    break;
                }
            }
            if (isPass) {
                openPickerPic();
            }
        }
    }

    /**
     * Opens the photo picker, which allows three photos and has a camera button. The current
     * imagePaths are then handed to PickHolder.
     */
    void openPickerPic() {
        new PickPhotoView
                .Builder(GroupAddActivity.this)
                .setPickPhotoSize(3)//设置选择数量
                .setShowCamera(true)//是否显示拍照按钮
                .setSpanCount(3)//显示列数
                .setLightStatusBar(true)//设置状态栏，字体颜色状态
                .setStatusBarColor(Tools.colorIntToStr(R.color.colorPrimary))//设置状态栏颜色
                .setToolbarColor(Tools.colorIntToStr(R.color.colorPrimary))//设置标题栏背景色
                .setToolbarIconColor(Tools.colorIntToStr(R.color.myfont_black1))//设置标题栏字体颜色
                .setSelectIconColor(Tools.colorIntToStr(R.color.myfont_black1))//设置右下角选中图片的颜色
                .setClickSelectable(true)//是否单击图片既选中
                .setShowGif(false)//是否显示gif图片
                .start();
        PickHolder.getInstance();
        PickHolder.setStringPaths(imagePaths);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 (cancel) or missing data leaves the images unchanged. Request code 21793
        // carries the picker's full selection, which replaces imagePaths entirely.
        if (resultCode == 0 || data == null) {
            return;
        }
        if (requestCode == 21793) {
            imagePaths = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");
            setImages();
        }
    }

    /**
     * Rebuilds the grid list from imagePaths and adds the placeholder while there are fewer than
     * three images.
     */
    void setImages() {
        imgDatas.clear();
        for (String temp : imagePaths) {
            ImageUploadData iud = new ImageUploadData();
            iud.setImage(true);
            iud.setImgPath(temp);
            imgDatas.add(iud);
        }
        if (imgDatas.size() < 3) {
            imgDatas.add(new ImageUploadData());
        }
        adapterImg.notifyDataSetChanged();
    }

    /**
     * Defaults dateTime to the current minute when it is unset. The date is shown with two-digit,
     * zero-padded month, day, hour and minute, so month 3 appears as 03.
     */
    void setShowTime() {
        if (dateTime == null) {
            Calendar calendar = new GregorianCalendar();
            dateTime = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0};
        }
        tvTime.setText(String.format("%d-%02d-%02d %02d:%02d", dateTime[0], dateTime[1], dateTime[2], dateTime[3], dateTime[4]));
    }

    void setMemberView() {
        if (isSpread) {
            ivMemberDrop.setImageResource(R.drawable.ic_drop_up);
            llMember.setVisibility(View.VISIBLE);
        } else {
            ivMemberDrop.setImageResource(R.drawable.ic_drop_down);
            llMember.setVisibility(View.GONE);
        }
    }

    void setCateChildren() {
        tabLayout.removeAllTabs();
        // The first tab is selected, or the bill's own child category when it is in this parent.
        int cateId = bd.getCate_id();
        // Only the parent whose id equals cate_fid gets tabs. Its children are added in order, and
        // the loop stops at the first match. With no matching parent, no tabs are added and
        // cate_id is unchanged.
        for (GroupCategoryData temp : categoryDataList) {
            if (temp.getId() == bd.getCate_fid()) {
                for (GroupCategoryData cateChild : temp.getSub()) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(cateChild.getName());
                    tab.setTag(cateChild.getId());
                    // The first tab is added selected. A later tab whose id equals the bill's
                    // cate_id is also added selected and takes the selection over. The tab
                    // listener writes the selected tab's id back into bd.
                    tabLayout.addTab(tab, tabLayout.getTabCount() == 0 || cateChild.getId() == cateId);
                }
                break;
            }
        }
    }

    /**
     * Loads the account's members, stores them on cd, and builds userList with a selection flag
     * for each member. It creates the adapter in the callback and sends message 2, so the
     * RecyclerView is attached on the main looper. A reply without data changes nothing.
     */
    void getMembers() {
        initParam();
        putParam("accountId", cd.getAccount_id() + "");
        HttpUtils.initGroup("c=V1_Together_User&a=list").setParams(params).setCallBack(new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                ApiResultData resultData = Tools.apiResultConvertData(object);
                if (resultData.hasData()) {
                    List<GroupUserInfo> data = new Gson().fromJson(resultData.getData().getAsJsonObject().get("groupUserList"), new TypeToken<List<GroupUserInfo>>() {
                    }.getType());

                    cd.setUserlist(data);
                    userList = new ArrayList<>();
                    // The first load with nothing selected marks every member and records all
                    // their ids. Later loads, or an edited bill, restore only the ids already in
                    // selectIds.
                    boolean isFirst = selectIds.size() == 0;
                    for (GroupUserInfo temp : data) {
                        // Falls back to the circle creator only while no payer has been chosen
                        // and the bill is not paid from the receipts.
                        if (payer.getId() == 0 && bd.getIs_deduct() != 1) {
                            if (cd.getCreate_user_id() == temp.getUser_id()) {
                                payer.setId(temp.getUser_id());
                                payer.setName(temp.getNickname());
                            }
                        }
                        MemberData md = new MemberData();
                        md.setName(temp.getNickname());
                        if (isFirst) {
                            md.setSelected(true);
                            selectIds.add(temp.getUser_id());
                        } else {
                            if (selectIds.contains(temp.getUser_id())) {
                                md.setSelected(true);
                            }
                        }

                        md.setImgUrl(temp.getAvator());
                        md.setId(temp.getUser_id());
                        userList.add(md);
                    }
                    adapter = new ParticipantsItemAdapter(GroupAddActivity.this, userList);
                    handler.sendEmptyMessage(2);
                }
            }
        }).asyncPost();
    }

    /**
     * Shows the "everyone" label with the count when all members are selected, and otherwise only
     * the count. It then rebuilds selectIds from the current flags and recalculates the average.
     */
    void setMemberNum() {
        StringBuilder sb = new StringBuilder();
        if (adapter.getSelectNum() == userList.size()) {
            sb.append("全员参与");
            sb.append("(").append(adapter.getSelectNum()).append("人)");
        } else {
            sb.append(adapter.getSelectNum()).append("人");
        }
        selectIds.clear();
        for (MemberData temp : userList) {
            if (temp.isSelected()) {
                selectIds.add(temp.getId());
            }
        }
        tvMember.setText(sb);
        setAverage();
    }

    /**
     * Turns categoryDataList into icon items for a six-column grid. Icons missing from
     * GroupConstants.cateIconMap fall back to the "other" drawable. When the map is empty,
     * GroupCommand.init is run first.
     */
    void handleCategoty() {
        List<CategoryData> categoryData = new ArrayList<>();
        if (GroupConstants.cateIconMap.size() == 0) {
            GroupCommand command = new GroupCommand();
            command.init();
        }
        for (GroupCategoryData temp : categoryDataList) {
            CategoryData data = new CategoryData();
            data.setName(temp.getName());
            data.setCateId(temp.getId());
            if (GroupConstants.cateIconMap.containsKey(temp.getIcon())) {
                data.setImageId(GroupConstants.cateIconMap.get(temp.getIcon()));
            } else {
                data.setImageId(R.drawable.ic_group_cate_other);
            }
            categoryData.add(data);
        }

        // Picking a parent category stores its id as cate_fid and rebuilds the child tabs, and the
        // tabs then set cate_id.
        cateAdapter = new GroupCateAdapter(this, categoryData, new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                bd.setCate_fid(cateAdapter.getSelectedId());
                setCateChildren();
            }
        });
        cateAdapter.setImgPadding(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        rvCate.setLayoutManager(gridLayoutManager);
        rvCate.setAdapter(cateAdapter);

        // A non-zero cate_fid, as on a bill being edited, is kept. Only a zero cate_fid defaults
        // to the first category; get(0) throws on an empty list.
        if (bd.getCate_fid() == 0) {
            bd.setCate_fid(categoryDataList.get(0).getId());
        }
        cateAdapter.setSelectedId(bd.getCate_fid());
        setCateChildren();
    }

    @Override
    public void finish() {
        super.finish();
        tvTotal.destroy();
    }

    /**
     * Loader that uploads each local image unchanged with syncPut. Blank entries and http URLs
     * pass through. A negative status code sends message 4 and returns null.
     */
    class Myloader extends AsyncTaskLoader<List<String>> {
        public Myloader(Context context) {
            super(context);
        }

        @Override
        public List<String> loadInBackground() {
            List<String> imagePathUpload = new ArrayList<>();
            for (String temp : imagePaths) {
                myLoadingDialog.show();
                if (StringUtils.isBlank(temp) || temp.toLowerCase().startsWith("http")) {
                    imagePathUpload.add(temp);
                } else {
                    String uploadToken = Tools.getQiniuKey();
                    ResponseInfo info = uploadManager.syncPut(temp, null, uploadToken, null);
                    if (info.statusCode >= 0) {
                        try {
                            imagePathUpload.add(Tools.fitImagePath(info.response.getString("key")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        handler.sendEmptyMessage(4);
                        imagePathUpload = null;
                        break;
                    }
                }
            }
            return imagePathUpload;
        }
    }

    /**
     * Runs off the main thread. It compresses each local image with Luban, uploads the compressed
     * file and collects the returned keys, keeping blank entries and http URLs as they are. Any
     * failed compression or upload sends message 4 and returns null.
     */
    class UploadTask extends AsyncTask<Object, Object, List<String>> {

        @Override
        protected List<String> doInBackground(Object... objects) {
            List<String> imagePathUpload = new ArrayList<>();
            // Clears the Luban compression cache before this batch is compressed.
            Tools.clearLuBanCache(GroupAddActivity.this);
            for (String temp : imagePaths) {
                if (StringUtils.isBlank(temp) || temp.toLowerCase().startsWith("http")) {
                    imagePathUpload.add(temp);
                } else {
                    File imageFile = null;
                    try {
                        // Luban.get(temp) returns the compressed file for this path. If it throws
                        // or returns null, the whole save is aborted.
                        imageFile = Luban.with(GroupAddActivity.this).load(temp).get(temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (imageFile == null) {
                        handler.sendEmptyMessage(4);
                        imagePathUpload = null;
                        break;
                    } else {
                        String uploadToken = Tools.getQiniuKey();
                        ResponseInfo info = uploadManager.syncPut(imageFile.getAbsoluteFile(), null, uploadToken, null);
                        // Only a successful upload continues. Any other response, or a reply
                        // without a key, reports failure through message 4 and aborts the save.
                        if (info.isOK()) {
                            try {
                                imagePathUpload.add(Tools.fitImagePath(info.response.getString("key")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(4);
                                imagePathUpload = null;
                                break;
                            }
                        } else {
                            handler.sendEmptyMessage(4);
                            imagePathUpload = null;
                            break;
                        }
                    }
                }
            }
            return imagePathUpload;
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            super.onPostExecute(strings);
            if (strings != null)
                uploadData(strings);
        }
    }
}
