/*
 * Stores a contact from a social source, identified by snsType, as an ORMLite row in t_snsuser.
 * Most accessors prefer the linked User in mRole when one is set and otherwise fall back to the
 * stored fields. mRole, isFriend, isCate and pyName have no column, so they are not persisted.
 */
package com.pelbevik.tbulu.navgroup.business.model.common;

import android.text.TextUtils;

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

@DatabaseTable(tableName = "t_snsuser")
public class SnsUser extends Roler implements AlpaIndexListAdapter.PYRender,Serializable{
	private static final long serialVersionUID = 5707786475885949374L;
	@DatabaseField(columnName="uid")
	public long uid = LocalAccountManager.getInstance().getUid();
	public User mRole;
	@DatabaseField(columnName = "userId")
	public long userId;
	@DatabaseField(columnName = "snsType",dataType=DataType.ENUM_INTEGER)
	public SnsType snsType;
	@DatabaseField(columnName = "nickName")
	public String screenName ;
	@DatabaseField(columnName = "username")
	public String username;
	@DatabaseField(columnName = "sex",dataType=DataType.ENUM_INTEGER)
	public SexType sex;
	@DatabaseField(columnName = "avatar")
	public String avatarPath = "";
	/**
	 * This column also stores the phone number through getPhone and setPhone.
	 */
	@DatabaseField(columnName = "singature")
	public String singature = "";
	@DatabaseField(columnName = "needConfirm")
	public boolean needConfirm;
	@DatabaseField(columnName = "is_read")
	public boolean is_read;
	public boolean isFriend = false;
	public boolean isCate = false;
	public String pyName;

	@Override
	public String getDisplayName() {
		return getNickName();
	}

	public boolean isWait(){
		return !isFriend && getAvater() < 0;
	}
	public boolean isFirend(){
		return isFriend;
	}
	public boolean isAddable(){
		// Needs a known userId (above 0) and getAvater() equal to 0. isWait instead requires
		// getAvater() below 0, so the two cannot both be true.
		return !isFriend && userId > 0 && getAvater() == 0;
	}
	public boolean isValid() {
		return mRole !=null || !TextUtils.isEmpty(username);
	}
	public String getIdName(){
		// Tries in order: the role's username, the stored username, then screenName.
		return mRole != null ? mRole.username : username!= null? username:screenName;
	}
	public boolean haveAvater(){
		return snsType != null && snsType != SnsType.Contact;
	}
	public String getWeiboName(){
		return snsType ==SnsType.Sina || snsType == SnsType.Tencent ? screenName: username;
	}
	public String getNickName() {
		// Uses screenName when it is non-empty, otherwise username, which can be null.
		return mRole != null?mRole.getDisplayName() :!TextUtils.isEmpty(screenName) ? screenName : username;
	}
	public String getSingature(boolean isPush) {
		// For push entries it builds distance plus "[" + source + "]". A Push_Near entry without a
		// role yields "<50m[" + source + "]", and other types without a role yield just "[" +
		// source + "]". In that branch snsType must be non-null, because getFrom dereferences it.
		// Non-push calls return singature unchanged.
		return  isPush ? (snsType == SnsType.Push_Near ? ((mRole != null?mRole.getDistStrNear(): "<50m") + "[" + getFrom()+ "]") : ((mRole != null?mRole.getDistStr(): "") + "[" + getFrom()+ "]")) :  singature ;
	}
	private String getFrom() {
		return snsType.getFrom();
	}
	public String getPhone() {
		return singature;
	}
	public void setPhone(String phone) {
		this.singature = phone;
	}
	public void setSex(SexType sex) {
		this.sex = sex;
	}
	@Override
	public Boolean isSex() {
		// Without a role, a null sex counts as false, so getDefaultAvatarId picks the women icon.
		return mRole != null?mRole.isSex() : sex != null && sex == SexType.MAN;
	}
	@Override
	public int getDefaultAvatarId() {
		return isSex() ? R.drawable.ic_user_men : R.drawable.ic_user_women;
	}
	@Override
	public String getPYName() {
		// Computes the pinyin initials of username on first use and caches them in pyName.
		// Changing username later does not refresh the cached value. Returns "#" when there is no
		// role and no username.
		return mRole != null ? mRole.getPYName():username != null ? (pyName == null ? (pyName= PinyinUtil.stringArrayToString(PinyinUtil.getHeadByString(username))):pyName) :  "#";
	}

	@Override
	public User getUser() {
		return mRole;
	}
}
