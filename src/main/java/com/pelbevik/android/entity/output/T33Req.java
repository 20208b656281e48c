/*
 * Decodes, after the AbstractReq part and in exactly this order: treasure id, online user count,
 * the user's UserInfo, message time, relive sequence, status and a list of user ids.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 *	上传同时在线用户 
 */
public class T33Req extends AbstractReq {
	
	public long	treasureId;	// treasureId:宝藏ID
	public int   onLineUserNum;        /**此刻同时在线的人的个数*/
	public UserInfo userInfo = new UserInfo();		    /**如果用户上传位置则填写 否则该协议可以当成心跳协议**/
	public long  messageTime;  /**消息时间ID**/
	public int reliveSeq;
	public byte status; 		/**宝藏的状态，值请参照宏定义OBJECT_STATUS **/ 
	public long[] thUserIds; /**同时间的好友列表**/

	public T33Req() {
		super((byte)0x54,(byte)0x21);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode stringEncode) {
		super.bufferToObject(buf,stringEncode);
		treasureId = buf.getLong();
		onLineUserNum = buf.getInt();
		// Every field after this point is read from wherever UserInfo's decoding stops, so that
		// object must consume exactly its own bytes.
		userInfo.bufferToObject(buf, stringEncode);
		messageTime = buf.getLong();
		reliveSeq = buf.getInt();
		status = buf.get();
		// The id list is read last and is decoded by CommUtil.getIdArrField.
		thUserIds = CommUtil.getIdArrField(buf);
		dump();
	}

	@Override
	public String toString() {
		return "T33Req [treasureId=" + treasureId + ", onLineUserNum="
				+ onLineUserNum + ", userInfo=" + userInfo + ", messageTime="
				+ messageTime + ", reliveSeq=" + reliveSeq + "]";
	}
}
