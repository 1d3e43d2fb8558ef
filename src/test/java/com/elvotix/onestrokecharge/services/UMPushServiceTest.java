package com.elvotix.onestrokecharge.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.elvotix.onestrokecharge.activitys.MainActivity;
import com.umeng.message.MessageSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class UMPushServiceTest {

    /**
     * A push message takes the push SDK's route: the channel's receive intent reaches the SDK's
     * service the manifest names, which hands it to the app's push service (kept by App in the
     * SDK's message provider); it becomes a notification that opens the main screen with the
     * message.
     */
    @Test
    public void pushMessageBecomesNotification() throws Exception {
        String body = "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"记账提醒\",\"text\":\"今天还没记账哦\",\"ticker\":\"记账提醒\",\"after_open\":\"go_app\"}}";
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100 && MessageSharedPrefs.getInstance(app).getPushIntentServiceClass().isEmpty(); i++) {
            Thread.sleep(20);
        }

        // the intent the push channel sends the app once a message is in (and decrypted)
        Intent received = new Intent("org.agoo.android.intent.action.RECEIVE").setPackage(app.getPackageName())
                .putExtra("body", body).putExtra("id", "m1").putExtra("task_id", "t1");
        Service sdk = serve(received).get();
        Method onMessage = sdk.getClass().getDeclaredMethod("onMessage", Context.class, Intent.class);
        onMessage.setAccessible(true);
        onMessage.invoke(sdk, app, received);

        Intent handedOn = shadowOf(app).getNextStartedService();
        assertEquals(UMPushService.class.getName(), serve(handedOn).startCommand(0, 1).get().getClass().getName());
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        for (int i = 0; i < 100 && notifications.size() == 0; i++) {
            Thread.sleep(20);
        }
        Notification n = notifications.getNotification(0);
        assertEquals("记账提醒", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今天还没记账哦", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(body, open.getStringExtra("NotifyMsg"));
    }

    /** The service the manifest resolves the intent to, created as Android would. */
    static ServiceController<? extends Service> serve(Intent intent) throws Exception {
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        Class<? extends Service> service = Class.forName(found.serviceInfo.name).asSubclass(Service.class);
        return Robolectric.buildService(service, intent).create();
    }
}
