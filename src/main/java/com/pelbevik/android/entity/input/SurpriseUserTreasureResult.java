/*
 * Carries the result of a user's treasure action: a treasure id, the affected user, coins, flags,
 * an optional item and coordinates. objectToBuffer and bufferToObject walk the same field order.
 * Both place the nested SimpleUserInfo between the id and the coin count, so its layout becomes
 * part of this one. The nested user object is created at construction and reused by each read, so
 * decoding overwrites it rather than replacing it.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;

import java.nio.ByteBuffer;

/**
 * 用户使用接负宝藏返回的结果
 */
public class SurpriseUserTreasureResult implements IInput,IOutput{

	/** 宝藏ID */
	public long treasureId;

	/** 接负的用户 */
	public SimpleUserInfo supriseUser = new SimpleUserInfo();

	public int curCoin;
	
	public byte isLastChance;
	
	/** 是否有物品 */
	public byte isEntity;
	
	/**物品描述 */
	public String entityDesc;
	
	/**物品的ID  文件ID*/
	public long entityFileId;
	
	/** 物品的URL*/
	public String entityUrl;
	
	/**经度**/
	public float  longtitude;
	
	/**纬度**/
	public float latitude;
	
	
	
	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		// The field order here must stay identical to bufferToObject, since the bytes carry no
		// field tags.
		buf.putLong(this.treasureId);
		supriseUser.objectToBuffer(buf, encode);
		buf.putInt(this.curCoin);
		buf.put(this.isLastChance);
		buf.put(this.isEntity);
		CommUtil.putArrTypeField(this.entityDesc, buf, encode);
		buf.putLong(this.entityFileId);
		CommUtil.putArrTypeField(this.entityUrl, buf, encode);
		buf.putFloat(this.longtitude);
		buf.putFloat(this.latitude);
	}


	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		treasureId = buf.getLong();
		// Delegates to SimpleUserInfo, which consumes its six fields from the same buffer before
		// curCoin is read.
		supriseUser.bufferToObject(buf, encode);
		curCoin = buf.getInt();
		isLastChance = buf.get();
		isEntity = buf.get();
		// The item description and URL are read whatever isEntity holds, because the layout is
		// fixed and does not depend on the flags.
		entityDesc = CommUtil.getStringField(buf, encode);
		entityFileId = buf.getLong();
		entityUrl = CommUtil.getStringField(buf, encode);
		longtitude = buf.getFloat();
		latitude = buf.getFloat();
	}
	

	public long getTreasureId() {
		return treasureId;
	}

	public void setTreasureId(long treasureId) {
		this.treasureId = treasureId;
	}

	public SimpleUserInfo getSupriseUser() {
		return supriseUser;
	}

	public void setSupriseUser(SimpleUserInfo supriseUser) {
		this.supriseUser = supriseUser;
	}

	public int getCurCoin() {
		return curCoin;
	}

	public void setCurCoin(int curCoin) {
		this.curCoin = curCoin;
	}

	public byte getIsLastChance() {
		return isLastChance;
	}

	public void setIsLastChance(byte isLastChance) {
		this.isLastChance = isLastChance;
	}

	public byte getIsEntity() {
		return isEntity;
	}

	public void setIsEntity(byte isEntity) {
		this.isEntity = isEntity;
	}

	public String getEntityDesc() {
		return entityDesc;
	}

	public void setEntityDesc(String entityDesc) {
		this.entityDesc = entityDesc;
	}

	public long getEntityFileId() {
		return entityFileId;
	}

	public void setEntityFileId(long entityFileId) {
		this.entityFileId = entityFileId;
	}

	public String getEntityUrl() {
		return entityUrl;
	}

	public void setEntityUrl(String entityUrl) {
		this.entityUrl = entityUrl;
	}

	public float getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(float longtitude) {
		this.longtitude = longtitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}


	@Override
	public String toString() {
		return "SurpriseUserTreasureResult [treasureId=" + treasureId + ", supriseUser=" + supriseUser + ", curCoin=" + curCoin + ", isLastChance=" + isLastChance + ", isEntity=" + isEntity + ", entityDesc=" + entityDesc + ", entityFileId=" + entityFileId
				+ ", entityUrl=" + entityUrl + ", longtitude=" + longtitude + ", latitude=" + latitude + "]";
	}
}
