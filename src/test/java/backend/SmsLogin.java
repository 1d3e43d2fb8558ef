package backend;

import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a phone in on the backend stand-in with the app's SMS calls, as LoginNewActivity sends
 * them; the code is the one the stand-in "texted" (printed).
 */
public class SmsLogin {

    /** Asks for a code, logs in with it, sets Constants.loginSessionKey; returns the user. */
    public static UserInfo login(String phone) {
        Map<String, String> param = new TreeMap<>();
        param.put("app", "yuji");
        param.put("tel", phone);
        HttpUtils.post30SBK("V1_User_User/GetSmsCheckCode", param);
        param.clear();
        param.put("tel", phone);
        synchronized (BackendStub.class) {
            param.put("code", BackendStub.smsCodes.get(phone));
        }
        param.put("deviceType", "Android");
        ApiResultData result = Tools.apiResultConvertData(HttpUtils.post30SBK("V1_User_User/Login", param).getResult());
        Constants.loginSessionKey = result.getData().getAsJsonObject().get("loginSessionKey").getAsString();
        return new Gson().fromJson(result.getData().getAsJsonObject().get("userInfo"), UserInfo.class);
    }
}
