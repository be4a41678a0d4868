package com.gallabex.me.widget.calendarpager;

import com.gallabex.me.widget.calendarpager.model.CalendarDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the calendar views and the server's date strings ("yyyy-MM-dd" and
 * "yyyy-MM-dd HH:mm:ss").
 */
public class DayUtils {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** Days in the month; month is 0-based. */
    public static int getDaysInMonth(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Months from start's month to day's month: 0 for the same month, negative before it. */
    public static int calculateMonthPosition(CalendarDay start, CalendarDay day) {
        return (day.year - start.year) * 12 + day.month - start.month;
    }

    /** Midnight of a "yyyy-MM-dd" date; anything after the date is ignored. Null if unreadable. */
    public static Date formDay(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Whole days from start to end (negative when end is earlier). */
    public static long getDatePoor(Date end, Date start) {
        return (end.getTime() - start.getTime()) / DAY_MS;
    }

    /** Now, in milliseconds. */
    public static long getTime() {
        return System.currentTimeMillis();
    }

    /** Midnight of a "yyyy-MM-dd" date in milliseconds, 0 if unreadable. */
    public static long getTime(String day) {
        Date date = formDay(day);
        return date == null ? 0 : date.getTime();
    }

    /** A "yyyy-MM-dd HH:mm:ss" time (or a plain date) in milliseconds, 0 if unreadable. */
    public static long getTime2(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return getTime(time);
        }
    }
}
