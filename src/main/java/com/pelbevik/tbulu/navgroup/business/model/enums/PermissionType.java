/*
 * Member roles with byte codes 0 to 2, ordered by rank.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

public enum PermissionType {
	MEMBER(0),
	MANAGER(1),
	SUPER_MANAGER(2);

	private int value;
	private PermissionType(int val){
		value=val;
	}
	
	public byte getValue() {
		return (byte)value;
	}
	
	public boolean isSupser() {
		return this == SUPER_MANAGER;
	}
	
	/**
	 * Compares the code with 0, so it is true for both MANAGER and SUPER_MANAGER; this depends on
	 * MEMBER keeping code 0.
	 */
	public boolean isManager() {
		return getValue() > 0;
	}
	
	/**
	 * Null and unmatched bytes, such as 3, give MEMBER.
	 */
	public static PermissionType toEnum(Byte state) {
		PermissionType step = MEMBER;
		if(state == null || state.byteValue() == MEMBER.getValue()) {
			step = MEMBER;
		} else if(state == MANAGER.getValue()) {
			step = MANAGER;
		} else if(state == SUPER_MANAGER.getValue()) {
			step = SUPER_MANAGER;
		} 
		
		return step;
	}

}
