package com.elvotix.onestrokecharge.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elvotix.onestrokecharge.App;
import com.elvotix.onestrokecharge.R;
import com.elvotix.onestrokecharge.Receivers.RemindReceiver;
import com.elvotix.onestrokecharge.entitys.AccountDetailData;
import com.elvotix.onestrokecharge.entitys.AlarmData;
import com.elvotix.onestrokecharge.entitys.ApiResultData;
import com.elvotix.onestrokecharge.entitys.CategoryData;
import com.elvotix.onestrokecharge.entitys.UserInfo;
import com.elvotix.onestrokecharge.entitys.WebResult;
import com.elvotix.onestrokecharge.listeners.CallBackListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 公共工具方法：服务器返回数据解析、金额与日期格式化、分类加载、统计日志、微信等
 */
public class Tools {
    /** 统计日志上报地址，LogUtils.sendLog 也用它 */
    static final String STAT_URL = "https://stat.onestroke.example/logstores/ybjzaction_ops/track?APIVersion=0.6.0";
    /** 七牛图片的访问地址 */
    static final String IMAGE_URL = "http://images.photos.example/";
    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    static final Pattern EMOJI = Pattern.compile("[\uD800-\uDBFF][\uDC00-\uDFFF]|[\u2600-\u27ff]");
    static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    //每月中后一个星座开始的日子
    static final int[] CONSTELLATION_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    static IWXAPI wxapi;
    static long lastBackTime;

    /**
     * 解析服务器返回：{"error_no":..,"error_msg":..,"data":{..,"data":child}}。obj may be the body
     * as String or byte[], or a WebResult. Never null: a body that cannot be read gives errorNo -1.
     */
    public static ApiResultData apiResultConvertData(Object obj) {
        ApiResultData apiResultData = apiResultConvertDataMy(obj);
        if (apiResultData == null) {
            apiResultData = new ApiResultData();
            apiResultData.setErrorNo(-1);
            apiResultData.setMessage("数据解析失败");
        }
        return apiResultData;
    }

    /**
     * Same as apiResultConvertData.
     */
    public static ApiResultData apiResultConvertDatamy(Object obj) {
        return apiResultConvertData(obj);
    }

    /**
     * As apiResultConvertData, but null when the body is not the server's envelope.
     */
    public static ApiResultData apiResultConvertDataMy(Object obj) {
        try {
            String body;
            if (obj instanceof byte[]) {
                body = new String((byte[]) obj, "utf-8");
            } else if (obj instanceof WebResult) {
                body = ((WebResult) obj).getResponseString();
            } else {
                body = String.valueOf(obj);
            }
            JsonObject json = new JsonParser().parse(body).getAsJsonObject();
            ApiResultData apiResultData = new ApiResultData();
            apiResultData.setErrorNo(json.get("error_no").getAsInt());
            if (json.has("error_msg") && !json.get("error_msg").isJsonNull()) {
                apiResultData.setMessage(json.get("error_msg").getAsString());
            }
            JsonElement data = json.get("data");
            if (data != null && !data.isJsonNull()) {
                apiResultData.setData(data);
                JsonElement child = data.isJsonObject() ? data.getAsJsonObject().get("data") : null;
                if (child != null && !child.isJsonNull()) {
                    apiResultData.setDataChild(child);
                }
            }
            return apiResultData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The body of the WebResult in msg.obj as JSON, or null when the request failed or the body is
     * not a JSON object.
     */
    public static JsonObject getWebResult(Message msg) {
        try {
            WebResult webResult = (WebResult) msg.obj;
            if (webResult.getStatusCode() == 200) {
                return new JsonParser().parse(webResult.getResult()).getAsJsonObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //返回结果成功：error_no 为 0
    public static boolean validateResult(JsonObject result) {
        return result.has("error_no") && result.get("error_no").getAsInt() == 0;
    }

    public static String obj2Json(Object obj) {
        return new Gson().toJson(obj);
    }

    /**
     * The params in key order.
     */
    public static Map<String, String> mapCompare(Map<String, String> params) {
        return new TreeMap<>(params);
    }

    /**
     * Rounds half up to cents, then formats with pattern (US symbols), e.g. "0.00": 3.456 gives
     * "3.46". Not a number (e.g. an average over no days, 0/0) counts as 0.
     */
    static String formatMoney(String pattern, double money) {
        if (Double.isNaN(money) || Double.isInfinite(money)) {
            money = 0;
        }
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US))
                .format(BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    //显示金额，最多两位小数：12.0 为 "12"，12.5 为 "12.5"
    public static String showMoney(double money) {
        return formatMoney("0.##", money);
    }

    //两位小数：12 为 "12.00"
    public static String showMoney2(double money) {
        return formatMoney("0.00", money);
    }

    public static String moneyWith2Dec(double money) {
        return formatMoney("0.00", money);
    }

    /**
     * The typed amount rounded half up to cents.
     */
    public static double moneyWith2Dec(String money) {
        return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //计算后的金额，两位小数
    public static String moneuCom(double money) {
        return formatMoney("0.00", money);
    }

    //金额显示为两位小数，不分组，以便编辑时原样比较
    public static String limitMoneyString(double money) {
        return formatMoney("0.00", money);
    }

    //千分位，最多两位小数：12345.5 为 "12,345.5"
    public static String moneyWithComma(double money) {
        return formatMoney("#,##0.##", money);
    }

    //千分位，两位小数：12345.5 为 "12,345.50"
    public static String moneyCommaAnd2Dec(double money) {
        return formatMoney("#,##0.00", money);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd" alone. null when the text is neither.
     */
    public static Date strToDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd").parse(date);
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    /**
     * {year, month (1-12), day, hour, minute, second} of a "yyyy-MM-dd HH:mm:ss" text.
     */
    public static int[] strToDateInt(String date) {
        Calendar c = Calendar.getInstance();
        c.setTime(strToDate(date));
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    /**
     * The bill's date as strToDateInt gives it. A select date at exactly 00:00:00 (no time was
     * kept) takes its time of day from createDate.
     */
    public static int[] setAccurateDateTime(String selectDate, String createDate) {
        int[] date = strToDateInt(selectDate);
        if (selectDate.endsWith("00:00:00") && createDate != null) {
            int[] create = strToDateInt(createDate);
            date[3] = create[3];
            date[4] = create[4];
            date[5] = create[5];
        }
        return date;
    }

    /**
     * Adds 8 hours (UTC to GMT+8) to a "yyyy-MM-dd HH:mm:ss" text. Other text is returned as is.
     */
    public static String timePlus8(String date) {
        Date d = strToDate(date);
        if (d == null) {
            return date;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(d.getTime() + 8 * 3600 * 1000L));
    }

    //日期数组中的时间 "HH:mm"
    public static String formatInDate(int[] date) {
        return String.format("%02d:%02d", date[3], date[4]);
    }

    //日期数组中的日 "dd"
    public static String formatDay(int[] date) {
        return String.format("%02d", date[2]);
    }

    public static String getWeekStr(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    //"yyyy-MM-dd HH:mm"
    public static String calendarToTime(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
    }

    //毫秒时间 "yyyy-MM-dd HH:mm"
    public static String longToTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * The calendar's day at 00:00:00.000, in milliseconds.
     */
    public static long getRoughTime(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Weeks start on Monday and are numbered as Calendar.WEEK_OF_YEAR numbers them, the numbering
     * the chart's week tabs use.
     */
    static Calendar weekCalendar() {
        Calendar c = new GregorianCalendar();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        return c;
    }

    public static int getWeekOfYear(Date date) {
        Calendar c = weekCalendar();
        c.setTime(date);
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * The last week of the year. When 31 December already counts as week 1 of the next year, that
     * is the week before it.
     */
    public static int getMaxWeekNumOfYear(int year) {
        Calendar c = weekCalendar();
        c.set(year, Calendar.DECEMBER, 31);
        if (c.get(Calendar.WEEK_OF_YEAR) == 1) {
            c.add(Calendar.DATE, -7);
        }
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    //一年中第 week 周的周一
    public static Date getFirstDayOfWeek(int year, int week) {
        Calendar c = weekCalendar();
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.WEEK_OF_YEAR, week);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return c.getTime();
    }

    //一年中第 week 周的周日
    public static Date getLastDayOfWeek(int year, int week) {
        Calendar c = Calendar.getInstance();
        c.setTime(getFirstDayOfWeek(year, week));
        c.add(Calendar.DATE, 6);
        return c.getTime();
    }

    //month 为 1-12
    public static int getMaxDayByYearMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String getConstellation(int month, int day) {
        return day < CONSTELLATION_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
    }

    /**
     * 修改后的同步状态：未同步的 add 和已删除的 del 不变，空为 add，其余为 edit
     */
    public static String editActionType(String actionType) {
        if (actionType == null || actionType.length() == 0) {
            return "add";
        }
        if (actionType.equals("add") || actionType.equals("del")) {
            return actionType;
        }
        return "edit";
    }

    /**
     * 是否本人记的账：未登录时记的账 userId 为 0
     */
    public static boolean isMyAccount(AccountDetailData add) {
        return add.getUserId() == 0 || add.getUserId() == Constants.configUserData.getUserId();
    }

    /**
     * 从数据库加载当前账本的分类到 Constants.CategoryDatas (by uid) and CategoryDatasSync (by
     * cateId). A default category (Command.ORIGINAL_CATES, same name and side) gets its icons;
     * any other gets cate_custom icons and, once, drawn bitmaps of its name. Rows marked 'del'
     * count as deleted.
     */
    public static void loadDataBseCategory() {
        Constants.CategoryDatas.clear();
        Constants.CategoryDatasSync.clear();
        Cursor cursor = new DBUtils().getClassify();
        while (cursor != null && cursor.moveToNext()) {
            String uid = cursor.getString(cursor.getColumnIndex("uid"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String actionType = cursor.getString(cursor.getColumnIndex("actionType"));
            int isRevenue = cursor.getInt(cursor.getColumnIndex("isRevenue"));
            int isDelete = "del".equals(actionType) ? 1 : cursor.getInt(cursor.getColumnIndex("isDelete"));
            CategoryData cd = new CategoryData(R.drawable.cate_custom1, R.drawable.cate_custom2, isRevenue, uid, name,
                    cursor.getInt(cursor.getColumnIndex("sort")), isDelete);
            for (Object[] cate : Command.ORIGINAL_CATES) {
                if (cate[0].equals(name) && (Integer) cate[1] == isRevenue) {
                    cd.setImageId((Integer) cate[2]);
                    cd.setCategory((Integer) cate[3]);
                    cd.setDefault(true);
                }
            }
            if (!cd.isDefault() && !Constants.CategoryIcons.containsKey(uid)) {
                Constants.CategoryIcons.put(uid, drawCustomerImage(name, 1));
                Constants.CategoryImages.put(uid, drawCustomerImage(name, 2));
            }
            cd.setId(cursor.getInt(cursor.getColumnIndex("id")));
            cd.setCateId(cursor.getInt(cursor.getColumnIndex("cateId")));
            cd.setActionType(actionType);
            cd.setHide(cursor.getInt(cursor.getColumnIndex("hide")) != 0);
            cd.setBookId(cursor.getString(cursor.getColumnIndex("bookId")));
            cd.setUserID(cursor.getLong(cursor.getColumnIndex("userId")));
            cd.setAccountId(cursor.getLong(cursor.getColumnIndex("serverAccountId")));
            Constants.CategoryDatas.put(uid, cd);
            if (cd.getCateId() != 0) {
                Constants.CategoryDatasSync.put(cd.getCateId(), cd);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    //按 sort 升序排列分类
    public static void sortCategory(List<CategoryData> list) {
        Collections.sort(list, new Comparator<CategoryData>() {
            @Override
            public int compare(CategoryData o1, CategoryData o2) {
                return o1.getSort() - o2.getSort();
            }
        });
    }

    /**
     * 自定义分类的图标：圆中写分类名的第一个字。type 1 is the list icon (theme colour), 2 the
     * picker image (grey).
     */
    public static Bitmap drawCustomerImage(String name, int type) {
        int size = dip2px(App.getContext(), 40);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(App.getContext(), type == 1 ? R.color.colorPrimary : R.color.myfont_gray1));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        String text = name == null || name.length() == 0 ? "" : name.substring(0, 1);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(size / 2f);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, (size - bounds.width()) / 2f - bounds.left, (size + bounds.height()) / 2f - bounds.bottom, paint);
        return bitmap;
    }

    /**
     * 检查本地数据：为账单所用但已丢失的分类补回分类
     */
    public static void checkBugData() {
        new FixUtils().repairLostCate();
    }

    /**
     * Adds the logged-in user to the members of the current book.
     */
    public static void initUserInfo() {
        UserInfo userInfo = Constants.configUserData.getUserInfo();
        if (userInfo != null) {
            Constants.UserInfos.put((long) Constants.configUserData.getUserId(), userInfo);
        }
    }

    /**
     * 同步获取用户信息并保存。1 on success, -1 when the server refuses the session, 0 when no
     * answer came. Blocks: call it off the main thread.
     */
    public static int getUserInfo() {
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        ApiResultData apiResultData = HttpUtils.initNew(null, "c=Default&a=GetUserData").setParams(params).post();
        if (apiResultData.getErrorNo() == HttpUtils.NETWORK_ERROR) {
            return 0;
        }
        if (!apiResultData.hasData()) {
            return -1;
        }
        UserInfo userInfo = new Gson().fromJson(apiResultData.getDataAsJsonObject().get("userInfo"), UserInfo.class);
        Constants.configUserData.setUserInfo(userInfo);
        return 1;
    }

    /**
     * 中间四位隐藏的手机号，如 138****5678
     */
    public static String getSecurePhoneNum() {
        String phone = Constants.configUserData.getLastPhoneNumber();
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isPhoneLegal(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    //去掉表情等特殊字符
    public static String filterEmoji(String text) {
        return EMOJI.matcher(text).replaceAll("");
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * "#RRGGBB" of a colour resource.
     */
    public static String colorIntToStr(int colorRes) {
        return String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(App.getContext(), colorRes));
    }

    /**
     * The view's position on screen below the status bar, {x, y} in pixels.
     */
    public static int[] getViewLocation(Activity activity, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        location[1] -= frame.top;
        return location;
    }

    /**
     * 两次返回退出：true for the first back press (a hint is shown), false for a second one
     * within 2 seconds, when the caller quits.
     */
    public static boolean quit(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && System.currentTimeMillis() - lastBackTime > 2000) {
            lastBackTime = System.currentTimeMillis();
            Toast.makeText(App.getContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Closes c, if any, and ignores a failure to close.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Escapes text for Html.fromHtml and wraps every literal occurrence of word in a red font tag.
     */
    public static String highlightHtml(String text, String word) {
        StringBuilder out = new StringBuilder();
        int start = 0;
        int idx;
        while (!word.isEmpty() && (idx = text.indexOf(word, start)) >= 0) {
            out.append(TextUtils.htmlEncode(text.substring(start, idx)))
                    .append("<font color='#FF6363'>").append(TextUtils.htmlEncode(word)).append("</font>");
            start = idx + word.length();
        }
        out.append(TextUtils.htmlEncode(text.substring(start)));
        return out.toString();
    }

    /**
     * Registers listener on view's tree observer while view is attached, and removes it on detach,
     * so a discarded view holder leaves no listener behind in the window's observer.
     */
    public static void addLayoutListenerWhileAttached(View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            }
        });
    }

    /**
     * 播放音效，仅在设置中开启了声音时
     */
    public static void playSound(int rawId) {
        if (Constants.configUserData != null && Constants.configUserData.isOpenSound()) {
            goldDropPlaySound(rawId);
        }
    }

    //播放金币掉落等音效，不受声音开关限制
    public static void goldDropPlaySound(int rawId) {
        MediaPlayer player = MediaPlayer.create(App.getContext(), rawId);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }

    /**
     * 图片缓存路径：外部存储 YuJiApp/image/ 下的 name.jpg
     */
    public static String getPhotoPath(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "YuJiApp/image");
        dir.mkdirs();
        return new File(dir, name + ".jpg").getPath();
    }

    /**
     * 向服务器获取七牛上传凭证，失败时为 ""。Blocks: call it off the main thread.
     */
    public static String getQiniuKey() {
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        ApiResultData apiResultData = apiResultConvertData(HttpUtils.post30SBK("V1_Common_Upload/QiniuToken", params).getResult());
        if (apiResultData.hasData() && apiResultData.getDataAsJsonObject().has("token")) {
            return apiResultData.getDataAsJsonObject().get("token").getAsString();
        }
        return "";
    }

    //七牛 key 转为图片地址
    public static String fitImagePath(String key) {
        return IMAGE_URL + key;
    }

    /**
     * 清理 Luban 压缩图片的缓存目录
     */
    public static void clearLuBanCache(Context context) {
        File[] files = new File(context.getExternalCacheDir(), "luban_disk_cache").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * 按提醒设置（每周的几天、几点几分）开启所有记账提醒，关闭的提醒被取消。At the time the app is
     * opened.
     */
    public static void startAllRemind() {
        Context context = App.getContext();
        List<AlarmData> list = AlarmUtils.getInstance().getAlarmData();
        if (list == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (AlarmData ad : list) {
            stopRemind(context, ad.getId());
            if (!ad.isOpen()) {
                continue;
            }
            for (int day : ad.getDays()) {
                // day 1-7 is Monday to Sunday; the next such day at the set time
                Calendar c = Calendar.getInstance();
                c.set(Calendar.DAY_OF_WEEK, day == 7 ? Calendar.SUNDAY : day + 1);
                c.set(Calendar.HOUR_OF_DAY, ad.getAlarmTime()[0]);
                c.set(Calendar.MINUTE, ad.getAlarmTime()[1]);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                if (c.getTimeInMillis() < System.currentTimeMillis()) {
                    c.add(Calendar.DATE, 7);
                }
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY * 7, remindIntent(context, ad.getId(), day, ad.getRemark()));
            }
        }
    }

    //取消一个提醒的所有日子
    public static void stopRemind(Context context, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int day = 1; day <= 7; day++) {
            alarmManager.cancel(remindIntent(context, id, day, ""));
        }
    }

    //提醒响起时由 RemindReceiver 发出带备注的通知
    static PendingIntent remindIntent(Context context, int id, int day, String remark) {
        Intent intent = new Intent(context, RemindReceiver.class).putExtra("id", id).putExtra("remark", remark);
        return PendingIntent.getBroadcast(context, id * 10 + day, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    //统计：页面事件
    public static void sendLog(Context context, String controller, String action, String value) {
        stat(context, "event", controller, action, value);
    }

    public static void sendClickLog(Context context, String controller, String action) {
        stat(context, "click", controller, action, "");
    }

    public static void sendErrorLog(Context context, String controller, String msg) {
        stat(context, "error", controller, "error", msg);
    }

    //页面停留时长，毫秒
    public static void sendDurationLog(Context context, String controller, long duration) {
        stat(context, "duration", controller, "duration", String.valueOf(duration));
    }

    /**
     * 每天第一次打开时上报一次
     */
    public static void sendDayOpen(Context context) {
        String today = DateUtils.getSysDate();
        if (!today.equals(SharedPreferencesUtils.getParam(context, "dayOpen", ""))) {
            SharedPreferencesUtils.setParam(context, "dayOpen", today);
            sendLog(context, "Application", "DayOpen", today);
        }
    }

    /**
     * Sends one record to the statistics store, with the same device fields as LogUtils.sendLog.
     */
    static void stat(Context context, String type, String controller, String action, String value) {
        StringBuilder url = new StringBuilder(STAT_URL);
        url.append("&dtype=android&imei=").append(Constants.DEVICE_ID).append("&duid=").append(Constants.DEVICE_UID);
        url.append("&appVersion=").append(encode(Constants.appVersion + "(" + Constants.appVerCode + ")"));
        url.append("&type=").append(type).append("&version=v1");
        url.append("&c=").append(encode(controller)).append("&a=").append(encode(action)).append("&v=").append(encode(value));
        url.append("&form=").append(getClientInfo(context));
        HttpUtils.okHttpAsyncGet(url.toString(), null);
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(String.valueOf(text), "utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备信息 JSON，已做 URL 编码：os, osVersion, brand, model, channel, screen "w*h"
     */
    public static String getClientInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        JsonObject form = new JsonObject();
        form.addProperty("os", "android");
        form.addProperty("osVersion", Build.VERSION.RELEASE);
        form.addProperty("brand", Build.BRAND);
        form.addProperty("model", Build.MODEL);
        form.addProperty("channel", Constants.CHANNEL_NAME);
        form.addProperty("screen", dm.widthPixels + "*" + dm.heightPixels);
        return encode(form.toString());
    }

    /**
     * 上报推送的设备 token。Nothing is sent until the push service has registered.
     */
    public static void sendToken() {
        String token = PushAgent.getInstance(App.getContext()).getRegistrationId();
        if (token == null || token.length() == 0) {
            return;
        }
        Map<String, String> params = new TreeMap<>();
        params.put("loginSessionKey", Constants.loginSessionKey);
        params.put("deviceUid", Constants.DEVICE_UID);
        params.put("deviceToken", token);
        params.put("client", "Android");
        HttpUtils.asyncPost30SBK("V1_Account_Device/PushToken", params, new CallBackListener() {
            @Override
            public void CallBack(int code, Object data) {
            }
        });
    }

    public static void initWXAPI() {
        wxapi = WXAPIFactory.createWXAPI(App.getContext(), WX_APP_ID, true);
        wxapi.registerApp(WX_APP_ID);
    }

    //发送微信请求（分享、登录）
    public static void wxapiSendReq(BaseReq req) {
        if (wxapi == null) {
            initWXAPI();
        }
        wxapi.sendReq(req);
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    static boolean isInstalled(Context context, String packageName) {
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
