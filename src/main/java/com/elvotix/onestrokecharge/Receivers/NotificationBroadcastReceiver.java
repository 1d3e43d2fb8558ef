package com.elvotix.onestrokecharge.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Gets the delete intent of the push notifications that UMPushService posts, and reports the
 * dismissed message (extra "message", the raw push body) to Umeng. The click goes straight to
 * MainActivity, which tracks it there.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("notification_cancelled".equals(intent.getAction())) {
            try {
                UMessage msg = new UMessage(new JSONObject(intent.getStringExtra("message")));
                UTrack.getInstance(context).setClearPrevMessage(true);
                UTrack.getInstance(context).trackMsgDismissed(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
