/*
 * Builds an outgoing request whose body is a UserRemark, written right after the base fields using
 * the header's string encoding.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>Title:用户端发送邮件        </p>
 */
public class F31Req extends AbstractReq
{
    private UserRemark userRemark;
    public F31Req()
    {
        super((byte) 70, (byte) 0x1f);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)
    {
        super.objectToBuffer(buf);
        // There is no default UserRemark, so setUserRemark must be called before serializing.
        userRemark.objectToBuffer(buf, this.getHead().getEncode());
        dump();
    }
    
	public void setUserRemark(UserRemark userRemark)
	{
		this.userRemark = userRemark;
	}
}
