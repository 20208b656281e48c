/*
 * Holds one activity as an ORMLite row and converts it from the server's ActivityInfo,
 * ActivityModifyInfo, ActivitySetting and ActivityPersonalSetting objects. Addresses are stored as
 * JSON strings built through MAddress, and tags as one semicolon-joined string, so readers such as
 * getStartAddr or getTags parse them back on each call. Server refreshes go through cloneUpdate,
 * which calls updateServerInfo, which ends in updateSetting. updateAttrs applies single changed
 * properties by name. The predicates and string getters derive visibility, join mode, status and
 * display text from the stored fields, and most of them treat a null field as false or empty.
 */
package com.pelbevik.tbulu.navgroup.business.model.role;

import com.alibaba.fastjson.JSON;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.ActivitySetting;
import com.pelbevik.android.entity.input.Address;
import com.pelbevik.android.entity.input.MulStringPart;
import com.pelbevik.android.entity.output.ActivityModifyInfo;
import com.pelbevik.android.entity.output.ActivityPersonalSetting;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.business.model.common.MAddress;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveState;
import com.pelbevik.tbulu.navgroup.business.model.enums.ActiveType;
import com.pelbevik.tbulu.navgroup.business.model.enums.AuditState;
import com.pelbevik.tbulu.navgroup.business.model.enums.JoinRule;
import com.pelbevik.tbulu.navgroup.io.database.access.ActiveCache;
import com.pelbevik.tbulu.navgroup.utils.DateUtil;
import com.pelbevik.tbulu.navgroup.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields without a DatabaseField annotation, such as dist, unReadNum and msgTime, are not stored
 * by ORMLite and live only in memory.
 */
@DatabaseTable(tableName = "t_active")
public class Active extends GroupBase implements Serializable {

	private static final long serialVersionUID = -4110241468484126583L;

	/**
	 * 活动标签，以分号分隔
	 */
	@DatabaseField(columnName = "tags")
	public String tags;

	/**
	 * 出发地址
	 */
	@DatabaseField(columnName = "start_addr")
	public String start_addr;//MAddress
	
	/**
	 * 集合地
	 */
	@DatabaseField(columnName = "assembled_addrs")
	public String assembled_addrs;
	/**
	 * 目的地
	 */
	@DatabaseField(columnName = "dest_addr")
	public String dest_addr;

	/**
	 * 活动费用
	 */
	@DatabaseField(columnName = "cost")
	public String cost;

	/**
	 * 开始时间
	 */
	@DatabaseField(columnName = "start_time")
	public Long start_time;

	/**
	 * 结束时间
	 */
	@DatabaseField(columnName = "end_time")
	public Long end_time;

	/**
	 * Has no column, and no method in this class sets or reads it.
	 */
	public Double dist;

	/**
	 * 描述
	 */
	@DatabaseField(columnName = "desc")
	public String desc;

	/**
	 * 成员数
	 */
	@DatabaseField(columnName = "member_num")
	public Integer member_num;

	public int unReadNum;
	
	public long msgTime;

	/**
	 * 活动状态
	 */
	@DatabaseField(columnName = "statu", dataType = DataType.ENUM_INTEGER)
	private ActiveState statu;
	
	/**
	 * 是否围观
	 */
	@DatabaseField(columnName = "is_watch")
	private Boolean is_watch;
	
	/**
	 * Filled from watchingCount in toActive(ActivityInfo) and copied by updateServerInfo.
	 */
	@DatabaseField(columnName = "watch_num")
	public Integer watch_num;
	
	/**
	 * 审核状态
	 */
	@DatabaseField(columnName = "audit_statu", dataType = DataType.ENUM_INTEGER)
	public AuditState audit_statu = AuditState.PASS;
	
	/**
	 * Set from topLimit by the converters, and by the TopLimit attribute, which passes the current
	 * limit to Utils.Integer.tryParse as its second argument.
	 */
	@DatabaseField(columnName = "member_limit")
	public Integer member_limit;

	/**
	 * 创建者
	 */
	@DatabaseField(columnName = "creater_id")
	public Long creater_id;

	/**
	 * Uses the inherited name field directly as the display text.
	 */
	@Override
	public String getDisplayName(){
		return name;
	}

	/**
	 * Stored as the enum's integer and defaults to Party, so a bare new Active still has a type;
	 * isBzActive compares it with Treasure.
	 */
	@DatabaseField(columnName = "type", dataType = DataType.ENUM_INTEGER)
	public ActiveType type = ActiveType.Party;
	
	/**
	 * A positive value makes isGroupinside true, but only when the activity is not private.
	 */
	@DatabaseField(columnName = "group_id")
	public Long group_id;

  /**
   * Together with open_type, filled from the treasure_layers and treasure_open_type values of
   * ActivityInfo.
   */
  @DatabaseField(columnName = "bz_layer")
  public Integer bz_layer;

  @DatabaseField(columnName = "open_type")
  public Byte open_type;

	/**
	 * 私密等级
	 */
	@DatabaseField(columnName = "private_lelve")
	public Byte private_lelve;

	/**
	 * Copied by updateSetting, but none of the converters in this class set it.
	 */
	@DatabaseField(columnName = "range_lelve")
	public Byte range_lelve;

	/**
	 * 可见性
	 */
	@DatabaseField(columnName = "can_watch")
	public Boolean can_watch;

	/**
	 * 可回放
	 */
	@DatabaseField(columnName = "can_playback")
	public Boolean can_playback;

	/**
	 * 可评论
	 */
	@DatabaseField(columnName = "can_commnet")
	public Boolean can_commnet;

	/**
	 * 邀请方式          invite_rule
	 */
	@DatabaseField(columnName = "invite_rule")
	public Byte invite_rule;

	/**
	 * 加入方式 join_rule
	 */
	@DatabaseField(columnName = "join_rule", dataType = DataType.ENUM_INTEGER)
	public JoinRule join_rule;

	/**
	 * 加入密码
	 */
	@DatabaseField(columnName = "join_pwd")
	public String join_pwd;

	/**
	 * toActive(ActivityInfo) defaults it to true, and isRecieve treats null as false.
	 */
	@DatabaseField(columnName = "is_recieve_msg")
	public Boolean is_recieve_msg;
	
	/**
	 * Copied only by cloneUpdate, so updateServerInfo alone leaves the join time untouched.
	 */
	@DatabaseField(columnName = "join_time")
	public Long join_time; 
	
	/**
	 * Filled from isClosure through y2y and read back as a boolean by isMask.
	 */
	@DatabaseField(columnName = "is_mask")
	public Byte is_mask;
	
	@DatabaseField(columnName = "spread_url")
	public String spread_url;
	
	/**
	 * Merges a server copy in three steps: owner and join time, then all server fields and
	 * settings, then the receive-message flag. group.is_recieve_msg must be non-null, because it
	 * is unboxed to call updatePriSetting.
	 */
	public void cloneUpdate(Active group) {
		this.owner = group.owner;
		this.join_time = group.join_time;
		this.updateServerInfo(group);
		this.updatePriSetting(group.is_recieve_msg);
	}
	
	/**
	 * Copies the server-owned fields and then the settings through updateSetting. It leaves
	 * join_time, is_recieve_msg, is_mask, dist, unReadNum and msgTime as they were.
	 */
	public void updateServerInfo(Active group) {
		this.owner = group.owner;
		this.avatar = group.getAvater();
		this.creater_id = group.creater_id;
		this.name = group.getName();
		this.group_id = group.group_id;
		this.type = group.type;
		this.member_num = group.member_num;
		this.watch_num = group.watch_num;
		this.member_limit = group.member_limit;
		this.tags = group.tags;
		this.is_watch = group.is_watch;
		this.start_addr = group.start_addr;
		this.assembled_addrs = group.assembled_addrs;
		this.dest_addr = group.dest_addr;
		this.cost = group.cost;
		this.desc = group.desc;
		this.statu = group.statu;
		this.audit_statu = group.audit_statu;
		this.start_time = group.start_time;
		this.end_time = group.end_time;
		this.bz_layer = group.bz_layer;
		this.open_type = group.open_type;
		this.spread_url = group.spread_url;
		this.updateSetting(group);
	}
	
	/**
	 * Touches only the privacy, watch, playback, comment, invite and join fields, so settings can
	 * be refreshed without changing descriptive data.
	 */
	public void updateSetting(Active group) {
		this.private_lelve = group.private_lelve;
		this.range_lelve = group.range_lelve;
		this.can_commnet = group.can_commnet;
		this.can_playback = group.can_playback;
		this.can_watch = group.can_watch;
		this.invite_rule = group.invite_rule;
		this.join_rule = group.join_rule;
		this.join_pwd = group.join_pwd;
	}

	public void updatePriSetting(boolean receiveMsgType) {
		this.is_recieve_msg = receiveMsgType;		
	}
	
	/**
	 * Returns an empty list rather than null for null input; a null entry in result adds null to
	 * the list, because toActive returns null for it.
	 */
	public static List<Active> toActives(List<ActivityInfo> result) {
		List<Active> list = new ArrayList<Active>();
		if (result != null) {
			Active one;
			for (ActivityInfo ai : result) {
				one = toActive(ai);
				list.add(one);
			}
		}
		return list;
	}
	
	/**
	 * Always builds a fresh Active and does not consult ActiveCache, unlike newObject. Settings
	 * are then laid over it, and tags and addresses are turned into their stored string forms.
	 * Returns null for null input.
	 */
	public static Active toActive(ActivityInfo ai){
		Active one = null;
		if(ai == null){
			return one;
		}
		one = new Active();
		one.setId(ai.activityId);
		one.setName(ai.theme);
		one.setAvater(ai.pic_id);
		one.creater_id = ai.creater;
		one.type = ActiveType.toEnum(ai.activityType);
		one.watch_num = ai.watchingCount;
		one.member_num = ai.memberCount;
		one.member_limit = ai.topLimit;
		one.is_watch = y2b(ai.isWatchActivity);
		one.cost = ai.cost;
		one.group_id = ai.group_id;
		one.desc = ai.desc;
		one.statu = ActiveState.toEnum(ai.status);
		one.audit_statu = AuditState.toEnum(ai.audit_status);
		one.start_time = ai.start_time;
		one.end_time = ai.end_time;
		one.bz_layer = ai.treasure_layers;
		one.open_type = ai.treasure_open_type;
		one.spread_url = ai.spreadUrl;
		one.is_mask = y2y(ai.isClosure);
		// one is non-null here, so this overload only copies settings; a null activitySetting
		// leaves the settings fields unset.
		toActive(one, ai.activitySetting);
		one.tags = buildTags(ai.tags);
		one.start_addr = buildAddr(ai.start_addr);
		one.assembled_addrs = buildAddrs(ai.assembled_addr);
		one.dest_addr = buildAddr(ai.destination_addr);
		one.is_recieve_msg = true;
		return one;
	}
	
	/**
	 * Starts from the cached or a new instance when one is null, then overwrites only the editable
	 * descriptive fields.
	 */
	public static Active toActive(Active one, ActivityModifyInfo mi) {
		if (one == null) {
			one = newObject(mi.getActivityId());
		}
		one.setId(mi.getActivityId());
		one.setName(mi.getTheme());
		one.setAvater(mi.getPic_id());
		one.member_limit = mi.getTopLimit();
		one.tags = buildTags(mi.getTags());
		one.start_addr = buildAddr(mi.getStart_addr());
		one.assembled_addrs = buildAddrs(mi.getAssembled_addr());
		one.dest_addr = buildAddr(mi.getDestination_addr());
		one.cost = mi.getCost();
		one.start_time = mi.getStart_time();
		one.end_time = mi.getEnd_time();
		return one;
	}
	
	public void updateAttr(MulStringPart[] modifyProp) {
		updateAttrs(modifyProp);
		
	}
	
	/**
	 * Applies each property by name, and names not handled in the switch are ignored. For tags and
	 * addresses, the JSON value is rebuilt into the stored format and written back into attr, so
	 * the caller's part then holds the stored form rather than the raw JSON.
	 */
	public void updateAttrs(MulStringPart... attrs) {
		String val;
		for (MulStringPart attr : attrs) {
			val = attr.getPropVal();
			switch (attr.getPropName()) {
			case PrivacyLevel:
				this.private_lelve = s2y(val);
				break;
			case CanBeWatch:
				this.can_watch = s2b(val);
				break;
			case InviteRule:
				this.invite_rule = s2y(val);
				break;
			case JoinRule:
				this.join_rule = JoinRule.toEnum(s2y(val));
				break;
			case JoinPwd:
				this.join_pwd = val;
				break;
			case IsComment:
				this.can_commnet = s2b(val);
				break;
			case IsAllowReplay:
				this.can_playback = s2b(val);
				break;
			case Theme:
				this.name = val;
				break;
			case Pic_id:
				this.avatar = Utils.Long.tryParse(val, this.avatar);
				break;
			case TopLimit:
				this.member_limit = Utils.Integer.tryParse(val, this.member_limit);
				break;

			// Parses a JSON string array and joins it with semicolons, e.g. ["a","b"] becomes
			// "a;b". On a parse exception the stack trace is printed and tags keep their old
			// value.
			case Tags:{
				try {
					String[] one = JSON.parseObject(val, String[].class);
					this.tags = buildTags(one);
					attr.setPropVal(this.tags);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				break;
			// Parses one Address from JSON and rebuilds it through MAddress before storing it and
			// writing it back into attr; a parse exception leaves start_addr unchanged.
			case Start_addr:{
				try {
				Address one = JSON.parseObject(val, Address.class);
				this.start_addr = buildAddr(one);
				attr.setPropVal(this.start_addr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				break;
			// Same as the start address, but the value is a JSON array and buildAddrs stores it as
			// one JSON list.
			case Assembled_addrs:{
				try {
					Address[] one = JSON.parseObject(val, Address[].class);
					this.assembled_addrs = buildAddrs(one);
					attr.setPropVal(this.assembled_addrs);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				break;
			case Destination_addr:{
				try {
					Address one = JSON.parseObject(val, Address.class);
					this.dest_addr = buildAddr(one);
					attr.setPropVal(this.dest_addr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				break;
			case Cost:
				this.cost = val;
				break;
			case start_time:
				this.start_time = Utils.Long.tryParse(val, this.start_time);
				break;
			case End_time:
				this.end_time = Utils.Long.tryParse(val, this.end_time);
				break;
			case Desc:
				this.desc = val;
				break;
				
			}
		}
	}
	
	/**
	 * Builds the outgoing settings from the stored fields, passing the Boolean flags through b2y.
	 * join_rule must be set, because its getValue is called without a null check.
	 */
	public ActivitySetting getActivitySetting() {
		ActivitySetting one = new ActivitySetting();
		one.activityId = getId();
		one.canBeWatch = b2y(can_watch);
		one.inviteRule = invite_rule;
		one.isAllowReplay = b2y(can_playback);
		one.isComment = b2y(can_commnet);
		one.joinPwd = join_pwd;
		one.joinRule = join_rule.getValue();
		one.privacyLevel = private_lelve;
		return one;
	}
	
	/**
	 * When one is null, as.activityId is read before the null check on as, so as must then be
	 * non-null.
	 */
	public static Active toActive(Active one, ActivitySetting as) {
		if (one == null) {
			one = newObject(as.activityId);
		}
		if (as != null) {
			one.private_lelve = as.privacyLevel;
			one.can_watch = y2b(as.canBeWatch);
			// A missing inviteRule falls back to byte 1.
			one.invite_rule = as.inviteRule != null ? as.inviteRule.byteValue() : (byte) 1; 
			one.join_rule = JoinRule.toEnum(as.joinRule);
			one.join_pwd = as.joinPwd;
			one.can_commnet = y2b(as.isComment);
			one.can_playback = y2b(as.isAllowReplay);
		}
		return one;
	}
	
	/**
	 * As with the settings overload, ps must be non-null when one is null, because its activity id
	 * is read first.
	 */
	public static Active toActive(Active one, ActivityPersonalSetting ps) {
		if (one == null) {
			one = newObject(ps.getActivityId());
		}
		if (ps != null) {
			one.is_recieve_msg = y2b(ps.getIsRecieveMsg());
		}
		return one;
	}
	
	/**
	 * Prefers the instance ActiveCache holds for aid, so converters given a null one start from
	 * the cached data; otherwise returns a new Active with only the id set.
	 */
	public static Active newObject(long aid) {
		Active one = ActiveCache.getInstance()._get(aid);
		if (one == null) {
			one = new Active();
			one.setId(aid);
		}
		return one;
	}
	
	/**
	 * Joins without escaping, so an empty array gives "" and null gives null.
	 */
	private static String buildTags(String[] tags) {
		String s = null;
		if (tags != null) {
			StringBuilder sb = new StringBuilder();
			for (String one : tags) {
				if (sb.length() > 0) {
					sb.append(";" + one);
				} else {
					sb.append(one);
				}
			}
			s = sb.toString();
		}
		return s;
	}
	
	public static String buildAddr(Address addr) {
		return addr != null ? new MAddress(addr).buildJson() : null;
	}
	/**
	 * Wraps every Address in an MAddress and serialises them as one JSON list; null input stays
	 * null.
	 */
	public static String buildAddrs(Address[] addrs) {
		String s = null;
		if (addrs != null) {
			List<MAddress> list = new ArrayList<MAddress>();
			for (Address one : addrs) {
				list.add(new MAddress(one));
			}
			s = MAddress.buildJson(list);
		}
		return s;
	}
	
	public List<MAddress> getAssemAddr() {
		return MAddress.parseListJson(assembled_addrs);
	}
	
	public MAddress getStartAddr() {
		return MAddress.parseJson(start_addr);
	}

	public MAddress getDestAddr() {
		return MAddress.parseJson(dest_addr);
	}
	
	/**
	 * Gives an empty string when no start address is stored or it cannot be parsed.
	 */
	public String getStartAddrStr() {
		MAddress addr = getStartAddr();
		return addr != null ? addr.placeName : "";
	}
	
	public String getDestAddrStr() {
		MAddress addr = getDestAddr();
		return addr != null ? addr.placeName : "";
	}
	
	/**
	 * Joins place names with commas, e.g. stops A and B give "A,B"; an empty or null list gives
	 * "".
	 */
	public String getAssemAddrStr() {
		String text = "";
		List<MAddress> list = getAssemAddr();
		if (list != null && list.size()> 0) {
			StringBuilder sb = new StringBuilder();
			int i = 0;
			for (MAddress one : list) {
				if (i != 0) {
					sb.append(",");
				}
				sb.append(one.placeName);
				i++;
			}
			text = sb.toString();
		}
		return text;
	}
	
	/**
	 * Splits the buildTags format on ';'. A stored empty string yields one empty element, and null
	 * stays null.
	 */
	public String[] getTags() {
		return this.tags != null ? tags.split(";") : null;
	}
	
	/**
	 * True only for a non-private activity with a positive group_id.
	 */
	public boolean isGroupinside() {
		return !isPrivate() && group_id != null && group_id > 0;
	}
	
	@Override
	public boolean isPrivate() {
		// Only level 1 counts as private; null or any other level does not.
		return this.private_lelve != null && this.private_lelve == 1;
	}
	
	/**
	 * Exactly one of isPrivate, isGroupinside and isPublic holds, because isGroupinside already
	 * excludes private activities.
	 */
	public boolean isPublic() {
		return !isPrivate() && !isGroupinside();
	}

	@Override
	public boolean isWatch() {
		return this.is_watch != null && this.is_watch;
	}
	
	public boolean canComment() {
		return this.can_commnet != null && this.can_commnet;
	}
	
	
	public boolean isActive() {
		// Any non-null state other than Cancel and End counts as active, including Unstart.
		return statu != null && statu != ActiveState.Cancel && statu != ActiveState.End;
	}
	
	public boolean isGoing() {
		return statu != null && statu == ActiveState.Doing;
	}
	
	public boolean isUnStart() {
		return statu != null && statu == ActiveState.Unstart;
	}
	
	public boolean isMask() {
		return y2b(this.is_mask);
	}
	
	public ActiveState statu() {
		return statu;
	}
	
	public void setStatu(ActiveState statu) {
		this.statu = statu;
	}
	
	/**
	 * Requires a non-private activity whose join rule is set and is not INVITE.
	 */
	public boolean isJoinable() {
		return !isPrivate() && this.join_rule != null && this.join_rule != JoinRule.INVITE;
	}
	
	public boolean isJoinPwd() {
		return this.join_rule != null && this.join_rule == JoinRule.PWD;
	}
	
	public boolean isJoinReq() {
		return this.join_rule != null && this.join_rule == JoinRule.REQ;
	}
	
	public boolean isJoinFree() {
		return this.join_rule != null && this.join_rule == JoinRule.FREE;
	}
	
	public boolean isRecieve() {
		return this.is_recieve_msg != null && this.is_recieve_msg;
	}
	
	public boolean isMyCreated() {
		// A null creater_id never matches the logged-in account.
		return creater_id != null && creater_id == LocalAccountManager.getInstance().getUid();
	}
	
	public boolean isBzActive() {
		return type == ActiveType.Treasure;
	}
	
	public boolean isAuditPass() {
		return audit_statu != null && audit_statu == AuditState.PASS;
	}
	
	/**
	 * Offered only for an active, public activity whose audit was denied.
	 */
	public boolean canAudit(){
		return isActive() && isPublic() && audit_statu != null && audit_statu == AuditState.DENY;
	}
	
	/**
	 * 活动天数，开始或结束时间缺失时为0
	 */
	public long getTralDay() {
		return start_time != null && end_time != null ? 
				DateUtil.getDxDay(start_time, end_time) : 0;
	}
	

	public String getTimeStr() {
		return DateUtil.getTimeFormat3(start_time, end_time);
	}
	
	public String getStartTimeStr() {
		return start_time != null ? DateUtil.getyyyyMD_HM(start_time) : "";
	}
	
	/**
	 * Same as getStartTimeStr2; the end time plays no part.
	 */
	public String getTimeStr2() {
		return getStartTimeStr2();
	}
	
	public String getStartTimeStr2() {
		return start_time != null ? DateUtil.getYMD(start_time) : "";
	}

	public String getEndTimeStr() {
		return end_time != null ? DateUtil.getyyyyMD_HM(end_time) : "";
	}
	
	/**
	 * Uses the destination's point when a destination is stored, otherwise the base class's point.
	 */
	@Override
	public GeoPoint getGeoPoint() {
		MAddress dest = getDestAddr();
		return dest != null ? dest.getGeoPoint() : super.getGeoPoint();
	}
	
	/**
	 * Without a stored destination the position is never valid.
	 */
	@Override
	public boolean isValidPos() {
		MAddress dest = getDestAddr();
		return dest != null ? dest.isValidPos() : false;
	}
	
	@Override
	public byte getSample() {
		return 35;
	}
	
	@Override 
	public int getDefaultAvatarId(){
		return R.drawable.icon_active;
	}
	
	/**
	 * Both labels require isOwnable, and the creator label wins over the watcher label when both
	 * apply.
	 */
	public String getMyState() {
		String text = null;
		if (this.isOwnable()) {
			if (isMyCreated()) {
				text = "发起的";
			} else if (isWatch()) {
				text = "围观的";
			}
		}
		return text;
	}
	
	/**
	 * Checks run in the same order as the visibility predicates, so exactly one label applies when
	 * the activity is ownable.
	 */
	public String getActiveState() {
		String text = null;
		if (this.isOwnable()) {
			if (isGroupinside()) {
				text = "圈内活动";
			} else if (isPrivate()) {
				text = "私密活动";
			} else {
				text = "全站活动";
			}
		}
		return text;
	}
	
}
