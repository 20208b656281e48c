/*
 * A search request that can be both written and read. It holds a keyword, an address, single-byte
 * codes, a tag array and an int range in one fixed order. On read the address is created only if
 * absent and then filled in place. On write every `Byte` field and the address must already be
 * set.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.Address;
import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ActivitySearchInfo extends Dumpper implements IOutput, IInput {
	public String keyName;
	public Address address;
	public Byte activityType;
	public String[] tags;
	public Byte timeType;
	public Integer range;
	public Byte searchType;
	public Byte isRepair;

	@Override
	public void bufferToObject(ByteBuffer bytBuff, StringEncode encode) {
		keyName = CommUtil.getStringField(bytBuff, encode);
		// Reuses an existing address and fills it in place; only a missing one is created.
		if (address == null) {
			address = new Address();
		}
		address.bufferToObject(bytBuff, encode);
		// A single byte is autoboxed, so `activityType` is never null after a read.
		activityType = bytBuff.get();
		tags = CommUtil.getStringArrField(bytBuff, encode);
		timeType = bytBuff.get();
		range = bytBuff.getInt();
		searchType = bytBuff.get();
		isRepair = bytBuff.get();
	}

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		CommUtil.putArrTypeField(keyName, buf, encode);
		// No null guard on the write path: a null address throws here.
		address.objectToBuffer(buf, encode);
		// `buf.put` takes a primitive byte, so a null `Byte` throws `NullPointerException` on
		// unboxing; the same applies to `timeType`, `searchType` and `isRepair`.
		buf.put(activityType);
		CommUtil.putArrTypeField(tags, buf, encode);
		buf.put(timeType);
		// `range` goes through `CommUtil` and is read back as a 4-byte int.
		CommUtil.putInt(buf, range);
		buf.put(searchType);
		buf.put(isRepair);
	}

	@Override
	public String toString() {
		return "ActivitySearchInfo [keyName=" + keyName + ", address=" + address + ", activityType=" + activityType
				+ ", tags=" + Arrays.toString(tags) + ", timeType=" + timeType + ", range=" + range + ", searchType="
				+ searchType + ", isRepair=" + isRepair + "]";
	}

}
