/*
 * Builds the outgoing 'Y' 0x15 (21) request, whose body after the inherited part is the single
 * 8-byte videoCallId; it is zero unless setVideoCallId was called.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class Y21Req extends AbstractReq {
    private long videoCallId;//videoCallId : long(8)  
    public Y21Req() {
        super((byte)'Y',(byte)0x15);
    }
    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        super.objectToBuffer(buffer);
        buffer.putLong(videoCallId);
        dump();
    }
    /**
     * @param value The videoCallId to set.
     */
    public void setVideoCallId(long value) {
        this.videoCallId = value;
    }
    
}
