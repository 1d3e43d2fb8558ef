package com.elvotix.onestrokecharge.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.ArticleWebviewActivity;
import com.elvotix.onestrokecharge.activitys.MainActivity;
import com.elvotix.onestrokecharge.customerview.dialog.DiscoveryTipsDialog;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.PermissionUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendStub;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /**
     * The tab lists the server's articles; tapping one opens it in ArticleWebviewActivity, where
     * reading on (and scrolling) fills the read-to-earn ring, which earns its coins.
     */
    @Test
    public void articleListShowsAndOpensAnArticle() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.discoveryPermis);
        new DBUtils().createDefaultBook();
        TestBackend.login("13900003333");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mybtn_discovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.erecyclerview);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("每月记账的三个好习惯", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        list.getChildAt(0).findViewById(R.id.relativel_default).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleWebviewActivity.class.getName(), open.getComponent().getClassName());
        ArticleWebviewActivity article = Robolectric.buildActivity(ArticleWebviewActivity.class, open).setup().get();
        WebView web = (WebView) article.findViewById(R.id.article_webview);
        assertEquals("https://www.example.com/article/1.html?progressCoin=5", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, article.findViewById(R.id.progres_rlayout).getVisibility());
        for (int i = 0; i < 60 && TestBackend.coins("13900003333") == 0; i++) {
            web.scrollTo(0, 200 + i % 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        assertEquals(5, TestBackend.coins("13900003333"));
        assertEquals("+5", ((TextView) article.findViewById(R.id.txt_coin)).getText().toString());
    }

    /** The hourly claim on Discovery's title gives its coins once, then counts down to the next. */
    @Test
    public void hourlyClaimGivesCoinsOnceThenShowsTimeLeft() throws Exception {
        new DBUtils().createDefaultBook();
        TestBackend.login("13900004444");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mybtn_discovery).performClick();
        View claim = main.findViewById(R.id.linear_discovery_title);
        TestBackend.waitFor(() -> Integer.valueOf(1).equals(claim.getTag()));

        claim.performClick();
        TestBackend.waitFor(() -> Integer.valueOf(0).equals(claim.getTag()));
        assertEquals(5, TestBackend.coins("13900004444"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("+5金币", ((TextView) dialog.findViewById(R.id.txt_coin)).getText().toString());
        TextView left = (TextView) main.findViewById(R.id.txt_downTime);
        TestBackend.waitFor(() -> left.getText().toString().matches("\\d\\d:\\d\\d.*"));
        assertEquals(View.VISIBLE, left.getVisibility());

        claim.performClick();
        TestBackend.waitFor(() -> main.getFragmentManager().findFragmentByTag("") instanceof DiscoveryTipsDialog);
        assertEquals(5, TestBackend.coins("13900004444"));
    }
}
