/*
 * A message carrying one UserStatus, which is filled by reading it from the buffer right after the
 * base fields.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.UserStatus;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * <p>Title:查找用户        </p>
 */
public class F35Req extends AbstractReq
{
	/**
	 * Starts non-null so that bufferToObject can fill it in place. A setter call replaces this
	 * instance with the caller's object.
	 */
	private UserStatus userStatu = new UserStatus();
    public F35Req()
    {
        super((byte) 70, (byte) 0x23);
    }
    
    @Override
    public void bufferToObject(ByteBuffer buf, StringEncode encode)
    {
    	super.bufferToObject(buf, encode);
    	userStatu.bufferToObject(buf, encode);
	    dump();
    }
    
	public UserStatus getUserStatu() {
		return userStatu;
	}

	public void setUserStatu(UserStatus userStatu) {
		this.userStatu = userStatu;
	}

}
