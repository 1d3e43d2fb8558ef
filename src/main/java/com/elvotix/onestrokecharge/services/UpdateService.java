package com.elvotix.onestrokecharge.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK named by the "apkUrl" extra and opens the installer. Progress goes to the
 * listener on the main thread as an Integer percent; 100 means the file is complete.
 */
public class UpdateService extends Service {

    private CallBackListener updateProgressListner;
    private Handler handler = new Handler(Looper.getMainLooper());

    public class Binder extends android.os.Binder {
        public UpdateService getService() {
            return UpdateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        download(intent.getStringExtra("apkUrl"));
        return new Binder();
    }

    public void setUpdateProgressListner(CallBackListener updateProgressListner) {
        this.updateProgressListner = updateProgressListner;
    }

    private void download(final String apkUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    File apk = new File(getExternalFilesDir(null), "update.apk");
                    conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    int total = conn.getContentLength();
                    in = conn.getInputStream();
                    out = new FileOutputStream(apk);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int last = -1;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // An unknown length reports nothing until the end.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != last && progress < 100) {
                            last = progress;
                            postProgress(progress);
                        }
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    postProgress(100);
                    install(apk);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    Tools.closeQuietly(out);
                    Tools.closeQuietly(in);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private void postProgress(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (updateProgressListner != null) {
                    updateProgressListner.CallBack(1, progress);
                }
            }
        });
    }

    private void install(File apk) {
        Uri uri = FileProvider.getUriForFile(this, "com.elvotix.onestrokecharge.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }
}
