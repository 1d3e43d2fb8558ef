package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.DBUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Calendar now = Calendar.getInstance();
    private MainActivity main;
    private ListView list;

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    @Before
    public void homeWithBill() {
        DBUtils dbUtils = new DBUtils();
        dbUtils.createDefaultBook();
        StartTest.addBill(dbUtils, now, 12.5, "午饭");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = (ListView) main.findViewById(R.id.main_lv_account);
    }

    /** Tapping the bill's remark opens the remark editor; the typed remark is stored and shown. */
    @Test
    public void remarkIsEditedInPlace() throws InterruptedException {
        View row = list.getChildAt(1);
        row.findViewById(R.id.account_item_txt_remark).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.performItemClick(row, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        EditText remark = (EditText) main.findViewById(R.id.mask_et_remark);
        remark.setText("晚饭");
        remark.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("晚饭", AccountDetailActivityTest.month(now).getRemark());
        String shown = MainActivityHomeTest.bills(main, "晚饭");
        assertTrue(shown.contains("晚饭"));
        assertFalse(shown.contains("午饭"));
    }

    /** A long press on the bill and OK deletes it from the database and the list. */
    @Test
    public void longPressDeletesBill() {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        AutuomaticBookkeepActivityTest.dialog(main, "").findViewById(R.id.alert_tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, new DBUtils().getBills(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, true).getCount());
        assertFalse(StartTest.texts(list).contains("午饭"));
    }
}
