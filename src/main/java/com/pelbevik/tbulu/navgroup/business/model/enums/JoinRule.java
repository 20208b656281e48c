/*
 * Join rules with byte codes 0 to 4, each with a short label and a longer description. toEnum
 * reads a stored byte back, and getJoinRules lists the labels.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

public enum JoinRule {
	FREE(0),
	PWD(1),
	REQ(2),
	REQ_PWD(3),
	INVITE(4);

	private int value;
	private JoinRule(int val){
		value=val;
	}
	
	public byte getValue() {
		return (byte)value;
	}
	
	@Override
	public String toString() {
		String content = "自由加入";
		if(this == JoinRule.FREE) {
			content = "自由加入";			
		} else if(this == JoinRule.PWD) {
			content = "验证码加入";
		} else if(this == JoinRule.REQ) {
			content = "管理员确认加入";
		} else if(this == JoinRule.REQ_PWD) {
			content = "密码申请加入";
		} else if(this == JoinRule.INVITE) {
			content = "邀请加入";
		}
		return content;
	}
	
	/**
	 * REQ_PWD and INVITE return the same text as toString, without the parenthesised form the
	 * first three rules use.
	 */
	public String getDesc() {
		String content = "（该活动可以自由加入）";
		
		if(this == JoinRule.FREE) {
			content = "（该活动可以自由加入）";			
		} else if(this == JoinRule.PWD) {
			content = "（可以输入验证码直接加入）";
		} else if(this == JoinRule.REQ) {
			content = "（需要管理员验证后加入）";
		} else if(this == JoinRule.REQ_PWD) {
			content = "密码申请加入";
		} else if(this == JoinRule.INVITE) {
			content = "邀请加入";
		}
		return content;
	}
	
	/**
	 * The Byte is unboxed and compared with each byte code; null and any unmatched byte give FREE.
	 */
	public static JoinRule toEnum(Byte state) {
		JoinRule step = FREE;
		if(state == null || state.byteValue() == FREE.getValue()) {
			step = FREE;
		} else if(state == PWD.getValue()) {
			step = PWD;
		} else if(state == REQ.getValue()) {
			step = REQ;
		} else if(state == REQ_PWD.getValue()) {
			step = REQ_PWD;
		}  else if(state == INVITE.getValue()) {
			step = INVITE;
		}
		
		return step;
	}
	
	/**
	 * Labels come in declaration order, so index i matches the rule whose code is i; for example,
	 * index 2 is REQ.
	 */
	public static String[] getJoinRules() {
		JoinRule[] items = values();
		int size = items.length;
		String[] result = new String[size];
		for (int i = 0; i < result.length; i++) {
			result[i] = items[i].toString();
		}
		return result;
	}

}
