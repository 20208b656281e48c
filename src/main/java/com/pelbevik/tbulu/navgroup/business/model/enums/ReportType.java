package com.pelbevik.tbulu.navgroup.business.model.enums;

public enum ReportType {
	 /**
	  * Values equal the ordinals 0 to 5, matching the numbers in the trailing comments.
	  */
	 SEX(0),	// 0-色情/漏点
	 AD(1),//广告/骚扰 
	 PQ(2),// 侵权
	 DOUBLE(3),// 重复
	 REJECT(4),// 拒绝原因
	 OTHER(5);// 其它
	 
	 private int value;
	 private ReportType(int val){
			value=val;
		}
		
	public int getValue() {
		return value;
	}

}
