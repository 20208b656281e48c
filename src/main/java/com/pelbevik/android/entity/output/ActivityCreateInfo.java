/*
 * Holds the input for creating an activity. `toActivity` starts from whatever
 * `activitySetting.toActivity` returns for a fresh `Activity`, then overlays the basic fields. It
 * turns epoch-millisecond longs into `Date` objects and skips null optional values.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.ActivitySetting;
import com.pelbevik.android.entity.input.Address;
import com.pelbevik.android.util.Logger;

import java.util.Arrays;
import java.util.Date;

public class ActivityCreateInfo {
	public static Logger log = Logger.getLogger(ActivityCreateInfo.class);
	/**
	 * Created eagerly because `toActivity` calls it without a null check; setting it to null makes
	 * that call throw `NullPointerException`.
	 */
	public ActivitySetting activitySetting = new ActivitySetting();
	public String theme;
	public Long pic_id;
	public Byte activityType;
	public Integer topLimit;
	public String[] tags;
	public Address start_addr;
	public Address[] assembled_addr;
	public Address destination_addr;
	public String cost;
	public Long group_id;
	public Integer travel_days;
	public String desc;
	public Long cutoff_time;
	public Long start_time;
	public Long end_time;

	public Activity toActivity() {
		Activity activity = new Activity();

		// The returned object replaces the fresh instance, so all later assignments go to whatever
		// the setting hands back.
		activity = activitySetting.toActivity(activity);

		activity.theme = theme;
		activity.file_id = pic_id;
		if (activityType != null) {
			// `Byte.intValue` sign-extends, so a stored byte of `0x80` becomes -128.
			activity.type = activityType.intValue();
		}
		activity.top_limit = topLimit;
		activity.cost = cost;
		activity.group_id = group_id;
		activity.travel_days = travel_days;
		activity.desc = desc;
		if (cutoff_time != null) {
			// Each timestamp is milliseconds since the epoch; a null leaves the `Activity` date
			// field null.
			activity.cutoff_time = new Date(cutoff_time);
		}
		if (start_time != null) {
			activity.start_time = new Date(start_time);
		}

		if (end_time != null) {
			activity.end_time = new Date(end_time);
		}
		return activity;
	}

	@Override
	public String toString() {
		return "ActivityCreateInfo [activitySetting=" + activitySetting + ", theme=" + theme + ", pic_id=" + pic_id
				+ ", activityType=" + activityType + ", topLimit=" + topLimit + ", tags=" + Arrays.toString(tags)
				+ ", start_addr=" + start_addr + ", assembled_addr=" + Arrays.toString(assembled_addr)
				+ ", destination_addr=" + destination_addr + ", cost=" + cost + ", group_id=" + group_id
				+ ", travel_days=" + travel_days + ", desc=" + desc + ", cutoff_time=" + cutoff_time + ", start_time="
				+ start_time + ", end_time=" + end_time + "]";
	}

}
