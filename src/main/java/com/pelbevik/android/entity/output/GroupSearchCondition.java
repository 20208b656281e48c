package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * 群组查询条件. Layout: teamId (8), keyword, teamType (1), isOpenPrivacy (1); null numbers are
 * written as 0.
 */
public class GroupSearchCondition extends Dumpper implements IOutput {
	/** 群组id */
	public Long teamId;
	/** 关键字 */
	public String keyword;
	/** 群组类型 */
	public Byte teamType;
	/** 是否显示私密群组(1:显示) */
	public Byte isOpenPrivacy;

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		CommUtil.putLong(buf, teamId);
		CommUtil.putArrTypeField(keyword, buf, encode);
		CommUtil.put(buf, teamType);
		CommUtil.put(buf, isOpenPrivacy);
	}
}
