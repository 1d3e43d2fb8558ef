package com.elvotix.onestrokecharge.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.AccountBackend;
import backend.BackendStub;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** Two picked screenshots are uploaded to Qiniu; the feedback reaches the server with both keys. */
    @Test
    public void feedbackWithTwoScreenshotsIsSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FeedBack screen = Robolectric.buildActivity(FeedBack.class).setup().get();
        ((RecyclerView) screen.findViewById(R.id.feedback_recycler_imgs)).getChildAt(0).findViewById(R.id.item_img_img).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image("a.png", 40, 30, Color.RED));
        picked.add(image("b.png", 30, 60, Color.BLUE));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_img_list_select", picked));

        ((EditText) screen.findViewById(R.id.feedback_et_connect)).setText("13700000003");
        ((EditText) screen.findViewById(R.id.feedback_et_context)).setText("希望能按周看统计图");
        screen.findViewById(R.id.feedback_btn_submit).performClick();
        TestBackend.waitFor(() -> AccountBackend.lastFeedback() != null);
        JsonObject sent = AccountBackend.lastFeedback();
        assertEquals("希望能按周看统计图", sent.get("content").getAsString());
        assertEquals("13700000003", sent.get("mobile_phone").getAsString());
        String[] keys = sent.get("screenshot").getAsString().split(",");
        assertEquals(2, keys.length);
        for (String key : keys) {
            assertNotNull(AccountBackend.file(key));
        }
        AutuomaticBookkeepActivityTest.dialog(screen, "").findViewById(R.id.alert_tv_ok).performClick();
        TestBackend.waitFor(screen::isFinishing);
    }

    static String image(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(App.getContext().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
