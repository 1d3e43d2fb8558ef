package backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.elvotix.onestrokecharge.App;

import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.elvotix.onestrokecharge.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

/**
 * For tests against the backend stand-in: sign-in with the app's SMS calls, a join that happens
 * outside the app, WeChat's side of an authorization, and waiting for replies.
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

    /**
     * WeChat, installed and signed in to the account that code stands for: it grants each
     * authorization the app asks for (Tools.wxapiSendReq) and hands the reply to the app's
     * WXEntryActivity in the intent the SDK builds for it (MMessageActV2, checked by handleIntent).
     * Call it once the screen is up: Tools.initWXAPI, which screens call in onCreate, replaces it.
     */
    public static void weChat(final String code) throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature("00")};
        shadowOf(App.getContext().getPackageManager()).installPackage(wx);
        Field api = Tools.class.getDeclaredField("wxapi");
        api.setAccessible(true);
        api.set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq") && args[0] instanceof SendAuth.Req) {
                final SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = code;
                resp.state = ((SendAuth.Req) args[0]).state;
                new Handler(Looper.getMainLooper()).post(() -> answer(resp));
            }
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
    }

    static void answer(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = App.getContext().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        args.launchMode = 0; // a plain startActivity, not through a PendingIntent
        final Intent[] sent = new Intent[1];
        MMessageActV2.send(new ContextWrapper(App.getContext()) {
            @Override
            public void startActivity(Intent intent) {
                sent[0] = intent;
            }
        }, args);
        Robolectric.buildActivity(WXEntryActivity.class, sent[0]).setup();
    }

    /**
     * Waits until from has started screen and returns its intent; other starts on the way (the
     * host's permission requests, WeChat's entry screen) are passed over.
     */
    public static Intent started(Activity from, Class<? extends Activity> screen) throws InterruptedException {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            for (ShadowActivity.IntentForResult next; found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next.intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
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
