/*
 * Repairs the local SQLite bookkeeping store by adding columns and tables that older schemas lack,
 * rebuilding the classify table and creating a default book on upgrade, and mending bill rows
 * whose category or date no longer line up. All methods share the static DBUtils.database handle,
 * and the fixDataBase methods open it first when it is null. checkUpdateDatabase runs the schema
 * steps in an order where each step relies on columns or tables an earlier step created. The
 * category repairs compare bill rows, the classify table, the in-memory Constants.CategoryDatas
 * map and the server's category list. They write fixes through a DBUtils instance, and when
 * checkLostCate changes anything it pushes categories back through SyncUtils.
 */
package com.elvotix.onestrokecharge.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.WebResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 同步修复工具类
 */
public class FixUtils {

    /**
     * Shared helper used below for classify inserts, updates, name-existence checks and table
     * creation.
     */
    DBUtils dbUtils = new DBUtils();

    /**
     * 修复遗失的本地账单分类
     *
     */
    public boolean repairLostCate() {
        boolean res = false;

        // Picks each distinct category uid and income flag used by live bills (actionType other
        // than del) that has no matching uid row in classify.
        String sql = "select type,isRevenue from bill where actionType<>'del' and type not in(select uid from classify) group by type,isRevenue";
        Cursor cursor = DBUtils.database.rawQuery(sql, null);
        // The TreeMap is keyed by uid, so entries come out sorted by uid, and a uid seen with two
        // isRevenue values keeps only the last one read.
        Map<String, Integer> cateData = new TreeMap<>();

        // With no orphaned categories there is nothing to repair, and the method returns false.
        if (cursor.getCount() == 0) {
            res = false;
        } else {
            while (cursor.moveToNext()) {
                // 只修复长度>=30的分类uid
                if (cursor.getString(0).length() >= 30) {
                    cateData.put(cursor.getString(0), cursor.getInt(1));
                }
            }

            // The counter is shared across all entries instead of restarting at 1 for each one, so
            // a later entry starts checking from the number the previous one ended on.
            int index = 1;
            for (Map.Entry<String, Integer> entry : cateData.entrySet()) {
                CategoryData cd = new CategoryData();
                cd.setActionType("add");
                cd.setIsRevenue(entry.getValue());
                cd.setType(entry.getKey());
                cd.setSort(0);
                cd.setDefault(false);
                // An isRevenue of 0 selects the expense label 支出, and any other value selects the
                // income label 收入.
                String type = cd.getIsRevenue() == 0 ? "支出" : "收入";
                String name = "未定义" + type + index;

                // A uid still present in the in-memory category map gets its known name back
                // instead of a placeholder, and that name is not checked for clashes.
                if (Constants.CategoryDatas.containsKey(entry.getKey())) {
                    CategoryData temp = Constants.CategoryDatas.get(entry.getKey());
                    name = temp.getName();
                } else {
                    // The counter climbs until the name is free: for an expense uid with 未定义支出1
                    // and 未定义支出2 already taken, index goes 1, 2, 3 and the name becomes 未定义支出3.
                    while(dbUtils.classifyExists(name, cd.getIsRevenue())) {
                        index++;
                        name = "未定义" + type + index;
                    }
                }

                cd.setName(name);
                // The category is inserted into the book currently selected in the user config.
                dbUtils.insertClassify(cd, Constants.configUserData.getSelectBookData());
                // res turns true once any category is inserted, so the return value tells the
                // caller whether anything was repaired.
                res= true;
            }
        }
        cursor.close();
        return res;
    }


    /**
     * 检查服务器上缺少的本地分类，并重新上传
     *
     */
    public boolean checkLostCate(Context context) {
        boolean isChange = false;

        // Without a login session there is no server list to compare against, so nothing is
        // checked and false is returned.
        if(Constants.loginSessionKey.trim().length() == 0) {
            return isChange;
        }

        Map<String, String> param = new TreeMap<>();
        param.put("loginSessionKey", Constants.loginSessionKey);
        List<String> serverCate = new ArrayList<>();

        try {
            // The post returns its result directly and so blocks until the server answers; callers
            // should keep this off the UI thread.
            WebResult wr = HttpUtils.post30SBK("V4_Account_Category/SysncDown", param);
            JsonParser jsonParser = new JsonParser();
            JsonObject result = jsonParser.parse(wr.getResult()).getAsJsonObject();
            // Only a response accepted by Tools.validateResult is processed; otherwise false is
            // returned.
            if (Tools.validateResult(result)) {

                JsonArray data = result.getAsJsonObject("data").getAsJsonArray("data");
                for (int i = 0; i < data.size(); i++) {
                    JsonObject line = data.get(i).getAsJsonObject();

                    // Server entries are matched by client_uuid, using the same length cutoff of
                    // 30 that repairLostCate applies to local uids.
                    if (line.get("client_uuid").getAsString().length() >= 30) {
                        serverCate.add(line.get("client_uuid").getAsString());
                    }
                }

                // Each local category whose uid is absent from the server list is re-flagged as
                // add and saved before the upload below.
                for (Map.Entry<String, CategoryData> entry : Constants.CategoryDatas.entrySet()) {
                    // serverCate is a List, so each contains check scans it linearly.
                    if (!serverCate.contains(entry.getKey())) {
                        CategoryData cd = entry.getValue();
                        cd.setActionType("add");
                        dbUtils.updateClassify(cd);
                        isChange = true;
                    }
                }

                // The upload runs only when at least one category was re-flagged.
                if(isChange) {
                    //新分类上传到服务器
                    SyncUtils.getInstance().postCate(null);
                }
            }
        } catch (Exception e) {

        }

        // Any parse, network or update failure is swallowed, and the result then reflects only the
        // categories flagged before the failure, so it can be true even when no upload ran.
        return isChange;
    }

    /**
     * 修复本地账单分类与服务器上的id对应
     *
     */
    public void fixChangeServerId() {
        // Finds live bills whose cateId matches no row in classify.
        String sql = "select uid,type,cateId from bill where actionType<>'del' and cateId not in(select cateId from classify)";
        Cursor cursor = DBUtils.database.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            int uid = cursor.getInt(0);
            String type = cursor.getString(1);

            // Bills whose category uid is not in the in-memory map are left unchanged.
            if(Constants.CategoryDatas.containsKey(type)) {
                int cateid = Constants.CategoryDatas.get(type).getCateId();

                ContentValues contentValues = new ContentValues();
                // The cateId is taken from the map entry for the bill's category uid, and
                // actionType edit marks the row as changed.
                contentValues.put("cateId", cateid);
                contentValues.put("actionType", "edit");

                // Each row is updated while the cursor over the same table is still open, with uid
                // passed as a bound string argument.
                DBUtils.database.update("bill", contentValues, "uid=?", new String[]{uid+""});
            }
        }
        cursor.close();
    }

    /**
     * 修复同步到服务器的时间格式
     *
     */
    public void fixWrongDate() {
        // Selects bills whose date value is null or empty; the loop reads only uid and the raw
        // selectDate.
        String sql = "select uid,selectDate,strftime('%Y%m',selectDate) as date from bill where date is null or date=''";
        Cursor cursor = DBUtils.database.rawQuery(sql, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int uid = cursor.getInt(0);
                String date = cursor.getString(1);

                // Each selectDate is parsed by Tools.strToDate and written back in the fixed
                // yyyy-MM-dd HH:mm:ss pattern.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ContentValues contentValues = new ContentValues();
                contentValues.put("selectDate", sdf.format(Tools.strToDate(date)));
                DBUtils.database.update("bill", contentValues, "uid=?", new String[]{uid+""});
            }
            cursor.close();
        }
    }

    // 检查数据库版本，有可能会执行一些修改表结构操作
    public void checkUpdateDatabase(Context context){
        //修复bill表
        fixDataBaseBill();
        //修复classify表
        fixDataBaseClassify();
        //升级数据库，创建book表
        updateDatabase();

        //修复book表
        fixDataBaseBook();

        //修复userInfo表
        fixDataBaseUserInfo();

        //修复accountInfo表
        if(!dbUtils.hasTable(App.getContext(),"accountAssets")){
            // The table is created here so that fixDataBaseAccountAssets, which runs last, has an
            // accountAssets table to query.
            dbUtils.createAccountInfoTable();
        }

        //修复accountOperation表
        if(!dbUtils.hasTable(App.getContext(),"accountOperationLog")){
            // A newly created log table has nothing to clear.
            dbUtils.createAccountOperationLog();
        }else {//表存在，判断是不是要清理
            // isClearLog reads 0 when it was never written, so the log is cleared once. Storing
            // the app's version code afterwards makes later runs skip the clearing unless that
            // code is 0.
            int isClearLog = (Integer)SharedPreferencesUtils.getParam(context,"isClearLog",0);
            if(isClearLog == 0){
                dbUtils.clearAccountOperationLog();
            }
            SharedPreferencesUtils.setParam(context,"isClearLog",CommandUtils.getVersionCode(context));
        }

        //accountAssets表
        fixDataBaseAccountAssets();
    }

    /**
     * 修复账户bill表
     */
    public void fixDataBaseBill() {
        // The shared database is opened on demand, so this can run before anything else has opened
        // it.
        if (DBUtils.database==null) {
            DBUtils.openDb(App.getContext());
        }

        // The one-row select is used only for its column names; getColumnIndex returns -1 for an
        // absent column even when the table has no rows.
        Cursor cursor = DBUtils.database.rawQuery("select * from bill limit 1", null);
        // Each missing column is added with a default, so existing rows take that value and a
        // repeated run adds nothing.
        if (cursor.getColumnIndex("chargeId") < 0) {
            String sqlAdd = "ALTER TABLE bill add chargeId integer default 0;";
            DBUtils.database.execSQL(sqlAdd);
        }

        if (cursor.getColumnIndex("actionType") < 0) {
            String sqlAdd = "ALTER TABLE bill add actionType varchar(10) default 'add';";
            DBUtils.database.execSQL(sqlAdd);
        }

        if (cursor.getColumnIndex("payType") < 0) {
            String sqlAdd = "ALTER TABLE bill add payType integer default 1;";
            DBUtils.database.execSQL(sqlAdd);
        }

        if (cursor.getColumnIndex("cateId") < 0) {
            String sqlAdd = "ALTER TABLE bill add cateId integer default 0";
            DBUtils.database.execSQL(sqlAdd);
        }

        if (cursor.getColumnIndex("isUpload") < 0) {
            String sqlAdd = "ALTER TABLE bill add isUpload integer default 0";
            DBUtils.database.execSQL(sqlAdd);
        }

        if (cursor.getColumnIndex("bookId") < 0) {
            String sql = "ALTER TABLE bill ADD COLUMN bookId char(40) default ''";
            DBUtils.database.execSQL(sql);
        }

        if (cursor.getColumnIndex("userId") < 0) {
            String sql = "ALTER TABLE bill ADD COLUMN userId integer default 0";
            DBUtils.database.execSQL(sql);
        }

        if (cursor.getColumnIndex("localImgPath") < 0) {
            // The two image path columns get no default, so existing rows hold NULL in them.
            String sql = "ALTER TABLE bill ADD COLUMN localImgPath char";
            DBUtils.database.execSQL(sql);
        }

        if (cursor.getColumnIndex("netImgPath") < 0) {
            String sql = "ALTER TABLE bill ADD COLUMN netImgPath char";
            DBUtils.database.execSQL(sql);
        }

        if (cursor.getColumnIndex("serverAccountId") < 0) {
            String sql = "ALTER TABLE bill ADD COLUMN serverAccountId integer default 0";
            DBUtils.database.execSQL(sql);
        }
        if (cursor.getColumnIndex("isUploadImg") < 0) {
            String sql = "ALTER TABLE bill ADD COLUMN isUploadImg integer default 0";
            DBUtils.database.execSQL(sql);
        }
        cursor.close();
    }


    /**
     * 修复账户classify表
     */
    public void fixDataBaseClassify() {
        if (DBUtils.database==null) {
            DBUtils.openDb(App.getContext());
        }

        // Uses the same probe-and-ALTER pattern as bill: only columns absent from the current
        // schema are added.
        Cursor cursor = DBUtils.database.rawQuery("select * from classify limit 1", null);

        if (cursor.getColumnIndex("actionType") < 0) {
            String sqlAdd = "ALTER TABLE classify add actionType varchar(10) default 'add';";
            DBUtils.database.execSQL(sqlAdd);
        }


        if (cursor.getColumnIndex("cateId") < 0) {
            String sqlAdd = "ALTER TABLE classify add cateId integer default 0";
            DBUtils.database.execSQL(sqlAdd);
        }

        if (cursor.getColumnIndex("isUpload") < 0) {
            String sqlAdd = "ALTER TABLE classify add isUpload integer default 0";
            DBUtils.database.execSQL(sqlAdd);
        }


        if (cursor.getColumnIndex("bookId") < 0) {
            String sql = "ALTER TABLE classify ADD COLUMN bookId char(40) default ''";
            DBUtils.database.execSQL(sql);
        }

        if (cursor.getColumnIndex("serverAccountId") < 0) {
            String sql = "ALTER TABLE classify ADD COLUMN serverAccountId integer default 0";
            DBUtils.database.execSQL(sql);
        }

        if (cursor.getColumnIndex("userId") < 0) {
            String sql = "ALTER TABLE classify ADD COLUMN userId integer default 0";
            DBUtils.database.execSQL(sql);
        }
        if (cursor.getColumnIndex("isDelete") < 0) {
            String sql = "ALTER TABLE classify ADD COLUMN isDelete integer default 0";
            DBUtils.database.execSQL(sql);
        }
        cursor.close();
    }

    // book
    public void fixDataBaseBook(){
        // checkUpdateDatabase runs this after updateDatabase because, on an upgrade, that method
        // is what creates the book table.
        if (DBUtils.database==null) {
            DBUtils.openDb(App.getContext());
        }

        Cursor cursor = DBUtils.database.rawQuery("select * from book limit 1", null);

        // Budget, permission and currentAccount settings are stored as text with string defaults,
        // while chargeRemain and categoryVersion are integers.
        if (cursor.getColumnIndex("budgetStartDay") < 0) {
            String sqlAdd = "ALTER TABLE book add budgetStartDay char default '1';";
            DBUtils.database.execSQL(sqlAdd);
        }
        if (cursor.getColumnIndex("budgetMoney") < 0) {
            String sqlAdd = "ALTER TABLE book add budgetMoney char default '0';";
            DBUtils.database.execSQL(sqlAdd);
        }
        if (cursor.getColumnIndex("budgetOverRemain") < 0) {
            String sqlAdd = "ALTER TABLE book add budgetOverRemain char default '2';";
            DBUtils.database.execSQL(sqlAdd);
        }
        if (cursor.getColumnIndex("permission") < 0) {
            String sqlAdd = "ALTER TABLE book add permission char default '1';";
            DBUtils.database.execSQL(sqlAdd);
        }
        if (cursor.getColumnIndex("chargeRemain") < 0) {
            String sqlAdd = "ALTER TABLE book add chargeRemain integer default 1;";
            DBUtils.database.execSQL(sqlAdd);
        }
        if (cursor.getColumnIndex("currentAccount") < 0) {
            String sqlAdd = "ALTER TABLE book add currentAccount char default '0';";
            DBUtils.database.execSQL(sqlAdd);
        }
        if (cursor.getColumnIndex("categoryVersion") < 0) {
            String sqlAdd = "ALTER TABLE book add categoryVersion integer default 0;";
            DBUtils.database.execSQL(sqlAdd);
        }
        cursor.close();
    }

    // userInfo
    public void fixDataBaseUserInfo(){
        if (DBUtils.database==null) {
            DBUtils.openDb(App.getContext());
        }

        // On the upgrade path userInfo is created by updateDatabase, so this step also has to run
        // after it.
        Cursor cursor = DBUtils.database.rawQuery("select * from userInfo limit 1", null);

        if (cursor.getColumnIndex("permission") < 0) {
            String sqlAdd = "ALTER TABLE userInfo add permission char default '1';";
            DBUtils.database.execSQL(sqlAdd);
        }
        if (cursor.getColumnIndex("chargeRemain") < 0) {
            // chargeRemain defaults to 0 here, unlike the default of 1 in the book table.
            String sqlAdd = "ALTER TABLE userInfo add chargeRemain integer default 0;";
            DBUtils.database.execSQL(sqlAdd);
        }
        cursor.close();
    }

    //修复AccountAssets
    public void fixDataBaseAccountAssets(){
        if (DBUtils.database==null) {
            DBUtils.openDb(App.getContext());
        }
        // Requires accountAssets to exist; checkUpdateDatabase creates it first when it is
        // missing.
        Cursor cursor = DBUtils.database.rawQuery("select * from accountAssets limit 1", null);

        if (cursor.getColumnIndex("isRemind") < 0) {
            String sqlAdd = "ALTER TABLE accountAssets add isRemind integer default 0";
            DBUtils.database.execSQL(sqlAdd);
        }
        cursor.close();
    }

    //升级数据库：没有book表时重建classify表并创建默认账本
    public void updateDatabase(){

        // When book already exists the rebuild is skipped, and only the isUpdateBuild column is
        // ensured.
        if(dbUtils.hasTable(App.getContext(),"book")){
            Cursor cursor = DBUtils.database.rawQuery("select * from book limit 1", null);
            if (cursor.getColumnIndex("isUpdateBuild") < 0) {
                String sql = "ALTER TABLE book ADD COLUMN isUpdateBuild integer default 0";
                DBUtils.database.execSQL(sql);
            }
            cursor.close();
        }else {
            // The rebuild copies cateId, actionType and isUpload from classify and sets bookId on
            // bill and classify. fixDataBaseBill and fixDataBaseClassify add those columns, which
            // is why checkUpdateDatabase runs them first.
            DBUtils.database.beginTransaction();  //手动设置开始事务
            try {
                //创建classifyTemp临时表
                String sql = dbUtils.getClassifyTableSql("classifyTemp");
                DBUtils.database.execSQL(sql);
                //0.备份classify表数据到classifyTemp表
                sql = "INSERT INTO classifyTemp(cateId,actionType,uid,name,sort,hide,isRevenue,issync,createDate,editDate,isUpload) SELECT cateId,actionType,uid,name,sort,hide,isRevenue,issync,createDate,editDate,isUpload FROM classify;";
                // Only the listed columns are backed up. The later SELECT * copy back into
                // classify is positional, so classifyTemp and the recreated classify must have the
                // same columns in the same order.
                DBUtils.database.execSQL(sql);
                //1. 删除classify表
                DBUtils.database.execSQL("DROP TABLE classify;");
                //2. 创classify表
                dbUtils.createClassify();
                //3. 复制classifyTemp表数据到classify表
                DBUtils.database.execSQL("INSERT INTO classify SELECT * FROM classifyTemp");
                //4. 删除classifyTemp表
                DBUtils.database.execSQL("DROP TABLE classifyTemp");

                //创建book表
                dbUtils.createBookTable();

                //添加默认账本
                String uuid = UUID.randomUUID().toString().toUpperCase();
                // The default book gets a fresh upper-case UUID as its id and isUpdateBuild 1.
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", "个人账本");
                contentValues.put("id", uuid);
                contentValues.put("actionType", "add");
                contentValues.put("bookType", 1);
                contentValues.put("isUpdateBuild", 1);
                DBUtils.database.insert("book", null, contentValues);
                //将本地账单都归入默认账本
                sql = "update bill set bookid=? where bookId=''";
                // Bills and custom categories with an empty bookId are all assigned to the new
                // default book.
                DBUtils.database.execSQL(sql, new String[]{uuid});
                //将本地自定义分类都归入默认账本
                sql = "update classify set bookid=? where bookId=''";
                DBUtils.database.execSQL(sql, new String[]{uuid});

                dbUtils.createUserInfoTable();
                // This is reached only if every step succeeded. After an exception the flag stays
                // unset, and endTransaction rolls back the whole upgrade, including the dropped
                // classify table.
                DBUtils.database.setTransactionSuccessful();//设置事物成功执行
            }catch (Exception ex){
                System.out.print(ex.getMessage());
                // The failure is printed and reported through Tools.sendLog but not rethrown, so
                // the caller carries on with the old schema.
                Tools.sendLog(App.getContext(),"error","updateDatabase",ex.toString());
            }
            DBUtils.database.endTransaction();//结束事物



        }
    }

}
