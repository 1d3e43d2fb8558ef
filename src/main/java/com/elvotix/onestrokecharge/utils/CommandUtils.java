package com.elvotix.onestrokecharge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elvotix.onestrokecharge.activitys.WebBrowser;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.tools.pickImg.Bimp;
import com.elvotix.onestrokecharge.tools.pickImg.MyImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 常用的工具方法
 */
public class CommandUtils {

    /**
     * True when a network connection is up.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public String getSysCurrentDate(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * The app's versionCode, or 0 if the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Opens the link in the in-app browser. An empty link does nothing.
     */
    public static void getJumpUrl(Activity activity, String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(activity, WebBrowser.class);
        intent.putExtra("page", url);
        activity.startActivity(intent);
    }

    //屏幕中间的短提示
    public static void CenterToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void CenterToast_LENGTH_LONG(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The paths as a JSON array, e.g. ["a.jpg","b.jpg"].
     */
    public static String toJsonArrayImg(List<String> list) {
        return new Gson().toJson(list);
    }

    /**
     * Paths of the pictures picked for the bill being edited.
     */
    public static List<String> getImgList() {
        List<String> list = new ArrayList<>();
        for (MyImageItem item : Bimp.tempSelectBitmap) {
            list.add(item.getImagePath());
        }
        return list;
    }

    /**
     * Reads the current row of a "select * from bill" cursor.
     */
    public static AccountDetailData cursorToAccountData(Cursor cursor) {
        AccountDetailData add = new AccountDetailData();
        String date = cursor.getString(cursor.getColumnIndex("selectDate"));
        String createDate = cursor.getString(cursor.getColumnIndex("createDate"));
        add.setId(cursor.getString(cursor.getColumnIndex("uid")));
        add.setType(cursor.getString(cursor.getColumnIndex("type")));
        add.setChargeId(cursor.getString(cursor.getColumnIndex("chargeId")));
        add.setCateId(cursor.getLong(cursor.getColumnIndex("cateId")));
        add.setActionType(cursor.getString(cursor.getColumnIndex("actionType")));
        add.setMoney(cursor.getDouble(cursor.getColumnIndex("money")));
        add.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        // isRevenue 0 is an expense.
        add.setIsPay(cursor.getInt(cursor.getColumnIndex("isRevenue")) == 0);
        add.setPayType(cursor.getInt(cursor.getColumnIndex("payType")));
        add.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));
        add.setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
        add.setServerAccountId(cursor.getLong(cursor.getColumnIndex("serverAccountId")));
        add.setImgPathLocal(cursor.getString(cursor.getColumnIndex("localImgPath")));
        add.setImgPathNet(cursor.getString(cursor.getColumnIndex("netImgPath")));
        add.setUpdateImg(cursor.getInt(cursor.getColumnIndex("isUploadImg")) == 1);
        add.setVersion(cursor.getString(cursor.getColumnIndex("version")));
        add.setCreateDate(createDate);
        add.setComparatorTime(date);
        add.setDate(Tools.setAccurateDateTime(date, createDate));
        return add;
    }

    //隐藏软键盘
    public static void KeyBoardCancle(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static Date ConverToDate(String date, String format) throws ParseException {
        return new SimpleDateFormat(format).parse(date);
    }

    public static String ConverToString(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Downloads and decodes a picture. Blocks, so call it off the main thread.
     */
    public static Bitmap getImage(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * Saves the bitmap as a JPEG under YuJiApp/image on external storage. null when it fails.
     */
    public static File saveImageToGallery(Bitmap bmp) {
        File dir = new File(Environment.getExternalStorageDirectory(), "YuJiApp/image");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
