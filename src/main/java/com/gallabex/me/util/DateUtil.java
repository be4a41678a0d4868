/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings, Date and Calendar values, millisecond counts and
 * short display texts. Each method builds its own SimpleDateFormat, which is not thread-safe, so
 * no formatter is shared between threads. Parsing uses the device's default time zone. When
 * parsing fails, the methods returning String give "" and those returning long give 0.
 */
package com.gallabex.me.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * Drops leftover milliseconds and does not cap the minutes: 3,725,000 ms is 3725 s, which is
     * 62 min and 5 s, so "62:05".
     */
    public static String msToFormatString(int time_length){
          int total = time_length / 1000;
          int minute = total / 60;
          int second = total - minute * 60;
          return String.format("%02d:%02d", minute, second);
    }
    /**
     * The start keeps its date and the end keeps only its clock time. Start 09:00:00 and end
     * 10:30:00 on one day give "yyyy-MM-dd 09:00-10:30", and the end's date is dropped even when
     * it differs.
     */
    public static String getDTime(String startTime, String endTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 格式化日期

        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        SimpleDateFormat formatter3 = new SimpleDateFormat("HH:mm");
        Date startInDate = null;
        try {
            startInDate = formatter.parse(startTime);
            Date endInData = formatter.parse(endTime);
            startTime = formatter2.format(startInDate);
            endTime = formatter3.format(endInData);

            return startTime + "-" + endTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same as getDTime, but the start omits the year.
     */
    public static String getDTimeNY(String startTime, String endTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 格式化日期

        SimpleDateFormat formatter2 = new SimpleDateFormat("MM-dd HH:mm");

        SimpleDateFormat formatter3 = new SimpleDateFormat("HH:mm");
        Date startInDate = null;
        try {
            startInDate = formatter.parse(startTime);
            Date endInData = formatter.parse(endTime);
            startTime = formatter2.format(startInDate);
            endTime = formatter3.format(endInData);

            return startTime + "-" + endTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * End minus start in milliseconds, clamped to 0 when end is earlier. A parse failure also
     * gives 0, so the caller cannot tell the two cases apart.
     */
    public static long getDTimeLong(String startTime, String endTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 格式化日期

        Date startInDate = null;
        //以long类型返回时间
        long startTimes = 0;
        try {
            startInDate = formatter.parse(startTime);
            Date endInData = formatter.parse(endTime);
            startTimes = endInData.getTime() - startInDate.getTime();

            if (startTimes < 0) {
                startTimes = 0;
            }
            return startTimes;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Epoch milliseconds of the string, or 0 if it does not parse.
     */
    public static long getTimeLong(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 格式化日期

        //以long类型返回时间
        long startTimes = 0;
        try {

            startTimes = formatter.parse(date).getTime();
            return startTimes;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 格式化日期
        try {
            return formatter.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static Calendar getTime(String date) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            calendar.setTime(sdf.parse(date));
        } catch (Exception e) {
            // unparsable input leaves the current time
        }
        return calendar;
    }

    /**
     * A time as the lists show it: "今天", "昨天", "MM-dd" in this year, else "yyyy-MM-dd";
     * withTime adds " HH:mm" after it.
     */
    public static String transToCustomFormat(Date date, boolean withTime) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String day;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            day = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } else if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            day = "今天";
        } else if (then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) - 1) {
            day = "昨天";
        } else {
            day = new SimpleDateFormat("MM-dd").format(date);
        }
        return withTime ? day + new SimpleDateFormat(" HH:mm").format(date) : day;
    }
}
