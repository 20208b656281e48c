package com.pelbevik.android.listener;

/**
 * 获取用户信息所支持的通信协议版本监听
 */
public interface OnGetUserProtocolVersionListener {
	/**
	 * @param sequence  请求序列号
	 * @param errorCode
	 * @param message
	 * @param protocolVersion 协议版本号  返回用户所支持的协议版本号，以byte形式返回。后面连接的响应协议，将根据返回的内容来生成
	 */
	public void onResponse(short sequence, int errorCode, String message, Byte protocolVersion);
}
