/*
 * Send status of a message, with codes 0 to 2.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

public enum MsgStatu{
	
	STATU_SENDING(0),
	STATU_FINISH(1),
	STATU_FAILED(2);
	
	private int value;
	private MsgStatu(int val){
		value=val;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Any code outside 0 to 2 is read as STATU_SENDING, the same as 0.
	 */
	public static MsgStatu toEnum(int val) {
		if(val == STATU_FAILED.getValue()) {
			return STATU_FAILED;
		} else if(val == STATU_FINISH.getValue()) {
			return STATU_FINISH;
		} else if(val == STATU_SENDING.getValue()) {
			return STATU_SENDING;
		} 
		return STATU_SENDING;
	}
	
}
