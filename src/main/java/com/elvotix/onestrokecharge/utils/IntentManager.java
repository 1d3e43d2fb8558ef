/*
 * Builds the intents that open WebviewActivity, each packing a WebviewInfo under the webview_info
 * extra, and resolves local HTML page URLs. The three start methods differ in what they set. The
 * Activity variant launches for a result and adds a fromPage extra, the Context variant can pass a
 * page type, and the video variant takes its URL from the video info and turns on the player.
 * getHtmlResUrlByType prefers a hot-updated copy of a page on disk over the copy bundled in
 * assets.
 */
package com.elvotix.onestrokecharge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvano.jssdk.model.PlayVideoInfo;
import com.elvotix.onestrokecharge.activitys.WebviewActivity;
import com.elvotix.onestrokecharge.entitys.WebviewInfo;

import java.io.File;

/**
 * 此类封装所有的Activity-Intent，规范intent的标准
 */

public class IntentManager {

    /**
     * 打开WebView界面
     * @param context
     * @param title
     * @param url
     * @param fromPage 标识从哪个页面进入此页面
     */
    public static void startWebviewActivity(Activity context, String title, String url, int fromPage) {
        Intent intent = new Intent(context, WebviewActivity.class);
        WebviewInfo webviewInfo = new WebviewInfo();
        webviewInfo.setTitle(title);
        webviewInfo.setUrl(url);
        Bundle bundle = new Bundle();
        bundle.putSerializable("webview_info", webviewInfo);
        bundle.putInt("fromPage", fromPage);
        intent.putExtras(bundle);
        // The page is launched for a result with request code 0, so the calling Activity's
        // onActivityResult receives that code when the page returns.
        context.startActivityForResult(intent, 0);
    }

    /**
     * 打开WebView界面
     * @param context
     * @param title
     * @param url
     * @param pageType 页面类型
     */
    public static void startWebviewActivity(Context context, String title, String url,String pageType) {
        Intent intent = new Intent(context, WebviewActivity.class);
        WebviewInfo webviewInfo = new WebviewInfo();
        webviewInfo.setTitle(title);
        webviewInfo.setUrl(url);
        webviewInfo.setPageType(pageType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("webview_info", webviewInfo);
        intent.putExtras(bundle);
        // A plain launch from any Context: no result is returned and no fromPage extra is set.
        context.startActivity(intent);
    }

    public static void startWebviewActivity(Context context, PlayVideoInfo playVideoInfo) {
        Intent intent = new Intent(context, WebviewActivity.class);
        WebviewInfo webviewInfo = new WebviewInfo();
        webviewInfo.setPlayVideoInfo(playVideoInfo);
        webviewInfo.setUrl(playVideoInfo.getUrl());
        webviewInfo.setShowVideoPlayer(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("webview_info",webviewInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static String getHtmlResUrlByType(String type){
        String url = "file:///android_asset/htmlProject/" + type + "/index.html";
        // The hot-update directory constant is joined directly to type, so it must end with a path
        // separator.
        String localUrl = Constants.VELVANO_HOT_UPDATE_FILE_PATH + type + "/index.html";
        if(isFileOrDir(localUrl)){
            url = "file://" + localUrl;
        }
        return url;
    }

    private static boolean isFileOrDir(String path){
        File file = new File(path);
        // exists() is also true for a directory, so a directory at the index.html path would be
        // chosen as well.
        return file.exists();
    }

    public static String getHtmlResUrlByType(){
        String type = "course";
        return getHtmlResUrlByType(type);
    }
}
