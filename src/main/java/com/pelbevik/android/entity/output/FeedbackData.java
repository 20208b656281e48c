/*
 * Feedback payload that writes itself to a buffer as a fixed sequence: one product-type byte, two
 * encoded strings, an 8-byte UserId, then five more encoded strings. It only writes; there is no
 * matching read here. Every field is public, so callers fill it directly before serialization.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * @Title:FeedbackData.java
 * @Description:回复意见反馈信息实体类
 */
public class FeedbackData extends Dumpper implements IOutput
{
    /** 产品类型 */
    public byte   ProductType;
    /** 软件版本 */
    public String ProductVer;
    /** 内容 */
    public String Content;
    /** 联系人方式 */
    public long   UserId;
    /** imsi */
    public String imsi;
    /** imei */
    public String imei;
    /** SDK 版本号 */
    public String sdkLevel;
    /** 手机型号 */
    public String deviceName;
    /** 网络类型 */
    public String netType;

    @Override
    public void objectToBuffer(ByteBuffer buf, StringEncode encode)
    {
        // The order of these calls is the wire order. A reader must consume the same sequence, so
        // reordering them changes the format.
        buf.put(ProductType);
        CommUtil.putArrTypeField(ProductVer, buf, encode);
        CommUtil.putArrTypeField(Content, buf, encode);
        buf.putLong(UserId);
        CommUtil.putArrTypeField(this.imsi, buf, encode);
        CommUtil.putArrTypeField(this.imei, buf, encode);
        CommUtil.putArrTypeField(this.sdkLevel, buf, encode);
        CommUtil.putArrTypeField(this.deviceName, buf, encode);
        CommUtil.putArrTypeField(this.netType, buf, encode);
    }

	@Override
	public String toString() {
		return "FeedbackData [ProductType=" + ProductType + ", ProductVer="
				+ ProductVer + ", Content=" + Content + ", UserId=" + UserId
				+ ", imsi=" + imsi + ", imei=" + imei + ", sdkLevel="
				+ sdkLevel + ", deviceName=" + deviceName + ", netType="
				+ netType + "]";
	}
}
