/*
 * Holds one user's login, password-attempt, guide-seen, GPS, sync and budget settings as plain
 * fields with getters and setters, and carries them across Android components through Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same sequence: the
 * booleans as bytes, then the ints, the strings, the longs, the nested user and budget objects,
 * the budget list, the alert-time map as a count followed by pairs, the selected book and finally
 * the budget number. Any field added to one of these methods has to be added at the same position
 * in the other, or every later read gets the wrong bytes.
 */
package com.elvotix.onestrokecharge.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigUserData implements Parcelable {
    boolean isLoaded;//是否进行过初始化加载
    boolean loginDownloadStatus;//登陆进行下载更新  true为下载完成状态
    /** 用户登录状态 true为用户登录，false为用户未登录*/
    boolean LoginStatus;
    boolean isLoginAlert;//是否弹出过登陆界面
    boolean fingerprintOpen;
    boolean patternOpen;
    int PasswordWrongIndex;//密码错误次数
    int PasswordWrongNum;//密码上限错误次数
    String loginSessionKey = "";//登陆之后的key值
    String lastPhoneNumber = "";//最后登陆的手机号
    String password = "";//用户密码
    long firstOpen;//第一次打开APP引导页
    long firstAdd;//第一次记账
    boolean isShowNotifyHelp;//首次没有记账弹出帮助圈
    boolean isHideAlarmRedDot;//再记一笔是否显示红点
    boolean isCheckGPS;//是否打开GPS定位
    long lastGuideShared;//最后一次分享引导页的时间
    long lastAlertTime;//上次检查的时间
    long PasswordWrongTime;//密码上次错误时间
    long lastSyncTime;//上次同步的时间
    boolean isOpenSound = false;//记一笔提交是否开启声音
    long firstDayOpenTime;
    boolean isGetConsecutiveTime;//是否已经获取了首次开启以及最后一次开启的时间
    long consecutiveFirstOpen;//首次开启APP时间
    long consecutiveLasetOpen;//最后一次开启APP时间
    boolean isTry;//是否进入过试用页面
    /**
     * The initial values here (login type 1, pay type 1, budget start 1, budget alert on, detail
     * shown, empty strings and collections) hold only for the no-argument constructor; the Parcel
     * constructor overwrites every field with whatever was written.
     */
    int loginType = 1;//登陆方式
    int payType = 1;//支付渠道
    int userId;//用户ID
    int budgetType = 0;//预算类型 0 周报1月报
    int loginMode;//登陆界面形式  0 有分享界面，1传统登陆界面
    double budgetNumber;//预算内容
    int budgetStart = 1;//预算开始时间
    long lastNoMatterUpdateTime;//最后一次非立即上传的时间
    long lastGPSUpdateTime;//最后的定位上传时间
    boolean isBudgetAlert = true;//是否弹出预算提示
    boolean isShowBudgetHelp;//是否显示过预算助手
    boolean isShowCateHelp;//是否显示过分类助手
    UserInfo userInfo;//存储用户基本信息
    boolean isShowCustomDateSearch;//是否引导过自定义时间引导页
    /**
     * Starts as an empty list so a default-constructed instance never hands out null here; after
     * unparcelling it is whatever createTypedArrayList built.
     */
    List<BudgetDataNew> budgetDatas = new ArrayList<>();//预算
    /**
     * Keys are strings and values are longs; writeToParcel calls size() and iterates this map, so
     * it must be non-null whenever the object is parcelled.
     */
    Map<String,Long> nextBudgetAlertTimeMap = new HashMap<>();// 预算提醒时间
    boolean isCarryOver;//是否开启了结转
    boolean isShowCarryOverTips = false;//是否已显示了结转提示
    /**
     * Starts as a fresh BookData, so a default-constructed instance has a selected book object
     * before any setter runs.
     */
    BookData selectBookData = new BookData();//当前选择的账本
    boolean isShowCircleHelp;//是否显示过大圆点
    boolean isShowDetail = true;//账本-账目-是否显示详细
    long lastLoginUserId;//上次登录账户的Id
    /**
     * Kept apart from budgetDatas and parcelled separately, as a single nested object.
     */
    BudgetDataNew budgetData = new BudgetDataNew();//最新预算
    boolean isShowPreciseTime = false;

    public BookData getSelectBookData() {
        return selectBookData;
    }

    public void setSelectBookData(BookData selectBookData) {
        this.selectBookData = selectBookData;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public boolean isLoginDownloadStatus() {
        return loginDownloadStatus;
    }

    public void setLoginDownloadStatus(boolean loginDownloadStatus) {
        this.loginDownloadStatus = loginDownloadStatus;
    }

    public boolean isLoginStatus() {
        return LoginStatus;
    }

    public void setLoginStatus(boolean loginStatus) {
        LoginStatus = loginStatus;
    }

    public boolean isLoginAlert() {
        return isLoginAlert;
    }

    public void setLoginAlert(boolean loginAlert) {
        isLoginAlert = loginAlert;
    }

    public boolean isFingerprintOpen() {
        return fingerprintOpen;
    }

    public void setFingerprintOpen(boolean fingerprintOpen) {
        this.fingerprintOpen = fingerprintOpen;
    }

    public boolean isPatternOpen() {
        return patternOpen;
    }

    public void setPatternOpen(boolean patternOpen) {
        this.patternOpen = patternOpen;
    }

    public int getPasswordWrongIndex() {
        return PasswordWrongIndex;
    }

    public void setPasswordWrongIndex(int passwordWrongIndex) {
        PasswordWrongIndex = passwordWrongIndex;
    }

    public int getPasswordWrongNum() {
        return PasswordWrongNum;
    }

    public void setPasswordWrongNum(int passwordWrongNum) {
        PasswordWrongNum = passwordWrongNum;
    }

    public String getLoginSessionKey() {
        return loginSessionKey;
    }

    public void setLoginSessionKey(String loginSessionKey) {
        this.loginSessionKey = loginSessionKey;
    }

    public String getLastPhoneNumber() {
        return lastPhoneNumber;
    }

    public void setLastPhoneNumber(String lastPhoneNumber) {
        this.lastPhoneNumber = lastPhoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getFirstOpen() {
        return firstOpen;
    }

    public void setFirstOpen(long firstOpen) {
        this.firstOpen = firstOpen;
    }

    public long getFirstAdd() {
        return firstAdd;
    }

    public void setFirstAdd(long firstAdd) {
        this.firstAdd = firstAdd;
    }

    public long getLastGuideShared() {
        return lastGuideShared;
    }

    public void setLastGuideShared(long lastGuideShared) {
        this.lastGuideShared = lastGuideShared;
    }

    public long getLastAlertTime() {
        return lastAlertTime;
    }

    public void setLastAlertTime(long lastAlertTime) {
        this.lastAlertTime = lastAlertTime;
    }

    public long getPasswordWrongTime() {
        return PasswordWrongTime;
    }

    public void setPasswordWrongTime(long passwordWrongTime) {
        PasswordWrongTime = passwordWrongTime;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public boolean isShowNotifyHelp() {
        return isShowNotifyHelp;
    }

    public void setShowNotifyHelp(boolean showNotifyHelp) {
        isShowNotifyHelp = showNotifyHelp;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isHideAlarmRedDot() {
        return isHideAlarmRedDot;
    }

    public void setHideAlarmRedDot(boolean hideAlarmRedDot) {
        this.isHideAlarmRedDot = hideAlarmRedDot;
    }

    public long getConsecutiveFirstOpen() {
        return consecutiveFirstOpen;
    }

    public void setConsecutiveFirstOpen(long consecutiveFirstOpen) {
        this.consecutiveFirstOpen = consecutiveFirstOpen;
    }

    public long getConsecutiveLasetOpen() {
        return consecutiveLasetOpen;
    }

    public void setConsecutiveLasetOpen(long consecutiveLasetOpen) {
        this.consecutiveLasetOpen = consecutiveLasetOpen;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getLastNoMatterUpdateTime() {
        return lastNoMatterUpdateTime;
    }

    public void setLastNoMatterUpdateTime(long lastNoMatterUpdateTime) {
        this.lastNoMatterUpdateTime = lastNoMatterUpdateTime;
    }

    public long getLastGPSUpdateTime() {
        return lastGPSUpdateTime;
    }

    public void setLastGPSUpdateTime(long lastGPSUpdateTime) {
        this.lastGPSUpdateTime = lastGPSUpdateTime;
    }

    public boolean isCheckGPS() {
        return isCheckGPS;
    }

    public void setCheckGPS(boolean checkGPS) {
        this.isCheckGPS = checkGPS;
    }

    public boolean isOpenSound() {
        return isOpenSound;
    }

    public void setOpenSound(boolean openSound) {
        this.isOpenSound = openSound;
    }

    public long getFirstDayOpenTime() {
        return firstDayOpenTime;
    }

    public void setFirstDayOpenTime(long firstDayOpenTime) {
        this.firstDayOpenTime = firstDayOpenTime;
    }

    public boolean isGetConsecutiveTime() {
        return isGetConsecutiveTime;
    }

    public void setGetConsecutiveTime(boolean getConsecutiveTime) {
        isGetConsecutiveTime = getConsecutiveTime;
    }

    public boolean isTry() {
        return isTry;
    }

    public void setTry(boolean aTry) {
        isTry = aTry;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getBudgetType() {
        return budgetType;
    }

    public void setBudgetType(int budgetType) {
        this.budgetType = budgetType;
    }

    public double getBudgetNumber() {
        return budgetNumber;
    }

    public void setBudgetNumber(double budgetNumber) {
        this.budgetNumber = budgetNumber;
    }

    public int getBudgetStart() {
        return budgetStart;
    }

    public void setBudgetStart(int budgetStart) {
        this.budgetStart = budgetStart;
    }

    public boolean isBudgetAlert() {
        return isBudgetAlert;
    }

    public void setBudgetAlert(boolean budgetAlert) {
        isBudgetAlert = budgetAlert;
    }

    public boolean isShowBudgetHelp() {
        return isShowBudgetHelp;
    }

    public void setShowBudgetHelp(boolean showBudgetHelp) {
        isShowBudgetHelp = showBudgetHelp;
    }

    public boolean isShowCateHelp() {
        return isShowCateHelp;
    }

    public void setShowCateHelp(boolean showCateHelp) {
        isShowCateHelp = showCateHelp;
    }

    public boolean isShowCustomDateSearch() {
        return isShowCustomDateSearch;
    }

    public void setShowCustomDateSearch(boolean showCustomDateSearch) {
        isShowCustomDateSearch = showCustomDateSearch;
    }

    public boolean isCarryOver() {
        return isCarryOver;
    }

    public void setCarryOver(boolean carryOver) {
        isCarryOver = carryOver;
    }

    public boolean isShowCarryOverTips() {
        return isShowCarryOverTips;
    }

    public void setShowCarryOverTips(boolean showCarryOverTips) {
        isShowCarryOverTips = showCarryOverTips;
    }

    public int getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public boolean isShowCircleHelp() {
        return isShowCircleHelp;
    }

    public void setShowCircleHelp(boolean showCircleHelp) {
        isShowCircleHelp = showCircleHelp;
    }

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }

    /**
     * Returns the live list rather than a copy, so adding to or removing from the result changes
     * this object's state directly.
     */
    public List<BudgetDataNew> getBudgetDatas() {
        return budgetDatas;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up here too.
     */
    public void setBudgetDatas(List<BudgetDataNew> budgetDatas) {
        this.budgetDatas = budgetDatas;
    }

    /**
     * Returns the live map; entries put into it are what writeToParcel will write.
     */
    public Map<String, Long> getNextBudgetAlertTimeMap() {
        return nextBudgetAlertTimeMap;
    }

    /**
     * Stores the given map reference without copying it.
     */
    public void setNextBudgetAlertTimeMap(Map<String, Long> nextBudgetAlertTimeMap) {
        this.nextBudgetAlertTimeMap = nextBudgetAlertTimeMap;
    }

    public long getLastLoginUserId() {
        return lastLoginUserId;
    }

    public void setLastLoginUserId(long lastLoginUserId) {
        this.lastLoginUserId = lastLoginUserId;
    }

    public BudgetDataNew getBudgetData() {
        return budgetData;
    }

    public void setBudgetData(BudgetDataNew budgetData) {
        this.budgetData = budgetData;
    }

    public boolean isShowPreciseTime() {
        return isShowPreciseTime;
    }

    public void setShowPreciseTime(boolean showPreciseTime) {
        isShowPreciseTime = showPreciseTime;
    }

    /**
     * Leaves every field at its declared initial value; used when no parcelled state exists.
     */
    public ConfigUserData() {
    }

    /**
     * Rebuilds the object from a Parcel written by writeToParcel, reading each value in exactly
     * the order it was written, because a Parcel has no field names and values are found only by
     * position.
     */
    protected ConfigUserData(Parcel in) {
        // Each boolean was stored as one byte, 1 for true and 0 for false; any nonzero byte is
        // read back as true.
        isLoaded = in.readByte() != 0;
        loginDownloadStatus = in.readByte() != 0;
        LoginStatus = in.readByte() != 0;
        isLoginAlert = in.readByte() != 0;
        fingerprintOpen = in.readByte() != 0;
        patternOpen = in.readByte() != 0;
        isShowNotifyHelp = in.readByte() != 0;
        isHideAlarmRedDot = in.readByte() != 0;
        isCheckGPS = in.readByte() != 0;
        isOpenSound = in.readByte() != 0;
        isGetConsecutiveTime = in.readByte() != 0;
        isTry = in.readByte() != 0;
        isShowBudgetHelp = in.readByte() != 0;
        isShowCateHelp = in.readByte() != 0;
        isShowCustomDateSearch = in.readByte() != 0;
        isCarryOver = in.readByte() != 0;
        isShowCarryOverTips = in.readByte() != 0;
        isShowCircleHelp = in.readByte() != 0;
        isBudgetAlert = in.readByte() != 0;
        isShowDetail = in.readByte() != 0;
        isShowPreciseTime = in.readByte() != 0;
        // The eight ints follow the twenty-one boolean bytes, in the same sequence as the writeInt
        // calls.
        PasswordWrongIndex = in.readInt();
        PasswordWrongNum = in.readInt();
        userId = in.readInt();
        loginType = in.readInt();
        payType = in.readInt();
        budgetType = in.readInt();
        loginMode = in.readInt();
        budgetStart = in.readInt();
        // readString returns null if null was written, so these three strings can come back null
        // even though their declared initial values are empty strings.
        loginSessionKey = in.readString();
        lastPhoneNumber = in.readString();
        password = in.readString();
        // Thirteen longs, matching the writeLong calls one for one.
        firstOpen = in.readLong();
        firstAdd = in.readLong();
        lastGuideShared = in.readLong();
        lastAlertTime = in.readLong();
        PasswordWrongTime = in.readLong();
        lastSyncTime = in.readLong();
        consecutiveFirstOpen = in.readLong();
        consecutiveLasetOpen = in.readLong();
        lastNoMatterUpdateTime = in.readLong();
        lastGPSUpdateTime = in.readLong();
        firstDayOpenTime = in.readLong();
        lastLoginUserId = in.readLong();
        // The class loader of UserInfo is passed so the Parcel can find that class's CREATOR; if
        // null was written, null comes back.
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        // Builds a new ArrayList with the BudgetDataNew creator; a null list written by
        // writeTypedList is read back as null.
        budgetDatas = in.createTypedArrayList(BudgetDataNew.CREATOR);
        budgetData = in.readParcelable(BudgetDataNew.class.getClassLoader());
        // The writer put the entry count first, so it is read before any pair and also used as the
        // initial HashMap capacity.
        int nextBudgetAlertTimeMapSize = in.readInt();
        this.nextBudgetAlertTimeMap = new HashMap<String, Long>(nextBudgetAlertTimeMapSize);
        for (int i = 0; i < nextBudgetAlertTimeMapSize; i++) {
            String key = in.readString();
            // readValue reads the type tag written by writeValue, so a null value in the original
            // map comes back as null rather than failing.
            Long value = (Long) in.readValue(Long.class.getClassLoader());
            nextBudgetAlertTimeMap.put(key, value);
        }
        // The selected book comes after the map and before the budget number, the same position it
        // holds in writeToParcel.
        selectBookData = in.readParcelable(BookData.class.getClassLoader());
        // The budget number is the last value in the stream, even though it is declared in the
        // middle of the field list.
        budgetNumber =in.readDouble();
    }

    /**
     * Android calls createFromParcel to rebuild a single instance and newArray to allocate typed
     * arrays when unparcelling arrays of this class.
     */
    public static final Creator<ConfigUserData> CREATOR = new Creator<ConfigUserData>() {
        @Override
        public ConfigUserData createFromParcel(Parcel in) {
            return new ConfigUserData(in);
        }

        @Override
        public ConfigUserData[] newArray(int size) {
            return new ConfigUserData[size];
        }
    };

    /**
     * Returning 0 tells the framework the parcelled data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all state in a fixed order that the Parcel constructor reads back; flags are passed
     * on to the nested parcelables so they follow the same write rules.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as a single byte each, true as 1 and false as 0; for example,
        // isLoaded true and loginDownloadStatus false become the bytes 1 then 0.
        dest.writeByte((byte) (isLoaded ? 1 : 0));
        dest.writeByte((byte) (loginDownloadStatus ? 1 : 0));
        dest.writeByte((byte) (LoginStatus ? 1 : 0));
        dest.writeByte((byte) (isLoginAlert ? 1 : 0));
        dest.writeByte((byte) (fingerprintOpen ? 1 : 0));
        dest.writeByte((byte) (patternOpen ? 1 : 0));
        dest.writeByte((byte) (isShowNotifyHelp ? 1 : 0));
        dest.writeByte((byte) (isHideAlarmRedDot ? 1 : 0));
        dest.writeByte((byte) (isCheckGPS ? 1 : 0));
        dest.writeByte((byte) (isOpenSound ? 1 : 0));
        dest.writeByte((byte) (isGetConsecutiveTime ? 1 : 0));
        dest.writeByte((byte) (isTry ? 1 : 0));
        dest.writeByte((byte) (isShowBudgetHelp ? 1 : 0));
        dest.writeByte((byte) (isShowCateHelp ? 1 : 0));
        dest.writeByte((byte) (isShowCustomDateSearch ? 1 : 0));
        dest.writeByte((byte) (isCarryOver ? 1 : 0));
        dest.writeByte((byte) (isShowCarryOverTips ? 1 : 0));
        dest.writeByte((byte) (isShowCircleHelp ? 1 : 0));
        dest.writeByte((byte) (isBudgetAlert ? 1 : 0));
        dest.writeByte((byte) (isShowDetail ? 1 : 0));
        dest.writeByte((byte) (isShowPreciseTime ? 1 : 0));
        // The int block begins here, right after the twenty-first boolean byte.
        dest.writeInt(PasswordWrongIndex);
        dest.writeInt(PasswordWrongNum);
        dest.writeInt(userId);
        dest.writeInt(loginType);
        dest.writeInt(payType);
        dest.writeInt(budgetType);
        dest.writeInt(loginMode);
        dest.writeInt(budgetStart);
        // Strings go in as written; a null string is encoded so that readString returns null on
        // the other side.
        dest.writeString(loginSessionKey);
        dest.writeString(lastPhoneNumber);
        dest.writeString(password);
        // The long timestamps and the last login user id follow the strings, in the order the
        // constructor reads them.
        dest.writeLong(firstOpen);
        dest.writeLong(firstAdd);
        dest.writeLong(lastGuideShared);
        dest.writeLong(lastAlertTime);
        dest.writeLong(PasswordWrongTime);
        dest.writeLong(lastSyncTime);
        dest.writeLong(consecutiveFirstOpen);
        dest.writeLong(consecutiveLasetOpen);
        dest.writeLong(lastNoMatterUpdateTime);
        dest.writeLong(lastGPSUpdateTime);
        dest.writeLong(firstDayOpenTime);
        dest.writeLong(lastLoginUserId);
        // writeParcelable records the object's class name and then its data, so a null userInfo or
        // budgetData is written as a null marker that reads back as null.
        dest.writeParcelable(userInfo, flags);
        // writeTypedList writes the element count and then each element without a class name,
        // which is why the reader must supply BudgetDataNew.CREATOR itself.
        dest.writeTypedList(budgetDatas);
        dest.writeParcelable(budgetData, flags);
        // The map has no direct Parcel form, so its size goes first and each key and value pair
        // follows; for a map with two entries this writes 2 and then two strings, each followed by
        // its tagged value.
        dest.writeInt(nextBudgetAlertTimeMap.size());
        // HashMap iteration order is unspecified, but the reader rebuilds the map with put, so
        // pair order does not change the result.
        for (Map.Entry<String, Long> entry : nextBudgetAlertTimeMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeValue(entry.getValue());
        }
        // The selected book is written after the map entries, which is exactly where the
        // constructor expects it.
        dest.writeParcelable(selectBookData,flags);
        // Written last to match the final readDouble in the constructor.
        dest.writeDouble(budgetNumber);
    }
}
