package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.utils.CommandUtils;
import com.elvotix.onestrokecharge.utils.DBUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class AccountDetailActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** A synced bill: edit its amount through AddActivity, then delete it; it is kept as 'del'. */
    @Test
    public void editThenDeleteSyncedBill() {
        DBUtils dbUtils = new DBUtils();
        dbUtils.createDefaultBook();
        Calendar now = Calendar.getInstance();
        StartTest.addBill(dbUtils, now, 12.5, "午饭");
        DBUtils.database.execSQL("update bill set actionType='sync'");
        Intent open = new Intent().putExtra("data", month(now)).putExtra("from", 0);
        AccountDetailActivity detail = Robolectric.buildActivity(AccountDetailActivity.class, open).setup().get();

        detail.findViewById(R.id.account_detail_btn_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        AddActivity add = Robolectric.buildActivity(AddActivity.class, edit.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int key : new int[]{R.id.keyb_btn_clear, R.id.keyb_btn_3, R.id.keyb_btn_0, R.id.keyb_btn_finish}) {
            add.findViewById(key).performClick();
        }
        shadowOf(detail).receiveResult(edit.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, month(now).getMoney(), 0);
        assertTrue(StartTest.texts(detail.findViewById(R.id.account_detail_rv)).contains("30"));

        detail.findViewById(R.id.account_detail_btn_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(detail).getResultCode());
        Cursor bills = dbUtils.getBills(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, true);
        assertEquals(0, bills.getCount());
        bills.close();
        Cursor kept = DBUtils.database.rawQuery("select actionType from bill", null);
        assertTrue(kept.moveToFirst());
        assertEquals("del", kept.getString(0));
        kept.close();
    }

    /** The month's bill, as the home list reads it. */
    static AccountDetailData month(Calendar now) {
        Cursor bills = new DBUtils().getBills(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, true);
        bills.moveToFirst();
        AccountDetailData bill = CommandUtils.cursorToAccountData(bills);
        bills.close();
        return bill;
    }
}
