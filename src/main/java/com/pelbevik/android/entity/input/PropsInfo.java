/*
 * Decodes one item record from a buffer in a fixed order: two longs, an int type, four strings
 * read through CommUtil.getStringField, then an int price.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 道具信息
 */
public class PropsInfo  implements IInput {
	public Long id; // Long类型 道具id
	public Long fileId; // Long类型 道具图标文件id
	public Integer type; // 道具类型 1.放置类 2.特效类 3.开箱类
	public String name; // String 道具名称
	public String desc; // 道具描述
	public String role; // 人物描述
	public String scene; // 场景描述
	public Integer price; // 道具价格
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode strdecode) {
		// The statement order is the wire order: an 8-byte id, an 8-byte file id and a 4-byte
		// type, 20 bytes in all, followed by the strings. Reordering any line shifts every later
		// field.
		id=bytBuff.getLong();
		fileId=bytBuff.getLong();
		type=bytBuff.getInt();
		name=CommUtil.getStringField(bytBuff, strdecode);
		desc=CommUtil.getStringField(bytBuff, strdecode);
		role=CommUtil.getStringField(bytBuff, strdecode);
		scene=CommUtil.getStringField(bytBuff, strdecode);
		// Price comes after the four strings, so its offset depends on their encoded lengths.
		price=bytBuff.getInt();
	}
	@Override
	public String toString() {
		return "PropsInfo [id=" + id + ", fileId=" + fileId + ", type=" + type
				+ ", name=" + name + ", desc=" + desc + ", role=" + role
				+ ", scene=" + scene + ", price=" + price + "]";
	}
}
