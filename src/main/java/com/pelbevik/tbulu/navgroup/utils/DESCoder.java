/*
 * Encrypts and decrypts text with DES in ECB mode with PKCS5 padding, using a fixed key held in
 * the class. encode and decode use URL-safe Base64 without line breaks, and encode2 uses lowercase
 * hex.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 应用自己的数据(保存的账号文件、二维码名片参数)的DES加密,密钥是本类的常量
 */
public class DESCoder {

	private static final String KEY = "nVgRp#26";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static Cipher cipher(int mode) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		// A new Cipher is built on each call, so no Cipher instance is shared between threads.
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, factory.generateSecret(new DESKeySpec(KEY.getBytes(UTF8))));
		return c;
	}

	/** 加密为URL安全的Base64文本 */
	public static String encode(String data) throws Exception {
		// Padding always adds 1 to 8 bytes: 5 input bytes give 8, and 8 give 16.
		byte[] enc = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(UTF8));
		return Base64.encodeToString(enc, Base64.URL_SAFE | Base64.NO_WRAP);
	}

	/** encode的逆 */
	public static String decode(String data) throws Exception {
		// Surrounding whitespace is trimmed first; bad Base64 or bad padding throws.
		byte[] enc = Base64.decode(data.trim(), Base64.URL_SAFE | Base64.NO_WRAP);
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(enc), UTF8);
	}

	/** 加密为十六进制文本(用于网址参数);失败时为"" */
	public static String encode2(String data) {
		try {
			byte[] enc = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(UTF8));
			StringBuilder sb = new StringBuilder();
			for (byte b : enc)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
