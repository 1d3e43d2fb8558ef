package com.elvotix.onestrokecharge.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Amounts are rounded half up on their decimal value and always written with '.', since
     * callers parse them back (Double.parseDouble) and compare them as text.
     */
    @Test
    public void moneyIsRoundedHalfUpAndFormattedForEachPlace() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("2.68", Tools.moneyWith2Dec(2.675));
            assertEquals("-1.01", Tools.moneyWith2Dec(-1.005));
            assertEquals("0.30", Tools.limitMoneyString(0.1 + 0.2));
            assertEquals("1234567.89", Tools.limitMoneyString(1234567.891));
            assertEquals("12", Tools.showMoney(12.0));
            assertEquals("12.5", Tools.showMoney(12.499));
            assertEquals("12,345.5", Tools.moneyWithComma(12345.5));
            assertEquals("1,234,567.80", Tools.moneyCommaAnd2Dec(1234567.8));
            assertEquals(12.35, Tools.moneyWith2Dec(" 12.345 "), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** Weeks run Monday to Sunday, numbered as the chart's week tabs number them. */
    @Test
    public void monthAndWeekBounds() throws Exception {
        assertEquals(29, Tools.getMaxDayByYearMonth(2024, 2));
        assertEquals(28, Tools.getMaxDayByYearMonth(2026, 2));
        assertEquals(31, Tools.getMaxDayByYearMonth(2026, 12));

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals("2025-12-29", day.format(Tools.getFirstDayOfWeek(2026, 1)));
        assertEquals("2026-01-04", day.format(Tools.getLastDayOfWeek(2026, 1)));
        assertEquals(1, Tools.getWeekOfYear(day.parse("2026-01-04")));
        assertEquals(2, Tools.getWeekOfYear(day.parse("2026-01-05")));
        assertEquals(53, Tools.getMaxWeekNumOfYear(2023));
        assertEquals(52, Tools.getMaxWeekNumOfYear(2026));

        // the automatic bookkeeping template sends weekdays 1 (Monday) to 7 and times in seconds
        assertEquals(7, DateUtils.getWeek("20261220", "yyyyMMdd"));
        assertEquals(1, DateUtils.getWeek("20261221", "yyyyMMdd"));
        long start = Long.parseLong(DateUtils.getTime("20261220", "yyyyMMdd"));
        assertEquals(86400, Long.parseLong(DateUtils.getTime("20261221", "yyyyMMdd")) - start);
        assertEquals("2026-12-20", DateUtils.strDate(start, "yyyy-MM-dd"));
    }
}
