/*
 * Shows the signed-in user's profile as a list of rows (avatar, nickname, gender, birthday or
 * constellation, phone, WeChat, logout) read from Constants.configUserData, and lets the user edit
 * them. A row click is routed by a string key through UserInfoMyOnClickListener. An edit is first
 * held in uiTemp and sent by updateInfo; the reply reaches handler with a what code of 2 to 5,
 * which picks the uiTemp field to copy into the shared user info when the server reports success.
 * A new avatar goes through a permission check, the photo picker, a square uCrop crop, Luban
 * compression and a Qiniu upload before updateInfo. Fresh profile data from getUserInfofData is
 * stored by setUserInfo, which posts to mainHandler to redraw the rows.
 */
package com.elvotix.onestrokecharge.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.adapters.RecyclerUserInfoAdapter;
import com.elvotix.onestrokecharge.customerview.dialog.LoadingDialog;
import com.elvotix.onestrokecharge.customerview.dialog.MyAlertDialog;
import com.elvotix.onestrokecharge.customerview.dialog.MyDatePickerDialog;
import com.elvotix.onestrokecharge.customerview.pickphotoview.PickPhotoView;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.InfoData;
import com.elvotix.onestrokecharge.entitys.ResUnWeChatData;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.ConfigUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.ForcedUpdateNetWork;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.LoginUtils;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import top.zibin.luban.Luban;

public class UserInfoActivity extends BaseActivity {
    RecyclerUserInfoAdapter adapter;
    RecyclerView recyclerView;
    //填充数据的集合
    InfoData idAvator = new InfoData();
    InfoData idNickname = new InfoData();
    InfoData idGender = new InfoData();
    InfoData idLogout = new InfoData();
    InfoData idBirthday = new InfoData();
    InfoData idPhone = new InfoData();
    InfoData idWeixin = new InfoData();

    /**
     * Row order of the list. loadData clears and refills it, so each fixed row object appears once
     * even though loadData runs from both onCreate and every onResume.
     */
    List<InfoData> datas = new ArrayList<>();
    Context context;
    LoadingDialog dialog;
    /**
     * Holds the value of a pending edit until the server answers. handler copies the matching
     * field into the shared user info only when error_no is 0, so a rejected update leaves the
     * shown profile as it was.
     */
    UserInfo uiTemp = new UserInfo();
    DBUtils dbUtils = new DBUtils();

    /**
     * Built in onCreate. Only what == 1 is acted on; setUserInfo posts that code so the rows are
     * redrawn on the thread that created the handler.
     */
    private Handler mainHandler;
    /**
     * Stays -1 when the launching intent has no "from" extra; 0 means the screen was opened from
     * the settings page, which selects a longer log controller path.
     */
    private int from = -1;

    LoginUtils loginUtils = new LoginUtils();
    ConfigUtils configUtils = ConfigUtils.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setTitleBar("个人信息");
        context = this;
        dialog = new LoadingDialog(this);
        recyclerView = (RecyclerView) findViewById(R.id.userinfo_recycler);
        // Draws the rows from whatever user info is cached right now; onResume runs loadData again
        // and also starts a server fetch whose result arrives later through setUserInfo.
        loadData();
        // No Looper is passed, so the handler binds to the looper of the thread running onCreate,
        // which is the main thread.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1)
                    refreshData();
            }
        };
        if (getIntent().hasExtra("from"))
            from = getIntent().getIntExtra("from", -1);
        // Case 0 records the settings page as the parent of this page; any other value, including
        // the default -1, logs this page alone.
        switch (from) {
            case 0:
                logUtils.setController("PersonalFilePage", "SettingsPage", "SettingsPersonalFile");
                break;
            default:
                logUtils.setController("PersonalFilePage");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch is asynchronous; loadData then redraws at once from the cached config, and the
        // fetched data replaces it when setUserInfo posts to mainHandler.
        getUserInfofData();
        loadData();
    }

    /**
     * Rebuilds the row list and a new adapter each time it is called. Only the avatar (type 1) and
     * logout (type 3) rows get a type here; the WeChat row gets its click listener in refreshData
     * instead.
     */
    void loadData() {
        datas.clear();
        idAvator.setTitle("头像");
        idAvator.setType(1);
        idNickname.setTitle("昵称");
        idGender.setTitle("性别");
        idBirthday.setTitle("生日");
        idPhone.setTitle("手机号");
        idWeixin.setTitle("微信");
        idLogout.setTitle("退出");
        idLogout.setType(3);
        datas.add(idAvator);
        datas.add(idNickname);
        datas.add(idGender);
        datas.add(idBirthday);
        datas.add(idPhone);
        datas.add(idWeixin);
        datas.add(idLogout);

        idAvator.setOnClickListener(new UserInfoMyOnClickListener("idAvator"));
        idPhone.setOnClickListener(new UserInfoMyOnClickListener("idPhone"));
        idNickname.setOnClickListener(new UserInfoMyOnClickListener("idNickname"));
        idGender.setOnClickListener(new UserInfoMyOnClickListener("idGender"));
        idBirthday.setOnClickListener(new UserInfoMyOnClickListener("idBirthday"));
        idLogout.setOnClickListener(new UserInfoMyOnClickListener("idLogout"));

        // A missing profile or an unbound mobile starts getUserInfo, whose callback sends what 10
        // to handler, which in turn runs getUserInfofData.
        if (Constants.configUserData.getUserInfo() == null || !Constants.configUserData.getUserInfo().isBindMobile()) {
            getUserInfo();
        }

        // Seeds uiTemp from the current profile so that fields the user has not edited start at
        // their present values.
        if (Constants.configUserData.getUserInfo() != null) {
            uiTemp.setPhoto(Constants.configUserData.getUserInfo().getPhoto());
            uiTemp.setGender(Constants.configUserData.getUserInfo().getGender());
            uiTemp.setNickname(Constants.configUserData.getUserInfo().getNickname());
            uiTemp.setBirthday(Constants.configUserData.getUserInfo().getBirthday());
        }
        //创建适配器
        adapter = new RecyclerUserInfoAdapter(this, datas);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // refreshData reads the user info without a null check, so it only runs once a profile is
        // cached.
        if (Constants.configUserData.getUserInfo() != null)
            refreshData();
    }

    /**
     * Parses a "yyyy-MM-dd" prefix by fixed offsets: "1990-07-15" gives {1990, 7, 15}. A null or
     * shorter string, or a non-numeric part, leaves the defaults {1985, 1, 1}; if parsing fails
     * partway, the parts read before the failure are kept, so "1990-xx-15" gives {1990, 1, 1}.
     */
    int[] strToInts(String birthday) {
        int[] sRet = {1985, 1, 1};
        try {
            if (birthday.length() >= 10) {
                sRet[0] = Integer.parseInt(birthday.substring(0, 4));
                sRet[1] = Integer.parseInt(birthday.substring(5, 7));
                sRet[2] = Integer.parseInt(birthday.substring(8, 10));
            }
        } catch (Exception x) {

        }
        return sRet;
    }

    /**
     * Each row gets its own listener whose key selects the branch in onClick; a key matching no
     * branch makes the click do nothing.
     */
    class UserInfoMyOnClickListener implements View.OnClickListener {
        private String whoOnclick = "";

        UserInfoMyOnClickListener(String whoOnclick) {
            this.whoOnclick = whoOnclick;
        }

        @Override
        public void onClick(View arg0) {
            // The WeChat row only starts binding when no account is bound; a click on a bound row
            // does nothing.
            if (whoOnclick.equals("idWeixin")) { //微信
                if (!Constants.configUserData.getUserInfo().isBindWechat())
                    bindWeChatTo();
            } else if (whoOnclick.equals("idAvator")) { //头像
                logUtils.addAction("PersonalFileProfilePicture");
                // Both storage permissions must already be granted to open the picker; otherwise
                // they are requested with code 101, and onRequestPermissionsResult opens the
                // picker once both are granted.
                if (ActivityCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    pickPicture();
                } else {
                    ActivityCompat.requestPermissions(UserInfoActivity.this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, 101);
                }
            } else if (whoOnclick.equals("idPhone")) { //手机号
                logUtils.addAction("PersonalFileMobile");
                Intent intent = new Intent();
                intent.putExtra("from", 0);
                intent.setClass(UserInfoActivity.this, EditPhoneOneActivity.class);
                startActivity(intent);
            } else if (whoOnclick.equals("idNickname")) { //昵称
                logUtils.addAction("PersonalFileNickname");
                MyAlertDialog.getInstance(3, "修改昵称", Constants.configUserData.getUserInfo().getNickname(), new MyAlertDialog.AlertClickListener() {
                    @Override
                    public void OnClick(Dialog alertDialog, boolean isChecked, String res) {
                        logUtils.addAction("PersonalFileNicknameSave");
                        // A blank or whitespace-only name is rejected with a toast, and the edit
                        // dialog stays open.
                        if (StringUtils.isBlank(res)) {
                            Toast.makeText(context, "名称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // uiTemp keeps the plain text for the later copy into the profile,
                            // while the request carries the UTF-8 URL-encoded form.
                            uiTemp.setNickname(res);
                            try {
                                res = URLEncoder.encode(res, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            dialog.show();
                            alertDialog.dismiss();
                            // Code 3 tells handler to copy the nickname from uiTemp once the
                            // server accepts it.
                            updateInfo("nickname", res, 3);
                        }
                    }
                }, null).show(getFragmentManager(), "EditNickName");

            } else if (whoOnclick.equals("idGender")) {  //性别
                logUtils.addAction("PersonalFileSex");
                MyAlertDialog.getInstance(9, "选择性别", "" + Constants.configUserData.getUserInfo().getGender(), new MyAlertDialog.AlertClickListener() {

                    @Override
                    public void OnClick(Dialog dialog, boolean isChecked, String res) {
                        logUtils.addAction("PersonalFileSexConfirm");
                        UserInfoActivity.this.dialog.show();
                        // res is the chosen option as a number; setGender shows 1 as 男, 2 as 女 and
                        // any other value as 未填写. Code 4 on the reply copies the gender.
                        uiTemp.setGender(Integer.parseInt(res));
                        updateInfo("gender", res, 4);

                    }
                }, null).show(getFragmentManager(), "EditGender");
            } else if (whoOnclick.equals("idBirthday")) { //生日
                logUtils.addAction("PersonalFileConstellation");
                String birthday = Constants.configUserData.getUserInfo().getBirthday();
                // The picker opens on the stored date, or on 1985-01-01 when the stored birthday
                // cannot be parsed.
                int[] sRet = strToInts(birthday);
                MyDatePickerDialog.getInstance(4, sRet, new CallBackListener() {
                    @Override
                    public void CallBack(int tag, Object obj) {
                        logUtils.addAction("PersonalFileConstellationConfirm");
                        dialog.show();
                        int[] sRet = (int[]) obj;
                        // Zero-pads to the same layout strToInts reads, e.g. {2001, 3, 9} becomes
                        // "2001-03-09". Code 5 on the reply copies the birthday.
                        String birtyDay = String.format("%04d-%02d-%02d", sRet[0], sRet[1], sRet[2]);
                        uiTemp.setBirthday(birtyDay);
                        updateInfo("birthday", birtyDay, 5);
                    }
                }).show(getSupportFragmentManager(), "EditBirthday");
            } else if (whoOnclick.equals("idLogout")) {//退出
                logUtils.addAction("PersonalFileLogout");
                MyAlertDialog myAlertDialog = MyAlertDialog.getInstance(4, "提示", "", new MyAlertDialog.AlertClickListener() {
                    @Override
                    public void OnClick(Dialog dialog, boolean checked, String res) {
                        // The checkbox state is kept in the isChecked field because logout reads
                        // it later, inside its backup callback, and passes it to
                        // loginUtils.logout.
                        isChecked = checked;
                        logUtils.addAction("PersonalFileLogoutConfirm");
                        logout();
                    }
                }, null);
                myAlertDialog.show(getFragmentManager(), "");
                myAlertDialog.setLogintoutCheckBoxListener(new MyAlertDialog.LogintoutCheckBoxListener() {
                    @Override
                    public void loginOutCheckBox() {
                        logUtils.addAction("PersonalFileLogoutTickClearHistory");
                    }
                });
            }
        }
    }


    /**
     * Opens the picker for a single image, with a camera tile, three columns and GIFs hidden; the
     * chosen path comes back in onActivityResult.
     */
    void pickPicture() {
        new PickPhotoView.Builder(this)
                .setPickPhotoSize(1)
                .setShowCamera(true)
                .setSpanCount(3)
                .setLightStatusBar(true)
                .setStatusBarColor(Tools.colorIntToStr(R.color.colorPrimary))
                .setToolbarColor(Tools.colorIntToStr(R.color.colorPrimary))
                .setToolbarIconColor(Tools.colorIntToStr(R.color.myfont_black1))
                .setSelectIconColor(Tools.colorIntToStr(R.color.colorPrimary))
                .setClickSelectable(true)
                .setShowGif(false)
                .start();
    }

    /**
     * 返回权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the code used by the avatar click. If any permission is denied the method returns
        // silently and no picker opens.
        if (requestCode == 101) {//相册
            for (int grantResult : grantResults) {
                //有权限没有通过
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            pickPicture();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or a missing intent is ignored for both the picker and the crop
        // results.
        if (resultCode == RESULT_CANCELED || data == null) return;
        // The picker's result carries the selected paths under "intent_img_list_select"; only the
        // first is used, matching the single-photo limit set in pickPicture.
        if (requestCode == 21793) {
            // 图片返回结果
            String imagePath = (String) ((ArrayList) data.getSerializableExtra("intent_img_list_select")).get(0);
            // 进行裁剪
            String fileName = Tools.getPhotoPath("temp");
            UCrop.Options options = new UCrop.Options();
            options.setHideBottomControls(true);
            options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
            options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.myfont_black1));
            options.setStatusBarColor(ContextCompat.getColor(this, R.color.myfont_black1));

            // The crop is forced to a 1:1 square, and the output overwrites the file at
            // Tools.getPhotoPath("temp"); the crop result comes back through this method under
            // UCrop.REQUEST_CROP.
            UCrop.of(Uri.fromFile(new File(imagePath)), Uri.fromFile(new File(fileName)))
                    .withAspectRatio(1, 1)
                    .withOptions(options)
                    .start(this);
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            try {
                final Uri resultUri = UCrop.getOutput(data);
                String imagePath = resultUri.getPath();
                // Luban compresses the cropped image, and the compressed file's path replaces
                // imagePath for the upload.
                imagePath = Luban.with(this).load(imagePath).get(imagePath).getPath();//压缩路径
                dialog.show();
                String uploadToken = Tools.getQiniuKey();
                // The upload manager is built for a fixed Qiniu zone, and the token comes from
                // Tools.getQiniuKey. A null key is passed to put, and the name actually stored is
                // read back from res.
                Configuration config = new Configuration.Builder()
                        .zone(FixedZone.zone1)   //设置区域
                        .build();
                UploadManager uploadManager = new UploadManager(config);

                uploadManager.put(imagePath, null, uploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        try {
                            // A negative status code sends what -1 to handler. That code leads to
                            // no copy from uiTemp, but handler still dismisses the dialog, saves
                            // the config and redraws.
                            if (info.statusCode < 0) {
                                Message msg = new Message();
                                msg.what = -1;
                                handler.sendMessage(msg);
                            } else {
                                String imagekey = res.getString("key");
                                String to = Tools.getPhotoPath(imagekey);
                                // Copies the cropped file, not the compressed one, to the local
                                // photo path named by the uploaded key, so the avatar can be read
                                // locally under that key.
                                copyFile(resultUri.getPath(), to);
                                uiTemp.setAvator(imagekey);
                                uiTemp.setPhoto(imagekey);
                                // Code 2 makes handler store the new photo and then fetch the
                                // whole profile again.
                                updateInfo("avator", imagekey, 2);
                            }
                            dialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            dialog.dismiss();
                        }

                    }
                }, null);


            } catch (Exception ex) {
                ex.printStackTrace();
                dialog.dismiss();
                Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Copies in 2 KB chunks and overwrites any existing target file. A missing source does
     * nothing; read or write errors are printed and swallowed, and both streams are closed in
     * finally.
     */
    public void copyFile(String oldPath, String newPath) {
        int byteread = 0; // 读取的字节数
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int bytesum = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                inStream = new FileInputStream(oldPath); //读入原文件
                fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[2048];
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    fs.write(buffer, 0, byteread);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (inStream != null)
                    inStream.close();
                if (fs != null)
                    fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logout runs in a set order. postAll syncs first: tag -1 logs out without clearing and closes
     * the screen, tag 1 continues to backUpAll, and any other tag shows obj as a message and keeps
     * the user signed in. Local state is cleared only after the backup callback runs.
     */
    void logout() {
        try {
            dialog.show();
            SyncUtils.getInstance().postAll(new CallBackListener() {
                @Override
                public void CallBack(int tag, Object obj) {
                    if (tag == -1) {
                        loginUtils.logout(false);
                        Toast.makeText(UserInfoActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (tag == 1) {

                        SyncUtils.getInstance().backUpAll(new CallBackListener() {
                            @Override
                            public void CallBack(int tag, Object obj) {
                                // This callback ignores its tag, so the local logout and cleanup
                                // run on any backup outcome.
                                loginUtils.logout(isChecked);
                                Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
                                if (isChecked) {
                                    setResult(2);
                                }
                                // When no book exists after logout, a default book and default
                                // asset accounts are created so the app still has a ledger to
                                // open.
                                if (dbUtils.isExistBook() == 0) {
                                    dbUtils.createDefaultBook();
                                    dbUtils.addDefalutAccountAssets();
                                }
                                // Wipes the three named preference files; then the forced update
                                // check runs and WebView cookies are removed so web pages no
                                // longer carry the old session.
                                clear(UserInfoActivity.this);
                                new ForcedUpdateNetWork(UserInfoActivity.this).forcedUpdate();
                                CookieSyncManager.createInstance(UserInfoActivity.this);
                                CookieManager.getInstance().removeAllCookie();
                                dialog.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            }
                        });


                    } else {
                        Toast.makeText(context, obj.toString(), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            Tools.sendLog(this, "logout()", "error", ex.toString());
        }

    }

    /**
     * Sends a single field together with the session key. waht comes back as msg.what on handler
     * and chooses which uiTemp field is copied: 2 avatar, 3 nickname, 4 gender, 5 birthday.
     */
    void updateInfo(String name, String value, final int waht) {
        Map<String, String> param = new TreeMap<String, String>();
        param.put("loginSessionKey", Constants.loginSessionKey);
        param.put(name, value);
        HttpUtils.asyncPost30SBK("V1_Account_UserInfo/InfoUpdate", param, handler, waht);
    }

    /**
     * Calls Tools.getUserInfo on a background thread and posts its result code as what 1. handler
     * logs the user out only when that code is -1.
     */
    void getUserInfoThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int nRet = Tools.getUserInfo();
                Message msg = new Message();
                msg.what = 1;
                msg.obj = nRet;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Ignores the callback's tag and data; every result sends what 10, so handler always follows
     * up with getUserInfofData.
     */
    void getUserInfo() {
        new LoginUtils().getUserInfo(new CallBackListener() {
            @Override
            public void CallBack(int tag, Object obj) {
                sendMsg(handler, 10, "");
            }
        });
    }

    /**
     * Asks the server for the full user data and stores it through setUserInfo.
     */
    void getUserInfofData() {

        Map<String, String> params = new Hashtable<>();
        int check = (int) SharedPreferencesUtils.getParam(App.getContext(), "login_check", 0);
        // The first call after login_check is unset sends check=1 and sets the flag; every later
        // call sends check=0.
        if (check == 1) {
            params.put("check", "0");
        } else {
            params.put("check", "1");
            SharedPreferencesUtils.setParam(App.getContext(), "login_check", 1);
        }

        params.put("channel", Constants.CHANNEL_NAME);
        params.put("client", "Android");
        params.put("getTodayCoin", "1");
        params.put("gift", "1");
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("wallet", "1");

        HttpUtils.initNew(null, "c=Default&a=GetUserData").setParams(params).asyncPost(new HttpCallBackListener() {
            @Override
            public void CallBack(int code, ApiResultData apiResultData) {
                // A non-zero errorNo is ignored with no message, so the screen keeps showing the
                // cached profile.
                if (apiResultData.getErrorNo() == 0) {
                    Gson gson = new Gson();

                    // userInfo and each nested section (wallet, coins, display control, loan, lead
                    // bar, VIP) are parsed as separate JSON members and attached to one UserInfo.
                    UserInfo userInfo = gson.fromJson(apiResultData.getData().getAsJsonObject().get("userInfo"), new TypeToken<UserInfo>() {
                    }.getType());
                    userInfo.setBindMobile(apiResultData.getData().getAsJsonObject().get("isBindMobile").getAsBoolean());
                    userInfo.setBindWechat(apiResultData.getData().getAsJsonObject().get("isBindWechat").getAsBoolean());
                    userInfo.setBindWechat(apiResultData.getData().getAsJsonObject().get("isBindWechat").getAsBoolean());
                    UserInfo.Wallet wallet = gson.fromJson(apiResultData.getData().getAsJsonObject().get("wallet"), new TypeToken<UserInfo.Wallet>() {
                    }.getType());
                    userInfo.setWallet(wallet);

                    UserInfo.CoinInfo coinInfo = gson.fromJson(apiResultData.getData().getAsJsonObject().get("coinInfo"), new TypeToken<UserInfo.CoinInfo>() {
                    }.getType());
                    userInfo.setCoinInfo(coinInfo);
                    UserInfo.ShowCtl showCtl = gson.fromJson(apiResultData.getData().getAsJsonObject().get("showCtl"), new TypeToken<UserInfo.ShowCtl>() {
                    }.getType());
                    userInfo.setShowCtl(showCtl);
                    UserInfo.Loan loan = gson.fromJson(apiResultData.getData().getAsJsonObject().get("loan"), new TypeToken<UserInfo.Loan>() {
                    }.getType());
                    userInfo.setLoan(loan);
                    UserInfo.Leadbar leadbar = gson.fromJson(apiResultData.getData().getAsJsonObject().get("leadbar"), new TypeToken<UserInfo.Leadbar>() {
                    }.getType());
                    userInfo.setLeadbar(leadbar);

                    UserInfo.VipInfo vipInfo = gson.fromJson(apiResultData.getData().getAsJsonObject().get("vipInfo"), new TypeToken<UserInfo.VipInfo>() {
                    }.getType());
                    userInfo.setVipInfo(vipInfo);

                    // openInfo is attached only when it is present and WeChat is bound; videoInfo
                    // is attached whenever it is present.
                    if (apiResultData.getData().getAsJsonObject().get("openInfo") != null && userInfo.isBindWechat()) {
                        UserInfo.OpenInfo openInfo = gson.fromJson(apiResultData.getData().getAsJsonObject().get("openInfo"), new TypeToken<UserInfo.OpenInfo>() {
                        }.getType());
                        userInfo.setOpenInfo(openInfo);
                    }

                    if (apiResultData.getData().getAsJsonObject().get("videoInfo") != null) {
                        UserInfo.VideoInfo videoInfo = gson.fromJson(apiResultData.getData().getAsJsonObject().get("videoInfo"), new TypeToken<UserInfo.VideoInfo>() {
                        }.getType());
                        userInfo.setVideoInfo(videoInfo);
                    }
                    setUserInfo(context, userInfo);
                }

            }
        });
    }

    /**
     * Copies the cached profile into the row objects and notifies the adapter. The user info must
     * not be null.
     */
    void refreshData() {
        //头像
        idAvator.setText(Constants.configUserData.getUserInfo().getAvator());
        idAvator.setType(1);
        //昵称
        idNickname.setText(Constants.configUserData.getUserInfo().getNickname());
        // An empty nickname falls back to the masked phone number from Tools.getSecurePhoneNum.
        if (idNickname.getText() == null || idNickname.getText().length() == 0) {
            idNickname.setText(Tools.getSecurePhoneNum());
        }
        //手机号
        idPhone.setText(Constants.configUserData.getUserInfo().getMobile());
        //性别
        setGender(Constants.configUserData.getUserInfo().getGender());
        //生日
        String birthday = Constants.configUserData.getUserInfo().getBirthday();
        // Keeps only the date part, e.g. "1990-07-15 00:00:00" becomes "1990-07-15".
        if (birthday != null && birthday.length() >= 10)
            idBirthday.setText(birthday.substring(0, 10));
        // "0000-00-00" marks an unset birthday and shows a prompt under the 生日 title. Any other
        // value is turned into a constellation under the 星座 title: "1990-07-15" passes month 7 and
        // day 15 to Tools.getConstellation.
        if (idBirthday.getText() != null && idBirthday.getText().equals("0000-00-00")) {
            idBirthday.setText("未填写,填写后会匹配星座 >");
            idBirthday.setTitle("生日");
        } else {
            int[] sRet = strToInts(idBirthday.getText());
            idBirthday.setText(Tools.getConstellation(sRet[1], sRet[2]));
            idBirthday.setTitle("星座");
        }

        //微信
        idWeixin.setOnClickListener(new UserInfoMyOnClickListener("idWeixin"));
        if (Constants.configUserData.getUserInfo().isBindWechat())
            idWeixin.setText("已绑定");
        else
            idWeixin.setText("未绑定");

        adapter.notifyDataSetChanged();
    }

    /**
     * Maps 1 to 男 and 2 to 女; 0 or any other code shows 未填写.
     */
    void setGender(int nSex) {
        String sGender = "未填写";
        if (nSex == 1) {
            sGender = "男";
        } else if (nSex == 2) {
            sGender = "女";
        }
        idGender.setText(sGender);
    }

    //设置用户信息
    public void setUserInfo(Context context, UserInfo ui) {
        // Stores the fetched profile and login markers in the shared config. firstAdd is set only
        // while it is still 0, so the first-entry time survives later fetches.
        Constants.configUserData.setLastPhoneNumber(ui.getMobile());
        Constants.configUserData.setLoginDownloadStatus(false);
        Constants.configUserData.setUserId(ui.getUser_id());
        Constants.configUserData.setLastLoginUserId(ui.getUser_id());
        //账本第一次录入时间
        if (Constants.configUserData.getFirstAdd() == 0)
            Constants.configUserData.setFirstAdd(System.currentTimeMillis());
        Constants.configUserData.setLoginAlert(true);
        Constants.configUserData.setLoginSessionKey(Constants.loginSessionKey);
        Constants.configUserData.setUserInfo(ui);
        //保存
        configUtils.saveUserConfig();
        //刷新主窗口用户信息
        Message msgMaim = mainHandler.obtainMessage();
        msgMaim.what = 1;
        mainHandler.sendMessage(msgMaim);
    }

    private void bindWeChatTo() {
        // Binding starts only when WeChat is installed; otherwise a toast is shown.
        if (Tools.isWeixinAvilible(this)) {
            LoginUtils loginUtils = new LoginUtils();
            loginUtils.bindWechat(this, new CallBackListener() {
                @Override
                public void CallBack(int tag, Object obj) {
                    // Tag 0 is treated as a successful bind: the profile is fetched again and the
                    // rows are rebuilt.
                    if (tag == 0) {
                        //刷新用户信息
                        getUserInfo();
                        //重载数据
                        loadData();
                    }
                }
            });
        } else {
            Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bound to the main looper, so messages posted from worker threads (getUserInfoThread, upload
     * callbacks) are handled on the UI thread. Every message ends by dismissing the loading
     * dialog, saving the config and, once user info is present, refreshing the rows, whether or
     * not the update succeeded.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Sent by getUserInfo's callback; starts the full user data fetch.
                if (msg.what == 10) { //获取用户信息返回
                    getUserInfofData();
                } else if (msg.what != 1) {
                    // Replies to updateInfo carry a WebResult whose JSON error_no decides whether
                    // the pending uiTemp value is kept.
                    WebResult result = null;
                    if (msg.obj != null) {
                        result = (WebResult) msg.obj;
                    }

                    JsonParser jsonParser = new JsonParser();  //创建JsonParser
                    JsonObject jsonObject = jsonParser.parse(result.getResult()).getAsJsonObject();
                    int error_no = jsonObject.get("error_no").getAsInt();
                    if (error_no == 0) {
                        if (msg.what == 2) {
                            Constants.configUserData.getUserInfo().setPhoto(uiTemp.getPhoto());
                            // After an avatar change the whole profile is fetched again as well.
                            getUserInfo();
                        } else if (msg.what == 3)
                            Constants.configUserData.getUserInfo().setNickname(uiTemp.getNickname());
                        else if (msg.what == 4)
                            Constants.configUserData.getUserInfo().setGender(uiTemp.getGender());
                        else if (msg.what == 5)
                            Constants.configUserData.getUserInfo().setBirthday(uiTemp.getBirthday());

                    }
                } else if (msg.obj.equals(-1)) {
                    Toast.makeText(context, "您的账号登录状态异常，请重新登录！", Toast.LENGTH_SHORT).show();
                    loginUtils.logout(false);
                    finish();
                }
            } catch (Exception ex) {
            }
            // These steps run after every message, including those whose handling threw and was
            // swallowed above.
            dialog.dismiss();
            //保存
            ConfigUtils.getInstance().saveUserConfig();
            if (Constants.configUserData.getUserInfo() != null)
                refreshData();
        }
    };
    /**
     * 解绑微信结果
     */
    Handler myHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 11 is handled. The data child is parsed as ResUnWeChatData and the
            // server's message is shown centred; status 1 triggers a profile refetch, and a failed
            // parse shows 解绑失败.
            if (msg.what == 11) {
                ApiResultData resultData = (ApiResultData) msg.obj;
                Gson gson = new Gson();
                ResUnWeChatData resUserLoginData = gson.fromJson(resultData.getDataChild(), new TypeToken<ResUnWeChatData>() {
                }.getType());
                if (resUserLoginData != null) {
                    String toast = resUserLoginData.getMsg();
                    CommandUtils.CenterToast(UserInfoActivity.this, toast);
                    if (resUserLoginData.getStatus() == 1) {
                        getUserInfofData();
                    }
                } else {
                    String toast = "解绑失败";
                    CommandUtils.CenterToast(UserInfoActivity.this, toast);
                }
            }
        }
    };

    /**
     * Set by the logout dialog's checkbox and read in logout's backup callback; false until the
     * dialog confirms.
     */
    boolean isChecked;

    /**
     * Empties every key of the user_info, UMC_DEMO and share_date preference files. commit writes
     * synchronously, so the files are cleared before logout continues.
     */
    public void clear(Context context) {
        SharedPreferences preferences_user_info = context.getSharedPreferences("user_info", MODE_PRIVATE);
        SharedPreferences.Editor editor_user_info = preferences_user_info.edit();
        editor_user_info.clear();
        editor_user_info.commit();

        SharedPreferences preferences_UMC_DEMO = context.getSharedPreferences("UMC_DEMO", MODE_PRIVATE);
        SharedPreferences.Editor editor_UMC_DEMO = preferences_UMC_DEMO.edit();
        editor_UMC_DEMO.clear();
        editor_UMC_DEMO.commit();

        SharedPreferences preferences_share_date = context.getSharedPreferences("share_date", MODE_PRIVATE);
        SharedPreferences.Editor editor_share_date = preferences_share_date.edit();
        editor_share_date.clear();
        editor_share_date.commit();
    }

}
