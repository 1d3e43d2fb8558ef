/*
 * Synchronises the app's local SQLite tables for books, categories, bills, asset accounts and
 * asset logs with a server over HTTP. Each public post/get method starts a SyncTask with an
 * operation code and then stores the listener. The task runs function on a background thread;
 * function refuses to start while the static isRun flag is set, verifies the login through
 * GlobalCheck, and dispatches to chains of upload and download steps. Most upload steps collect
 * rows whose actionType is not 'sync', post them as URL-encoded JSON, and mark rows 'sync' (or
 * delete them) only for ids the server returns, while download steps upsert server rows locally.
 * The steps share the static DBUtils.database, Constants.loginSessionKey and
 * Constants.configUserData, and many pass one mutable parameter map down the chain; code 1 in
 * MyResult means success, and onPostExecute hands the final code and message to the listener.
 */
package com.elvotix.onestrokecharge.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.entitys.AccountAssetsLogEntity;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.BookData;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.CategoryDataDown;
import com.elvotix.onestrokecharge.entitys.MyResult;
import com.elvotix.onestrokecharge.entitys.SyncAccountDetailData;
import com.elvotix.onestrokecharge.entitys.SyncCategoryData;
import com.elvotix.onestrokecharge.entitys.SysncAccountAssetsData;
import com.elvotix.onestrokecharge.entitys.VersionData;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.listeners.CallBackListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步相关
 */
public class SyncUtils {
    /*同步类型定义*/
    static final int CHARGE_SYNC_UP = 1;//消费记录上传
    /**
     * These codes travel through asyncThread into function's switch; a code with no case there,
     * such as GLOBAL_CHECK or UPLOAD_ALL, still performs the login check and, if that passes,
     * returns code 1 without syncing anything.
     */
    static final int CATE_SYNC_UP = 2;//分类上传
    static final int CHARGE_SYNC_DOWN = 3;//消费记录下载
    static final int CATE_SYNC_DOWN = 4;//分类下载
    static final int CATE_SORT = 5;//分类排序
    static final int GLOBAL_CHECK = 6;//全局检查
    static final int Backup = 7;//历史数据备份
    static final int NoMatterUpdate = 8; // 同步未同步成功的数据
    static final int ALL_UP = 9;//上传账本,分类,流水
    static final int ALL_DOWN = 10;//同步所有数据带账本
    static final int GET_BOOK = 11;//获取账本
    static final int POST_ALL_WITH_BOOK = 12;
    static final int ALL_DOWN_WITH_BOOK = 13;//当前账本上传并下载
    static final int UPLOAD_ALL = 14;

    static final int CHARGE_SYNC_UP_CURRENT = 15;//流水上传
    static final int CATE_SYNC_UP_CURRENT = 16;//分类上传
    static final int UP_BOOK_ONE = 17;//账本上传

    static final int LOGIN_ALL_DOWN = 18;//登录后同步账本下载

    static final int DOWN_ACCOUNT_ASSETS = 19;//下载资产
    static final int UP_ACCOUNT_ASSETS = 20;//上传资产
    static final int UP_ACCOUNT_ASSETS_LOG = 21;//上传资产流水
    static final int DOWN_ACCOUNT_ASSETS_LOG = 22;//下载资产流水

    static final int DELETE_BOOK = 23;

    /*同步类型定义结束*/

    Gson gson = new Gson();
    /**
     * Instance helper for book-level operations such as clearing, selecting and adding books; raw
     * SQL in this class goes through the static DBUtils.database instead.
     */
    DBUtils dbUtils = new DBUtils();
    /**
     * Static, so it is shared by every SyncUtils object even though getInstance hands out a new
     * one each time; function sets it before doing work and clears it before each return that
     * follows, and a call that finds it set returns -2 at once.
     */
    static boolean isRun; // 上传同步正在运行
    /**
     * Per instance; read on the main thread by SyncTask.onPostExecute when the background run
     * finishes, and skipped there when null.
     */
    CallBackListener callBackListener;

    /**
     * Returns a fresh object on every call, so the listener and Gson belong to one call while
     * isRun still keeps runs from overlapping across instances.
     */
    public static SyncUtils getInstance() {
        return new SyncUtils();
    }

    /**
     * 执行查询
     *
     */
    Cursor getData(String sql) {
        return getData(sql, null);
    }

    /**
     * 执行带参数的查询SQL
     *
     */
    Cursor getData(String sql, String[] params) {
        // Opens the database before querying, which methods using DBUtils.database directly do not
        // do, so those depend on an earlier openDb; the caller owns the returned cursor and must
        // close it.
        DBUtils.openDb(App.getContext());
        return DBUtils.database.rawQuery(sql, params);
    }

    /**
     * 设置回调
     *
     */
    public void setCallBackListener(CallBackListener callBackListener) {
        // Callers start the task first, so it may already be running: store the listener always.
        this.callBackListener = callBackListener;
    }

    /**
     * 上传分类
     *
     */
    public void postCate(CallBackListener callBackListener) {
        // The task is started before the listener is stored; when this runs on the main thread,
        // onPostExecute can only be delivered after this method returns, so the listener is in
        // place by then.
        asyncThread(CATE_SYNC_UP);
        setCallBackListener(callBackListener);
    }

    /**
     * 上传指定账本下分类
     */
    public void postCATE_SYNC_UP_CURRENT(CallBackListener callBackListener) {
        // Works on the selected book only, sending its serverId as accountId and reading rows by
        // its client id.
        asyncThread(CATE_SYNC_UP_CURRENT);
        setCallBackListener(callBackListener);
    }

    /**
     * 备份
     *
     */
    public void backUpAll(CallBackListener callBackListener) {
        // Queues a run that posts the whole bill and classify tables to the backup endpoint
        // without changing any local row.
        asyncThread(Backup);
        setCallBackListener(callBackListener);
    }

    /**
     * 上传未同步成功的记录
     *
     */
    public void noMatterUpload(CallBackListener callBackListener) {
        asyncThread(NoMatterUpdate);
        setCallBackListener(callBackListener);
    }

    /**
     * 全局更新
     *
     */
    public void getAll(CallBackListener callBackListener) {
        // ALL_DOWN rebuilds books, categories, bills and asset accounts from the server while
        // keeping the book that is selected locally.
        asyncThread(ALL_DOWN);
        setCallBackListener(callBackListener);
    }

    /**
     * 登录后同步个人账本下载
     *
     */
    public void getAllLogin(CallBackListener callBackListener) {
        // Same download chain as getAll, except the book the server flags as current becomes the
        // selected one and bills are fetched from version 0 for every book.
        asyncThread(LOGIN_ALL_DOWN);
        setCallBackListener(callBackListener);
    }

    /**
     * 同步账本
     */
    public void getAllBook(CallBackListener callBackListener) {
        // Uploads pending book rows and then refreshes the book list and its members, touching no
        // categories or bills.
        asyncThread(GET_BOOK);
        setCallBackListener(callBackListener);
    }

    /**
     * 上传记录
     *
     */
    public void postAll(CallBackListener callBackListener) {
        asyncThread(ALL_UP);
        setCallBackListener(callBackListener);
    }

    public void postDELETE_BOOK(CallBackListener callBackListener) {
        // Pushes categories, bills and books in that order; a book row marked 'del' disappears
        // locally only once the server lists its serverId as successful.
        asyncThread(DELETE_BOOK);
        setCallBackListener(callBackListener);
    }

    public void postUP_BOOK_ONE(CallBackListener callBackListener) {
        // Uploads only the book rows that are not yet 'sync'.
        asyncThread(UP_BOOK_ONE);
        setCallBackListener(callBackListener);
    }

    /**
     * 获取所有数据带账本
     */
    public void getAllDataWithBook(CallBackListener callBackListener) {
        asyncThread(ALL_DOWN_WITH_BOOK);
        setCallBackListener(callBackListener);
    }

    /**
     * 上传消费流水
     *
     */
    public void postCHARGE_SYNC_UP(CallBackListener callBackListener) {
        // Uploads pending bills of every local book, including books that still have serverId 0,
        // whose bills are then sent with accountId 0.
        asyncThread(CHARGE_SYNC_UP);
        setCallBackListener(callBackListener);
    }

    /**
     * 上传流水当前账本下
     */
    public void postCHARGE_SYNC_UP_CURRENT(CallBackListener callBackListener) {
        asyncThread(CHARGE_SYNC_UP_CURRENT);
        setCallBackListener(callBackListener);
    }

    /**
     * 上传资金账户
     */
    public void postUP_ACCOUNT_ASSETS(CallBackListener callBackListener) {
        // Also uploads the asset logs, but only after the account upload leaves code 1.
        asyncThread(UP_ACCOUNT_ASSETS);
        setCallBackListener(callBackListener);
    }

    /**
     * 下载资金账户
     */
    public void post_DOWN_ACCOUNT_ASSETS(CallBackListener callBackListener) {
        // Despite the download name, uploads pending asset accounts and logs first and then
        // downloads both.
        asyncThread(DOWN_ACCOUNT_ASSETS);
        setCallBackListener(callBackListener);
    }

    /**
     * 上传资产流水
     */
    public void post_UP_ACCOUNT_ASSETS_LOG(CallBackListener callBackListener) {
        asyncThread(UP_ACCOUNT_ASSETS_LOG);
        setCallBackListener(callBackListener);
    }
    /**
     * 下载资产流水
     */
    public void post_DOWN_ACCOUNT_ASSETS_LOG(CallBackListener callBackListener) {
        asyncThread(DOWN_ACCOUNT_ASSETS_LOG);
        setCallBackListener(callBackListener);
    }
    //=============================================================
    /**
     * 多线程
     *
     */
    void asyncThread(int what) {
        // The int is boxed into the varargs array and recovered in doInBackground through toString
        // and parseInt; a new AsyncTask is built per call because one task instance can execute
        // only once.
        new SyncTask().execute(what);
    }

    /**
     * 同步函数主体
     *
     */
    @SuppressWarnings("unchecked")
    MyResult function(int what) {
        // Code 1 is the success value every step carries forward; steps return the same or a
        // replaced MyResult, and the chains read its code to decide whether to continue.
        MyResult myResult = new MyResult();
        myResult.setCode(1);
        // A run already in progress makes this one return -2 with no network traffic and without
        // touching isRun.
        if (isRun) {
            myResult.setCode(-2);
            myResult.setMsg("数据同步执行中");
            return myResult;
        }
        isRun = true;
        Map<String, String> param;
        param = new ArrayMap<>();
        // Every other code must pass the login check: an empty session key gives -101, a non-200
        // HTTP status is returned as the code with a network-error message, and a loginStatus
        // other than 1 gives -102.
        if (NoMatterUpdate != what) {
            if (Constants.loginSessionKey.trim().length() == 0) {
                myResult.setCode(-101);
                myResult.setMsg("未登录");
                isRun = false;
                return myResult;
            }

            // The session key put here stays in param, which the switch hands down; later steps
            // add or overwrite data and accountId in the same map, and some clear it and re-add
            // only the key.
            param.put("loginSessionKey", Constants.loginSessionKey);
            WebResult webResult = HttpUtils.post30SBK("V1_Account_User/GlobalCheck", param);
            if (webResult.getStatusCode() == 200) {
                ApiResultData apiResultData = Tools.apiResultConvertData(webResult.getResult());
                JsonObject data = apiResultData.getData().getAsJsonObject();
                if (data.get("loginStatus").getAsInt() != 1) {
                    myResult.setCode(-102);
                    myResult.setMsg("验证失败");
                    isRun = false;
                    return myResult;
                }
                // On success the server's systm value is kept in Constants.ServiceTime for other
                // code to read.
                Constants.ServiceTime = data.get("systm").getAsLong();
            } else {
                myResult.setCode(webResult.getStatusCode());
                myResult.setMsg("网络异常");
                isRun = false;
                return myResult;
            }
        }
        // 不经过全局校验时不执行任何同步
        if (NoMatterUpdate == what) {
            isRun = false;
            return myResult;
        }

        // Any exception thrown by a step turns into code -1 with the exception message, and isRun
        // is still cleared after the catch.
        try {
            switch (what) {
                case CATE_SORT: {//调整分类顺序
                    break;
                }
                case UP_BOOK_ONE: {//上传账本

                    myResult = UpLoadBookDataCurrent(myResult, param);
                    break;
                }
                case CATE_SYNC_UP_CURRENT: {//上传分类
                    myResult = cateUPCurrent(myResult, param,
                            Constants.configUserData.getSelectBookData().getServerId(),Constants.configUserData.getSelectBookData().getId());
                    break;
                }
                case ALL_UP://上传账本，分类，流水，资产
                {
                    // Books go first so that newly added books already have their serverId written
                    // back when cateUP and chargeUP read the book table for each book's accountId.
                    myResult = UpLoadBookDataCurrent(myResult, param);//先上传账本
                    //分类上传针对所有账本
                    if (myResult.getCode() == 1) {
                        myResult = cateUP(myResult, param);
                        if (myResult.getCode() == 1) {
                            myResult = chargeUP(myResult, param);

                            // Runs after chargeUP whatever code it left; for ALL_UP the sync time
                            // is written again after the switch, while the asset upload only
                            // follows a code of 1.
                            updateSyncTime();//同步成功时间更新
                            if (myResult.getCode() == 1) {
                                myResult = AccountAssetsU(myResult);//上传资产信息
                            }
                        }
                    }
                    break;
                }
                case GET_BOOK://获取所有账本
                {
                    // The result is not reassigned, which changes nothing because downLoadBookData
                    // returns the same MyResult object it was given.
                    downLoadBookData(myResult, param, 1);
                    break;
                }
                case ALL_DOWN_WITH_BOOK://获取所有账本数据
                {
                    // Works only on the selected book: pushes its categories and bills, then asks
                    // GetVersion for the server version and downloads only when the local version
                    // is 0 or behind. Example: local version 5, server 8 gives a bill request from
                    // version 5 and the book's version becomes 8; local 8, server 8 downloads
                    // nothing.
                    if (myResult.getCode() == 1) {//上传本地历史数据
                        myResult = cateUPCurrent(myResult, param,
                                Constants.configUserData.getSelectBookData().getServerId(),Constants.configUserData.getSelectBookData().getId());
                        if (myResult.getCode() == 1) {
                            // Cleared and refilled so keys left by the category upload are dropped
                            // before the bill upload.
                            param.clear();
                            param.put("loginSessionKey", Constants.loginSessionKey);
                            myResult = chargeUPCurrent(myResult, param,
                                    Constants.configUserData.getSelectBookData().getServerId(),Constants.configUserData.getSelectBookData().getId());
                            updateSyncTime();//同步成功时间更新

                            // Refilled once more because GetVersion needs only the session key and
                            // the selected book's serverId as accountId.
                            param.clear();
                            param.put("loginSessionKey", Constants.loginSessionKey);
                            param.put("accountId", Constants.configUserData.getSelectBookData().getServerId() + "");
                            VersionData versionData = getVersionData(param);

                            if (Constants.configUserData.getSelectBookData().getVersion() == 0 || Constants.configUserData.getSelectBookData().getVersion() < versionData.getVersion()) {
                                // Categories have their own version; they are re-downloaded only
                                // when the local categoryVersion is 0 or lower than the server's,
                                // and the new value is stored right after.
                                if (Constants.configUserData.getSelectBookData().getCategoryVersion() == 0 || Constants.configUserData.getSelectBookData().getCategoryVersion() < versionData.getCategoryVersion()) {

                                    myResult = cateDownCurrent(myResult, param,
                                            Constants.configUserData.getSelectBookData().getServerId(), Constants.configUserData.getSelectBookData().getId());
                                    updateCategoryVersion(Constants.configUserData.getSelectBookData().getId(), versionData.getCategoryVersion());
                                }
                                if (myResult.getCode() == 1) {
                                    // Bills are requested from the in-memory version of the
                                    // selected book, and the server version and version time are
                                    // written to the book row afterwards.
                                    myResult = chargeDownCurrent(myResult,
                                            Constants.configUserData.getSelectBookData().getServerId(), Constants.configUserData.getSelectBookData().getVersion(), Constants.configUserData.getSelectBookData().getId());
                                    updateVersion(Constants.configUserData.getSelectBookData().getId(), versionData.getVersion(), versionData.getVersionTm());
                                }
                            }
                        }
                    }
                    break;
                }
                case Backup: {//备份账务和分类
                    myResult = backUp(myResult, param);
                    break;
                }
                case NoMatterUpdate: {//上传未同步成功的账务和分类

                    myResult = noMatterUpload(myResult, param);

                    break;
                }
                case CHARGE_SYNC_UP_CURRENT: {//上传账本流水
                    myResult = chargeUPCurrent(myResult, param,
                            Constants.configUserData.getSelectBookData().getServerId(),Constants.configUserData.getSelectBookData().getId());
                    break;
                }
                case ALL_DOWN: {//获取所有最新数据

                    if(dbUtils.isExistBook() != 2){
                        dbUtils.clearLocalBook();
                    }

                    // param is reset to just the session key; passing 1 to downLoadBookData keeps
                    // the locally chosen book instead of the one the server flags as current.
                    param.clear();
                    param.put("loginSessionKey", Constants.loginSessionKey);
                    downLoadBookData(myResult, param, 1);
                    /**
                     * 1.分类
                     * 2.记录
                     */
                    if (myResult.getCode() == 1) {
                        // With books stored, the selection is re-read from the database, and a
                        // selected book whose select state is still 0 is marked selected.
                        dbUtils.querySelectBook();

                        if(Constants.configUserData.getSelectBookData().getBookSelectState()==0){//未选中时设为选中
                            dbUtils.updataBookSelectStat( Constants.configUserData.getSelectBookData().getId());
                        }
                        // cateDown clears param inside cateDownCurrent, so no later step in this
                        // case may rely on keys put there earlier.
                        myResult = cateDown(myResult, param);
                        if (myResult.getCode() == 1) {
                            myResult = chargeDown(myResult);
                            // The book id update runs whatever code chargeDown left; the asset
                            // download only follows code 1 and returns the same object it was
                            // given.
                            dbUtils.updataBookid(Constants.configUserData.getSelectBookData().getId());
                            if (myResult.getCode() == 1) {
                                AccountAssetsDown(myResult);
                            }
                        }
                    }

                    break;
                }
                case LOGIN_ALL_DOWN: {//登录后同步个人账本数据

                    // Differs from ALL_DOWN in two ways: downLoadBookData gets 0, so the server's
                    // current book becomes selected, and chargeDownLogin fetches every book from
                    // version 0 without storing server versions.
                    if(dbUtils.isExistBook() != 2){
                        dbUtils.clearLocalBook();
                    }

                    param.clear();
                    param.put("loginSessionKey", Constants.loginSessionKey);
                    downLoadBookData(myResult, param, 0);//采用服务端选中的账本
                    /**
                     * 1.分类
                     * 2.记录
                     */
                    if (myResult.getCode() == 1) {
                        dbUtils.querySelectBook();
                        if(Constants.configUserData.getSelectBookData().getBookSelectState() ==0){//未选中时设为选中
                            dbUtils.updataBookSelectStat( Constants.configUserData.getSelectBookData().getId());

                        }
                        myResult = cateDown(myResult, param);
                        if (myResult.getCode() == 1) {
                            myResult = chargeDownLogin(myResult);
                            dbUtils.updataBookid(Constants.configUserData.getSelectBookData().getId());
                            if (myResult.getCode() == 1) {
                                myResult = AccountAssetsDown(myResult);//下载资金账户
                            }
                        }
                    }

                    break;
                }
                case CHARGE_SYNC_UP: {//上传所有账本流水
                    myResult = chargeUP(myResult, param);
                    break;
                }
                case CHARGE_SYNC_DOWN: {//下载消费流水
                    myResult = chargeDown(myResult);
                    break;
                }
                case CATE_SYNC_DOWN: {//下载分类
                    myResult = cateDown(myResult, param);
                    break;
                }
                case CATE_SYNC_UP: {//上传分类
                    myResult = cateUP(myResult, param);
                    break;
                }
                case DELETE_BOOK://相当于sync事件
                    //删除账本先本地删除 然后利用同步机制 上传分类，账务，账本
                    myResult = cateUP(myResult, param);
                    // Each later step runs only on code 1, and updateSyncTime runs only after the
                    // book upload, which is where a book marked 'del' is removed once the server
                    // confirms it.
                    if(myResult.getCode()==1){
                        myResult = chargeUP(myResult,param);
                        if(myResult.getCode()==1){
                            myResult = UpLoadBookDataCurrent(myResult,param);
                            updateSyncTime();
                        }
                    }
                    break;
                case DOWN_ACCOUNT_ASSETS://下载资金账户
                    // Uploading first matters because AccountAssetsDown overwrites every local row
                    // with the same payType and sets it to 'sync', which would discard a local
                    // change that was never sent.
                    myResult = AccountAssetsU(myResult);//上传资产信息
                    if (myResult.getCode() == 1) {
                        myResult = AccountAssetsLogUP(myResult);
                        if (myResult.getCode() == 1) {
                            myResult = AccountAssetsDown(myResult);
                            if (myResult.getCode() == 1) {
                                myResult = AccountAssetsLogDown(myResult);
                            }
                        }
                    }
                    break;
                case UP_ACCOUNT_ASSETS://上传资金账户
                    // AccountAssetsU runs before the log upload in both asset flows, so an asset
                    // added in this run already has its serverId written back when its logs are
                    // read.
                    myResult = AccountAssetsU(myResult);//上传资产信息
                    if(myResult.getCode()==1){
                        myResult = AccountAssetsLogUP(myResult);
                    }
                    break;
                case UP_ACCOUNT_ASSETS_LOG://上传资产流水
                    myResult = AccountAssetsLogUP(myResult);
                    break;
                case DOWN_ACCOUNT_ASSETS_LOG://下载资金流水

                    break;
            }
            // For these three codes the sync time is recorded here even when the step left a non-1
            // code; other codes record it inside their case or not at all.
            if (what == CATE_SYNC_UP || what == CHARGE_SYNC_UP || what == ALL_UP) {

                updateSyncTime();//同步成功时间更新
            }
        } catch (Exception e) {
            myResult.setCode(-1);
            myResult.setMsg(e.getMessage());
        }
        // Reached after both normal completion and a caught exception, so a failed step does not
        // leave later runs blocked.
        isRun = false;
        return myResult;
    }

    /**
     * Posts the given map, which must carry loginSessionKey and accountId, and reads data.version
     * as a list whose first element is returned; a missing or empty list yields null, on which
     * cateDown and chargeDown end their loops.
     */
    VersionData getVersionData(Map<String, String> param) {
        WebResult webResult = null;
        webResult = HttpUtils.post30SBK("V4_Account_Account/GetVersion", param);
        String res = webResult.getResult();
        ApiResultData resultData = Tools.apiResultConvertData(res);
        ArrayList<VersionData> list = gson.fromJson(resultData.getDataAsJsonObject().get("version"), new TypeToken<ArrayList<VersionData>>() {
        }.getType());
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    void updateVersion(String bookid, long version, long versionTime) {
        // Keyed by the book's client id, not its serverId; both numbers are bound as strings.
        String sql = "update book set version=?,versionTime=? where id=?";
        DBUtils.database.execSQL(sql, new String[]{version + "", versionTime + "", bookid});
    }

    void updateCategoryVersion(String bookid, long categoryVersion) {
        String sql = "update book set categoryVersion=? where id=?";
        DBUtils.database.execSQL(sql, new String[]{categoryVersion + "", bookid});
    }

    /**
     * 备份
     *
     */
    private MyResult backUp(MyResult myResult, Map<String, String> param) {
        //进行账务备份
        Cursor cursortBill = DBUtils.database.rawQuery("select * from bill", null);
        if (cursortBill != null) {
            List<SyncAccountDetailData> mAccountDetailDatas = new ArrayList<>();
            while (cursortBill.moveToNext()) {
                mAccountDetailDatas.add(cursorToBillData(cursortBill));
            }
            cursortBill.close();
            String data = Tools.obj2Json(mAccountDetailDatas);
            param.put("data", UrlEncode(data));
            param.put("dataType", "1");
            param.put("deviceUid", Constants.DEVICE_UID);
            param.put("deviceType", "Android");
            WebResult webResult = HttpUtils.post30SBK("V1_Account_Charge/BackupUp", param);
            webResult.getResult();
        }

        //进行分类备份
        Cursor cursortCate = DBUtils.database.rawQuery("select * from classify", null);
        if (cursortCate != null) {
            List<SyncCategoryData> mCategoryData = new ArrayList<>();
            while (cursortCate.moveToNext()) {
                mCategoryData.add(cursorToCateData(cursortCate));
            }
            String data = Tools.obj2Json(mCategoryData);
            cursortCate.close();
            param.put("data", UrlEncode(data));
            param.put("dataType", "2");
            param.put("deviceUid", Constants.DEVICE_UID);
            param.put("deviceType", "Android");
            WebResult webResult = HttpUtils.post30SBK("V1_Account_Charge/BackupUp", param);
            webResult.getResult();
        }
        return myResult;
    }

    /**
     * 上传未同步成功的账务和分类
     */
    private MyResult noMatterUpload(MyResult myResult, Map<String, String> param) {
        List mAccountDetailDatas = new ArrayList<>();
        // Uploads bills and categories whose editDate is later than the stored last-upload time.
        // That time is formatted as yyyy-MM-dd HH:mm:ss, a fixed-width form in which text order
        // matches time order, so the SQL > on text works; a stored time of 0 formats as the epoch
        // in local time and selects every row that has an editDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(Constants.configUserData.getLastNoMatterUpdateTime());
        String lastNoMatterUpdateTime = format.format(date);
        String sql = "select * from bill where editDate>?";
        Cursor cursortBill = getData(sql, new String[]{lastNoMatterUpdateTime});
        String res = "";
        if (cursortBill != null) {
            while (cursortBill.moveToNext()) {
                mAccountDetailDatas.add(cursorToBillData(cursortBill));
            }
            cursortBill.close();
            if(mAccountDetailDatas.size()>0){
                String data = Tools.obj2Json(mAccountDetailDatas);
                param.put("data", UrlEncode(data));
                param.put("dataType", "1");
                param.put("deviceUid", Constants.DEVICE_UID);
                param.put("deviceType", "Android");
                param.put("loginSessionKey", Constants.loginSessionKey);
                WebResult webResult = HttpUtils.post30SBK("V1_Account_Charge/BackupUp", param);
                res = webResult.getResult();
            }
        }
        ApiResultData resultData = Tools.apiResultConvertData(res);
        // A nonzero errorNo from the bill post is returned here, and categories are only sent
        // after a bill step without error.
        if (resultData.getErrorNo() != 0) {
            myResult.setCode(resultData.getErrorNo());
            myResult.setMsg(resultData.getMessage());
        } else {
            String sql1 = "select * from classify where editDate>?";
            Cursor cursorCate = DBUtils.database.rawQuery(sql1, new String[]{lastNoMatterUpdateTime});
            if (cursorCate != null) {
                List mCategoryData = new ArrayList<>();
                while (cursorCate.moveToNext()) {
                    mCategoryData.add(cursorToCateData(cursorCate));
                }
                cursorCate.close();
                String data = Tools.obj2Json(mCategoryData);
                if(mCategoryData.size()>0){
                    param.put("data", UrlEncode(data));
                    param.put("dataType", "2");
                    param.put("deviceUid", Constants.DEVICE_UID);
                    param.put("deviceType", "Android");
                    param.put("loginSessionKey", Constants.loginSessionKey);
                    WebResult webResult = HttpUtils.post30SBK("V1_Account_Charge/BackupUp", param);
                    res = webResult.getResult();
                }
            }
            resultData = Tools.apiResultConvertData(res);
            if (resultData.getErrorNo() != 0) {
                myResult.setCode(resultData.getErrorNo());
                myResult.setMsg(resultData.getMessage());
            } else {
                // The timestamp advances only when both checks report errorNo 0, so rows edited
                // before a failed attempt are picked up again on the next run.
                Constants.configUserData.setLastNoMatterUpdateTime(System.currentTimeMillis());
                ConfigUtils.getInstance().saveUserConfig();
            }
        }
        return myResult;
    }

    /**
     * 地址编码
     *
     */
    String UrlEncode(String str) {
        // Form-encodes as UTF-8, so a space becomes '+' and each non-ASCII byte becomes %XX; the
        // empty string is returned only if the charset is rejected.
        String strValue = "";
        try {
            strValue = URLEncoder.encode(str, "utf-8");//使用utf-8编码
        } catch (UnsupportedEncodingException e) {
        }
        return strValue;
    }

    /**
     * 地址解码
     *
     */
    String UrlDecode(String str) {
        // When the text contains '%', every '%' is first turned into '%25' so decoding gives back
        // the percent signs, e.g. '50%' → '50%25' → '50%', and '%41' stays '%41'; '+' still turns
        // into a space in both branches, e.g. 'a+b' → 'a b'.
        String strValue = "";
        try {
            if (str.contains("%")) {
                strValue = URLDecoder.decode(str.replaceAll("%", "%25"), "UTF-8");

            } else {
                strValue = URLDecoder.decode(str, "utf-8");//使用utf-8解码
            }
        } catch (UnsupportedEncodingException e) {
        }
        return strValue;
    }

    /**
     * 数组中是否包含该值
     *
     */
    boolean arrayHasValue(String[] icons, String icon) {
        // Null or empty arrays give false; otherwise a plain equals search, used to test whether
        // an id turned into text, such as cateId 12 as "12", is among the server's
        // actionSuccessData.
        if (icons == null) {
            return false;
        }
        int len = icons.length;
        if (len == 0) {
            return false;
        }
        List<String> stringList = Arrays.asList(icons);
        ArrayList<String> iconList = new ArrayList<>(stringList);
        return iconList.contains(icon);
    }

    /**
     * 消费流水数据转对象
     *
     */
    SyncAccountDetailData cursorToBillData(Cursor cursor) {
        // Builds the backup form of a bill row for backUp and noMatterUpload. A cateId of 0 is
        // replaced by the cateId of the cached category keyed by the bill's type column when one
        // exists, and a null or empty actionType is sent as 'add'; createDate becomes addTime in
        // seconds when its millisecond value has 13 digits, e.g. 1500000000123 → 1500000000, and
        // is sent unchanged otherwise.
        int cateid = cursor.getInt(cursor.getColumnIndex("cateId"));
        if(cateid==0&&cursor.getString(cursor.getColumnIndex("type"))!=null){
            CategoryData cd= Constants.CategoryDatas.get(cursor.getString(cursor.getColumnIndex("type")));
            if(cd!=null){
                cateid =cd.getCateId();
            }
        }
        SyncAccountDetailData add = new SyncAccountDetailData();
        add.setId(cursor.getInt(cursor.getColumnIndex("uid")));
        add.setCateId(cateid);//分类id
        add.setChargeId(cursor.getInt(cursor.getColumnIndex("chargeId")));//服务端id
        add.setValue(cursor.getDouble(cursor.getColumnIndex("money")));
        add.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        add.setClientCateUuid(cursor.getString(cursor.getColumnIndex("type")));
        add.setCatType(cursor.getInt(cursor.getColumnIndex("isRevenue")));//收入支出
        add.setActionType(cursor.getString(cursor.getColumnIndex("actionType")));// 操作类型 add,edit,del,sync
        if (add.getActionType() == null || add.getActionType().equals("")) {
            add.setActionType("add");
        }
        String selectDate = cursor.getString(cursor.getColumnIndex("selectDate"));//选择时间
        String createDate = cursor.getString(cursor.getColumnIndex("createDate"));//记录时间
        add.setDate(selectDate);
        Date date = Tools.strToDate(createDate);
        String timestampStr = date.getTime() + "";
        if (timestampStr.length() == 13) {
            add.setAddTime(date.getTime() / 1000);
        } else {
            add.setAddTime(date.getTime());
        }
        return add;
    }

    /**
     * 消费分类数据转对象
     *
     */
    SyncCategoryData cursorToCateData(Cursor cursor) {
        // Converts a classify row for upload and returns null when the uid is shorter than 30
        // characters, so callers must skip nulls. The icon is the entry name of the category's
        // image resource: getResourceName gives 'package:type/entry' and only the text after the
        // last '/' is kept.
        int cateId = cursor.getInt(cursor.getColumnIndex("cateId"));
        SyncCategoryData add = new SyncCategoryData();
        CategoryData cd = Constants.CategoryDatasSync.get(cateId);
        if(cateId==0||cd==null){//查询分类为空，或者为0 使用uid 查询
            cd = Constants.CategoryDatas.get(cursor.getString(cursor.getColumnIndex("uid")));
        }
        if(cd!=null){
            int iconid =cd.getImageId();
            String icon = App.getContext().getResources().getResourceName(iconid);
            if(icon!=null&&icon.length()>0){
                int index = icon.lastIndexOf("/");//取资源名称作为图标字段
                if (index >=0&&index<icon.length()) {
                    add.setIcon(icon.substring(index+1));
                }
            }
        }
        add.setClientUuid(cursor.getString(cursor.getColumnIndex("uid")));
        if(add.getClientUuid().length()<30){
            add = null;
        }else{
            add.setName(cursor.getString(cursor.getColumnIndex("name")));
            add.setSort(cursor.getInt(cursor.getColumnIndex("sort")));
            add.setCatType(cursor.getInt(cursor.getColumnIndex("isRevenue")));
            add.setIsUploaded(cursor.getInt(cursor.getColumnIndex("isUpload")));
            add.setAccountId(cursor.getLong(cursor.getColumnIndex("serverAccountId")));
            add.setCateId(cateId);
            add.setHide(cursor.getInt(cursor.getColumnIndex("hide")));
            add.setActionType(cursor.getString(cursor.getColumnIndex("actionType")));// 操作类型 add,edit,del,sync
            // actionType is normalised in two passes: null, empty, 'new' or a cateId of 0 become
            // 'add', and then 'add' with a nonzero cateId becomes 'edit'. Examples: 'new' with
            // cateId 7 → 'add' → 'edit'; 'edit' with cateId 0 → 'add'.
            if (add.getActionType() == null || add.getActionType().equals("") || add.getActionType().equals("new") || add.getCateId()==0) {
                add.setActionType("add");
            }
            if(add.getActionType().equals("add")&&add.getCateId()!=0){
                add.setActionType("edit");
            }
        }
        return add;
    }

    void updateSyncTime() {
        // Stores the current wall-clock time in the user config and persists it, which is what
        // getSyncTime and getSyncTimeLong read back.
        Constants.configUserData.setLastSyncTime(System.currentTimeMillis());
        ConfigUtils.getInstance().saveUserConfig();
    }

    /**
     * 取上次同步时间为字符串
     * @return 同步时间
     */
    public String getSyncTime() {
        return getSyncTime("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 取上次同步时间为时间戳
     *
     */
    public long getSyncTimeLong() {
        return Constants.configUserData.getLastSyncTime();
    }

    /**
     * 取上次同步时间为字符串
     *
     */
    public String getSyncTime(String format) {
        // A stored value of 0 means no sync has been recorded and yields the empty string rather
        // than the epoch formatted as a date.
        Long timeNumber = getSyncTimeLong();
        String syncTime ;
        if (timeNumber == 0) {
            syncTime = "";
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            syncTime = simpleDateFormat.format(new Date(timeNumber));
        }
        return syncTime;
    }

    //=============================================================
    //账本业务开始

    /**
     * 先上传本地账本，再下载服务端账本及其成员
     */
    private MyResult downLoadBookData(MyResult myResult, Map<String, String> param, int usecurrentAccount) {
        // Pending local books are uploaded first so the list fetched next already contains them;
        // param is then reset to only the session key, and the download happens only when the
        // upload left code 1.
        MyResult result = UpLoadBookDataCurrent(myResult, param);
        param.clear();
        param.put("loginSessionKey", Constants.loginSessionKey);
        if (result.getCode() == 1) {
            ApiResultData resultData = HttpUtils.init30SBK("V4_Account_Account/SysncDown").setParams(param).post();
            JsonArray data = resultData.getDataChild().getAsJsonArray();
            // An empty server list makes the app create a default local book instead of leaving
            // the table empty.
            if (data.size() == 0) {
                dbUtils.createDefaultBook();
            } else {
                for (int i = 0; i < data.size(); i++) {
                    JsonObject line = data.get(i).getAsJsonObject();
                    // createTm is in seconds, so it is multiplied by 1000 for Date and then stored
                    // as local yyyy-MM-dd HH:mm:ss text.
                    Date date = new Date(line.get("createTm").getAsLong() * 1000);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String createDate = simpleDateFormat.format(date);
                    BookData bookData = new BookData();
                    bookData.setCreateDate(createDate);
                    bookData.setId(line.get("accountUuid").getAsString());
                    bookData.setServerId(line.get("accountId").getAsLong());
                    if (line.get("isDelete").getAsInt() != 0) {//服务端已删除的账本
                        DBUtils.database.delete("book", "serverId=?", new String[]{bookData.getServerId() + ""});
                    } else {
                        String currentAccount = line.get("currentAccount").getAsString();
                        bookData.setCurrentAccount(currentAccount);
                        bookData.setBookType(line.get("accountType").getAsInt());
                        bookData.setName(line.get("name").getAsString());
                        bookData.setUserId(line.get("createUserId").getAsLong());
                        bookData.setPermission(line.get("permission").getAsString());
                        bookData.setChargeRemain(line.get("chargeRemain").getAsInt());
                        bookData.setBudgetStartDay(line.get("budgetStartDay").getAsString());
                        bookData.setBudgetMoney(line.get("budgetMoney").getAsString());
                        bookData.setBudgetOverRemain(line.get("budgetOverRemain").getAsString());
                        bookData.setActionType("sync");
                        // Stored as 'edit' with a new upper-case UUID so the next book upload
                        // sends that id to the server, as an edit carrying the existing accountId.
                        if (StringUtils.isEmpty(bookData.getId())) {//无客户端标识时生成一个并标记为编辑
                            bookData.setActionType("edit");
                            bookData.setId(UUID.randomUUID().toString().toUpperCase());
                        }
                        // With usecurrentAccount 1 the local selection is kept; any other value
                        // selects the book whose currentAccount is '1' and writes it into the user
                        // config before addBook stores it.
                        if (usecurrentAccount != 1 && currentAccount.equals("1")) {//采用服务端选中的账本
                            bookData.setBookSelectState(1);
                            Constants.configUserData.setSelectBookData(bookData);
                        }
                        dbUtils.addBook(bookData);
                        //重建账本成员
                        JsonArray userList = line.get("userList").getAsJsonArray();
                        // Members are rebuilt from scratch: existing userInfo rows for this book's
                        // client id are deleted, then one row is inserted per entry of userList.
                        DBUtils.database.delete("userInfo", "bookId=?", new String[]{bookData.getId()});
                        for (int j = 0; j < userList.size(); j++) {
                            JsonObject user = userList.get(j).getAsJsonObject();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("nickname", user.get("nickname").getAsString());
                            contentValues.put("isDelete", user.get("isDelete").getAsString());
                            contentValues.put("permission", user.get("permission").getAsInt());
                            contentValues.put("administrator", user.get("administrator").getAsInt());
                            contentValues.put("userId", user.get("userId").getAsString());
                            contentValues.put("avator", user.get("avator").getAsString());
                            contentValues.put("bookId", bookData.getId());
                            DBUtils.database.insert("userInfo", null, contentValues);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 上传未同步的账本
     */
    public static MyResult UpLoadBookDataCurrent(MyResult myResult, Map<String, String> param) {
        // Static, so it uses its own Gson and a new DBUtils. Only rows whose actionType is not
        // 'sync' are read; SQL does not count a NULL actionType as matching !=, so each row
        // reached here has a non-null actionType for the equals calls below.
        Cursor cursor = DBUtils.database.rawQuery("select * from book where actionType != 'sync'", null);
        JSONArray jsonArray = new JSONArray();
        List<String> uuidList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String accountUuid = cursor.getString(cursor.getColumnIndex("id"));
            String accountType = cursor.getString(cursor.getColumnIndex("bookType"));
            String actionType = cursor.getString(cursor.getColumnIndex("actionType"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            long accountId = cursor.getLong(cursor.getColumnIndex("serverId"));
            int isUpdateBuild = cursor.getInt(cursor.getColumnIndex("isUpdateBuild"));
            int budgetStartDay = cursor.getInt(cursor.getColumnIndex("budgetStartDay"));
            int budgetMoney = cursor.getInt(cursor.getColumnIndex("budgetMoney"));
            int budgetOverRemain = cursor.getInt(cursor.getColumnIndex("budgetOverRemain"));
            boolean isAdd = actionType.equals("add");
            try {
                if (isAdd && accountId != 0) {//已有服务端标识的按编辑处理
                    actionType = "edit";
                }
                JSONObject tmpObj = new JSONObject();
                // Edits and deletes identify the book by accountId; adds have no server id yet, so
                // their client ids are kept in uuidList to be matched against the id map in the
                // reply.
                if (actionType.equals("edit") || actionType.equals("del")) {
                    tmpObj.put("accountId", accountId);
                } else if (actionType.equals("add")) {
                    uuidList.add(accountUuid);
                }
                tmpObj.put("accountUuid", accountUuid);
                tmpObj.put("accountType", accountType);
                tmpObj.put("name", name);
                tmpObj.put("actionType", actionType);
                // The isUpdateBuild column is sent under the key isDefault.
                tmpObj.put("isDefault", isUpdateBuild);
                tmpObj.put("budgetStartDay", budgetStartDay);
                tmpObj.put("budgetMoney", budgetMoney);
                tmpObj.put("budgetOverRemain", budgetOverRemain);
                jsonArray.put(tmpObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        // With nothing pending no request is made and myResult comes back unchanged.
        if (jsonArray.length() != 0) {
            String data = jsonArray.toString();
            try {
                param.put("data", URLEncoder.encode(data, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            WebResult webResult = HttpUtils.post30SBK("V4_Account_Account/SysncUp", param);
            ApiResultData result = Tools.apiResultConvertData(webResult.getResult());
            Gson gson = new Gson();
            // The reply gives the owner's userId, a map from client uuid to new server id read
            // from getDataChild, and actionSuccessData with the serverIds whose edit or delete
            // succeeded; a map that fails to parse becomes null and skips the id write-back.
            String userId = gson.fromJson(result.getDataAsJsonObject().get("userId"), String.class);
            Map<String, String> idList;
            try {
                idList = gson.fromJson(result.getDataChild(), new TypeToken<ArrayMap<String, String>>() {
                }.getType());
            } catch (Exception e) {
                idList = null;
            }
            if (idList != null && idList.size() != 0) {
                //新增账本写回服务端标识
                for (int i = 0; i < uuidList.size(); i++) {
                    // Only uuids both sent as adds and present in the reply are written back with
                    // serverId, userId and 'sync'; an add the server left out stays pending for
                    // the next run.
                    String uuid = uuidList.get(i);
                    if (idList.containsKey(uuid)) {
                        String serverId = idList.get(uuid);
                        String sql = "UPDATE book SET isUpload = '1',actionType = 'sync',serverId = ? ,userId = ? where id=?";
                        DBUtils.database.execSQL(sql, new String[]{serverId, userId, uuid});
                    }
                }
                new DBUtils().updateLoaclAccountid();
            }
            String[] actionSuccessData = new String[0];
            if (result.getDataAsJsonObject().has("actionSuccessData")) {
                actionSuccessData = gson.fromJson(result.getDataAsJsonObject().get("actionSuccessData"), String[].class);
            }
            if (actionSuccessData.length != 0) {
                // For each confirmed serverId, local rows with that serverId are deleted when
                // marked 'del' and otherwise set to 'sync' with isUpload 1.
                List<String> serverIds = Arrays.asList(actionSuccessData);
                for (int j = 0; j < serverIds.size(); j++) {
                    String serverId = serverIds.get(j).toString();
                    Cursor bookCursor = DBUtils.database.rawQuery("select * from book where serverId = ?", new String[]{serverId});
                    while (bookCursor.moveToNext()) {
                        String actionType = bookCursor.getString(bookCursor.getColumnIndex("actionType"));
                        if (actionType.equals("del")) {//删除成功的账本从本地移除
                            String id = bookCursor.getString(bookCursor.getColumnIndex("id"));
                            DBUtils.database.delete("book", "id = ?", new String[]{id + ""});
                            continue;
                        }
                        DBUtils.database.execSQL("UPDATE book SET isUpload = '1',actionType = 'sync' where serverId=?", new String[]{serverId});
                    }
                    bookCursor.close();
                }
            }
        }
        return myResult;
    }

    MyResult cateUP(MyResult myResult, Map<String, String> param){
        // Runs cateUPCurrent once per local book, including books whose serverId is still 0; the
        // shared param has its accountId and data replaced per book, and the MyResult from the
        // last book is returned.
        Cursor cursor = DBUtils.database.rawQuery("select * from book", null);
        //分类根据账本划分
        while (cursor.moveToNext()) {
            long currentAccountId = cursor.getLong(cursor.getColumnIndex("serverId"));
            String isselectBookId = cursor.getString(cursor.getColumnIndex("id"));
            myResult = cateUPCurrent(myResult,param,currentAccountId,isselectBookId);
        }
        cursor.close();
        return myResult;
    }
    MyResult cateUPCurrent(MyResult myResult, Map<String, String> param,final long currentAccountId, String isselectBookId){
        List<SyncCategoryData> mCategoryData = new ArrayList<>();
        // The extra 'is null' tests are needed because SQL's <> is not true for a NULL actionType;
        // rows also qualify when they lack a cateId or a server account id.
        String sql = "select * from classify where bookId =? and (cateId is null or cateId=0 or actionType is null or actionType<>'sync' or serverAccountId=0)";
        Cursor cursor = getData(sql, new String[]{isselectBookId});
        while (cursor.moveToNext()) {
            SyncCategoryData add = cursorToCateData(cursor);
            if(add!=null){
                if(add.getAccountId()==0){//未设置服务端帐户id使用当前账本
                    add.setAccountId(currentAccountId);
                    add.setActionType(Tools.editActionType(add.getActionType()));
                }
                mCategoryData.add(add);
            }
        }
        cursor.close();

        if (mCategoryData.size() != 0) {
            String data = Tools.obj2Json(mCategoryData);
            //修改为上传
            StringBuilder sbIds1 = new StringBuilder("update classify set isUpload=1 where uid in(");
            String[] uids = new String[mCategoryData.size()];
            int uidIndex = 0;
            for (SyncCategoryData scd : mCategoryData) {
                sbIds1.append("?,");
                uids[uidIndex++] = scd.getClientUuid();
            }
            sbIds1.deleteCharAt(sbIds1.length() - 1);
            sbIds1.append(")");
            DBUtils.database.execSQL(sbIds1.toString(), uids);

            try {
                // accountId in the shared param is overwritten per book, so each post names the
                // book whose rows are in data.
                param.put("accountId", currentAccountId + "");
                param.put("data", URLEncoder.encode(data, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ApiResultData apiResultData = Tools.apiResultConvertData(HttpUtils.post30SBK("V4_Account_Category/SysncUp", param).getResult());
            String userId = gson.fromJson(apiResultData.getDataAsJsonObject().get("userId"), String.class);
            Map<String, String> idList;
            try {
                idList = gson.fromJson(apiResultData.getDataChild(), new TypeToken<ArrayMap<String, String>>() {
                }.getType());
            } catch (Exception e) {
                idList = null;
            }
            String[] actionSuccessData = new String[0];
            if (apiResultData.getDataAsJsonObject().has("actionSuccessData")) {
                actionSuccessData = gson.fromJson(apiResultData.getDataAsJsonObject().get("actionSuccessData"), String[].class);
            }

            for (SyncCategoryData scd : mCategoryData) {
                ContentValues contentValues = new ContentValues();
                String id = scd.getClientUuid();//分类id
                CategoryData cd =Constants.CategoryDatas.get(id);
                // For adds, a positive server cateId from the reply is written with 'sync' and the
                // owner's userId, and the cached category is updated too, because chargeUPCurrent
                // looks a bill's cateId up in that cache by uuid when the bill row has none.
                if (scd.getActionType().equals("add")) {
                    if (idList != null && idList.containsKey(id)) {
                        int cateId = Integer.parseInt(idList.get(id));
                        if (cateId > 0) {
                            contentValues.put("cateId", cateId);
                            contentValues.put("actionType", "sync");
                            contentValues.put("userId", userId);
                            contentValues.put("isDelete", 0);
                            DBUtils.database.update("classify", contentValues, "uid=? and bookId=?", new String[]{id,isselectBookId});
                            if(cd!=null){
                                cd.setCateId(cateId);
                                cd.setActionType("sync");
                            }
                        }
                    }
                } else if (scd.getActionType().equals("edit") && arrayHasValue(actionSuccessData, scd.getCateId() + "")) {//加入同步成功返回字段判断
                    contentValues.put("actionType", "sync");
                    contentValues.put("isDelete", 0);
                    DBUtils.database.update("classify", contentValues, "uid=?", new String[]{id});
                    if (cd != null) {
                        cd.setActionType("sync");
                    }
                } else if (scd.getActionType().equals("del") && arrayHasValue(actionSuccessData, scd.getCateId() + "")) {//加入同步成功返回字段判断
                    contentValues.put("actionType", "sync");
                    contentValues.put("isDelete", 1);
                    DBUtils.database.update("classify", contentValues, "uid=?", new String[]{id});
                }
            }
            mCategoryData.clear();
        }
        return myResult;
    }
    private MyResult cateDown(MyResult myResult, Map<String, String> param) {

        // Loops over books that have a server id and re-downloads categories when the stored
        // categoryVersion is 0 or lower than the server's. Example: stored 3, server 5 → download,
        // then 5 is stored; stored 5, server 5 → skipped. A null version reply replaces myResult
        // with a new MyResult and ends the loop, leaving later books untouched.
        Cursor allBooksCursor = DBUtils.database.rawQuery("select * from book where serverId!=0", null);
        while (allBooksCursor.moveToNext()) {
            long accountId = allBooksCursor.getLong(allBooksCursor.getColumnIndex("serverId"));
            String mbookId  =allBooksCursor.getString(allBooksCursor.getColumnIndex("id"));
            Map<String, String> params = new TreeMap<>();
            params.put("accountId", accountId + "");
            params.put("loginSessionKey", Constants.loginSessionKey);
            VersionData versionData = getVersionData(params);


            if (versionData == null) {
                myResult = new MyResult();
                break;
            }

            long categoryVersion = allBooksCursor.getLong(allBooksCursor.getColumnIndex("categoryVersion"));
            if (categoryVersion == 0 || categoryVersion < versionData.getCategoryVersion()) {
                myResult = cateDownCurrent(myResult,param,accountId, mbookId);
                updateCategoryVersion(mbookId, versionData.getCategoryVersion());
            }
        }
        allBooksCursor.close();

        return myResult;
    }

    private MyResult cateDownCurrent(MyResult myResult,Map<String, String> param,final long accountId,String mbookId) {
        // Clears the caller's param map and refills it with the session key and accountId, so the
        // caller loses any other keys it had put there. Server categories are merged by clientUuid
        // into mapList, saved locally by cateId, and duplicates that are both live are posted back
        // for deletion.
        param.clear();
        param.put("loginSessionKey",Constants.loginSessionKey);
        param.put("accountId", accountId + "");
        WebResult webResult = HttpUtils.post30SBK("V4_Account_Category/SysncDown", param);
        String res = webResult.getResult();
        ApiResultData resultData = Tools.apiResultConvertData(res);
        List<CategoryDataDown> list = gson.fromJson(resultData.getDataChild(), new TypeToken<List<CategoryDataDown>>() {
        }.getType());
        List<SyncCategoryData> listDel  = new ArrayList<>();
        ContentValues contentValues;
        Map<String, CategoryDataDown> mapList = new TreeMap<>();
        for (CategoryDataDown cdd : list) {
            // The first row seen for a uuid is kept. If a later row is live and the kept one is
            // live too, the later one is queued for deletion on the server; if the kept one is
            // deleted, it takes the later row's cateId, sort and name (the name only unless it
            // starts with 未定义 and is longer than 5 characters) and is then marked live. Example:
            // kept cateId 10 deleted, later cateId 11 live → one live entry with cateId 11.
            if (mapList.containsKey(cdd.getClientUuid())) {
                CategoryDataDown temp = mapList.get(cdd.getClientUuid());
                /**
                 *  下载分类 分类id不重复
                 *  如果云端重复分类采用未删除的唯一
                 *  两个分类都未删除，选择一个 另一个给到同步分类 被删除到服务端
                 */

                if(cdd.getIsDelete().equals("0")){//云端未删除的数据
                    if (temp.getIsDelete().equals("0")) {//已经在内存中pass掉一个
                        //未删除重复
                        SyncCategoryData scdDel = new SyncCategoryData();
                        scdDel.setActionType("del");
                        scdDel.setClientUuid(cdd.getClientUuid());
                        scdDel.setCateId(Integer.parseInt(cdd.getCateId()));
                        scdDel.setCatType(Integer.parseInt(cdd.getCatType()));
                        scdDel.setName(cdd.getName());
                        listDel.add(scdDel);
                    } else {
                        temp.setCateId(cdd.getCateId());

                        if (!cdd.getName().startsWith("未定义") || cdd.getName().length() <= 5) {
                            temp.setName(cdd.getName());
                        }

                        temp.setSort(cdd.getSort());
                    }

                }

                // A deleted later row never changes the kept entry, so a live row wins over any
                // number of deleted duplicates.
                if (cdd.getIsDelete().equals("0") && !cdd.getIsDelete().equals(temp.getIsDelete())) {
                    mapList.get(cdd.getClientUuid()).setIsDelete("0");
                }
            } else {
                mapList.put(cdd.getClientUuid(), cdd);
            }
        }
        for (Map.Entry<String, CategoryDataDown> entry : mapList.entrySet()) {
            try{
                CategoryDataDown cdd = entry.getValue();
                String uuid = cdd.getClientUuid();
                // UUIDs shorter than 30 characters are skipped, the same limit cursorToCateData
                // applies on upload. Each row is upserted by cateId, update first and insert when
                // nothing matched; the name is URL-decoded, and a failure on one row is printed
                // and that row skipped.
                if (uuid.length() >= 30) {
                    contentValues = new ContentValues();
                    contentValues.put("cateId", cdd.getCateId());
                    contentValues.put("uid", uuid);
                    contentValues.put("name", UrlDecode(cdd.getName()));
                    contentValues.put("sort", cdd.getSort());
                    contentValues.put("isRevenue", cdd.getCatType());
                    contentValues.put("hide", cdd.getHide());
                    contentValues.put("isUpload", true);
                    contentValues.put("bookId", mbookId);
                    contentValues.put("userId", cdd.getUserId());
                    contentValues.put("serverAccountId", cdd.getAccountId());//挂载账本id

                    //更新分类为同步状态
                    String isDelete = cdd.getIsDelete();
                    contentValues.put("actionType", "sync");
                    contentValues.put("isDelete", Integer.parseInt(isDelete));
                    int update = DBUtils.database.update("classify", contentValues, "cateId= ?", new String[]{cdd.getCateId()});

                    if (update < 1) {
                        DBUtils.database.insert("classify", "cateId", contentValues);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Duplicates are posted as 'del' with the param refilled above, so the request carries the
        // session key and this book's accountId; the reply is not checked.
        if(listDel.size()>0){
            String data = Tools.obj2Json(listDel);
            try {
                param.put("data", URLEncoder.encode(data, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            WebResult delWebResult = HttpUtils.post30SBK("V4_Account_Category/SysncUp", param);
            delWebResult.getResult();
        }
        return myResult;
    }


    private MyResult chargeUP(MyResult myResult, Map<String, String> param) {
        //获取账本
        Cursor cursor = DBUtils.database.rawQuery("select * from book", null);
        while (cursor.moveToNext()) {
            String bookid = cursor.getString(cursor.getColumnIndex("id"));
            long serviceBookId = cursor.getLong(cursor.getColumnIndex("serverId"));
            myResult = chargeUPCurrent(myResult, param,serviceBookId,bookid);
        }
        cursor.close();
        return myResult;

    }

    private MyResult chargeUPCurrent(MyResult myResult, Map<String, String> param, final long accountId, String bookId) {
        // accountId stays in the caller's param after return, and data is replaced only when this
        // book has pending bills.
        param.put("accountId", accountId + "");

        List<SyncAccountDetailData> sadds = new ArrayList<>();
        // Picks bills not yet synced plus any whose serverAccountId is 0, so even a 'sync' row
        // without a server account is sent again.
        String sql = "select * from bill where bookId = ? and (actionType != 'sync' or serverAccountId=0)";
        Cursor cursor = getData(sql,new String[]{bookId});
        while (cursor.moveToNext()) {
            SyncAccountDetailData add = new SyncAccountDetailData();
            String actionType = cursor.getString(cursor.getColumnIndex("actionType"));
            int uid = cursor.getInt(cursor.getColumnIndex("uid"));
            add.setId(uid);
            add.setChargeId(cursor.getInt(cursor.getColumnIndex("chargeId")));
            add.setValue(cursor.getDouble(cursor.getColumnIndex("money")));
            add.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            add.setClientCateUuid(cursor.getString(cursor.getColumnIndex("type")));
            add.setCatType(cursor.getInt(cursor.getColumnIndex("isRevenue")));
            add.setIsUploaded(cursor.getInt(cursor.getColumnIndex("isUpload")));
            String netImgPath = cursor.getString(cursor.getColumnIndex("netImgPath"));
            add.setImg(netImgPath);
            add.setAccountId(cursor.getLong(cursor.getColumnIndex("serverAccountId")));
            int isUploadImg = cursor.getInt(cursor.getColumnIndex("isUploadImg"));

            add.setActionType(actionType);// 操作类型 add,edit,del,sync
            // Normalisation: null, empty or a chargeId of 0 gives 'add', and any nonzero chargeId
            // that is not 'del' gives 'edit'. Examples: 'add' with chargeId 42 → 'edit'; 'sync'
            // with chargeId 42, picked because its serverAccountId is 0 → 'edit'.
            if (actionType == null || actionType.equals("") || add.getChargeId() == 0) {
                add.setActionType("add");
            }
            if (add.getChargeId() != 0 && !actionType.equals("del")) {
                add.setActionType("edit");
            }
            // A bill without a server account id takes the book's serverId, which is 0 for a book
            // the server has not yet accepted.
            if (add.getAccountId() == 0) {
                add.setAccountId(accountId);
            }
            int cateid= cursor.getInt(cursor.getColumnIndex("cateId"));//通过分类id转换
            if(cateid==0&&cursor.getString(cursor.getColumnIndex("type"))!=null) {//分类id丢失时使用uid替换
                // Relies on the category cache that cateUPCurrent updates after its adds, which is
                // why the chains upload categories before bills.
                CategoryData cd = Constants.CategoryDatas.get(cursor.getString(cursor.getColumnIndex("type")));
                if(cd!=null){
                    cateid = cd.getCateId();
                    add.setActionType(Tools.editActionType(actionType));
                }
            }
            add.setCateId(cateid);//分类id

            add.setPayType(cursor.getInt(cursor.getColumnIndex("payType")));
            if (add.getPayType() == 0) {
                add.setPayType(1);
            }
            String selectDate = cursor.getString(cursor.getColumnIndex("selectDate"));//选择时间
            String createDate = cursor.getString(cursor.getColumnIndex("createDate"));//记录时间
            add.setDate(selectDate);
            // chargeTime is selectDate in seconds, while addTime follows the same 13-digit rule as
            // cursorToBillData: 1500000000123 ms becomes 1500000000.
            add.setChargeTime(Tools.strToDate(selectDate).getTime() / 1000);//账务实际时间
            Date date = Tools.strToDate(createDate);
            String timestampStr = date.getTime() + "";
            if (timestampStr.length() == 13) {
                add.setAddTime(date.getTime() / 1000);
            } else {
                add.setAddTime(date.getTime());
            }
            sadds.add(add);
        }
        cursor.close();

        if (sadds.size() != 0) {
            String jsonCU = Tools.obj2Json(sadds);
            try {
                param.put("data", URLEncoder.encode(jsonCU, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Marks the batch isUpload=1 before the request; uids are ints and are joined into the
            // SQL directly, e.g. uids 4 and 9 give 'in(4,9)'.
            StringBuilder sbIds = new StringBuilder("update bill set isUpload=1 where uid in(");
            for (SyncAccountDetailData s : sadds) {
                sbIds.append(s.getId()).append(",");
            }
            sbIds.deleteCharAt(sbIds.length() - 1);
            sbIds.append(")");
            DBUtils.database.execSQL(sbIds.toString());
            WebResult webResult = HttpUtils.post30SBK("V4_Account_Charge/SysncUp", param);
            ApiResultData result = Tools.apiResultConvertData(webResult.getResult());
            String[] actionSuccessData = new String[0];
            Map<String, String> idList = null;
            try {
                idList = gson.fromJson(result.getDataChild(), new TypeToken<ArrayMap<String, String>>() {
                }.getType());
            } catch (Exception e) {
                idList = null;
            }
            if (result.getDataAsJsonObject().has("actionSuccessData")) {
                actionSuccessData = gson.fromJson(result.getDataAsJsonObject().get("actionSuccessData"), String[].class);
            }
            for (SyncAccountDetailData sadd : sadds) {
                ContentValues contentValues = new ContentValues();
                String id = sadd.getId() + "";
                if (sadd.getActionType().equals("add")) {
                    // An add is confirmed by its local uid, as text, mapping to a server chargeId;
                    // the value 'false' is ignored, a positive id is stored with 'sync', and any
                    // other number is reported through Tools.sendErrorLog with the bill's fields
                    // while the row stays pending.
                    if (idList != null && idList.containsKey(id) && !idList.get(id).equals("false")) {
                        int chargeId = Integer.parseInt(idList.get(id));
                        if (chargeId > 0) {
                            contentValues.put("chargeId", chargeId);
                            contentValues.put("actionType", "sync");
                            DBUtils.database.update("bill", contentValues, "uid=?", new String[]{id + ""});
                        } else {
                            StringBuilder strB = new StringBuilder();
                            strB.append("bookId===" + sadd.getAccountId());
                            strB.append("cate" + "===" + sadd.getCatType());
                            strB.append("money===" + sadd.getValue());
                            strB.append("date" + "===" + sadd.getDate());
                            Tools.sendErrorLog(App.getContext(), "chargeError", "map.get(id)===" + idList.get(id) + ",,,,,,Integer.parseInt(map.get(id))" + Integer.parseInt(idList.get(id))
                                   + "data" + strB.toString()+ "map===" + idList.values());
                        }
                    }
                } else if (sadd.getActionType().equals("edit") && arrayHasValue(actionSuccessData, sadd.getChargeId() + "")) {//加入同步成功返回字段判断
                    contentValues.put("cateId", sadd.getCateId());
                    contentValues.put("actionType", "sync");
                    DBUtils.database.update("bill", contentValues, "uid=?", new String[]{id + ""});
                } else if (sadd.getActionType().equals("del") && arrayHasValue(actionSuccessData, sadd.getChargeId() + "")) {//加入同步成功返回字段判断
                    DBUtils.database.delete("bill", "uid=?", new String[]{id + ""});
                }
            }
            sadds.clear();
        }
        return myResult;
    }

    private MyResult chargeDown(MyResult myResult) {
        /** 取回用户所有数据*/
        Cursor cursor = DBUtils.database.rawQuery("select * from book where serverId!=0", null);


        while (cursor.moveToNext()) {
            long accountId = cursor.getLong(cursor.getColumnIndex("serverId"));
            String mbookId = cursor.getString(cursor.getColumnIndex("id"));
            int version = cursor.getInt(cursor.getColumnIndex("version"));
            Map<String, String> param = new TreeMap<>();
            param.put("accountId", accountId + "");
            param.put("loginSessionKey", Constants.loginSessionKey);
            VersionData versionData = getVersionData(param);
            if (versionData == null) {
                myResult = new MyResult();
                break;
            }
            myResult = chargeDownCurrent(myResult, accountId, version,mbookId);
            updateVersion(mbookId, versionData.getVersion(), versionData.getVersionTm());

        }
        cursor.close();
        return myResult;
    }

    private MyResult chargeDownLogin(MyResult myResult) {
        /** 取回用户所有数据*/
        Cursor cursor = DBUtils.database.rawQuery("select * from book where serverId!=0", null);


        while (cursor.moveToNext()) {
            long accountId = cursor.getLong(cursor.getColumnIndex("serverId"));
            String mbookId = cursor.getString(cursor.getColumnIndex("id"));
            int version =0;
            myResult = chargeDownCurrent(myResult, accountId, version,mbookId);

        }
        cursor.close();
        return myResult;
    }

    private MyResult chargeDownCurrent(MyResult myResult,long accountId,long version, String mbookId) {
        ContentValues contentValues;
        // Pages through the server's bills: minId starts at -1, is raised after each page to the
        // highest chargeId seen, and is sent with the fixed version. Paging stops on an empty page
        // or when the page size equals allCnt. Example: allCnt 3 with 3 rows → one request; allCnt
        // 250 with 100 rows → another request from that page's highest chargeId.
        int minId = -1;
        int allCnt;
        JsonArray data;
        do {
            Map<String, String> param = new TreeMap<>();
            param.put("accountId", accountId + "");
            param.put("loginSessionKey",Constants.loginSessionKey);
            param.put("minId", minId + "");
            param.put("version", version + "");
            WebResult webResult = HttpUtils.post30SBK("V4_Account_Charge/SysncDown", param);
            String res = webResult.getResult();

            ApiResultData resultData = Tools.apiResultConvertData(res);
            Gson gson = new Gson();
            allCnt = gson.fromJson(resultData.getDataAsJsonObject().get("allCnt"), Integer.class);
            data = resultData.getDataChild().getAsJsonArray();
            if (data.size() == 0) {//没有更多数据
                break;
            }

            for (int i = 0; i < data.size(); i++) {
                JsonObject line = data.get(i).getAsJsonObject();
                int chargeId = line.get("chargeId").getAsInt();

                if (chargeId > minId) {
                    minId = chargeId;
                }
                contentValues = new ContentValues();
                // Every downloaded bill starts as 'sync' and is upserted by chargeId further down.
                contentValues.put("actionType", "sync");
                contentValues.put("bookId", mbookId);
                contentValues.put("chargeId", chargeId);

                String accountIdS = line.get("accountId").getAsString();
                contentValues.put("serverAccountId", accountIdS);//挂载账本id

                String userId = line.get("createUserId").getAsString();//账务所属用户数据
                contentValues.put("userId", userId);

                contentValues.put("cateId", line.get("cateId").getAsInt());

                String uuid = line.get("clientCateUuid").getAsString();
                contentValues.put("type", uuid);

                contentValues.put("money", line.get("value").getAsDouble());
                contentValues.put("remark", line.get("remark").getAsString());
                contentValues.put("isRevenue", line.get("catType").getAsInt());
                contentValues.put("isUpload", true);
                String img = line.get("img").getAsString();
                contentValues.put("netImgPath", img);
                contentValues.put("isUploadImg", 0);
                int payType = line.get("payType").getAsInt();
                if (payType == 0) {//未设置时默认为1
                    payType = 1;
                }
                contentValues.put("payType", payType);
                String selectDate = line.get("addDate").getAsString();
                Long selectDateLong = line.get("chargeTime").getAsLong();
                long addTime = line.get("addTime").getAsLong();

                String createDate;
                Date date = new Date(addTime * 1000);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 格式化日期
                createDate = simpleDateFormat.format(date);
                // When chargeTime is 0, createDate is passed through Tools.timePlus8 and
                // selectDate is rebuilt from the first 10 characters of addDate plus the text from
                // index 11 on of the adjusted createDate; the row is then stored as 'edit' so the
                // rebuilt time is uploaded again. Otherwise selectDate comes from chargeTime in
                // seconds.
                if (selectDateLong==0) {//chargeTime为0时由addDate和创建时间拼出选择时间
                    createDate = Tools.timePlus8(createDate);
                    if(selectDate.length()>=10){

                        selectDate = selectDate.substring(0,10)+" "+createDate.substring(11);
                        contentValues.put("actionType", "edit");
                    }
                } else {
                    selectDate = simpleDateFormat.format(new Date(selectDateLong * 1000));
                }
                contentValues.put("createDate", createDate);
                contentValues.put("selectDate", selectDate);
                int isDelete = line.get("isDelete").getAsInt();//0正常1删除
                if (line.get("isDelete").getAsInt() == 0) {
                    int update = DBUtils.database.update("bill", contentValues, "chargeId= ?", new String[]{chargeId + ""});
                    if (update < 1) {
                        // A newly inserted bill gets an editDate 1 ms before the last
                        // noMatterUpload time, so that method's editDate > filter does not send
                        // downloaded bills back as a backup; when that time is 0 no editDate is
                        // set.
                        if (Constants.configUserData.getLastNoMatterUpdateTime() > 0) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(Constants.configUserData.getLastNoMatterUpdateTime() - 1);
                            contentValues.put("editDate", simpleDateFormat.format(calendar.getTime()));
                        }
                        DBUtils.database.insert("bill", "actionType", contentValues);
                    }
                } else {
                    // Bills deleted on the server are removed locally by chargeId rather than
                    // upserted.
                    DBUtils.database.execSQL("DELETE FROM bill WHERE chargeId=" + chargeId);
                }
            }
        } while (data.size() != 0 && allCnt != data.size());

        return myResult;
    }

    /**
     * 同步资金账户 下载
     */
    private MyResult AccountAssetsDown(MyResult myResult) {

        WebResult webResult;
        String res;
        // Downloads all asset accounts of the logged-in user in one request, with no book or
        // version. Each row is upserted by payType: rows are counted by payType, inserted when
        // none exist, and otherwise every row with that payType is overwritten and set to 'sync',
        // so payType acts as the local key.
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        webResult = HttpUtils.post30SBK("V4_Account_Asset/SysncDown", params);
        res = webResult.getResult();

        ApiResultData resultData = Tools.apiResultConvertData(res);
        JsonArray data = null;
        if (resultData != null && resultData.getDataChild() != null && !resultData.getDataChild().equals("[]")) {
            data = resultData.getDataChild().getAsJsonArray();
        }
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JsonObject line = data.get(i).getAsJsonObject();
                ContentValues cv = new ContentValues();
                String serverId = line.get("assetId").getAsString();
                cv.put("serverId", serverId);

                String clientUid = line.get("clientUid").getAsString();
                cv.put("clientUid", clientUid);

                cv.put("accountTypeUid", line.get("accountTypeUid").getAsString());
                cv.put("accountName", line.get("accountName").getAsString());
                cv.put("accountType", line.get("accountType").getAsString());
                cv.put("isCredit", line.get("isCredit").getAsString());
                cv.put("amount", line.get("amount").getAsString());
                String payType = line.get("payType").getAsString();
                cv.put("payType", payType);
                cv.put("remark", line.get("remark").getAsString());

                // Server field names differ from the columns: repayDate is stored as repayDay and
                // cardLastNumber as lastFourNumber.
                cv.put("repayDay", line.get("repayDate").getAsString());
                cv.put("lastFourNumber", line.get("cardLastNumber").getAsString());

                String isDelete = line.get("isDelete").getAsString();
                cv.put("isDelete", isDelete);
                cv.put("actionType", "sync");
                cv.put("isRemind",line.get("isRemind").getAsString());

                String sql = "select * from accountAssets where payType=? ";
                Cursor assetsCursor = dbUtils.database.rawQuery(sql.toString(), new String[]{payType});
                int assetsCount = assetsCursor.getCount();
                assetsCursor.close();
                if (assetsCount == 0) {
                    dbUtils.database.insert("accountAssets", null, cv);
                } else {
                    cv.put("actionType", "sync");
                    dbUtils.database.update("accountAssets", cv, "payType = ?", new String[]{payType});
                }
            }
        }
        return myResult;
    }

    private MyResult AccountAssetsU(MyResult myResult) {
        // Uses its own parameter map, so the caller's param is neither read nor changed. Pending
        // accounts are rows whose actionType is not 'sync'; text fields that are null, empty or
        // the literal 'null' are sent as empty strings, and amount is formatted by Tools.moneuCom.
        Map<String, String> params = new TreeMap<>();

        List<SysncAccountAssetsData> scds = new ArrayList<>();
        String sql = "select * from accountAssets where actionType<>'sync'";
        Cursor cursor = getData(sql, null);
        while (cursor.moveToNext()) {
            int payType = cursor.getInt(cursor.getColumnIndex("payType"));
            String clientUid = cursor.getString(cursor.getColumnIndex("clientUid"));
            String assetId = cursor.getString(cursor.getColumnIndex("serverId"));
            String acitonType = cursor.getString(cursor.getColumnIndex("actionType"));
            String accountTypeUid = cursor.getString(cursor.getColumnIndex("accountTypeUid"));
            String accountName = cursor.getString(cursor.getColumnIndex("accountName"));
            String accountType = cursor.getString(cursor.getColumnIndex("accountType"));
            String isCredit = cursor.getString(cursor.getColumnIndex("isCredit"));
            Double amount = cursor.getDouble(cursor.getColumnIndex("amount"));
            String remark = cursor.getString(cursor.getColumnIndex("remark"));
            String repayDate = cursor.getString(cursor.getColumnIndex("repayDay"));//信用卡还款日
            String cardLastNumber = cursor.getString(cursor.getColumnIndex("lastFourNumber"));//信用卡尾号

            String isDelete = cursor.getString(cursor.getColumnIndex("isDelete"));
            int isRemind = cursor.getInt(cursor.getColumnIndex("isRemind"));

            SysncAccountAssetsData sysData = new SysncAccountAssetsData();
            sysData.setActionType(acitonType);
            sysData.setAssetId(assetId);
            sysData.setClientUid(clientUid);
            sysData.setAccountTypeUid(accountTypeUid);
            sysData.setAccountName(accountName);
            sysData.setAccountType(accountType);
            sysData.setIsCredit(isCredit);
            sysData.setAmount(Tools.moneuCom(amount));
            sysData.setPayType(payType + "");
            sysData.setIsRemind(isRemind);
            if (remark != null && !remark.equals("") && !remark.equals("null")) {
                sysData.setRemark(remark);
            } else {
                sysData.setRemark("");
            }
            if (repayDate != null && !repayDate.equals("") && !repayDate.equals("null")) {
                sysData.setRepayDate(repayDate);
            } else {
                sysData.setRepayDate("");
            }
            if (cardLastNumber != null && !cardLastNumber.equals("") && !cardLastNumber.equals("null")) {
                sysData.setCardLastNumber(cardLastNumber);
            } else {
                sysData.setCardLastNumber("");
            }
            sysData.setIsDelete(isDelete);
            scds.add(sysData);
        }
        cursor.close();

        if (scds.size() != 0) {
            String jsonCU = Tools.obj2Json(scds);
            try {
                params.put("data", URLEncoder.encode(jsonCU, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("loginSessionKey", Constants.loginSessionKey);
            WebResult webResult = HttpUtils.post30SBK("V4_Account_Asset/SysncUp", params);
            String res = webResult.getResult();
            ApiResultData resultData = Tools.apiResultConvertData(res);
            String[] actionSuccessData = new String[0];
            Map<String, String> idList = null;
            String userId = "";
            if (resultData != null && resultData.getDataChild() != null && !resultData.getDataChild().equals("[]")) {

                try {
                    idList = gson.fromJson(resultData.getDataChild(), new TypeToken<ArrayMap<String, String>>() {
                    }.getType());
                } catch (Exception e) {
                    idList = null;
                }
            }
            if (resultData.getDataAsJsonObject().has("actionSuccessData")) {
                actionSuccessData = gson.fromJson(resultData.getDataAsJsonObject().get("actionSuccessData"), String[].class);
            }
            if (resultData.getDataAsJsonObject().has("userId")) {
                userId = gson.fromJson(resultData.getDataAsJsonObject().get("userId"), String.class);
            }

            // Adds are matched by clientUid in the reply's id map and get the server id, userId
            // and 'sync'; edits and deletes need their assetId in actionSuccessData, and deletes
            // keep the row with isDelete '1'.
            for (SysncAccountAssetsData scd : scds) {
                ContentValues contentValues = new ContentValues();
                String clientUid = scd.getClientUid();

                if (scd.getActionType().equals("add")) {
                    if (idList != null && idList.containsKey(clientUid)) {
                        int serverId = Integer.parseInt(idList.get(clientUid));
                        if (serverId > 0) {
                            contentValues.put("serverId", serverId);
                            contentValues.put("actionType", "sync");
                            contentValues.put("userId", userId);
                            contentValues.put("isDelete", 0);
                            DBUtils.database.update("accountAssets", contentValues, "clientUid = ? ", new String[]{clientUid});
                        }
                    }
                } else if (scd.getActionType().equals("edit") && arrayHasValue(actionSuccessData, scd.getAssetId() + "")) {//加入同步成功返回字段判断
                    contentValues.put("actionType", "sync");
                    contentValues.put("isDelete", 0);
                    DBUtils.database.update("accountAssets", contentValues, "clientUid=?", new String[]{clientUid});
                } else if (scd.getActionType().equals("del") && arrayHasValue(actionSuccessData, scd.getAssetId() + "")) {//加入同步成功返回字段判断
                    contentValues.put("actionType", "sync");
                    contentValues.put("isDelete", "1");
                    DBUtils.database.update("accountAssets", contentValues, "clientUid=?", new String[]{clientUid});

                }
            }
        }
        return myResult;
    }

    private MyResult AccountAssetsLogDown(MyResult myResult) {
        // Downloads all asset log entries in one request and upserts each into accountOperationLog
        // by uid, renaming fields along the way: assetLogId to assetsLogId, assetId to assetsId,
        // amount to accountAmount and balance to logBalance. createTm is handed to
        // DateUtils.strDate with a yyyy-MM-dd HH:mm:ss pattern to fill createDate.
        Map<String, String> params = new TreeMap<>();
        WebResult webResult;
        params.put("loginSessionKey", Constants.loginSessionKey);
        String res;
        webResult = HttpUtils.post30SBK("V4_Account_Asset/SysncDownLog", params);
        res = webResult.getResult();
        ApiResultData resultData = Tools.apiResultConvertData(res);
        // A missing reply or data child ends the step with myResult unchanged.
        if (resultData == null || resultData.getDataChild() == null) {
            return myResult;
        }
        if (resultData.getDataChild().equals("[]")) {
            return myResult;
        }
        JsonArray data = resultData.getDataChild().getAsJsonArray();
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                JsonObject line = data.get(i).getAsJsonObject();
                ContentValues cv = new ContentValues();
                String uid = line.get("uid").getAsString();
                cv.put("uid", uid);
                cv.put("actionType", "sync");
                String assetsLogId = line.get("assetLogId").getAsString();
                cv.put("assetsLogId", assetsLogId);
                String assetId = line.get("assetId").getAsString();
                cv.put("assetsId", assetId);
                String amount = line.get("amount").getAsString();
                cv.put("accountAmount", amount);
                String balance = line.get("balance").getAsString();
                cv.put("logBalance", balance);
                String remark = line.get("remark").getAsString();
                cv.put("remark", remark);
                String isDelete = line.get("isDelete").getAsString();
                cv.put("isDelete", isDelete);

                String createTm = line.get("createTm").getAsString();
                String crateTime = DateUtils.strDate(Long.parseLong(createTm), "yyyy-MM-dd HH:mm:ss");
                cv.put("createDate", crateTime);

                String sql = "select * from accountOperationLog where uid=? ";
                Cursor logCursor = dbUtils.database.rawQuery(sql.toString(), new String[]{uid});
                int logCount = logCursor.getCount();
                logCursor.close();
                if (logCount == 0) {
                    dbUtils.database.insert("accountOperationLog", null, cv);
                } else {
                    cv.put("actionType", "sync");
                    dbUtils.database.update("accountOperationLog", cv, "uid = ?", new String[]{uid});
                }
            }
        }

        return myResult;
    }

    private MyResult AccountAssetsLogUP(MyResult myResult) {

        // Sends log rows whose actionType is not 'sync'. A log whose assetsId is '0' has it looked
        // up through dbUtils.getAccountAssetsId using the asset client uid stored in its assetsUid
        // column.
        Map<String, String> params = new TreeMap<>();
        List<AccountAssetsLogEntity> scds = new ArrayList<>();

        String sql = "select * from accountOperationLog where actionType<>'sync'";
        Cursor cursor = getData(sql, null);
        while (cursor.moveToNext()) {//根据日志查询该条服务标识
            String clientUid = cursor.getString(cursor.getColumnIndex("assetsUid"));
            String actionType = cursor.getString(cursor.getColumnIndex("actionType"));
            String assetsId = cursor.getString(cursor.getColumnIndex("assetsId"));
            if(assetsId.equals("0")){
                assetsId  = dbUtils.getAccountAssetsId(clientUid);
            }
            String uid = cursor.getString(cursor.getColumnIndex("uid"));
            String assetsLogId = cursor.getString(cursor.getColumnIndex("assetsLogId"));
            double amout = cursor.getDouble(cursor.getColumnIndex("accountAmount"));
            double logBalance = cursor.getDouble(cursor.getColumnIndex("logBalance"));
            String remark = cursor.getString(cursor.getColumnIndex("remark"));

            AccountAssetsLogEntity logEntity = new AccountAssetsLogEntity();
            logEntity.setActionType(actionType);
            logEntity.setAssetId(assetsId);
            logEntity.setUid(uid);
            logEntity.setAmount(amout);
            logEntity.setRemark(remark);
            logEntity.setAssetLogId(assetsLogId);
            logEntity.setBalance(logBalance);
            logEntity.setVersion("38");
            scds.add(logEntity);
        }
        cursor.close();

        if (scds.size() != 0) {
            String jsonCU = Tools.obj2Json(scds);
            try {
                params.put("data", URLEncoder.encode(jsonCU, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("loginSessionKey", Constants.loginSessionKey);
            WebResult webResult = HttpUtils.post30SBK("V4_Account_Asset/SysncUpLog", params);
            String res = webResult.getResult();
            ApiResultData resultData = Tools.apiResultConvertData(res);
            String[] actionSuccessData = new String[0];
            Map<String, String> idList = null;
            if (resultData != null && resultData.getDataChild() != null && !resultData.getDataChild().equals("[]")) {

                try {
                    idList = gson.fromJson(resultData.getDataChild(), new TypeToken<ArrayMap<String, String>>() {
                    }.getType());
                } catch (Exception e) {
                    idList = null;
                }
            }
            if (resultData.getDataAsJsonObject().has("actionSuccessData")) {
                actionSuccessData = gson.fromJson(resultData.getDataAsJsonObject().get("actionSuccessData"), String[].class);
            }
            if (resultData.getDataAsJsonObject().has("userId")) {
                String userId = gson.fromJson(resultData.getDataAsJsonObject().get("userId"), String.class);
            }

            // Adds are confirmed by the log's uid mapping to a positive server id, which becomes
            // assetsLogId; edits and deletes need their assetsLogId in actionSuccessData and stay
            // in the table with isDelete '0' or '1'.
            for (AccountAssetsLogEntity scd : scds) {
                ContentValues contentValues = new ContentValues();
                String loguid = scd.getUid();

                if (scd.getActionType().equals("add")) {
                    if (idList != null && idList.containsKey(loguid)) {
                        int serverId = Integer.parseInt(idList.get(loguid));
                        if (serverId > 0) {
                            contentValues.put("assetsLogId", serverId);
                            contentValues.put("actionType", "sync");
                            contentValues.put("isDelete", "0");
                            DBUtils.database.update("accountOperationLog", contentValues, "uid = ? ", new String[]{loguid});
                        }
                    }
                } else if (scd.getActionType().equals("edit") && arrayHasValue(actionSuccessData, scd.getAssetLogId() + "")) {//加入同步成功返回字段判断
                    contentValues.put("actionType", "sync");
                    contentValues.put("isDelete", "0");
                    DBUtils.database.update("accountOperationLog", contentValues, "uid=?", new String[]{loguid});
                } else if (scd.getActionType().equals("del") && arrayHasValue(actionSuccessData, scd.getAssetLogId() + "")) {//加入同步成功返回字段判断
                    contentValues.put("actionType", "sync");
                    contentValues.put("isDelete", "1");
                    DBUtils.database.update("accountOperationLog", contentValues, "uid=?", new String[]{loguid});

                }
            }
        }
        return myResult;
    }

//=============================================================
    class SyncTask extends AsyncTask<Object, Object, MyResult> {

        /**
         * Runs function on AsyncTask's worker thread; the code arrives as a boxed Integer and is
         * read back through toString and parseInt.
         */
        @Override
        protected MyResult doInBackground(Object... objects) {
            int funCode = Integer.parseInt(objects[0].toString());
            return function(funCode);
        }

        /**
         * Runs on the main thread; the listener gets the final code and message only when both the
         * result and the listener are non-null, so a run started without a listener reports
         * nothing.
         */
        @Override
        protected void onPostExecute(MyResult result) {
            super.onPostExecute(result);
            if (result != null && callBackListener != null) {
                callBackListener.CallBack(result.getCode(), result.getMsg());
            }
        }
    }
}
