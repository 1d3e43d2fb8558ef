package com.elvotix.onestrokecharge.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elvotix.onestrokecharge.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class UMPushServiceTest {

    /** A push message becomes a notification that opens the main screen with the message. */
    @Test
    public void pushMessageBecomesNotification() throws Exception {
        String body = "{\"msg_id\":\"m1\",\"display_type\":\"notification\",\"body\":{\"title\":\"记账提醒\",\"text\":\"今天还没记账哦\",\"ticker\":\"记账提醒\",\"after_open\":\"go_app\"}}";
        Intent push = new Intent().putExtra("body", body);
        Robolectric.buildService(UMPushService.class, push).create().startCommand(0, 1);
        Context app = RuntimeEnvironment.getApplication();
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
}
