package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.LoginUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class EditPhoneActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** Old number's code (a wrong one is refused), then the new number's: the account moves to it. */
    @Test
    public void boundPhoneIsChanged() throws Exception {
        new DBUtils().createDefaultBook();
        UserInfo user = TestBackend.login("13800000031");
        new LoginUtils().setUserInfo(App.getContext(), user);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ((RecyclerView) info.findViewById(R.id.userinfo_recycler)).getChildAt(4).performClick();
        Activity one = Robolectric.buildActivity(EditPhoneOneActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();

        ((EditText) one.findViewById(R.id.edit_old_phone)).setText("13800000031");
        one.findViewById(R.id.txt_get_code).performClick();
        TestBackend.waitFor(() -> BackendStub.smsCode("13800000031") != null);
        ((EditText) one.findViewById(R.id.edit_code)).setText("x" + BackendStub.smsCode("13800000031"));
        one.findViewById(R.id.txt_next).performClick();
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(one).getNextStartedActivity());
        ((EditText) one.findViewById(R.id.edit_code)).setText(BackendStub.smsCode("13800000031"));
        one.findViewById(R.id.txt_next).performClick();
        TestBackend.waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);

        Activity two = Robolectric.buildActivity(EditPhoneTwoActivity.class, shadowOf(one).getNextStartedActivity()).setup().get();
        ((EditText) two.findViewById(R.id.edit_new_phone)).setText("13900000032");
        two.findViewById(R.id.txt_send_code).performClick();
        TestBackend.waitFor(() -> BackendStub.smsCode("13900000032") != null);
        ((EditText) two.findViewById(R.id.edit_code)).setText(BackendStub.smsCode("13900000032"));
        two.findViewById(R.id.txt_sure).performClick();
        TestBackend.waitFor(() -> shadowOf(two).peekNextStartedActivity() != null);

        Activity after = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(two).getNextStartedActivity()).setup().get();
        TestBackend.waitFor(() -> "13900000032".equals(Constants.configUserData.getUserInfo().getMobile()));
        TestBackend.waitFor(() -> StartTest.texts(after.findViewById(R.id.userinfo_recycler)).contains("13900000032"));
        assertEquals(user.getUser_id(), TestBackend.login("13900000032").getUser_id());
    }
}
