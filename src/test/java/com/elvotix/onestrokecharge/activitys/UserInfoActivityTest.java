package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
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
import backend.TestBackend;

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
        new LoginUtils().setUserInfo(App.getContext(), TestBackend.login("13800000002"));
        String key = Constants.loginSessionKey;
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.userinfo_recycler);

        rows.getChildAt(1).performClick();
        Dialog edit = AutuomaticBookkeepActivityTest.dialog(screen, "EditNickName");
        ((EditText) edit.findViewById(R.id.alert_et)).setText("小满");
        edit.findViewById(R.id.alert_tv_ok).performClick();
        TestBackend.waitFor(() -> StartTest.texts(rows).contains("小满"));
        ApiResultData server = HttpUtils.initNew(null, "c=Default&a=GetUserData")
                .setParams(Collections.singletonMap("loginSessionKey", key)).post();
        assertEquals("小满", server.getData().getAsJsonObject().getAsJsonObject("userInfo").get("nickname").getAsString());

        rows.getChildAt(6).performClick();
        AutuomaticBookkeepActivityTest.dialog(screen, "").findViewById(R.id.alert_tv_ok).performClick();
        TestBackend.waitFor(screen::isFinishing);
        assertEquals("", Constants.loginSessionKey);
        assertEquals("", Constants.configUserData.getLoginSessionKey());
    }
}
