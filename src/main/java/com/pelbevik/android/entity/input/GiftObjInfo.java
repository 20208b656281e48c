/*
 * Describes one gift item, decoded from a buffer in a fixed order that mixes fixed-width numbers
 * with strings read through the shared helper; it is also Serializable.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * 礼物对象实体
 */
public class GiftObjInfo extends Dumpper  implements IInput,Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 礼物的id
	 */
	public Long     	id;
	/**
	 * 礼物类型
	 */
	public Byte 		type;
	/**
	 * 礼物名字
	 */
	public String name;
	/**
	 * 价格
	 */
	public Integer price;
	/**
	 *	礼物图片id 
	 */
	public Long pic_id;
	/**
	 * 单位
	 */
	public String unit;
	/**
	 * 描述
	 */
	public String  desc;
	/**
	 * 兑换魅力数
	 */
	public Integer     		change_charm_to;
	/**
	 * 状态
	 */
	public Byte    status;
	@Override
	public void bufferToObject(ByteBuffer bytBuff,StringEncode se) {
		this.id = bytBuff.getLong();
		this.type = bytBuff.get();
		
		// String reads sit between numeric reads, so each must consume exactly its encoded bytes
		// for price and the later fields to line up.
		this.name = CommUtil.getStringField(bytBuff, se);
		this.price = bytBuff.getInt();
		this.pic_id = bytBuff.getLong();
		this.unit = CommUtil.getStringField(bytBuff, se);
		this.desc = CommUtil.getStringField(bytBuff, se);
		this.change_charm_to = bytBuff.getInt();
		this.status = bytBuff.get();
	}
	@Override
	public String toString() {
		return "GiftGiveInfo [id=" + id + ", type=" + type + ", name=" + name
				+ ", price=" + price + ", pic_id=" + pic_id + ", unit=" + unit
				+ ", desc=" + desc + ", change_charm_to=" + change_charm_to
				+ ", status=" + status + "]";
	}
	

}
