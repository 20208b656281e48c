/*
 * Decodes a notice about an action another user performed: the actor's SimpleUserInfo, the action
 * and object types, the object id, a text and a message time, read in that order after the
 * inherited fields.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class S35Req extends AbstractReq {
    public SimpleUserInfo opSimpleUserInfo = null;
    public int actionType;//操作类型
    public int objectType;//操作对象类型
    public long objectId;//操作对象ID
    public String text;
    public long messageTime;

    public S35Req() {
        super((byte) 83, (byte) 35);
    }

    @Override
    public void bufferToObject(ByteBuffer buffer, StringEncode encode) {
        super.bufferToObject(buffer, encode);
        // The user info is created on the first decode and then reused, so later decodes refill
        // the same object instead of replacing it.
        if (null == opSimpleUserInfo) {
            opSimpleUserInfo = new SimpleUserInfo();
        }
        opSimpleUserInfo.bufferToObject(buffer, encode);
        actionType = buffer.getInt();
        objectType = buffer.getInt();
        objectId = buffer.getLong();
        text = CommUtil.getStringField(buffer, encode);
        messageTime = buffer.getLong();
        
        
        dump();
    }

    @Override
    public String toString() {
        return "S35Req [opSimpleUserInfo=" + opSimpleUserInfo + ", actionType=" + actionType
                + ", objectType=" + objectType + ", objectId=" + objectId + ", text=" + text
                + ", messageTime=" + messageTime + "]";
    }
    
    
}
