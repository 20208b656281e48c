package com.pelbevik.android.listener;

/**
 * 发送消息监听。包括单聊消息、集群聊天消息等
 */
public interface OnMessageListener {
	/**
	 * 请求发送消息后，收到服务端的响应
	 * @param sequence 发送消息时的序列号
	 * @param errorCode 错误码
	 * @param message 错误信息
	 * @param messageID 已发送的消息唯一标识
	 */
	void onResponse(short sequence, int errorCode, String message, long messageID);
}
