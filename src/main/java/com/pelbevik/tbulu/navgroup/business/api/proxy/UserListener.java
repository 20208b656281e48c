package com.pelbevik.tbulu.navgroup.business.api.proxy;

import com.pelbevik.android.entity.input.RecommendFriendInfo;
import com.pelbevik.android.entity.input.UserInfo;

/**
 * 添加好友,删除好友之类的回调接口
 * 
 */
public interface UserListener {

	/**
	 * 关注/取消关注好友回调接口
	 * 
	 * @param cared
	 *            是关注还是取消关注
	 * @param info
	 *            好友或取消关注好友信息
	 */
	void onFriendChanged(boolean cared, UserInfo info);

	/**
	 * 关注请求回调接口
	 * 
	 * @param info
	 *            请求关注的用户信息
	 */
	void onFriendRequest(UserInfo info,String reason);

	/**
	 * 个人信息变化回调接口
	 * 
	 * @param info
	 *            用户信息
	 */
	void onUserInfoChanged(UserInfo info);

	/**
	 * 霸屏推送新消息
	 * @param topInfo 新的霸屏消息内容
	 */
	void onReceivePushTop(RecommendFriendInfo topInfo);
}
