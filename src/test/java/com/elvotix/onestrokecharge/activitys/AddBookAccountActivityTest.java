package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.utils.DBUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class AddBookAccountActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** Pick "家庭生活", name it "我家": the book is stored with type 2 and its default categories; an edit renames it in place. */
    @Test
    public void newBookHasItsDefaultCategories() {
        new DBUtils().createDefaultBook();
        Intent open = new Intent().putExtra("activityType", "addBook");
        AddBookAccountActivity books = Robolectric.buildActivity(AddBookAccountActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) books.findViewById(R.id.recyc_add_books_account);
        grid.getChildAt(1).findViewById(R.id.rl_itemView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_content)).setText("我家");
        dialog.findViewById(R.id.dialog_txt_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(books).getResultCode());
        String id = shadowOf(books).getResultIntent().getStringExtra("bookId");
        Cursor book = DBUtils.database.rawQuery("select name, bookType from book where id=?", new String[]{id});
        assertTrue(book.moveToFirst());
        assertEquals("我家", book.getString(0));
        assertEquals(2, book.getInt(1));
        book.close();
        Cursor cates = DBUtils.database.rawQuery(
                "select sum(isRevenue=0), sum(isRevenue=1) from classify where bookId=?", new String[]{id});
        cates.moveToFirst();
        assertTrue(cates.getInt(0) > 0 && cates.getInt(1) > 0);
        cates.close();

        // opened to edit that book, the screen saves the new name and type on it
        open = new Intent().putExtra("activityType", "editBook").putExtra("id", id).putExtra("accountBookName", "我家").putExtra("bookType", 2);
        books = Robolectric.buildActivity(AddBookAccountActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) books.findViewById(R.id.recyc_add_books_account)).getChildAt(0).findViewById(R.id.rl_itemView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_content)).setText("我的家");
        dialog.findViewById(R.id.dialog_txt_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        book = DBUtils.database.rawQuery("select id, name, bookType from book where name like '我%'", null);
        assertEquals(1, book.getCount());
        book.moveToFirst();
        assertEquals(id + " 我的家 1", book.getString(0) + " " + book.getString(1) + " " + book.getInt(2));
        book.close();
    }
}
