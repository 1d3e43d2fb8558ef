/*
 * Full-screen launch ad that shows a cached image, counts down on a skip button, then opens
 * MainActivity. The OpenAdEntity read from SharedPreferences drives the skip button's visibility,
 * the image source, the countdown length and the link target. Tapping the image opens the link and
 * sets isJumpWeb, which stops overTiem from navigating. onActivityResult then opens MainActivity
 * when the user returns.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.OpenAdEntity;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;
import com.elvotix.onestrokecharge.utils.TimeCountUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OpenAdActivity extends BaseActivity implements View.OnClickListener, TimeCountUtil.OverTime {
    private TextView txt_jump;
    private ImageView img_id_detail;
    private OpenAdEntity openAdEntity;
    private TimeCountUtil timeCountUtil;
    private int isJumpWeb=0;//是否点击跳转 0 未点击 1 跳转web 2 跳转外链

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_open_ad);
        Log.i("page===","openAdEntity");
        openAdEntity= (OpenAdEntity) SharedPreferencesUtils.getObject(this,"openAdEntity");
        initView();
        setClickListener();
        bindData();
        logUtils.setController("LaunchScreenPage","","");



    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    private void initView() {
        txt_jump=(TextView)findViewById(R.id.txt_jump);
        // The skip text is hidden unless isShow is "1" and an image path is set.
        if(!openAdEntity.getIsShow().equals("1")||openAdEntity.getIsShow().equals("")||openAdEntity.getImage().equals("")){
            txt_jump.setVisibility(View.GONE);
        }
        img_id_detail=(ImageView)findViewById(R.id.img_id_detail);
        img_id_detail.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View v) {
                logUtils.addAction("LaunchScreenLinkClick");
                // With no link the tap only logs, and the countdown still decides when to leave.
                if(openAdEntity!=null&&openAdEntity.getSkipHref()!=null&&!openAdEntity.getSkipHref().equals("")) {
                    if(openAdEntity.getSkipTarget().equals("1")) {
                        isJumpWeb=1;
                        Intent intent = new Intent();
                        intent.setClass(OpenAdActivity.this, WebBrowser.class);
                        intent.putExtra("page", openAdEntity.getSkipHref());
                        startActivityForResult(intent, 1);
                    }else {
                        isJumpWeb=2;
                        Uri uri = Uri.parse(openAdEntity.getSkipHref());
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivityForResult(intent,2);
                    }

                }
            }
        });
    }

    private void setClickListener() {
        txt_jump.setOnClickListener(this);
    }

    private void bindData() {

        if (openAdEntity!=null&&!openAdEntity.getImage().equals("")&&!openAdEntity.getImage().isEmpty()) {
            if (openAdEntity.getImage().contains("http://") || openAdEntity.getImage().contains("https://")) {
                ImageLoader.getInstance().displayImage(openAdEntity.getImage(), img_id_detail);
            } else {
                ImageLoader.getInstance().displayImage("file://"+openAdEntity.getImage(), img_id_detail);
            }
        }
        try {
            if(!openAdEntity.getShowTime().equals("")){
                // showTime is in seconds: "5" gives a 5000 ms countdown that ticks every 1000 ms
                // on txt_jump. An unparsable value is caught and leaves timeCountUtil null.
                timeCountUtil=new TimeCountUtil(this, Integer.parseInt(openAdEntity.getShowTime())*1000,1000L,txt_jump,1,openAdEntity.getSkipButtonContent());
                timeCountUtil.setOverTime(this);
                timeCountUtil.start();
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result code, returning from either link target (request 1 or 2) goes on to
        // MainActivity.
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_jump:
                logUtils.addAction("LaunchScreenSkip");
                if(timeCountUtil!=null) {
                    // Cancelling and then calling onFinish directly ends the countdown at once,
                    // through the same finish step as normal expiry. With no timer, overTiem is
                    // called directly.
                    timeCountUtil.cancel();
                    timeCountUtil.onFinish();
                }else {
                    overTiem();
                }
                break;
        }
    }

    @Override
    public void overTiem() {
        // Navigates only if no link was opened; otherwise onActivityResult does it after the user
        // returns.
        if(isJumpWeb==0) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
