/*
 * Drives a nine-point gesture lock screen in one of three modes chosen by the "type" extra: 0
 * records a new gesture entered twice, -1 checks the old gesture before switching to mode 0, and 1
 * verifies the user by gesture or fingerprint. Wrong verify attempts are counted in the shared
 * user config, and after five of them a timed lockout starts whose length grows with repeated
 * lockouts. A background thread polls the remaining lockout time and posts it to a main-thread
 * Handler, which disables or re-enables touch on the gesture view. A successful verify returns
 * result code 1 to the caller.
 */
package com.elvotix.onestrokecharge.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.LocusPassWordView;
import com.elvotix.onestrokecharge.utils.ConfigUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.FingerPrintUiHelper;
import com.elvotix.onestrokecharge.utils.Tools;

public class Password extends BaseActivity {

    Activity myActivity;
    LocusPassWordView locusPassWordView;
    FingerPrintUiHelper fingerPrintUiHelper;
    ConfigUtils configUtils;
    String passwordStr = "";
    TextView tvForget, tvTitle;
    ImageView imgLogo;
    /**
     * Only matched in onActivityResult; no request in this class is started with this code.
     */
    final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 0;
    /**
     * Mode from the "type" extra; with no extra it stays 0, which is set-new-password mode.
     */
    int type = 0;
    /**
     * isValidate comes from the "validate" extra and only changes how keys are handled in
     * onKeyDown.
     */
    boolean patternOpen = false, fingerprintOpen, isValidate;
    /**
     * waitTime is in milliseconds and is used both as the delay for clearing or marking the
     * gesture and as the polling interval of MyThread; wrongIndex is loaded from config and counts
     * wrong attempts since the last lockout.
     */
    int lockStatus = 0, wrongIndex = 0, waitTime = 300;
    private String fromA = "";
    private String fromC = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        if (getIntent().hasExtra("fromA")) {
            fromA = getIntent().getStringExtra("fromA");
            fromC = getIntent().getStringExtra("fromC");
            logUtils.setController("PasswordLoginPage", fromC, fromA);//统计用户行为
        } else {
            logUtils.setController("PasswordLoginPage");
        }
        myActivity = this;
        fingerPrintUiHelper = new FingerPrintUiHelper(this);
        configUtils = ConfigUtils.getInstance();
        imgLogo = (ImageView) findViewById(R.id.password_img_logo);
        tvTitle = (TextView) findViewById(R.id.password_tv_title);
        patternOpen = Constants.configUserData.isPatternOpen();
        fingerprintOpen = Constants.configUserData.isFingerprintOpen();

        if (fingerprintOpen && !fingerPrintUiHelper.hasFingerPrint()) {//设备已不存在指纹，关闭指纹
            fingerprintOpen = false;
            Constants.configUserData.setFingerprintOpen(false);
        }

        wrongIndex = Constants.configUserData.getPasswordWrongIndex();
        tvForget = (TextView) findViewById(R.id.password_tv_forget);
        // Read after the fingerprint check above, so the stored fingerprint flag is already
        // corrected before any mode logic runs.
        type = getIntent().getIntExtra("type", 0);
        isValidate = getIntent().getBooleanExtra("validate", false);
        if (type == 1) {//验证密码时，隐藏标题
            findViewById(R.id.password_fl_title).setVisibility(View.GONE);
            tvForget.setVisibility(View.VISIBLE);
            tvForget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = putIntent("PasswordSettingsSecondaryPage", "PasswordLoginForget");
                    intent.setClass(myActivity, LoginNewActivity.class);
                    intent.putExtra("type", 1);
                    myActivity.startActivityForResult(intent, 1);
                    logUtils.addAction("PasswordLoginForget");
                }
            });
        } else {
            tvForget.setVisibility(View.INVISIBLE);
        }
        // Captured once at creation, so mode -1 compares against the password as it was when the
        // screen opened, while mode 1 reads the live value on each attempt.
        final String oldPassword = Constants.configUserData.getPassword();
        locusPassWordView = ((LocusPassWordView) findViewById(R.id.password_lpw));
        locusPassWordView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String mPassword) {
                if (mPassword.length() == 0) {
                    return;
                }
                if (type == 0) {//两次输入密码，保存为新密码
                    // An empty passwordStr means this is the first of the two entries; a mismatch
                    // clears it so the user starts over from the first entry.
                    if (passwordStr.length() == 0) {
                        passwordStr = mPassword;
                        tvTitle.setText("请再次输入密码确认！");
                        locusPassWordView.clearPassword(waitTime);
                    } else if (!passwordStr.equals(mPassword)) {
                        passwordStr = "";
                        tvTitle.setText("两次输入密码不同，请重新输入！");
                        locusPassWordView.markError(waitTime);
                    } else {
                        Constants.configUserData.setPassword(passwordStr);
                        configUtils.saveUserConfig();
                        // Stops the lockout poller before leaving, since a saved new password ends
                        // this screen.
                        checkThread.interrupt();
                        finish();
                    }
                } else if (type == -1) {//修改密码时
                    if (oldPassword.equals(mPassword)) {
                        // Switching to mode 0 turns the next gestures into the two-entry
                        // new-password flow.
                        type = 0;
                        tvTitle.setText("请输入新的密码！");
                    } else {
                        tvTitle.setText("旧密码输入错误！");
                        locusPassWordView.markError(waitTime);
                    }
                    locusPassWordView.clearPassword(waitTime);
                } else if (Constants.configUserData.getPassword().equals(mPassword)) {//验证密码正确
                    Constants.configUserData.setPasswordWrongIndex(0);
                    ok();
                } else {
                    // Five wrong attempts trigger a lockout: with wrongIndex at 0,1,2,3 the hint
                    // shows 4,3,2,1 chances left, and the fifth wrong entry finds wrongIndex at 4
                    // and takes the else branch.
                    if (wrongIndex < 4) {
                        tvTitle.setText("密码输入错误，还有" + (4 - wrongIndex) + "次机会！");
                        wrongIndex++;
                        locusPassWordView.markError(waitTime);
                    } else {
                        // Passing true records a new lockout time and count before the remaining
                        // wait is reported.
                        PasswordWrong(true);
                        locusPassWordView.clearPassword(1L);
                        wrongIndex = 0;
                        // A new poller is started only if the earlier one has ended, so two
                        // threads never post lockout updates at the same time.
                        if (!checkThread.isAlive()) {
                            checkThread = new MyThread();
                            checkThread.start();
                        }
                    }
                    // Saved on every wrong verify so the count and its reset to 0 after a lockout
                    // survive closing the screen.
                    Constants.configUserData.setPasswordWrongIndex(wrongIndex);
                    configUtils.saveUserConfig();
                }
            }
        });

        findViewById(R.id.password_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.playSound(R.raw.click);
                finish();
            }
        });

        // In verify mode with gesture lock on but no gesture stored, fingerprint becomes the only
        // method if it is enabled; otherwise the screen closes with RESULT_CANCELED.
        if (type == 1 && patternOpen) {//验证密码时，图案解锁开启
            if (oldPassword.trim().length() == 0) {//没有设置手势密码
                if (fingerprintOpen) {//开启指纹解锁
                    patternOpen = false;
                } else {
                    close();
                }
            }
        }
        // Always started, so a lockout still running from an earlier session is detected at once;
        // if none is running the first poll posts 0, which enables touch and the thread ends.
        checkThread = new MyThread();
        checkThread.start();
    }

    //图案密码错误处理
    Thread checkThread;

    /**
     * Polls PasswordWrong(false) every waitTime ms and stops when the lockout has expired or the
     * thread is interrupted.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (!Thread.interrupted()) {
                if (!PasswordWrong(false)) {
                    return;
                }
                try {
                    sleep(waitTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    //设置标题View显示
    void setTitle() {
        // Picks the logo, hint and forget-link visibility from the two enabled methods; when both
        // are on, the last block overrides what the earlier two set.
        if (!patternOpen) {
            locusPassWordView.setVisibility(View.GONE);
            tvForget.setVisibility(View.INVISIBLE);
            imgLogo.setImageResource(R.drawable.fingerprint);
            tvTitle.setText("请使用指纹解锁");
        }
        if (!fingerprintOpen) {
            imgLogo.setImageResource(R.drawable.locus);
            tvTitle.setText("请输入手势密码");
            tvForget.setVisibility(View.VISIBLE);
        }
        if (patternOpen && fingerprintOpen) {
            imgLogo.setImageResource(R.drawable.fingerprint);
            tvTitle.setText("请输入手势密码，或使用指纹解锁！");
            tvForget.setVisibility(View.VISIBLE);
        }
    }

    //取得等待时间
    long getWaitTime(int PasswordWrongNum) {
        // Returns seconds: a count of 0 (or any negative count) gives 600, 1 gives 1800, and 2 or
        // more gives 3600.
        long waittime = 10 * 60;
        if (PasswordWrongNum == 1) {
            waittime = 30 * 60;
        } else if (PasswordWrongNum > 1) {
            waittime = 60 * 60;
        }
        return waittime;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listening starts on every resume, but only while fingerprint unlock is enabled and the
        // device still has enrolled fingerprints.
        if (fingerprintOpen && fingerPrintUiHelper.hasFingerPrint()) {
            fingerPrintUiHelper.startFingerPrintListen(new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int i, CharSequence errString) {
                    super.onAuthenticationError(i, errString);
                    centerToast(errString.toString());
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult authenticationResult) {
                    super.onAuthenticationSucceeded(authenticationResult);
                    // Stores the moment of the successful fingerprint unlock in shared state
                    // before the screen returns.
                    Constants.lastOpenWithFinger = System.currentTimeMillis();
                    ok();
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    centerToast("指纹识别失败");
                }
            });
        }
    }

    //计算剩余等待时间，返回true表示仍需等待
    boolean PasswordWrong(boolean isInput) {
        // Returns true while a lockout is still running; every call also posts the remaining
        // seconds to refreshHander, so touch state is updated from both the UI thread and
        // MyThread.
        long wrongTime = Constants.configUserData.getPasswordWrongTime();
        int passwordWrongNum = Constants.configUserData.getPasswordWrongNum();
        long waitingTime = getWaitTime(passwordWrongNum);
        if (isInput) {
            // A new lockout within the previous wait plus one hour raises the level: for example,
            // a last lockout at level 0 (600 s) that started 1200 s ago gives 1200 < 4200, so the
            // count becomes 1 and the wait becomes 1800 s.
            if (System.currentTimeMillis() - wrongTime < (waitingTime + 3600) * 1000) {//非第一次错误输入
                passwordWrongNum += 1;
                waitingTime = getWaitTime(passwordWrongNum);
                Constants.configUserData.setPasswordWrongNum(passwordWrongNum);
            } else {//距上次锁定已久，重置错误次数
                Constants.configUserData.setPasswordWrongNum(0);
            }
            wrongTime = System.currentTimeMillis();
            Constants.configUserData.setPasswordWrongTime(wrongTime);
            configUtils.saveUserConfig();
        }
        // The elapsed time is converted to seconds only when positive, so a lockout time set in
        // the future leaves a negative value and gives a remaining wait of more than the full
        // wait.
        long temp = System.currentTimeMillis() - wrongTime;
        if (temp > 0) {
            temp = temp / 1000;
        }
        // Remaining seconds are clamped at 0; for example, a 600 s wait that started 250 s ago
        // gives 350.
        temp = Math.max(waitingTime - temp, 0);
        Message msg = new Message();
        msg.obj = temp;
        refreshHander.sendMessage(msg);
        return temp != 0;
    }

    /**
     * Created on the activity's thread, so updates posted from MyThread run on the UI thread where
     * views may be touched.
     */
    Handler refreshHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long remainingSeconds = (long) msg.obj;
            if (remainingSeconds == 0) {//允许输入
                if (type == 1) {//验证密码
                    setTitle();
                }
                locusPassWordView.enableTouch();
            } else {//错误提示
                // For example, 1799 seconds shows as 29分59秒, while 45 seconds shows only as 45秒
                // because the minute part is dropped when it is zero.
                int minute = (int) remainingSeconds / 60, second = (int) (remainingSeconds % 60);
                String time = second + "秒";
                if (minute > 0) {
                    time = minute + "分" + time;
                }
                tvTitle.setText("密码输入错误次数过多，请在" + time + "后重试！");
                locusPassWordView.clearPassword();
                locusPassWordView.disableTouch();
            }
        }
    };

    //    成功输入，退出界面
    void ok() {
        imgLogo.setImageResource(R.drawable.right);
        fingerPrintUiHelper.stopFingerPrintListen();
        // The 150 ms delay keeps the new logo image on screen briefly before the result is set and
        // the screen closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(1);
                finish();
            }
        }, 150);
    }

    void close() {
        setResult(RESULT_CANCELED);
        this.fingerPrintUiHelper.stopFingerPrintListen();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Interrupting ends the poller either at its loop check or inside sleep, so it stops
        // posting to this screen once it is destroyed.
        if (checkThread != null) {
            checkThread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS:
                lockStatus = 1;
                if (resultCode == RESULT_OK) {
                    finish();
                } else {
                    Toast.makeText(this, "识别失败", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                // Result code 1 from the forget-password screen also closes this screen.
                if (resultCode == 1) {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key finishes in mode 0; in validate mode and on back in mode 1 the caller gets
        // RESULT_OK, which is not the code 1 that ok() returns, so PasswordSettingActivity treats
        // it as a failed verify.
        boolean result = false;
        if (this.type == 0) {
            finish();
            result = true;
        } else if (this.isValidate) {
            this.setResult(RESULT_OK);
            this.finish();
            result = true;
        } else if (this.type == 1 && event.getKeyCode() == KeyEvent.KEYCODE_BACK && !Tools.quit(keyCode, event)) {
            this.setResult(RESULT_OK);
            this.finish();
            result = true;
        } else if (this.type == 1 && this.fingerprintOpen && keyCode == KeyEvent.KEYCODE_HOME) {
            result = true;
        } else if (this.type == -1) {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
