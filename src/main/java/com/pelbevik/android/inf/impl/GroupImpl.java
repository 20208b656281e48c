/*
 * Sends group requests to the server. Each method builds its request bean from the arguments and
 * sizes a ByteBuffer for it. The bean serializes itself with objectToBuffer, and the method hands
 * the header sequence, buffer and listener to sendToSvr on the inherited resource. It returns that
 * sequence. Buffers are either fixed sizes or eight bytes per user id plus a constant, and
 * variable text adds its UTF-8 byte length to 1048. changeGroupAvatar is the one two-step path: it
 * first uploads the picture through the HTTP file helper. Only when that succeeds does it send the
 * request carrying the resulting file ticket.
 */
package com.pelbevik.android.inf.impl;

import com.pelbevik.android.GlobalFileTicketManager;
import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.MemberSimpleInfo;
import com.pelbevik.android.entity.input.MinUserInfo;
import com.pelbevik.android.entity.input.TeamModifyInfo;
import com.pelbevik.android.entity.input.TeamPersonalSetting;
import com.pelbevik.android.entity.input.UserPosInfo;
import com.pelbevik.android.entity.output.GroupSetting;
import com.pelbevik.android.entity.output.HotKeyWord;
import com.pelbevik.android.entity.output.O13Req;
import com.pelbevik.android.entity.output.O15Req;
import com.pelbevik.android.entity.output.O19Req;
import com.pelbevik.android.entity.output.O23Req;
import com.pelbevik.android.entity.output.O25Req;
import com.pelbevik.android.entity.output.O27Req;
import com.pelbevik.android.entity.output.O31Req;
import com.pelbevik.android.entity.output.O33Req;
import com.pelbevik.android.entity.output.O3Req;
import com.pelbevik.android.entity.output.O44Req;
import com.pelbevik.android.entity.output.O54Req;
import com.pelbevik.android.entity.output.O58Req;
import com.pelbevik.android.entity.output.O5Req;
import com.pelbevik.android.entity.output.O62Req;
import com.pelbevik.android.entity.output.O64Req;
import com.pelbevik.android.entity.output.O72Req;
import com.pelbevik.android.entity.output.O76Req;
import com.pelbevik.android.entity.output.O7Req;
import com.pelbevik.android.entity.output.O80Req;
import com.pelbevik.android.entity.output.O86Req;
import com.pelbevik.android.entity.output.O90Req;
import com.pelbevik.android.entity.output.O92Req;
import com.pelbevik.android.entity.output.O94Req;
import com.pelbevik.android.entity.output.O96Req;
import com.pelbevik.android.entity.output.O9Req;
import com.pelbevik.android.entity.po.FileType;
import com.pelbevik.android.entity.po.ManagerType;
import com.pelbevik.android.httpinf.IHttpFile;
import com.pelbevik.android.httpinf.httpimpl.HttpFileImpl;
import com.pelbevik.android.inf.IGroup;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.listener.OnGetGroupMemberLastPositionListener;
import com.pelbevik.android.listener.OnResultListener;
import com.pelbevik.android.listener.OnResultTListener;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Logger;
import com.pelbevik.android.util.SequenceUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.List;

public class GroupImpl extends BaseImpl implements IGroup
{
    private static Logger log = Logger.getLogger(GroupImpl.class);
    /**
     * An HTTP file helper owned by each instance. Only changeGroupAvatar uses it, to upload the
     * picture before the group request is sent.
     */
    private IHttpFile ifile = new HttpFileImpl();

    /**
     * 修改群信息
     */
    @Override
    public short updateGroup(TeamModifyInfo teamModifyInfo, OnResultListener listener)
    {
        O3Req reqBean = new O3Req();
        reqBean.setTeamModifyInfo(teamModifyInfo);
        // The buffer length is computed by CommUtil.getLen from the constant 36 and the modify
        // info, instead of the fixed 1048 used elsewhere. The serialized bean must fit within that
        // length.
        int len = CommUtil.getLen(36, teamModifyInfo);
        ByteBuffer buf = ByteBuffer.allocate(len);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener, true);
        log.info("O3 Sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    /**
     * 更新群头像
     */
    @Override
    public short changeGroupAvatar(long groupId, byte spec, String localPicPath, OnFileProgressListener listener)
    {
        // A fresh sequence is taken before the upload so that the upload and the later O5 request
        // can share it. uploadFile returns the sequence to continue with, and -1 is treated as
        // failure.
        short seq = SequenceUtil.getSequence();
        seq = ifile.uploadFile(seq, localPicPath, FileType.PICTURE.getValue(), spec, listener);
        // On -1 no group request is sent and -1 is returned to the caller, so the return value is
        // the only sign the upload failed.
        if (seq != -1)
        {
            O5Req reqBean = new O5Req();
            // The header's own sequence is overwritten with the upload's. The ticket lookup,
            // sendToSvr and the return value then all use one number.
            reqBean.getHead().setSequence(seq);
            reqBean.setGroupId(groupId);
            // The ticket is fetched from GlobalFileTicketManager under the upload's sequence. This
            // lookup comes after uploadFile has returned.
            reqBean.setFileTicket(GlobalFileTicketManager.getFileTicket(seq));
            ByteBuffer buf = ByteBuffer.allocate(60);
            reqBean.objectToBuffer(buf);
            resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener, true);
        }
        // This line is logged whether or not the upload succeeded, so it alone does not show that
        // O5 went out.
        log.info("O5 Sended. time->" + System.currentTimeMillis());
        return seq;
    }


    /**
     * 更新群设置
     */
    @Override
    public short updateGroupSetting(long groupId, GroupSetting groupSetting, OnResultListener listener)
    {
        O7Req reqBean = new O7Req();
        reqBean.setGroupId(groupId);
        reqBean.setGroupSetting(groupSetting);
        // Uses a fixed 1048-byte buffer, so the serialized setting must fit; ByteBuffer writes
        // beyond capacity throw BufferOverflowException. Unlike updateGroup, this call passes no
        // true fourth argument to sendToSvr.
        ByteBuffer buf = ByteBuffer.allocate(1048);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
        log.info("O7 Sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    /**
     * 更新群个人设置
     */
    @Override
    public short updatePrivateGroupSetting(long groupId, TeamPersonalSetting privateGroupSetting, OnResultListener listener)
    {
        O9Req reqBean = new O9Req();
        reqBean.setTeamId(groupId);
        reqBean.setGroupPersonalSetting(privateGroupSetting);
        ByteBuffer buf = ByteBuffer.allocate(1048);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener, true);
        log.info("O9 Sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    /**
     * 加群
     *
     * @param groupId   群id
     * @param pass      加群密码
     */
    @Override
    public short joinGroup(long groupId, String pass, byte type, OnResultTListener<GroupInfo> listener)
    {
        O13Req reqBean = new O13Req();
        reqBean.setGroupId(groupId);
        // The password's encoding shares the fixed 1048-byte buffer with the group id and type.
        // The type byte is copied in unchanged.
        reqBean.setPwd(pass);
        reqBean.setType(type);
        ByteBuffer buf = ByteBuffer.allocate(1048);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener, true);
        log.info("O13 Sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }


    @Override
    public short inviteMembers(long groupId, List<Long> userIds, OnResultListener listener)
    {
        O15Req reqBean = new O15Req();
        reqBean.setGroupId(groupId);
        // A null list yields a zero-length array, so the loop never reads the list and the request
        // goes out with no ids. A null element throws NullPointerException on unboxing.
        long[] userIdArr = new long[userIds == null ? 0 : userIds.size()];
        for (int i = 0; i < userIdArr.length; i++)
        {
            userIdArr[i] = userIds.get(i);
        }
        reqBean.setUserIdArr(userIdArr);
        // Eight bytes per id plus a fixed 46. For example, 4 invitees give 4 * 8 + 46 = 78 bytes,
        // and none give 46.
        int bufLen = userIdArr.length * 8 + 46;
        ByteBuffer buf = ByteBuffer.allocate(bufLen);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener, true);
        log.info("O15 Sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    /**
     * 应答群邀请
     */
    @Override
    public short responseGroupInvitation(long groupId, OnResultTListener<GroupInfo> listener)
    {
        O19Req reqBean = new O19Req();
        reqBean.setGroupId(groupId);
        // 44 bytes is the fixed size shared by each single-id request in this class: O19, O23,
        // O25, O27, O31 and O92.
        ByteBuffer buf = ByteBuffer.allocate(44);
        reqBean.objectToBuffer(buf);
        // Sent without the true fourth argument, unlike watchGroup and quitGroup.
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
        log.info("O19 Sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    /**
     * 观察群
     */
    @Override
    public short watchGroup(long groupId, OnResultTListener<GroupInfo> listener)
    {
        O23Req reqBean = new O23Req();
        reqBean.setGroupId(groupId);
        ByteBuffer buf = ByteBuffer.allocate(44);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener, true);
        log.info("O23 Sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    /**
     * 退出观察群
     */
    @Override
    public short quitWatchGroup(long groupId, OnResultListener listener)
    {
        O25Req reqBean = new O25Req();
        reqBean.setGroupId(groupId);
        ByteBuffer buf = ByteBuffer.allocate(44);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener, true);
        log.info("O25 Sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    @Override
    public short dismissGroup(long groupId, OnResultListener listener)
    {
        O27Req reqBean = new O27Req();
        reqBean.setGroupId(groupId);
        ByteBuffer buf = ByteBuffer.allocate(44);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener, true);
        log.info("O27 Sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    /**
     * 退出群
     */
    @Override
    public short quitGroup(long groupId, OnResultListener listener)
    {
        O31Req reqBean = new O31Req();
        reqBean.setGroupId(groupId);
        ByteBuffer buf = ByteBuffer.allocate(44);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener, true);
        log.info("O31 Sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    /**
     * 删除成员
     *
     * @param groupId 群id
     * @param ids     要删除的用户id
     */
    @Override
    public short removeMembers(long groupId, List<Long> ids, OnResultListener listener)
    {
        O33Req reqBean = new O33Req();
        reqBean.setGroupId(groupId);
        // Uses the same null-to-empty conversion and 46-byte base as inviteMembers, but is sent
        // without the true fourth argument.
        long[] userIdArr = new long[ids == null ? 0 : ids.size()];
        for (int i = 0; i < userIdArr.length; i++)
        {
            userIdArr[i] = ids.get(i);
        }
        reqBean.setUserIdArr(userIdArr);
        int bufLen = userIdArr.length * 8 + 46;
        ByteBuffer buf = ByteBuffer.allocate(bufLen);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
        log.info("O33 Sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    /**
     * 观察群成员
     *
     * @param groupId 群id
     * @param ids     要观察的用户id
     */
    @Override
    public short setFocusedMembers(long groupId, List<Long> ids, OnResultTListener<List<UserPosInfo>> listener)
    {
        O44Req reqBean = new O44Req();
        reqBean.setGroupId(groupId);

        // Converts and sizes ids as inviteMembers does; focusing on 2 members allocates 2 * 8 + 46
        // = 62 bytes.
        long[] userIdArr = new long[ids == null ? 0 : ids.size()];
        for (int i = 0; i < userIdArr.length; i++)
        {
            userIdArr[i] = ids.get(i);
        }
        reqBean.setUserIdArr(userIdArr);
        int bufLen = userIdArr.length * 8 + 46;
        ByteBuffer buf = ByteBuffer.allocate(bufLen);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener, true);
        log.info("O44 Sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    /**
     * 修改群简介
     */
    @Override
    public short modifyGroupDesc(long teamId, String teamDesc, OnResultListener listener)
    {
        O54Req reqBean = new O54Req();
        // The buffer is allocated before the fields are set. The order does not matter because
        // only objectToBuffer writes into it. The encoded description must still fit in 1048
        // bytes.
        ByteBuffer buf = ByteBuffer.allocate(1048);
        reqBean.setTeamId(teamId);
        reqBean.setTeamDesc(teamDesc);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener, true);
        log.info("O54 Sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    @Override
    public Short getMessageFromWatchGroup(long teamId, long userId, OnResultListener listener)
    {
        O58Req reqBean = new O58Req();
        ByteBuffer buf = ByteBuffer.allocate(1048);
        // teamId is stored in the request's group id field, next to the user id.
        reqBean.setGroupId(teamId);
        reqBean.setUserId(userId);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
        log.info("O58 Sended.time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    public Short getGroupMemberLastPosition(long teamId, List<Long> userIds, OnGetGroupMemberLastPositionListener listener)
    {
        O62Req reqBean = new O62Req();
        reqBean.setTeamId(teamId);

        long[] userIdArr = new long[userIds == null ? 0 : userIds.size()];
        for (int i = 0; i < userIdArr.length; i++)
        {
            userIdArr[i] = userIds.get(i);
        }
        reqBean.setUserIds(userIdArr);
        ByteBuffer buf = ByteBuffer.allocate(userIdArr.length * 8 + 100);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
        log.info("O62 Sended.time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    @Override
    public Short getHotKeyWords(OnResultTListener<List<HotKeyWord>> listener)
    {
        O64Req reqBean = new O64Req();
        // No fields are set, so only the bean's default content is serialized, into a fixed
        // 50-byte buffer.
        ByteBuffer buf = ByteBuffer.allocate(50);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
        log.info("O64 Sended.time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    @Override
    public Short setUsermanagerialAttr(long teamId, long userId, ManagerType level, OnResultListener listener)
    {
        O72Req reqBean = new O72Req();
        reqBean.setTeamId(teamId);
        reqBean.setUserId(userId);
        // The ManagerType value is handed to the bean as is; O72Req decides how it becomes bytes.
        reqBean.setLevel(level);
        ByteBuffer buf = ByteBuffer.allocate(1048);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
        log.info("O72 Sended.time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    public Short setGroupPlacename(long teamId, float longtitude, float latitude, String placename, OnResultListener listener)
    {
        O76Req reqBean = new O76Req();
        reqBean.setTeamId(teamId);
        reqBean.setLongtitude(longtitude);
        reqBean.setLatitude(latitude);
        reqBean.setPlaceName(placename);
        ByteBuffer buf = ByteBuffer.allocate(1048);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
        return reqBean.getHead().getSequence();
    }

    @Override
    public Short ResponseToJoin(byte accept, String ordernum, String text, OnResultListener listener)
    {
        O80Req reqBean = new O80Req();
        reqBean.setAccept(accept);
        reqBean.setText(text);
        reqBean.setOrdernum(ordernum);

        // Capacity grows with the UTF-8 byte length of text and ordernum on top of 1048, and null
        // strings add nothing. For example, 30 bytes of text and a 12-byte order number give 42 +
        // 1048 = 1090 bytes. Byte length is used rather than char count because one char can take
        // up to three UTF-8 bytes.
        int textLen = 0;
        try
        {
            if (text != null)
            {
                textLen += text.getBytes("utf-8").length;
            }
            if (ordernum != null)
            {
                textLen += ordernum.getBytes("utf-8").length;
            }
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        ByteBuffer buf = ByteBuffer.allocate(textLen + 1048);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
        return reqBean.getHead().getSequence();
    }

    @Override
    public Short ModifyMemberRemark(long teamId, long userId, String remark,
                                    OnResultListener listener)
    {
        O86Req reqBean = new O86Req();
        reqBean.setTeamId(teamId);
        reqBean.setUserId(userId);
        reqBean.setRemark(remark);
        // remark must be non-null. getBytes on null throws NullPointerException, which this catch
        // does not handle, before anything is sent. For example, a remark of 10 common Chinese
        // characters is 30 UTF-8 bytes, so 1078 bytes are allocated.
        int remarkLen = 0;
        try
        {
            remarkLen = remark.getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        ByteBuffer buf = ByteBuffer.allocate(remarkLen + 1048);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
        return reqBean.getHead().getSequence();
    }

    @Override
    public Short setMemberActivityPrivilege(long teamId, long userId,
                                            byte isAllowActivity, OnResultListener listener)
    {
        O90Req reqBean = new O90Req();
        reqBean.setTeamId(teamId);
        reqBean.setUserId(userId);
        // isAllowActivity is a raw byte passed through unchanged; the buffer is the fixed 1048
        // bytes.
        reqBean.setIsAllowActivity(isAllowActivity);
        ByteBuffer buf = ByteBuffer.allocate(1048);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
        return reqBean.getHead().getSequence();
    }

    @Override
    public Short getMemberUserId(Long teamId,
                                 OnResultTListener<List<MinUserInfo>> listener)
    {
        O92Req reqBean = new O92Req();
        // teamId is a boxed Long here, unlike the primitive long taken by most methods in this
        // class.
        reqBean.setTeamId(teamId);
        ByteBuffer buf = ByteBuffer.allocate(44);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
        log.info("O92 sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    @Override
    public Short getMembersSimpleUserInfo(Long teamId, List<Long> userIds, OnResultTListener<List<MemberSimpleInfo>> listener)
    {
        O94Req reqBean = new O94Req();
        reqBean.setTeamId(teamId);
        long[] userIdArr = new long[userIds == null ? 0 : userIds.size()];
        for (int i = 0; i < userIdArr.length; i++)
        {
            userIdArr[i] = userIds.get(i);
        }
        reqBean.setUserIds(userIdArr);
        // Eight bytes per id on top of 1048. For example, 20 ids give 1208 bytes, and a null list
        // gives an empty array and 1048.
        ByteBuffer buf = ByteBuffer.allocate(userIdArr.length * 8 + 1048);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
        log.info("O94 sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }

    @Override
    public Short setGroupPersonalProperty(long teamId, byte propValue, byte type, OnResultListener listener)
    {
        O96Req reqBean = new O96Req();
        reqBean.setTeamId(teamId);
        reqBean.setPropValue(propValue);
        reqBean.setType(type);

        // Uses a fixed 48-byte buffer; propValue and type are single bytes copied in as given.
        int len = 48;
        ByteBuffer buf = ByteBuffer.allocate(len);
        reqBean.objectToBuffer(buf);
        resource.sendToSvr(reqBean.getHead().getSequence(), buf, listener);
        log.info("O96 Sended. time->" + System.currentTimeMillis());
        return reqBean.getHead().getSequence();
    }
}
