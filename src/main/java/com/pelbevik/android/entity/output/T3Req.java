/*
 * Decodes, after the AbstractReq part and in this order: treasure id, online user count, UserInfo,
 * status byte, message time and a user id list.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 *	嗅探宝藏 
 */
public class T3Req extends AbstractReq {
	
	public long treasureId; 						/**宝藏ID **/
	public UserInfo 	userInfo = new UserInfo();  	/**如果用户上传位置则填写 否则该协议可以当成心跳协议**/
	public int  	 onLineUserNum;         //此刻同时在线的人的个数
	public long     messageTime;  			/**消息时间ID**/
	public byte status;
	public long[] thUserIds; /**同时间的好友列表**/

	public T3Req() {
		super((byte)0x54,(byte)0x3);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		super.bufferToObject(buf,stringEncode);
		treasureId = buf.getLong();
		onLineUserNum = buf.getInt();
		userInfo.bufferToObject(buf, stringEncode);
		// Here status comes before messageTime, unlike T33Req, where it comes after. Code copied
		// between the two must keep each class's own order.
		status = buf.get();
		messageTime = buf.getLong();
		thUserIds = CommUtil.getIdArrField(buf);
		dump();
	}

}
