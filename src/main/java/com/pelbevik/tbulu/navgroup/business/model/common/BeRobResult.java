/*
 * Copies a rob-result request (T19Req) into a serializable value and turns its 0/1 success flag
 * into a boolean. Two helpers wrap any value in one of two color markups.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import com.pelbevik.android.entity.output.T19Req;

import java.io.Serializable;

public class BeRobResult implements Serializable {
	public long srcUserId;// 发起抢劫方用户id
	public long treasureId;// 宝藏id
	public int reliveSeq;// 重生计数
	public boolean isSuccess;// 是否抢劫成功?0-否;1-是;
	
	public int srcChangeCoin;// 抢劫发起方金币变化值
	public int srcChangeStamina;// 抢劫发起方体力变化值
	
	public int receiverChangeCoin;// 被抢劫方金币变化值
	public int receiverChangeStamina;// 被抢劫方体力变化值
	
	public BeRobResult(T19Req req) {
		// srcSimpleUserInfo must not be null; only robResult is checked.
		this.srcUserId=req.srcSimpleUserInfo.userId;
		this.treasureId=req.treasureId;
		this.reliveSeq=req.reliveSeq;
		// Without a robResult, isSuccess stays false and every coin and stamina change stays 0.
		if (req.robResult!=null) {
			this.isSuccess=req.robResult.isSuccess==1;
			this.srcChangeCoin=req.robResult.srcChangeCoin;
			this.srcChangeStamina=req.robResult.srcChangeStamina;
			this.receiverChangeCoin=req.robResult.receiverChangeCoin;
			this.receiverChangeStamina=req.robResult.receiverChangeStamina;
		}
	}
	
	public static String makeRedString(Object src) {
		return makeRedString(src,false);
	}
	/**
	 * isTag true gives an HTML font tag; otherwise the bracket form is used. Both use the same
	 * color code, so 5 becomes [color#d82600#5].
	 */
	public static String makeRedString(Object src,boolean isTag) {
		if (isTag) {
			return "<font color='#d82600'>"+src+"</font>";
		}
		return "[color#d82600#"+src+"]";
	}
}
