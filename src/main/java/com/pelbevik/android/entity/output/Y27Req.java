/*
 * Builds the outgoing 'Y' 0x1B (27) request: the inherited part is written first, then the 8-byte
 * videoCallId, which stays zero unless setVideoCallId was called.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class Y27Req extends AbstractReq {
    private long videoCallId;//videoCallId : long(8)  
    public Y27Req() {
        super((byte)'Y',(byte)0x1B);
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
