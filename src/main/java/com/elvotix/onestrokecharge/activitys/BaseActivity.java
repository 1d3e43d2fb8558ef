/*
 * Base activity that the app's screens extend. It provides shared setup, request-parameter
 * building, title-bar wiring, toasts and lifecycle tracking. On creation it prepares the status
 * bar and a loading dialog, tells the push agent the app started, creates the activity's LogUtils,
 * posts a local notification a second later and checks a stored update record for an update
 * dialog. The static counter kept by onStart and onStop is shared by every subclass, so it counts
 * started activities app-wide. Subclasses fill params with initParam and putParam before an HTTP
 * call, and finish uploads the collected log.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.dialog.ForcedApdaterDialog;
import com.elvotix.onestrokecharge.customerview.dialog.LoadingDialog;
import com.elvotix.onestrokecharge.entitys.ForcedUpdaterEntity;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.notification.LocalNotification;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.LogUtils;
import com.elvotix.onestrokecharge.utils.MyLog;
import com.elvotix.onestrokecharge.utils.SharePrefUtil;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class BaseActivity extends AppCompatActivity {
    protected ImageView ivTitleBarRightBtn;

    protected void setTitleBar() {
        setTitleBar("", null);
    }

    protected void setTitleBar(String title) {
        setTitleBar(title, null);
    }

    protected void setTitleBar(int id) {
        setTitleBar(getString(id), null);
    }

    /**
     * 请求参数
     */
    protected Map<String, String> params = new TreeMap<String, String>();

    /**
     * Clears the shared params map and seeds it with the current login session key. Call it before
     * each request, because params otherwise keeps the previous request's entries. The map is a
     * TreeMap, so entries stay sorted by key, and a later putParam with the same key replaces the
     * seeded value.
     */
    protected void initParam() {
        params.clear();
        params.put("loginSessionKey", Constants.loginSessionKey);
    }

    protected void clearParam() {
        params.clear();
    }

    /**
     * Keys are trimmed, so " tel" and "tel" land on the same entry.
     */
    protected void putParam(String key, String value) {
        params.put(key.trim(), value);
    }

    /**
     * Goes through String.valueOf, so 5 is stored as "5" and a null value as the text "null".
     */
    protected void putParam(String key, Object value) {
        putParam(key, String.valueOf(value));
    }

    private ForcedApdaterDialog forcedApdaterDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTran();
        myLoadingDialog = new LoadingDialog(this);

        PushAgent.getInstance(App.getContext()).onAppStart();
        logUtils = new LogUtils();

        // This Handler binds to the main looper because onCreate runs there, and the notification
        // is built one second after creation with this activity as context.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalNotification localNotification = new LocalNotification(BaseActivity.this);
                localNotification.showLocalNotification();
            }
        }, 1000);
        // Runs on every creation of any subclass, so the update dialog can reappear on each new
        // screen while its conditions hold.
        forcedUpdate();
    }

    protected LoadingDialog myLoadingDialog;
    private static final String TAG = "BaseActivity";

    LogUtils logUtils;

    /**
     * Counts activities between onStart and onStop across the whole app.
     */
    public static int activityActive = 0;//此前台进程Activity数量
    public static boolean isBackground = false;//是否在后台

    @Override
    protected void onStart() {
        // Android starts the next activity before stopping the previous one. Moving between
        // screens therefore keeps the count above zero, and only leaving the app brings it to zero
        // in onStop.
        activityActive++;
        isBackground = false;
        MyLog.i(TAG, "onStart====程序从后台唤醒");

        // The sync runs only when both App flags are 1 and a session key exists. The three
        // requests are chained: the download starts in the upload's callback and the log upload in
        // the download's callback. No callback checks its result code, so each step runs even if
        // the one before it failed.
        if (App.mylevel == 1 && App.isload == 1) {
            if (Constants.loginSessionKey.length() > 0) {
                SyncUtils.getInstance().postUP_ACCOUNT_ASSETS(new CallBackListener() {
                    @Override
                    public void CallBack(int i, Object o) {
                        SyncUtils.getInstance().post_DOWN_ACCOUNT_ASSETS(new CallBackListener() {
                            @Override
                            public void CallBack(int i, Object o) {
                                SyncUtils.getInstance().post_UP_ACCOUNT_ASSETS_LOG(null);

                            }
                        });
                    }
                });
            }
            App.isload = 1;
        }

        super.onStart();
    }

    protected void onStop() {
        activityActive--;
        // Zero means no activity of the app is started, and the next onStart clears the flag
        // again.
        if (activityActive == 0) {
            isBackground = true;
            MyLog.i(TAG, "onStop ==程序进入后台");

        }
        super.onStop();
    }

    protected void addAction(String action) {
        logUtils.addAction(action);
    }

    protected void setController(String controller) {
        logUtils.setController(controller);
    }

    /**
     * Uses the string extra "from" when present and an empty string otherwise, and records it with
     * the controller name.
     */
    protected void setControllerWithFrom(String controller) {
        String from = "";
        if (getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }
        logUtils.setController(controller, from, null);

    }

    /**
     * 根据不同版本，设置通知栏颜色
     */
    protected void setStatusBarTran() {
        if (Build.VERSION.SDK_INT >= 21) {
            setStatusBarUpperAPI21();
        } else if (Build.VERSION.SDK_INT >= 19) {
        }
    }

    private void setStatusBarUpperAPI21() {

    }


    /**
     * 使用颜色替换原理实现
     */
    private void setStatusBarUpperAPI19() {
        //适配版本19, 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        int statusBarHeight = getStatusBarHeight();
        //获取特定的paddingTop高度
        int statusColor = this.getResources().getColor(R.color.colorPrimary);
        View mTopView = mContentView.getChildAt(0);
        if (mTopView != null && mTopView.getLayoutParams() != null && mTopView.getLayoutParams().height == statusBarHeight) {
            mTopView.setBackgroundColor(statusColor);
        } else {
            if (mTopView != null) {
                // 如果获取的父View有效,指定了paddingTop,那就采用fitsSystemWindow属性方式适配
                ViewCompat.setFitsSystemWindows(mContentView.getChildAt(0), true);
            }
            //手机弹出键盘也会改变 FitsSystemWindows
            View mTopView2 = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            mTopView2.setBackgroundColor(statusColor);//设置状态栏颜色
            mContentView.addView(mTopView2, 0, lp);//把自定义状态条的view加入父容器

        }

    }

    /**
     * getIdentifier returns 0 when the platform dimension is missing, in which case the height
     * stays 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * A listener is attached only if the back view exists and has none, so a subclass's own
     * handler is kept and repeated setTitleBar calls add nothing.
     */
    void initBack() {
        ImageView ivBack = (ImageView) findViewById(R.id.group_titlebar_back);
        if (ivBack != null && !ivBack.hasOnClickListeners()) {

            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Tools.playSound(R.raw.click);
                    finish();
                }
            });
        }
    }

    /*
     * 设置标题栏
     */
    protected void setTitleBar(String title, View.OnClickListener onClickListener) {
        // Every exception is swallowed. On a layout without the title views, the null from
        // findViewById leaves the title unset instead of crashing the activity.
        try {
            initBack();

            ivTitleBarRightBtn = (ImageView) findViewById(R.id.group_titlebar_btn_right);
            TextView tvTitle = (TextView) findViewById(R.id.group_titlebar_title);

            tvTitle.setText(title);
            // The right button is shown only with a listener. The shorter overloads pass null,
            // which hides it and removes any earlier listener.
            ivTitleBarRightBtn.setOnClickListener(onClickListener);
            if (onClickListener != null) {
                ivTitleBarRightBtn.setVisibility(View.VISIBLE);
            } else {
                ivTitleBarRightBtn.setVisibility(View.GONE);
            }


        } catch (Exception e) {
        }

    }

    /**
     * 通知Handler发送消息
     *
     * @param handler
     * @param what
     * @param id
     */
    protected void sendMsg(Handler handler, int what, int id) {
        sendMsg(handler, what, getString(id));
    }

    /**
     * 通知Handler发送消息
     *
     * @param handler
     * @param what
     * @param obj
     */
    protected void sendMsg(Handler handler, int what, Object obj) {
        // The handler must be non-null, and the message is queued on its looper to be handled
        // later rather than inline.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    protected void toastShort(String str) {
        toast(str, Toast.LENGTH_SHORT);
    }

    protected void toastShort(Object str) {
        if (str != null) {
            toast(str.toString(), Toast.LENGTH_SHORT);
        }
    }

    protected void toastLong(String str) {
        toast(str, Toast.LENGTH_LONG);
    }

    /*
     * 显示提示数据
     */
    public void toast(String str, int duration) {
        if (str != null) {
            Toast.makeText(this, str, duration).show();
        }
    }

    /**
     * 显示居中提示的消息
     *
     * @param TipStr 提示信息
     */
    protected void centerToast(String TipStr) {
        Toast toast = Toast.makeText(this, TipStr, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * 获得路径
     *
     * @return
     */
    public String getPath() {
        // The path keeps its trailing slash and is returned whether or not mkdirs created the
        // folder; mkdirs returns false when the folder already exists.
        String path = Environment.getExternalStorageDirectory() + "/YuJiApp/image/";
        File file = new File(path);
        if (file.mkdirs()) {
        }
        return path;
    }

    @Override
    public void finish() {
        super.finish();
        if (logUtils != null) {
            logUtils.uploadLog();
        }

    }

    public void setCustomTitle() {
    }

    /**
     * Missing values become empty strings, so receivers reading "fromA" or "fromC" get "" rather
     * than null.
     */
    protected Intent putIntent(String fromC, String fromA) {
        Intent intent = new Intent();
        if (fromA != null) {
            intent.putExtra("fromA", fromA);
        } else {
            intent.putExtra("fromA", "");
        }

        if (fromC != null) {
            intent.putExtra("fromC", fromC);
        } else {
            intent.putExtra("fromC", "");
        }
        return intent;
    }

    /**
     * Shows the update dialog from the record saved under "forcedupdate". It needs isShow present
     * and not "0", showData present, and an installed version code below the stored Android
     * version. For example, installed 12 with a stored "13" shows the dialog, while a stored "12"
     * does not. A non-numeric stored version makes parseInt throw NumberFormatException out of
     * onCreate.
     */
    private void forcedUpdate() {

        int currentVersion = CommandUtils.getVersionCode(App.getContext());
        ForcedUpdaterEntity forcedUpdaterEntity=(ForcedUpdaterEntity)SharedPreferencesUtils.getObject(this,"forcedupdate");
        if(forcedUpdaterEntity!=null&&forcedUpdaterEntity.getIsShow()!=null) {
            if(!forcedUpdaterEntity.getIsShow().equals("0")&&forcedUpdaterEntity.getShowData()!=null) {
                if (currentVersion < Integer.parseInt(forcedUpdaterEntity.getShowData().getAndroidVersion())) {
                    // When isUpdate is "0", the dialog can be dismissed and appears only while the
                    // "updateCancel" preference still reads its default "default". Any other value
                    // shows a non-cancelable dialog on every creation.
                    if (forcedUpdaterEntity.getShowData().getIsUpdate().equals("0")) {
                        //可取消更新
                        if(SharePrefUtil.getString(this, "updateCancel", "default").equals("default")) {
                            forcedApdaterDialog = ForcedApdaterDialog.getInstance("版本更新", forcedUpdaterEntity.getShowData().getTips(), forcedUpdaterEntity.getShowData().getBtn(), forcedUpdaterEntity.getShowData().getAndroidSize(),forcedUpdaterEntity.getShowData().getAndroidApk());
                            forcedApdaterDialog.setIsCancel(true);
                            forcedApdaterDialog.show(getFragmentManager(),"update");
                        }
                    } else {
                        //不可取消更新
                        forcedApdaterDialog = ForcedApdaterDialog.getInstance("版本更新", forcedUpdaterEntity.getShowData().getTips(), forcedUpdaterEntity.getShowData().getBtn(), forcedUpdaterEntity.getShowData().getAndroidSize(),forcedUpdaterEntity.getShowData().getAndroidApk());
                        forcedApdaterDialog.setIsCancel(false);
                        forcedApdaterDialog.show(getFragmentManager(), "update");
                    }
                }
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
