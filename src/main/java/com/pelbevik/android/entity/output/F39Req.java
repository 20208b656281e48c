/*
 * A request whose only body is a group id, written as an 8-byte long after the base fields.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * <p>Title:查询Imsi数量        </p>
 */
public class F39Req extends AbstractReq
{
    /**
     * Stays 0 if setGroupId is never called.
     */
    private long groupId;

    public F39Req()
    {
        super((byte) 70, (byte) 0x27);
    }

    @Override
    public void objectToBuffer(ByteBuffer buf)
    {
        super.objectToBuffer(buf);
        buf.putLong(groupId);
        dump();
    }

    public void setGroupId(long groupId)
    {
        this.groupId = groupId;
    }
}
