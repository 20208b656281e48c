/*
 * Base for protocol messages that are both encoded and decoded, each carrying one Head. The
 * byte-pair constructor builds a request head with a fixed version, a little-endian flag, a
 * 28-byte head length, the two-byte command code, the current session id and a new sequence
 * number. The no-argument constructor leaves a default head for incoming data, which
 * bufferToObject then fills. Both codec methods here handle only the head.
 */
package com.pelbevik.android.resource;

import com.pelbevik.android.entity.Head;
import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.CommandType;
import com.pelbevik.android.entity.po.NetBytSeq;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.entity.po.TerminalType;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.android.util.Dumpper;
import com.pelbevik.android.util.SequenceUtil;

import java.nio.ByteBuffer;

public abstract class AbstractCommData extends Dumpper implements IInput,IOutput {
	

	

	private Head head = new Head();


	
	public AbstractCommData(byte cmd,byte subCmd){
		head.setVersion((byte)21);
		head.setBigEndian(NetBytSeq.LITTLE_ENDIAN);
		head.setHeadLen((byte)28);
		
		head.getCmdCode()[0] = cmd;
		head.getCmdCode()[1] = subCmd;

		head.setSessionId(BusinessConst.getSessionId());
		head.setSequence(SequenceUtil.getSequence());
		head.setTerminalType(TerminalType.ANDROID);
		head.setEncode(StringEncode.UTF8);
		head.setCommandType(CommandType.REQ);
		head.setEncryptType((byte)0);
	}
	
	public AbstractCommData(){
	}	
	
	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode){
		getHead().objectToBuffer(buf, encode);
	}

	
	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode){
		getHead().bufferToObject(buf, encode);
	}
	

	
	public Head getHead() {
		return head;
	}

	/**
	 * The reference is stored as given, so two messages can share one head;
	 * ResourceImpl.createRespose does this and edits the shared head.
	 */
	public void setHead(Head head) {
		this.head = head;
	}


}
