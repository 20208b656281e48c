/*
 * Decodes a user profile from a ByteBuffer using fixed-width reads, CommUtil string reads and one
 * id-array read in a single fixed sequence, then prints it. The order in bufferToObject is the
 * wire layout. Each read advances the buffer, so inserting, removing or reordering a read shifts
 * every later field. Apart from coin, all fields stay null until decoding.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class UserInfo extends Dumpper implements IInput {

	public Long userId;// 用户ID
	public String userName;// 用户手机号码
	public String nickName;// 昵称
	public Byte gender;// 性别1：男，2：女
	/**
	 * Built from one wire byte by AccountType.getAccountType rather than stored as the raw byte.
	 */
	public AccountType accountType;
	/**头像图片ID*/
	public Long picId;
	/**背景图片ID*/
	public Long backPicId;
	/**等级*/
	public Integer level;
	public String phone;// 电话号码
	/**个性签名*/
	public String signature;
	/**地址ID*/
	public Integer addressId;
	public String email;// 电子邮箱
	public String interest;// 兴趣
	/**是否确认，0:否，1:是*/
	public Byte isConfirm; 
	/**登录状态，0:未登录，1:登录*/
	public Byte loginStatus;
	public Byte isOpenLocation;// 是否开启位置分享，0:否，1:是
	public Byte isOpenActivity;// 是否允许加入活动，0:否，1:是
	public Byte isOpenSpace;// 是否允许时空留言
	/**腾讯微博账号*/
	public String qqBlogAccount;
	/**新浪微博账号*/
	public String sinaBlogAccount;
	/**腾讯QQ号*/
	public String qqAccount;
	/**手机号码验证，0:否，1:是*/
	public Byte phoneVerification;
	/**电子邮箱验证，0:否，1:是*/
	public Byte mailVerification;
	public Long birthday;// 生日
	/**体力*/
	public Integer stamina;
	/**
	 * Starts at 0 rather than null, so toString shows a number before decoding. bufferToObject
	 * always overwrites it.
	 */
	public Integer coin=0;
	/**可接收的推送消息模块，0:活动，1:轨迹*/
	public Byte receiveMsgModule;
	/**是否接收推送消息，0:否，1:是*/
	public Byte isReceiveMsg;
	/**个人相册图片ID*/
	public long[] albumPics;
	/**微信账号*/
	public String weichatAccount;
	/**个性标签Code （私有标签），多个以 | 相连*/
	public String tagCodes;
	/**埋藏疯狂宝藏数量*/
	public Integer buryCrazyTreasures;
	
	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode stringEncode) {

		// Primitive reads are autoboxed, so after a full decode every numeric and flag field is
		// non-null.
		userId = bytBuff.getLong();
		userName = CommUtil.getStringField(bytBuff, stringEncode);
		nickName = CommUtil.getStringField(bytBuff, stringEncode);
		// gender and the account type byte are 2 consecutive single bytes. They are followed by 8
		// + 8 + 4 = 20 bytes of picId, backPicId and level.
		gender = bytBuff.get();
		accountType = AccountType.getAccountType(bytBuff.get());
		picId = bytBuff.getLong();
		backPicId = bytBuff.getLong();
		level = bytBuff.getInt();
		phone = CommUtil.getStringField(bytBuff, stringEncode);
		signature = CommUtil.getStringField(bytBuff, stringEncode);
		addressId = bytBuff.getInt();
		email = CommUtil.getStringField(bytBuff, stringEncode);
		interest = CommUtil.getStringField(bytBuff, stringEncode);
		// Five single-byte flags come in a row, 5 bytes in all, then the three account strings.
		isConfirm = bytBuff.get();
		loginStatus = bytBuff.get();
		isOpenLocation = bytBuff.get();
		isOpenActivity = bytBuff.get();
		isOpenSpace = bytBuff.get();
		qqBlogAccount = CommUtil.getStringField(bytBuff, stringEncode);
		sinaBlogAccount = CommUtil.getStringField(bytBuff, stringEncode);
		qqAccount = CommUtil.getStringField(bytBuff, stringEncode);
		phoneVerification = bytBuff.get();
		mailVerification = bytBuff.get();
		// A fixed run of 8 + 4 + 4 + 1 + 1 = 18 bytes: birthday, stamina, coin and the two message
		// bytes, ahead of the album id array.
		birthday = bytBuff.getLong();
		stamina = bytBuff.getInt();
		coin = bytBuff.getInt();
		receiveMsgModule = bytBuff.get();
		isReceiveMsg = bytBuff.get();
		// Album ids are read by CommUtil.getIdArrField. The strings after it start wherever that
		// helper leaves the buffer position.
		albumPics = CommUtil.getIdArrField(bytBuff);
		weichatAccount = CommUtil.getStringField(bytBuff, stringEncode);
		tagCodes = CommUtil.getStringField(bytBuff, stringEncode);
		// These are the last 4 bytes of the record. A buffer that ends early throws
		// BufferUnderflowException here, after all earlier fields are already set.
		buryCrazyTreasures = bytBuff.getInt();
	}

	@Override
	public String toString() {
		return "UserInfo [userId=" + userId + ", userName=" + userName
				+ ", nickName=" + nickName + ", gender=" + gender
				+ ", accountType=" + accountType + ", picId=" + picId
				+ ", backPicId=" + backPicId + ", level=" + level + ", phone="
				+ phone + ", signature=" + signature + ", addressId="
				+ addressId + ", email=" + email + ", interest=" + interest
				+ ", isConfirm=" + isConfirm + ", loginStatus=" + loginStatus
				+ ", isOpenLocation=" + isOpenLocation + ", isOpenActivity="
				+ isOpenActivity + ", isOpenSpace=" + isOpenSpace
				+ ", qqBlogAccount=" + qqBlogAccount + ", sinaBlogAccount="
				+ sinaBlogAccount + ", qqAccount=" + qqAccount
				+ ", phoneVerification=" + phoneVerification
				+ ", mailVerification=" + mailVerification + ", birthday="
				+ birthday + ", stamina=" + stamina + ", coin=" + coin
				+ ", receiveMsgModule=" + receiveMsgModule + ", isReceiveMsg="
				+ isReceiveMsg + ", albumPics=" + Arrays.toString(albumPics)
				+ ", weichatAccount=" + weichatAccount + ", tagCodes="
				+ tagCodes + ", buryCrazyTreasures=" + buryCrazyTreasures + "]";
	}
	
	
	
}
