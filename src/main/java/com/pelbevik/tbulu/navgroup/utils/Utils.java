/*
 * Static helpers for first-letter grouping keys, distance text, joining longs, lenient number
 * parsing and regex checks on form input. Each returns a default instead of throwing on null
 * input.
 */
package com.pelbevik.tbulu.navgroup.utils;

import java.util.regex.Pattern;

/**
 * 通用工具: 数字解析、输入校验、距离显示
 */
public class Utils {

	/** 拼音的首字母(大写),不是字母时为"#" */
	public static String getAlpha(String str) {
		if (str == null || str.trim().length() == 0)
			return "#";
		// Only the first non-blank char counts. Example: " bob" gives "B", while "张" gives "#"
		// because it is not A to Z.
		char c = Character.toUpperCase(str.trim().charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	/** 距离的显示文本(米),如 850m、1.2km;为空时为"" */
	public static String formatDist(Double dist) {
		if (dist == null)
			return "";
		// Below 1000 the value is rounded to whole metres. Example: 849.6 gives "850m", 999.6
		// gives "1000m", and 1234 gives "1.2km".
		if (dist < 1000)
			return Math.round(dist) + "m";
		// Locale.US keeps the decimal point a dot.
		return String.format(java.util.Locale.US, "%.1fkm", dist / 1000);
	}

	/** 同formatDist,50米以内为"<50m" */
	public static String formatDistNear(Double dist) {
		if (dist != null && dist < 50)
			return "<50m";
		return formatDist(dist);
	}

	/** 用分隔符连接各个数,如 "3,8" */
	public static String appendLongString(long[] vals, String split) {
		StringBuilder sb = new StringBuilder();
		if (vals != null)
			for (int i = 0; i < vals.length; i++) {
				// The separator goes only between items; an empty or null array gives "".
				if (i > 0)
					sb.append(split);
				sb.append(vals[i]);
			}
		return sb.toString();
	}

	public static class Integer {
		public static int tryParse(String s, int def) {
			try {
				// The string is trimmed first. Non-numbers, overflow and null all return def.
				return java.lang.Integer.parseInt(s.trim());
			} catch (Exception e) {
				return def;
			}
		}
	}

	public static class Long {
		public static long tryParse(String s, long def) {
			try {
				return java.lang.Long.parseLong(s.trim());
			} catch (Exception e) {
				return def;
			}
		}

		public static boolean isLong(String s) {
			// Allows up to 18 digits with an optional minus, so every match fits in a long.
			return s != null && s.trim().matches("-?\\d{1,18}");
		}
	}

	/** 输入校验 */
	public static class Valider {
		public static boolean isEmail(String s) {
			return s != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", s.trim());
		}

		public static boolean isMobileNO(String s) {
			// 11 digits starting with 1.
			return s != null && Pattern.matches("^1\\d{10}$", s.trim());
		}

		public static boolean isQQ(String s) {
			// 5 to 11 digits, with no leading zero.
			return s != null && Pattern.matches("^[1-9]\\d{4,10}$", s.trim());
		}

		public static boolean isWeb(String s) {
			// The scheme is optional, and only http or https is accepted when one is present.
			return s != null && Pattern.matches("^(https?://)?[\\w-]+(\\.[\\w-]+)+(:\\d+)?(/\\S*)?$", s.trim());
		}
	}
}
