package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class Y13Req extends AbstractReq {
    private long videoCallId;//videoCallId : long(8)  
    private byte type;//type : byte(1)  
    
    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        // The body is videoCallId followed by the type byte, 9 bytes after the header.
        super.objectToBuffer(buffer);
        buffer.putLong(videoCallId);
        buffer.put(type);
        dump();
    }
    /**
     * @param value The videoCallId to set.
     */
    public void setVideoCallId(long value) {
        this.videoCallId = value;
    }
    /**
     * @param value The type to set.
     */
    public void setType(byte value) {
        this.type = value;
    }
    
    public Y13Req() {
        // 0x0d is 13.
        super((byte)'Y',(byte)0x0d);
    }

}
