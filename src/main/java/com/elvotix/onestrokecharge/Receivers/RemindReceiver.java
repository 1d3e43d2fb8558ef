package com.elvotix.onestrokecharge.Receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.BootActivity;

/**
 * 记账提醒：gets the alarms that Tools.startAllRemind sets and posts a notification with the
 * reminder's remark (extra "remark"); tapping it opens the app.
 */
public class RemindReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "REMIND_ID";
    private static final String CHANNEL_NAME = "记账提醒";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // Android O 及以上需要通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH));
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setSmallIcon(R.drawable.tip);
        builder.setContentTitle(CHANNEL_NAME);
        builder.setContentText(intent.getStringExtra("remark"));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, BootActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(open);
        // Each reminder keeps its own notification.
        notificationManager.notify("remind", intent.getIntExtra("id", 0), builder.build());
    }
}
