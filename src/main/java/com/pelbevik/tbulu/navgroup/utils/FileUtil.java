package com.pelbevik.tbulu.navgroup.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 文件读写工具
 */
public class FileUtil {

	/** 字节数的显示文本,如 1.5KB */
	public static String formatByte(long size) {
		DecimalFormat df = new DecimalFormat("0.##");
		if (size < 1024)
			return size + "B";
		if (size < 1024 * 1024)
			return df.format(size / 1024.0) + "KB";
		if (size < 1024L * 1024 * 1024)
			return df.format(size / (1024.0 * 1024)) + "MB";
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/** 读出流中的全部文本(UTF-8)并关闭流;读不出时为"" */
	public static String readFile(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public static String readFile(File file) {
		try {
			return readFile(new FileInputStream(file));
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String readFile(String path) {
		return readFile(new File(path));
	}

	/** 把文本(UTF-8)写入流并关闭流 */
	public static void writeFile(OutputStream out, String content) throws IOException {
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	public static void writeFile(File file, String content) throws IOException {
		writeFile(new FileOutputStream(file), content);
	}

	public static Object bytesToObject(byte[] bytes) {
		if (bytes == null)
			return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] objectToBytes(Object obj) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(obj);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 复制文件;overwrite为false且目标已存在时不复制 */
	public static void asSaveFile(String src, String dest, boolean overwrite) throws IOException {
		File d = new File(dest);
		if (d.exists() && !overwrite)
			return;
		if (d.getParentFile() != null)
			d.getParentFile().mkdirs();
		InputStream in = new FileInputStream(src);
		OutputStream out;
		try {
			out = new FileOutputStream(d);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		try {
			copy(in, out);
		} finally {
			in.close();
			out.close();
		}
	}

	/** 创建目录,返回目录路径 */
	public static String makeDir(String path) {
		new File(path).mkdirs();
		return path;
	}

	/** 把assets中的文件复制到dest,成功时返回true */
	public static boolean mvAssertToFile(Context context, String assetName, File dest) {
		try {
			InputStream in = context.getAssets().open(assetName);
			OutputStream out;
			try {
				out = new FileOutputStream(dest);
			} catch (IOException e) {
				in.close();
				throw e;
			}
			try {
				copy(in, out);
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			dest.delete();
			return false;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
	}
}
