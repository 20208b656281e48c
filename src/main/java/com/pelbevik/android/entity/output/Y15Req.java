/*
 * Decodes the 'Y' 0x0F (15) message, whose body after the inherited part is a videoCallId and a
 * one-byte type, 9 bytes, read only through getters.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class Y15Req extends AbstractReq {
    private long videoCallId;//videoCallId : long(8)  
    private byte type;//type : byte(1)  
    @Override
    public void bufferToObject(ByteBuffer buffer,StringEncode encode) {
        super.bufferToObject(buffer,encode);
        videoCallId = buffer.getLong();
        type = buffer.get();
        dump();
    }
    /**
     * @return Returns the videoCallId.
     */
    public long getVideoCallId() {
        return videoCallId;
    }
    /**
     * @return Returns the type.
     */
    public byte getType() {
        return type;
    }
    public Y15Req(){
        super((byte)'Y',(byte)0x0F);
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Y15Req [videoCallId=" + videoCallId + ", type=" + type + "]";
    }
}
