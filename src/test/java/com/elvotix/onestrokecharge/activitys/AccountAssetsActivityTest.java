package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.UserInfo;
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
public class AccountAssetsActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** Signed in, the user adds a cash account of 250, sees it in the assets, then sets it to 80. */
    @Test
    public void addCashAccountThenEditItsBalance() {
        new DBUtils().createDefaultBook();
        UserInfo me = new UserInfo();
        me.setId(7);
        Constants.configUserData.setUserInfo(me);
        Constants.configUserData.setUserId(7);
        Constants.loginSessionKey = "session-of-7";

        Activity assets = Robolectric.buildActivity(AccountAssetsActivity.class, new Intent().putExtra("from", 1)).setup().get();
        assets.findViewById(R.id.tv_add_account).performClick();
        Activity typeList = next(assets);
        RecyclerView types = (RecyclerView) typeList.findViewById(R.id.add_account_Recyc);
        View cash = types.getLayoutManager().findViewByPosition(0);
        assertEquals("现金", ((TextView) cash.findViewById(R.id.tv_account_type_name)).getText().toString());
        cash.performClick();
        Activity input = next(typeList);
        ((EditText) input.findViewById(R.id.edit_account_money)).setText("250");
        input.findViewById(R.id.tv_commit).performClick();
        assets = next(input);

        assertEquals("250.00", ((TextView) assets.findViewById(R.id.tv_all_assets)).getText().toString());
        RecyclerView list = (RecyclerView) assets.findViewById(R.id.accountRecyc);
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("现金", ((TextView) row.findViewById(R.id.tv_accountName)).getText().toString());
        assertEquals("250", ((TextView) row.findViewById(R.id.txt_account_balance)).getText().toString());

        row.findViewById(R.id.img_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("80");
        dialog.findViewById(R.id.tv_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("80.00", ((TextView) assets.findViewById(R.id.tv_all_assets)).getText().toString());
        row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("80", ((TextView) row.findViewById(R.id.txt_account_balance)).getText().toString());
    }

    /** The screen the activity started, set up. */
    static Activity next(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> c;
        try {
            c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }
}
