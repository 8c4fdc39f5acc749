package com.project.buxiaosheng.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates as the screens show and send them.
 */
public class DateFormatter {

    private static final DateFormatter INSTANCE = new DateFormatter();

    public static DateFormatter getInstance() {
        return INSTANCE;
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm".
     */
    public String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * A picked range: one date is that day, two are "start 至 end", none is "全部" (all).
     */
    public String formatDateRange(List<String> dates) {
        if (dates == null || dates.isEmpty() || dates.size() > 2) {
            return "全部";
        }
        if (dates.size() == 1) {
            return dates.get(0);
        }
        return String.format("%s 至 %s", dates.get(0), dates.get(1));
    }

    /**
     * A month of Calendar.MONTH (0 is January) as "1月".."12月".
     */
    public String getMonthName(int month) {
        return (month + 1) + "月";
    }
}
