package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.SwitchButton;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.SyncUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MemberManagerActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** The owner sees who joined the shared book, can invite more, and lets all members record. */
    @Test
    public void membersAreListedAndMayAllRecord() throws Exception {
        TestBackend.login("13800000003");
        new DBUtils().createDefaultBook();
        final boolean[] synced = {false};
        SyncUtils.getInstance().postAll((code, data) -> synced[0] = code == 1);
        TestBackend.waitFor(() -> synced[0]);
        new DBUtils().querySelectBook();
        String owner = Constants.loginSessionKey;
        TestBackend.login("13800000004");
        TestBackend.join(Constants.configUserData.getSelectBookData().getServerId());
        Constants.loginSessionKey = owner;

        MemberManagerActivity screen = Robolectric.buildActivity(MemberManagerActivity.class).setup().get();
        View grid = screen.findViewById(R.id.recyc_showMemberManager);
        TestBackend.waitFor(() -> StartTest.texts(grid).contains("用户0004"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.scro_showData).getVisibility());
        SwitchButton allRecord = (SwitchButton) screen.findViewById(R.id.switch_all_account);
        assertEquals(true, allRecord.isChecked());

        ((RecyclerView) grid).getChildAt(2).performClick();
        TestBackend.waitFor(() -> screen.getFragmentManager().findFragmentByTag("share") != null);

        allRecord.performClick();
        TestBackend.waitFor(() -> !allRecord.isChecked());
        MemberManagerActivity again = Robolectric.buildActivity(MemberManagerActivity.class).setup().get();
        TestBackend.waitFor(() -> StartTest.texts(again.findViewById(R.id.recyc_showMemberManager)).contains("用户0004"));
        assertEquals(false, ((SwitchButton) again.findViewById(R.id.switch_all_account)).isChecked());
    }
}
