/*
 * Response callback delivering trail points as PosInfoExt entries, with sequence and error code.
 */
package com.pelbevik.android.listener;

import com.pelbevik.android.entity.input.PosInfoExt;

import java.util.List;

/**
 * 获取日期的轨迹监听
 */
public interface OnGetTrailsByDateListener {
	
	public void onResponse(short sequence, int errorCode, String message, List<PosInfoExt> posList);

}
