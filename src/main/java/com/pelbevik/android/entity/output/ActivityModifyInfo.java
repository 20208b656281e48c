/*
 * Carries an activity edit in both directions. `bufferToObject` and `objectToBuffer` walk the same
 * fixed field order: id, theme, picture id, top limit, tags, start address, assembled addresses,
 * destination, cost, travel days and three times. Changing the order or a field type on one side
 * requires the same change on the other. The start and destination addresses are filled in place
 * rather than replaced.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.Address;
import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ActivityModifyInfo extends Dumpper implements IOutput, IInput {
	public static Logger log = Logger.getLogger(ActivityModifyInfo.class);
	private Long activityId;
	private String theme;
	private Long pic_id;
	private Integer topLimit;
	private String[] tags;
	/**
	 * Pre-created because both `bufferToObject` and `objectToBuffer` call methods on it directly;
	 * a null here throws `NullPointerException` in either direction.
	 */
	private Address start_addr = new Address();
	private Address[] assembled_addr;
	/**
	 * Same in-place rule as `start_addr`: a null here fails in both directions.
	 */
	private Address destination_addr = new Address();
	private String cost;
	private Integer travel_days;
	private Long cutoff_time;
	private Long start_time;
	private Long end_time;

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		// Reading autoboxes primitives, so after a read the numeric fields are never null, even
		// when the wire value is zero.
		activityId = bytBuff.getLong();
		theme = CommUtil.getStringField(bytBuff, encode);
		pic_id = bytBuff.getLong();
		topLimit = bytBuff.getInt();
		tags = CommUtil.getStringArrField(bytBuff, encode);
		start_addr.bufferToObject(bytBuff, encode);
		// The cast needs the returned array's runtime type to be `Address[]`, otherwise it throws
		// `ClassCastException`.
		assembled_addr = (Address[]) CommUtil.getInputArrField(Address.class, bytBuff, encode);
		destination_addr.bufferToObject(bytBuff, encode);
		cost = CommUtil.getStringField(bytBuff, encode);
		travel_days = bytBuff.getInt();
		// The three times are read as consecutive 8-byte longs, in the same order they are written
		// at the end of `objectToBuffer`.
		cutoff_time = bytBuff.getLong();
		start_time = bytBuff.getLong();
		end_time = bytBuff.getLong();
	}

	public Long getActivityId() {
		return activityId;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public Long getPic_id() {
		return pic_id;
	}

	public void setPic_id(Long pic_id) {
		this.pic_id = pic_id;
	}

	public Integer getTopLimit() {
		return topLimit;
	}

	public void setTopLimit(Integer topLimit) {
		this.topLimit = topLimit;
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public Address getStart_addr() {
		return start_addr;
	}

	/**
	 * A replacement address becomes the target that the next `bufferToObject` fills in place.
	 */
	public void setStart_addr(Address start_addr) {
		this.start_addr = start_addr;
	}

	public Address[] getAssembled_addr() {
		return assembled_addr;
	}

	public void setAssembled_addr(Address[] assembled_addr) {
		this.assembled_addr = assembled_addr;
	}

	public Address getDestination_addr() {
		return destination_addr;
	}

	public void setDestination_addr(Address destination_addr) {
		this.destination_addr = destination_addr;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public Integer getTravel_days() {
		return travel_days;
	}

	public void setTravel_days(Integer travel_days) {
		this.travel_days = travel_days;
	}

	public Long getCutoff_time() {
		return cutoff_time;
	}

	public void setCutoff_time(Long cutoff_time) {
		this.cutoff_time = cutoff_time;
	}

	public Long getStart_time() {
		return start_time;
	}

	public void setStart_time(Long start_time) {
		this.start_time = start_time;
	}

	public Long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(Long end_time) {
		this.end_time = end_time;
	}

	@Override
	public String toString() {
		return "ActivityModifyInfo [activityId=" + activityId + ", theme=" + theme + ", pic_id=" + pic_id
				+ ", topLimit=" + topLimit + ", tags=" + Arrays.toString(tags) + ", start_addr=" + start_addr
				+ ", assembled_addr=" + Arrays.toString(assembled_addr) + ", destination_addr=" + destination_addr
				+ ", cost=" + cost + ", travel_days=" + travel_days + ", cutoff_time=" + cutoff_time + ", start_time="
				+ start_time + ", end_time=" + end_time + "]";
	}

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		// Mirrors `bufferToObject` step for step: strings and arrays go through `putArrTypeField`,
		// which pairs with `getStringField` and the array readers.
		CommUtil.putLong(buf, activityId);
		CommUtil.putArrTypeField(theme, buf, encode);
		CommUtil.putLong(buf, pic_id);
		CommUtil.putInt(buf, topLimit);
		CommUtil.putArrTypeField(tags, buf, encode);
		start_addr.objectToBuffer(buf, encode);
		CommUtil.putArrTypeField(assembled_addr, buf, encode);
		destination_addr.objectToBuffer(buf, encode);
		// `cost` uses the same string helper as `theme`, so it reads back through `getStringField`
		// in the same slot.
		CommUtil.putArrTypeField(cost, buf, encode);
		CommUtil.putInt(buf, travel_days);
		CommUtil.putLong(buf, cutoff_time);
		CommUtil.putLong(buf, start_time);
		CommUtil.putLong(buf, end_time);
	}

}
