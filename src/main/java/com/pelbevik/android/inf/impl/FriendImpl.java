/*
 * Sends friend-related requests to the server. Each method fills a request bean from its arguments
 * and allocates a ByteBuffer for it. The bean serializes itself with objectToBuffer. The method
 * then passes the bean's header sequence, the buffer and the caller's listener to sendToSvr on the
 * inherited resource, and returns that same sequence rather than any result. The only state shared
 * between calls is the static logger. Buffer sizes are either fixed or eight bytes per user id
 * plus a constant.
 */
package com.pelbevik.android.inf.impl;

import com.pelbevik.android.entity.input.AddFriendResponse;
import com.pelbevik.android.entity.input.FriendSimpleInfo;
import com.pelbevik.android.entity.input.MinUserInfo;
import com.pelbevik.android.entity.output.F15Req;
import com.pelbevik.android.entity.output.F19Req;
import com.pelbevik.android.entity.output.F27Req;
import com.pelbevik.android.entity.output.F31Req;
import com.pelbevik.android.entity.output.F39Req;
import com.pelbevik.android.entity.output.F41Req;
import com.pelbevik.android.entity.output.UserRemark;
import com.pelbevik.android.inf.IFriend;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.List;

public class FriendImpl extends BaseImpl implements IFriend
{
    private static Logger log = Logger.getLogger(FriendImpl.class);

    /**
     * Uses a fixed 1048-byte buffer, so the user id and the encoded remark must fit in it; a
     * ByteBuffer write past capacity throws BufferOverflowException. addUser,
     * responseFriendRequest, removeFriend and updateFriendRemark pass true as a fourth argument to
     * sendToSvr. The two lookup methods at the end do not.
     */
    @Override
    public Short addUser(long userID, String remark, OnResultTListener<AddFriendResponse> listener)
    {
        F15Req reqBean = new F15Req();
        reqBean.setUserId(userID);
        reqBean.setRemark(remark);
        ByteBuffer buf = ByteBuffer.allocate(1048);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener, true);
        return reqBean.getHead().getSequence();
    }

    @Override
    public Short responseFriendRequest(long userId, OnResultListener listener)
    {
        F19Req reqBean = new F19Req();
        reqBean.setUserId(userId);
        ByteBuffer buf = ByteBuffer.allocate(44);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener, true);
        return reqBean.getHead().getSequence();
    }

    @Override
    public Short removeFriend(List<Long> userIds, OnResultListener listener)
    {
        F27Req reqBean = new F27Req();
        // A null list is treated as empty, so the request still goes out with no ids and the
        // 38-byte base buffer.
        long[] userIdes;
        if (userIds != null)
        {
            userIdes = new long[userIds.size()];
            for (int i = 0; i < userIds.size(); i++)
            {
                // Auto-unboxing means a null element throws NullPointerException here, before
                // anything is sent.
                userIdes[i] = userIds.get(i);
            }
        } else
        {
            userIdes = new long[0];
        }
        reqBean.setUserIds(userIdes);
        // Eight bytes per id, the size of a Java long, plus a fixed 38. For example, 3 ids give 3
        // * 8 + 38 = 62 bytes, and an empty list gives 38.
        int bufLen = userIdes.length * 8 + 38;
        ByteBuffer buf = ByteBuffer.allocate(bufLen);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener, true);
        return reqBean.getHead().getSequence();
    }

    @Override
    public Short updateFriendRemark(long userID, String remarkName, OnResultListener listener)
    {
        F31Req reqBean = new F31Req();
        UserRemark userRemark = new UserRemark();
        userRemark.setUserID(userID);
        userRemark.setRemarkname(remarkName);
        reqBean.setUserRemark(userRemark);
        ByteBuffer buf = ByteBuffer.allocate(1048);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener, true);
        return reqBean.getHead().getSequence();
    }

    @Override
    public Short getUserIdsForGroupId(long groupID, OnResultTListener<List<MinUserInfo>> listener)
    {
        F39Req reqBean = new F39Req();
        reqBean.setGroupId(groupID);
        ByteBuffer buf = ByteBuffer.allocate(44);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
        log.info("F39 sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    /**
     * Uses the same null-to-empty conversion and 8 * n + 38 sizing as removeFriend, so 5 ids
     * allocate 78 bytes. It is sent without the true flag and logs the send time.
     */
    @Override
    public Short onGetSimpleUserInfo(List<Long> userIds, OnResultTListener<List<FriendSimpleInfo>> listener)
    {
        F41Req reqBean = new F41Req();
        long[] Ids;
        if (userIds != null)
        {
            Ids = new long[userIds.size()];
            for (int i = 0; i < userIds.size(); i++)
            {
                Ids[i] = userIds.get(i);
            }
        } else
        {
            Ids = new long[0];
        }
        reqBean.setUserIds(Ids);
        int bufLen = Ids.length * 8 + 38;
        ByteBuffer buf = ByteBuffer.allocate(bufLen);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
        log.info("F41 Sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }
}
