/*
 * Decodes a server notice whose body shape depends on a leading type byte. Each recognised
 * NoticeType reads its own fields and leaves the fields of other kinds untouched. One instance can
 * therefore keep stale values from an earlier decode, so read only the fields that belong to the
 * current type.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.TreasureInfo;
import com.pelbevik.android.entity.po.NoticeType;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

public class S27Req extends AbstractReq{
	// 公告消息
	// 活动审核结果消息
	// 活动取消消息
	// 推荐路线消息
	// 发现宝藏
	// 精力恢复 
	public byte type;
	// 活动审核结果消息
	// 活动取消消息
	// 推荐路线消息
	public String content;
	
	// 活动审核结果消息
	// 活动取消消息
	public long activityId;
	public byte status;

	
	// 活动取消消息
	public long modifyUserId;
	// 精力恢复 
	public int stamina;
	public long lastRecoverTime;
	
	// 发现宝藏
	public TreasureInfo treasureInfo = null;
	public long messagetTime;

	public S27Req() {
		super((byte) 83, (byte) 27);
	}
	
	@Override
	public void bufferToObject(ByteBuffer buffer, StringEncode encode) {
		super.bufferToObject(buffer, encode);
		
		// An unrecognised type reads nothing past this byte, so the buffer position stays right
		// after the type and the rest of the body is not consumed.
		type = buffer.get();
		if(type == NoticeType.ACTIVITY_AUDIT.getValue())
		{
			activityId = buffer.getLong();
			status = buffer.get();
			content = CommUtil.getStringField(buffer, encode);
			
		}
		else if(type == NoticeType.CANCEL_ACTIVITY.getValue())
		{
			modifyUserId = buffer.getLong();
			activityId = buffer.getLong();
			status = buffer.get();
			content = CommUtil.getStringField(buffer, encode);
			
		}
		else if(type == NoticeType.RE_SUGGEST.getValue())
		{
			content = CommUtil.getStringField(buffer, encode);

		}else if(type==NoticeType.TREASURE_APPEAR.getValue()){
			treasureInfo = new TreasureInfo();
			treasureInfo.bufferToObject(buffer, encode);
			messagetTime = buffer.getLong();
			
		}else if(type==NoticeType.STAMINA_UPDATE.getValue()){
			stamina = buffer.getInt();
			lastRecoverTime = buffer.getLong();

		}
		dump();
	}
	
}
