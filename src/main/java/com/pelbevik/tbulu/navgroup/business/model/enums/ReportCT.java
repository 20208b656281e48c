/*
 * Report target kinds with sparse codes 13, 16, 17 and 19, read only through getValue and with no
 * reverse lookup.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

public enum ReportCT {
	USER_INFO(13), // 举报信息
	USER_MSG(16), //消息
	GROUP_INFO(17), //举报群信息
	ACTIVE_INFO(19);// 举报活动信息

	private int value;
	private ReportCT(int val){
		value=val;
	}
	
	public int getValue() {
		return value;
	}


}
