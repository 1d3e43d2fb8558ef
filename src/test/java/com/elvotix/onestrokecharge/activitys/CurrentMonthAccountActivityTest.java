package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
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

    /**
     * March's report of a signed-in user shows March's totals only, also after OK on a date; its
     * export holds March's bills as rows.
     */
    @Test
    public void monthTotalsAndExcelExport() throws Exception {
        DBUtils dbUtils = new DBUtils();
        dbUtils.createDefaultBook();
        // as sign-in sets it; bills then carry the user's id
        Constants.configUserData.setUserId(7);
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
        act.findViewById(R.id.txt_start_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) act.getSupportFragmentManager().findFragmentByTag("")).getDialog()
                .findViewById(R.id.dp_tv_ok).performClick();
        assertEquals("42.50元", text(act, R.id.txt_payAll_money));
        assertEquals("2笔", text(act, R.id.txt_payAll_count));

        // As on a device, public folders lie inside external storage, where the FileProvider path is.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // the user allows storage; the manifest's other permissions come with the install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(act.getPackageManager()
                .getPackageInfo(act.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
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
        bill.setUserId(Constants.configUserData.getUserId());
        dbUtils.insertBill(bill);
    }
}
