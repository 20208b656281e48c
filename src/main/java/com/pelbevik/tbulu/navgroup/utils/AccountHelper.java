/*
 * Stores one AccountCommon as JSON in a file named by FILE_NAME under the root from
 * AppHelper.getFileSaveRoot(), and does so only while AppHelper.isSdcardExist() is true.
 * saveAccount serializes with Gson limited to @Expose fields and writes through saveString.
 * getAccount reads the file back through getString and parses it with the same Gson settings. When
 * there is no sdcard, the file is blank, or the JSON is malformed, getAccount returns a new
 * AccountCommon with status 0. I/O exceptions inside the two file helpers are printed and
 * swallowed.
 */
package com.pelbevik.tbulu.navgroup.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.pelbevik.tbulu.navgroup.business.model.AccountCommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;

public class AccountHelper {
	private static final String FILE_NAME = "abc.vv";
	
	/**
	 * The path is joined to the file name as plain text, so the root must end with a separator; a
	 * missing file or read error yields "".
	 */
	private static String getString(String path) {
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(path + FILE_NAME);
			int length = fin.available();

			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");

			fin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * FileOutputStream opens without append, so each save replaces the whole file; finally closes
	 * the stream even when write throws.
	 */
	private static void saveString(String dataStr,String mFilePath) {

		try {
			File saveFile = new File(mFilePath + FILE_NAME);
			if (!saveFile.exists()) {
				saveFile.createNewFile();
			}

			FileOutputStream outStream = new FileOutputStream(saveFile);
			try {
				byte[] buf = dataStr.getBytes();

				outStream.write(buf);
			} finally {
				outStream.close();
			}

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static AccountCommon getAccount() {
		AccountCommon ac = null;
		if(!AppHelper.isSdcardExist()) {
			ac=new AccountCommon();
			ac.setStatus(0);
		}else {
			String acStr = getString(AppHelper.getFileSaveRoot());
			// A blank string covers both a missing file and a failed read, since getString returns
			// "" for both.
			if("".equals(acStr.trim())) {
				ac=new AccountCommon();
				ac.setStatus(0);
			}else {
				
				GsonBuilder builder = new GsonBuilder(); 
				// These field rules must stay the same as in saveAccount, or fields saved there
				// will not be read back here.
				builder.excludeFieldsWithoutExposeAnnotation(); 
				Gson gson = builder.create();
				
				try {
					ac = gson.fromJson(acStr,AccountCommon.class);
				} catch (JsonParseException e) {
					ac=new AccountCommon();
					ac.setStatus(0);
				}
				Log.e("get----------------",ac.getStatus()+"");
			}
		}
		return ac;
		
	}
	
	public static void saveAccount(AccountCommon ac) {
		Log.e("save----------------",ac.getStatus()+"");
		if(AppHelper.isSdcardExist()){
				GsonBuilder builder = new GsonBuilder(); 
				builder.excludeFieldsWithoutExposeAnnotation(); 
				Gson gson = builder.create();
				String acStr=gson.toJson(ac);
				saveString(acStr,AppHelper.getFileSaveRoot());
		}
	}

}
