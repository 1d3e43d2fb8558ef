package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.SysncAccountAssetsData;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class AccountAssetsActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** Signed in, with a cash bill of 30 kept, the user adds a cash account of 250, sees 250, then sets it to 80. */
    @Test
    public void addCashAccountThenEditItsBalance() {
        signIn();
        StartTest.addBill(new DBUtils(), Calendar.getInstance(), 30, "午饭");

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

    /** 转账: 200 from cash (500) to Alipay (100) after a try with no amount; the list then shows 300 and 300; 200 from cash to cash leaves it at 300. */
    @Test
    public void transferMovesTheAmountBetweenAccounts() {
        signIn();
        addAccount("现金", "313A63AC-EFF5-408E-8487-7AA66AB9", 1, "0", "500", "");
        addAccount("支付宝", "F70B587B-EDFF-4CBC-8CB4-82E0D719", 4, "0", "100", "");
        Activity assets = Robolectric.buildActivity(AccountAssetsActivity.class, new Intent().putExtra("from", 1)).setup().get();
        assets.findViewById(R.id.txt_transfer_accounts).performClick();
        Intent started = shadowOf(assets).peekNextStartedActivity();
        Activity transfer = next(assets);
        pickAccount(transfer, R.id.tv_transfer_account, "现金");
        pickAccount(transfer, R.id.tv_transfer_to_account, "支付宝");
        assertEquals("现金", ((TextView) transfer.findViewById(R.id.tv_transfer_account)).getText().toString());
        assertEquals("支付宝", ((TextView) transfer.findViewById(R.id.tv_transfer_to_account)).getText().toString());

        transfer.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertFalse(transfer.isFinishing());

        ((EditText) transfer.findViewById(R.id.MET_transfer_account_money)).setText("200");
        transfer.findViewById(R.id.tv_commit).performClick();
        assertTrue(transfer.isFinishing());
        shadowOf(assets).receiveResult(started, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) assets.findViewById(R.id.accountRecyc);
        assertEquals("300", balanceOf(list, "现金"));
        assertEquals("300", balanceOf(list, "支付宝"));
        assertEquals("600.00", ((TextView) assets.findViewById(R.id.tv_all_assets)).getText().toString());

        // 200 from cash to cash: the balance stays
        assets.findViewById(R.id.txt_transfer_accounts).performClick();
        started = shadowOf(assets).peekNextStartedActivity();
        transfer = next(assets);
        pickAccount(transfer, R.id.tv_transfer_account, "现金");
        pickAccount(transfer, R.id.tv_transfer_to_account, "现金");
        ((EditText) transfer.findViewById(R.id.MET_transfer_account_money)).setText("200");
        transfer.findViewById(R.id.tv_commit).performClick();
        shadowOf(assets).receiveResult(started, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("300", balanceOf(list, "现金"));
    }

    /** A Huabei card due in three days gets its notice when a screen opens, again on a later day, once a day. */
    @Test
    public void repaymentNoticeIsPostedOnEachDayItIsDue() {
        signIn();
        Calendar due = Calendar.getInstance();
        due.set(1970, Calendar.JANUARY, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        due.add(Calendar.DATE, 3);
        addAccount("蚂蚁花呗", "FCB6E394-FCDE-4DF3-8B48-9A24A152", 7, "1", "0", String.valueOf(due.get(Calendar.DAY_OF_MONTH)));
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notices = shadowOf(nm);

        openScreen();
        assertEquals(1, notices.size());
        Intent open = shadowOf(notices.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(AccountAssetsActivity.class.getName(), open.getComponent().getClassName());

        // the day after: the notice of the day before is kept as that day's date
        nm.cancelAll();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        SharedPreferencesUtils.setParam(app, "notificationKey", Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(yesterday.getTime())));
        openScreen();
        assertEquals(1, notices.size());

        nm.cancelAll();
        openScreen();
        assertEquals(0, notices.size());
    }

    static void openScreen() {
        Robolectric.buildActivity(AccountAssetsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Signed in as user 7, with no accounts or bills left by an earlier test. */
    static void signIn() {
        new DBUtils().createDefaultBook();
        DBUtils.database.execSQL("delete from accountAssets");
        DBUtils.database.execSQL("delete from bill");
        UserInfo me = new UserInfo();
        me.setId(7);
        Constants.configUserData.setUserInfo(me);
        Constants.configUserData.setUserId(7);
        Constants.loginSessionKey = "session-of-7";
    }

    static void addAccount(String name, String typeUid, int payType, String isCredit, String money, String repayDay) {
        SysncAccountAssetsData account = new SysncAccountAssetsData();
        account.setAccountTypeUid(typeUid);
        account.setAccountName(name);
        account.setAccountType("1");
        account.setIsCredit(isCredit);
        account.setAmount(money);
        account.setBalance(money);
        account.setPayType(String.valueOf(payType));
        account.setRepayDate(repayDay);
        account.setIsRemind(1);
        new DBUtils().insertAccountAssets(account);
    }

    /** Taps an account field and picks the account of that name in the sheet. */
    static void pickAccount(Activity screen, int field, String name) {
        screen.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sheet = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.paytype_recycler);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            View row = sheet.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_accountName)).getText().toString())) {
                row.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String balanceOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowName = (TextView) row.findViewById(R.id.tv_accountName);
            if (rowName != null && name.equals(rowName.getText().toString())) {
                return ((TextView) row.findViewById(R.id.txt_account_balance)).getText().toString();
            }
        }
        throw new AssertionError("no row " + name);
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
