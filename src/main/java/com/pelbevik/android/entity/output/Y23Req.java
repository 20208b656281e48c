package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class Y23Req extends AbstractReq {
    private long teamId;//teamId : long(8)  
    private long streamId;//streamId : long(8)  
    
    public Y23Req() {
        // 0x17 is 23.
        super((byte)'Y',(byte)0x17);
    }
    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        // The body is teamId then streamId, 16 bytes. Both are longs, so the order is all that
        // tells them apart.
        super.objectToBuffer(buffer);
        buffer.putLong(teamId);
        buffer.putLong(streamId);
        dump();
    }
    /**
     * @param value The teamId to set.
     */
    public void setTeamId(long value) {
        this.teamId = value;
    }
    /**
     * @param value The streamId to set.
     */
    public void setStreamId(long value) {
        this.streamId = value;
    }
    
}
