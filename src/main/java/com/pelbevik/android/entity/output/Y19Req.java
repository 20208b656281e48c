/*
 * Decodes the 'Y' 0x13 (19) message: after the inherited part, two 8-byte values follow,
 * videoCallId then streamId.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class Y19Req extends AbstractReq {
    private long videoCallId;//videoCallId : long(8)  
    private long streamId;//streamId : long(8)  
    @Override
    public void bufferToObject(ByteBuffer buffer,StringEncode encode) {
        super.bufferToObject(buffer,encode);
        videoCallId = buffer.getLong();
        streamId = buffer.getLong();
        dump();
    }
    /**
     * @return Returns the streamId.
     */
    public long getStreamId() {
        return streamId;
    }
    /**
     * @return Returns the videoCallId.
     */
    public long getVideoCallId() {
        return videoCallId;
    }
    public Y19Req(){
        super((byte)'Y',(byte)0x13);
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Y19Req [videoCallId=" + videoCallId + ", streamId=" + streamId + "]";
    }
}
