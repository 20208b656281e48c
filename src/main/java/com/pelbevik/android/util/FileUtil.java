/*
 * Maps an upper-case file extension to a FileType byte, with a small command-line check that runs
 * one path through it.
 */
package com.pelbevik.android.util;

import com.pelbevik.android.entity.po.FileType;

import java.io.File;

public class FileUtil {
	
	/**
	 * 通过文件的扩展名获取文件类型
	 * @param extName 文件扩展名，全部大写，如“PNG”
	 * @return 返回文件类型的byte值
	 */
	public static byte getFileTypeByExtName(String extName){
		// Matching is exact and case-sensitive, so "png" falls through to COMMON; callers must
		// upper-case first.
		if(extName.equals("PNG")||extName.equals("JPG")||extName.equals("BMP")){//图片
			return FileType.PICTURE.getValue();
		}else if(extName.equals("AMI")||extName.equals("AMR")){//音频
			return FileType.AUDIO.getValue();
		}else if(extName.equals("3GP")){//视频
			return FileType.VIDEO.getValue();
		}
		return FileType.COMMON.getValue();
	}
	
	
	public static void main(String[] args) {
		String filePath = "D:\\test.bmp";
		File file = new File(filePath);
		String fileName = file.getName();
		// Takes the text after the first dot, e.g. "test.bmp" gives "bmp", which becomes "BMP" and
		// maps to PICTURE.
		String extName = fileName.split("\\.")[1];
		
		byte type = getFileTypeByExtName(extName.toUpperCase());
		System.out.println(type);
	}

}
