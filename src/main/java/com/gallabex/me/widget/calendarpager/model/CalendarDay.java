package com.gallabex.me.widget.calendarpager.model;

import java.util.Calendar;

/**
 * One calendar date. month is 0-based, as in java.util.Calendar.
 */
public class CalendarDay {
    public int year;
    public int month;
    public int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public CalendarDay(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Midnight of this date in the default time zone, in milliseconds. */
    public long getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }
}
