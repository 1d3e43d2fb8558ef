package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class TypeManagerTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** From AddActivity's settings tile: add "宠物"; it is stored and shows in the pay grid. */
    @Test
    public void addedCategoryShowsInAddGrid() {
        new DBUtils().createDefaultBook();
        AddActivity add = Robolectric.buildActivity(AddActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) add.findViewById(R.id.add_rv_cate_grid);
        int before = grid.getAdapter().getItemCount();
        grid.scrollToPosition(before - 1);
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(before - 1).itemView.performClick();
        ShadowActivity.IntentForResult open = shadowOf(add).getNextStartedActivityForResult();

        TypeManager types = Robolectric.buildActivity(TypeManager.class, open.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alert_et)).setText("宠物");
        dialog.findViewById(R.id.alert_tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(types.isFinishing());
        assertTrue(StartTest.texts(types.findViewById(R.id.dslv_pay)).contains("宠物"));

        shadowOf(add).receiveResult(open.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, grid.getAdapter().getItemCount());
        grid.scrollToPosition(before - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StartTest.texts(grid).contains("宠物"));
    }
}
