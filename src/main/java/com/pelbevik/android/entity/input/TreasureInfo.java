/*
 * Describes a treasure that can be written to and read from a ByteBuffer, and serialized with Java
 * serialization. objectToBuffer and bufferToObject handle the same fields in the same order. That
 * includes status before operateRange, which differs from the declaration order.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class TreasureInfo extends Dumpper implements IInput ,IOutput,Serializable {
	
	private static final long serialVersionUID = 1L;
	/**宝藏id*/
	public Long treasureId;
	/**重生序号*/
	public Integer reliveSeq;
	/**宝藏名称*/
	public String name;
	/**所在城市*/
	public Integer addressId;
	/**经度*/
	public Float longitude;
	/**纬度*/
	public Float latitude;
	/**地址位置*/
	public String placeName;
	/**是否是实体宝藏*/
	public Byte IsEntity;
	/**实体描述*/
	public String entityDesc;
	/**物品地址*/
	public String entityUrl;
	/**文件ID*/
	public Long entityFileId;
	/**宝藏等级*/
	public Integer level;
	/**查询距离*/
	public Float operateRange;
	/**宝藏状态*/
	public Byte status;
	/**备注*/
	public String remark;
	/**该宝藏已进行的预约挖掘的类型的进度*/
	public Float progress;
	
	/**
	 * Each boxed field is unboxed on write, so every numeric, float and byte field must be
	 * non-null first. Otherwise a NullPointerException is thrown partway through, leaving the
	 * buffer holding a partial record.
	 */
	@Override
	public void objectToBuffer(ByteBuffer bytBuff,StringEncode stringEncode) {
		
		bytBuff.putLong(treasureId);
		bytBuff.putInt(reliveSeq);
		CommUtil.putArrTypeField(name, bytBuff, stringEncode);
		bytBuff.putInt(addressId);
		bytBuff.putFloat(longitude);
		bytBuff.putFloat(latitude);
		CommUtil.putArrTypeField(placeName, bytBuff, stringEncode);
		bytBuff.put(IsEntity);
		CommUtil.putArrTypeField(entityDesc, bytBuff, stringEncode);
		CommUtil.putArrTypeField(entityUrl, bytBuff, stringEncode);
		bytBuff.putLong(entityFileId);
		bytBuff.putInt(level);
		// status is written before operateRange, the reverse of their declaration order.
		// bufferToObject reads them in this same order, so any reordering must change both
		// methods.
		bytBuff.put(status);
		bytBuff.putFloat(operateRange);
		CommUtil.putArrTypeField(remark, bytBuff, stringEncode);
		bytBuff.putFloat(progress);
		
	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff,StringEncode stringEncode) {
		
		// Primitive reads are autoboxed, so after decoding every non-string field is non-null. The
		// fixed-width run from entityFileId to operateRange is 8 + 4 + 1 + 4 = 17 bytes.
		treasureId=bytBuff.getLong();
		reliveSeq=bytBuff.getInt();
		name=CommUtil.getStringField(bytBuff, stringEncode);
		addressId=bytBuff.getInt();
		longitude=bytBuff.getFloat();
		latitude=bytBuff.getFloat();
		placeName=CommUtil.getStringField(bytBuff, stringEncode);
		IsEntity=bytBuff.get();
		entityDesc=CommUtil.getStringField(bytBuff, stringEncode);
		entityUrl=CommUtil.getStringField(bytBuff, stringEncode);
		entityFileId=bytBuff.getLong();
		level=bytBuff.getInt();
		status=bytBuff.get();
		operateRange=bytBuff.getFloat();
		remark=CommUtil.getStringField(bytBuff, stringEncode);
		progress=bytBuff.getFloat();
		
	}

	@Override
	public String toString() {
		return "TreasureInfo [treasureId=" + treasureId + ", reliveSeq="
				+ reliveSeq + ", name=" + name + ", addressId=" + addressId
				+ ", longitude=" + longitude + ", latitude=" + latitude
				+ ", placeName=" + placeName + ", IsEntity=" + IsEntity
				+ ", entityDesc=" + entityDesc + ", entityUrl=" + entityUrl
				+ ", entityFileId=" + entityFileId + ", level=" + level
				+ ", status=" + status + ", operateRange=" + operateRange
				+ ", remark=" + remark + ", progress=" + progress + "]";
	}
	
	
}
