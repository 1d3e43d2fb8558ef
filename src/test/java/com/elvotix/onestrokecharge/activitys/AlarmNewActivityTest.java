package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.AlarmData;
import com.elvotix.onestrokecharge.utils.AlarmUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmNewActivityTest {

    /** The user sets 15:00 every day with a remark and leaves: it is saved, a week of alarms is set, and one firing posts the remark. */
    @Test
    public void dailyReminderIsSavedAndScheduled() throws Exception {
        AlarmNewActivity act = Robolectric.buildActivity(AlarmNewActivity.class).setup().get();
        assertEquals("14:00", ((TextView) act.findViewById(R.id.alarm_tv_time)).getText().toString());
        act.findViewById(R.id.alarm_fl).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        View hours = picker.findViewById(R.id.dp_lv_hour);
        // a tap on the row below the middle one (rows are 16sp text at double spacing)
        float y = hours.getHeight() / 2f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, hours.getResources().getDisplayMetrics());
        hours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
        picker.findViewById(R.id.dp_tv_ok).performClick();
        idle();
        assertEquals("15:00", ((TextView) act.findViewById(R.id.alarm_tv_time)).getText().toString());
        act.findViewById(R.id.alarm_tv_everyday).performClick();
        ((EditText) act.findViewById(R.id.alarm_et_remark)).setText("记账啦");
        act.findViewById(R.id.alarm_new_img_back).performClick();

        List<AlarmData> saved = AlarmUtils.getInstance().getAlarmData();
        assertEquals(1, saved.size());
        assertEquals(15, saved.get(0).getAlarmTime()[0]);
        assertEquals(7, saved.get(0).getDays().size());
        assertEquals("记账啦", saved.get(0).getRemark());
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        assertEquals(7, alarms.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.get(0).getTriggerAtMs());
        assertEquals(15, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarms.get(0).getIntervalMs());

        alarms.get(0).operation.send();
        idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("记账啦", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(BootActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
