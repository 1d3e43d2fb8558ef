package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.LoginUtils;
import com.yalantis.ucrop.UCropActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import backend.AccountBackend;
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

    /** A picked photo is cropped, uploaded to Qiniu, and its key saved as the avatar. */
    @Test
    public void newAvatarIsUploadedAndSaved() throws Exception {
        new DBUtils().createDefaultBook();
        new LoginUtils().setUserInfo(App.getContext(), TestBackend.login("13800000012"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ((RecyclerView) screen.findViewById(R.id.userinfo_recycler)).getChildAt(0).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(FeedBackTest.image("me.png", 80, 60, Color.GREEN));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_img_list_select", picked));
        Intent cropIntent = TestBackend.started(screen, UCropActivity.class);
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        String key = Constants.loginSessionKey;
        TestBackend.waitFor(() -> avatar(key).length() > 0);
        assertNotNull(AccountBackend.file(avatar(key)));
    }

    static String avatar(String sessionKey) {
        ApiResultData server = HttpUtils.initNew(null, "c=Default&a=GetUserData")
                .setParams(Collections.singletonMap("loginSessionKey", sessionKey)).post();
        return server.getData().getAsJsonObject().getAsJsonObject("userInfo").get("avator").getAsString();
    }
}
