package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class Y25Req extends AbstractReq {
    private long teamId;//teamId : long(8)  
    private long streamId;//streamId : long(8)  
    private long videoCallId;//videoCallId : long(8)  
    private long friendId;//friendId : long(8)  
    @Override
    public void bufferToObject(ByteBuffer buffer,StringEncode encode) {
        // After the header come teamId, streamId, videoCallId and friendId: four longs, 32 bytes.
        // teamId comes first here, unlike Y3Req, so read order can't be copied between the two.
        super.bufferToObject(buffer,encode);
        teamId = buffer.getLong();
        streamId = buffer.getLong();
        videoCallId = buffer.getLong();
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
     * @return Returns the teamId.
     */
    public long getTeamId() {
        return teamId;
    }
    public Y25Req(){
        // 0x19 is 25.
        super((byte)'Y',(byte)0x19);
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Y25Req [teamId=" + teamId + ", streamId=" + streamId + ", videoCallId=" + videoCallId + ", friendId="
                + friendId + "]";
    }
}
