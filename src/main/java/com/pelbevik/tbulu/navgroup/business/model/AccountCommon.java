/*
 * Keeps the signed-in account's name, password, account type and auto-login status, and stores it
 * as JSON encoded with DESCoder in a hidden .pwd file under the app's save root on the SD card.
 * getAccount builds one cached instance. It first removes the abc.vv file, then reads .pwd,
 * decodes it and parses it. It falls back to a blank TEMP account whenever the card, the file or
 * its content cannot be used. Callers fill the account with initAccount and setAutoLogin and then
 * call save, which writes only accounts that pass isValid.
 */
package com.pelbevik.tbulu.navgroup.business.model;

import android.text.TextUtils;
import android.util.Log;

import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.DESCoder;
import com.pelbevik.tbulu.navgroup.utils.MySetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountCommon {
	/**
	 * Status starts at STATUS_NULL until setAutoLogin picks STATUS_AUTO or STATUS_NO; parseJson
	 * can also restore any stored int.
	 */
	public static final int STATUS_NULL=0;
	public static final int STATUS_AUTO=1;
	public static final int STATUS_NO=2;
	
	private int status;
	/**
	 * The default TEMP fails isValid, so a blank account is never written by save.
	 */
	private AccountType accountType=AccountType.TEMP;
	private String name, password;
	

	public AccountCommon() {
		status=STATUS_NULL;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Status is left unchanged, so auto-login has to be chosen separately with setAutoLogin.
	 */
	public void initAccount(String name, String pwd, AccountType type) {
		this.name = name;
		this.password = pwd;
		this.accountType = type;
	}
	
	
	public boolean isAutoLogin() {
		// Needs both the AUTO status and a non-empty name, so an AUTO status restored without a
		// name gives false.
		return status==STATUS_AUTO&&!TextUtils.isEmpty(name);
	}
	
	
	public boolean isValid() {
		return !TextUtils.isEmpty(name)&&accountType!=null&&accountType!=AccountType.TEMP;
	}
	
	public boolean is3PdLogin(){
		if(getAccountType()==AccountType.QQ_BLOG||getAccountType()==AccountType.SINA_BLOG||getAccountType()==AccountType.QQ||getAccountType()==AccountType.WECHAT){
			return true;
		}
		return false;
	}
	

	
	/**
	 * Also copies the choice into MySetting, and returns this so the call can chain into save().
	 */
	public AccountCommon setAutoLogin(boolean isAuto) {
		status=isAuto?STATUS_AUTO:STATUS_NO;
		MySetting.getInstance().setAutoLogin(isAuto);
		return this;
	}



	public AccountType getAccountType() {
		// Never returns null: a null type reads as TEMP.
		return accountType!=null?accountType:AccountType.TEMP;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	
	
	public String buildJson() throws JSONException {
		JSONObject obj=new JSONObject();
		if (accountType !=null) {
			obj.put("accountType", accountType.getValue());
		}
		if (name !=null) {
			obj.put("name", name);
		}
		if (password !=null) {
			obj.put("password", password);
		}
		// Status is an int, so the key is left out only for a negative value, which can come in
		// through setStatus or parseJson.
		if (status >=0) {
			obj.put("status", status);
		}
		return obj.toString();
	}

	
	public static AccountCommon parseJson(String content) throws JSONException {		
		JSONObject object=new JSONObject(content);
		AccountCommon account=new AccountCommon();
		// A missing or null accountType keeps the default TEMP, so such an account fails isValid
		// and will not be saved again.
		if (!object.isNull("accountType")) {
			try {
				// Only codes 0, 2, 3, 4, 6 and 8 have their own branch; any other int, such as 5,
				// and any value that is not an int both become COMMON. Example: accountType 6 with
				// name a gives a QQ account whose status stays at STATUS_NULL when no status key
				// is present.
				int type=object.getInt("accountType");
				if (type==0) {
					account.accountType=AccountType.COMMON;
				}
				else if (type==2) {
					account.accountType=AccountType.SINA_BLOG;
				}
				else if (type==3) {
					account.accountType=AccountType.QQ_BLOG;
				}
				else if (type==4) {
					account.accountType=AccountType.PHONE;
				}
				else if (type==6) {
					account.accountType=AccountType.QQ;
				}
				else if (type==8) {
					account.accountType=AccountType.WECHAT;
				}
				else {
					account.accountType=AccountType.COMMON;
				}
			} catch (Exception e) {
				account.accountType=AccountType.COMMON;
			}
			
		}
		if (!object.isNull("name")) {
			account.name=object.getString("name");
		}
		if (!object.isNull("password")) {
			account.password=object.getString("password");
		}
		if (!object.isNull("status")) {
			account.status=object.getInt("status");
		}
	
		return account;
	}
	
	
	private static final String FILE_NAME = ".pwd";
    private static final String OLD_FILE_NAME = "abc.vv";  // 旧账号密码的保存文件名

	/**
	 * Reads the whole file in one read sized by available(). The path is joined by plain
	 * concatenation, so the root must end with a separator. A failure gives an empty string, not
	 * null, and getAccount relies on that when it trims the result.
	 */
	private static String getString(String path)
    {  
        //读取文本文件  
         String content = null;  
        //打开文件  
         File file = new File(path + FILE_NAME);  
         try {  
             FileInputStream  in = new FileInputStream(file);  
            //获取文件长度  
             int lenght = in.available();  
             byte[] buffer = new byte[lenght];  
             in.read(buffer);  
             //将byte数组转换成指定格式的字符串  
             content = EncodingUtils.getString(buffer, "UTF-8");  
             in.close();  
         } catch (FileNotFoundException e) {  
             e.printStackTrace();  
             content = "";  
         } catch (Exception e) {  
             e.printStackTrace();  
             content = "";  
         }  
         return content;  
     }  
            
	private static void saveString(String str,String path) {
		//写入文本文件  
		 try {  
			 
			 File file = new File(path + FILE_NAME);  
			 if (!file.exists()) {  
				 file.createNewFile();  
			 }  
			 // Opening without append truncates the file, so each save replaces the previous
			 // content; write errors are only printed.
			 FileOutputStream outStream = new FileOutputStream(file);  
			 try {
				 byte[] buffer = str.getBytes();  
				 outStream.write(buffer);  
			 } finally {
				 outStream.close();  
			 }
		 } catch (FileNotFoundException e) {  
			 e.printStackTrace();  
		 } catch (Exception e) {  
			 e.printStackTrace();  
		 }  
	}
   
	/**
	 * Set by the first getAccount call; later calls return it without reading the file again.
	 */
	private static AccountCommon mInstance;
   
	public static AccountCommon getAccount() {
		if (mInstance != null) {
			return mInstance;
		}
		
		// Without an SD card a blank account is cached, so the file is not read by later calls
		// either.
		if (!AppHelper.isSdcardExist()) {
			return (mInstance=new AccountCommon());
		}
		
		// Once the card check passes, the abc.vv file is deleted on the first load, whether or not
		// .pwd exists.
		File file = new File(AppHelper.getFileSaveRoot() + OLD_FILE_NAME);  //删除旧的账号密码保存文件
		if (file.exists()) {
			file.delete();
		}

		String readString = getString(AppHelper.getFileSaveRoot());

		if ("".equals(readString.trim())) {
			return (mInstance=new AccountCommon());
		}
		try {
			String decodeString = DESCoder.decode(readString);
			return (mInstance=parseJson(decodeString));
		} catch (Exception e) {
			// Decoding or parsing failed, so the unreadable .pwd is removed and the next load
			// starts from a blank account.
			Log.e("get----------------", " parse error!");
			file = new File(AppHelper.getFileSaveRoot() + FILE_NAME);
			file.delete();
			return (mInstance = new AccountCommon());
		}
	}
   
	public void save() {
		String str=null;
		// Writes only accounts with a name and a non-TEMP type, and nothing without an SD card.
		// Errors are printed, not thrown, and the cached instance is left as it is.
		if (isValid()) {
			Log.e("save----------------", ""+isAutoLogin());
			if (AppHelper.isSdcardExist()) {
				try {
					str=buildJson();
						
					str = DESCoder.encode(str);
					saveString(str, AppHelper.getFileSaveRoot());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
