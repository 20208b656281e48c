package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class Y9Req extends AbstractReq {
    private long friendId;//friendId : long(8)  
    private long videoCallId;//videoCallId : long(8)  
    
    public Y9Req() {
        // 0x09 is 9.
        super((byte)'Y',(byte)0x09);
    }

    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        // The body is friendId then videoCallId, 16 bytes after the header. The setters are
        // declared in the other order; only this write order matters.
        super.objectToBuffer(buffer);
        buffer.putLong(friendId);
        buffer.putLong(videoCallId);
        dump();
    }

    /**
     * @param value The videoCallId to set.
     */
    public void setVideoCallId(long value) {
        this.videoCallId = value;
    }

    /**
     * @param value The friendId to set.
     */
    public void setFriendId(long value) {
        this.friendId = value;
    }
}
