/*
 * Maps each char of a string to the uppercase first letter of its first pinyin reading using
 * pinyin4j, and keeps every other char as it is. stringArrayToString joins such arrays back into a
 * string.
 */
package com.pelbevik.tbulu.navgroup.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 拼音首字母(用pinyin4j)
 */
public class PinyinUtil {

	/**
	 * Uppercase without tone marks, so the first char of a reading is a capital letter.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/** 每个字的拼音首字母(大写);不是汉字的字保持原样 */
	public static String[] getHeadByString(String src) {
		// null gives an empty array; otherwise there is one entry per char.
		if (src == null)
			return new String[0];
		String[] heads = new String[src.length()];
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			String head = String.valueOf(c);
			try {
				String[] py = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
				// A char with no reading keeps itself. For a char with several readings only the
				// first reading is used.
				if (py != null && py.length > 0 && py[0].length() > 0)
					head = py[0].substring(0, 1);
			} catch (Exception e) {
				// 不能转换的字保持原样
			}
			heads[i] = head;
		}
		return heads;
	}

	public static String stringArrayToString(String[] arr) {
		StringBuilder sb = new StringBuilder();
		for (String s : arr)
			sb.append(s);
		return sb.toString();
	}
}
