/*
 * Receives broadcasts and switches on the intent action; the two listed action strings are
 * matched, but neither case runs any code, and any other action is ignored.
 */
package com.elvotix.onestrokecharge.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class mBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()){
            case "com.yinlin.received.UnreadMsg":
                break;
            case "com.yinlin.click.msgtab":
                break;
        }
    }
}
