/*
 * Supplies default implementations for the native actions a web page can request, one public
 * method per action. Nothing here does any work: most methods return false, six return true, and
 * the five object-returning getters return null. A host subclasses it and overrides the actions it
 * supports. UDKManager keeps the instance it is given and hands it out through getHandlerCallback.
 * Methods that take a Message receive the same type that UDKManager.response accepts, so an
 * override can reply to the page for that message.
 */
package com.velvano.jssdk;

import com.velvano.jssdk.jsbridge.entity.Message;
import com.velvano.jssdk.model.AjaxInfo;
import com.velvano.jssdk.model.CreateNewWebviewInfo;
import com.velvano.jssdk.model.ImageInfo;
import com.velvano.jssdk.model.PlayVideoInfo;
import com.velvano.jssdk.model.ProductInfo;
import com.velvano.jssdk.model.ShareInfo;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Not abstract, so it can be instantiated as is, and every action then yields only the default
 * values below.
 */
public class HandlerCallback {

    public boolean setWebViewTitle(String title) {
        return false;
    }
    public boolean setTS(String content) {
        return false;
    }
    /**
     * Unlike setTS, it receives the whole Message and no value, leaving the override to read from
     * or reply to that message.
     */
    public boolean getTS(final Message msg) {
        return false;
    }
    public boolean setTitleBarVisibility(boolean hidden) {
        return false;
    }
    public boolean setFullScreen(boolean isfull) {
        return false;
    }
    public boolean setMenuItems(boolean isSingle, List<String[]> contentList) {
        return false;
    }
    public boolean setPullDownRefresh(boolean able) {return false;}
    public boolean setReachBottom(boolean able) {
        return false;
    }
    /**
     * With no override the result is null, not an empty ProductInfo.
     */
    public ProductInfo getClientInfo(){
        return null;
    }
    public boolean startRecord() {
        return false;
    }
    public boolean pauseRecord() {
        return false;
    }
    public boolean resumeRecord() {
        return false;
    }

    public boolean stopRecord(Message msg) {
        return false;
    }
    public boolean testMethod(Message msg, String parm1) {
        return false;
    }
    public boolean playVideo(Message msg, PlayVideoInfo playVideoInfo) {
        return false;
    }
    /**
     * Returns true by default, unlike the neighbouring video methods that return false.
     */
    public boolean batchDownLoadVod() {
        return true;
    }
    public boolean pauseVideo(Message msg, PlayVideoInfo playVideoInfo) {
        return false;
    }
    public boolean playVoice(Message msg, String localId, float startTime) {
        return false;
    }
    public boolean pauseVoice(Message msg, String localId) {
        return false;
    }
    public boolean stopVoice(Message msg, String localId) {
        return false;
    }
    public boolean chooseImage(Message msg, int count, ArrayList<String> selectedPhotos){
        return false;
    }
    public boolean previewImage(ImageInfo imgs) {
        return false;
    }
    public boolean uploadImage(Message msg, String localId, int isShowProgressTips) {
        return false;
    }
    public boolean uploadVoice(Message msg, String localId, String objId, String userId) {
        return false;
    }
    public boolean downloadImage(Message msg, String serverId, int isShowProgressTips) {
        return false;
    }
    public boolean share(Message msg, ShareInfo shareContent) {
        return false;
    }
    /**
     * Declared as Object, so an override may return any type; the default is null.
     */
    public Object getUserInfo() {
        return null;
    }
    /**
     * Returns the boxed Boolean type, so the default false is autoboxed, and an override could
     * also return null here, which the primitive-returning methods cannot.
     */
    public Boolean login(Message msg){
        return false;
    }
    public boolean handleAjaxRequest(Message msg, AjaxInfo ajaxInfo) {
        return false;
    }
    public boolean handleUAjaxRequest(Message msg, AjaxInfo ajaxInfo) {
        return false;
    }
    public boolean toast(String msg, String position, int duration) {
        return false;
    }
    public boolean openActivity(Message msg) {
        return false;
    }
    public boolean rLog(String jsonLog) {
        return false;
    }
    public boolean startLivingPlayer(String periodId) {
        return false;
    }
    public boolean startVODPlayer(String periodId) {
        return false;
    }
    public boolean buyingCourse(Message msg, String courseId) {
        return false;
    }
    public boolean joinQQGroup(Message msg, String qqGroupNumber) {
        return false;
    }
    public boolean orderPay(Message msg, String payType, String orderId) {
        return false;
    }
    public boolean gettingCookie(Message msg) {
        return false;
    }
    public boolean periodBatchDownload(Message msg, JsonArray arrays) {
        return false;
    }
    public boolean periodBatchDelete(Message msg, JsonArray arrays, int force) {
        return false;
    }
    public boolean setPeriodDownloadState(Message msg, int state, int mode, JsonArray arrays) {
        return false;
    }
    /**
     * Like getPeriodCachedList and getRecordCachedList below, it takes no Message and returns its
     * result directly, null by default.
     */
    public Object getPeriodDownloadList() {
        return null;
    }
    public boolean getCachePeriod(Message msg, String periodId) {
        return false;
    }

    public boolean updatePeriodSeen(Message msg, String periodId, int seen, long time) {
        return false;
    }
    public Object getPeriodCachedList() {
        return null;
    }
    public Object getRecordCachedList() {
        return null;
    }
    public boolean startUxueVODPlayer(String courseId, String periodId) {
        return false;
    }
    public boolean openNewWebview(Message msg, CreateNewWebviewInfo newInfo) {
        return false;
    }

    public boolean closeWebview(Message msg) {
        return false;
    }

    public boolean openTBSVideoPlayer(Message msg) {
        return false;
    }

    /**
     * These five default to true, in contrast with the false defaults of the other Message-taking
     * methods.
     */
    public boolean wxShare(Message msg) {return true;}
    public boolean wxPyqShare(Message msg) {return true;}
    public boolean shareData(Message msg) {return true;}
    public boolean toOpenWXApp(Message msg) {return true;}
    public boolean videoSdk(Message msg) {return true;}

}
