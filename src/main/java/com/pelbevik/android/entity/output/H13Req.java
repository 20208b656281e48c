/*
 * A message filled from a buffer: after the base fields it reads an ActivitySetting and then an
 * 8-byte editor id, in that order. The settings object exists from construction, so parsing fills
 * it in place; toString shows both parts.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.ActivitySetting;
import com.pelbevik.android.entity.po.StringEncode;

import java.nio.ByteBuffer;

/**
 * <p>Title:修改活动        </p>
 */
public class H13Req extends AbstractReq
{
	private ActivitySetting activitySetting = new ActivitySetting();
	private long editorId;

	public H13Req()
    {
        super((byte) 72, (byte) 0x0d);
    }

    @Override
    public void bufferToObject(ByteBuffer buf, StringEncode encode)
    {
    	super.bufferToObject(buf,encode);
    	activitySetting.bufferToObject(buf,encode);
    	// Must come after the settings read, because the long starts where ActivitySetting stops.
    	this.editorId = buf.getLong();
        dump();
    }

	public ActivitySetting getActivitySetting() {
		return activitySetting;
	}

	public void setActivitySetting(ActivitySetting activitySetting) {
		this.activitySetting = activitySetting;
	}

	public long getEditorId() {
		return editorId;
	}
	
	public void setEditorId(long editorId) {
		this.editorId = editorId;
	}

	@Override
	public String toString() {
		return "H13Req [activitySetting=" + activitySetting + ", editorId="
				+ editorId + "]";
	}
    
	
}
