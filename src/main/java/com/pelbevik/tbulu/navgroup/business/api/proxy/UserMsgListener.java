package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserStatus;

/**
 * 接受用户消息监听器
 * 
 */
public interface UserMsgListener {

	/**
	 * 其它地方登录
	 * 
	 */
	public void onOtherLogin();

	/**
	 * 好友变化(删除/增加)
	 * 
	 * @param delete
	 * @param user
	 */
	public void onFriendChanged(boolean delete, UserInfo user);

	/**
	 * 好友状态变化
	 * 
	 * @param userStatus
	 */
	public void onUserStatusChanged(UserStatus userStatus);

	/**
	 * 好友信息变化
	 * 
	 * @param userInfo
	 */
	public void onUserInfoChanged(UserInfo userInfo);

	public void onFriendRequest(final UserInfo user,final String msg);

}
