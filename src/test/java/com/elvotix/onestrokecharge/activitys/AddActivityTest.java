package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.LoginUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import backend.BackendStub;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class AddActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** 记一笔: category, 12.5 on the app's keyboard, a remark, finish; the home list shows it. */
    @Test
    public void recordBillShowsInMonthList() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_write1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddActivity.class.getName(), request.intent.getComponent().getClassName());

        AddActivity add = Robolectric.buildActivity(AddActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) add.findViewById(R.id.add_rv_cate_grid);
        grid.getChildAt(0).performClick();
        for (int key : new int[]{R.id.keyb_btn_1, R.id.keyb_btn_2, R.id.keyb_btn_dot, R.id.keyb_btn_5}) {
            add.findViewById(key).performClick();
        }
        ((EditText) add.findViewById(R.id.add_et_remark)).setText("午饭");
        add.findViewById(R.id.keyb_btn_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());

        Calendar now = Calendar.getInstance();
        Cursor bills = new DBUtils().getBills(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, true);
        assertEquals(1, bills.getCount());
        bills.moveToFirst();
        assertEquals(12.5, bills.getDouble(bills.getColumnIndex("money")), 0);
        assertEquals("午饭", bills.getString(bills.getColumnIndex("remark")));
        bills.close();

        shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartTest.texts(main.findViewById(R.id.main_lv_account)).contains("午饭"));
        assertEquals("12.50", ((TextView) main.findViewById(R.id.account_txt_pay)).getText().toString());

        // A worked-out sum of ten characters keeps its cents: 1000000.5+0.25, "=", finish.
        main.findViewById(R.id.main_write1).performClick();
        add = Robolectric.buildActivity(AddActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) add.findViewById(R.id.add_rv_cate_grid)).getChildAt(0).performClick();
        for (int key : new int[]{R.id.keyb_btn_1, R.id.keyb_btn_0, R.id.keyb_btn_0, R.id.keyb_btn_0, R.id.keyb_btn_0,
                R.id.keyb_btn_0, R.id.keyb_btn_0, R.id.keyb_btn_dot, R.id.keyb_btn_5, R.id.keyb_btn_plus,
                R.id.keyb_btn_0, R.id.keyb_btn_dot, R.id.keyb_btn_2, R.id.keyb_btn_5}) {
            add.findViewById(key).performClick();
        }
        ((EditText) add.findViewById(R.id.add_et_remark)).setText("房租");
        add.findViewById(R.id.keyb_btn_finish).performClick();
        Thread.sleep(700); // the button takes no second tap within 600 ms
        add.findViewById(R.id.keyb_btn_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
        Cursor rent = DBUtils.database.rawQuery("select money from bill where remark=?", new String[]{"房租"});
        assertTrue(rent.moveToFirst());
        assertEquals(1000000.75, rent.getDouble(0), 0);
        rent.close();
    }

    /** A signed-in user's bill earns the charge reward; its coin overlay closes by itself. */
    @Test
    public void rewardOverlayClosesAfterSignedInBill() throws Exception {
        new DBUtils().createDefaultBook();
        new LoginUtils().setUserInfo(App.getContext(), TestBackend.login("13700000031"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("openAlert", "")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.main_write1).performClick();
        Intent request = TestBackend.started(main, AddActivity.class);
        AddActivity add = Robolectric.buildActivity(AddActivity.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) add.findViewById(R.id.add_rv_cate_grid)).getChildAt(0).performClick();
        add.findViewById(R.id.keyb_btn_8).performClick();
        add.findViewById(R.id.keyb_btn_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        Dialog[] overlay = new Dialog[1];
        TestBackend.waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.findViewById(R.id.icon_drop_img) != null) {
                    overlay[0] = shown;
                }
            }
            return overlay[0] != null;
        });
        assertEquals(5, TestBackend.coins("13700000031"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlay[0].isShowing());
    }
}
