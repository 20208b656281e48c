/*
 * Serializes a request in which a merchant binds a user: after the inherited fields come the user
 * phone and a message text, both written with the caller's encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 商家绑定用户请求
 *
 */
public class S11Req extends AbstractReq implements IOutput {

    private String userPhone;
    private String msgContent;

    public S11Req() {
        super((byte) 83, (byte) 11);
    }

    @Override
    public void objectToBuffer(ByteBuffer buffer, StringEncode encode) {
        // Implements the two-argument IOutput form, yet the inherited part is written by the
        // one-argument method; the encoding passed in is used only for the two strings.
        super.objectToBuffer(buffer);
        CommUtil.putArrTypeField(userPhone, buffer, encode);
        CommUtil.putArrTypeField(msgContent, buffer, encode);
        dump();
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

}
