/*
 * Decodes a reply made of the hunting user's SimpleUserInfo, a TreasureInfo and a message time.
 * They are read after the AbstractReq part into objects built at construction.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * 扫荡完成信件插入 - 应答 
 */
public class T9Req	extends AbstractReq{
	
	public SimpleUserInfo huntTreasureUser = new SimpleUserInfo();  //寻宝的人
	public TreasureInfo treasureinfo= new TreasureInfo();		//宝藏信息
	public long messageTime;  /**消息时间ID**/
	

	public T9Req() {
		super((byte)0x54,(byte)0x9);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		super.bufferToObject(buf,stringEncode);
		huntTreasureUser.bufferToObject(buf, stringEncode);
		treasureinfo.bufferToObject(buf, stringEncode);
		// Where messageTime is read from depends on how many bytes the two objects above consume.
		messageTime = buf.getLong();
		dump();
	}
	
}
