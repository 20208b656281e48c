/*
 * Plain holder for nearby activities and groups with their counts; it has no byte conversion, and
 * its public fields, lists included, start null.
 */
package com.pelbevik.android.entity.input;

import java.util.List;

/**
 * 附近活动和组信息
 * 
 * 
 */
public class AroundInfo {

	/**
	 * 活动数量
	 */
	public Integer activityTotal;

	/**
	 * 创建组数
	 */
	public Integer groupTotal;

	/**
	 * 附近活动列表
	 */
	public List<ActivityInfo> activityInfos;

	/**
	 * 附近组列表
	 */
	public List<GroupInfo> groupInfos;

	/**
	 * 页包装的聊天人条数
	 */
	public Integer chatPersonTotal;

	/**
	 * Lists print through List.toString, with each element printed through its own toString.
	 */
	@Override
	public String toString() {
		return "AroundInfo [activityTotal=" + activityTotal + ", groupTotal="
				+ groupTotal + ", activityInfos=" + activityInfos
				+ ", groupInfos=" + groupInfos + ", chatPersonTotal="
				+ chatPersonTotal + "]";
	}


}
