/*
 * Decodes an incoming group message. After the inherited fields it reads a manager name, an accept
 * byte, a text and then the nested group info, and exposes them through getters.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 群组信息消息实体类
 *
 */
public class O82Req extends AbstractReq {
    private String managerName;
    private byte accept;
    private String text;
    /**
     * Created up front so bufferToObject can fill it in place; each decode overwrites this same
     * instance instead of making a new one.
     */
    private GroupInfo gouGroupInfo = new GroupInfo();

    public O82Req() {
        super((byte) 79, (byte) 82);
    }

    @Override
    public void bufferToObject(ByteBuffer buffer, StringEncode encode) {
        super.bufferToObject(buffer, encode);
        this.managerName = CommUtil.getStringField(buffer, encode);
        // This byte sits between two strings, so it is only right if managerName consumed exactly
        // its own bytes.
        this.accept = buffer.get();
        this.text = CommUtil.getStringField(buffer, encode);
        gouGroupInfo.bufferToObject(buffer, encode);
        dump();
    }

    public String getManagerName() {
        return managerName;
    }

    public byte getAccept() {
        return accept;
    }

    public String getText() {
        return text;
    }

    public GroupInfo getGouGroupInfo() {
        return gouGroupInfo;
    }

}
