package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.customerview.loopview.LoopView;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.BookData;
import com.elvotix.onestrokecharge.group.activitys.GroupMainActivity;
import com.elvotix.onestrokecharge.utils.Command;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.HttpUtils;
import com.elvotix.onestrokecharge.utils.LoginUtils;
import com.elvotix.onestrokecharge.utils.Tools;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

import backend.BackendStub;
import backend.TestBackend;

/** The home bill list: switching and renaming books, browsing months, the month summary. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityHomeTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    @Test
    public void drawerSwitchesAndRenamesBooks() throws Exception {
        DBUtils dbUtils = new DBUtils();
        dbUtils.createDefaultBook();
        String first = Constants.configUserData.getSelectBookData().getId();
        StartTest.addBill(dbUtils, Calendar.getInstance(), 5, "早餐");
        BookData travel = new BookData();
        travel.setId("TRAVEL");
        travel.setName("旅行");
        travel.setActionType("add");
        travel.setBookType(1);
        travel.setCreateDate("2999-01-01 00:00:00");
        dbUtils.addBook(travel);
        new Command().insertOriginalCateType(travel);
        dbUtils.changeSelectBook("TRAVEL");
        Tools.loadDataBseCategory();
        StartTest.addBill(dbUtils, Calendar.getInstance(), 300, "机票");
        dbUtils.changeSelectBook(first);
        Tools.loadDataBseCategory();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("openAlert", "")).setup().get();
        idle();
        assertTrue(StartTest.texts(main.findViewById(R.id.main_lv_account)).contains("早餐"));

        main.findViewById(R.id.img_show_drawLayout).performClick();
        slide(main);
        book(main, "旅行").findViewById(R.id.lineL_book_bg).performClick();
        slide(main);
        String list = bills(main, "机票");
        assertTrue(list.contains("机票"));
        assertFalse(list.contains("早餐"));
        assertEquals("旅行", title(main));

        main.findViewById(R.id.img_show_drawLayout).performClick();
        slide(main);
        main.findViewById(R.id.tv_edit).performClick();
        idle();
        book(main, "旅行").findViewById(R.id.img_edit_bg).performClick();
        idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_edit_content)).setText("出差");
        edit.findViewById(R.id.dialog_txt_commit).performClick();
        idle();
        Cursor c = DBUtils.database.rawQuery("select name from book where id=?", new String[]{"TRAVEL"});
        assertTrue(c.moveToFirst());
        assertEquals("出差", c.getString(0));
        c.close();
        assertEquals("出差", title(main));
    }

    /** Past the free limit of 19 books every drawer row is a book: the last one binds without error. */
    @Test
    public void drawerShowsLastBookPastTheLimit() {
        DBUtils dbUtils = new DBUtils();
        dbUtils.createDefaultBook();
        for (int i = 1; i <= 19; i++) {
            BookData book = new BookData();
            book.setId("LIMIT" + i);
            book.setName("账本" + i);
            book.setActionType("add");
            book.setBookType(1);
            book.setCreateDate(String.format("2999-01-%02d 00:00:00", i));
            dbUtils.addBook(book);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("openAlert", "")).setup().get();
        idle();

        try {
            main.findViewById(R.id.img_show_drawLayout).performClick();
            slide(main);
            RecyclerView books = (RecyclerView) main.findViewById(R.id.rv_account_book);
            books.scrollToPosition(books.getAdapter().getItemCount() - 1);
            idle();
            book(main, "账本19");
        } finally { // the other drawer test must find its book on screen
            DBUtils.database.delete("book", "id like ?", new String[]{"LIMIT%"});
        }
    }

    @Test
    public void monthPickerShowsThatMonth() throws Exception {
        DBUtils dbUtils = new DBUtils();
        dbUtils.createDefaultBook();
        Calendar now = Calendar.getInstance();
        Calendar other = (Calendar) now.clone();
        int step = now.get(Calendar.MONTH) < Calendar.DECEMBER ? 1 : -1;
        other.add(Calendar.MONTH, step);
        StartTest.addBill(dbUtils, now, 5, "早餐");
        StartTest.addBill(dbUtils, other, 77, "房租");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("openAlert", "")).setup().get();
        idle();

        main.findViewById(R.id.account_ll_datePick).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        LoopView month = (LoopView) picker.findViewById(R.id.dp_lv_month);
        float y = month.getHeight() / 2f + step * 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, main.getResources().getDisplayMetrics());
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
        picker.findViewById(R.id.dp_tv_ok).performClick();
        idle();
        String list = bills(main, "房租");
        assertTrue(list.contains("房租"));
        assertFalse(list.contains("早餐"));
        assertTrue(((TextView) main.findViewById(R.id.account_txt_pay)).getText().toString().contains("77"));
    }

    @Test
    public void monthSummaryOpensShownMonth() {
        DBUtils dbUtils = new DBUtils();
        dbUtils.createDefaultBook();
        Calendar now = Calendar.getInstance();
        StartTest.addBill(dbUtils, now, 5, "早餐");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("openAlert", "")).setup().get();
        idle();
        main.findViewById(R.id.llayout_month_account_in).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CurrentMonthAccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.format("%tY-%<tm", now), next.getStringExtra("date"));
    }

    /** 协同记账 needs WeChat: a signed-in user binds it from the home menu, and the circles open. */
    @Test
    public void bindingWeChatOpensCircles() throws Exception {
        new DBUtils().createDefaultBook();
        new LoginUtils().setUserInfo(App.getContext(), TestBackend.login("13700000002"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("openAlert", "")).setup().get();
        idle();
        TestBackend.weChat("wx-code-bind");
        main.findViewById(R.id.title_img_report).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.Rl_AA).performClick();
        AutuomaticBookkeepActivityTest.dialog(main, "").findViewById(R.id.alert_tv_ok).performClick();

        TestBackend.started(main, GroupMainActivity.class);
        ApiResultData server = HttpUtils.initNew(null, "c=Default&a=GetUserData")
                .setParams(Collections.singletonMap("loginSessionKey", Constants.loginSessionKey)).post();
        assertTrue(server.getData().getAsJsonObject().get("isBindWechat").getAsBoolean());
    }

    /** The list is loaded off the main thread: waits a little for the expected row. */
    static String bills(MainActivity main, String expected) throws InterruptedException {
        String list = "";
        for (int i = 0; i < 40 && !list.contains(expected); i++) {
            Thread.sleep(50);
            idle();
            list = StartTest.texts(main.findViewById(R.id.main_lv_account));
        }
        return list;
    }

    /** The drawer's cell of the named book. */
    static View book(MainActivity main, String name) {
        RecyclerView books = (RecyclerView) main.findViewById(R.id.rv_account_book);
        for (int i = 0; i < books.getChildCount(); i++) {
            View cell = books.getChildAt(i);
            if (name.equals(((TextView) cell.findViewById(R.id.tv_account_book_name)).getText().toString())) {
                return cell;
            }
        }
        throw new AssertionError("no book " + name);
    }

    static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.title_title)).getText().toString();
    }

    /** The drawer moves as frames are drawn; Robolectric draws none, so the frames are run here. */
    static void slide(MainActivity main) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.dl_layout);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
