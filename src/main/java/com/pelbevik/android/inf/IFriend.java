/*
 * Declares the friend operations. Each takes the target ids or text and then a listener as the
 * last argument, and returns a Short. Calls that yield data hand it to a typed OnResultTListener,
 * and the rest use the plain OnResultListener.
 */
package com.pelbevik.android.inf;

import com.pelbevik.android.entity.input.AddFriendResponse;
import com.pelbevik.android.entity.input.FriendSimpleInfo;
import com.pelbevik.android.entity.input.MinUserInfo;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;

import java.util.List;

/**
 * removeFriend and onGetSimpleUserInfo take a List of user ids for one batch call. addUser,
 * responseFriendRequest and updateFriendRemark each act on a single long user id.
 */
public interface IFriend {
	/**
	 * 访问SNS服务器:添加用户到好友列表
	 * 
	 * @param userId
	 * @param message
	 */
	public abstract Short addUser(long userId, String message,
			OnResultTListener<AddFriendResponse> listener);
	/**
	 * 访问SNS服务器:响应用户添加好友的请求
	 * 
	 * @param userId
	 */
	public abstract Short responseFriendRequest(long userId,
			OnResultListener listener);
	/**
	 * 访问SNS服务器:用户删除好友
	 * 
	 * @param userIds
	 */
	public abstract Short removeFriend(List<Long> userIds,
			OnResultListener listener);
	/**
	 * GS:更新好友备注
	 */
	public abstract Short updateFriendRemark(long userId, String remark,
			OnResultListener listener);
	/**
	 * 获取好友简单信息
	 * 
	 * @param userIds
	 * @return
	 */
	public abstract Short onGetSimpleUserInfo(List<Long> userIds,
			OnResultTListener<List<FriendSimpleInfo>> listener);
	/**
	 * 获得群组用户ID列表
	 * 
	 * @param groupId
	 * @return
	 */
	public abstract Short getUserIdsForGroupId(long groupId,
			OnResultTListener<List<MinUserInfo>> listener);
}
