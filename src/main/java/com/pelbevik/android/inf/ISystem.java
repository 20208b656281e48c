package com.pelbevik.android.inf;

import com.pelbevik.android.entity.input.S34Res;
import com.pelbevik.android.entity.input.ServerItem;
import com.pelbevik.android.listener.OnHeartListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;

/**
 * 系统提供功能接口
 *
 */
public interface ISystem {
	
	/**
	 *上报就绪离线,因为离线信息会连同就绪信息一同上报
	 */
	public short reportReadyState(OnResultListener listener);
	/**
	 * 发送心跳
	 * @param listener
	 */
	public void sendHeart(OnHeartListener listener);
	/**
	 * 评论
	 * @param type 评论那种模式 获取2动作，3活动，
	 * @param targetId 类型ID
	 * @param context 评论内容
	 * @param fid 目标用户ID,如果模式是动作则为寄生的用户ID
	 * @return
	 */
	public short submitComment(int type,long targetId,String context,long fid,OnResultListener listener);
	/**
	 * 同步服务器机型 int version 版本号 ，byte type 机型类型
	 * @param type
	 * @param listener
	 * @return
	 */
	public short synchronServerItem(byte type,OnResultTListener<ServerItem> listener);
	/**
	 * 上报动作(扔人)
	 * @param type
	 * @param actionId
	 * @param fid
	 * @param listener
	 * @return
	 */
	public short submitAction(int type,int actionId,long fid, OnResultTListener<S34Res> listener);
	/**
	 * 提醒设置
	 * @param type 提醒类型 1：缺爱提醒、2：好友互扔提醒 
	 * @param flag 是否接受提醒 1：接受 0：不接受
	 * @param listener
	 * @return
	 */
	public short isReceiveRemindMsg(byte type, byte flag, OnResultListener listener);
}
