package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class CurrentMonthAccountActivityTest {

    /** March's report shows March's totals only; its export holds March's bills as rows. */
    @Test
    public void monthTotalsAndExcelExport() throws Exception {
        DBUtils dbUtils = new DBUtils();
        dbUtils.createDefaultBook();
        String pay = null, income = null;
        for (CategoryData c : Constants.CategoryDatas.values()) {
            if (c.getIsRevenue() == 0 && pay == null) {
                pay = c.getType();
            } else if (c.getIsRevenue() != 0 && income == null) {
                income = c.getType();
            }
        }
        addBill(dbUtils, pay, 30, 3, 5, true);
        addBill(dbUtils, pay, 12.5, 3, 9, true);
        addBill(dbUtils, income, 100, 3, 31, false);
        addBill(dbUtils, pay, 99, 4, 1, true);

        Intent intent = new Intent().putExtra("date", "2026-03");
        CurrentMonthAccountActivity act = Robolectric.buildActivity(CurrentMonthAccountActivity.class, intent).setup().get();
        assertEquals("42.50元", text(act, R.id.txt_payAll_money));
        assertEquals("2笔", text(act, R.id.txt_payAll_count));
        assertEquals("100.00元", text(act, R.id.txt_IncomAll_money));
        assertEquals("57.50元", text(act, R.id.txt_allBalance));

        // As on a device, public folders lie inside external storage, where the FileProvider path is.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE);
        act.findViewById(R.id.ll_export_bill).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).listFiles();
        assertEquals(1, files.length);
        Sheet sheet = new HSSFWorkbook(new FileInputStream(files[0])).getSheetAt(0);
        assertEquals("记账日期", sheet.getRow(0).getCell(0).getStringCellValue());
        assertEquals(3, sheet.getLastRowNum());
        assertEquals("收入", sheet.getRow(1).getCell(2).getStringCellValue());
        assertEquals("100.0", sheet.getRow(1).getCell(4).getStringCellValue());
        assertEquals(Constants.CategoryDatas.get(pay).getName(), sheet.getRow(2).getCell(3).getStringCellValue());
        Intent share = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    static String text(CurrentMonthAccountActivity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    static void addBill(DBUtils dbUtils, String cate, double money, int month, int day, boolean pay) {
        AccountDetailData bill = new AccountDetailData();
        bill.setDate(new int[]{2026, month, day, 12, 0});
        bill.setMoney(money);
        bill.setIsPay(pay);
        bill.setType(cate);
        bill.setBookId(Constants.configUserData.getSelectBookData().getId());
        bill.setPayType(1);
        dbUtils.insertBill(bill);
    }
}
