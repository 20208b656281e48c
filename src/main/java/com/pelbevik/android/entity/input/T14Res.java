/*
 * Decodes a response made of three consecutive parts after the parent class's fields. These are
 * the activity treasure info, an array of rankings built by CommUtil from the
 * ActivityTreasureRankings class, and a record info. The two single objects are allocated at
 * construction and reused by every read.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class T14Res extends AbstractRes {

	public ActivityTreasureInfo		activityTreasureInfo	= new ActivityTreasureInfo();
	public ActivityTreasureRankings	activityTreasureRankings[];												// 活动排行榜
	public ActivityTreasureRecordInfo activityTreasureRecordInfo = new ActivityTreasureRecordInfo();

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		this.activityTreasureInfo.bufferToObject(buf, encode);
		this.activityTreasureRankings = (ActivityTreasureRankings[]) CommUtil.getInputArrField(ActivityTreasureRankings.class, buf, encode);
		this.activityTreasureRecordInfo.bufferToObject(buf, encode);
		dump();
	}

}
