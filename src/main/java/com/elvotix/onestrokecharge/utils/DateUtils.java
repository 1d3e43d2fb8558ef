package com.elvotix.onestrokecharge.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期转换。与服务器往来的时间戳以秒为单位
 */
public class DateUtils {

    /**
     * Today as yyyyMMdd, e.g. "20240305".
     */
    public static String getSysDate() {
        return getSysDate("yyyyMMdd");
    }

    public static String getSysDate(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * Formats a time given in seconds.
     */
    public static String strDate(long time, String format) {
        return new SimpleDateFormat(format).format(new Date(time * 1000));
    }

    /**
     * The date in seconds, as a string.
     */
    public static String getTime(String date, String format) {
        return String.valueOf(StringToDate(date, format).getTime() / 1000);
    }

    /**
     * Day of the week of the date: 1 for Monday to 7 for Sunday.
     */
    public static int getWeek(String date, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(StringToDate(date, format));
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * null when the text does not match the format.
     */
    public static Date StringToDate(String date, String format) {
        try {
            return new SimpleDateFormat(format).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String DateToString(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * The date the given number of days earlier.
     */
    public static Date getDateBefore(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -day);
        return calendar.getTime();
    }
}
