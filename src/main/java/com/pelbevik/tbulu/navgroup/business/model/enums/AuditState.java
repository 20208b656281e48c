/*
 * Audit states with numeric codes 0 to 2 and display labels; toEnum reads a stored byte back into
 * a state.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

public enum AuditState {
	Doing(0),
	PASS(1),
	DENY(2);

	private int value;
	private AuditState(int val){
		value=val;
	}
	
	public int getValue() {
		return value;
	}
	
	@Override
	public String toString() {
		String content = "审核通过";
		 if(this == AuditState.PASS) {
			content = "审核通过";			
		} else if(this == AuditState.Doing) {
			content = "审核中";
		} else if(this == AuditState.DENY) {
			content = "审核未通过";
		}
		return content;
	}
	
	/**
	 * Null and any unmatched byte both yield PASS, so only 0 and 2 give another state.
	 */
	public static AuditState toEnum(Byte state) {
		AuditState step = PASS;
		if(state == null) {
			step = PASS;
		} else if(state == 0) {
			step = Doing;
		} else if(state == 1) {
			step = PASS;
		} else if(state == 2) {
			step = DENY;
		}
		return step;
	}
}
