/*
 * A message parsed from a buffer: after the base fields it reads the manager name, one accept
 * byte, the reply text and then an ActivityInfo. The two strings and the ActivityInfo use the
 * given encoding. The ActivityInfo instance exists from construction and is filled in place, and
 * toString reports all four parts.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * <p>Title:邀请回复通知(服务器->用户)</p>
 */
public class H41Req extends AbstractReq
{

	/** 管理员名称*/
	private String managerName;
	/** 是否接受(0-拒绝 1-接受) */
	private byte accept;
	/** 回复内容 */
	private String text;
	/**活动设置*/
	private ActivityInfo activityInfo = new ActivityInfo();
	
    public H41Req()
    {
        super((byte) 72, (byte) 0x29);
    }
    
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode)
	{
		super.bufferToObject(buf, encode);
		// Fields are read strictly in this order. The accept byte is found only after managerName
		// has been consumed, so the sequence cannot change on one side alone.
		this.managerName = CommUtil.getStringField(buf, encode);
		this.accept = buf.get();
		this.text = CommUtil.getStringField(buf, encode);
		this.activityInfo.bufferToObject(buf,encode);
		dump();
	}


	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public byte getAccept() {
		return accept;
	}

	public void setAccept(byte accept) {
		this.accept = accept;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	public ActivityInfo getActivityInfo() {
		return activityInfo;
	}

	public void setActivityInfo(ActivityInfo activityInfo) {
		this.activityInfo = activityInfo;
	}

	@Override
	public String toString() {
		return "H41Req [managerName=" + managerName + ", accept=" + accept
				+ ", text=" + text + ", activityInfo=" + activityInfo + "]";
	}
	

}
