package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.fragments.Chart;
import com.elvotix.onestrokecharge.fragments.Discovery;
import com.elvotix.onestrokecharge.fragments.Mine;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import backend.BackendStub;

/**
 * The start, as Android does it: the launcher opens BootActivity, which goes on to MainActivity.
 * Run alone (mvn -B test -Dtest=StartTest) it is the start command: it prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    @Test
    public void launcherOpensMainWithThisMonthsBillsAndTabs() {
        DBUtils dbUtils = new DBUtils();
        dbUtils.createDefaultBook();
        Calendar now = Calendar.getInstance();
        addBill(dbUtils, now, 23.5, "午饭");
        addBill(dbUtils, now, 8, "地铁");

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        BootActivity boot = Robolectric.buildActivity(BootActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(boot).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(boot.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== Screen of " + main.getClass().getSimpleName());
        print(main.getWindow().getDecorView(), "");

        ListView bills = (ListView) main.findViewById(R.id.main_lv_account);
        assertTrue(texts(bills).contains("午饭"));
        assertTrue(texts(bills).contains("地铁"));

        assertTab(main, R.id.mybtn_charts, Chart.class);
        assertTab(main, R.id.mybtn_discovery, Discovery.class);
        assertTab(main, R.id.mybtn_setting, Mine.class);
        main.findViewById(R.id.mybtn_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_account).getVisibility());

        // 关于 shows the version that the boot read from the manifest
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.about_tv_version)).getText().toString());
    }

    static void addBill(DBUtils dbUtils, Calendar day, double money, String remark) {
        AccountDetailData bill = new AccountDetailData();
        bill.setDate(new int[]{day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), 12, 0});
        bill.setMoney(money);
        bill.setRemark(remark);
        bill.setIsPay(true);
        bill.setType(Constants.CategoryDatas.keySet().iterator().next());
        bill.setBookId(Constants.configUserData.getSelectBookData().getId());
        bill.setPayType(1);
        dbUtils.insertBill(bill);
    }

    static void assertTab(Activity main, int button, Class<? extends Fragment> page) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        assertNotNull(shown);
        assertEquals(page, shown.getClass());
    }

    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Each visible view: class, id name, text. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
