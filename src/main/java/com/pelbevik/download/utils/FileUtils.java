/*
 * Static file helpers: a readable size string, a millisecond timestamp formatted as local
 * date-time text, and deletion of a path only if it exists.
 */
package com.pelbevik.download.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件管理帮助类
 */
public class FileUtils {
	/**
	 * 取文件大小的显示文本
	 * @param length
	 * @return 文件大小的显示文本，如：100B，20.0K，128.5M，32.6G
	 */
	public static String getSizeStr(long length){
		// Negative lengths match no branch and return "0B"; e.g. 1536 bytes takes the K branch,
		// 15360/1024 = 15 by integer division, Math.round keeps 15, and /10f gives "1.5K".
		String result = "0B";
		try{
			if(length >= 1024l*1024*1024){
				float size = Math.round(length*10l/(1024l*1024*1024))/10f;
				result = size+"G";
			}else if(length >= 1024*1024){
				float size = Math.round(length*10/(1024*1024d))/10f;
				result = size+"M";
			}else if(length >= 1024){
				float size = Math.round(length*10/(1024))/10f;
				result = size+"K";
			}else if(length >= 0){
				result = length+"B";
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 获得文件最近一次修改时间描述
	 * @param modifyTimeStamp
	 * @return
	 */
	public static String getModifyTimeStr(long modifyTimeStamp){
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatDate.format(new Date(modifyTimeStamp));
	}
	
	/**
	 * 删除指定的文件
	 * @param filePathName 文件路径及名称，如：sdcard/temp.txt
	 */
	public static void deleteFile(String filePathName) {
		File dfile = new File(filePathName);
		if (dfile.exists()) {
			dfile.delete();
		}
	}
}
