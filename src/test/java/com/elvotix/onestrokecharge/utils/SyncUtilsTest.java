package com.elvotix.onestrokecharge.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.activitys.MainActivity;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.listeners.CallBackListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SyncUtilsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** A bill goes up with its book and category and comes back on an empty device at login. */
    @Test
    public void billComesBackOnAnotherDevice() throws Exception {
        UserInfo user = TestBackend.login("13800000001");
        DBUtils dbUtils = new DBUtils();
        dbUtils.createDefaultBook();
        AccountDetailData bill = new AccountDetailData();
        bill.setDate(new int[]{2026, 3, 14, 9, 30});
        bill.setMoney(23.5);
        bill.setRemark("午饭");
        bill.setIsPay(true);
        bill.setType(Constants.CategoryDatas.keySet().iterator().next());
        bill.setBookId(Constants.configUserData.getSelectBookData().getId());
        bill.setPayType(1);
        dbUtils.insertBill(bill);
        final int[] code = {0};
        SyncUtils.getInstance().postAll(done(code));
        TestBackend.waitFor(() -> code[0] != 0);
        assertEquals(1, code[0]);

        new LoginUtils().clearData();
        assertEquals(0, dbUtils.isExistBook());
        code[0] = 0;
        new LoginUtils().downloadAll(App.getContext(), "", user, done(code));
        TestBackend.waitFor(() -> code[0] != 0);
        Cursor march = dbUtils.getBills(2026, 3, true);
        assertEquals(1, march.getCount());
        march.moveToFirst();
        assertEquals(23.5, march.getDouble(march.getColumnIndex("money")), 0);
        assertEquals("午饭", march.getString(march.getColumnIndex("remark")));
        march.close();
    }

    /** A session the server does not know: sync is refused and the opened app logs the user out. */
    @Test
    public void unknownSessionIsLoggedOut() throws Exception {
        new DBUtils().createDefaultBook();
        Constants.loginSessionKey = "expired";
        final int[] code = {0};
        SyncUtils.getInstance().postAll(done(code));
        TestBackend.waitFor(() -> code[0] != 0);
        assertEquals(-102, code[0]);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitFor(() -> Constants.loginSessionKey.isEmpty());
        assertNotNull(main.getFragmentManager().findFragmentByTag("reLogin"));
    }

    static CallBackListener done(final int[] code) {
        return new CallBackListener() {
            @Override
            public void CallBack(int c, Object data) {
                code[0] = c;
            }
        };
    }
}
