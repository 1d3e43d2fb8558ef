package com.elvotix.onestrokecharge.activitys;

import android.app.FragmentManager;
import android.os.Bundle;

import com.elvotix.onestrokecharge.customerview.ShareDialog;

/**
 * 分享给朋友：shares the app with the boot config's share text and link through the share sheet.
 * The sheet is shown on the back stack, so when a share or a cancel dismisses it, the stack
 * empties and this screen closes.
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                }
            }
        });
        ShareDialog.getInstance(this).show(getFragmentManager().beginTransaction().addToBackStack(null), "share");
    }
}
