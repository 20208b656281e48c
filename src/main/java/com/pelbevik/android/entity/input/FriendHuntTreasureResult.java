/*
 * Carries one treasure-hunt outcome both ways over a ByteBuffer: objectToBuffer writes the fields
 * and bufferToObject reads them back in the same order, with the nested user record and the user
 * array handled through the shared helpers. Both methods walk the buffer by position with no tags.
 * Adding, removing or reordering a field must therefore be done the same way in both, or every
 * later field is read from the wrong offset.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class FriendHuntTreasureResult extends Dumpper implements IInput,IOutput {
	

	/**
	 * 宝藏ID
	 * int64
	 */
	public long treasureId;
	
	/**
	 * 复活序号（0代表新生）
	 * int32
	 */
	public int reliveSeq;
	
	/**
	 * 惊喜人简单信息
	 */
	public SimpleUserInfo supriseUser = new SimpleUserInfo();
	
	/**
	 * 惊喜人的当前金币数
	 * int32
	 */
	public int curCoin;
	
	/**
	 * 是否最后一个惊喜
	 * int8
	 */
	public byte isLastChance;
	
	/**
	 * 是否实体
	 * int8
	 */
	public byte isEntity;
	
	/**
	 * 实体描述
	 */
	public String entityDesc;
	
	/**
	 * 文件ID
	 * int64
	 */
	public long entityFileId;
	
	/**
	 * 实体获得URL
	 */
	public String entityUrl;
	
	/**
	 * 推荐惊喜人
	 */
	public SimpleUserInfo[] remendUsers;
	
	/**
	 * 坐标信息纬度
	 */	
	public float lat;
	/**
	 * 坐标信息经度
	 */
	public float lon;

	@Override
	public void objectToBuffer(ByteBuffer bytBuff, StringEncode se) {
		// Fixed-width values follow the buffer's current byte order: 8 bytes for longs, 4 for ints
		// and floats, 1 for bytes.
		bytBuff.putLong(treasureId);
		bytBuff.putInt(reliveSeq);
		supriseUser.objectToBuffer(bytBuff, se);
		bytBuff.putInt(curCoin);
		bytBuff.put(isLastChance);
		bytBuff.put(isEntity);
		CommUtil.putArrTypeField(entityDesc, bytBuff, se);
		bytBuff.putLong(entityFileId);
		CommUtil.putArrTypeField(entityUrl, bytBuff, se);
		CommUtil.putArrTypeField(remendUsers, bytBuff, se);
		bytBuff.putFloat(lat);
		bytBuff.putFloat(lon);

	}

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode se) {
		 // Reads mirror objectToBuffer step for step; the array cast throws ClassCastException if
		 // the helper returns any other array type.
		 treasureId = bytBuff.getLong();
		 reliveSeq = bytBuff.getInt();
		 // supriseUser is created with the object, so it is filled in place rather than replaced.
		 supriseUser.bufferToObject(bytBuff, se);
		 curCoin = bytBuff.getInt();
		 isLastChance = bytBuff.get();
		 isEntity = bytBuff.get();
		 entityDesc = CommUtil.getStringField(bytBuff, se);
		 entityFileId = bytBuff.getLong();
		 entityUrl = CommUtil.getStringField(bytBuff, se);
		 remendUsers = (SimpleUserInfo[]) CommUtil.getInputArrField(SimpleUserInfo.class, bytBuff, se);
		 lat= bytBuff.getFloat();
		 lon = bytBuff.getFloat();

	}

	@Override
	public String toString() {
		return "FriendHuntTreasureResult [treasureId=" + treasureId
				+ ", reliveSeq=" + reliveSeq + ", supriseUser=" + supriseUser
				+ ", curCoin=" + curCoin + ", isLastChance=" + isLastChance
				+ ", isEntity=" + isEntity + ", entityDesc=" + entityDesc
				+ ", entityFileId=" + entityFileId + ", entityUrl=" + entityUrl
				+ ", remendUsers=" + Arrays.toString(remendUsers) + ", lat="
				+ lat + ", lon=" + lon + "]";
	}

}
