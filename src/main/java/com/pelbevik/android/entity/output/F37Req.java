/*
 * A message carrying one UserInfo, which is parsed from the buffer directly after the base fields.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * <p>Title:用户状态修改通知        </p>
 */
public class F37Req extends AbstractReq
{
	/**
	 * Created up front so that parsing can fill it in place. setUserInfo swaps in the caller's
	 * object instead.
	 */
	private UserInfo userInfo = new UserInfo();

    public F37Req()
    {
        super((byte) 70, (byte) 0x25);
    }
    
    @Override
    public void bufferToObject(ByteBuffer buf, StringEncode encode)
    {
    	super.bufferToObject(buf, encode);
    	userInfo.bufferToObject(buf, encode);
	    dump();
    }
    
	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
