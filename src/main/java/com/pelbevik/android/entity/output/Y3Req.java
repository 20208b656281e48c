/*
 * Decodes the 'Y' 0x03 message. After the inherited part, three 8-byte ids follow in the order
 * friendId, streamId, videoCallId, 24 bytes in total, exposed through getters.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class Y3Req extends AbstractReq {
    private long friendId;//friendId : long(8)  
    private long streamId;//streamId : long(8)  
    private long videoCallId;//videoCallId : long(8)  
    
    @Override
    public void bufferToObject(ByteBuffer buffer,StringEncode encode) {
        super.bufferToObject(buffer,encode);
        friendId = buffer.getLong();
        streamId = buffer.getLong();
        videoCallId = buffer.getLong();
        dump();
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Y3Req [friendId=" + friendId + ", streamId=" + streamId + ", videoCallId=" + videoCallId + "]";
    }
    /**
     * @return Returns the friendId.
     */
    public long getFriendId() {
        return friendId;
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
    
    public Y3Req() {
        super((byte)'Y',(byte)0x03);
    }
}
