package com.elvotix.onestrokecharge.activitys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.Tools;

/**
 * 关于页面：版本号和公众号。The button copies the official account's name (the app name) and
 * opens WeChat, where the user searches for it to subscribe.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitleBar("关于");
        ((TextView) findViewById(R.id.about_tv_version)).setText("V" + Constants.appVersion);
        findViewById(R.id.about_btn_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.playSound(R.raw.click);
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("public", getString(R.string.app_name)));
                if (Tools.isWeixinAvilible(AboutActivity.this)) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    CommandUtils.CenterToast(AboutActivity.this, "公众号名称已复制");
                }
            }
        });
    }
}
