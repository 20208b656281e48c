/*
 * File transfer states numbered 0 to 16 in declaration order. getValue gives the stored number,
 * and toEnum turns a stored number back into a state.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

public enum FileStatu {

	FILE_REQING(0),
	FILE_RECREQ(1),
	FILE_RECEREQ(2),
	FILE_CANSEND(3),
	FILE_SENDCAN(4),
	FILE_REJRECV(5),
	FILE_RECVREJ(6),
	FILE_RECEIVD(7),
	FILE_SENDING(8),
	FILE_RECVING(9),
	FILE_SENDOK(10),
	FILE_RECVOK(11),
	FILE_SENDFAIL(12),
	FILE_RECVFAIL(13),
	FILE_INTERRUPT(14),
	FILE_PENDING(15),
	FILE_READY(16);
	
	/**
	 * Here the value equals the constant's ordinal for every constant. toEnum matches only the
	 * constants it lists, comparing against this field.
	 */
	private int value;
	private FileStatu(int val){
		value=val;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Checks the seventeen codes one by one; any number outside 0 to 16, such as -1 or 17, falls
	 * back to FILE_PENDING rather than failing.
	 */
	public static FileStatu toEnum(int val) {
		if(val == FILE_REQING.getValue()) {
			return FILE_REQING;
		} else if(val == FILE_RECREQ.getValue()) {
			return FILE_RECREQ;
		} else if(val == FILE_RECEREQ.getValue()) {
			return FILE_RECEREQ;
		} else if(val == FILE_CANSEND.getValue()) {
			return FILE_CANSEND;
		} else if(val == FILE_SENDCAN.getValue()) {
			return FILE_SENDCAN;
		} else if(val == FILE_REJRECV.getValue()) {
			return FILE_REJRECV;
		} else if(val == FILE_RECVREJ.getValue()) {
			return FILE_RECVREJ;
		} else if(val == FILE_RECEIVD.getValue()) {
			return FILE_RECEIVD;
		} else if(val == FILE_SENDING.getValue()) {
			return FILE_SENDING;
		} else if(val == FILE_RECVING.getValue()) {
			return FILE_RECVING;
		} else if(val == FILE_SENDOK.getValue()) {
			return FILE_SENDOK;
		} else if(val == FILE_RECVOK.getValue()) {
			return FILE_RECVOK;
		} else if(val == FILE_SENDFAIL.getValue()) {
			return FILE_SENDFAIL;
		} else if(val == FILE_RECVFAIL.getValue()) {
			return FILE_RECVFAIL;
		} else if(val == FILE_INTERRUPT.getValue()) {
			return FILE_INTERRUPT;
		} else if(val == FILE_PENDING.getValue()) {
			return FILE_PENDING;
		} else if(val == FILE_READY.getValue()) {
			return FILE_READY;
		} 
		return FILE_PENDING;
	}

}
