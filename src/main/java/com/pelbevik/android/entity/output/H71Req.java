/*
 * Reads the H71 notice that members left an activity: after the head, the 8-byte activity id and
 * then the id list read by CommUtil.getIdListField.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 成员退出活动通知(服务器->用户): activity id, then the ids of the members who left.
 */
public class H71Req extends AbstractReq {
	private long activityId;
	private List<Long> userIds;

	public H71Req() {
		super((byte) 'H', (byte) 71);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		activityId = buf.getLong();
		userIds = CommUtil.getIdListField(buf);
		dump();
	}

	public long getActivityId() {
		return activityId;
	}

	public List<Long> getUserIds() {
		return userIds;
	}
}
