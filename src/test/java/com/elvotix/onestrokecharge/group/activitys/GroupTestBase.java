package com.elvotix.onestrokecharge.group.activitys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.ConfigUserData;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.group.entitys.CircleData;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.LoginUtils;
import com.elvotix.onestrokecharge.utils.Tools;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendStub;
import backend.TestBackend;

/**
 * Start of the group tests: the backend stand-in, sign-in as the app does it, and a few steps.
 */
public abstract class GroupTestBase {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** Signs out, and WeChat's stand-in goes: later tests start as the app does. */
    @After
    public void signOut() throws Exception {
        Constants.loginSessionKey = "";
        Constants.configUserData = new ConfigUserData();
        wxapi().set(null, null);
    }

    static Field wxapi() throws Exception {
        Field api = Tools.class.getDeclaredField("wxapi");
        api.setAccessible(true);
        return api;
    }

    /**
     * Signs in with an SMS code and stores the user as LoginUtils does, bound to WeChat as
     * MainActivity's menu stores it after binding.
     */
    static int login(String phone) {
        UserInfo info = TestBackend.login(phone);
        info.setBindWechat(true);
        new LoginUtils().setUserInfo(App.getContext(), info);
        return info.getUser_id();
    }

    /** A group call as the app sends it, answered at once. */
    static ApiResultData call(String api, String... keyValues) {
        Map<String, String> p = new HashMap<>();
        p.put("loginSessionKey", Constants.loginSessionKey);
        for (int i = 0; i < keyValues.length; i += 2) {
            p.put(keyValues[i], keyValues[i + 1]);
        }
        return HttpUtils.initGroup(api).setParams(p).post();
    }

    /** A new circle of the signed-in user, as GroupList gives it. */
    static CircleData circle(String name, int classId) {
        call("c=V2_Together_Group&a=post", "name", name, "classId", "" + classId);
        return listed(name);
    }

    /** A circle of the owner (first phone) that the other phones joined (as the mini-program joins them); the owner is signed in last. */
    static CircleData shared(String name, String owner, String... others) {
        login(owner);
        CircleData cd = circle(name, 3);
        for (String phone : others) {
            login(phone);
            call("c=V1_Together_Group&a=join", "accountId", "" + cd.getAccount_id());
        }
        login(owner);
        return listed(name);
    }

    static CircleData listed(String name) {
        for (JsonElement e : call("c=V2_Together_User&a=GroupList").getDataChild().getAsJsonArray()) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return new Gson().fromJson(e, CircleData.class);
            }
        }
        return null;
    }

    /** A bill of value paid by payer, split evenly between sharers (user ids), as GroupAddActivity sends it. */
    static void bill(CircleData cd, double value, int payer, int... sharers) {
        bill(cd, "101", value, payer, sharers);
    }

    /** The same in category cate (child id: parent id * 100 + n). */
    static void bill(CircleData cd, String cate, double value, int payer, int... sharers) {
        StringBuilder consume = new StringBuilder();
        for (int id : sharers) {
            consume.append(consume.length() == 0 ? "[" : ",").append("{\"user_id\":").append(id).append(",\"value\":").append(value / sharers.length).append("}");
        }
        call("c=V1_Together_Charge&a=post", "accountId", "" + cd.getAccount_id(), "value", "" + value, "cateId", cate, "cateFid", cate.substring(0, 1),
                "payType", "5", "consume", consume + "]", "isDeduct", "0", "payer", "[{\"user_id\":" + payer + ",\"value\":" + value + "}]",
                "chargeTime", "" + System.currentTimeMillis() / 1000, "remark", "", "img", "[]");
    }

    static <T extends Activity> T start(Class<T> screen, CircleData cd, boolean isOwner) {
        Intent intent = new Intent(App.getContext(), screen).putExtra("data", cd).putExtra("isOwner", isOwner);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until done holds (HTTP answers come from okhttp threads). */
    static void idle(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The mini-program page of the last card shared to WeChat. */
    static String sharedPath(List<BaseReq> sent) {
        return ((WXMiniProgramObject) ((SendMessageToWX.Req) sent.get(sent.size() - 1)).message.mediaObject).path;
    }

    /**
     * Installs WeChat and catches what the app hands to it: the requests Tools.wxapiSendReq sends.
     */
    static List<BaseReq> weChat() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(App.getContext().getPackageManager()).installPackage(wx);
        final List<BaseReq> sent = new ArrayList<>();
        wxapi().set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
            }
            return method.getReturnType() == boolean.class ? true : null;
        }));
        return sent;
    }
}
