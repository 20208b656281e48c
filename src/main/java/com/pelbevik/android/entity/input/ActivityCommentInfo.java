/*
 * Holds one activity comment and writes it to a ByteBuffer; it only encodes, with no matching
 * decoder here, and it does not implement IInput.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * 活动评论信息
 *
 */
public class ActivityCommentInfo {

    public static Logger log = Logger.getLogger(ActivityCommentInfo.class);

    /**
     * 活动ID
     */
    public Long activityId;

    /**
     * 评论内容
     */
    public String content;

    /**
     * 评论创建者
     */
    public Long creater;

    /**
     * 评论创建者昵称
     */
    public String createrNickName;

    /**
     * 评论创建者头像
     */
    public Long createrPicId;

    /**
     * 被回复评论用户id
     */
    public Long replyUserId;

    /**
     * 被回复评论用户昵称
     */
    public String replyUserNickName;

    /**
     * 评论创建时间
     */
    public Long createTime;

    /**
     * Field order is the wire layout: each Long is unboxed into an 8-byte long, and each text goes
     * through CommUtil.putArrTypeField with the given encode.
     */
    public void objectToBuffer(ByteBuffer bytBuff,
                               StringEncode encode) {
        // putLong unboxes, so activityId, creater, createrPicId, replyUserId and createTime must
        // all be non-null, or a NullPointerException stops the write partway and leaves the buffer
        // partly filled; the five longs make 40 of the written bytes.
        bytBuff.putLong(activityId);
        CommUtil.putArrTypeField(content, bytBuff, encode);
        bytBuff.putLong(creater);
        CommUtil.putArrTypeField(createrNickName, bytBuff, encode);
        bytBuff.putLong(createrPicId);
        bytBuff.putLong(replyUserId);
        CommUtil.putArrTypeField(replyUserNickName, bytBuff, encode);
        bytBuff.putLong(createTime);
    }

    @Override
    public String toString() {
        return "ActivityCommentInfo [activityId=" + activityId + ", content="
                + content + ", creater=" + creater + ", createrNickName="
                + createrNickName + ", createrPicId=" + createrPicId
                + ", replyUserId=" + replyUserId + ", replyUserNickName="
                + replyUserNickName + ", createTime=" + createTime + "]";
    }


}
