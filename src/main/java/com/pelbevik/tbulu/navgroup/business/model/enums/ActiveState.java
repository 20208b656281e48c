/*
 * Models an activity's state and converts the byte stored for it into one of four constants. Each
 * constant has a list icon and a dialog icon. The byte codes toEnum accepts are 10, 20, 30 and 40,
 * not the constants' ordinals.
 */
package com.pelbevik.tbulu.navgroup.business.model.enums;

import com.pelbevik.tbulu.navgroup.R;

/**
 * 活动状态：
 * 0，未开始;
 * 1，进行中;
 * 2，已结束;
 * 3，已取消
 */
public enum ActiveState {
	
	Unstart,
	Doing,
	End,
	Cancel;
	
	/**
	 * 获取活动状态图标图片
	 * @return
	 */
	public int getDrawable() {
		int draw = R.drawable.ic_active_unstart;
		if(this == Unstart) {
			draw = R.drawable.ic_active_unstart;
		} else if(this == Doing) {
			draw = R.drawable.ic_active_going;
		} else if(this == End) {
			draw = R.drawable.ic_active_end;
		} else if(this == Cancel) {
			draw = R.drawable.ic_active_cancel;
		}
		return draw;
	}
	
	/**
	 * 获取活动状态对话框图标
	 * @return
	 */
	public int getInfoDrawable() {
		int draw = R.drawable.ic_active_info_unstart;
		if(this == Unstart) {
			draw = R.drawable.ic_active_info_unstart;
		} else if(this == Doing) {
			draw = R.drawable.ic_active_info_going;
		} else if(this == End) {
			draw = R.drawable.ic_active_info_end;
		} else if(this == Cancel) {
			draw = R.drawable.ic_active_info_cancel;
		}
		return draw;
	}
	
	/**
	 * Null or 20 gives Unstart, 10 gives Doing, 30 gives End and 40 gives Cancel; any other byte,
	 * for example 0, keeps the initial Cancel.
	 */
	public static ActiveState toEnum(Byte state) {
		ActiveState step = Cancel;
		if(state == null || state == 20) {
			step = Unstart;
		} else if(state == 10) {
			step = Doing;
		} else if(state == 30) {
			step = End;
		} else if(state == 40) {
			step = Cancel;
		}
		return step;
	}
	
}
