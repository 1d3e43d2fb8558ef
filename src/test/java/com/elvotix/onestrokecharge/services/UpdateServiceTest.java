package com.elvotix.onestrokecharge.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.activitys.MainActivity;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.DBUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.Scanner;
import java.util.zip.ZipFile;

import backend.BackendStub;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /** Bound services are created and bound as Android does it. */
    static final String REAL_SERVICES = "robolectric.bindRealServices";

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
        System.setProperty(REAL_SERVICES, "true");
    }

    @AfterClass
    public static void plainServices() {
        System.clearProperty(REAL_SERVICES);
    }

    @After
    public void withdraw() {
        BackendStub.withdrawUpdates();
    }

    /** With a newer version published, the update prompt at the start downloads its APK and opens the installer. */
    @Test
    public void updatePromptDownloadsTheNewApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode + 1;
        BackendStub.publishClient(version, false, "修复了一些问题");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on Android, the app's external files lie in external storage (FileProvider's "external")
        File storage = app.getExternalFilesDir(null);
        while (!new File(storage, "Android").isDirectory()) {
            storage = storage.getParentFile();
        }
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        new DBUtils().createDefaultBook();
        Constants.configUserData.setTry(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitFor(() -> main.getFragmentManager().findFragmentByTag("update") != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("修复了一些问题", ((TextView) prompt.findViewById(R.id.alert_tv_content)).getText().toString());

        prompt.findViewById(R.id.alert_tv_ok).performClick();
        TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (ZipFile apk = new ZipFile(new File(app.getExternalFilesDir(null), "update.apk"));
             InputStream manifest = apk.getInputStream(apk.getEntry("AndroidManifest.xml"))) {
            assertEquals("versionCode=" + version, new Scanner(manifest, "UTF-8").nextLine());
        }
    }
}
