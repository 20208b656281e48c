package com.pelbevik.android.entity.input;

import com.pelbevik.android.util.Dumpper;

/**
 * 常用联系人摘要
 */
public class FriendSummary extends Dumpper {
	/** 分组id */
	public long categoryId;
	/** 备注名 */
	public String remarkName;
	/** 用户状态 */
	public UserStatus status;
}
