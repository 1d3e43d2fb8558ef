package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.DiscoveryBean;
import com.elvotix.onestrokecharge.fragments.Discovery;
import com.elvotix.onestrokecharge.utils.IntentManager;
import com.elvotix.onestrokecharge.utils.SharePrefUtil;
import com.google.gson.Gson;
import com.velvano.jssdk.jsbridge.JsBridgeImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import backend.BackendStub;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    /** The local page loads; its config call, then getNetworkType and updatePeriodSeen, each get their reply; an unlisted call gets an error. */
    @Test
    public void pageConfiguresTheBridgeAndGetsItsReplies() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentManager.startWebviewActivity(from, "预记", IntentManager.getHtmlResUrlByType() + "?action=index", 0);
        Intent intent = shadowOf(from).getNextStartedActivity();
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webview));
        assertEquals("file:///android_asset/htmlProject/course/index.html?action=index", page.getLastLoadedUrl());
        web.getAssets().open("htmlProject/course/index.html").close();
        // a page from a file may not read other files or other origins
        assertFalse(((WebView) web.findViewById(R.id.webview)).getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(((WebView) web.findViewById(R.id.webview)).getSettings().getAllowUniversalAccessFromFileURLs());

        JsBridgeImpl bridge = (JsBridgeImpl) page.getJavascriptInterface("__VelvaNoJsBridge");
        bridge.postMessage("{\"handlerName\":\"config\",\"callbackId\":\"cb_1\",\"data\":{\"jsApiList\":[\"getNetworkType\",\"updatePeriodSeen\"]}}");
        shadowOf(Looper.getMainLooper()).idle();
        String reply = page.getLastEvaluatedJavascript();
        assertTrue(reply, reply.startsWith("VelvaNoJsBridge._handleMessageFromNative(") && reply.contains("\"callbackId\":\"cb_1\"") && reply.contains("\"code\":1000"));

        bridge.postMessage("{\"handlerName\":\"getNetworkType\",\"callbackId\":\"cb_2\",\"data\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        reply = page.getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("\"callbackId\":\"cb_2\"") && reply.contains("\"onLine\":true"));

        // the app keeps no course progress, so updatePeriodSeen is answered with an error
        bridge.postMessage("{\"handlerName\":\"updatePeriodSeen\",\"callbackId\":\"cb_4\",\"data\":{\"pid\":\"p1\",\"seen\":30,\"time\":1}}");
        shadowOf(Looper.getMainLooper()).idle();
        reply = page.getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("\"callbackId\":\"cb_4\"") && reply.contains("\"code\":1002"));

        // a handler the page did not list in config is answered "not exist", so the page does not hang
        bridge.postMessage("{\"handlerName\":\"getUserInfo\",\"callbackId\":\"cb_3\",\"data\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        reply = page.getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("\"callbackId\":\"cb_3\"") && reply.contains("\"code\":1004"));
    }

    /** Reading a coin article fills the ring to 100, which pays; 2.5 s later it fills again. */
    @Test
    public void readingRingStartsAgainAfterItPays() throws Exception {
        BackendStub.start();
        TestBackend.login("13900005555");
        Discovery.articleCoinInfo = new Gson().fromJson("{\"isShow\":\"1\",\"coin\":\"5\"}", DiscoveryBean.ArticleCoinInfo.class);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SharePrefUtil.saveInt(from, "readArticlesCoins", 96);
        IntentManager.startWebviewActivity(from, "文章详情", IntentManager.getHtmlResUrlByType() + "?action=a&progressCoin=5", 2);
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, SharePrefUtil.getInt(web, "readArticlesCoins", -1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(SharePrefUtil.getInt(web, "readArticlesCoins", -1) > 0);
    }
}
