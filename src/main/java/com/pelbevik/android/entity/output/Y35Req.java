package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class Y35Req extends AbstractReq {
    private long friendId;//friendId : long(8)  
    private long teamId;//teamId : long(8)  
    private long streamId;//streamId : long(8)  
    private long videoCallId;//videoCallId : long(8)  
    private long startTime;//startTime : long(8)  
    private long endTime;//endTime : long(8)  
    
    public Y35Req() {
        // 0x23 is 35.
        super((byte)'Y',(byte)0x23);
    }
    @Override
    public void bufferToObject(ByteBuffer buffer,StringEncode encode) {
        // The body after the header is six longs, 48 bytes: friendId, teamId, streamId,
        // videoCallId, startTime, endTime. All share one type, so a reorder swaps values silently.
        super.bufferToObject(buffer,encode);
        friendId = buffer.getLong();
        teamId = buffer.getLong();
        streamId = buffer.getLong();
        videoCallId = buffer.getLong();
        startTime = buffer.getLong();
        endTime = buffer.getLong();
        dump();
    }
    /**
     * @return Returns the friendId.
     */
    public long getFriendId() {
        return friendId;
    }
    /**
     * @return Returns the teamId.
     */
    public long getTeamId() {
        return teamId;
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
    /**
     * @return Returns the startTime.
     */
    public long getStartTime() {
        return startTime;
    }
    /**
     * @return Returns the endTime.
     */
    public long getEndTime() {
        return endTime;
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Y35Req [friendId=" + friendId + ", teamId=" + teamId + ", streamId=" + streamId + ", videoCallId="
                + videoCallId + ", startTime=" + startTime + ", endTime=" + endTime + "]";
    }
}
