package com.pelbevik.tbulu.navgroup.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示格式
 */
public class DateUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	public static String getMDHM(long time) {
		return format("MM-dd HH:mm", time);
	}

	public static String getMDHMS(long time) {
		return format("MM-dd HH:mm:ss", time);
	}

	public static String getyyyyMD_HM(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	public static String get_yyyyMD_HM(long time) {
		return format("yyyy年M月d日 HH:mm", time);
	}

	public static String getYMD(long time) {
		return format("yyyy-MM-dd", time);
	}

	public static String getMD(long time) {
		return format("MM-dd", time);
	}

	/** 年月日,今年的日期不显示年份 */
	public static String getNMD(long time) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return now.get(Calendar.YEAR) == c.get(Calendar.YEAR) ? format("M月d日", time) : format("yyyy年M月d日", time);
	}

	public static String getHM(long time) {
		return format("HH:mm", time);
	}

	public static String getHMS(long time) {
		return format("HH:mm:ss", time);
	}

	/** 两个时间之间的天数(含首尾两天) */
	public static int getDxDay(long start, long end) {
		Calendar s = Calendar.getInstance();
		s.setTimeInMillis(start);
		Calendar e = Calendar.getInstance();
		e.setTimeInMillis(end);
		long startDay = start + s.get(Calendar.ZONE_OFFSET) + s.get(Calendar.DST_OFFSET);
		long endDay = end + e.get(Calendar.ZONE_OFFSET) + e.get(Calendar.DST_OFFSET);
		return (int) (Math.floorDiv(endDay, DAY) - Math.floorDiv(startDay, DAY)) + 1;
	}

	/** 时长的描述,如"2天3小时",不到1分钟为"N秒";full为false时只给出最大的单位 */
	public static String getTimeDesc(long duration, boolean full) {
		if (duration < MINUTE)
			return duration / 1000 + "秒";
		long d = duration / DAY, h = duration % DAY / HOUR, m = duration % HOUR / MINUTE;
		StringBuilder sb = new StringBuilder();
		if (d > 0)
			sb.append(d).append("天");
		if (h > 0 && (full || sb.length() == 0))
			sb.append(h).append("小时");
		if (m > 0 && d == 0 && (full || sb.length() == 0))
			sb.append(m).append("分钟");
		return sb.toString();
	}

	/** 同getTimeDesc,超过7天时为"7天" */
	public static String getTimeDescMax7(long duration, boolean full) {
		return duration > 7 * DAY ? "7天" : getTimeDesc(duration, full);
	}

	/** 距现在的时间描述: 刚刚、N分钟前、N小时前、昨天、N天前,更早为日期 */
	public static String getTimeDescPre(long time) {
		long dx = System.currentTimeMillis() - time;
		if (dx < MINUTE)
			return "刚刚";
		if (dx < HOUR)
			return dx / MINUTE + "分钟前";
		if (dx < DAY)
			return dx / HOUR + "小时前";
		if (dx < 2 * DAY)
			return "昨天";
		if (dx < 7 * DAY)
			return dx / DAY + "天前";
		return getYMD(time);
	}

	/** 消息时间: 今天只显示时分,昨天为"昨天 时:分",今年为"月-日 时:分",更早带年份 */
	public static String getTimeFormat(long time) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		if (now.get(Calendar.YEAR) != c.get(Calendar.YEAR))
			return getyyyyMD_HM(time);
		int days = now.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR);
		if (days == 0)
			return getHM(time);
		if (days == 1)
			return "昨天 " + getHM(time);
		return getMDHM(time);
	}

	/** 时间段: 同一天为"月-日 时:分-时:分",否则为"月-日 时:分 至 月-日 时:分" */
	public static String getTimeFormat3(long start, long end) {
		if (getYMD(start).equals(getYMD(end)))
			return getMDHM(start) + "-" + getHM(end);
		return getMDHM(start) + " 至 " + getMDHM(end);
	}
}
