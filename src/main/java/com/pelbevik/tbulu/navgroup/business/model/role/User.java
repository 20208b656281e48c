/*
 * Holds one user's profile, account flags, counters and last known position as a row of the
 * ORMLite table t_user, and turns several server response shapes into shared User objects. The
 * static parse methods start from newObject, which returns the instance already held by UserCache
 * when there is one, so parsing updates that cached object in place. updateServerInfo and
 * updateSummaryInfo merge a fresh copy into an existing one, and updateAttr applies a single
 * edited property. Derived values (age, parsed labels, pinyin initials) are cached in fields that
 * each writer of the source field resets. Position lives in a separate UserPos, which is saved
 * through UserPosCache.
 */
package com.pelbevik.tbulu.navgroup.business.model.role;

import android.location.Location;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.pelbevik.android.entity.input.FriendSimpleInfo;
import com.pelbevik.android.entity.input.MemberSimpleInfo;
import com.pelbevik.android.entity.input.PosInfo;
import com.pelbevik.android.entity.input.SimpleUserActiveInfo;
import com.pelbevik.android.entity.input.SimpleUserInfo;
import com.pelbevik.android.entity.input.TagCodeInfo;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.input.UserInfoExt;
import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.logical.common.ConfigManager;
import com.pelbevik.tbulu.navgroup.business.logical.group.FriendManager;
import com.pelbevik.tbulu.navgroup.business.model.common.UserPos;
import com.pelbevik.tbulu.navgroup.business.model.enums.PermissionType;
import com.pelbevik.tbulu.navgroup.business.model.enums.SexType;
import com.pelbevik.tbulu.navgroup.business.model.enums.UserInfoProperty;
import com.pelbevik.tbulu.navgroup.io.database.access.UserCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserMapCache;
import com.pelbevik.tbulu.navgroup.io.database.access.UserPosCache;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.LocationUtil;
import com.pelbevik.tbulu.navgroup.utils.PinyinUtil;
import com.pelbevik.tbulu.navgroup.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@DatabaseTable(tableName = "t_user")
public class User extends Roler implements Serializable {
	private static final long serialVersionUID = -2140223312223823425L;
	/** 性别 **/
	@DatabaseField(columnName = "sex", dataType = DataType.ENUM_INTEGER)
	public SexType sex = SexType.MAN;
	/**
	 * Defaults to COMMON for a new object; isVister treats a null value as a visitor.
	 */
	@DatabaseField(columnName = "account_type", dataType = DataType.ENUM_INTEGER)
	public AccountType accountType = AccountType.COMMON;

	/** 账号 **/
	@DatabaseField(columnName = "username")
	public String username;
	/** 昵称 **/
	@DatabaseField(columnName = "nickname")
	public String nickname;
	/** 邮箱 **/
	@DatabaseField(columnName = "email")
	public String email;
	/** 手机号 **/
	@DatabaseField(columnName = "phone")
	public String phone;
	/** 个性签名 **/
	@DatabaseField(columnName = "signature")
	public String signature;
	/** 兴趣爱好 **/
	@DatabaseField(columnName = "interest")
	public String interest;
	/** 标签列表，JSON格式 **/
	@DatabaseField(columnName = "labels")
	public String labels;
	/** 所在地 **/
	@DatabaseField(columnName = "area_id")
	public Integer area_id;
	/** 级别 **/
	@DatabaseField(columnName = "level")
	public Integer levle;

	/** 体力值 **/
	@DatabaseField(columnName = "stamina")
	private Integer stamina = 0;
	/** 里程币 **/
	@DatabaseField(columnName = "coin")
	private Integer coin = 0;
	/** 魅力值 **/
	@DatabaseField(columnName = "charm")
	private Integer charm = 0;
	/** 赞 **/
	@DatabaseField(columnName = "zan")
	public Long zan = 0l;

	/** 个人相册ID列表，多个用","逗号隔开 **/
	@DatabaseField(columnName = "albums")
	public String albums;
	/** 背景图片ID **/
	@DatabaseField(columnName = "back_pic")
	public Long back_pic;

	/** qq账号 **/
	@DatabaseField(columnName = "bind_qq")
	public String bind_qq;
	/** 腾讯微博账号 **/
	@DatabaseField(columnName = "bind_tencent")
	public String bind_tencent;
	/** 新浪微博账号 **/
	@DatabaseField(columnName = "bind_sina")
	public String bind_sina;
	/** 微信账号 **/
	@DatabaseField(columnName = "bind_wx")
	public String bind_wx;
	/** 手机号是否通过验证 **/
	@DatabaseField(columnName = "is_phone_valid")
	public boolean is_phone_valid;
	@DatabaseField(columnName = "is_email_valid")
	public boolean is_email_valid;

	/** 添加是否需要确认 **/
	@DatabaseField(columnName = "is_add_confirm")
	private Boolean is_add_confirm;
	/** 是否开启活动 **/
	@DatabaseField(columnName = "is_open_active")
	private Boolean is_open_active;
	/** 是否开启位置 **/
	@DatabaseField(columnName = "is_open_pos")
	private Boolean is_open_pos;
	/** 是否开启空间 **/
	@DatabaseField(columnName = "is_open_space")
	private Boolean is_open_space;
	/** 圈子消息接收模式 **/
	@DatabaseField(columnName = "gc_model")
	public Byte gc_model;
	/** 是否允许接收消息 **/
	@DatabaseField(columnName = "is_gc_receive_msg")
	public Boolean is_gc_receive_msg;
	/**
	 * Read in two ways: getStaminaTimeStr treats it as a future moment and getActiveTimeStr as a
	 * past one. The parsers fill it from the server's last-use time.
	 */
	@DatabaseField(columnName = "stamina_time")
	public Long stamina_time;

	/** 生日时间 **/
	@DatabaseField(columnName = "birthday")
	public Long birthday = 0l;
	/** 埋藏狂潮藏宝物数量 **/
	@DatabaseField(columnName = "treasures_num")
	private Integer buryCrazyTreasures = 0;

	/**
	 * Compared with version in isUpdateable; a null on either side counts as out of date.
	 */
	@DatabaseField(columnName = "local_version")
	public Long local_version;
	@DatabaseField(columnName = "version")
	public Long version;

	/**
	 * 扩展拼音，取显示名（含好友备注）的首字母
	 */
	@DatabaseField(columnName = "py_name")
	public String expandPYName;

	public Integer bzNumCache;

	/**
	 * When set, getDefaultAvatarId shows the waiting icon ahead of the visitor and gender icons.
	 */
	public boolean isFiveWaitNull = false;

	@Override
	public User clone() {
		// Copies profile, counter and binding fields into a new object. Versions, expandPYName,
		// dist and the caches keep their defaults. The copy gets its own UserPos keyed by the same
		// id instead of sharing this one's position.
		User user = new User();
		user.username = this.username;
		user.nickname = this.nickname;
		user.sex = this.sex;
		user.accountType = this.accountType;
		user.avatar = this.avatar;
		user.email = this.email;
		user.phone = this.phone;
		user.signature = this.signature;
		user.interest = this.interest;
		user.area_id = this.area_id;
		user.levle = this.levle;
		user.stamina = this.stamina;
		user.coin = this.coin;
		user.charm = this.charm;
		user.zan = this.zan;
		user.back_pic = this.back_pic;
		user.bind_qq = this.bind_qq;
		user.bind_tencent = this.bind_tencent;
		user.bind_sina = this.bind_sina;
		user.bind_wx = this.bind_wx;
		user.is_phone_valid = this.is_phone_valid;
		user.is_email_valid = this.is_email_valid;
		user.is_add_confirm = this.is_add_confirm;
		user.is_open_active = this.is_open_active;
		user.is_open_pos = this.is_open_pos;
		user.is_open_space = this.is_open_space;
		user.gc_model = this.gc_model;
		user.is_gc_receive_msg = this.is_gc_receive_msg;
		user.albums = this.albums;
		user.stamina_time = this.stamina_time;
		user.birthday = this.birthday;
		user.labels = this.labels;
		user.buryCrazyTreasures = this.buryCrazyTreasures;
		user.id = this.id;
		user.uPos = new UserPos(id);

		return user;
	}

	/** 服务器信息更新 **/
	public void updateServerInfo(User user) {
		// The identity check skips self-merging. Nickname, sex, avatar, birthday and labels are
		// not copied here; updateSummaryInfo, called at the end, copies them. phone and the bind
		// fields are set in both places.
		if (this != user) {
			// 服务器信息更新
			this.username = user.username;
			this.accountType = user.accountType;
			this.email = user.email;
			this.phone = user.phone;
			this.signature = user.signature;
			this.interest = user.interest;
			this.area_id = user.area_id;
			this.levle = user.levle;
			this.stamina = user.stamina;
			this.coin = user.coin;
			this.charm = user.charm;
			this.zan = user.zan;
			this.back_pic = user.back_pic;
			this.bind_qq = user.bind_qq;
			this.bind_tencent = user.bind_tencent;
			this.bind_sina = user.bind_sina;
			this.bind_wx = user.bind_wx;
			this.is_phone_valid = user.is_phone_valid;
			this.is_email_valid = user.is_email_valid;
			this.is_add_confirm = user.is_add_confirm;
			this.is_open_active = user.is_open_active;
			this.is_open_pos = user.is_open_pos;
			this.is_open_space = user.is_open_space;
			this.gc_model = user.gc_model;
			this.is_gc_receive_msg = user.is_gc_receive_msg;
			this.albums = user.albums;
			this.buryCrazyTreasures = user.buryCrazyTreasures;

			updateSummaryInfo(user);
		}
	}

	/** 详情信息更新 **/
	public void updateSummaryInfo(User user) {
		// Besides copying, this resets ageCache and labelsCache so they are rebuilt from the new
		// birthday and labels. expandPYName takes the other user's getPYName, which falls back to
		// its username when it has no pinyin.
		if (this != user) {
			// 详情信息更新
			this.avatar = user.getAvater();
			this.nickname = user.nickname;
			this.sex = user.sex;
			this.version = user.version;
			this.phone = user.phone;
			this.bind_qq = user.bind_qq;
			this.bind_tencent = user.bind_tencent;
			this.bind_sina = user.bind_sina;
			this.bind_wx = user.bind_wx;

			this.birthday = user.birthday;
			this.ageCache = 0;
			this.labels = user.labels;
			this.labelsCache = null;
			this.expandPYName = user.getPYName();
		}
	}

	/** 局部信息更新 **/
	public void updateAttr(UserInfoProperty attr) {
		// Each case casts attr.getValue() to the type its field expects, so a value of another
		// type throws ClassCastException. Enum values without a case leave the user unchanged.
		switch (attr) {
		case NickName:
			nickname = (String) attr.getValue();
			break;
		case Gender:
			sex = ((SexType) attr.getValue());
			break;
		case PicId:
			avatar = ((Long) attr.getValue());
			break;
		case BackPicId:
			back_pic = ((Long) attr.getValue());
			break;
		case Phone:
			phone = ((String) attr.getValue());
			break;
		case Signature:
			signature = (String) attr.getValue();
			break;
		case AddressId:
			area_id = (Integer) attr.getValue();
			break;
		case Interest:
			interest = (String) attr.getValue();
			break;
		case IsConfirm:
			is_add_confirm = (Boolean) attr.getValue();
			break;
		case IsOpenLocation:
			is_open_pos = (Boolean) attr.getValue();
			break;
		case IsOpenActivity:
			is_open_active = (Boolean) attr.getValue();
			break;
		case IsOpenSpace:
			is_open_space = (Boolean) attr.getValue();
			break;
		case IsReceiveMsg:
			is_gc_receive_msg = (Boolean) attr.getValue();
			break;
		case Albums:
			albums = (String) attr.getValue();
			break;
		case Birthday:
			birthday = (Long) attr.getValue();
			// Clears the cached age so getAge recomputes from the new birthday.
			ageCache = 0;
			break;
		case Labels:
			// The value is a comma-separated list of tag ids. Each id is resolved through
			// FriendManager, and ids it does not know are dropped. For example, "3,7" where only 3
			// is known stores a one-element label list. An input such as "," splits to an empty
			// array and clears the labels. A list that ends up empty also clears them through
			// setLabels.
			String ids = (String) attr.getValue();
			if (null != ids && ids.length() > 0) {
				String[] arr = ids.split(",");
				if (null != arr && arr.length > 0) {
					List<TagCodeInfo> list = new ArrayList<TagCodeInfo>();
					for (String one : arr) {
						// Long.parseLong throws NumberFormatException on a part that is not a
						// number.
						long id = Long.parseLong(one);
						TagCodeInfo tag = FriendManager.getInstance().getLabel(id);
						if (null != tag) {
							list.add(tag);
						}
					}
					setLabels(list);
				} else {
					setLabels(null);
				}
			} else {
				setLabels(null);
			}

			break;
		}
	}

	@Override
	public User initNoAttr() {
		// The cast relies on the inherited method returning this object or another User.
		return (User) super.initNoAttr();
	}

	@Override
	public String getDisplayName() {
		// Resolution order: the fixed visitor label, then the friend remark from UserMapCache,
		// then the nickname, then the username, and finally an empty string when the username is
		// null.
		String remark = "";
		if (isVister()) {
			remark = "游客";
		} else {
			remark = UserMapCache.getInstance().asFriendMark(getId());
			if (TextUtils.isEmpty(remark)) {
				if (!TextUtils.isEmpty(nickname))
					remark = nickname;
				else
					remark = username == null ? "" : username;
			}
		}
		return remark;
	}

	@Override
	public int getDefaultAvatarId() {
		// Checks in priority order, so a flagged waiting placeholder never shows a gender icon. A
		// null sex makes isSex false and selects the women icon.
		if (isAssienter()) {
			return R.drawable.ic_assienter;
		} else if (isFiveWaitNull) {
			return R.drawable.ic_user_wait;
		} else if (isVister()) {
			return R.drawable.ic_user_visiter;
		} else {
			return isSex() ? R.drawable.ic_user_men : R.drawable.ic_user_women;
		}
	}

	/****************** 对外接口 ******************/

	/** 获取拼音排序 **/
	@Override
	public String getPYName() {
		// May return null when neither expandPYName nor username is set.
		return expandPYName == null ? username : expandPYName;
	}

	@Override
	public String getCateName() {
		// Returns the same constant label for every user, whatever its account type.
		return "管理员";
	}

	@Override
	public Boolean isSex() {
		// Only MAN gives true; WOMEN and null both give false.
		return this.sex != null && sex == SexType.MAN;
	}

	@Override
	public byte getSample() {
		return 32;
	}

	/**
	 * Absolute set: a null argument leaves that field alone, and a negative one is stored as 0
	 * (coin -5 becomes 0).
	 */
	public void setCoinSta(Integer coin, Integer stamina) {
		if (null != coin) {
			this.coin = coin >= 0 ? coin : 0;
		}
		if (null != stamina) {
			this.stamina = stamina >= 0 ? stamina : 0;
		}
	}

	/**
	 * Applies deltas, then clamps at zero. For example, coin 3 with coinDx -5 gives -2, which is
	 * stored as 0.
	 */
	public void setCoinStaDx(Integer coinDx, Integer staminaDx) {
		if (null != coinDx) {
			this.coin += coinDx;
			this.coin = this.coin >= 0 ? coin : 0;
		}
		if (null != staminaDx) {
			this.stamina += staminaDx;
			this.stamina = this.stamina >= 0 ? stamina : 0;
		}
	}

	/**
	 * Unlike coin, charm is stored unclamped, so it can be negative, and getCharm returns it as
	 * is.
	 */
	public void setCoinCharm(Integer coin, Integer charm) {
		if (null != coin) {
			this.coin = coin >= 0 ? coin : 0;
		}
		if (null != charm) {
			this.charm = charm;
		}
	}

	public void setCoinCharmDx(Integer coinDx, Integer charmDx) {
		if (null != coinDx) {
			this.coin += coinDx;
			this.coin = this.coin >= 0 ? coin : 0;
		}
		if (null != charmDx) {
			this.charm += charmDx;
		}
	}

	/**
	 * Adds treasureDx as a delta rather than setting a count, then clamps at zero: 2 with -3
	 * becomes 0.
	 */
	public void setTreasuresNum(Integer treasureDx) {
		if (null != treasureDx) {
			this.buryCrazyTreasures += treasureDx;
			this.buryCrazyTreasures = this.buryCrazyTreasures >= 0 ? buryCrazyTreasures : 0;
		}
	}

	public long getBgFid() {
		return back_pic != null ? back_pic : 0;
	}

	public String getLevel() {
		// Prefixes "LV" to levle as converted by i2i.
		return "LV" + i2i(levle);
	}

	public int getCoin() {
		// Read paths also clamp, so a null or negative stored value reads as 0.
		return coin != null && coin >= 0 ? coin : 0;
	}

	public int getTreasuresNum() {
		return buryCrazyTreasures != null && buryCrazyTreasures >= 0 ? buryCrazyTreasures : 0;
	}

	public int getStamina() {
		return stamina != null && stamina >= 0 ? stamina : 0;
	}

	public int getCharm() {
		return charm != null ? charm : 0;
	}

	public long getZan() {
		return zan != null && zan >= 0 ? zan : 0;
	}

	public String getArea() {
		// Passes area_id, which may be null, to ConfigManager for the city name.
		return ConfigManager.getInstance().getCityName2(area_id);
	}

	/**
	 * 0 means "not computed". A computed age of 0 is therefore recomputed on each call.
	 */
	private int ageCache = 0;

	/**
	 * Subtracts calendar years only, without comparing month and day. Someone born in December of
	 * one year reads as 1 in the January that follows. The result is cached until birthday is
	 * rewritten.
	 */
	public int getAge() {
		if (birthday != null && birthday > 0) {
			if (ageCache > 0)
				return ageCache;
			Calendar birCalendar = Calendar.getInstance();
			birCalendar.setTimeInMillis(birthday);
			Calendar now = Calendar.getInstance();
			ageCache = now.get(Calendar.YEAR) - birCalendar.get(Calendar.YEAR);
			return ageCache;
		} else {
			return 0;
		}
	}

	/**
	 * labels holds JSON text, and anything of four characters or fewer, such as "[]", counts as
	 * having no labels.
	 */
	public boolean haveLabel() {
		return labels != null && labels.length() > 4;
	}

	/**
	 * Transient, so it is left out of Java serialization. getLabels rebuilds it on demand from
	 * labels.
	 */
	private transient List<TagCodeInfo> labelsCache;

	public TagCodeInfo getFirstLabel() {
		// Called only to fill labelsCache, which is then read directly.
		getLabels();
		return labelsCache != null && labelsCache.size() > 0 ? labelsCache.get(0) : null;
	}

	/**
	 * Parses the JSON once and caches the list. Every writer of labels in this class also resets
	 * or replaces the cache, which keeps the two in step.
	 */
	public List<TagCodeInfo> getLabels() {
		if (haveLabel()) {
			if (null == this.labelsCache) {
				this.labelsCache = JSON.parseArray(this.labels, TagCodeInfo.class);
			}
			return this.labelsCache;
		} else {
			return null;
		}
	}
	
	/**
	 * Keeps the given list as the cache and the serialized JSON as the column value; a null or
	 * empty list clears both.
	 */
	public void setLabels(List<TagCodeInfo> tags) {
		if (null != tags && tags.size() > 0) {
			this.labels = JSON.toJSONString(tags);
			this.labelsCache = tags;
		} else {
			this.labels = null;
			this.labelsCache = null;
		}
	}

	public String getHappy() {
		return s2s(interest);
	}

	public String getPhone() {
		return s2s(phone);
	}

	public boolean havaPhone() {
		return !TextUtils.isEmpty(phone);
	}

	public String bindQQ() {
		return s2s(bind_qq);
	}

	public String bindSina() {
		return s2s(bind_sina);
	}

	public String bindTencent() {
		return s2s(bind_tencent);
	}

	public String bindWeixin() {
		return s2s(bind_wx);
	}

	/**
	 * Always returns a list, empty when albums is null or empty. A segment that is not a number
	 * makes Long.parseLong throw.
	 */
	public List<Long> getAlbums() {
		List<Long> list;
		if (!TextUtils.isEmpty(albums)) {
			String[] arr = albums.split(",");
			if (arr != null && arr.length > 0) {
				list = new ArrayList<Long>(arr.length);
				for (String sid : arr) {
					list.add(Long.parseLong(sid));
				}
				return list;
			}
		}
		list = new ArrayList<Long>(0);
		return list;
	}

	/**
	 * Boxes the array into a list and reuses the list overload.
	 */
	public void setAlbums(long[] ids) {
		if (ids == null || ids.length == 0) {
			this.albums = null;
			return;
		}
		List<Long> list = new ArrayList<Long>(ids.length);
		for (Long id : ids) {
			list.add(id);
		}
		setAlbums(list);
	}

	/**
	 * Joins ids with commas, so [5, 9] becomes "5,9"; an empty or null list stores null.
	 */
	public void setAlbums(List<Long> ids) {
		if (null != ids && ids.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < ids.size(); i++) {
				if (i != 0) {
					builder.append(",");
				}
				builder.append(ids.get(i) + "");
			}
			albums = builder.toString();
		} else {
			albums = null;
		}
	}

	/**
	 * Returns text only when stamina_time lies in the future by at most three hours (10,800,000
	 * ms). For example, 30 minutes ahead gives a description of 1,800,000 ms, while a past time or
	 * one further ahead gives null.
	 */
	public String getStaminaTimeStr() {
		if (stamina_time != null && stamina_time > 0) {
			long time = stamina_time - System.currentTimeMillis();
			if (time > 0 && time <= 3 * 3600 * 1000) {
				return DateUtil.getTimeDesc(time, true);
			}
		}
		return null;
	}

	/**
	 * Treats stamina_time as a past moment and appends "前" to the elapsed description; a future or
	 * missing time gives null.
	 */
	public String getActiveTimeStr() {
		if (stamina_time != null && stamina_time > 0) {
			long time = System.currentTimeMillis() - stamina_time;
			if (time > 0) {
				return DateUtil.getTimeDescMax7(time, true) + "前";
			}
		}
		return null;
	}

	public String getGenderName() {
		// A null sex shows as "保密"; otherwise SexType.toString2 supplies the name.
		return sex == null ? "保密" : sex.toString2();
	}

	@Override
	public GeoPoint getGeoPoint() {
		// The geometry getters return null instead of an invalid position, so callers only need a
		// null check.
		if (!isValidPos()) {
			return null;
		}
		return uPos.toGeoPoint();
	}

	@Override
	public boolean isValidPos() {
		if (uPos == null) {
			return false;
		}
		return uPos.isValid();
	}

	public Location getGpsLocation() {
		if (!isValidPos()) {
			return null;
		}
		return uPos.getGpsLocation();
	}

	public UserPos uPos;

	/**
	 * posInfo must not be null, since its fields are read first. Coordinates that LocationUtil
	 * rejects change nothing. The UserPos is created on first use and saved only when its
	 * setPosInfo reports true.
	 */
	public void setPosInfo(PosInfo posInfo) {
		if (LocationUtil.isValid(posInfo.latitude, posInfo.longtitude)) {
			if (uPos == null) {
				uPos = UserPos.newObject(id);
			}
			if (uPos.setPosInfo(posInfo)) {
				UserPosCache.getInstance().save(uPos, true);
			}
		}
	}

	/**
	 * An invalid or null argument keeps the current position. A valid one replaces the reference
	 * itself.
	 */
	public void setPosInfo(UserPos upos) {
		if (upos != null && upos.isValid()) {
			this.uPos = upos;
		}
	}

	public UserPos getUserPos() {
		return (uPos != null && uPos.isValid()) ? uPos : null;
	}

	public PosInfo getPosInfo() {
		return (uPos != null && uPos.isValid()) ? uPos.wrap() : null;
	}

	/**
	 * Unlike the float overload, this applies no coordinate check before saving. It saves with
	 * false as the second argument, where setPosInfo passes true.
	 */
	public void setLocation(Location loc) {
		if (loc != null) {
			if (uPos == null)
				uPos = UserPos.newObject(id);
			uPos.setLocation(loc);
			UserPosCache.getInstance().save(uPos, false);
		}
	}

	/**
	 * Writes only when LocationUtil accepts the pair, so a rejected pair keeps the old position.
	 */
	@Override
	public void setLocation(float lat, float lon) {
		if (LocationUtil.isValid(lat, lon)) {
			if (uPos == null)
				uPos = UserPos.newObject(id);
			uPos.latitude = lat;
			uPos.longitude = lon;
			UserPosCache.getInstance().save(uPos, false);
		}
	}

	/**
	 * True only when a position exists and UserPos reports that it did not come from GPS.
	 */
	@Override
	public boolean isCell() {
		return uPos != null && !uPos.isGps();
	}

	/** 本地距离，用在显示UI列表 **/
	public Double dist;

	public User setChecked(boolean isChecked) {
		this.isChecked = isChecked;
		return this;
	}

	/** 获取距离描述 **/
	public String getDistStr() {
		// dist is set outside this class for list display; Utils formats it, including when it is
		// null.
		return Utils.formatDist(dist);
	}

	public String getDistStrNear() {
		return Utils.formatDistNear(dist);
	}

	/** 是否可添加好友 **/
	public boolean isAddable;

	/**
	 * Returns the public isAddable field, which nothing in this class sets.
	 */
	public boolean isAddable() {
		return isAddable;
	}

	public boolean isCommon() {
		return this.accountType != null && accountType == AccountType.COMMON;
	}

	/**
	 * 是否为游客用户
	 */
	@Override
	public boolean isVister() {
		// && binds tighter than ||. The result is true when accountType is null, or when it is
		// TEMP and this id matches the local account's uid. A TEMP user other than the local
		// account is not a visitor.
		return accountType == null || accountType == AccountType.TEMP && getId() == LocalAccountManager.getInstance().getUid();
	}

	public boolean isQQer() {
		return accountType != null && accountType == AccountType.QQ;
	}

	public boolean isSiner() {
		return this.accountType != null && accountType == AccountType.SINA_BLOG;
	}

	public boolean isTencent() {
		return this.accountType != null && accountType == AccountType.QQ_BLOG;
	}

	public boolean isPhoner() {
		return this.accountType != null && accountType == AccountType.PHONE;
	}

	public boolean isAddConfirm() {
		// b2b converts the nullable Boolean flag to a primitive for all these checks.
		return b2b(is_add_confirm);
	}

	public boolean isBindQQ() {
		return !TextUtils.isEmpty(bind_qq);
	}

	public boolean isBindTencent() {
		return !TextUtils.isEmpty(bind_tencent);
	}

	public boolean isBindSina() {
		return !TextUtils.isEmpty(bind_sina);
	}

	public boolean isBindWeixin() {
		return !TextUtils.isEmpty(bind_wx);
	}

	public boolean isBindPhone() {
		// A phone counts as bound only when a number is present and is_phone_valid is set.
		return havaPhone() && b2b(is_phone_valid);
	}

	public boolean isBindEmail() {
		return b2b(is_email_valid);
	}

	public boolean isOpenPos() {
		return b2b(is_open_pos);
	}

	public boolean isOpenActive() {
		return b2b(is_open_active);
	}

	public boolean isOpenSpace() {
		return b2b(is_open_space);
	}

	public boolean isGcReceiveMsg() {
		return b2b(is_gc_receive_msg);
	}

	public void setAddConfirm(byte confirmStatus) {
		this.is_add_confirm = y2b(confirmStatus);
	}

	/**
	 * 是否是我自己
	 */
	public boolean isMyself() {
		// A null id never counts as the local account.
		return id != null && id == LocalAccountManager.getInstance().getUid();
	}

	public boolean isUpdateable() {
		// For example, local_version 3 with version 5 gives true. Equal versions give false.
		return local_version == null || version == null || local_version < version;
	}

	public boolean search(String str) {
		// Case-sensitive substring match on username or nickname; null fields simply don't match.
		return username != null && username.indexOf(str) != -1 || nickname != null && nickname.indexOf(str) != -1;
	}

	/**
	 * Returns the instance UserCache already holds for uid when there is one, so later field
	 * writes reach everyone sharing that object. Otherwise it returns a new unsaved User with only
	 * the id set.
	 */
	public static User newObject(long uid) {
		User cache = UserCache.getInstance()._get(uid);
		if (cache == null) {
			cache = new User();
			cache.setId(uid);
		}
		return cache;
	}

	public static List<User> parseUsers(List<UserInfo> users) {
		// A null or empty input yields an empty list, never null. The same holds for the other
		// list parsers.
		List<User> us = new ArrayList<User>();
		if (null != users && users.size() > 0) {
			for (UserInfo ui : users) {
				User user = parseUser(ui);
				us.add(user);
			}
		}
		return us;
	}

	public static List<UserMap> parseUserMaps(List<UserInfo> users) {
		List<User> us = parseUsers(users);

		List<UserMap> usMap = new ArrayList<UserMap>();
		if (null != us && us.size() > 0) {
			for (User ui : us) {
				UserMap one = new UserMap(ui);
				usMap.add(one);
			}
		}
		return usMap;
	}

	public static List<User> parseUserExts(List<UserInfoExt> users) {
		List<User> us = new ArrayList<User>();
		if (null != users && users.size() > 0) {
			for (UserInfoExt ui : users) {
				User user = parseUser(ui);
				us.add(user);
			}
		}
		return us;
	}

	public static List<UserMap> parseSimpleUsers(List<FriendSimpleInfo> users) {
		List<UserMap> us = new ArrayList<UserMap>();
		if (null != users && users.size() > 0) {
			for (FriendSimpleInfo ui : users) {
				UserMap user = parseFriendSimpleUser(ui);
				us.add(user);
			}
		}
		return us;
	}

	public static List<UserMap> parseMemberSimpleUsers(List<MemberSimpleInfo> users) {
		List<UserMap> us = new ArrayList<UserMap>();
		if (null != users && users.size() > 0) {
			for (MemberSimpleInfo ui : users) {
				UserMap user = parseSimpleUser(ui);
				us.add(user);
			}
		}
		return us;
	}

	public static User parseUser(UserInfo userInfo) {
		// Overwrites every server-supplied field on the cached or new instance. Nulls from the
		// response are stored as nulls.
		User user = User.newObject(userInfo.userId);
		user.setId(userInfo.userId);
		user.avatar = userInfo.picId;
		user.back_pic = userInfo.backPicId;
		user.nickname = userInfo.nickName;
		user.username = userInfo.userName;
		user.phone = userInfo.phone;
		user.sex = SexType.toEnum(userInfo.gender);
		user.signature = userInfo.signature;
		user.accountType = userInfo.accountType;
		user.email = userInfo.email;
		user.interest = userInfo.interest;
		user.area_id = userInfo.addressId;
		user.levle = userInfo.level;
		user.stamina = userInfo.stamina;
		user.coin = userInfo.coin;
		user.bind_qq = userInfo.qqAccount;
		user.bind_tencent = userInfo.qqBlogAccount;
		user.bind_sina = userInfo.sinaBlogAccount;
		user.bind_wx = userInfo.weichatAccount;
		// Only the value 2 marks the phone as verified; null or any other value gives false.
		user.is_phone_valid = userInfo.phoneVerification != null && userInfo.phoneVerification == 2;
		user.is_email_valid = y2b(userInfo.mailVerification);
		user.is_add_confirm = y2b(userInfo.isConfirm);
		user.is_open_active = y2b(userInfo.isOpenActivity);
		user.is_open_pos = y2b(userInfo.isOpenLocation);
		user.is_open_space = y2b(userInfo.isOpenSpace);
		user.gc_model = y2y(userInfo.receiveMsgModule);
		user.is_gc_receive_msg = y2b(userInfo.isReceiveMsg);
		user.setAlbums(userInfo.albumPics);
		user.birthday = userInfo.birthday;
		user.ageCache = 0;
		user.labels = userInfo.tagCodes;
		user.labelsCache = null;
		user.buryCrazyTreasures = userInfo.buryCrazyTreasures;
		// Computed last because getDisplayName reads nickname, username and accountType, which
		// must already hold the new values.
		user.expandPYName = PinyinUtil.stringArrayToString(PinyinUtil.getHeadByString(user.getDisplayName()));
		return user;
	}

	public static User parseUser(UserInfoExt userInfo) {
		// Builds the base user first, then adds position and last-use time. The pinyin is
		// recomputed after that, since getDisplayName may return a different value at that point.
		User user = parseUser(userInfo.userInfo);

		PosInfo pos = userInfo.posInfo;
		if (null != pos) {
			user.setPosInfo(pos);
		}
		user.stamina_time = userInfo.qw_last_user_time;
		user.expandPYName = PinyinUtil.stringArrayToString(PinyinUtil.getHeadByString(user.getDisplayName()));
		return user;
	}

	public static UserMap parseFriendSimpleUser(FriendSimpleInfo userInfo) {
		// The friend's remark is kept on the returned UserMap, not on the User.
		User user = parseSimpleUser(userInfo.simpleUserInfo);
		UserMap one = new UserMap(user);
		one.remark = userInfo.remarkName;
		return one;
	}

	/**
	 * Fills only the summary fields, leaving others on a cached instance untouched. version comes
	 * from UserCache's initial server version for this id.
	 */
	public static User parseSimpleUser(SimpleUserInfo userInfo) {
		User user = User.newObject(userInfo.userId);
		user.setId(userInfo.userId);
		user.avatar = userInfo.picId;
		user.nickname = userInfo.nickName;
		user.sex = SexType.toEnum(userInfo.gender);
		user.birthday = userInfo.birthday;
		user.ageCache = 0;
		user.labels = userInfo.tagCodes;
		user.labelsCache = null;
		user.version = UserCache.getInstance().getInitServerVer(userInfo.userId);
		// Pinyin is computed only when missing, so a cached user keeps its old initials even if
		// the nickname changed.
		if (user.expandPYName == null) {
			user.expandPYName = PinyinUtil.stringArrayToString(PinyinUtil.getHeadByString(user.getDisplayName()));
		}
		return user;
	}

	public static User parseSimpleUser(SimpleUserActiveInfo userInfo) {
		User user = User.newObject(userInfo.userId);
		user.setId(userInfo.userId);
		user.avatar = userInfo.picId;
		user.nickname = userInfo.nickName;
		user.sex = SexType.toEnum(userInfo.gender);
		user.birthday = userInfo.birthday;
		user.ageCache = 0;
		user.labels = userInfo.tagCodes;
		user.labelsCache = null;
		// Goes through the validating setLocation, so rejected coordinates keep the previous
		// position.
		user.setLocation(userInfo.latitude.floatValue(), userInfo.longtitude.floatValue());
		user.stamina_time = userInfo.last_user_time;
		user.version = UserCache.getInstance().getInitServerVer(userInfo.userId);
		if (user.expandPYName == null) {
			user.expandPYName = PinyinUtil.stringArrayToString(PinyinUtil.getHeadByString(user.getDisplayName()));
		}
		return user;
	}

	public static UserMap parseSimpleUser(MemberSimpleInfo userInfo) {
		User user = User.newObject(userInfo.userId);
		user.setId(userInfo.userId);
		user.avatar = userInfo.picId;
		user.nickname = userInfo.nickName;
		user.sex = SexType.toEnum(userInfo.gender);
		user.signature = userInfo.signature;
		user.version = UserCache.getInstance().getInitServerVer(userInfo.userId);
		if (user.expandPYName == null) {
			user.expandPYName = PinyinUtil.stringArrayToString(PinyinUtil.getHeadByString(user.getDisplayName()));
		}

		UserMap one = new UserMap(user);
		// Membership details (permission, remark, position sharing, card editing) are kept on the
		// UserMap wrapper instead of the shared User.
		one.manage_level = PermissionType.toEnum(y2y(userInfo.manageLevel));
		one.remark = userInfo.userRemark;
		one.is_share_pos = y2b(userInfo.isShowMyPos);
		one.is_allow_modify_card = y2b(userInfo.isAllowModifyCard);
		return one;
	}

	/**
	 * 获取小秘书账号信息
	 */
	public static User getAssienterUser() {
		// Looks up id -1 in UserCache; the result depends on whether that row exists.
		return UserCache.getInstance().getById(-1l);
	}

	/**
	 * 构建小秘书账号信息
	 */
	public static User getAssertUser() {
		// Builds an unsaved User with id -1 and fixed profile text each time it is called.
		User user = new User();
		user.setId(-1l);
		user.accountType = AccountType.COMMON;
		user.sex = SexType.WOMEN;
		user.username = "小秘书";
		user.signature = "趣玩助手，与系统用户交涉，反馈信息！";
		return user;
	}

}
