/*
 * Group settings that read and write the same layout: privacyLevel and inviteRule as single bytes,
 * joinPwd as an encoded string, then joinRule as a byte. The fields are boxed Bytes, so they stay
 * null until they are set or parsed.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;

/**
 * <p>Title:创建群设置        </p>
 */
public class GroupSetting extends Dumpper implements IOutput ,IInput
{

    private Byte privacyLevel;
    private Byte inviteRule;
    private String joinPwd;
    private Byte joinRule;

    @Override
    public void objectToBuffer(ByteBuffer buf, StringEncode encode)
    {
        // put unboxes each Byte, so privacyLevel, inviteRule and joinRule must all be non-null
        // before writing, or a NullPointerException is thrown.
        buf.put(this.privacyLevel);
        buf.put(this.inviteRule);
        CommUtil.putArrTypeField(this.joinPwd, buf, encode);
        buf.put(this.joinRule);
    }
    
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode){
		this.privacyLevel = buf.get();
		this.inviteRule = buf.get();
		// joinPwd sits between the fixed bytes, so joinRule is read from wherever the string field
		// ends.
		this.joinPwd =CommUtil.getStringField(buf, encode);
		this.joinRule = buf.get();
	}
	
	public Byte getPrivacyLevel()
	{
		return privacyLevel;
	}

	public void setPrivacyLevel(Byte privacyLevel)
	{
		this.privacyLevel = privacyLevel;
	}

	public Byte getInviteRule()
	{
		return inviteRule;
	}

	public void setInviteRule(Byte inviteRule)
	{
		this.inviteRule = inviteRule;
	}

	public String getJoinPwd()
	{
		return joinPwd;
	}

	public void setJoinPwd(String joinPwd)
	{
		this.joinPwd = joinPwd;
	}

	public Byte getJoinRule()
	{
		return joinRule;
	}

	public void setJoinRule(Byte joinRule)
	{
		this.joinRule = joinRule;
	}

	@Override
	public String toString() {
		return "GroupSetting [privacyLevel=" + privacyLevel + ", inviteRule="
				+ inviteRule + ", joinPwd=" + joinPwd + ", joinRule="
				+ joinRule + "]";
	}
}
