/*
 * Carries what a treasure result prompt shows, stamped with its creation time.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import com.pelbevik.android.entity.input.EventResult;
import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.tbulu.navgroup.business.model.role.User;

import java.io.Serializable;

/**
 * Discription:收到宝藏后提示框
 */
public class TreasureResult implements Serializable{
	private long bzTime = System.currentTimeMillis();
	public EventResult eventResult;
	public int reliveSeq;
	public boolean isEvent;
	public String eventHtml;
	public long treasureId;
	public User treasureUser;
	public long msgTiem;
	public TreasureInfo treasure;
	public boolean isValid(){
		// True for 60000 ms after construction: created at time t, it turns false at t + 60000.
		return System.currentTimeMillis() - bzTime < 60 * 1000;
	}
	public void setGoneTime(){
		// Moving the stamp back by 60000 ms makes isValid false from now on, because elapsed time
		// then is at least 60000.
		bzTime -= 60 * 1000;
	}
}
