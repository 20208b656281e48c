/*
 * Holds a created-activity notification: a message header allocated together with the object, plus
 * an activity id and a theme, which both start null.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.MessageHeader;
import com.pelbevik.android.util.Dumpper;

public class CreateActivityMessage extends Dumpper{
	public MessageHeader messageHeader = new MessageHeader();
	public Long activityId;//77活动id
	public String theme;//77活动主题

	@Override
	public String toString() {
		return "CreateActivityMessage [messageHeader=" + messageHeader + ", activityId=" + activityId + ", theme=" + theme + "]";
	}

}
