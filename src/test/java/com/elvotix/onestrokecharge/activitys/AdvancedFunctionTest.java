package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.MyJumpButton;
import com.elvotix.onestrokecharge.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
