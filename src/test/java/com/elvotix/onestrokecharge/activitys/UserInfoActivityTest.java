package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.LoginUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import backend.BackendStub;
import backend.SmsLogin;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** The new nickname is stored on the server and shown; logging out clears the session. */
    @Test
    public void nicknameIsSavedThenLogoutEndsSession() throws Exception {
        new DBUtils().createDefaultBook();
        new LoginUtils().setUserInfo(App.getContext(), SmsLogin.login("13800000002"));
        String key = Constants.loginSessionKey;
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.userinfo_recycler);

        rows.getChildAt(1).performClick();
        Dialog edit = dialog(screen, "EditNickName");
        ((EditText) edit.findViewById(R.id.alert_et)).setText("小满");
        edit.findViewById(R.id.alert_tv_ok).performClick();
        awaitText(rows, "小满");
        ApiResultData server = HttpUtils.initNew(null, "c=Default&a=GetUserData")
                .setParams(Collections.singletonMap("loginSessionKey", key)).post();
        assertEquals("小满", server.getData().getAsJsonObject().getAsJsonObject("userInfo").get("nickname").getAsString());

        rows.getChildAt(6).performClick();
        dialog(screen, "").findViewById(R.id.alert_tv_ok).performClick();
        for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals("", Constants.loginSessionKey);
        assertEquals("", Constants.configUserData.getLoginSessionKey());
    }

    static Dialog dialog(UserInfoActivity screen, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) screen.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static void awaitText(RecyclerView rows, String text) throws InterruptedException {
        for (int i = 0; i < 300 && !StartTest.texts(rows).contains(text); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(StartTest.texts(rows).contains(text));
    }
}
