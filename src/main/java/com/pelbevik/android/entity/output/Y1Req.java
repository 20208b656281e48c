package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class Y1Req extends AbstractReq {
    private long friendId;//friendId : long(8)  
    private long streamId;//streamId : long(8)  
    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        // The body is friendId then streamId, 16 bytes after the header.
        super.objectToBuffer(buffer);
        buffer.putLong(friendId);
        buffer.putLong(streamId);
        dump();
    }
    /**
     * @param value The friendId to set.
     */
    public void setFriendId(long value) {
        this.friendId = value;
    }
    /**
     * @param value The streamId to set.
     */
    public void setStreamId(long value) {
        this.streamId = value;
    }
    public Y1Req() {
        // 0x01 matches the 1 in the class name.
        super((byte)'Y',(byte)0x01);
    }
}
