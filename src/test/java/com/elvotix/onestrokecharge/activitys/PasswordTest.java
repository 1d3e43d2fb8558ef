package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /** The user turns the gesture lock on and draws a pattern twice; the lock takes only that pattern. */
    @Test
    public void setPatternThenLockAcceptsOnlyIt() {
        PasswordSettingActivity setting = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        setting.findViewById(R.id.password_set_switch_pattern).performClick();
        assertTrue(Constants.configUserData.isPatternOpen());
        setting.findViewById(R.id.password_set_myjump_pattern).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        Password set = Robolectric.buildActivity(Password.class, next).setup().get();
        draw(set, 0, 1, 2, 4);
        draw(set, 0, 1, 2, 4);
        assertEquals("0124", Constants.configUserData.getPassword());
        assertTrue(set.isFinishing());

        Password lock = Robolectric.buildActivity(Password.class, new Intent().putExtra("type", 1)).setup().get();
        draw(lock, 0, 1, 2, 5);
        assertEquals(1, Constants.configUserData.getPasswordWrongIndex());
        assertFalse(lock.isFinishing());
        draw(lock, 0, 1, 2, 4);
        assertTrue(lock.isFinishing());
        assertEquals(1, shadowOf(lock).getResultCode());
    }

    /** Drags a finger over the grid's points (0 top left .. 8 bottom right), then waits. */
    static void draw(Password screen, int... points) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View grid = screen.findViewById(R.id.password_lpw);
        float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
        for (int i = 0; i < points.length; i++) {
            float x = (grid.getWidth() - 3 * cell) / 2 + cell * (points[i] % 3 + 0.5f);
            float y = (grid.getHeight() - 3 * cell) / 2 + cell * (points[i] / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
            if (i == points.length - 1) {
                grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
