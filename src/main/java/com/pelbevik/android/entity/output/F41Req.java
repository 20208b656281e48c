/*
 * A request carrying a list of user ids. CommUtil.putArrTypeField writes the long array right
 * after the base fields.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * <p>Title:通知添加好友        </p>
 */
public class F41Req extends AbstractReq
{
    private long[] userIds;

    public F41Req()
    {
        super((byte) 70, (byte) 0x29);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)
    {
        super.objectToBuffer(buf);
        CommUtil.putArrTypeField(userIds, buf);
        dump();
    }
    
    public void setUserIds(long[] Ids)
    {
    	// Keeps a reference to the caller's array, so later changes to that array show up in the
    	// next serialization.
    	userIds = Ids;
    }

    public long[] getUserIds()
    {
    	return userIds;
    }

}
