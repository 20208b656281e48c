/*
 * Write-only device description: one product-type byte followed by seven strings in a fixed order.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

public class DeviceData extends Dumpper implements IOutput {
	// 设备型号
	public Byte productType;
	// 设备IMSI号
	public String Imsi;
	// 设备IMEI号
	public String Imei;
	// sdk版本
	public String sdkLevel;
	// 机型名称
	public String deviceName;
	// 网络类型
	public String netType;
	// 软件版本号
	public String version;
	// 渠道号
	public String channel;

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		// `buf.put` unboxes the `Byte`, so a null `productType` throws `NullPointerException`.
		buf.put(productType);
		// The strings are written in declaration order, and a reader must use the same sequence.
		CommUtil.putArrTypeField(Imsi, buf, encode);
		CommUtil.putArrTypeField(Imei, buf, encode);
		CommUtil.putArrTypeField(sdkLevel, buf, encode);
		CommUtil.putArrTypeField(deviceName, buf, encode);
		CommUtil.putArrTypeField(netType, buf, encode);
		CommUtil.putArrTypeField(version, buf, encode);
		CommUtil.putArrTypeField(channel, buf, encode);
	}

}
