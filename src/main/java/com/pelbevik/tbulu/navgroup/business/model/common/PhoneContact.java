/*
 * Holds a phone-book entry and, when it is matched, the app user it belongs to and whether that
 * user is already a friend.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

/**
 * 手机通讯录中的联系人及匹配到的用户
 */
public class PhoneContact {
	public String name;
	public String phone;
	public long userId;
	/** 加好友是否需要验证,1为需要 */
	public int confirmStatus;
	public boolean isFreiend;
}
