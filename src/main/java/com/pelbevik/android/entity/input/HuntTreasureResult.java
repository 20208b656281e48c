/*
 * Decodes one treasure-hunt result from a buffer in a single fixed pass. Unlike
 * FriendHuntTreasureResult, it has only a reader and identifies the user by id instead of a nested
 * record. It ends with the recommended-user array and carries no coordinates.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class HuntTreasureResult extends Dumpper implements IInput {
	

	/**
	 * 宝藏ID
	 * int64
	 */
	public long treasureId;
	
	/**
	 * 惊喜人
	 * int64
	 */
	public long userId;
	
	/**
	 * 惊喜人的当前金币数
	 * int32
	 */
	public int curCoin;
	
	/**
	 * 惊喜人的当前财产
	 * int32
	 */
	public int userCoin;
	
	/**
	 * 惊喜人的当前进度
	 * float
	 */
	public float progress;
	
	/**
	 * 惊喜人的当前体力
	 * int32
	 */
	public int stamina;
	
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

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode se) {
		 // Read order sets the layout: 8-byte ids, then 4-byte ints and a float, then two flag
		 // bytes, then strings and the array. For example, entityDesc starts 34 bytes into the
		 // record (8+8+4+4+4+4+1+1).
		 treasureId = bytBuff.getLong();
		 userId = bytBuff.getLong();
		 curCoin = bytBuff.getInt();
		 userCoin = bytBuff.getInt();
		 progress = bytBuff.getFloat();
		 stamina = bytBuff.getInt();
		 isLastChance = bytBuff.get();
		 isEntity = bytBuff.get();
		 entityDesc = CommUtil.getStringField(bytBuff, se);
		 entityFileId = bytBuff.getLong();
		 entityUrl = CommUtil.getStringField(bytBuff, se);
		 // The cast throws ClassCastException if the helper returns anything but a
		 // SimpleUserInfo[].
		 remendUsers = (SimpleUserInfo[]) CommUtil.getInputArrField(SimpleUserInfo.class, bytBuff, se);
	}

	@Override
	public String toString() {
		return "HuntTreasureResult [treasureId=" + treasureId + ", userId="
				+ userId + ", curCoin=" + curCoin + ", userCoin=" + userCoin
				+ ", progress=" + progress + ", stamina=" + stamina
				+ ", isLastChance=" + isLastChance + ", isEntity=" + isEntity
				+ ", entityDesc=" + entityDesc + ", entityFileId="
				+ entityFileId + ", entityUrl=" + entityUrl + ", remendUsers="
				+ Arrays.toString(remendUsers) + "]";
	}
}
