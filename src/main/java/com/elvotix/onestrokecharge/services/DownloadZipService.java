package com.elvotix.onestrokecharge.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Constants;
import com.elvotix.onestrokecharge.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the H5 hot-update zip named by the "zipurl" extra and unpacks it into
 * Constants.VELVANO_HOT_UPDATE_FILE_PATH, where IntentManager looks for the local pages. The
 * listener gets code 1 on the main thread once the files are in place.
 */
public class DownloadZipService extends Service {

    private CallBackListener updateProgressListner;
    private Handler handler = new Handler(Looper.getMainLooper());

    public class Binder extends android.os.Binder {
        public DownloadZipService getService() {
            return DownloadZipService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        download(intent.getStringExtra("zipurl"));
        return new Binder();
    }

    public void setUpdateProgressListner(CallBackListener updateProgressListner) {
        this.updateProgressListner = updateProgressListner;
    }

    private void download(final String zipUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                ZipInputStream zin = null;
                FileOutputStream out = null;
                try {
                    File dir = new File(Constants.VELVANO_HOT_UPDATE_FILE_PATH);
                    String root = dir.getCanonicalPath() + File.separator;
                    conn = (HttpURLConnection) new URL(zipUrl).openConnection();
                    zin = new ZipInputStream(conn.getInputStream());
                    byte[] buf = new byte[8192];
                    ZipEntry entry;
                    while ((entry = zin.getNextEntry()) != null) {
                        File file = new File(dir, entry.getName());
                        if (!file.getCanonicalPath().startsWith(root)) {
                            continue;
                        }
                        if (entry.isDirectory()) {
                            file.mkdirs();
                            continue;
                        }
                        file.getParentFile().mkdirs();
                        out = new FileOutputStream(file);
                        int n;
                        while ((n = zin.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                        out.close();
                    }
                    zin.close();
                    conn.disconnect();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (updateProgressListner != null) {
                                updateProgressListner.CallBack(1, 100);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Tools.closeQuietly(out);
                    Tools.closeQuietly(zin);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
