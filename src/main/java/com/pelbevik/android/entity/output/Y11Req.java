/*
 * Decodes the 'Y' 0x0B (11) message. After the inherited part is parsed, three 8-byte ids follow,
 * videoCallId, teamId then friendId, 24 bytes in all, exposed through getters only.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class Y11Req extends AbstractReq {
    private long videoCallId;//videoCallId : long(8)  
    private long teamId;//teamId : long(8)  
    private long friendId;//friendId : long(8)  
    @Override
    public void bufferToObject(ByteBuffer buffer,StringEncode encode) {
        super.bufferToObject(buffer,encode);
        videoCallId = buffer.getLong();
        teamId = buffer.getLong();
        friendId = buffer.getLong();
        dump();
    }
    /**
     * @return Returns the videoCallId.
     */
    public long getVideoCallId() {
        return videoCallId;
    }
    /**
     * @return Returns the teamId.
     */
    public long getTeamId() {
        return teamId;
    }
    /**
     * @return Returns the friendId.
     */
    public long getFriendId() {
        return friendId;
    }
    public Y11Req(){
        super((byte)'Y',(byte)0x0B);
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Y11Req [videoCallId=" + videoCallId + ", teamId=" + teamId + ", friendId=" + friendId + "]";
    }
    
}
