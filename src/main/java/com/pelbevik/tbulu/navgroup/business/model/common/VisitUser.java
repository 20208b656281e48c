/*
 * Maps one row of table t_vizituser through ORMLite: identity fields for a user, a signature text,
 * a needConfirm flag and a time stored in zantime. Name, sex and pinyin-index lookups prefer the
 * attached User in mRole, then fall back to screenName and username. The singature column also
 * backs getPhone/setPhone. getSingature either returns that text or builds a distance-plus-source
 * label for push entries. Fields without an annotation (isFriend, isCate, mRole, pyName) are not
 * persisted.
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
 * 访问
 */
@DatabaseTable(tableName = "t_vizituser")
public class VisitUser extends Roler implements AlpaIndexListAdapter.PYRender, Serializable {
	
	private static final long serialVersionUID = 123723348213333198L;

	@DatabaseField(columnName = "userId")
	public long userId;
	
	@DatabaseField(columnName = "avatar")
	public String avatarPath = "";
	
	@DatabaseField(columnName = "singature")
	public String singature = "";
	
	@DatabaseField(columnName = "nickName")
	public String screenName;
	
	@DatabaseField(columnName = "sex", dataType = DataType.ENUM_INTEGER)
	public SexType sex;
	
	@DatabaseField(columnName = "username")
	public String username;
	
	@DatabaseField(columnName = "needConfirm")
	public boolean needConfirm;
	
	/**
	 * Not a column, so every loaded row starts as not a friend.
	 */
	public boolean isFriend = false;
	
	@DatabaseField(columnName = "snsType", dataType = DataType.ENUM_INTEGER)
	public SnsType snsType;
	
	@DatabaseField(columnName = "time")
	public long zantime;
	
	public boolean isCate = false;
	
	/**
	 * Set from the local account at construction; ORMLite replaces it with the stored value when
	 * loading a row.
	 */
	@DatabaseField(columnName="uid")
	public long uid = LocalAccountManager.getInstance().getUid();
	
	@DatabaseField(columnName="is_read")
	public boolean is_read;
	
	public User mRole;
	
	public String pyName;

	@Override
	public String getDisplayName() {
		return getNickName();
	}

	public boolean isWait() {
		// Negative getAvater() means waiting, and isAddable requires zero, so the two results
		// cannot both be true.
		return !isFriend && getAvater() < 0;
	}

	public boolean isFirend() {
		return this.isFriend;
	}


	public boolean isAddable() {
		return !isFriend && userId > 0 && getAvater() == 0;
	}
	
	public boolean isValid() {
		// An entry with only a screenName is not valid, although getIdName would still return that
		// name.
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
	
	public String getSingature(boolean isPush) {
		// For push entries the text is a distance followed by the snsType source in brackets.
		// Push_Near uses the User's near distance or the literal "<50m" without a User, giving
		// "<50m[" + source + "]". Other types use getDistStr() or an empty string. getFrom
		// dereferences snsType, so this path needs snsType set.
		if (isPush) {
			if (snsType == SnsType.Push_Near) {
				return (mRole != null ? mRole.getDistStrNear() : "<50m")+"["+getFrom()+"]";
			}else {
				return (mRole != null ? mRole.getDistStr() : "")+"["+getFrom()+"]";
			}
		}else {
			return singature;
		}
	}
	
	public String getZanTime(){
		// zantime is interpreted as epoch milliseconds in the default time zone.
		return DateFormat.format("yyyy-MM-dd kk:mm:ss", this.zantime).toString();
	}
	
	private String getFrom(){
		return this.snsType.getFrom();
	}
	
	public String getPhone() {
		// The phone shares the singature column, so setPhone overwrites any signature text and
		// getSingature(false) returns the phone.
		return singature;
	}
	
	public void setPhone(String phone) {
		singature = phone;
	}

	public void setSex(SexType sex) {
		this.sex = sex;
	}

	@Override
	public Boolean isSex() {
		if (mRole != null) {
			return mRole.isSex();
		}
		// A missing sex is treated as not MAN, which makes getDefaultAvatarId pick ic_user_women.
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
		// Fallback index key when no User is attached and username is null.
		String name = "#";
		if (username != null) {
			// The pinyin heads of username are computed once and reused until pyName is cleared.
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
