/*
 * Runs the account session. After sign-in it checks the new user against the last one and wipes
 * the local book, bill, category, asset and log tables when they differ. It then posts a user-data
 * request whose reply is parsed into a UserInfo and persisted, fetches profile settings, and
 * starts a full sync that reports back to the caller. The shared Constants.configUserData object
 * holds the session key, user ids and download flag that these methods read and write, and
 * ConfigUtils.saveUserConfig persists it after each change. Logout either wipes the same tables or
 * only resets client data status, then drops the push alias and blanks the session fields.
 */
package com.elvotix.onestrokecharge.utils;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.SettingUploadData;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.group.utils.GroupCommand;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.elvotix.onestrokecharge.listeners.HttpCallBackListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.Hashtable;
import java.util.Map;

public class LoginUtils {
    /**
     * Singleton used to persist Constants.configUserData after setUserInfo and after a successful
     * sync.
     */
    ConfigUtils configUtils = ConfigUtils.getInstance();

    /**
     * Runs the post-login steps in order. callBackListener is not called from the user-data reply.
     * It hears only from the sync callback in login, or gets -1 with the exception message when
     * one of the steps here throws.
     */
    public void downloadAll(final Context context, String loginPosition, final UserInfo userInfoData, final CallBackListener callBackListener) {
        try {
            // A stored id of 0 means there was no earlier login, so nothing is wiped. A different
            // account, for example last id 42 and new id 57, clears the local tables so one user's
            // records don't mix with another's.
            if (Constants.configUserData.getLastLoginUserId() != 0l) {
                if (userInfoData.getUser_id() != Constants.configUserData.getLastLoginUserId()) {
                    clearData();
                }
            }
            // Hashtable throws NullPointerException on a null value, so a null channel name or
            // session key ends in the outer catch with code -1.
            Map<String, String> param = new Hashtable<>();
            // "check" is requested only on the first login
            int check = (int) SharedPreferencesUtils.getParam(context, "login_check", 0);
            param.put("channel", Constants.CHANNEL_NAME);
            // The stored flag becomes 1 as soon as the first request is built, whatever its reply.
            // From then on this method and getUserInfo both send check=0.
            if (check == 1) {
                param.put("check", "0");
            } else {
                param.put("check", "1");
                SharedPreferencesUtils.setParam(context, "login_check", 1);
            }
            param.put("client", "Android");
            param.put("getTodayCoin", "1");
            param.put("gift", "1");
            param.put("loginSessionKey", Constants.loginSessionKey);
            param.put("wallet", "1");
            HttpUtils.initNew(null, "c=Default&a=GetUserData").setParams(param).asyncPost(new HttpCallBackListener() {
                @Override
                public void CallBack(int code, ApiResultData resultData) {
                    // A non-zero errorNo leaves the stored user untouched, and nothing is reported
                    // for this request.
                    if (resultData.getErrorNo() == 0) {
                        try {
                            Gson gson = new Gson();
                            // Each section of the data object is parsed on its own. A missing key
                            // makes get return null, and Gson's fromJson returns null for a null
                            // tree, so the matching UserInfo field is set to null.
                            UserInfo userInfo = gson.fromJson(resultData.getData().getAsJsonObject().get("userInfo"), new TypeToken<UserInfo>() {
                            }.getType());
                            userInfo.setBindMobile(resultData.getData().getAsJsonObject().get("isBindMobile").getAsBoolean());
                            userInfo.setBindWechat(resultData.getData().getAsJsonObject().get("isBindWechat").getAsBoolean());
                            UserInfo.Wallet wallet = gson.fromJson(resultData.getData().getAsJsonObject().get("wallet"), new TypeToken<UserInfo.Wallet>() {
                            }.getType());
                            userInfo.setWallet(wallet);
                            UserInfo.CoinInfo coinInfo = gson.fromJson(resultData.getData().getAsJsonObject().get("coinInfo"), new TypeToken<UserInfo.CoinInfo>() {
                            }.getType());
                            userInfo.setCoinInfo(coinInfo);
                            UserInfo.ShowCtl showCtl = gson.fromJson(resultData.getData().getAsJsonObject().get("showCtl"), new TypeToken<UserInfo.ShowCtl>() {
                            }.getType());
                            userInfo.setShowCtl(showCtl);
                            UserInfo.Loan loan = gson.fromJson(resultData.getData().getAsJsonObject().get("loan"), new TypeToken<UserInfo.Loan>() {
                            }.getType());
                            userInfo.setLoan(loan);
                            UserInfo.Leadbar leadbar = gson.fromJson(resultData.getData().getAsJsonObject().get("leadbar"), new TypeToken<UserInfo.Leadbar>() {
                            }.getType());
                            userInfo.setLeadbar(leadbar);
                            UserInfo.VipInfo vipInfo = gson.fromJson(resultData.getData().getAsJsonObject().get("vipInfo"), new TypeToken<UserInfo.VipInfo>() {
                            }.getType());
                            userInfo.setVipInfo(vipInfo);
                            // openInfo is read only when the key is present and isBindWechat, set
                            // just above, is true.
                            if (resultData.getData().getAsJsonObject().get("openInfo") != null) {
                                if (userInfo.isBindWechat()) {
                                    UserInfo.OpenInfo openInfo = gson.fromJson(resultData.getData().getAsJsonObject().get("openInfo"), new TypeToken<UserInfo.OpenInfo>() {
                                    }.getType());
                                    userInfo.setOpenInfo(openInfo);
                                }
                            }
                            if (resultData.getData().getAsJsonObject().get("videoInfo") != null) {
                                UserInfo.VideoInfo videoInfo = gson.fromJson(resultData.getData().getAsJsonObject().get("videoInfo"), new TypeToken<UserInfo.VideoInfo>() {
                                }.getType());
                                userInfo.setVideoInfo(videoInfo);
                            }
                            // Saving happens only after every section has parsed. A
                            // JsonSyntaxException in any of them skips setUserInfo entirely.
                            setUserInfo(context, userInfo);
                        } catch (JsonSyntaxException j) {
                            j.printStackTrace();
                        }
                    }
                }
            });
            Tools.sendToken();
            setSettings();
            // Client data status is reset before the sync in login starts.
            new DBUtils().clearClientDataStatus();
            login(context, loginPosition, callBackListener);
            new GroupCommand().getBaseData();
            // mainLoginCallback is a static hook. It gets 1 as soon as the steps above have been
            // started, without waiting for the user data or the sync result.
            if(Constants.mainLoginCallback!=null){
                Constants.mainLoginCallback.CallBack(1,"");
            }
        } catch (Exception e) {
            if (callBackListener != null) {
                callBackListener.CallBack(-1, e.getMessage());
            }
        }
    }

    /**
     * Copies the parsed user into the shared config: mobile, both user-id fields and the session
     * key. It sets the download flag to false, and login sets it to true once the sync succeeds.
     * firstAdd is stamped only while it is still 0, so it keeps the time of the first login.
     */
    public void setUserInfo(final Context context, UserInfo userInfo) {
        Constants.configUserData.setLastPhoneNumber(userInfo.getMobile());
        Constants.configUserData.setLoginDownloadStatus(false);
        Constants.configUserData.setUserId(userInfo.getUser_id());
        Constants.configUserData.setLastLoginUserId(userInfo.getUser_id());
        if (Constants.configUserData.getFirstAdd() == 0l) {
            Constants.configUserData.setFirstAdd(System.currentTimeMillis());
        }
        Constants.configUserData.setLoginAlert(true);
        Constants.configUserData.setLoginSessionKey(Constants.loginSessionKey);
        Constants.configUserData.setUserInfo(userInfo);
        configUtils.saveUserConfig();
        // On a new thread, the push alias is registered against the session key and then
        // Tools.initUserInfo runs. The alias result is ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PushAgent mPushAgent = PushAgent.getInstance(context);
                mPushAgent.addAlias(Constants.loginSessionKey, "phone", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {

                    }
                });
                Tools.initUserInfo();
            }
        }).start();
    }

    /**
     * Fetches profile settings with the session key and loads them into UserSettingHelper. A
     * settings object is parsed and loaded only on code 200 with a data child, and a parse error
     * is printed and dropped.
     */
    void setSettings() {
        Map<String, String> map = new ArrayMap<>();
        map.put("loginSessionKey", Constants.loginSessionKey);
        HttpUtils.asyncPost30SBK("V1_User_ProfileSetting/GetSettingInfo", map, new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                if (code == 200) {
                    ApiResultData apiResultData = Tools.apiResultConvertData(object);
                    try {
                        if (apiResultData.hasDataChild()) {
                            SettingUploadData settingInfo = new Gson().fromJson(apiResultData.getDataChild(), new TypeToken<SettingUploadData>() {
                            }.getType());
                            UserSettingHelper.getInstance().load(settingInfo);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Logs the login position, then runs the full sync. On code 1 it checks and repairs data,
     * reloads categories, fixes server ids and marks the download complete before saving config.
     * The caller always gets code 1 and false, whatever code the sync returned.
     */
    void login(Context context, String loginPosition, final CallBackListener callBackListener) {
        Tools.sendLog(context, "LoginActivity", "Login", loginPosition);
        SyncUtils.getInstance().getAllLogin(new CallBackListener() {
            @Override
            public void CallBack(int code, Object msg) {
                boolean isalert = false;

                if (code == 1) {
                    Tools.checkBugData();
                    FixUtils fixUtils = new FixUtils();
                    Tools.loadDataBseCategory();
                    fixUtils.fixChangeServerId();
                    Constants.configUserData.setLoginDownloadStatus(true);
                    configUtils.saveUserConfig();
                }
                if (callBackListener != null) {
                    callBackListener.CallBack(1, isalert);
                }
            }
        });
    }

    /**
     * Stores the result handler in the static Constants.callBackListener and then sends the auth
     * request. Code 0 shows a bound toast, 500012 an already-registered toast, and any other code
     * a failure toast. The code and object are then forwarded unchanged.
     */
    public void bindWechat(final Context context, final CallBackListener callBackListener) {
        Constants.callBackListener = new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                if (code == 0) {
                    Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                } else if (code == 500012) {
                    Toast.makeText(context, "该微信已被注册过", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "绑定失败", Toast.LENGTH_SHORT).show();
                }
                if (callBackListener != null) {
                    callBackListener.CallBack(code, object);
                }
            }
        };

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is the word bind followed by the current time in milliseconds, so requests
        // made in different milliseconds carry different states.
        req.state = "bind" + System.currentTimeMillis();
        Tools.wxapiSendReq(req);
    }

    /**
     * With isClear true the local tables are wiped. With false they are kept and only client data
     * status is reset. Either way the session is cleared afterwards.
     */
    public void logout(boolean isClear) {
        if (isClear) {
            clearData();
        } else {
            new DBUtils().clearClientDataStatus();
        }
        clearLoginSession();
    }

    /**
     * Deletes the local books, bills, categories, assets and operation log. Called on an account
     * switch in downloadAll and on a clearing logout.
     */
    void clearData() {
        DBUtils dbUtils = new DBUtils();
        dbUtils.clearBookTable();
        dbUtils.clearBillTable();
        dbUtils.clearClassify();
        dbUtils.clearAccountAssets();
        dbUtils.clearAccountOperationLog();
    }

    public void clearLoginSession() {
        // The push alias is removed only when a session key exists, and the result of that removal
        // is ignored.
        if (Constants.loginSessionKey.length() > 0) {
            final PushAgent mPushAgent = PushAgent.getInstance(App.getContext());
            mPushAgent.deleteAlias(Constants.loginSessionKey, "phone", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {

                }
            });
        }
        // Blanks both the in-memory key and the stored copy, sets login status to false, drops the
        // user and resets the last sync time to 0, then saves the config.
        Constants.loginSessionKey = "";
        Constants.configUserData.setLoginSessionKey("");
        Constants.configUserData.setLoginStatus(false);
        Constants.configUserData.setUserInfo(null);
        Constants.configUserData.setLastSyncTime(0l);
        ConfigUtils.getInstance().saveUserConfig();
    }

    /**
     * Refreshes the user from the server. It sends no wallet flag and parses only the user, bind
     * flags, vipInfo, openInfo and videoInfo, then saves config only when the result differs from
     * the stored user.
     */
    public void getUserInfo(final CallBackListener callBackListener) {
        Map<String, String> param = new ArrayMap<>();

        param.put("channel", Constants.CHANNEL_NAME);
        int check = (int) SharedPreferencesUtils.getParam(App.getContext(), "login_check", 0);

        if (check == 1) {
            param.put("check", "0");
        } else {
            param.put("check", "1");
            SharedPreferencesUtils.setParam(App.getContext(), "login_check", 1);
        }
        param.put("client", "Android");
        param.put("getTodayCoin", "1");
        param.put("gift", "1");
        param.put("loginSessionKey", Constants.loginSessionKey);

        HttpUtils.asyncPost30SBK("c=Default&a=GetUserData", param, new CallBackListener() {
            @Override
            public void CallBack(int code, Object object) {
                ApiResultData resultData = Tools.apiResultConvertData(object);
                // Starts as an empty UserInfo, so on an error reply the listener gets this object
                // rather than null.
                UserInfo userInfo = new UserInfo();
                if (resultData.getErrorNo() == 0) {
                    Gson gson = new Gson();
                    userInfo = gson.fromJson(resultData.getData().getAsJsonObject().get("userInfo"), new TypeToken<UserInfo>() {
                    }.getType());
                    userInfo.setBindMobile(resultData.getData().getAsJsonObject().get("isBindMobile").getAsBoolean());
                    userInfo.setBindWechat(resultData.getData().getAsJsonObject().get("isBindWechat").getAsBoolean());
                    UserInfo.VipInfo vipInfo = gson.fromJson(resultData.getData().getAsJsonObject().get("vipInfo"), new TypeToken<UserInfo.VipInfo>() {
                    }.getType());

                    if (resultData.getData().getAsJsonObject().get("openInfo") != null) {
                        if (userInfo.isBindWechat()) {
                            UserInfo.OpenInfo openInfo = gson.fromJson(resultData.getData().getAsJsonObject().get("openInfo"), new TypeToken<UserInfo.OpenInfo>() {
                            }.getType());
                            userInfo.setOpenInfo(openInfo);
                        }
                    }

                    if (resultData.getData().getAsJsonObject().get("videoInfo") != null) {
                        UserInfo.VideoInfo videoInfo = gson.fromJson(resultData.getData().getAsJsonObject().get("videoInfo"), new TypeToken<UserInfo.VideoInfo>() {
                        }.getType());
                        userInfo.setVideoInfo(videoInfo);
                    }

                    userInfo.setVipInfo(vipInfo);
                    boolean save = false;

                    // Comparing the serialized JSON skips the disk write when nothing changed. For
                    // example, a repeat refresh with identical data leaves save false.
                    if (!Tools.obj2Json(userInfo).equals(Tools.obj2Json(Constants.configUserData.getUserInfo()))) {
                        save = true;
                        Constants.configUserData.setUserInfo(userInfo);
                    }

                    if (save) {
                        ConfigUtils.getInstance().saveUserConfig();
                    }
                }
                if (callBackListener != null) {
                    // errorNo 0 is reported as 1. Any other value passes through as it is, for
                    // example errorNo 3 stays 3.
                    callBackListener.CallBack((resultData.getErrorNo() == 0 ? 1 : resultData.getErrorNo()), userInfo);
                }
            }
        });
    }
}
