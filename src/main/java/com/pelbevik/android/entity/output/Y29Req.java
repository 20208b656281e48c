/*
 * Builds the outgoing 'Y' 0x1D (29) request, appending only the 8-byte videoCallId after the
 * inherited part; an unset id goes out as zero.
 */
package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class Y29Req extends AbstractReq {
    private long videoCallId;//videoCallId : long(8)  
    public Y29Req() {
        super((byte)'Y',(byte)0x1D);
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
