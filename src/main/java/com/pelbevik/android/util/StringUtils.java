package com.pelbevik.android.util;

import com.pelbevik.android.entity.po.StringEncode;

public class StringUtils {
	/**
	 * 判断某字符串是否为空
	 * @param str 字符串
	 * @return true为空，false不为空
	 */
	public static boolean isEmpty(String str){
		if(str == null || str.length() == 0){
			return true;
		}
		return false;
	}

	
	/**
	 * 获取字符串带指定编码的字节长度
	 * @param str 字符串
	 * @param decoder 指定编码
	 * @return 返回字符串带指定编码的字节长度
	 */
	public static int getStringProtocolLen(String str,StringEncode decoder){
		// Adds two bytes to the encoded length, so null gives 2 and "ab" in a single-byte encoding
		// gives 4. If encoding throws, 0 is returned.
		int len = 0;
		if(str == null){
			len +=2;
		}else{
			try {
				len += str.getBytes(decoder.getEncoder()).length + 2;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return len;
	}
}
