package com.elvotix.onestrokecharge.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.MainActivity;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import backend.TestBackend;
import cn.zalretro.adsuyi.ad.widget.ADSuyiSplashAdContainer;

@RunWith(RobolectricTestRunner.class)
public class ADMobiSDKUtilsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /**
     * The first start stores the server's ad settings; on the next start a guest gets the splash
     * ad, which closes to the main screen, and Mine shows a banner.
     */
    @Test
    public void splashShowsAndClosesThenMineShowsBanner() throws Exception {
        new DBUtils().createDefaultBook();
        Constants.configUserData.setTry(true);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitFor(() -> SharedPreferencesUtils.getObject(App.getContext(), "AdInfor") != null);
        first.finish();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup splash = (ViewGroup) main.findViewById(R.id.framlayout_advertisement);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.getChildAt(0) instanceof ADSuyiSplashAdContainer);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.dl_layout).getVisibility());

        main.findViewById(R.id.mybtn_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.Llayout_ad).getVisibility());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.rl_banner)).getChildCount());
    }
}
