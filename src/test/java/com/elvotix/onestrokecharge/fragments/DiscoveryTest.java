package com.elvotix.onestrokecharge.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.ArticleWebviewActivity;
import com.elvotix.onestrokecharge.activitys.MainActivity;
import com.elvotix.onestrokecharge.utils.DBUtils;
import com.elvotix.onestrokecharge.utils.PermissionUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    /** The tab lists the server's articles; tapping one opens it in ArticleWebviewActivity. */
    @Test
    public void articleListShowsAndOpensAnArticle() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.discoveryPermis);
        new DBUtils().createDefaultBook();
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
        assertEquals("https://www.example.com/article/1.html", shadowOf(web).getLastLoadedUrl());
    }
}
