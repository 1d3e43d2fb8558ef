/*
 * Base for web-page screens that fixes the setup order: readIntent, layout id, window flags,
 * content view, view injection, initControls, setListeners, then a receiver for the
 * "shut_down_activity" action. initWindow has to run before setContentView because
 * requestWindowFeature is accepted only before content is set. Every resume holds the screen in
 * portrait unless isForceLandscape is set, analytics follow resume and pause, and onDestroy
 * unregisters the receiver and dismisses any loading dialog.
 */
package com.elvotix.onestrokecharge.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.listeners.OnLoadingViewListener;
import com.elvotix.onestrokecharge.listeners.OnShowToastListener;
import com.elvotix.onestrokecharge.listeners.OnTitleClickListener;
import com.elvotix.onestrokecharge.utils.Utils;
import com.elvotix.onestrokecharge.utils.annotation.Injector;
import com.elvotix.onestrokecharge.utils.annotation.ViewId;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class WebviewBaseActivity extends BaseActivity implements
        OnLoadingViewListener, OnTitleClickListener,OnShowToastListener{

    private Dialog loadingDialog;

    /**
     * Volatile so a check from another thread sees the value written at the end of onDestroy.
     */
    private volatile boolean isOnDestroyCalled=false;
    protected boolean isForceLandscape =false;

    protected boolean isUnderway=false;
    private String onShowAlertDialogTitle;

    @ViewId(R.id.view_root)
    protected View rootView;




    public boolean isOnDestroyCalled() {
        return isOnDestroyCalled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before the layout is set, so a subclass can read intent data before views exist
        // but cannot touch views here.
        readIntent();
        int layoutId = getLayoutId();
        initWindow();
        PushAgent.getInstance(this).onAppStart();
        // A layout id of -1 skips setContentView, leaving the window without content.
        if (layoutId != -1) {
            setContentView(layoutId);
        }
        // Runs after setContentView so that @ViewId fields resolve against the inflated layout.
        Injector.inject(this, this);
        initControls(savedInstanceState);
        setListeners();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("shut_down_activity");
        // Each screen built on this class registers its own receiver, so one "shut_down_activity"
        // broadcast closes all that are alive.
        registerReceiver(broadcastReceiver, intentFilter);
        setOnShowAlertDialogTitle("提示");
        PushAgent.getInstance(this).onAppStart();

    }

    protected abstract int getLayoutId();

    protected abstract void readIntent();

    protected abstract void initControls(Bundle savedInstanceState);

    protected abstract void setListeners();



    /**
     * Left empty without a super call; WebviewActivity's super call lands here and nothing more
     * runs at this level.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    protected void onResume() {
        // The orientation is set before super.onResume; a subclass can opt out through
        // setForceLandscape(true).
        if (!isForceLandscape && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }



    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void setForceLandscape(boolean flag) {
        isForceLandscape = flag;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void initWindow() {
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (isFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
        }

    }

    private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("shut_down_activity")){
                ((Activity)context).finish();
            }
        }
    };


    /**
     * Every registered screen, including the sender, receives this broadcast and finishes.
     */
    public void sendShutDownBroadcast(){
        Intent broadCast = new Intent();
        broadCast.setAction("shut_down_activity");
        sendBroadcast(broadCast);
    }

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver registered in onCreate is released
        // exactly once.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
        isOnDestroyCalled = true;
        onDismissLoadingDialog();


    }


    @Override
    public void onDismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared after dismissal so a second call, such as from onDestroy, does nothing.
            loadingDialog = null;
        }
    }

    @Override
    public void onTitleBackClick() {
        onBackPressed();
    }

    @Override
    public void onTitleOperateClick() {

    }





    protected void setOnShowAlertDialogTitle(String title){
        onShowAlertDialogTitle=title;
    }

    protected void setOnShowAlertDialogTitle(int resId){
        // Resolves the string resource and stores it through the String overload.
        setOnShowAlertDialogTitle(getString(resId));
    }

    @Override
    public void showToast(int resId) {
        // Resolves the text through Utils and shows it with the String overload as a short toast.
        showToast(Utils.getResource(resId));
    }

    @Override
    public void showToast(String res) {

        Toast.makeText(WebviewBaseActivity.this, res, Toast.LENGTH_SHORT).show();
    }
}
