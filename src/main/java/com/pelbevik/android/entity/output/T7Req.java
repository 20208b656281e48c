/*
 * Decodes the end of a treasure hunt. After the AbstractReq part it reads the hunt result, the
 * message time, a result type byte, the event result and an HTML string.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.EventResult;
import com.pelbevik.android.entity.input.FriendHuntTreasureResult;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 *	寻宝结束
 */
public class T7Req	extends AbstractReq{
	
	/**
	 * Both nested results are built at construction and refilled in place on each decode.
	 */
	public FriendHuntTreasureResult friendHuntTreasureResult = new FriendHuntTreasureResult();	//寻宝结果
	public long	messageTime;								// messageTime:消息时间戳
	public EventResult eventResult = new EventResult();								// 	事件结果数据
	public String eventHtml;
	public byte resultType;
	

	public T7Req() {
		super((byte)0x54,(byte)0x7);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		super.bufferToObject(buf,stringEncode);
		friendHuntTreasureResult.bufferToObject(buf, stringEncode);
		messageTime = buf.getLong();
		// resultType is read before eventResult even though it is declared after it. The order in
		// this method is the buffer order.
		resultType = buf.get();
		eventResult.bufferToObject(buf, stringEncode);
		eventHtml = CommUtil.getStringField(buf,stringEncode);
		dump();
	}

	@Override
	public String toString() {
		return "T7Req [friendHuntTreasureResult=" + friendHuntTreasureResult
				+ ", messageTime=" + messageTime + ", eventResult=" + eventResult
				+ ", eventHtml=" + eventHtml + ", resultType=" + resultType + "]";
	}
	
	
}
