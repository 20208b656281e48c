/*
 * Holds a registration request, filled only through setters and read out only by objectToBuffer.
 * objectToBuffer writes the nine values into the buffer in a fixed order: a leading account-type
 * byte, then the strings and the product type. The receiver reads fields by position, so the order
 * of the writes is part of the protocol. There are no getters, so a value set here leaves the
 * object only through that buffer.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 注册数据. Sent to the tool server as form fields named after these fields (accountType as its
 * value); R1 writes accountType (1), userName, passWord, thirdpartyAccount, productType (1),
 * version, channel, imei, imsi.
 */
public class RegData implements IOutput {
	private String userName;
	private String passWord;
	private AccountType accountType;
	private String thirdpartyAccount;
	private Byte productType;
	private String version;
	private String channel;
	private String imei;
	private String imsi;

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		// A null account type is written as the byte 0. The leading byte is therefore always
		// present, and every later field keeps its offset.
		buf.put(accountType == null ? 0 : accountType.getValue());
		CommUtil.putArrTypeField(userName, buf, encode);
		CommUtil.putArrTypeField(passWord, buf, encode);
		CommUtil.putArrTypeField(thirdpartyAccount, buf, encode);
		// productType sits between thirdpartyAccount and version and goes through CommUtil.put
		// rather than the string helper. Moving it would shift every field after it.
		CommUtil.put(buf, productType);
		CommUtil.putArrTypeField(version, buf, encode);
		CommUtil.putArrTypeField(channel, buf, encode);
		CommUtil.putArrTypeField(imei, buf, encode);
		CommUtil.putArrTypeField(imsi, buf, encode);
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
	}

	public void setThirdpartyAccount(String thirdpartyAccount) {
		this.thirdpartyAccount = thirdpartyAccount;
	}

	public void setProductType(Byte productType) {
		this.productType = productType;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
}
