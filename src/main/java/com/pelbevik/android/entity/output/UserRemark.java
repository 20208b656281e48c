/*
 * Pairs a user id with a remark name for the wire: an 8-byte id followed by the name in CommUtil's
 * string form under the given encode, read back in the same order.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * @ClassName: UserRemark 
 * @Description: 好友备注信息
 */
public class UserRemark extends Dumpper implements IOutput,IInput{
    private long userID;//userID : long 8
    private String remarkname;//remarkname : String 备注名称    

	public long getUserID() {
		return userID;
	}
	public void setUserID(long userID) {
		this.userID = userID;
	}
	public String getRemarkname() {
		return remarkname;
	}
	public void setRemarkname(String remarkname) {
		this.remarkname = remarkname;
	}
	/**
	 * The id must come before the string, because bufferToObject reads the fixed 8 bytes before it
	 * decodes the length-handled name.
	 */
	@Override
	public void objectToBuffer(ByteBuffer buffer, StringEncode encode) {
		buffer.putLong(userID);
    	CommUtil.putArrTypeField(remarkname, buffer, encode);
	}
	@Override
	public void bufferToObject(ByteBuffer buffer, StringEncode encode) {
		userID = buffer.getLong();
		remarkname = CommUtil.getStringField(buffer, encode);
	}
	@Override
	public String toString() {
		return "UserRemark [userID=" + userID + ", remarkname=" + remarkname + "]";
	}
    
    
}
