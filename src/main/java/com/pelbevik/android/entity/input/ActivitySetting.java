/*
 * Carries an activity's privacy and membership rules, reads and writes them in one shared field
 * order, and can copy them onto an output Activity. bufferToObject and objectToBuffer must stay in
 * step: an 8-byte id, four flag bytes, the join password string, then two more flag bytes.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.Activity;
import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 活动设置实体类 t_activity_setting
 */
public class ActivitySetting extends Dumpper implements IInput,IOutput{

    /**
     * 活动id
     */
    public Long activityId;

    /**
     * 活动隐私级别 1 公开 2封闭
     */
    public Byte privacyLevel;

    /**
     * 行进过程中可否被他人发现 1 可被他人发现 0 不可被发现
     */
    public Byte canBeWatch;

    /**
     * 队长是否可以邀请新成员 1 可以 0 不可以
     */
    public Byte inviteRule;

    /**
     * 是否需要队长同意加入 1 需要 0 不需要
     */
    public Byte joinRule;

    /**
     * 入队密码
     */
    public String joinPwd;

    /**
     * 是否允许成员发表类似评论类言论 1 允许  0 不允许
     */
    public Byte isComment;

    /**
     * 是否允许成员进行跟帖评论 1 允许  0 不允许
     */
    public Byte isAllowReplay;
    

    public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
        // 活动id
    	activityId = bytBuff.getLong();
        // 隐私级别
        privacyLevel = bytBuff.get();
        // 可否被他人发现
        canBeWatch = bytBuff.get();
        // 队长是否可以邀请新成员
        inviteRule = bytBuff.get();
        // 是否需要队长同意加入
        joinRule = bytBuff.get();
        // 获取入队密码
        joinPwd = CommUtil.getStringField(bytBuff, encode);
        // 是否允许成员发表类似评论类言论
        isComment = bytBuff.get();
        // 是否允许成员发表点评
        isAllowReplay = bytBuff.get();
    }

    /**
     * The nullable fields go through CommUtil helpers here, whereas bufferToObject reads them with
     * raw buffer gets.
     */
    public void objectToBuffer(ByteBuffer bytBuff, StringEncode encode) {
    	//活动id
    	CommUtil.putLong(bytBuff, activityId);
    	// 隐私级别
        CommUtil.put(bytBuff, privacyLevel);
        // 可否被他人发现
        CommUtil.put(bytBuff, canBeWatch);
        // 队长是否可以邀请新成员
        CommUtil.put(bytBuff, inviteRule);
        // 是否需要队长同意加入
        CommUtil.put(bytBuff, joinRule);
        // 获取入队密码
        CommUtil.putArrTypeField(joinPwd, bytBuff, encode);
        // 是否允许成员发表类似评论类言论
        CommUtil.put(bytBuff, isComment);
        // 是否允许成员发表点评
        CommUtil.put(bytBuff, isAllowReplay);
    }

    /**
     * 将已设置的配置项写入活动对象
     */
    public Activity toActivity(Activity activity){
    	// Copies only the fields that are set: the id only when it is non-null and non-zero, so
    	// activityId 0 leaves activity.id untouched, and each Byte flag only when non-null,
    	// widened with intValue, so privacyLevel 2 sets privacy_level to 2.
    	if(activityId != null && activityId != 0){
    		activity.id = activityId;
    	}
    		
    	if(privacyLevel != null)
    		activity.privacy_level = privacyLevel.intValue();
    		
    	if(canBeWatch != null)
    		activity.can_be_watch = canBeWatch.intValue();
    		
    	if(inviteRule != null)
    		activity.invite_rule = inviteRule.intValue();
    		
    	if(joinRule != null)
    		activity.join_rule = joinRule.intValue();
    		
    	// Copied without a null check, so a null joinPwd clears any password the activity already
    	// had.
    	activity.join_pwd = joinPwd;
    		
    	// isAllowReplay has no counterpart in this copy and stays only in this object.
    	if(isComment != null)
    		activity.is_comment = isComment.intValue();
    		
    	// Returns the same Activity it was given, changed in place; a null argument throws
    	// NullPointerException at the first assignment reached.
    	return activity;
    }

    @Override
    public String toString() {
        return "ActivitySetting [activityId=" + activityId
                + ", privacyLevel=" + privacyLevel
                + ", canBeWatch=" + canBeWatch + ", inviteRule="
                + inviteRule + ", joinRule=" + joinRule + ", joinPwd="
                + joinPwd + ", isComment=" + isComment + ", isAllowReplay=" + isAllowReplay + "]";
    }

}
