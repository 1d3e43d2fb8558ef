package backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

/**
 * For tests against the backend stand-in: sign-in with the app's SMS calls, a join that happens
 * outside the app, and waiting for replies.
 */
public class TestBackend {

    /**
     * Asks for a code and logs in with it, as LoginNewActivity does (the code is the one the
     * stand-in "texted"). Sets Constants.loginSessionKey; returns the user.
     */
    public static UserInfo login(String phone) {
        Map<String, String> param = new TreeMap<>();
        param.put("app", "yuji");
        param.put("tel", phone);
        HttpUtils.post30SBK("V1_User_User/GetSmsCheckCode", param);
        param.clear();
        param.put("tel", phone);
        param.put("code", BackendStub.smsCode(phone));
        param.put("deviceType", "Android");
        ApiResultData result = Tools.apiResultConvertData(HttpUtils.post30SBK("V1_User_User/Login", param).getResult());
        Constants.loginSessionKey = result.getData().getAsJsonObject().get("loginSessionKey").getAsString();
        return new Gson().fromJson(result.getData().getAsJsonObject().get("userInfo"), UserInfo.class);
    }

    /** The signed-in user takes up an invitation to the book (done outside the app). */
    public static void join(long accountId) {
        synchronized (BackendStub.class) {
            BackendStub.members.get((int) accountId).add(BackendStub.sessions.get(Constants.loginSessionKey).id);
        }
    }

    /** The coins the stand-in holds for the user with phone. */
    public static int coins(String phone) {
        synchronized (BackendStub.class) {
            return BackendStub.users.get(phone).coins;
        }
    }

    /** Idles the main looper until done holds (replies come on other threads), then asserts it. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
