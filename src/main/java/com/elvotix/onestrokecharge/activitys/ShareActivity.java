package com.elvotix.onestrokecharge.activitys;

import android.os.Bundle;

import com.elvotix.onestrokecharge.customerview.ShareDialog;

/**
 * 分享给朋友：shares the app with the boot config's share text and link through the share sheet.
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareDialog.getInstance(this).show(getFragmentManager(), "share");
    }
}
