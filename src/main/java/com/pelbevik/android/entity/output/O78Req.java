/*
 * Reads a group-tour booking message. bufferToObject reads the inherited part, the 8-byte team id,
 * the booker's user info, then the reason text and the order number as strings in the given
 * encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 
 * 
 *<p>预订团队游请求结构</p>
 */
public class O78Req extends AbstractReq{
	private long teamId;//分组标识
	/**
	 * Created up front so bufferToObject fills this instance in place and getUserInfo never
	 * returns null.
	 */
	private UserInfo userInfo = new UserInfo();//团队游预定人信息
	private String text;//预订原因
	private String ordernum;//订单号
	public O78Req()
    {
    	super((byte) 0x4f, (byte) 0x4E);  
    }
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
	    super.bufferToObject(buf, encode);    
	    teamId = buf.getLong(); 
        userInfo.bufferToObject(buf, encode) ;                     
	    // The reason text comes before the order number in the buffer.
	    text = CommUtil.getStringField(buf, encode);
	    ordernum = CommUtil.getStringField(buf, encode);
	    
	    dump();
	}
	public long getTeamId() {
		return teamId;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public String getText() {
		return text;
	}
	public String getOrdernum() {
		return ordernum;
	}
	@Override
	public String toString() {
		return "O78Req [teamId=" + teamId + ", userInfo=" + userInfo
				+ ", text=" + text + ", ordernum=" + ordernum + "]";
	}
	
	
  
}
