package com.pelbevik.tbulu.navgroup.business.model;

import com.pelbevik.tbulu.navgroup.business.model.role.LocalAccount;

/**
 * 归属于某用户的实体对象
 */
public class UserOwnedObject extends Dumpper{
	/** 归属用户的名字在本地数据库中的字段 */
	public static final String DB_KEY_OWNER = "owner";
	/** 此模块登录的用户 */
	public LocalAccount owner;
}
