package com.pelbevik.android.entity.output;

import java.nio.ByteBuffer;

public class Y31Req extends AbstractReq {
    private long videoCallId;//videoCallId : long(8)  
    /**
     * This has no default instance. setBaseMessage must be called before objectToBuffer, or it
     * throws NullPointerException.
     */
    private BaseMessage baseMessage;//baseMessage : BaseMessage    
    public Y31Req() {
        super((byte)'Y',(byte)0x1f);
    }
    @Override
    public void objectToBuffer(ByteBuffer buffer) {
        super.objectToBuffer(buffer);
        // videoCallId comes before the message, which is written with the header's encode.
        buffer.putLong(videoCallId);
        baseMessage.objectToBuffer(buffer,getHead().getEncode());
        dump();
    }
    /**
     * @param value The baseMessage to set.
     */
    public void setBaseMessage(BaseMessage value) {
        this.baseMessage = value;
    }
    /**
     * @param value The videoCallId to set.
     */
    public void setVideoCallId(long value) {
        this.videoCallId = value;
    }
    
}
