/*
 * A flat activity record with nullable boxed fields and `Date` times. `toActivityInfo` copies it
 * into a new `ActivityInfo` and a nested `ActivitySetting`, narrowing integer codes to bytes and
 * dates to epoch milliseconds. A null source field skips the assignment, so the target keeps its
 * own default.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.ActivitySetting;

import java.util.Date;

public class Activity {

	/**
	 * Zero stands for true and one for false here, the reverse of the usual byte convention.
	 */
	public static byte ISWATCHGROUP_TRUE = 0x00;
	public static byte ISWATCHGROUP_FALSE = 0x01;

	public Long id;
	public Integer privacy_level;
	public Integer can_be_watch;
	public Integer invite_rule;
	public Integer join_rule;
	public String join_pwd;
	public Integer is_comment;
	public String theme;
	public Long file_id;
	public Integer type;
	public Integer top_limit;
	public Integer watching_count;
	public Integer current_watching;
	public Integer member_count;
	public Integer manager_count;
	public Long group_id;
	public String cost;
	public Integer travel_days;
	public Long leader;
	public Long creater;
	public Integer recommend;
	public Date cutoff_time;
	public Date start_time;
	public Date end_time;
	public String desc;
	public Integer is_closure;
	public Date update_time;
	public Date create_time;

	public ActivityInfo toActivityInfo() {
		ActivityInfo ai = new ActivityInfo();
		ActivitySetting as = new ActivitySetting();
		// Only a positive id is copied, so a null, zero or negative id leaves `activityId` at its
		// default.
		if (id != null && id > 0) {
			ai.activityId = id;
		}

		if (privacy_level != null) {
			// `byteValue` keeps only the low 8 bits, so a `privacy_level` of 300 becomes 44.
			as.privacyLevel = privacy_level.byteValue();
		}
		if (can_be_watch != null) {
			as.canBeWatch = can_be_watch.byteValue();
		}
		if (invite_rule != null) {
			as.inviteRule = invite_rule.byteValue();
		}
		if (join_rule != null) {
			as.joinRule = join_rule.byteValue();
		}
		// Copied unconditionally, so a null password stays null in the setting.
		as.joinPwd = join_pwd;
		if (is_comment != null) {
			as.isComment = is_comment.byteValue();
		}
		// The setting is attached after all its fields are filled, and the same object is then
		// reachable from the info.
		ai.activitySetting = as;

		ai.theme = theme;
		ai.pic_id = file_id;
		if (type != null) {
			ai.activityType = type.byteValue();
		}
		ai.topLimit = top_limit;
		ai.watchingCount = watching_count;
		ai.memberCount = member_count;
		ai.group_id = group_id;
		ai.cost = cost;
		ai.travel_days = travel_days;
		if (cutoff_time != null) {
			// `getTime` yields milliseconds since the epoch, which is the reverse of `new
			// Date(millis)` in `ActivityCreateInfo`.
			ai.cutoff_time = cutoff_time.getTime();
		}
		if (start_time != null) {
			ai.start_time = start_time.getTime();
		}
		if (end_time != null) {
			ai.end_time = end_time.getTime();
		}
		ai.desc = desc;
		if (is_closure != null) {
			ai.isClosure = is_closure.byteValue();
		}
		return ai;
	}

	/**
	 * Boxed constants, so compare them with `equals` rather than `==` against `invite_rule`.
	 */
	public static final Integer INVITE_RULE_ALL = 0;
	public static final Integer INVITE_RULE_MANAGER = 1;

	@Override
	public String toString() {
		// Prints every field, including `join_pwd`, so anything that logs this string also logs
		// the password field.
		return "Activity [id=" + id + ", privacy_level=" + privacy_level + ", can_be_watch=" + can_be_watch + ", invite_rule="
				+ invite_rule + ", join_rule=" + join_rule + ", join_pwd=" + join_pwd + ", is_comment=" + is_comment
				+ ", theme=" + theme + ", file_id=" + file_id + ", type=" + type + ", top_limit=" + top_limit
				+ ", watching_count=" + watching_count + ", current_watching=" + current_watching + ", member_count="
				+ member_count + ", manager_count=" + manager_count + ", group_id=" + group_id + ", cost=" + cost
				+ ", travel_days=" + travel_days + ", leader=" + leader + ", creater=" + creater + ", recommend="
				+ recommend + ", cutoff_time=" + cutoff_time + ", start_time=" + start_time + ", end_time=" + end_time
				+ ", desc=" + desc + ", is_closure=" + is_closure + ", update_time=" + update_time + ", create_time="
				+ create_time + "]";
	}

}
