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
import com.elvotix.onestrokecharge.entitys.ConfigUserData;
import com.elvotix.onestrokecharge.utils.Constants;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest {
    static final String PHONE = "13912345678";

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** The app's statics outlive a test: the next one starts as a guest again. */
    @After
    public void signOut() {
        Constants.loginSessionKey = "";
        Constants.configUserData = new ConfigUserData();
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

    /**
     * WeChat sign-in of a new user: with no phone yet the bind screen takes one by SMS code (a
     * wrong code is refused), then WeChat sign-in runs again and signs the user in with it.
     */
    @Test
    public void newWeChatUserBindsPhoneAndSignsIn() throws Exception {
        String phone = "13700000001";
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        TestBackend.weChat("wx-code-new-user");
        login.findViewById(R.id.login_new_ll_weixin).performClick();
        Intent bindIntent = TestBackend.started(login, BindIDActivity.class);

        BindIDActivity bind = Robolectric.buildActivity(BindIDActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.bind_tv_phone)).setText(phone);
        bind.findViewById(R.id.bind_tv_send_code).performClick();
        TestBackend.waitFor(() -> BackendStub.smsCode(phone) != null);
        String code = BackendStub.smsCode(phone);
        EditText codeView = (EditText) bind.findViewById(R.id.bind_tv_code);
        codeView.setText((code.charAt(0) - '0' + 1) % 10 + code.substring(1));
        bind.findViewById(R.id.bind_btn).performClick();
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        codeView.setText(code);
        bind.findViewById(R.id.bind_btn).performClick();
        TestBackend.waitFor(bind::isFinishing);

        shadowOf(login).receiveResult(bindIntent, shadowOf(bind).getResultCode(), null);
        TestBackend.started(login, MainActivity.class);
        assertEquals(phone, Constants.configUserData.getUserInfo().getMobile());
        assertTrue(Constants.loginSessionKey.length() > 0);
    }

    static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
