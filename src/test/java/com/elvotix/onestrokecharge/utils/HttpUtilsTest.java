package com.elvotix.onestrokecharge.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.listeners.CallBackListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** The reply of the backend, refused or not, and the network error when no server answers. */
    @Test
    public void postReachesBackendAndRepliesComeBackParsed() throws Exception {
        Map<String, String> params = new TreeMap<>();
        params.put("tel", "13800001111");
        Object[] reply = post("V1_User_User/GetSmsCheckCode", params);
        assertEquals(200, reply[0]);
        ApiResultData result = Tools.apiResultConvertData(reply[1]);
        assertEquals(0, result.getErrorNo());
        assertEquals(1, result.getDataChild().getAsJsonObject().get("code").getAsInt());
        assertNotNull(BackendStub.smsCode("13800001111"));

        params.put("loginSessionKey", "nobody");
        result = Tools.apiResultConvertData(post("c=Default&a=GetUserData", params)[1]);
        assertEquals(100, result.getErrorNo());
        assertEquals("登录已失效，请重新登录", result.getMessage());

        System.setProperty(HttpUtils.BACKEND_URL_PROPERTY, "http://127.0.0.1:1");
        try {
            reply = post("V1_User_User/GetSmsCheckCode", params);
        } finally {
            BackendStub.start();
        }
        assertEquals(HttpUtils.NETWORK_ERROR, reply[0]);
        assertEquals(HttpUtils.NETWORK_ERROR, Tools.apiResultConvertData(reply[1]).getErrorNo());
    }

    /** {code, data} as the callback got them on the main thread. */
    static Object[] post(String path, Map<String, String> params) throws InterruptedException {
        final Object[] reply = new Object[2];
        HttpUtils.asyncPost30SBK(path, params, new CallBackListener() {
            @Override
            public void CallBack(int code, Object data) {
                reply[0] = code;
                reply[1] = data;
            }
        });
        for (int i = 0; i < 100 && reply[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply;
    }
}
