/*
 * Groups static helpers into nested classes. Strings cuts text to a display width, counting
 * Chinese ideographs as 2 and other characters as 1. Long and Integer test or parse numeric
 * strings with a default fallback. Valider checks email and mobile-number formats by regex. The
 * nested names Long, Integer and the outer TextUtils hide the java.lang and android types, which
 * is why those are written fully qualified.
 */
package com.pelbevik.tbulu.navgroup.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {
	public static class Strings{
		public static String getTextWithFixLength(String str,int length,String placeHolder)
		{
			return subStrLenth(str, 0, length, placeHolder);
		}
		// 判断是否为中文字符
		private static boolean isChinese(char c) {
			// Characters outside this range, such as fullwidth punctuation, count as width 1.
			if (c >= 0x4E00 && c <= 0x9FA5)// 根据字符编码范围判断
				return true;
			return false;
		}

		// 获取字符串按默认编码的字节长度
		private static int getStrByteLength(String str) {
			try {
				return str.getBytes().length;
			} catch (Exception e) {

			}
			return 0;
		}

		// 得到按字节截取的字符串，每个中文字符计为2位，超出长度时追加占位符
		private static String subStrLenth(String str, int start,
				int length, String placeHolder) {
			if (str == null){
				return "";
			}
			int strlen = getStrByteLength(str);
			// This compares against the byte length in the default charset, not the 2/1 width;
			// with start 0 only an empty string returns here.
			if ((start + 1) > strlen){
				return "";
			}
			String restr = "";
			int totalCount = 0;
			int lengthCount = 0;
			boolean flag = false;
			boolean stop=false;
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				int charLength = isChinese(c) ? 2 : 1;
				// For example, "ab中c" with length 3 appends a and b, reaching width 2. 中 would
				// need 2 slots but only 1 is left, so it is skipped and totalCount becomes 4,
				// making the result "ab" plus placeholder.
				if (lengthCount == length-1&&lengthCount + charLength > length){
					totalCount += charLength;
					break;
				}
				if (!stop&&totalCount >= start) {
					restr += c;
					flag = true;
				}
				totalCount += charLength;
				if (flag) {
					lengthCount += charLength;
					// Once the width reaches length, stop blocks further appends, but the loop
					// keeps adding widths to totalCount. So "abcd" with length 3 gives "abc" plus
					// placeholder, while "abc" gives "abc" alone.
					if (lengthCount + 1 > length) {
						flag = false;
						stop=true;
					}
				}
			}
			if (totalCount>length) {
				restr += placeHolder;
			}
			return restr;
		}
	}
	public static class Long{
		public static boolean isLong(String value){
			if(android.text.TextUtils.isEmpty(value)){
				return false;
			}
			try {
				java.lang.Long.parseLong(value);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		/**
		 * The default is an int, widened to long on return.
		 */
		public static long tryParse(String value,int defaultValue)
		{
			if(android.text.TextUtils.isEmpty(value)){
				return defaultValue;
			}
			try {
				return java.lang.Long.parseLong(value);
			} catch (Exception e) {
				return defaultValue;
			}
		}
	}
	public static class Integer{
		public static boolean isInteger(String value){
			if(android.text.TextUtils.isEmpty(value)){
				return false;
			}
			try {
				java.lang.Integer.parseInt(value);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		public static int tryParse(String value,int defaultValue)
		{
			if(android.text.TextUtils.isEmpty(value)){
				return defaultValue;
			}
			try {
				return java.lang.Integer.parseInt(value);
			} catch (Exception e) {
				return defaultValue;
			}
		}
	}
	public static class Valider{
		/**
		 * 校验email合法性
		 */
		public static boolean isEmail(String strEmail) {
			String strPattern = "\\w+@(\\w+\\.){1,3}\\w+";
			Pattern p = Pattern.compile(strPattern);
			Matcher m = p.matcher(strEmail);
			return m.matches();
		}
		
		/**
		 * 校验手机合法性
		 */
		public static boolean isMobileNO(String mobiles){
			// Exactly 11 digits: 1, then 3x, 5x, 47 or 8 followed by one of 0,1,2,3,6,7,8,9, then
			// 8 digits; 13812345678 matches, 14612345678 does not.
			Pattern p = Pattern.compile("^(1(([35][0-9])|(47)|[8][01236789]))\\d{8}$");
			Matcher m = p.matcher(mobiles);
			return m.matches();
		}
		
	}
}
