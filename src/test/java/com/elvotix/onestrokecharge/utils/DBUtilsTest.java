package com.elvotix.onestrokecharge.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.elvotix.onestrokecharge.entitys.AccountDetailData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

    /** App.onCreate has created the tables; the default book gets its categories. */
    @Test
    public void billShowsInItsMonthUntilDeleted() {
        DBUtils dbUtils = new DBUtils();
        assertEquals(0, dbUtils.isExistBook());
        dbUtils.createDefaultBook();
        String bookId = Constants.configUserData.getSelectBookData().getId();
        Cursor cates = dbUtils.getClassify();
        assertTrue(cates.moveToFirst());
        String cate = cates.getString(cates.getColumnIndex("uid"));
        cates.close();

        AccountDetailData bill = new AccountDetailData();
        bill.setDate(new int[]{2026, 3, 14, 9, 30});
        bill.setMoney(12.5);
        bill.setType(cate);
        bill.setIsPay(true);
        bill.setBookId(bookId);
        bill.setPayType(1);
        long uid = dbUtils.insertBill(bill);

        Cursor march = dbUtils.getBills(2026, 3, true);
        assertEquals(1, march.getCount());
        march.moveToFirst();
        assertEquals(12.5, march.getDouble(march.getColumnIndex("money")), 0);
        assertEquals(cate, march.getString(march.getColumnIndex("type")));
        march.close();
        Cursor april = dbUtils.getBills(2026, 4, true);
        assertEquals(0, april.getCount());
        april.close();

        bill.setId(String.valueOf(uid));
        bill.setActionType("add");
        assertEquals(1, dbUtils.deleteBill(bill));
        Cursor after = dbUtils.getBills(2026, 3, true);
        assertEquals(0, after.getCount());
        after.close();
    }
}
