/*
 * Plain bean holding a user id, the props info and a count, with getters and setters. It does no
 * buffer decoding, and every field stays null until set.
 */
package com.pelbevik.android.entity.input;

public class UserProps {

	/**用户ID*/
	private Long userId;
	/**道具信息*/
	private PropsInfo propsInfo;
	/** 道具数量 */
	private Integer propsNum;
	
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public PropsInfo getPropsInfo() {
		return propsInfo;
	}
	public void setPropsInfo(PropsInfo propsInfo) {
		this.propsInfo = propsInfo;
	}
	public Integer getPropsNum() {
		return propsNum;
	}
	public void setPropsNum(Integer propsNum) {
		this.propsNum = propsNum;
	}

	@Override
	public String toString() {
		return "UserProps [userId=" + userId + ", propsInfo=" + propsInfo
				+ ", propsNum=" + propsNum + "]";
	}
	
	
}
