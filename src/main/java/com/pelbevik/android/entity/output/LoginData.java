package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 登录数据. Layout: accountType (1), then the strings userName, password, imei, imsi, deviceName,
 * sdkLevel, appVersion and channel, each length-prefixed. A null account type is written as 0.
 */
public class LoginData extends Dumpper implements IOutput {
	public AccountType accountType;
	public String userName;
	public String password;
	public String imei;
	public String imsi;
	public String deviceName;
	public String sdkLevel;
	public String appVersion;
	public String channel;

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		buf.put(accountType == null ? 0 : accountType.getValue());
		CommUtil.putArrTypeField(userName, buf, encode);
		CommUtil.putArrTypeField(password, buf, encode);
		CommUtil.putArrTypeField(imei, buf, encode);
		CommUtil.putArrTypeField(imsi, buf, encode);
		CommUtil.putArrTypeField(deviceName, buf, encode);
		CommUtil.putArrTypeField(sdkLevel, buf, encode);
		CommUtil.putArrTypeField(appVersion, buf, encode);
		CommUtil.putArrTypeField(channel, buf, encode);
	}
}
