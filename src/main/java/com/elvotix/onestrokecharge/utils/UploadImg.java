/*
 * Uploads the local image paths saved for each row of the upload-images table and writes back a
 * JSON list of remote image URLs. start() checks the static isRun flag so only one pass runs at a
 * time, then launches UploadTask. Its doInBackground calls upLoadImg and clears the flag
 * afterwards. upLoadImg walks the database cursor, uploads each path that is not already on the
 * image host, and updates a row only when none of its uploads failed.
 */
package com.elvotix.onestrokecharge.utils;

import android.database.Cursor;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class UploadImg extends Thread {
    /**
     * Static, so it is shared by every instance: it is set in start and reset in UploadTask, and a
     * second start during a running pass returns at once.
     */
    static boolean isRun = false;

    @Override
    public void start() {

        if (isRun) return;
        isRun = true;
        new UploadTask().execute(0);
    }

    void upLoadImg() {

        // Without a login session key the pass stops before any database or network work.
        if (StringUtils.isEmpty(Constants.loginSessionKey))
            return;

        DBUtils dbUtils = new DBUtils();

        DBUtils database = new DBUtils();

        Cursor cursor = database.getAllUploadImages();
        Configuration config = new Configuration.Builder().zone(FixedZone.zone1).build();

        // One token is fetched before the loop and serves every upload in this pass.
        String uploadToken = Tools.getQiniuKey();

        UploadManager uploadManager = new UploadManager(config);

        try {
        while (cursor.moveToNext()) {

            String id = cursor.getString(cursor.getColumnIndex("uid"));
            String localImgStr = cursor.getString(cursor.getColumnIndex("localImgPath"));
            // Rows with no paths or an empty JSON array are skipped and left unchanged.
            if (StringUtils.isEmpty(localImgStr) || localImgStr.equals("[]"))
                continue;

            Gson gson = new Gson();
            String[] localImgs = gson.fromJson(localImgStr, String[].class);
            List<String> netImgList = new ArrayList<>();
            boolean failed = false;

            try {

                for (String img : localImgs) {

                    // 已经是网络图片地址的直接保留
                    if (img.contains("images.photos.example/")) {
                        netImgList.add(img);
                    } else {

                        // syncPut blocks until the upload ends, so a row's images upload one after
                        // another on the background thread.
                        ResponseInfo responseInfo = uploadManager.syncPut(img, null, uploadToken, null);

                        if (responseInfo.isOK()) {
                            String imagekey = responseInfo.response.getString("key");
                            // An empty key drops that image from the list without marking the row
                            // failed; e.g. ["a.jpg","b.jpg"] where only a.jpg returns a key stores
                            // a one-element list.
                            if (imagekey != null && !imagekey.equals("")) {

                                netImgList.add("http://images.photos.example/" + imagekey);
                            }
                        } else {
                            failed = true;
                        }
                    }
                }

                String[] netImgArr = new String[netImgList.size()];
                String netImgStr = Tools.obj2Json(netImgList.toArray(netImgArr));


                // Only entries that uploaded or were already remote end up in the stored list. A row
                // with a failed upload is left as it is, so a later pass tries it again.
                if (!failed) {
                    dbUtils.updateBillImg(id, netImgStr);
                }


            } catch (JSONException e) {
                // A JSON error while reading the key skips this row's update, and the loop goes on
                // to the next row.
                e.printStackTrace();
            }

        }
        } finally {
            // Closes the cursor even when an exception escapes the loop.
            cursor.close();
        }
    }

    class UploadTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object... params) {

            try {
                upLoadImg();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached after a normal return or a caught exception, so a failed pass does not block
            // later starts.
            isRun = false;

            return null;
        }
    }
}
