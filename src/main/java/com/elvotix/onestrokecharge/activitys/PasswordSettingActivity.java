/*
 * Settings screen for the gesture lock and fingerprint unlock, both stored in the shared user
 * config. The fingerprint switch saves its state directly. Turning the gesture switch off while a
 * gesture exists first opens Password in verify mode and only disables the lock if that screen
 * returns 1. The set or change button opens Password in new or change mode and is shown only while
 * the gesture switch is on.
 */
package com.elvotix.onestrokecharge.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.MyJumpButton;
import com.elvotix.onestrokecharge.customerview.SwitchButton;
import com.elvotix.onestrokecharge.utils.ConfigUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.FingerPrintUiHelper;

public class PasswordSettingActivity extends BaseActivity {
    ConfigUtils configUtils;
    MyJumpButton myjump;
    SwitchButton switchPattern, switchSystem;
    private String fromA = "";
    private String fromC = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_setting);
        setTitleBar("密码设置");
        // This section is hidden below API 21 or when the device has no fingerprint support.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||//API版本小于21
                !FingerPrintUiHelper.hasFingerPrint(this)) {//设备不存在指纹硬件
            findViewById(R.id.password_set_fl_pattern).setVisibility(View.GONE);
        }
        if (getIntent().hasExtra("fromA")) {
            fromA = getIntent().getStringExtra("fromA");
            fromC = getIntent().getStringExtra("fromC");
            logUtils.setController("PasswordSettingsSecondaryPage", fromC, fromA);//统计用户行为
        } else {
            logUtils.setController("PasswordSettingsSecondaryPage");
        }
        configUtils = ConfigUtils.getInstance();
        boolean pattern = Constants.configUserData.isPatternOpen(), finger = Constants.configUserData.isFingerprintOpen();
        switchPattern = (SwitchButton) findViewById(R.id.password_set_switch_pattern);
        switchSystem = (SwitchButton) findViewById(R.id.password_set_switch_system);
        switchSystem.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton compoundButton, boolean b) {
                Constants.configUserData.setFingerprintOpen(b);
                configUtils.saveUserConfig();
                logUtils.addAction("PasswordSettingsSecondaryFingerprint");
            }
        });
        myjump = (MyJumpButton) findViewById(R.id.password_set_myjump_pattern);
        // A null password is stored as "" so the trim() calls here and in the switch listener do
        // not fail.
        if (Constants.configUserData.getPassword() == null) {
            Constants.configUserData.setPassword("");
        }
        if (Constants.configUserData.getPassword().trim().length() > 0) {
            myjump.setText("修改手势密码");
            // Tag 1 marks that a gesture exists; the click handler then opens Password in change
            // mode (-1), and with no tag Password uses its default new-password mode.
            myjump.setTag(1);
        }
        myjump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = putIntent("PasswordSettingsSecondaryPage", "");
                intent.setClass(view.getContext(), Password.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (view.getTag() != null && Integer.parseInt(view.getTag().toString()) == 1) {
                    intent.putExtra("type", -1);
                }
                startActivity(intent);

            }
        });


        switchPattern.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton compoundButton, boolean b) {
                // The switch is already shown as off at this point, but the config is not changed
                // until onActivityResult gets the verify result.
                if (!b && Constants.configUserData.getPassword().trim().length() > 0) {//按钮已开，需先验证用户
                    Intent intent = putIntent("PasswordSettingsSecondaryPage", "PasswordSettingsSecondaryGesture");
                    intent.setClass(compoundButton.getContext(), Password.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("type", 1);
                    intent.putExtra("validate", true);
                    startActivityForResult(intent, 1);
                    logUtils.addAction("PasswordSettingsSecondaryGesture");
                } else {//直接设置手势密码状态
                    isShowSettingPassword(b);
                    Constants.configUserData.setPatternOpen(b);
                    configUtils.saveUserConfig();
                }
            }
        });
        // Restores both switches from the values read before any listener could change the config.
        if (pattern) {
            switchPattern.setChecked(true);
        }
        if (finger) {
            switchSystem.setChecked(true);
        }
        // Shows the set/change button only when the switch ended up checked.
        isShowSettingPassword(switchPattern.isChecked());

    }

    //是否显示密码设置按钮
    void isShowSettingPassword(boolean pm) {
        if (pm) {
            myjump.setVisibility(View.VISIBLE);
        } else {
            myjump.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the code Password.ok() sets after a correct gesture or fingerprint; any other
        // result, including RESULT_OK from the back key, leaves the lock on.
        if (resultCode == 1) {//允许关闭
            isShowSettingPassword(false);
            Constants.configUserData.setPatternOpen(false);
            configUtils.saveUserConfig();
        } else {//SwitchPattern要重新开启
            // The config still holds true because the off path never saved, so only the switch
            // display needs restoring.
            switchPattern.setChecked(true);
        }
    }
}
