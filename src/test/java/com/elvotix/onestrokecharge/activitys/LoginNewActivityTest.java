package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.Constants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {
    static final String PHONE = "13912345678";

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /**
     * The first start asks a guest to log in; with no one-key login here (no China Mobile SIM)
     * that opens the SMS screen. A wrong code is refused; the issued one logs in and loads the
     * user's data.
     */
    @Test
    public void firstStartLogsInBySmsCode() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());

        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.login_new_et_phone)).setText(PHONE);
        login.findViewById(R.id.login_new_tv_send).performClick();
        for (int i = 0; i < 100 && BackendStub.smsCode(PHONE) == null; i++) {
            idle();
        }
        String code = BackendStub.smsCode(PHONE);
        assertNotNull(code);
        login.findViewById(R.id.login_rb_isagree).performClick();
        login.findViewById(R.id.login_rb_isagree_reg).performClick();

        EditText codeView = (EditText) login.findViewById(R.id.login_new_vn_code);
        codeView.setText((code.charAt(0) - '0' + 1) % 10 + code.substring(1));
        login.findViewById(R.id.login_new_btn_login).performClick();
        for (int i = 0; i < 100 && !"验证码错误".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", Constants.loginSessionKey);

        for (int i = 0; i < 4; i++) {
            codeView.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        codeView.setText(code);
        login.findViewById(R.id.login_new_btn_login).performClick();
        for (int i = 0; i < 100 && (shadowOf(login).peekNextStartedActivity() == null
                || Constants.configUserData.getUserInfo() == null); i++) {
            idle();
        }
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Constants.loginSessionKey.length() > 0);
        assertEquals(PHONE, Constants.configUserData.getUserInfo().getMobile());
        assertEquals(Constants.loginSessionKey, Constants.configUserData.getLoginSessionKey());
    }

    static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
