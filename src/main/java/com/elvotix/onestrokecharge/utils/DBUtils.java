/*
 * Keeps all local bookkeeping data in one SQLite database, "OneStroke.db": bills, categories,
 * books, book members, asset accounts and account logs. A static database handle and context are
 * shared by every instance, so openDb (the constructor calls it) must run before any query. Most
 * bill queries skip rows whose actionType is 'del' and bind the id of the book selected in
 * Constants.configUserData, so that selection must be set first. Rows carry an actionType of add,
 * edit, del or sync: deleting a row that is still 'add' removes it, while other rows are only
 * marked 'del'. Methods that return a Cursor leave closing it to the caller.
 */
package com.elvotix.onestrokecharge.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.entitys.AccountAssetsEntitys;
import com.elvotix.onestrokecharge.entitys.AccountAssetsTypeEntity;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.entitys.BookData;
import com.elvotix.onestrokecharge.entitys.BudgetDataNew;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.RecorderEntity;
import com.elvotix.onestrokecharge.entitys.SearchParameterData;
import com.elvotix.onestrokecharge.entitys.SysncAccountAssetsData;
import com.elvotix.onestrokecharge.entitys.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Instances hold no state of their own; every method works on the static database, the static
 * context and the global selection in Constants.
 */
public class DBUtils {
    /**
     * Set by the first openDb call that passes a non-null Context and never replaced; reOpen,
     * updataBookid, getRemark and the error logging use it.
     */
    static Context context;
    public DBUtils() {
        openDb(App.getContext());
    }
    /**
     * Shared formatter for the createDate and editDate stamps; it formats in the device's default
     * time zone.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The single open handle behind every query; openDb creates it or reopens it after close().
     */
    public static SQLiteDatabase database=null;

    /**
     * Later calls never replace the stored context; they only reopen the database when it is
     * missing or closed. If no context has ever been stored and con is null, openOrCreateDatabase
     * is called on null and throws.
     */
    public static void openDb(Context con) {
        if(context==null) {
            if (con != null) {
                context = con;
            }
        }
        if(database==null||!database.isOpen()) {
            database = context.openOrCreateDatabase("OneStroke.db", Context.MODE_PRIVATE, null);
        }


    }

    /**
     * Closes and reopens unconditionally, so both database and context must already be set.
     */
    public static void reOpen() {
        database.close();
        database = context.openOrCreateDatabase("OneStroke.db", Context.MODE_PRIVATE, null);
    }

    public static void close(){
        if(database!=null)
            database.close();
    }
    /**
     * Checks for the bill table by querying it: a missing table makes rawQuery throw, and only
     * then is the table created.
     */
    public void createBill() {
            try {
                Cursor myCursor = database.rawQuery("select * from bill limit 1", null);
                myCursor.close();
            } catch (Exception e) {
            // In bill, uid is the autoincrement key, type holds a category uid matching
            // classify.uid, isRevenue is 1 for income and 0 for spending, and selectDate is text
            // in "yyyy-MM-dd HH:mm:ss" form. The date queries below depend on that text form.
            StringBuilder sql = new StringBuilder("create table bill(" +
                    "chargeId integer default 0,actionType varchar(10) default 'add',");
            sql.append("cateId integer default 0,");
            sql.append("uid INTEGER PRIMARY KEY AUTOINCREMENT,type char(40),payType integer,");
            sql.append("selectDate date,money double,remark char,isRevenue boolean,issync boolean default 0,");
            sql.append("createDate date default CURRENT_TIMESTAMP ,editDate date default CURRENT_TIMESTAMP");
            sql.append(",isUpload boolean default 0," +
                    "" + " bookId char(40) default '',userId integer default 0,localImgPath char,netImgPath char,serverAccountId integer default 0,version char,isUploadImg integer default 0)");
            database.execSQL(sql.toString());
        }
    }

    /**
     * The table name is pasted into the SQL, so it must be a fixed identifier. The integer id is
     * the row key that updateClassify and deletClassify match on; uid is the text key that bills
     * store in their type column.
     */
    String getClassifyTableSql(String name) {
        StringBuilder sql =new StringBuilder("CREATE TABLE "+name+"(" +
                "cateId integer default 0,actionType varchar(10) default 'add',");
        sql.append("id integer PRIMARY KEY AUTOINCREMENT,uid char(40),name char,sort integer,hide boolean,isRevenue boolean,issync boolean default 0,");
        sql.append("createDate date default CURRENT_TIMESTAMP ,editDate date default CURRENT_TIMESTAMP");
        sql.append(",isUpload boolean default 0," +
                "" + " bookId char(40) default '',serverAccountId integer default 0," +
                "userId integer default 0," +
                "bookType char," +
                "version char");
        sql.append(",isDelete integer default 0");

        sql.append(")");
        return sql.toString();
    }
    public void createClassify(){

        database.execSQL(getClassifyTableSql("classify"));
    }


    //创建book表

    public void createBookTable(){
        // The book id is a text primary key, an uppercase UUID string when createDefaultBook makes
        // it. Budget settings are text columns with defaults '1', '0' and '2', which
        // queryCurrentBookDatas later parses as numbers.
        StringBuilder createBook = new StringBuilder("CREATE TABLE book(" + "id char(40) PRIMARY KEY," +
                "name char,actionType varchar(10) default 'add',");
        createBook.append("createDate date default CURRENT_TIMESTAMP ," +
                "editDate date default CURRENT_TIMESTAMP,")
                .append("serverId integer default 0," +
                        "isUpload integer default 0,"+
                        "bookType integer default 0 , " +
                        "userId integer default 0 ," +
                        "bookTypeName char," +
                        "bookSelectState integer default 0," +
                        "isUpdateBuild integer default 0," +
                        "bookLocalImg char,bookNetImg char," +
                        "issync integer default 0,version integer default 0,versionTime integer default 0,"+
                        "budgetStartDay char default '1'," +
                        "budgetMoney char default '0'," +
                        "budgetOverRemain char default '2'," +
                        "permission char default '1'," +
                        "chargeRemain integer default 0," +
                        "currentAccount char default '0'," +
                        "categoryVersion integer default 0" +
                        ")");
        database.execSQL(createBook.toString());
    }
    //创建userInfo表
    public void createUserInfoTable() {
        StringBuilder createUserInfo = new StringBuilder("CREATE TABLE userInfo(userId integer default 0,actionType varchar(10) default 'add',");
        createUserInfo.append("id integer PRIMARY KEY AUTOINCREMENT,serverId integer default 0,nickname char,administrator char,avator cahr,issync integer default 0,");
        createUserInfo.append("createDate date default CURRENT_TIMESTAMP ," +
                "editDate date default CURRENT_TIMESTAMP")
                .append(",isUpload boolean default 0, bookId char(40),isDelete char," +
                        "permission char default '1'," +
                        "chargeRemain integer default 0 )");
        database.execSQL(createUserInfo.toString());

    }
    //创建账户存储表
    public void createAccountInfoTable(){
        // clientUid is a UUID made on the device and is the key that later updates and deletes
        // match on. serverId stays '0' until the server assigns one, and payType links an account
        // to bill.payType.
        StringBuilder createUserInfo = new StringBuilder("CREATE TABLE accountAssets(id integer PRIMARY KEY AUTOINCREMENT,actionType varchar(10) default 'add',");
        createUserInfo.append("userId char default '0',clientUid char,accountTypeUid char,accountName char,serverId char default '0',accountType char default '0'," +
                "isCredit char defalut '0',amount double default 0,balance double default 0,payType integer,");
        createUserInfo.append("remark char,repayDay char,lastFourNumber char,sort char," +
                "cardNumber char,currency char," +
                "creditLimit char,debt double," +
                "isDelete char default '0',");
        createUserInfo.append("createDate date default CURRENT_TIMESTAMP ," +
                "editDate date default CURRENT_TIMESTAMP ,isRemind integer default 1)");
        database.execSQL(createUserInfo.toString());
    }
    //创建账户操作日志表
    public void createAccountOperationLog(){
        // One row per change to an asset account: assetsUid matches accountAssets.clientUid, and
        // logBalance holds the change in balance.
        StringBuilder createUserInfo = new StringBuilder("CREATE TABLE accountOperationLog(id integer PRIMARY KEY AUTOINCREMENT,actionType varchar(10) default 'add',");
        createUserInfo.append("userId char default '0',assetsLogId char default '0' ,assetsId char default '0',assetsUid char default '0',uid char default '0'," +
                "accountAmount double default 0,logBalance double default 0,isDelete char defalut '0',remark char default '',");
        createUserInfo.append("createDate date default CURRENT_TIMESTAMP ," +
                "editDate date default CURRENT_TIMESTAMP )");
        database.execSQL(createUserInfo.toString());
    }
    //检索是否有存储账户
    public boolean isAccountInfoData(){
        // count(*) always yields exactly one row, so moveToFirst succeeds even when the table is
        // empty.
        Cursor cursor1 = database.rawQuery("select count(*) from accountAssets", null);
        cursor1.moveToFirst();
        long accountInfo = cursor1.getLong(0);
        cursor1.close();
        return (int)accountInfo >=1 ? true : false;
    }
    //获取所有的账户两类别数据
    public Cursor getAllAccountInfo(){
       // accountType is a text column, so the order is by string comparison; accounts marked
       // isDelete '1' are left out.
       String sql = "select * from accountAssets where isDelete<>'1' order by accountType asc ";
        Cursor cursor = database.rawQuery(sql,null);
        if(cursor == null){
            cursor = null;
        }
        return cursor;
    }
    //清理账单本地表
    public void clearBillTable(){

        // Skips silently when openDb has not run yet.
        if(database!=null) {
            database.execSQL("delete from bill");
        }

    }
    //清理类别
    public void clearClassify(){

        if(database!=null) {
            database.execSQL("delete from classify");
        }
    }
    //清理账本
    public void clearBookTable(){

        // Member rows in userInfo belong to books, so they are removed together with the books.
        if(database!=null) {
            database.execSQL("delete from book");
            database.execSQL("delete from userInfo");
        }
    }
    //清理账户表
    public void clearAccountAssets(){
        if(database!=null){
            database.execSQL("delete from accountAssets");
        }
    }
    //清理账户表日志
    public void clearAccountOperationLog(){
        if(database!=null){
            database.execSQL("delete from accountOperationLog");
        }
    }
    public static Cursor getAllBills(){
        StringBuilder sql = new StringBuilder();
        // Bills of the selected book, newest selectDate first; throws if no book is selected in
        // Constants.configUserData.
        sql.append("select * from bill where actionType<>'del' and bookId=?").append(" order by selectDate desc");

        return database.rawQuery(sql.toString(),new String[]{Constants.configUserData.getSelectBookData().getId()});
    }

    /**
     * type 0 gives the current week, 1 the current month and 2 the current year. When database is
     * still null, this call only opens it and returns null.
     */
    public Cursor getBills(Context context, int type) {
        Cursor cursor=null;
        if(database==null){
            openDb(context);
        }else{
            StringBuilder sql = new StringBuilder();
            // SQLite's %w counts Sunday as 0. On a Wednesday (%w = 3) the lower bound steps back 3
            // days to Sunday, then forward one day to Monday 00:00:00. The upper bound moves 4
            // days ahead and one more day, then back one second, which gives Sunday 23:59:59.
            // 'now' is evaluated in UTC.
            if(type==0){
                sql.append("select * from bill where actionType<>'del' and selectDate between " +
                        "datetime(date(datetime('now',strftime('-%w day','now'))),'+1 day')");
                sql.append("and datetime(date(datetime('now',(7 - strftime('%w day','now'))||' day','1 day')),'-1 second')");
            }else if(type==1){
                // The range runs from one second after the start of the month to one second before
                // the next month, so a bill stamped exactly 00:00:00 on the 1st is outside it.
                sql.append("select * from bill where actionType<>'del' " +
                        "and selectDate between datetime('now','start of month','+1 second') and ");
                sql.append("datetime('now','start of month','+1 month','-1 second')");
            }else if(type==2){
                sql.append("select * from bill where actionType<>'del' and strftime('%Y',selectDate) =strftime('%Y','now')");
            }
            // Every branch above ends inside the WHERE clause, so the book filter and the ordering
            // are appended to all of them.
            sql.append(" and bookId=?").append(" order by selectDate desc");
            cursor = database.rawQuery(sql.toString(),new String[]{Constants.configUserData.getSelectBookData().getId()});
          }
        return cursor;

    }

    /**
     * The week bounds come from Tools for the given year and week; the formatters pin them to
     * 00:00:00 and 23:59:59, so the whole of both end days is covered.
     */
    public Cursor getBillsWithWeek(int isRevenue, int year, int week,String type) {
        String weekstr = String.format("%02d", week);
        SimpleDateFormat formatStart = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        SimpleDateFormat formatEnd = new SimpleDateFormat("yyyy-MM-dd 23:59:59");

        String start = formatStart.format(Tools.getFirstDayOfWeek(year, week));
        String end = formatEnd.format(Tools.getLastDayOfWeek(year, week));

        // Binding the same type twice gives an optional filter: an empty type makes "?=''" true
        // and matches every category. isRevenue is an int, so it is pasted in as a literal.
        String sql = "select * from bill where (?=\'\' or type=?) and actionType<>'del' and isRevenue=" + isRevenue + " and selectDate " +
                "BETWEEN ? and ?" +
                " and bookId=?";

        return database.rawQuery(sql,new String[]{type,type,start,end,Constants.configUserData.getSelectBookData().getId()});
    }

    public  Cursor getBillsWithMonth(int isRevenue, int year,int month,String type) {
        // Built as yyyyMM to match strftime('%Y%m'): year 2024 and month 3 give "202403".
        String monthstr = String.format("%04d%02d", year, month);

        String sql = "select * from bill where (?=\'\' or type=?) and actionType<>'del' and isRevenue=" + isRevenue + " and" +
                " strftime('%Y%m',selectDate)=?" +
                " and bookId=?" ;


        return database.rawQuery(sql,new String[]{type,type,monthstr,Constants.configUserData.getSelectBookData().getId()});
    }

    public Cursor getBillsWithYear(int isRevenue, int year,String type) {
        // The year is pasted in as a quoted literal so it compares with the text that
        // strftime('%Y') returns.
        String sql = "select * from bill where (?=\'\' or type=?) and actionType<>'del' and isRevenue=" + isRevenue + " and" +
                " strftime('%Y'," + "selectDate)=" + "'" + year + "'" +
                " and bookId=?" ;


        return database.rawQuery(sql,new String[]{type,type,Constants.configUserData.getSelectBookData().getId()});
    }

    public Cursor getBillsWithAllYear(int year) {
        String sql = "select * from bill where actionType<>'del' and strftime('%Y',selectDate)=? and bookId=?";
        return database.rawQuery(sql,new String[]{year+"",Constants.configUserData.getSelectBookData().getId()});
    }


    /**
     * Doubles every single quote for use inside an SQL string literal. Positions are collected
     * from the end backwards, so widening a later quote never shifts one still to be replaced:
     * "a'b'c" gives positions 3 then 1, and becomes "a'b''c", then "a''b''c".
     */
    String replaceQuote(String text) {
        StringBuilder sb = new StringBuilder(text);
        List<Integer> indexs = new ArrayList<>();
        for (int i = text.length() - 1; i >= 0; i--) {
            if (sb.charAt(i) == '\'') {
                indexs.add(i);
            }
        }
        for (Integer index : indexs) {
            sb.replace(index, index + 1, "''");
        }
        return sb.toString();
    }

    /**
     * Turns a comma list into "?" placeholders and adds each value to args in the same order.
     * Surrounding single quotes are removed and doubled quotes are undone, so "'2023', '2024'"
     * gives "?,?" and adds 2023 and 2024. Callers must call it at the point in the SQL where the
     * placeholders go, because args has to line up with the "?" marks.
     */
    private static String inPlaceholders(String list, List<String> args) {
        StringBuilder marks = new StringBuilder();
        for (String item : list.split(",")) {
            String value = item.trim();
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1).replace("''", "'");
            }
            if (marks.length() > 0) {
                marks.append(",");
            }
            marks.append("?");
            args.add(value);
        }
        return marks.toString();
    }

    /**
     * Each optional clause is appended with a trailing " and " and its arguments are added at the
     * same moment, keeping args in placeholder order. The last " and " is trimmed at the end. The
     * remark is wrapped in % for LIKE, so any % or _ it contains also acts as a wildcard.
     */
    public Cursor searchBills(String remark, SearchParameterData spd) {
        Cursor cursor=null;
        List<String> args = new ArrayList<>();
        String likePattern = "%" + remark + "%";
        // Matches a bill whose category name contains the text, or whose own remark does; the
        // parentheses closed at the next two appends group these two tests so the OR does not
        // escape the AND chain.
        StringBuilder sql = new StringBuilder("select * from bill where actionType<>'del' and (type in (select uid from classify where name like ?");
        args.add(likePattern);
        sql.append(") or remark like ?");
        args.add(likePattern);
        sql.append(") and ");
        if (spd != null) {
            // start and end are compared as text with the bill's "YYYY-MM" month, so they must
            // have that same form for the range to make sense.
            if (spd.isBetween()) {
                sql.append("strftime('%Y-%m',selectDate) between ? and ? and ");
                args.add(String.valueOf(spd.getStart()));
                args.add(String.valueOf(spd.getEnd()));
            } else {
                if (!StringUtils.isEmpty(spd.getYears())) {
                    sql.append("strftime('%Y',selectDate) in (").append(inPlaceholders(String.valueOf(spd.getYears()), args)).append(") and ");
                }
                if (!StringUtils.isEmpty(spd.getMonths())) {
                    sql.append("strftime('%m',selectDate) in (").append(inPlaceholders(String.valueOf(spd.getMonths()), args)).append(") and ");
                }

                // -1 means no income/spending restriction. When both "all pay" and "all income"
                // are set, no type filter is added at all. When only one is set, that whole side
                // is taken plus any listed categories from the other side.
                int isRevenue = -1;
                if (!spd.isAllPay() || !spd.isAllIncome()) {
                    if (spd.isAllPay()) {
                        isRevenue = 0;
                    } else if (spd.isAllIncome()) {
                        isRevenue = 1;
                    }

                    if (!StringUtils.isEmpty(spd.getCates())) {
                        if (isRevenue < 0) {
                            sql.append("type in (").append(inPlaceholders(String.valueOf(spd.getCates()), args)).append(") and ");
                        } else {
                            sql.append("(isRevenue=").append(isRevenue).append(" or type in (").
                                    append(inPlaceholders(String.valueOf(spd.getCates()), args)).append(")) and ");
                        }
                    } else {
                        // With neither side fully selected and no categories chosen, nothing can
                        // match, so the method returns a null cursor instead of querying.
                        if (isRevenue <= -1) {
                            return cursor;
                        }
                        sql.append("isRevenue=").append(isRevenue).append(" and ");
                    }

                }
            }
        }
        // Removes the trailing " and " (5 characters) or a bare "where " (6 characters) so the
        // book filter can be appended cleanly.
        if (sql.toString().endsWith("where ")) {
            sql.delete(sql.length() - 6, sql.length());
        } else {
            sql.delete(sql.length() - 5, sql.length());
        }
        sql.append(" and bookId=?").append(" order by selectDate desc");
        args.add(Constants.configUserData.getSelectBookData().getId());
        cursor = database.rawQuery(sql.toString(), args.toArray(new String[0]));
        return cursor;
    }

    public Cursor getAllUploadImages (){
        // Bills whose image still waits for upload, from every book.
        String sql = "select * from bill where isUploadImg=1 and actionType!='del'";
        return database.rawQuery(sql,null);
    }

    /**
     * Run after an image upload: stores the remote keys, clears the pending flag and marks the row
     * 'edit' so it is synced again.
     */
    public void  updateBillImg(String id ,String imgKeys) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("netImgPath",imgKeys);
        contentValues.put("actionType","edit");
        contentValues.put("isUploadImg",0);
        database.update("bill", contentValues, "uid=?", new String[]{id});
    }

    /**
     * The aggregate always returns one row; when the book has no bills, both values are SQL NULL
     * and the array holds two nulls. On an exception the error goes to Tools.sendErrorLog and null
     * is returned.
     */
    public static String[] getMinAndMaxDate() {
        String[] result = null;
        Cursor cursor = null;
        try {
            String sql = "select min(selectDate),max(selectDate) from bill where actionType<>'del'  and bookId=?";
            cursor = database.rawQuery(sql,new String[]{Constants.configUserData.getSelectBookData().getId()});
            while (cursor.moveToNext()) {
                result = new  String[]{
                        cursor.getString(0),
                        cursor.getString(1)};

            }
        } catch (Exception e) {
            Tools.sendErrorLog(context,"DBUtils:getMinAndMaxDate",e.getMessage()+"");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;


    }

    /**
     * payOrIn is compared with isRevenue (0 spending, 1 income); any exception is swallowed and
     * null is returned.
     */
    public String[] getMinAndMaxDate(int payOrIn) {
        String[] result = null;
        Cursor cursor =null;
        try {
            StringBuilder sql = new StringBuilder("select min(selectDate),max(selectDate) from bill where actionType<>'del' and isRevenue=");
            sql.append(payOrIn).append(" and bookId=?");

             cursor = database.rawQuery(sql.toString(),new String[]{Constants.configUserData.getSelectBookData().getId()});
            while (cursor.moveToNext()) {
                result = new  String[]{
                        cursor.getString(0),
                        cursor.getString(1)};
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;

    }

    /**
     * Same range as above, narrowed to one category uid.
     */
    public String[] getMinAndMaxDate(int payOrIn, String cate) {
        String[] result = null;
        Cursor cursor =null;
        try {
            StringBuilder sql = new StringBuilder("select min(selectDate),max(selectDate) from bill ");
            sql.append("where actionType<>'del' and type=? and isRevenue=").append(payOrIn).append(" and bookId=?");
            cursor =database.rawQuery(sql.toString(), new String[]{cate, Constants.configUserData.getSelectBookData().getId()});
            while (cursor.moveToNext()) {
                result = new String[]{
                        cursor.getString(0),
                        cursor.getString(1)};

            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;

    }

    /**
     * strftime of a NULL minimum gives NULL, so a book without bills yields an array of two nulls.
     */
    public String[] getMinAndMaxYear() {
        String[] result =null;
        Cursor cursor =null;
        try {
            String sql = "select strftime('%Y',min(selectDate)),strftime('%Y',max(selectDate)) from bill where actionType<>'del' and bookId=?";
            cursor = database.rawQuery(sql,new String[]{Constants.configUserData.getSelectBookData().getId()});
            while (cursor.moveToNext()) {
                result = new  String[]{
                        cursor.getString(0),
                        cursor.getString(1)};

            }
        } catch (Exception e) {

        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;

    }

    /**
     * The month key is the year followed by a zero-padded month, e.g. 2024 and 3 give "202403",
     * matched against strftime('%Y%m',selectDate); returns null if the query throws.
     */
    public Cursor getBills(int year, int month,boolean isdesc) {
        Cursor cursor = null;

        try {

            StringBuilder sql = new StringBuilder("select * from bill  where actionType<>'del' and ");
            sql.append("strftime('%Y%m',selectDate)=?").append(" and bookId=?")
                    .append(" order by selectDate ").append(isdesc ? "desc" : "asc");

             cursor = database.rawQuery(sql.toString(),
                     new String[]{year + String.format("%02d",month),Constants.configUserData.getSelectBookData().getId()});

        } catch (Exception e) {

    }
        return cursor;

    }
//获取有支付类型的账单列表
    public Cursor getWithPayTypeBills(int year, int month,boolean isdesc,int payType) {
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder("select * from bill  where actionType<>'del' and ");
            sql.append("strftime('%Y%m',selectDate)=?").append(" and bookId=?").append(" and payType=?")
                    .append(" order by selectDate ").append(isdesc ? "desc" : "asc");
            String  paystr = ""+ payType;
            // payType is bound as text; because the column was declared integer, SQLite applies
            // integer affinity to the bound value, so "3" still matches 3.
            cursor = database.rawQuery(sql.toString(),
                    new String[]{year + String.format("%02d",month),Constants.configUserData.getSelectBookData().getId(),paystr});
        } catch (Exception e) {
        }
        return cursor;
    }
//获取月账单详情列表
    public Cursor monthDetailBills(int year, int month,int day, boolean isdesc) {

        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder("select * from bill  where actionType<>'del' and ");
            sql.append("strftime('%Y%m',selectDate)=?").append(" and bookId=?")
                    .append(" order by selectDate ").append(isdesc ? "desc" : "asc");
            cursor = database.rawQuery(sql.toString(),
                new String[]{year + String.format("%02d",month),Constants.configUserData.getSelectBookData().getId()});
        } catch (Exception e) {

        }
        return cursor;

    }
//获取新的账单
    public Cursor getBillsNew(int year, int month,boolean isdesc) {
        Cursor cursor = null;

        try {
            StringBuilder sql = new StringBuilder("select * from bill  where actionType<>'del' and ");
            sql.append("strftime('%Y%m',selectDate)=?").append(" and bookId=?")
                    .append(" order by selectDate ").append(isdesc ? "desc" : "asc");
            cursor = database.rawQuery(sql.toString(),
                    new String[]{year + String.format("%02d",month),Constants.configUserData.getSelectBookData().getId()});
        } catch (Exception e) {

        }
        return cursor;
    }

    /**
     * isRevenue is bound as text and matched through the column's affinity; the results come in
     * ascending selectDate order.
     */
    public Cursor getBillsWithBetween(int isRevenue, int[] dateStart, int[] dateEnd,String type) {
        String start = String.format("%04d-%02d-%02d 00:00:00", dateStart[0], dateStart[1], dateStart[2]);
        String end = String.format("%04d-%02d-%02d 23:59:59", dateEnd[0], dateEnd[1], dateEnd[2]);
        String sql = "select * from bill where (?=\'\' or type=?) and actionType<>'del' and isRevenue=? and selectDate " +
                "BETWEEN ? and ?" + " and bookId=?";
                sql = sql + " order by  " +
                "selectDate  ";

        return database.rawQuery(sql,new String[]{type,type,isRevenue+"",start,end,Constants.configUserData.getSelectBookData().getId()});
    }
//获取某两个时间段内的账单列表
    public Cursor getBillsBetweenDate(int[] start, int[] end, boolean isdesc) {
        try {
            StringBuilder sql = new StringBuilder("select * from bill  where actionType<>'del' and  ");
            sql.append("selectDate between ? and ?").append(" and bookId=?")
                    .append(" order by selectDate ").append(isdesc ? "desc" : "asc");
            String[] strings = {String.format("%04d-%02d-%02d 00:00:00", start[0], start[1], start[2]),
                    String.format("%04d-%02d-%02d 23:59:59", end[0], end[1], end[2]),Constants.configUserData.getSelectBookData().getId()};
            if (strings != null) {
                return database.rawQuery(sql.toString(), strings);
            }
        } catch (Exception e) {
        }
        return null;

    }
//通过时间查询账单金额数据(获取所有种类的账单数据)
    public Cursor getBillsBetweenMonthDate(int[] start, int[] end, boolean isdesc ,int userId) {
        // Year and month are joined without padding for a rough numeric order check, e.g.
        // {2024,3,..} gives "20243".
        String startTime = ""+start[0]+start[1];
        String endTime = ""+end[0]+end[1];
        try {
            StringBuilder sql;
            if (userId==0) {
                sql = new StringBuilder("select strftime('%Y-%m',selectDate)as date,");
                sql.append("sum(case when isRevenue=0 then money else 0 end) as pay,")
                        .append("sum(case when isRevenue=1 then money else 0 end) as income from bill ")
                        .append("where actionType<>'del' and bookId=? ")
                        .append(" and date between ? and ? ")
                        .append("group by date")
                        .append(" order by date ")
                        .append("desc");
            } else {
                sql = new StringBuilder("select strftime('%Y-%m',selectDate)as date,");
                sql.append("sum(case when isRevenue=0 then money else 0 end) as pay,")
                        .append("sum(case when isRevenue=1 then money else 0 end) as income from bill ")
                        .append("where actionType<>'del' and bookId=? ")
                        .append(" and date between ? and ? and " + " userId=?")
                        .append("group by date")
                        .append(" order by date ")
                        .append("desc");
            }
            String[] strings;
            Cursor cursor;
            // When start lies after end, the roles are swapped: end supplies the lower bound and
            // start the upper bound.
            if (Integer.parseInt(startTime) > Integer.parseInt(endTime)) {
                String startString;
                if (start[1] == 1) {
                    startString = String.format("%04d-%02d-%02d 00:00:00", end[0] - 1, 12, end[2]);
                } else {
                    startString = String.format("%04d-%02d-%02d 00:00:00", end[0], end[1] - 1, end[2]);
                }
                String endString = String.format("%04d-%02d-%02d 23:59:59", start[0], start[1], start[2]);
                if (userId==0) {
                    strings = new String[]{Constants.configUserData.getSelectBookData().getId(), startString, endString};
                    cursor = database.rawQuery(sql.toString(), strings);
                } else {
                    strings = new String[]{Constants.configUserData.getSelectBookData().getId(), startString, endString,userId+""};
                    cursor = database.rawQuery(sql.toString(), strings);
                }
            } else {
                // The lower bound is moved back one month because a "YYYY-MM" key sorts below any
                // date-time in that same month. For start {2024,3,15}, "2024-03" < "2024-03-15
                // 00:00:00" would drop March, but the bound "2024-02-15 00:00:00" keeps March and
                // excludes February. January rolls back to December of the previous year.
                String startString;
                String endString;
                if (start[1] == 1) {
                    startString = String.format("%04d-%02d-%02d 00:00:00", start[0] - 1, 12, start[2]);
                } else {
                    startString = String.format("%04d-%02d-%02d 00:00:00", start[0], start[1] - 1, start[2]);
                }
                endString = String.format("%04d-%02d-%02d 23:59:59", end[0], end[1], end[2]);
                if (userId==0) {
                    strings = new String[]{Constants.configUserData.getSelectBookData().getId(), startString, endString};
                    cursor = database.rawQuery(sql.toString(), strings);
                } else {
                    strings = new String[]{Constants.configUserData.getSelectBookData().getId(), startString, endString,userId+""};
                    cursor = database.rawQuery(sql.toString(), strings);
                }
            }

            if(strings!=null) {
                return cursor;
            }
        } catch (Exception e) {
        }
        return null;
    }
    //通过时间查询账单金额数据(获取所有种类的账单数据)
    public Cursor getBillsBetweenAllTimeDate(int[] start, int[] end, boolean isdesc) {
        String startTime = ""+start[0]+start[1]+start[2];
        String endTime = ""+end[0]+end[1]+end[2];
        try {
            StringBuilder sql;
            sql = new StringBuilder("select * from bill ");
            sql.append("where actionType<>'del'")
                    .append(" and bookId=? ")
                    .append(" and selectDate between ? and ?")
                    .append("order by selectDate desc");
            String[] strings;
            Cursor cursor;
            if (Integer.parseInt(startTime) > Integer.parseInt(endTime)) {
                String startString;
                    startString = String.format("%04d-%02d-%02d 00:00:00", end[0], end[1], end[2]);
                String endString = String.format("%04d-%02d-%02d 23:59:59", start[0], start[1], start[2]);
                    strings = new String[]{Constants.configUserData.getSelectBookData().getId(), startString, endString};
                    cursor = database.rawQuery(sql.toString(), strings);
                } else {
                String startString;
                String endString;
                    startString = String.format("%04d-%02d-%02d 00:00:00", start[0], start[1], start[2]);
                endString = String.format("%04d-%02d-%02d 23:59:59", end[0], end[1], end[2]);
                    strings = new String[]{Constants.configUserData.getSelectBookData().getId(), startString, endString};
                    cursor = database.rawQuery(sql.toString(), strings);
                }

            if(strings!=null) {
                return cursor;
            }
        } catch (Exception e) {
            e.toString();
        }
        return null;
    }
    //通过时间查询账单金额数据(获取所有种类的账单数据)
    public Cursor getBillsBetweenAllTimeDate(int[] start, int[] end, boolean isdesc ,int userId) {
        String startTime = ""+start[0]+start[1]+start[2];
        String endTime = ""+end[0]+end[1]+end[2];
        try {
            StringBuilder sql;
            sql = new StringBuilder("select * from bill ");
            sql.append("where actionType<>'del'")
                    .append(" and bookId=? ")
                    .append(" and selectDate between ? and ? and userId=?")
                    .append("order by selectDate desc");
            String[] strings;
            Cursor cursor;
            if (Integer.parseInt(startTime) > Integer.parseInt(endTime)) {
            String startString;
                startString = String.format("%04d-%02d-%02d 00:00:00", end[0], end[1], end[2]);
            String endString = String.format("%04d-%02d-%02d 23:59:59", start[0], start[1], start[2]);
                strings = new String[]{Constants.configUserData.getSelectBookData().getId(), startString, endString,userId+""};
                cursor = database.rawQuery(sql.toString(), strings);
            } else {
            String startString;
            String endString;
                startString = String.format("%04d-%02d-%02d 00:00:00", start[0], start[1], start[2]);
            endString = String.format("%04d-%02d-%02d 23:59:59", end[0], end[1], end[2]);
                strings = new String[]{Constants.configUserData.getSelectBookData().getId(), startString, endString,userId+""};
                cursor = database.rawQuery(sql.toString(), strings);
            }

            if(strings!=null) {
                return cursor;
            }
        } catch (Exception e) {
            e.toString();
        }
        return null;
    }
    /**
     * Suggests remarks for autocomplete: up to three distinct remarks of the selected book that
     * contain the typed text but are not equal to it, most recently edited first. Input made only
     * of spaces gives a null cursor.
     */
    public Cursor getRemark(String remark) {
        Cursor cursor=null;
        if (database == null) {
            openDb(context);
        }
        if (remark.replace(" ", "").length() > 0) {
            String sql = "select remark from bill where remark like ? and remark<>? and bookId=? group by remark order by editDate desc,selectDate desc limit 3";

            cursor = database.rawQuery(sql,new String[]{"%"+remark+"%",remark,Constants.configUserData.getSelectBookData().getId()});
        }
        return cursor;
    }

    /**
     * Looks the name up in sqlite_master; any error counts as the table not existing.
     */
    public boolean hasTable(Context context, String table) {
        boolean exsit = false;
        String sql = "SELECT COUNT(*) FROM sqlite_master where type=\'table\' and name=?";
        if (database == null) {
            openDb(context);
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{table});
            if(cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    exsit = true;
                }
            }
        }  catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exsit;
    }
//插入数据库账单操作
    public long insertBill(AccountDetailData add) {

        if (database == null) {
            openDb(App.getContext());// maybe this db is null
        }
        // getDate() must hold at least year, month, day, hour and minute; the seconds come from
        // the current clock. For {2024,3,5,9,7} read at second 42 the stored date is "2024-03-05
        // 09:07:42".
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        String date = String.format("%04d-%02d-%02d %02d:%02d:%02d",
                add.getDate()[0], add.getDate()[1], add.getDate()[2], add.getDate()[3], add.getDate()[4], calendar.get(Calendar.SECOND));
        ContentValues contentValues = new ContentValues();

        if(add.getImgPathLocal()!=null && !add.getImgPathLocal().equals("")) {
            contentValues.put("localImgPath", add.getImgPathLocal());
        }

        if(add.getImgPathNet()!=null && !add.getImgPathNet().equals("")) {
            contentValues.put("netImgPath", add.getImgPathNet());
        }

        contentValues.put("type", add.getType());
        contentValues.put("selectDate", date);
        contentValues.put("money", add.getMoney());
        contentValues.put("remark", add.getRemark());
        // The entity stores "is pay", while the column stores the opposite flag, income.
        contentValues.put("isRevenue", !add.isPay());
        contentValues.put("bookId", add.getBookId());
        contentValues.put("userId", add.getUserId());

        contentValues.put("isUploadImg", add.isUpdateImg() ? 1 : 0);

        // When the entity has no server category id, the one cached in Constants.CategoryDatas for
        // its category uid is used; if neither exists, the column keeps its default 0.
        if (add.getCateId() > 0) {
            contentValues.put("cateId", add.getCateId());
        } else {
            CategoryData cd = Constants.CategoryDatas.get(add.getType());
            if (cd != null && cd.getCateId() > 0) {
                contentValues.put("cateId", cd.getCateId());
            }
        }
        //在数据库中添加服务器下发的AccountId
        contentValues.put("serverAccountId",add.getServerAccountId());
        contentValues.put("payType",add.getPayType());

        // sdf renders the instant in the device's default zone; the Calendar's GMT+8 zone affects
        // only the seconds field read above.
        contentValues.put("editDate", sdf.format(calendar.getTime()));
        contentValues.put("createDate", sdf.format(calendar.getTime()));
        database.beginTransaction();
        long result = database.insert("bill", "uid", contentValues);
        database.setTransactionSuccessful();
        database.endTransaction();
        return result;
    }
//更新账单
    public int updateBill(AccountDetailData add) {
        if (database == null) {
            openDb(App.getContext());
        }

        ContentValues contentValues = new ContentValues();
        String imgPathLocalStr = add.getImgPathLocal();
        String netPathLocalStr = add.getImgPathNet();
        contentValues.put("localImgPath",imgPathLocalStr);
        contentValues.put("netImgPath",netPathLocalStr);

        contentValues.put("type", add.getType());
        contentValues.put("money", add.getMoney());
        contentValues.put("payType", add.getPayType());
        contentValues.put("remark", add.getRemark());
        contentValues.put("isRevenue", !add.isPay());
        if (add.isUpdateImg()) {
            contentValues.put("isUploadImg", 1);
        } else {
            contentValues.put("isUploadImg", 0);
        }

        if (add.getDate() != null) {
            String date = String.format("%04d-%02d-%02d %02d:%02d:00", add.getDate()[0], add.getDate()[1], add.getDate()[2], add.getDate()[3], add.getDate()[4]);
            contentValues.put("selectDate", date);
        } else if (!contentValues.containsKey("selectDate") || contentValues.get("selectDate") == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            contentValues.put("selectDate", sdf.format(new Date()));
        }
        String oldType = null;
        // Works out the sync state. If the stored row is 'add' or 'sync', it becomes 'edit'; a row
        // already marked 'edit' or 'del' keeps that value; no state at all gives 'add'.
        if (add.getId() != null && add.getId().length() != 0) {
            oldType = validateActionType(add.getActionType(), "bill", "uid", add.getId());
        }
        if (oldType == null || oldType.trim().length() == 0) {
            contentValues.put("actionType", "add");
        } else {
            if ((oldType.equals("sync") || oldType.equals("add"))) {
                contentValues.put("actionType", "edit");
            } else {
                contentValues.put("actionType", oldType);
            }
        }

        contentValues.put("cateId", add.getCateId());

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        contentValues.put("editDate", sdf.format(calendar.getTime()));
        return database.update("bill", contentValues, "uid=?", new String[]{add.getId()});
    }

    /**
     * isUploadImg is taken from the "isUpImgLuban" preference (default 0), and the row is marked
     * 'edit' so the new image keys are synced.
     */
    public int updateBill(String uid, String netImgData) {
        if (database == null) {
            openDb(App.getContext());
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("netImgPath",netImgData);

        contentValues.put("isUploadImg",((Integer) SharedPreferencesUtils.getParam(context, "isUpImgLuban", 0)).intValue());
        contentValues.put("actionType", "edit");

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        contentValues.put("editDate", sdf.format(calendar.getTime()));
        return database.update("bill", contentValues, "uid=?", new String[]{uid});
    }

    /**
     * A bill still marked 'add' has never been synced, so it is removed outright; any other state
     * is kept as a 'del' marker so the deletion can be synced. Returns the number of affected
     * rows.
     */
    public int deleteBill(AccountDetailData add) {
        int resutl = 0;
        String oldType = validateActionType(add.getActionType(), "bill", "uid", add.getId());
        if (oldType.equals("add")) {
            resutl = database.delete("bill", "uid=?", new String[]{add.getId()});
        } else {

            ContentValues contentValues = new ContentValues();
            contentValues.put("actionType", "del");
            resutl = database.update("bill", contentValues, "uid=?", new String[]{add.getId()});
        }
        return resutl;

    }

    /**
     * Applies the same delete-or-mark rule to every bill of a category in the selected book. The
     * result holds only the count from the last row handled, and is 0 when the category has no
     * bills.
     */
    public int deleteBill(String cateUid){
        int resutl = 0;
        String sql = "select * from bill where  bookId =? and type=?";

        Cursor cursor = database.rawQuery(sql,new String[]{Constants.configUserData.getSelectBookData().getId(),cateUid});
        String oldType;int uid;
        while(cursor!=null && cursor.moveToNext()) {
            oldType = cursor.getString(cursor.getColumnIndex("actionType"));
            uid = cursor.getInt(cursor.getColumnIndex("uid"));
            if (oldType.equals("add")) {
                resutl = database.delete("bill", "uid=?", new String[]{uid+""});
            } else {

                ContentValues contentValues = new ContentValues();
                contentValues.put("actionType", "del");
                resutl = database.update("bill", contentValues, "uid=?", new String[]{uid+""});
            }
        }
        return resutl;
    }

    /**
     * Physical delete by uid with no sync marker; the database is opened first if needed.
     */
    int deleteBill(Context context, String id) {
        if (database == null) {
            openDb(context);
        }
        return database.delete("bill", "uid=?", new String[]{id});
    }


    //查询分类列表显示的时候
    public Cursor getClassify(){
        Cursor cursor = null;
        try {
            String sql = "select * from classify where  bookId =?";
            cursor = database.rawQuery(sql,new String[]{Constants.configUserData.getSelectBookData().getId()});
        }catch(Exception e){
        }
        return cursor;
    }

    public void initClassify() {
        createClassify();
    }

    /**
     * Checks a name against categories of every book, not only the selected one.
     */
    public boolean classifyExists(String name, int isRevenue) {
        String sql = "select * from classify where name=? and isRevenue=?";
        Cursor cursor = database.rawQuery(sql, new String[]{name, isRevenue + ""});
        boolean exists = true;
        if (cursor.getCount() == 0) {
            exists = false;
        } else {
            cursor.close();
        }
        return exists;
    }
    /**
     * The category's type string becomes the classify uid that bills later reference. The owning
     * book's id, user id and server id are copied onto the row.
     */
    public long insertClassify(CategoryData cd,BookData bookData) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("uid", cd.getType());
        contentValues.put("name", cd.getName());
        contentValues.put("sort", cd.getSort());
        contentValues.put("isRevenue", cd.getIsRevenue() == 1);
        contentValues.put("hide", cd.isHide());
        contentValues.put("cateId", cd.getCateId());
        contentValues.put("actionType",cd.getActionType());
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        contentValues.put("editDate", sdf.format(calendar.getTime()));
        contentValues.put("createDate", sdf.format(calendar.getTime()));
        //classify表中添加bookId和userId字段
        contentValues.put("bookId",bookData.getId());
        contentValues.put("userId",bookData.getUserId());
        //classify表中添加serverAccountId
        contentValues.put("serverAccountId",bookData.getServerId());
        long result = database.insert("classify", "uid", contentValues);
        return result;
    }
    //批量更新类别数据
    public void sortClassify(List<CategoryData> list) {
        database.beginTransaction();
        for (CategoryData cd : list) {
            updateClassify(cd);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Rows are matched by the integer id. A row already marked 'del' keeps that state because
     * actionType is then left out of the update.
     */
    public int updateClassify(CategoryData cd) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", cd.getName());
        contentValues.put("isRevenue", cd.getIsRevenue() == 1);
        String oldType = validateActionType(cd.getActionType(),"classify","id",cd.getId()+"");
        if(oldType==null||oldType.trim().length()==0){
            contentValues.put("actionType", "add");
        }else if(!oldType.equals("del")){
            contentValues.put("actionType", "edit");
        }

        contentValues.put("sort", cd.getSort());
        contentValues.put("hide", cd.isHide());
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        contentValues.put("editDate", sdf.format(calendar.getTime()));
        return database.update("classify", contentValues, "id=?", new String[]{"" + cd.getId()});
    }

//判断是否可删除分类
    public boolean canDelClassify(String type){
        String sql = "select * from bill where type=? limit 1";
        Cursor cursor=database.rawQuery(sql,new String[]{type});
        boolean canDelete=true;
        if(cursor.getCount()>0){
            canDelete=false;
        }else{
            cursor.close();
        }
        return canDelete;
    }

    /**
     * Also sets the entity's isDelete flag: 0 when the row is removed, 1 when it is only marked
     * 'del'. The category's bills are not touched. Returns false when no row matched the id.
     */
    public boolean deletClassify(CategoryData cd,String bookId) {
        boolean result = true;
        database.beginTransaction();
        int res1=0;
        if (cd.getActionType().length()==0 || cd.getActionType().equals("add")) {
            cd.setIsDelete(0);
            res1=database.delete("classify", "id=? ", new String[]{"" + cd.getId()});
        } else {
            cd.setIsDelete(1);
            ContentValues cvClassify = new ContentValues();
            cvClassify.put("actionType", "del");
            res1 = database.update("classify", cvClassify, "id=? ", new String[]{"" + cd.getId()});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        if(res1==0){
            result = false;
        }
        return result;
    }




    /**
     * Sets every bill, category and book back to 'add', including rows marked 'del', in one
     * transaction.
     */
    public void clearClientDataStatus() {
        if(database!=null){
            database.beginTransaction();
            database.execSQL("update bill set actionType="+"'add'");
            database.execSQL("update classify set actionType="+"'add'");
            database.execSQL("update book set actionType="+"'add'");
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }
    //自动跟新0:00:00数据
    public void handleAccountData(){
        Cursor cursor =database.rawQuery("select * from bill",null);
        database.beginTransaction();
        while(cursor.moveToNext()){
            String selectDate = cursor.getString(cursor.getColumnIndex("selectDate"));
            String createDate = cursor.getString(cursor.getColumnIndex("createDate"));
            String actionType = cursor.getString(cursor.getColumnIndex("actionType"));
            String uid = cursor.getString(cursor.getColumnIndex("uid"));
            ContentValues contentValues = new ContentValues();
            if(selectDate.endsWith("00:00:00")){
                createDate =Tools.timePlus8(createDate);
                String newDate = selectDate.substring(0,11)+createDate.substring(11);
                contentValues.put("selectDate",newDate);
                contentValues.put("createDate",createDate);
                contentValues.put("actionType",Tools.editActionType(actionType));
            }
            int payType = cursor.getInt(cursor.getColumnIndex("payType"));
            if(payType ==0){
                contentValues.put("payType",1);
            }
            // Only rows that actually changed are written, all inside the single transaction
            // opened above.
            if(contentValues.size()>0){
                database.update("bill",contentValues,"uid=?",new String[]{uid});
            }

        }
        database.setTransactionSuccessful();
        database.endTransaction();
        cursor.close();
    }
//update表中加字段
    public void updateTable() {
        if(database == null){
            openDb(context);
        }

        String sqladd1;
        String sqladd2;
        String sqladd3;
        Cursor cursor = database.rawQuery("select * from bill limit 1",null);
        if(cursor.getColumnIndex("chargeId")<0){
             sqladd1 = "ALTER TABLE bill add chargeId integer default 0;";
             sqladd2 = "ALTER TABLE bill add actionType varchar(10) default \'add\';";
             sqladd3 = "ALTER TABLE bill add cateId integer default 0";
            database.execSQL(sqladd1);
            database.execSQL(sqladd2);
            database.execSQL(sqladd3);
        }
        cursor.close();
        Cursor cursorCat = database.rawQuery(("select * from classify limit 1"),null);
        if(cursorCat.getColumnIndex("cateId")<0){
             sqladd1 = "ALTER TABLE classify add cateId integer default 0;";
             sqladd2 = "ALTER TABLE classify add actionType varchar(10) default \'add\';";
            database.execSQL(sqladd1);
            database.execSQL(sqladd2);
        }
        cursorCat.close();
        addPayType();

    }
//update表中加payType入口
    public void addPayType() {
        Cursor cursor = database.rawQuery("select * from bill limit 1",null);
        //当数据库的列不存在的时候在加字段，否则取值异常
        int payType = cursor.getColumnIndex("payType");
        cursor.close();
        String sqladd1 ;
        if(payType<0){
            sqladd1 = "ALTER TABLE bill add payType integer default 1;";
            database.execSQL(sqladd1);
        }
    }

    //查询table were money
    public Cursor getAllMoney() {
        openDb(App.getContext());
        Cursor cursor=null;
        if(Constants.configUserData!=null&&Constants.configUserData.getSelectBookData()!=null) {
            String sql = "select sum(money),payType,isRevenue from bill where actionType<>'del' and bookId=? group by payType,isRevenue";
            cursor = database.rawQuery(sql, new String[]{Constants.configUserData.getSelectBookData().getId()});
        }

        return cursor;
    }

    /**
     * At most two rows, one per isRevenue value, for the yyyyMM month, e.g. "202403".
     */
    public Cursor getAllMoneyWithYearMonth(int year,int month) {
        String orderStr = String.format("%04d%02d",year,month);
        Cursor cursor=null;
        if(Constants.configUserData!=null&&Constants.configUserData.getSelectBookData()!=null) {
            String sql = "select sum(money),isRevenue from bill where actionType<>'del' and strftime('%Y%m',selectDate)=? and bookId=? group by isRevenue order by selectDate";
            cursor = database.rawQuery(sql, new String[]{orderStr, Constants.configUserData.getSelectBookData().getId()});
        }

        return cursor;
    }
//check分类数据
    public int checkCate(){
       // Counts income categories across every book.
       Cursor test= database.rawQuery("select * from classify where isRevenue=1",null);

        return test.getCount();
    }

    public Cursor getHasAccountDate() {
        // Distinct "YYYY-MM" months that have live bills in the selected book.
        String sql = "select distinct strftime('%Y-%m',selectDate) from bill where actionType<>'del' and bookId=? order by selectDate desc";
        return database.rawQuery(sql,new String[]{Constants.configUserData.getSelectBookData().getId()});
    }

    public Cursor getAllBillDate() {
        // Creation stamps of every bill in every book, including rows marked 'del'.
        String sql = "select distinct strftime('%Y-%m-%d %H:%M:%S',createDate) from bill order by createDate desc";
        return database.rawQuery(sql,null);
    }

    public Cursor getAccountCount() {
        // Earliest creation stamp and row count, with rows marked 'del' included.
        String sql = "select min(createDate),count(1) from bill where bookId=? ";
        return database.rawQuery(sql,new String[]{Constants.configUserData.getSelectBookData().getId()});
    }

    public Cursor getAccountAllMonth() {
        StringBuilder sql = new StringBuilder("select strftime('%Y-%m',selectDate)as date,");
        sql.append("sum(case when isRevenue=0 then money else 0 end) as pay,")
                .append("sum(case when isRevenue=1 then money else 0 end) as income from bill ")
                .append("where actionType<>'del' and bookId=? ")
                .append("group by date")
                .append(" order by date ")
                .append("desc");
        return database.rawQuery(sql.toString(),new String[]{Constants.configUserData.getSelectBookData().getId()});
    }
    /**
     * userId 0 gives every member's bills, which is the id that getRecorderList gives its "all
     * members" entry; any other value limits the sums to that member.
     */
    public Cursor getAccountAllMonth(int userId) {
        Cursor cursor = null;
        if (userId==0) {
            StringBuilder sql = new StringBuilder("select strftime('%Y-%m',selectDate)as date,");
            sql.append("sum(case when isRevenue=0 then money else 0 end) as pay,")
                    .append("sum(case when isRevenue=1 then money else 0 end) as income from bill ")
                    .append("where actionType<>'del' and bookId=? ")
                    .append("group by date")
                    .append(" order by date ")
                    .append("desc");
            cursor = database.rawQuery(sql.toString(), new String[]{Constants.configUserData.getSelectBookData().getId()});
        } else {
            StringBuilder sql = new StringBuilder("select strftime('%Y-%m',selectDate)as date,");
            sql.append("sum(case when isRevenue=0 then money else 0 end) as pay,")
                    .append("sum(case when isRevenue=1 then money else 0 end) as income from bill ")
                    .append("where actionType<>'del' and bookId=? and userId=?")
                    .append("group by date")
                    .append(" order by date ")
                    .append("desc");
            cursor = database.rawQuery(sql.toString(), new String[]{Constants.configUserData.getSelectBookData().getId(), userId + ""});
        }
        return cursor;
    }
//获取全部支出
    public double getAllPay(String start, String end) {
        StringBuilder sql = new StringBuilder("select sum(money) from bill where actionType<>'del' and isRevenue=0 and selectDate between ")
                .append("? and ?")
                .append(" and bookId=?");
        Cursor cursor = database.rawQuery(sql.toString(), new String[]{start, end, Constants.configUserData.getSelectBookData().getId()});
        if (cursor.moveToFirst()) {
            String num = cursor.getString(0);//按列索引取值
            if (num != null && num.length() > 0) {
                return Double.parseDouble(num);
            }
        }
        return 0;
    }

    //获取所有的余额
    public double getAllBalace() {
        StringBuilder sql = new StringBuilder("select sum(case when isRevenue=1 then money else 0.0 end) -sum(case when isRevenue=0 then money else 0.0 end) as pay from bill where actionType<>'del'and bookId=?");
        Cursor cursor = database.rawQuery(sql.toString(), new String[]{Constants.configUserData.getSelectBookData().getId()});
        if (cursor.moveToFirst()) {
            return cursor.getDouble(0);
        }
        return 0.00;
    }

    /**
     * Creates a new book with a fresh uppercase UUID and selects it. In one transaction it also
     * gives orphan bills and categories this book id and seeds the default categories through
     * Command, after clearing the cached Constants.CategoryDatas. changeSelectBook runs after the
     * commit so it can read the new row back.
     */
    public void createDefaultBook() {
        String uuid = UUID.randomUUID().toString().toUpperCase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", "个人账本");
        contentValues.put("id", uuid);
        contentValues.put("actionType", "add");
        contentValues.put("bookType", 1);
        contentValues.put("bookTypeName", "日常");
        contentValues.put("bookSelectState", 1);


        BookData bookData = new BookData();
        bookData.setId(uuid);
        bookData.setBookType(1);
        bookData.setName("个人账本");
        bookData.setBookSelectState(1);

        database.beginTransaction();
        database.insert("book", null, contentValues);

        updataBookid(uuid);

        Constants.CategoryDatas.clear();
        Command command = new Command();
        command.insertOriginalCateType(bookData);
        database.setTransactionSuccessful();
        database.endTransaction();

        Constants.configUserData.setSelectBookData(bookData);

        changeSelectBook();
    }

    public Cursor queryAllBookData() {
        StringBuilder sql = new StringBuilder("select * from book where actionType!=\'del\' order by createDate asc");
        Cursor cursor = database.rawQuery(sql.toString(), null);
        return cursor;
    }



    /**
     * An existing live row with the same id is updated and gets version "0". Otherwise replace
     * inserts, and because id is the primary key it also overwrites a row marked 'del'. The result
     * is an affected-row count in the first case and a row id (or -1) in the second.
     */
    public long addBook(BookData bookData) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", bookData.getName());
        contentValues.put("id", bookData.getId());
        contentValues.put("actionType", bookData.getActionType());
        contentValues.put("bookType", bookData.getBookType());
        contentValues.put("serverId", bookData.getServerId());
        contentValues.put("userId", bookData.getUserId());
        contentValues.put("bookSelectState", bookData.getBookSelectState());
        contentValues.put("createDate",bookData.getCreateDate());
        contentValues.put("permission",bookData.getPermission());
        contentValues.put("chargeRemain",bookData.getChargeRemain()+"");
        contentValues.put("budgetStartDay",bookData.getBudgetStartDay());
        contentValues.put("budgetMoney", bookData.getBudgetMoney());
        contentValues.put("budgetOverRemain",bookData.getBudgetOverRemain());
        contentValues.put("currentAccount",bookData.getCurrentAccount());

        String sql = "select * from book where id=? and actionType !=\'del\'";
        Cursor cursor = database.rawQuery(sql,new String[]{bookData.getId()});
        long result ;
        if(cursor.moveToFirst()){
            contentValues.put("version","0");
            result = database.update("book",contentValues,"id=?",new String[]{bookData.getId()});
        }else{
            result = database.replace("book", null, contentValues);
        }

        return result;
    }

    /**
     * The sync state is taken from the stored row when the entity still says 'add'.
     */
    public void updateBook(BookData bookData) {
        String oldtype = bookData.getActionType();
        oldtype = validateActionType(oldtype, "book", "id", bookData.getId());
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", bookData.getName());
        contentValues.put("id", bookData.getId());
        contentValues.put("actionType", oldtype);
        contentValues.put("bookType", bookData.getBookType());
        contentValues.put("bookSelectState",bookData.getBookSelectState());
        database.update("book", contentValues, "id=?", new String[]{bookData.getId()});
    }

    /**
     * Writes the budget onto the selected book as text and marks the book 'edit'.
     */
    public void updateBookBudget(BudgetDataNew budgetDataNew) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("actionType", "edit");

        String money = budgetDataNew.getBudgetMoney()+"";
        contentValues.put("budgetMoney", money);
        contentValues.put("budgetOverRemain",""+budgetDataNew.getBugetOverRemain());
        contentValues.put("budgetStartDay", ""+budgetDataNew.getBugetStartDay());
        database.update("book", contentValues, "id=?", new String[]{Constants.configUserData.getSelectBookData().getId()});

    }

    /**
     * An unsynced book is removed outright; a synced one is marked 'del' and deselected. Its bills
     * and categories follow only when it belongs to the logged-in user, or when no user is logged
     * in (user id 0).
     */
    public void deleteBook(String id,String oldtype,long userId) {
        oldtype = validateActionType(oldtype, "book", "id", id);
        if (oldtype.equals("add")) {
            database.delete("book", "id=?", new String[]{id + ""});
            if(userId==Constants.configUserData.getUserId()||Constants.configUserData.getUserId()==0) {
                database.delete("bill", "bookId=?", new String[]{id + ""});

                database.delete("classify", "bookId = ?", new String[]{id + ""});
            }

        } else {

            ContentValues contentValues = new ContentValues();
            contentValues.put("actionType", "del");
            contentValues.put("bookSelectState","0");
            database.update("book", contentValues, "id=?", new String[]{id});
            ContentValues contentValuesOrther = new ContentValues();
            contentValuesOrther.put("actionType", "del");
            if(userId==Constants.configUserData.getUserId()||Constants.configUserData.getUserId()==0) {

                database.update("bill", contentValuesOrther, "bookId=?", new String[]{id + ""});
                database.update("classify", contentValuesOrther, "bookId=?", new String[]{id + ""});
            }
        }
    }

    /**
     * Entities that still say 'add' may hold a stale value, so the stored row's actionType is read
     * and passed through Tools.editActionType. Any other value, or an id with no stored row, is
     * returned unchanged. table and where are pasted into the SQL, so they must be fixed names.
     */
    String validateActionType(String actionType, String table, String where, String arg) {
        if (actionType.equals("add")) {//didn't be synced
            String sql = "select actionType from " + table + " where " + where + "=?";
            Cursor cursor = database.rawQuery(sql, new String[]{arg});
            if (cursor.moveToFirst()) {// already stored, take the stored action type
                actionType = Tools.editActionType(cursor.getString(0));
            }
        }
        return actionType;
    }

    /**
     * Use with updataBookOrtherSelectState on the same id so that exactly one book is selected.
     */
    public void updataBookSelectStat(String id) {
        String sql = "update book set bookSelectState=1 where id=?";
        database.execSQL(sql, new String[]{id});
    }

    public void updataBookOrtherSelectState(String id) {
        String sql = "update book set bookSelectState=0 where id<>?";
        database.execSQL(sql, new String[]{id});
    }

    /**
     * isUpload 0 changes only the name; any other value also marks the book 'edit' so the rename
     * is synced.
     */
    public void editBookName(String id, String editBookName, int isUpload) {
        ContentValues contentValues = new ContentValues();
        if (isUpload == 0) {
            contentValues.put("name", editBookName);
        } else {
            contentValues.put("name", editBookName);
            contentValues.put("actionType", "edit");
        }
        database.update("book", contentValues, "id=?", new String[]{"" + id});
    }

    //为没有bookId的账单和分类设置bookId
    public void updataBookid(String bookid) {
        if (hasTable(context, "bill")) {
            StringBuffer sqlbill = new StringBuffer("UPDATE bill SET bookId=? where bookId is null or bookId = \'\'");
            database.execSQL(sqlbill.toString(), new Object[]{bookid});
        }
        if (hasTable(context, "classify")) {
            StringBuffer sql1class = new StringBuffer("UPDATE classify SET bookId=? where bookId is null or bookId = \'\'");
            database.execSQL(sql1class.toString(), new Object[]{bookid});
        }
    }

    //查询选中的book并返回其id
    public String querySelectBook() {
        String id = "";
        String sql;
        //判断选定的SelectBook是否为空
        if(Constants.configUserData.getSelectBookData().getId().length()>0){
            sql= "select * from book where id=? and actionType !=\'del\'";
            Cursor cursor = database.rawQuery(sql,new String[]{Constants.configUserData.getSelectBookData().getId()});
            if(cursor.moveToFirst()){
                setSelectBook(cursor);
                reloadUserInfos();
                id = Constants.configUserData.getSelectBookData().getId();

                return id;
            }
        }
        sql = "select * from book where actionType !=\'del\' order by createDate asc";
        Cursor cursor = database.rawQuery(sql,null);

        if (cursor.moveToFirst()) {
            id = cursor.getString(cursor.getColumnIndex("id"));
            setSelectBook(cursor);
        }
        return id;
    }

    /**
     * Sets the wanted id, then querySelectBook loads it, or falls back to the oldest book if that
     * id is gone.
     */
    public void changeSelectBook(String id){

        Constants.configUserData.getSelectBookData().setId(id);
        querySelectBook();

    }

    /**
     * Also reloads members and categories for whichever book ends up selected.
     */
    public void changeSelectBook() {
        querySelectBook();
        reloadUserInfos();
        Tools.loadDataBseCategory();
    }
//set选中的book
    void setSelectBook(Cursor cursor) {
        Constants.configUserData.getSelectBookData().setId(cursor.getString(cursor.getColumnIndex("id")));
        Constants.configUserData.getSelectBookData().setName(cursor.getString(cursor.getColumnIndex("name")));
        Constants.configUserData.getSelectBookData().setServerId(cursor.getLong(cursor.getColumnIndex("serverId")));
        Constants.configUserData.getSelectBookData().setBookType(cursor.getInt(cursor.getColumnIndex("bookType")));
        Constants.configUserData.getSelectBookData().setUserId(cursor.getLong(cursor.getColumnIndex("userId")));
        Constants.configUserData.getSelectBookData().setVersion(cursor.getInt(cursor.getColumnIndex("version")));
        Constants.configUserData.getSelectBookData().setCategoryVersion(cursor.getInt(cursor.getColumnIndex("categoryVersion")));

        Constants.configUserData.getSelectBookData().setVersionTime(cursor.getInt(cursor.getColumnIndex("versionTime")));

        Constants.configUserData.getSelectBookData().setActionType(cursor.getString(cursor.getColumnIndex("actionType")));
    }
//加载当前账本的成员信息
    public void reloadUserInfos() {
        String sql = "select * from userInfo where bookId=?";
        Cursor cursor = database.rawQuery(sql,new String[]{Constants.configUserData.getSelectBookData().getId()});
        Constants.UserInfos.clear();
        while(cursor.moveToNext()){
            UserInfo userInfo = new UserInfo();
            userInfo.setId(cursor.getInt(cursor.getColumnIndex("userId")));
            userInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            userInfo.setAvator(cursor.getString(cursor.getColumnIndex("avator")));

            Constants.UserInfos.put((long) userInfo.getId(),userInfo);
        }
    }
    //获取userInfo表中的权限信息
    public String queryUserInfopermission() {
        String permission ="0";
        try {
            Cursor cursor = database.rawQuery("select permission from userInfo where userId=? and bookId = ?",
                    new String[]{Constants.configUserData.getUserId() + "", Constants.configUserData.getSelectBookData().getId()});

            if (cursor.moveToFirst()) {
                permission = cursor.getString(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
            return permission;
    }

    //判断是否有关于账本的数据保存
    public int isExistBook() {
        int flag = 0 ;

        Cursor cursor1 = database.rawQuery("select count(*) from book",null);
        cursor1.moveToFirst();
        long result1 = cursor1.getLong(0);
        cursor1.close();
        if((int)result1>=1){
            Cursor cursor2 = database.rawQuery("select count(*) from bill",null);
            cursor2.moveToFirst();
            long result2 = cursor2.getLong(0);
            cursor2.close();
            if((int)result2>=1){
                flag=2;
            }else{
                flag=1;
            }
        }else{
            flag=0;
        }
        return flag;
    }

    /**
     * Removes books and categories that are not tied to both a user and a server id.
     */
    public void clearLocalBook() {
        StringBuffer sql = new StringBuffer("delete from book where userId=0 or userId is null or serverId = 0 or serverId is null");
        database.execSQL(sql.toString());
        StringBuffer classSql = new StringBuffer("delete from classify where serverAccountId=0 or serverAccountId is null or userId=0 or userId is null");
        database.execSQL(classSql.toString());
    }

    /**
     * In the correlated subquery, bookId is the outer bill or classify column and id is the book's
     * key. A row whose book is missing gets NULL instead of 0.
     */
    public void updateLoaclAccountid() {
        //更新数据表的bill与本地的serverid
        database.beginTransaction();
        String sql = "update bill set serverAccountId = (SELECT serverId FROM book WHERE bookId=id) where serverAccountId=0";
        database.execSQL(sql);
        sql = "update classify set serverAccountId = (SELECT serverId FROM book WHERE bookId=id) where serverAccountId=0";
        database.execSQL(sql);
        database.setTransactionSuccessful();
        database.endTransaction();
    }
    //查询当前账本有无数据
    public boolean currentBookIsData() {
        // Rows marked 'del' also count as data.
        Cursor cursor = database.rawQuery("select * from bill where bookId =?", new String[]{Constants.configUserData.getSelectBookData().getId()});
        return cursor.moveToNext();
    }
    //查询当前账本数据信息
    public Cursor queryCurrentBookData() {
        StringBuffer sql = new StringBuffer("select * from book where id=?");
        Cursor cursor = database.rawQuery(sql.toString(),new String[]{Constants.configUserData.getSelectBookData().getId()});
        return cursor;
    }

    /**
     * Builds a new BookData from the selected book's row and puts it in place of the current
     * selection. A budget stored as null, "0", "0.0" or "0.00" counts as no budget. Any other
     * value has its three budget fields parsed into numbers, and a non-numeric value throws.
     */
    public void queryCurrentBookDatas() {
        Cursor cursor = queryCurrentBookData();
        if(cursor.moveToNext()){
            BookData bookData = new BookData();
            String actionType = cursor.getString(cursor.getColumnIndex("actionType"));
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String bookName = cursor.getString(cursor.getColumnIndex("name"));
            int serverId = cursor.getInt(cursor.getColumnIndex("serverId"));
            int bookType = cursor.getInt(cursor.getColumnIndex("bookType"));
            long userId = cursor.getLong(cursor.getColumnIndex("userId"));
            int version = cursor.getInt(cursor.getColumnIndex("version"));
            int categoryVersion = cursor.getInt(cursor.getColumnIndex("categoryVersion"));

            String currentAccount = cursor.getString(cursor.getColumnIndex("currentAccount"));
            String permission = cursor.getString(cursor.getColumnIndex("permission"));
            String budgetStartDay = cursor.getString(cursor.getColumnIndex("budgetStartDay"));
            String budgetMoney = cursor.getString(cursor.getColumnIndex("budgetMoney"));
            String budgetOverRemain = cursor.getString(cursor.getColumnIndex("budgetOverRemain"));

            bookData.setId(id);
            bookData.setName(bookName);
            bookData.setActionType(actionType);
            bookData.setServerId(serverId);
            bookData.setBookType(bookType);
            bookData.setUserId(userId);
            bookData.setVersion(version);
            bookData.setCategoryVersion(categoryVersion);

            bookData.setPermission(permission);
            bookData.setBudgetStartDay(budgetStartDay);
            bookData.setBudgetMoney(budgetMoney);
            bookData.setBudgetOverRemain(budgetOverRemain);
            bookData.setCurrentAccount(currentAccount);

            Constants.configUserData.setSelectBookData(bookData);

            //设置预算开始数据
            if(budgetMoney==null||budgetMoney.equals("0.0")||budgetMoney.equals("0")||budgetMoney.equals("0.00")){
                Constants.configUserData.setBudgetData(null);
            }else{
                BudgetDataNew budgetDataNew = new BudgetDataNew();
                budgetDataNew.setBookUid(bookData.getId());
                budgetDataNew.setBugetStartDay(Integer.parseInt(bookData.getBudgetStartDay()));
                budgetDataNew.setBudgetMoney(Double.parseDouble(bookData.getBudgetMoney()));
                budgetDataNew.setBugetOverRemain(Integer.parseInt(bookData.getBudgetOverRemain()));
                Constants.configUserData.setBudgetData(budgetDataNew);
            }

            Constants.configUserData.setSelectBookData(bookData);
        }
        cursor.close();
    }
    //判断本地该账本数据的数量
    public int bookbillNum(String bookId) {
        StringBuffer sql = new StringBuffer("select * from bill where bookId=?");
        Cursor cursor = database.rawQuery(sql.toString(), new String[]{bookId});
        return cursor.moveToNext() ? cursor.getCount() : 0;
    }
    //当前账本对应的分类数据
    public int bookbillCateNum(String bookId, String type) {
        StringBuffer sql = new StringBuffer("select * from bill where bookId=? and type = ?");
        Cursor cursor = database.rawQuery(sql.toString(), new String[]{bookId, type});
        return cursor.moveToNext() ? cursor.getCount() : 0;
    }
//返回book表中备份中book的数量
    public int bookCount() {
        StringBuffer sql = new StringBuffer("select count(*) from book");
        Cursor cursor = database.rawQuery(sql.toString(), null);
        cursor.moveToFirst();
        long countbook = cursor.getLong(0);
        cursor.close();
        return (int) countbook;
    }
//查询本地userInfo表中的信息
    public int queryUserInfoNum(String bookId) {
        String sql = "select count(*) from userInfo where bookId = ?";
        Cursor cursor =  database.rawQuery(sql.toString(), new String[]{bookId});
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return (int) count;
    }

    //获取录入成员的列表
    public List<RecorderEntity> getRecorderList(String bookId){
        List<RecorderEntity> recorderList = new ArrayList<RecorderEntity>();
        RecorderEntity data = new RecorderEntity();
        data.setName("全部成员");
        data.setIsSelect(1);
        data.setId(0);
        recorderList.add(data);

        String sql = "select * from userInfo where bookId = ?";
        Cursor cursor = database.rawQuery(sql,new String[]{bookId});
        while(cursor.moveToNext()){
            RecorderEntity recorderEntity = new RecorderEntity();
            String name = cursor.getString(cursor.getColumnIndex("nickname"));
            int id = cursor.getInt(cursor.getColumnIndex("userId"));
            recorderEntity.setId(id);
            recorderEntity.setName(name);
            recorderList.add(recorderEntity);
        }
        cursor.close();
        return recorderList;
    }


    //获取各账本的数据
    public Cursor bookPay(String bookId){
        StringBuilder sql = new StringBuilder("select strftime('%Y-%m',selectDate)as date,");
        sql.append("sum(case when isRevenue=0 then money else 0 end) as pay,")
                .append("sum(case when isRevenue=1 then money else 0 end) as income from bill ")
                .append("where actionType<>'del' and bookId=? ")
                .append("group by date")
                .append(" order by date ")
                .append("desc");
        return database.rawQuery(sql.toString(),new String[]{bookId});
    }

    //插入资产账户表
    public void insertAccountAssets(SysncAccountAssetsData data){
        String uid = UUID.randomUUID().toString().toUpperCase();

        ContentValues cv = new ContentValues();
        cv.put("actionType","add");
        if(Constants.loginSessionKey.length()>0) {
            cv.put("userId", Constants.configUserData.getUserInfo().getUser_id());
        }
        cv.put("clientUid", uid);
        cv.put("accountTypeUid",data.getAccountTypeUid());
        cv.put("accountName",data.getAccountName());
        cv.put("accountType",data.getAccountType());
        cv.put("isCredit",data.getIsCredit());
        cv.put("amount",data.getAmount());
        cv.put("payType",Integer.parseInt(data.getPayType()));
        cv.put("remark",data.getRemark());
        cv.put("repayDay",data.getRepayDate());
        cv.put("lastFourNumber",data.getCardLastNumber());
        cv.put("balance",data.getBalance());
        cv.put("isDelete","0");
        cv.put("isRemind",data.getIsRemind());
        database.insert("accountAssets",null,cv);

        addAssetsLog(uid,data.getAmount(),Double.parseDouble(data.getBalance()),0,"0");
    }


    //更新账户资产金额
    public void updataAccountsAssetsMoney(double amount,double editBalance,String clientUid){
        ContentValues cv = new ContentValues();
        cv.put("actionType","edit");
        cv.put("balance",editBalance);
        cv.put("amount",Tools.moneyWith2Dec(amount));
        database.update("accountAssets",cv,"clientUid=?",new String[]{clientUid});
    }

    //更新账户信息的操作，改变其中的所有数据
    public void updateAccountAssets(AccountAssetsEntitys data,int isUpdateMoney){
        ContentValues cv = new ContentValues();
        String serverId = data.getServerId();
        if(Constants.loginSessionKey.length()>0) {
            cv.put("userId", Constants.configUserData.getUserInfo().getUser_id());
        }
        if(serverId.length()>0){
            cv.put("actionType","edit");
        }else{
            cv.put("actionType","add");
        }
        cv.put("accountName",data.getAccountName());

        // amount is the bill total for this payType plus the entered balance, or minus it for
        // credit accounts. With 300 spent and 100 received the bill total is 200, and a balance of
        // 50 gives 250, or 150 for a credit account.
        double oldBalance = getBillBalance(data.getPayType());
        double amounts;
        if(data.getIsCredit().equals("0")){
            amounts = oldBalance + data.getBalance();
        }else{
            amounts = oldBalance - data.getBalance();
        }
        cv.put("amount",Tools.moneyWith2Dec(amounts));



        cv.put("remark",data.getRemark());
        cv.put("repayDay",data.getRepayDate());
        // Stored without a minus sign: -50.0 becomes "50.0".
        cv.put("balance",String.valueOf(data.getBalance()).replace("-",""));
        cv.put("lastFourNumber",data.getCardLastNumber());

        cv.put("isRemind",data.getIsRemind());


        database.update("accountAssets",cv,"clientUid =?",new String[]{data.getClientUid()});

        // A log row is written only when the balance really changed and the caller asked for a
        // money update (isUpdateMoney 1).
        if(data.getBalance()!=data.getBeforBalance()&&isUpdateMoney==1){
        addAssetsLog(data.getClientUid(),String.valueOf(amounts),data.getBalance(),data.getBeforBalance(),data.getServerId());
    }
    }

    //获取其中的账户开户信息，用于添加账单的联动显示
    public String[] getAccountAssetsInfo(String payType){
        // When several accounts share the payType, the last row read wins; with no match the array
        // holds three nulls.
        String[] value = new String[3];
        String sql = "select * from accountAssets where payType=?";
        Cursor cursor = database.rawQuery(sql.toString(),new String[]{payType});
        if(cursor!=null){
            while(cursor.moveToNext()){
                String accountName = cursor.getString(cursor.getColumnIndex("accountName"));
                String remark = cursor.getString(cursor.getColumnIndex("remark"));
                String lastCardNum = cursor.getString(cursor.getColumnIndex("lastFourNumber"));
                value[0] = accountName;
                value[1] = remark;
                value[2] = lastCardNum;
            }
        }
        return value;
    }

    //根据当前的clientUid查询本地Asset的serverId
    public String getAccountAssetsId(String clientUid){
        // Returns "0" when no account has this clientUid.
        String assetsServerId = "0";
         String sql = "select * from accountAssets where clientUid = ?";
        Cursor cursor = database.rawQuery(sql.toString(),new String[]{clientUid});
        if(cursor!=null){
            while (cursor.moveToNext()){
                assetsServerId = cursor.getString(cursor.getColumnIndex("serverId"));
            }
        }
        return assetsServerId;
    }
    //删除功能
    public void deleteAccountsAssets(AccountAssetsEntitys data){
        // An account the server knows is only marked deleted so the deletion can be synced; a
        // local-only one is removed.
        if(!data.getServerId().equals("")&&!data.getServerId().equals("0")) {
            ContentValues cv = new ContentValues();

            cv.put("actionType", "del");
            cv.put("isDelete", "1");

            database.update("accountAssets", cv, "clientUid = ?", new String[]{data.getClientUid()});
        }else{

            String delSql = "delete from accountAssets where clientUid = ?";
            database.execSQL(delSql, new Object[]{data.getClientUid()});
        }
    }
    //计算其中的账目余额
    public double getBillBalance(int payType){
        StringBuilder sql = new StringBuilder("select sum(case when isRevenue=0 then money else 0.0 end) -" +
                "sum(case when isRevenue=1 then money else 0.0 end) as pay from bill where " +
                "payType=? and actionType<>'del'and (userId=0 or userId=?)");
        Cursor cursor = database.rawQuery(sql.toString(),new String[]{payType+"",Constants.configUserData.getUserId()+""});
        if(cursor.moveToFirst()){
            return cursor.getDouble(0);
        }
        return 0.00;
    }

    /**
     * If an account of this type already exists, the new account gets a fresh payType: max+1, but
     * never below 51. A max of 3 gives 51, and a max of 52 gives 53. Otherwise the payType is
     * taken from the matching uuid in one of three type tables chosen by range (up to 8, 9–24,
     * 25–40), and 0 when nothing matches.
     */
    public int getpayType(AccountAssetsTypeEntity data){
        String sql1 = "select * from accountAssets where accountTypeUid = ? ";
        Cursor isExitAccountType = database.rawQuery(sql1,new String[]{String.valueOf(data.getUuid())});
        int payType = 0;
        if(isExitAccountType.getCount()>0){
            String sql = "select max(payType) as maxPayTypes from accountAssets";
            Cursor cursor = database.rawQuery(sql.toString(),null);
            String maxPayType = "";
            if(cursor.moveToFirst()){
                maxPayType = cursor.getString(0);
            }
            if(Integer.parseInt(maxPayType)<=40){
                payType = 51;
            }else {
                payType = Integer.parseInt(maxPayType) + 1;
            }
        }else{
            if(data.getPayType()<=8) {
                for (AccountAssetsTypeEntity A : Constants.AccountTypeClassA.values()) {
                    if (data.getUuid().equals(A.getUuid())) {
                        payType = A.getPayType();
                    }
                }
            }else if(data.getPayType()<=24&&data.getPayType()>=9){
                for(AccountAssetsTypeEntity A:Constants.AccountTypeClassB.values()){
                    if(data.getUuid().equals(A.getUuid())){
                        payType =A.getPayType();
                    }
                }
            }else if(data.getPayType()<=40&&data.getPayType()>=25){
                for(AccountAssetsTypeEntity A:Constants.AccountTypeClassB_xinyongka.values()){
                    if(data.getUuid().equals(A.getUuid())){
                        payType =A.getPayType();
                    }
                }
            }
        }
        return payType;
    }

    //插入Log日志
    public void addAssetsLog(String assetsUid,String accountAmount,double editMoney,double beforMoney,String assetsId){
        String loguid = UUID.randomUUID().toString().toUpperCase();
        ContentValues logCv = new ContentValues();
        logCv.put("actionType","add");
        logCv.put("assetsId",assetsId);
        logCv.put("assetsUid",assetsUid);
        logCv.put("uid",loguid);
        logCv.put("createDate", DateUtils.getSysDate("yyyy-MM-dd HH:mm:ss"));
        logCv.put("accountAmount",accountAmount);
        logCv.put("logBalance",Tools.moneuCom(editMoney-beforMoney));

        database.insert("accountOperationLog",null,logCv);
    }
//添加本地默认assets
    public void addDefalutAccountAssets(){
        //读取本地数据库中是否有数据
        if(!isAccountInfoData()){

        for(int i=0;i<5;i++){
            String uid = UUID.randomUUID().toString().toUpperCase();
            switch (i){
                case 0:
                    insertDefaultAccountInfo("1",uid,"现金","313A63AC-EFF5-408E-8487-7AA66AB9","1","0");
                    break;
                case 1:
                    insertDefaultAccountInfo("4",uid,"支付宝","F70B587B-EDFF-4CBC-8CB4-82E0D719","2","0");
                    break;
                case 2:
                    insertDefaultAccountInfo("5",uid,"微信钱包","9CB62437-8E86-4E33-A1DC-DC20CE91","2","0");
                    break;
                case 3:
                    insertDefaultAccountInfo("3",uid,"信用卡","677BA3E2-95E8-4B93-887D-DF8FC884","3","1");
                    break;
                case 4:
                    insertDefaultAccountInfo("2",uid,"储蓄卡","B55F3C6C-0EEA-472A-987B-8D980E96","4","0");
                    break;
                default:
                    break;
            }
        }
        }
    }
    //写入本地默认assets
    public void insertDefaultAccountInfo(String payType,String clientUid,String accountName,String accountTypeUid,String accountType,String isCredit){
        ContentValues cv = new ContentValues();
        double oldBalance = getBillBalance(Integer.parseInt(payType));

        cv.put("payType",payType);
        cv.put("clientUid",clientUid);
        cv.put("actionType","add");
        cv.put("accountName",accountName);

        if(Constants.loginSessionKey.length()>0) {
            cv.put("userId", Constants.configUserData.getUserInfo().getUser_id());
        }

        cv.put("accountTypeUid",accountTypeUid);
        cv.put("accountType",accountType);

        cv.put("isCredit",isCredit);

        cv.put("balance",oldBalance);
        cv.put("amount",0);
        database.insert("accountAssets",null,cv);
    }

//更新账户amount金额
    public void updateAmount(String clientUid,double amount){
        ContentValues cv = new ContentValues();
        cv.put("actionType","edit");
        cv.put("amount",amount);
        database.update("accountAssets",cv,"clientUid = ?",new String[]{clientUid});
    }

    /**
     * Log rows of one account for a yyyyMM month by createDate, e.g. "202403", leaving out rows
     * marked deleted; returns null if the query throws.
     */
    public Cursor getAccountAssetsLog(int year, int month,boolean isdesc,String assetsId) {

        try {

            StringBuilder sql = new StringBuilder("select * from accountOperationLog  where actionType<>'del' and isDelete != '1' ");
            sql.append("and strftime('%Y%m',createDate)=?").append(" and assetsId=?")
                    .append(" order by createDate ").append(isdesc ? "desc" : "asc");

            return database.rawQuery(sql.toString(), new String[]{year + String.format("%02d", month),""+assetsId});

        } catch (Exception e) {
            e.toString();
        }
        return null;

    }
    //删除账户操作日志
    public void deleteLog(String assetsId){
        ContentValues cv = new ContentValues();
        cv.put("actionType","del");
        cv.put("isDelete","1");
        database.update("accountOperationLog",cv,"assetsId=?",new String[]{assetsId});
    }



}
