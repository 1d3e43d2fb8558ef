package com.elvotix.onestrokecharge.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.database.Cursor;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.activitys.MainActivity;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.entitys.SysncAccountAssetsData;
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

    /** An asset edit the server did not confirm stays pending, though it confirmed another. */
    @Test
    public void unconfirmedAssetEditStaysPending() throws Exception {
        Constants.configUserData.setUserInfo(TestBackend.login("13800000008"));
        DBUtils dbUtils = new DBUtils();
        SysncAccountAssetsData cash = new SysncAccountAssetsData();
        cash.setAccountTypeUid("1");
        cash.setAccountName("现金");
        cash.setAccountType("1");
        cash.setIsCredit("0");
        cash.setAmount("100");
        cash.setBalance("100");
        cash.setPayType("1");
        cash.setIsRemind(1);
        dbUtils.insertAccountAssets(cash);
        final int[] code = {0};
        SyncUtils.getInstance().postUP_ACCOUNT_ASSETS(done(code));
        TestBackend.waitFor(() -> code[0] != 0);
        assertEquals("sync", asset("现金", "actionType"));

        dbUtils.updateAmount(asset("现金", "clientUid"), 120);
        ContentValues card = new ContentValues();
        card.put("actionType", "edit");
        card.put("clientUid", "CARD-UNKNOWN-TO-SERVER");
        card.put("serverId", "987654");
        card.put("accountName", "银行卡");
        card.put("payType", 2);
        DBUtils.database.insert("accountAssets", null, card);
        code[0] = 0;
        SyncUtils.getInstance().postUP_ACCOUNT_ASSETS(done(code));
        TestBackend.waitFor(() -> code[0] != 0);
        assertEquals("sync", asset("现金", "actionType"));
        assertEquals("edit", asset("银行卡", "actionType"));
    }

    static String asset(String name, String column) {
        Cursor c = DBUtils.database.rawQuery("select * from accountAssets where accountName=?", new String[]{name});
        c.moveToFirst();
        String value = c.getString(c.getColumnIndex(column));
        c.close();
        return value;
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
