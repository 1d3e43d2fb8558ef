package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.LoginUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class AutuomaticBookkeepActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /**
     * A monthly template is added and listed; its first bill (today) reaches the home list with
     * the next sync; a long press cancels the template.
     */
    @Test
    public void templateIsAddedListedAndCancelled() throws Exception {
        DBUtils dbUtils = new DBUtils();
        dbUtils.createDefaultBook();
        dbUtils.addDefalutAccountAssets();
        new LoginUtils().setUserInfo(App.getContext(), TestBackend.login("13800000005"));
        final boolean[] synced = {false};
        SyncUtils.getInstance().postAll((code, data) -> synced[0] = code == 1);
        TestBackend.waitFor(() -> synced[0]);
        dbUtils.querySelectBook(); // the synced book and categories now have server ids
        Tools.loadDataBseCategory();

        AutuomaticBookkeepActivity list = Robolectric.buildActivity(AutuomaticBookkeepActivity.class).setup().get();
        TestBackend.waitFor(() -> list.findViewById(R.id.txt_not_set).getVisibility() == View.VISIBLE);
        CategoryData cate = Constants.CategoryDatas.values().iterator().next();
        addMonthly(list, cate, "300", true);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        TestBackend.waitFor(() -> StartTest.texts(rows).contains("支出-" + cate.getName() + "\n每月一次\n￥:300"));

        // the server bills the template on its start day (today), once; the home screen syncs it down
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("openAlert", "")).setup().get();
        TestBackend.waitFor(() -> StartTest.texts(main.findViewById(R.id.main_lv_account)).contains(cate.getName()));
        assertEquals(1, bills("300"));
        rows.getChildAt(0).performLongClick();
        dialog(list, "").findViewById(R.id.alert_tv_ok).performClick();
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_not_set).getVisibility());

        // the screen keeps the start picked last (today): a monthly template added without a date is billed today
        addMonthly(list, cate, "100", false);
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("openAlert", "")).setup();
        TestBackend.waitFor(() -> bills("100") == 1);
    }

    /** Opens the template screen from the list and commits a monthly template of cate, picking the start if asked. */
    private static void addMonthly(AutuomaticBookkeepActivity list, CategoryData cate, String money, boolean pickStart) throws Exception {
        list.findViewById(R.id.add_auto).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        AutomaticTemplateActivity template = Robolectric.buildActivity(AutomaticTemplateActivity.class, add).setup().get();
        template.findViewById(R.id.rlayout_keep_accounts_type).performClick();
        // the bill screen, opened in template mode, hands back the tapped category
        shadowOf(template).receiveResult(shadowOf(template).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", cate));
        template.findViewById(R.id.txt_pay_type).performClick();
        ((RecyclerView) dialog(template, "paytype").findViewById(R.id.paytype_recycler)).getChildAt(1).performClick();
        if (pickStart) {
            template.findViewById(R.id.txt_start_time).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((android.support.v4.app.DialogFragment) template.getSupportFragmentManager().findFragmentByTag("datePickerDialog"))
                    .getDialog().findViewById(R.id.dp_tv_ok).performClick();
        }
        template.findViewById(R.id.txt_repetition_period).performClick();
        Dialog period = dialog(template, "selecteRepetition");
        ((RecyclerView) period.findViewById(R.id.repitition_rv)).getChildAt(3).performClick(); // 每月一笔
        period.findViewById(R.id.txt_ok).performClick();
        ((EditText) template.findViewById(R.id.edit_money)).setText(money);
        template.findViewById(R.id.txt_commit).performClick();
        TestBackend.waitFor(template::isFinishing);
        shadowOf(list).receiveResult(add, shadowOf(template).getResultCode(), null);
    }

    private static int bills(String money) {
        Cursor bills = DBUtils.database.rawQuery("select count(*) from bill where money=?", new String[]{money});
        bills.moveToFirst();
        int count = bills.getInt(0);
        bills.close();
        return count;
    }

    static Dialog dialog(Activity screen, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) screen.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }
}
