package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class Y17Req extends AbstractReq {
    private long videoCallId;//videoCallId : long(8)  
    private long streamId;//streamId : long(8)  
    
    public Y17Req() {
        // 0x11 is 17.
        super((byte)'Y',(byte)0x11);
    }
    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        // The body is videoCallId then streamId, 16 bytes. Both are longs, so swapping them goes
        // unnoticed.
        super.objectToBuffer(buffer);
        buffer.putLong(videoCallId);
        buffer.putLong(streamId);
        dump();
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
