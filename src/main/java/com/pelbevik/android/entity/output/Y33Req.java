/*
 * Decodes the 'Y' 0x21 (33) message. After the inherited part, teamId and videoCallId (8 bytes
 * each) come first, then a BaseMessage parsed with the same encode.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

public class Y33Req extends AbstractReq {
    private long teamId;//teamId : long(8)  
    private long videoCallId;//videoCallId : long(8)  
    /**
     * Preallocated because bufferToObject fills this instance rather than creating one, so
     * getBaseMessage returns the object that the read populated.
     */
    private BaseMessage baseMessage = new BaseMessage();//baseMessage : BaseMessage    
    @Override
    public void bufferToObject(ByteBuffer buffer,StringEncode encode) {
        super.bufferToObject(buffer,encode);
        teamId = buffer.getLong();
        videoCallId = buffer.getLong();
        // The BaseMessage is read last and gets the caller's encode.
        baseMessage.bufferToObject(buffer,encode);
        dump();
    }
    /**
     * @return Returns the videoCallId.
     */
    public long getVideoCallId() {
        return videoCallId;
    }
    /**
     * @return Returns the baseMessage.
     */
    public BaseMessage getBaseMessage() {
        return baseMessage;
    }
    /**
     * @return Returns the teamId.
     */
    public long getTeamId() {
        return teamId;
    }
    public Y33Req(){
        super((byte)'Y',(byte)0x21);
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Y33Req [teamId=" + teamId + ", videoCallId=" + videoCallId + ", baseMessage=" + baseMessage + "]";
    }
    
}
