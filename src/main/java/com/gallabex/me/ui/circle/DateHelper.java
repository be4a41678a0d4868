/*
 * Formats second-based timestamps as month, day and time text, and tells whether two timestamps
 * are more than DIS_INTERVAL seconds apart.
 */
package com.gallabex.me.ui.circle;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateHelper {
	
	//设置消息显示时间的时间间隔（单位/s）
	public static final long  DIS_INTERVAL = 300;

	/**
	 * 这里参数的采取的是从1970年到现在有多少秒，而不是毫秒。
	 * @param dateTime
	 * @return
	 */
	public static String GetStringFormat(long dateTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd HH:mm");
		// Scaled by 1000 because Date takes milliseconds, so 60 becomes 60000 ms, one minute after
		// the epoch, then formatted in the default time zone.
		Date dt = new java.sql.Date(dateTime * 1000);
		return sdf.format(dt);
	}
	
	public static boolean LongInterval(long curTime, long perTime) {
		// The test is strictly greater: a gap of exactly 300 gives false and 301 gives true.
		return (curTime - perTime) > DIS_INTERVAL;
	}
}
