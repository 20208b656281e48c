/*
 * Maps one row of table t_treasureuser through ORMLite: a user's identity fields plus a target id
 * and name, an object id and type, a notice, a comment and a time. Name, sex and pinyin-index
 * lookups go first to the attached User in mRole when one is set, and otherwise fall back to the
 * stored screenName and username. The pinyin index string is computed lazily and cached in pyName.
 * isFriend, isCate, mRole and pyName have no column, so they start at their defaults whenever a
 * row is loaded.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.enums.SexType;
import com.pelbevik.tbulu.navgroup.business.model.enums.SnsType;
import com.pelbevik.tbulu.navgroup.business.model.role.Roler;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.activity.common.adapter.AlpaIndexListAdapter;
import com.pelbevik.tbulu.navgroup.utils.PinyinUtil;

import java.io.Serializable;

/**
 * 寻宝
 */
@DatabaseTable(tableName = "t_treasureuser")
public class TreasureUser extends Roler implements AlpaIndexListAdapter.PYRender, Serializable {

	private static final long serialVersionUID = 8505094541995072106L;

	@DatabaseField(columnName = "userId")
	public long userId;
	
	@DatabaseField(columnName = "avatar")
	public String avatarPath = "";
	
	@DatabaseField(columnName = "comment")
	public String comment = "";
	
	@DatabaseField(columnName="nickName")
	public String screenName;
	
	@DatabaseField(columnName="sex", dataType = DataType.ENUM_INTEGER)
	public SexType sex;
	
	@DatabaseField(columnName = "username")
	public String username;
	
	@DatabaseField(columnName = "targetid")
	public long targetId;
	
	@DatabaseField(columnName = "targetname")
	public String targetname;
	
	@DatabaseField(columnName = "notice")
	public String notice = "";
	
	/**
	 * Has no column, so it is false on every loaded row until a caller sets it, and isWait and
	 * isAddable depend on it.
	 */
	public boolean isFriend = false;
	
	@DatabaseField(columnName = "snsType", dataType = DataType.ENUM_INTEGER)
	public SnsType snsType;
	
	@DatabaseField(columnName = "time")
	public long treasuretime;
	
	public boolean isCate = false;
	
	@DatabaseField(columnName="uid")
	public long uid = LocalAccountManager.getInstance().getUid();
	
	@DatabaseField(columnName = "objectid")
	public long objectId;
	
	@DatabaseField(columnName = "objecttype")
	public int objectType;
	
	@DatabaseField(columnName="is_read")
	public boolean is_read;
	
	/**
	 * When non-null, this takes priority in isValid, getIdName, getNickName, isSex and getPYName.
	 */
	public User mRole;
	
	public String pyName;

	@Override
	public String getDisplayName() {
		return getNickName();
	}

	public boolean isWait() {
		// Requires getAvater() from Roler to be negative, while isAddable requires exactly zero,
		// so an object is never both waiting and addable.
		return !isFriend && getAvater() < 0;
	}

	public boolean isFirend() {
		return this.isFriend;
	}


	public boolean isAddable() {
		return !isFriend && userId > 0 && getAvater() == 0;
	}
	
	public boolean isValid() {
		// A non-empty screenName alone does not make the entry valid, even though getIdName can
		// fall back to it.
		return mRole != null || !TextUtils.isEmpty(username);
	}
	
	public String getIdName() {
		if (mRole != null) {
			return mRole.username;
		}else if (username != null) {
			return username;
		}else {
			return screenName;
		}
	}
	
	public boolean haveAvater() {
		return this.snsType != null && this.snsType != SnsType.Contact;
	}
	
	public String getWeiboName() {
		if (this.snsType == SnsType.Sina || this.snsType == SnsType.Tencent) {
			return this.screenName;
		}else {
			return this.username;
		}
	}

	public String getNickName() {
		if (mRole != null) {
			return mRole.getDisplayName();
		}else if (!TextUtils.isEmpty(this.screenName)) {
			return this.screenName;
		}else {
			return this.username;
		}
	}
	
	public String getNoitce() {
		return notice;
	}
	
	public String getComment() {
		return comment;
	}
	
	public String getTreasureTime(){
		// treasuretime is read as milliseconds since the epoch and formatted in the device's
		// default time zone.
		return DateFormat.format("yyyy-MM-dd kk:mm:ss", this.treasuretime).toString();
	}
	
	public String getTargetname(){
		return this.targetname;
	}
	
	public long getTargetId(){
		return this.targetId;
	}
	
	private String getFrom(){
		return this.snsType.getFrom();
	}
	

	public void setSex(SexType sex) {
		this.sex = sex;
	}

	@Override
	public Boolean isSex() {
		if (mRole != null) {
			return mRole.isSex();
		}
		// A null sex counts as not MAN, so getDefaultAvatarId then picks ic_user_women.
		return this.sex != null && this.sex == SexType.MAN;
	}


	@Override
	public int getDefaultAvatarId() {
		return isSex() ? R.drawable.ic_user_men : R.drawable.ic_user_women;
	}
	
	@Override
	public String getPYName() {
		if (mRole != null) {
			return mRole.getPYName();
		}
		// Returned when no User is attached and username is null.
		String name = "#";
		if (username != null) {
			// Cached on the first call; a later change to username is not reflected unless pyName
			// is reset to null.
			if (this.pyName == null) {
				name = PinyinUtil.stringArrayToString(PinyinUtil.getHeadByString(username));
				this.pyName = name;
			}else {
				name = this.pyName;
			}
		}
		return name;
	}

	@Override
	public User getUser() {
		return mRole;
	}
	
	
	
	
}
