/*
 * Decodes an event outcome from a byte buffer: an event flag, the source and receiver user ids,
 * the event type, and the coin and stamina changes. It is Serializable, so instances can pass
 * through Java serialization.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * 触发事件的处理结果
 */
public class EventResult implements IInput, Serializable {

	private static final long serialVersionUID = 1L;

	public byte isHasEvent;// 触发事件5个字段全是0 false true
	public long srcUserId;// 发起操作方用户编号，给自己发动作就是自己的编号
	public long receiverId;// 被发起方用户编号，给自己发动作就是自己的编号
	public int eventType;// 事件类型 10 炸弹爆炸
	public int changeCoin;// 改变的银币数
	public int changeStamina;// 改变的体力数

	/**
	 * Reads 29 bytes in fixed order (1 + 8 + 8 + 4 + 4 + 4); changing the order misaligns every
	 * later field.
	 */
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		isHasEvent = buf.get();
		srcUserId = buf.getLong();
		receiverId = buf.getLong();
		eventType = buf.getInt();
		changeCoin = buf.getInt();
		changeStamina = buf.getInt();
	}

	@Override
	public String toString() {
		return "EventResult [isHasEvent=" + isHasEvent + ", srcUserId=" + srcUserId + ", receiverId=" + receiverId + ", eventType=" + eventType
				+ ", changeCoin=" + changeCoin + ", changeStamina=" + changeStamina + "]";
	}

}
