/*
 * Reads the H37 join-request notice sent to an activity's managers: after the head, the 8-byte
 * activity id, the applicant's UserInfo, the request text and the order number string.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 申请加入活动通知(服务器->管理员): activity id, applicant, text, then the order number.
 */
public class H37Req extends AbstractReq {
	private long activityId;
	/**
	 * Created up front and filled in place by bufferToObject.
	 */
	private UserInfo userInfo = new UserInfo();
	private String text;
	private String ordernum;

	public H37Req() {
		super((byte) 'H', (byte) 37);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		activityId = buf.getLong();
		userInfo.bufferToObject(buf, encode);
		text = CommUtil.getStringField(buf, encode);
		// The order number follows the text, so both strings must be read in this order for the
		// offsets to line up.
		ordernum = CommUtil.getStringField(buf, encode);
		dump();
	}

	public long getActivityId() {
		return activityId;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public String getText() {
		return text;
	}

	public String getOrdernum() {
		return ordernum;
	}
}
