/*
 * Holds app-wide settings in one mutable object: one-time maintenance flags, an open counter,
 * version and timestamp values, and the intervals and texts used for sharing, contact and feedback
 * screens. Every field is package-private with a plain getter and setter. Nothing here loads,
 * saves or validates the values. A new instance starts with booleans false, numbers 0 except
 * uploadDeviceInfoInterval at 10, and text fields empty rather than null.
 */
package com.elvotix.onestrokecharge.entitys;

/**
 * 应用配置参数
 */
public class ConfigBootData {
    /**
     * False on a new object; only setLoaded changes it, since no other code in this class writes
     * the field.
     */
    boolean isLoaded;//是否加载了配置参数

    boolean isLostUpdate;//丢失升级补丁标志位
    /**
     * Starts at 0 and is never changed by this class itself; any counting happens through
     * setOpenCount.
     */
    int openCount;

    /**
     * Read and written through isCheckBugData and setCheckBugData; like the other flags it starts
     * false.
     */
    boolean CheckBugData;
    boolean isChangeConfigFile;//是否更改了配置文件

    boolean isAddPayType;//是否添加了payType表
    boolean isHandleAccountData;//程序中是否处理过账户的重复记账问题
    int lastOpenVersion; //最后打开的app版本号

    /**
     * The only numeric field with a nonzero default, 10; the class fixes no unit for it.
     */
    int uploadDeviceInfoInterval = 10;//APP上传设备信息时间间隔
    /**
     * Starts at 0, so an object whose value was never set reports 0 here.
     */
    long postClientInfoTime;//上传设备信息时间

    int guideSharedInterval;//监测系统剪切板间隔[用于引导分享]

    int repeatAlertInterval;//监测自动记账间隔

    /**
     * Starts at 0, so a fresh object is not in the -1 state described beside it.
     */
    int guideSharedStatus;//引导分享激活[-1,表示禁用分享内容]

    /**
     * This and the other text fields start as "", so their getters return "" rather than null
     * unless a setter passes null.
     */
    String guideText = "";//引导分享文本提示内容

    String sharedURL = "";//APP的分享的[下载]网址

    String sharedText = "";//分享内容

    String guideSharedText = "";//分享出的文本内容

    String contactList = "";//联系方式信息

    String feedBackText = "";//意见反馈界面提示信息

    /**
     * Both repair flags start false and change only through their setters.
     */
    boolean isFixWrongDate;//修复数据库中错误日期数据

    boolean isFixDataBase;//修复数据

    public int getOpenCount() {
        return openCount;
    }

    public void setOpenCount(int openCount) {
        this.openCount = openCount;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public boolean isLostUpdate() {
        return isLostUpdate;
    }

    public void setLostUpdate(boolean lostUpdate) {
        isLostUpdate = lostUpdate;
    }

    public boolean isCheckBugData() {
        return CheckBugData;
    }

    public void setCheckBugData(boolean checkBugData) {
        CheckBugData = checkBugData;
    }

    public boolean isChangeConfigFile() {
        return isChangeConfigFile;
    }

    public void setChangeConfigFile(boolean changeConfigFile) {
        isChangeConfigFile = changeConfigFile;
    }

    public boolean isAddPayType() {
        return isAddPayType;
    }

    public void setAddPayType(boolean addPayType) {
        isAddPayType = addPayType;
    }

    public boolean isHandleAccountData() {
        return isHandleAccountData;
    }

    public void setHandleAccountData(boolean handleAccountData) {
        isHandleAccountData = handleAccountData;
    }

    public int getLastOpenVersion() {
        return lastOpenVersion;
    }

    public void setLastOpenVersion(int lastOpenVersion) {
        this.lastOpenVersion = lastOpenVersion;
    }


    public int getUploadDeviceInfoInterval() {
        return uploadDeviceInfoInterval;
    }

    public void setUploadDeviceInfoInterval(int uploadDeviceInfoInterval) {
        this.uploadDeviceInfoInterval = uploadDeviceInfoInterval;
    }

    public int getGuideSharedInterval() {
        return guideSharedInterval;
    }

    public void setGuideSharedInterval(int guideSharedInterval) {
        this.guideSharedInterval = guideSharedInterval;
    }

    public int getRepeatAlertInterval() {
        return repeatAlertInterval;
    }

    public void setRepeatAlertInterval(int repeatAlertInterval) {
        this.repeatAlertInterval = repeatAlertInterval;
    }

    public int getGuideSharedStatus() {
        return guideSharedStatus;
    }

    public void setGuideSharedStatus(int guideSharedStatus) {
        this.guideSharedStatus = guideSharedStatus;
    }

    public String getGuideText() {
        return guideText;
    }

    public void setGuideText(String guideText) {
        this.guideText = guideText;
    }

    public String getSharedURL() {
        return sharedURL;
    }

    public void setSharedURL(String sharedURL) {
        this.sharedURL = sharedURL;
    }

    public String getSharedText() {
        return sharedText;
    }

    public void setSharedText(String sharedText) {
        this.sharedText = sharedText;
    }

    public String getGuideSharedText() {
        return guideSharedText;
    }

    public void setGuideSharedText(String guideSharedText) {
        this.guideSharedText = guideSharedText;
    }

    public String getContactList() {
        return contactList;
    }

    public void setContactList(String contactList) {
        this.contactList = contactList;
    }

    public String getFeedBackText() {
        return feedBackText;
    }

    public void setFeedBackText(String feedBackText) {
        this.feedBackText = feedBackText;
    }

    public long getPostClientInfoTime() {
        return postClientInfoTime;
    }

    public void setPostClientInfoTime(long postClientInfoTime) {
        this.postClientInfoTime = postClientInfoTime;
    }

    public boolean isFixWrongDate() {
        return isFixWrongDate;
    }

    public void setFixWrongDate(boolean fixWrongDate) {
        isFixWrongDate = fixWrongDate;
    }

    public boolean isFixDataBase() {
        return isFixDataBase;
    }

    public void setFixDataBase(boolean fixDataBase) {
        isFixDataBase = fixDataBase;
    }
}
