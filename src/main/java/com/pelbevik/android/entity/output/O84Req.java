/*
 * Serializes a request that holds only a group id, written as an 8-byte long after the inherited
 * request data.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

/**
 * 解散群组
 *
 */
public class O84Req extends AbstractReq {

    private long groupId;

    public O84Req() {
        super((byte) 79, (byte) 84);
    }

    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        super.objectToBuffer(buffer);
        buffer.putLong(groupId);
        dump();
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

}
