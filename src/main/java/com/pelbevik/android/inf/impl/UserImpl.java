/*
 * Sends the user requests for login, logout and position update. Each builds its request,
 * serialises it into a fixed-size ByteBuffer with the one-argument objectToBuffer, and hands the
 * head sequence, buffer and listener to the inherited resource's sendToSvr. It then returns that
 * sequence.
 */
package com.pelbevik.android.inf.impl;

import com.pelbevik.android.entity.input.PosInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.output.L1Req;
import com.pelbevik.android.entity.output.L3Req;
import com.pelbevik.android.entity.output.LoginData;
import com.pelbevik.android.entity.output.U7Req;
import com.pelbevik.android.inf.IUser;
import com.pelbevik.android.listener.OnLoginOutListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;

import java.nio.ByteBuffer;

/**
 * 用户相关接口实现类
 */
public class UserImpl extends BaseImpl implements IUser {

    @Override
    public short login(LoginData loginData, OnResultTListener<UserInfo> listener) {
        L1Req reqBean = new L1Req();
        reqBean.setLoginData(loginData);
        ByteBuffer buf = ByteBuffer.allocate(1048);

        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);

        return reqBean.getHead().getSequence();
    }

    @Override
    public Short logout(OnLoginOutListener listener) {
        // No body fields are set on the logout request, so 36 bytes are allocated. This matches
        // the heartbeat size in SystemImpl.
        L3Req reqBean = new L3Req();
        ByteBuffer buf = ByteBuffer.allocate(36);

        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);

        return reqBean.getHead().getSequence();
    }

    @Override
    public Short updatePos(PosInfo posInfo, OnResultListener listener) {
        U7Req reqBean = new U7Req();
        reqBean.setPosInfo(posInfo);
        ByteBuffer buf = ByteBuffer.allocate(1048);

        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);

        return reqBean.getHead().getSequence();
    }
}
