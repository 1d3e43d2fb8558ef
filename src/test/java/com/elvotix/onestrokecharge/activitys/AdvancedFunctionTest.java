package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.MyJumpButton;
import com.elvotix.onestrokecharge.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdvancedFunctionTest {

    /** Turning "show bill detail" off is kept, and the settings show it off when opened again. */
    @Test
    public void showDetailSwitchIsSaved() {
        assertTrue(Constants.configUserData.isShowDetail());
        AdvancedFunction settings = Robolectric.buildActivity(AdvancedFunction.class).setup().get();
        settings.findViewById(R.id.advanced_myjp_account_detail).findViewById(R.id.myjump_switch).performClick();
        assertFalse(Constants.configUserData.isShowDetail());
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("Config", 0).getString("UserConfig", "");
        assertTrue(saved, saved.contains("\"isShowDetail\":false"));

        AdvancedFunction again = Robolectric.buildActivity(AdvancedFunction.class).setup().get();
        assertFalse(((MyJumpButton) again.findViewById(R.id.advanced_myjp_account_detail)).isCheck());
    }

    /** 分享给朋友 opens the share sheet; cancelling it closes the share screen too. */
    @Test
    public void shareScreenClosesWithItsSheet() {
        AdvancedFunction settings = Robolectric.buildActivity(AdvancedFunction.class).setup().get();
        settings.findViewById(R.id.Llayout_share_friends).performClick();
        Activity share = AccountAssetsActivityTest.next(settings);
        assertFalse(share.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_shared_tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
    }
}
