/*
 * Maps a sign-in response: request metadata, a login flag, the user id, a UserInfoEntity profile,
 * an int isSigned, and a list of DataEntity rows whose keys the comment above data shows. The
 * class only stores values, and each getter returns the stored field as is. The profile and the
 * row list start null until set.
 */
package com.elvotix.onestrokecharge.entitys;

import java.util.List;

/**
 * 签到信息实体
 */
public class ResSignData {

    private String execName;
    private String actName;
    private String ctlName;
    private String LOG_C;
    private String LOG_A;
    private String pageType;
    /**
     * A primitive boolean, so it is false both when the response says so and when the flag was
     * never set. The accessors use the names isIsLogin and setIsLogin.
     */
    private boolean isLogin;
    private String userId;
    private UserInfoEntity userInfo;
    /**
     * An int, so an unset value reads 0, the same as a response that sends 0; callers cannot tell
     * the two apart from this field alone.
     */
    private int isSigned;
    /**
     * num : 0
     * point : 0
     * unit : 分钬
     * text :
     * flag :
     * highlight :
     * title : 每日签到
     */

    private List<DataEntity> data;

    public void setExecName(String execName) {
        this.execName = execName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public void setCtlName(String ctlName) {
        this.ctlName = ctlName;
    }

    public void setLOG_C(String LOG_C) {
        this.LOG_C = LOG_C;
    }

    public void setLOG_A(String LOG_A) {
        this.LOG_A = LOG_A;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public void setIsSigned(int isSigned) {
        this.isSigned = isSigned;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public String getExecName() {
        return execName;
    }

    public String getActName() {
        return actName;
    }

    public String getCtlName() {
        return ctlName;
    }

    public String getLOG_C() {
        return LOG_C;
    }

    public String getLOG_A() {
        return LOG_A;
    }

    public String getPageType() {
        return pageType;
    }

    public boolean isIsLogin() {
        return isLogin;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Null until setUserInfo runs, so read nested fields only after a check.
     */
    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public int getIsSigned() {
        return isSigned;
    }

    /**
     * Returns the list itself, not a copy. Adding or removing rows through it changes this object,
     * and it is null if setData was never called.
     */
    public List<DataEntity> getData() {
        return data;
    }

    /**
     * The user profile block. Every value, including user_id, gender, mobile and birthday, is a
     * string kept exactly as set, with no parsing or validation here.
     */
    public static class UserInfoEntity {

        /**
         * user_id in the profile and userId on the outer object are separate fields; nothing here
         * keeps them equal.
         */
        private String user_id;
        private String user_name;
        private String nickname;
        private String avator;
        private String gender;
        /**
         * mobile is stored as given, as a plain string with no format check.
         */
        private String mobile;
        private String reg_client_os;
        private String reg_from;
        private String birthday;
        private String app;

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setReg_client_os(String reg_client_os) {
            this.reg_client_os = reg_client_os;
        }

        public void setReg_from(String reg_from) {
            this.reg_from = reg_from;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvator() {
            return avator;
        }

        public String getGender() {
            return gender;
        }

        public String getMobile() {
            return mobile;
        }

        public String getReg_client_os() {
            return reg_client_os;
        }

        public String getReg_from() {
            return reg_from;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getApp() {
            return app;
        }
    }

    /**
     * One row of sign-in data. num and point are strings, as in the sample where both are "0", so
     * adding them up needs parsing first, and an empty or null value must be handled.
     */
    public static class DataEntity {
        private String num;
        private String point;
        private String unit;
        private String text;
        private String flag;
        private String highlight;
        private String title;

        public void setNum(String num) {
            this.num = num;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setHighlight(String highlight) {
            this.highlight = highlight;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNum() {
            return num;
        }

        public String getPoint() {
            return point;
        }

        public String getUnit() {
            return unit;
        }

        public String getText() {
            return text;
        }

        public String getFlag() {
            return flag;
        }

        public String getHighlight() {
            return highlight;
        }

        public String getTitle() {
            return title;
        }
    }
}
