package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class Y5Req extends AbstractReq {
    private long friendId;//friendId : long(8)  
    private long videoCallId;//videoCallId : long(8)  
    private long streamId;//streamId : long(8)  
    /**
     * accept is the last field on the wire, after the three ids.
     */
    private byte accept;//accept : byte(1)  
    
    public void setAccept(byte accept) {
        this.accept = accept;
    }
    public Y5Req() {
        // 0x05 is 5.
        super((byte)'Y',(byte)0x05);
    }
    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        // The body is friendId, videoCallId, streamId, then the accept byte: 25 bytes after the
        // header. This is the same order Y7Req reads.
        super.objectToBuffer(buffer);
        buffer.putLong(friendId);
        buffer.putLong(videoCallId);
        buffer.putLong(streamId);
        buffer.put(accept);
        dump();
    }
    
    /**
     * @param value The friendId to set.
     */
    public void setFriendId(long value) {
        this.friendId = value;
    }
    /**
     * @param value The videoCallId to set.
     */
    public void setVideoCallId(long value) {
        this.videoCallId = value;
    }
    /**
     * @param value The streamId to set.
     */
    public void setStreamId(long value) {
        this.streamId = value;
    }
}
