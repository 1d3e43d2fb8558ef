package com.elvotix.onestrokecharge.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息。基本字段取自 GetUserData 的 userInfo，其余各项（钱包、金币、会员……）由调用方分别解析后放入。
 * 本地账本成员（Constants.UserInfos）只用 id、nickname、avator
 */
public class UserInfo implements Parcelable {
    // 账本成员的 userId
    private int id;
    private int user_id;
    private String nickname;
    private String avator;
    private String photo;
    private String mobile;
    private String birthday;
    private int gender;
    private boolean bindMobile;
    private boolean bindWechat;
    private Wallet wallet;
    private CoinInfo coinInfo;
    private ShowCtl showCtl;
    private Leadbar leadbar;
    private Loan loan;
    private VipInfo vipInfo;
    private OpenInfo openInfo;
    private VideoInfo videoInfo;

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        id = in.readInt();
        user_id = in.readInt();
        nickname = in.readString();
        avator = in.readString();
        photo = in.readString();
        mobile = in.readString();
        birthday = in.readString();
        gender = in.readInt();
        bindMobile = in.readByte() != 0;
        bindWechat = in.readByte() != 0;
        wallet = (Wallet) in.readSerializable();
        coinInfo = (CoinInfo) in.readSerializable();
        showCtl = (ShowCtl) in.readSerializable();
        leadbar = (Leadbar) in.readSerializable();
        loan = (Loan) in.readSerializable();
        vipInfo = (VipInfo) in.readSerializable();
        openInfo = (OpenInfo) in.readSerializable();
        videoInfo = (VideoInfo) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(user_id);
        dest.writeString(nickname);
        dest.writeString(avator);
        dest.writeString(photo);
        dest.writeString(mobile);
        dest.writeString(birthday);
        dest.writeInt(gender);
        dest.writeByte((byte) (bindMobile ? 1 : 0));
        dest.writeByte((byte) (bindWechat ? 1 : 0));
        dest.writeSerializable(wallet);
        dest.writeSerializable(coinInfo);
        dest.writeSerializable(showCtl);
        dest.writeSerializable(leadbar);
        dest.writeSerializable(loan);
        dest.writeSerializable(vipInfo);
        dest.writeSerializable(openInfo);
        dest.writeSerializable(videoInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public void setBindWechat(boolean bindWechat) {
        this.bindWechat = bindWechat;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    public CoinInfo getCoinInfo() {
        return coinInfo;
    }

    public void setCoinInfo(CoinInfo coinInfo) {
        this.coinInfo = coinInfo;
    }

    public ShowCtl getShowCtl() {
        return showCtl;
    }

    public void setShowCtl(ShowCtl showCtl) {
        this.showCtl = showCtl;
    }

    public Leadbar getLeadbar() {
        return leadbar;
    }

    public void setLeadbar(Leadbar leadbar) {
        this.leadbar = leadbar;
    }

    public void setLoan(Loan loan) {
        this.loan = loan;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public OpenInfo getOpenInfo() {
        return openInfo;
    }

    public void setOpenInfo(OpenInfo openInfo) {
        this.openInfo = openInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * 钱包
     */
    public static class Wallet implements Serializable {
        private String money;

        public String getMoney() {
            return money;
        }
    }

    /**
     * 金币与签到。status "1" 为今日已签到
     */
    public static class CoinInfo implements Serializable {
        private String status;
        private String sign_coin;
        private String coin_today;
        private String coin_tomorrow;

        public String getStatus() {
            return status;
        }

        public String getSign_coin() {
            return sign_coin;
        }

        public String getCoin_today() {
            return coin_today;
        }

        public String getCoin_tomorrow() {
            return coin_tomorrow;
        }
    }

    /**
     * 服务器控制的显示开关
     */
    public static class ShowCtl implements Serializable {
        private boolean showMission;
        private boolean showGetCoin;
        private boolean showTianchuang;

        public boolean isShowMission() {
            return showMission;
        }

        public boolean isShowGetCoin() {
            return showGetCoin;
        }

        public boolean isShowTianchuang() {
            return showTianchuang;
        }
    }

    /**
     * 首页引导条。action 为 bindWechat 或 subscribe，关闭 showNum 次后不再显示
     */
    public static class Leadbar implements Serializable {
        private boolean show;
        private int showNum;
        private String title;
        private String action;

        public boolean isShow() {
            return show;
        }

        public int getShowNum() {
            return showNum;
        }

        public String getTitle() {
            return title;
        }

        public String getaction() {
            return action;
        }
    }

    public static class Loan implements Serializable {
        private boolean showRedPack;

        public boolean isShowRedPack() {
            return showRedPack;
        }
    }

    /**
     * 会员信息。isVip "1" 为会员
     */
    public static class VipInfo implements Serializable {
        private String isVip;
        private String endDate;
        // "1" = 会员可再签到一次
        private String signOnceAgain;

        public String getIsVip() {
            return isVip;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getSignOnceAgain() {
            return signOnceAgain;
        }
    }

    /**
     * 绑定的微信
     */
    public static class OpenInfo implements Serializable {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * 激励视频。videoSdkType 为依次尝试的广告平台
     */
    public static class VideoInfo implements Serializable {
        private String isShow;
        private List<String> videoSdkType;

        public String getIsShow() {
            return isShow;
        }

        public List<String> getVideoSdkType() {
            return videoSdkType;
        }
    }
}
