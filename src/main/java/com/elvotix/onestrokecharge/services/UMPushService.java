/*
 * Turns each incoming push payload into a system notification. onMessage parses the "body" extra
 * as JSON into a UMessage, builds a notification with its title and text, and posts it through the
 * NotificationManager that onCreate fetched. Tapping the notification opens MainActivity, and
 * dismissing it broadcasts to NotificationBroadcastReceiver; both carry the raw payload string.
 */
package com.elvotix.onestrokecharge.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.Receivers.NotificationBroadcastReceiver;
import com.elvotix.onestrokecharge.activitys.MainActivity;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UMPushService extends UmengMessageService {
    private NotificationManager mNotificationManager;
    /**
     * Holds only the most recently built notification, and each message overwrites it.
     */
    private Notification mNotification;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");

            // If the body is null or not valid JSON, this throws and the message produces no
            // notification, because the catch below ignores the exception.
            UMessage msg = new UMessage(new JSONObject(message));

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.mipmap.icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.icon));
            builder.setContentTitle(msg.title);

            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setCategory(NotificationCompat.CATEGORY_SYSTEM);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentText(msg.text);

            Intent notifyintent = new Intent(context, MainActivity.class);
            notifyintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            notifyintent.putExtra("NotifyMsg", message);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its NotifyMsg
            // extra is replaced by the newest payload each time.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyintent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            
            Intent deleteIntent = new Intent(this, NotificationBroadcastReceiver.class);
            deleteIntent.setAction("notification_cancelled");
            deleteIntent.putExtra("message", message);
            // FLAG_ONE_SHOT lets this delete intent fire once. The receiver recognises it by the
            // "notification_cancelled" action and reads the payload from "message".
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(this, 0, deleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setDeleteIntent(deletePendingIntent);

            mNotification = builder.build();
            // The fixed id 0 means a new push replaces the notification already shown instead of
            // appearing beside it.
            mNotificationManager.notify(0, mNotification);
        } catch (Exception e) {
        }
    }
}
