package com.elvotix.onestrokecharge.services;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.elvotix.onestrokecharge.activitys.BootActivity;
import com.elvotix.onestrokecharge.utils.Constants;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import backend.BackendStub;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class DownloadZipServiceTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
        System.setProperty(UpdateServiceTest.REAL_SERVICES, "true");
    }

    @AfterClass
    public static void plainServices() {
        System.clearProperty(UpdateServiceTest.REAL_SERVICES);
    }

    @After
    public void withdraw() {
        BackendStub.withdrawUpdates();
    }

    /** A hot update of the pages, published for older apps, is unpacked at the start where the app looks for its pages. */
    @Test
    public void startUnpacksThePublishedPages() throws Exception {
        BackendStub.publishHotUpdate(2, Collections.singletonMap("pages/index.html", "<html>新版页面</html>"));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(BootActivity.class).setup();
        File page = new File(Constants.VELVANO_HOT_UPDATE_FILE_PATH, "pages/index.html");
        TestBackend.waitFor(() -> read(page).equals("<html>新版页面</html>"));
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
