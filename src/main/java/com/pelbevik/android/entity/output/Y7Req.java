package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class Y7Req extends AbstractReq {
    private long friendId;//friendId : long(8)  
    private long videoCallId;//videoCallId : long(8)  
    private long streamId;//streamId : long(8)  
    /**
     * This is a signed byte, so values above 127 read back negative.
     */
    private byte accept;//accept : byte(1)  
    
    @Override
    public void bufferToObject(ByteBuffer buffer,StringEncode encode) {
        // After the header come friendId, videoCallId, streamId, then one accept byte: 25 bytes.
        // This matches the layout Y5Req writes.
        super.bufferToObject(buffer,encode);
        friendId = buffer.getLong();
        videoCallId = buffer.getLong();
        streamId = buffer.getLong();
        accept = buffer.get();
        dump();
    }
   /**
     * @return Returns the friendId.
     */
    public long getFriendId() {
        return friendId;
    }
    /**
     * @return Returns the accept.
     */
    public byte getAccept() {
        return accept;
    }
    /**
     * @return Returns the videoCallId.
     */
    public long getVideoCallId() {
        return videoCallId;
    }
    /**
     * @return Returns the streamId.
     */
    public long getStreamId() {
        return streamId;
    }
    public Y7Req() {
        // 0x07 is 7.
        super((byte)'Y',(byte)0x07);
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Y7Req [friendId=" + friendId + ", videoCallId=" + videoCallId + ", streamId=" + streamId + ", accept="
                + accept + "]";
    }
}
