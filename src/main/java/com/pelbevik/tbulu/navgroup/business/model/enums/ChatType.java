/*
 * Chat kinds with fixed numeric codes 0 to 10. toEnum rebuilds a kind from a stored code, and
 * toReceiverType translates a kind into the ReceiverType used by the entity layer.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

import com.pelbevik.android.entity.po.ReceiverType;

/**
 * 聊天类型
 */
public enum ChatType{
	
	CHAT_PERSON(0),
	CHAT_GROUP(1),
	CHAT_ASSERT(2),
	CHAT_ACTIVE(3),
	CHAT_SQUARE(4),
	CHAT_BZ(5),
	CHAT_TOP(6),
	/**
	 * 系统公告
	 */
	CHAT_BOARD(7),
	/**
	 * 寻宝
	 */
	CHAT_TREASURE(8),

	/**
	 * 点赞
	 */
	CHAT_ZAN(9),
	/**
	 * 拜访
	 */
	CHAT_VISIT(10);

	
	/**
	 * Numeric code stored with the chat and matched by toEnum; if two constants shared a code, the
	 * first matching branch there would win.
	 */
	private int value;
	private ChatType(int val){
		value=val;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Every declared value is matched; any other code falls back to CHAT_PERSON.
	 */
	public static ChatType toEnum(int val) {
		if(val == CHAT_PERSON.getValue()) {
			return CHAT_PERSON;
		} else if (val == CHAT_GROUP.getValue()) {
			return CHAT_GROUP;
		} else if (val == CHAT_ACTIVE.getValue()) {
			return CHAT_ACTIVE;
		} else if (val == CHAT_ASSERT.getValue()) {
			return CHAT_ASSERT;
		} else if (val == CHAT_SQUARE.getValue()) {
			return CHAT_SQUARE;
		} else if (val == CHAT_BOARD.getValue()) {
			return CHAT_BOARD;
		} else if (val == CHAT_TOP.getValue()) {
			return CHAT_TOP;
		} else if (val == CHAT_BZ.getValue()) {
			return CHAT_BZ;
		} else if (val == CHAT_TREASURE.getValue()) {
			return CHAT_TREASURE;
		} else if (val == CHAT_ZAN.getValue()) {
			return CHAT_ZAN;
		} else if (val == CHAT_VISIT.getValue()) {
			return CHAT_VISIT;
		}
		return CHAT_PERSON;
	}
	
	/**
	 * Only six kinds have their own receiver type. CHAT_TOP, CHAT_BOARD, CHAT_TREASURE, CHAT_ZAN
	 * and CHAT_VISIT hit the default branch and get ReceiverType.DEFAULT, so a kind built from
	 * code 7 maps to DEFAULT.
	 */
	public ReceiverType toReceiverType() {
		ReceiverType type = ReceiverType.DEFAULT;
		switch(this) {
		case CHAT_PERSON:
			type = ReceiverType.USER;
			break;
		case CHAT_GROUP:
			type = ReceiverType.GROUP;
			break;
		case CHAT_ACTIVE:
			type = ReceiverType.ACTIVITY;
			break;
		case CHAT_ASSERT:
			type = ReceiverType.SYSTEM;
			break;
		case CHAT_SQUARE:
			type = ReceiverType.SQARE;
			break;
		case CHAT_BZ:
			type = ReceiverType.TREASURE_TEMP_GROUP;
			break;
		default:
			break;
		}
		return type;
	}
}
