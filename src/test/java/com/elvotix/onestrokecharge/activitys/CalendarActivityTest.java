package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.CalendarDate;
import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.Day;
import com.elvotix.onestrokecharge.customerview.CalendarView.Entitys.Week;
import com.elvotix.onestrokecharge.customerview.CalendarView.View.DaysView;
import com.elvotix.onestrokecharge.utils.DBUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** The month marks exactly its days with bills; a bill of the selected day opens its detail. */
    @Test
    public void marksBillDaysAndOpensBill() {
        DBUtils dbUtils = new DBUtils();
        dbUtils.createDefaultBook();
        Calendar today = Calendar.getInstance();
        Calendar other = (Calendar) today.clone();
        other.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        // the day before the 1st: marked on its own month's page, not as a grey cell of this one
        Calendar lastMonth = (Calendar) today.clone();
        lastMonth.set(Calendar.DAY_OF_MONTH, 0);
        StartTest.addBill(dbUtils, today, 12.5, "午饭");
        StartTest.addBill(dbUtils, other, 8, "地铁");
        StartTest.addBill(dbUtils, lastMonth, 30, "房租");

        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        ViewGroup pages = (ViewGroup) calendar.findViewById(R.id.cv_mdv);
        // A device measures the first frame twice (for the window insets), Robolectric once; the
        // pager fits its height to the month page from the second measure on.
        pages.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // the shown month's page and the pages beside it, each marking its own month only
        List<CalendarDate> marked = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            for (Week week : ((DaysView) pages.getChildAt(i)).getWeeks()) {
                for (Day day : week.getDays()) {
                    if (day.isHasAccount()) {
                        marked.add(day.getDate());
                    }
                }
            }
        }
        assertEquals(3, marked.size());
        assertEquals(new HashSet<>(Arrays.asList(date(today), date(other), date(lastMonth))), new HashSet<>(marked));

        RecyclerView bills = (RecyclerView) calendar.findViewById(R.id.calendar_rv_bills);
        assertEquals(2, bills.getAdapter().getItemCount());
        // below the title row, on the small default screen
        bills.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        bills.getLayoutManager().findViewByPosition(1).performClick();
        Intent open = shadowOf(calendar).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("from", -1));
        AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class, open).setup().get();
        String shown = StartTest.texts(detail.findViewById(R.id.account_detail_rv));
        assertTrue(shown, shown.contains("12.5") && shown.contains("午饭"));
    }

    static CalendarDate date(Calendar day) {
        CalendarDate date = new CalendarDate();
        date.setYear(day.get(Calendar.YEAR));
        date.setMonth(day.get(Calendar.MONTH));
        date.setDay(day.get(Calendar.DAY_OF_MONTH));
        return date;
    }
}
