package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SearchAccountActivityTest {

    /** Typing "饭" and searching lists the two meals with their totals, not the subway ride. */
    @Test
    public void keywordListsMatchingBillsWithTotals() {
        DBUtils dbUtils = new DBUtils();
        dbUtils.createDefaultBook();
        Calendar now = Calendar.getInstance();
        StartTest.addBill(dbUtils, now, 12.5, "午饭");
        StartTest.addBill(dbUtils, now, 20, "晚饭");
        StartTest.addBill(dbUtils, now, 8, "地铁");

        SearchAccountActivity search = Robolectric.buildActivity(SearchAccountActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText("饭");
        search.findViewById(R.id.search_img_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("共2条记录", text(search, R.id.search_tv_count));
        assertEquals("32.5", text(search, R.id.search_tv_pay));
        assertEquals("-32.5", text(search, R.id.search_tv_balance));
        String shown = StartTest.texts(search.findViewById(R.id.search_rv_list));
        assertTrue(shown.contains("午饭") && shown.contains("晚饭"));
        assertFalse(shown.contains("地铁"));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
