package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class BudgetSettingActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** Set 3000 as the monthly budget and save: the selected book holds it. */
    @Test
    public void savedBudgetIsInTheBook() {
        new DBUtils().createDefaultBook();
        BudgetSettingActivity budget = Robolectric.buildActivity(BudgetSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = enter3000(budget);
        assertTrue(StartTest.texts(rows).contains("3000元"));
        budget.findViewById(R.id.budget_setting_btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(budget).getResultCode());
        assertBookBudget3000();
    }

    /** With no budget yet, tapping delete and then saving 3000 keeps the new budget in the book. */
    @Test
    public void deleteWithoutBudgetThenSaveKeepsTheBudget() {
        new DBUtils().createDefaultBook();
        Constants.configUserData.setBudgetData(null);
        BudgetSettingActivity budget = Robolectric.buildActivity(BudgetSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        budget.findViewById(R.id.budget_setting_iv_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        enter3000(budget);
        budget.findViewById(R.id.budget_setting_btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertBookBudget3000();
    }

    /** Types 3000 into the first row's amount dialog and confirms it. */
    private static RecyclerView enter3000(BudgetSettingActivity budget) {
        RecyclerView rows = (RecyclerView) budget.findViewById(R.id.budget_setting_rv);
        rows.getChildAt(0).findViewById(R.id.item_setting_myjp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_num_et)).setText("3000");
        dialog.findViewById(R.id.dialog_edit_num_tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    private static void assertBookBudget3000() {
        Cursor book = DBUtils.database.rawQuery("select budgetMoney from book where id=?",
                new String[]{Constants.configUserData.getSelectBookData().getId()});
        assertTrue(book.moveToFirst());
        assertEquals(3000, book.getDouble(0), 0);
        book.close();
    }
}
