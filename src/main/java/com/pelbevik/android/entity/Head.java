/*
 * Models the fixed header at the front of each command packet and moves it to and from a
 * ByteBuffer. objectToBuffer writes the fields and bufferToObject reads them back in the same
 * sequence, so both must change together when a field is added or moved. The byte-order flag goes
 * second and is passed to CommUtil.setNetByteSeq before any multi-byte field.
 */
package com.pelbevik.android.entity;

import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.output.IOutput;
import com.pelbevik.android.entity.po.CommandType;
import com.pelbevik.android.entity.po.NetBytSeq;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.entity.po.TerminalType;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 
 * 命令包头
 * 
 */
public class Head extends Dumpper implements IInput, IOutput {

	/**
	 * 协议包版本标识；
	 */
	private byte version;

	/**
	 * 1字节的大小端标识：1：标识网络字节序 0：标识主机字节序
	 */
	private NetBytSeq bigEndian;

	/**
	 * 包头长度
	 */
	private byte headLen;

	/**
	 * 二进制命令码
	 */
	private byte[] cmdCode = new byte[2];

	/**
	 * 用户标识，用于登录用户
	 */
	private String sessionId;

	/**
	 * 该请求的序列号，服务端原样返回 发起方可用此做原子操作控制
	 */
	private short sequence;

	/**
	 * 该数据包的byte数组长度
	 */
	private short packLen;

	/**
	 * 终端类型 1：android 2:ios 3:window 8:管理控制台
	 */
	private TerminalType terminalType;

	/**
	 * Not part of the serialized layout: both methods ignore their encode parameter, and neither
	 * reads nor writes this field.
	 */
	private StringEncode encode;

	/**
	 * 指令类型，1:请求数据；2：响应成功；3：服务端推送
	 */
	private CommandType commandType;

	/**
	 * 加密方式，决定后边数据解密方式
	 */
	private byte encryptType;

	public Head() {
	}

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode) {
		// bigEndian, terminalType and commandType are dereferenced below, so all three must be set
		// first or this throws NullPointerException; cmdCode needs at least two elements.
		buf.put(version);
		buf.put(bigEndian.getValue());
		// Runs after the flag byte and before sequence and packLen, so whatever it applies to the
		// buffer covers those two shorts; bufferToObject repeats this step at the same point.
		CommUtil.setNetByteSeq(buf, bigEndian);
		buf.put(headLen);
		buf.put(cmdCode[0]);
		buf.put(cmdCode[1]);
		// The written length comes from CommUtil.string2ArrForUUId, while the reader always takes
		// 16 bytes, so the two line up only when this yields 16.
		buf.put(CommUtil.string2ArrForUUId(sessionId));
		buf.putShort(sequence);
		buf.putShort(packLen);
		buf.put(terminalType.getValue());
		buf.put(commandType.getValue());
		buf.put(encryptType);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		version = buf.get();
		//获取大小端标识
		bigEndian = NetBytSeq.getNetBytSeq(buf.get());
		CommUtil.setNetByteSeq(buf, bigEndian);
		headLen = buf.get();
		// Decoded into the existing cmdCode array rather than a new one; since getCmdCode hands
		// out that same array, a reference taken earlier sees the new bytes.
		cmdCode[0] = buf.get();
		cmdCode[1] = buf.get();
		// This is a fixed 16-byte session field; with it, the header read here totals
		// 1+1+1+2+16+2+2+1+1+1 = 28 bytes.
		byte[] sessArr = new byte[16];
		buf.get(sessArr);
		sessionId = com.pelbevik.android.util.CommUtil.hex2StringForUUId(sessArr);
		sequence = buf.getShort();
		packLen = buf.getShort();
		terminalType = TerminalType.getTerminalType(buf.get());
		commandType = CommandType.getCommandType(buf.get());
		encryptType = buf.get();
	}

	public byte getVersion() {
		return version;
	}

	public void setVersion(byte version) {
		this.version = version;
	}

	public NetBytSeq getBigEndian() {
		return bigEndian;
	}

	public void setBigEndian(NetBytSeq bigEndian) {
		this.bigEndian = bigEndian;
	}

	public byte getHeadLen() {
		return headLen;
	}

	public void setHeadLen(byte headLen) {
		this.headLen = headLen;
	}

	public byte[] getCmdCode() {
		return cmdCode;
	}

	public void setCmdCode(byte[] cmdCode) {
		this.cmdCode = cmdCode;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public short getSequence() {
		return sequence;
	}

	public void setSequence(short sequence) {
		this.sequence = sequence;
	}

	public short getPackLen() {
		return packLen;
	}

	public void setPackLen(short packLen) {
		this.packLen = packLen;
	}

	public TerminalType getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(TerminalType terminalType) {
		this.terminalType = terminalType;
	}

	public StringEncode getEncode() {
		return encode;
	}

	public void setEncode(StringEncode encode) {
		this.encode = encode;
	}

	public byte getEncryptType() {
		return encryptType;
	}

	public void setEncryptType(byte encryptType) {
		this.encryptType = encryptType;
	}

	public CommandType getCommandType() {
		return commandType;
	}

	public void setCommandType(CommandType commandType) {
		this.commandType = commandType;
	}

	@Override
	public String toString() {
		return "Head [version=" + version + ", bigEndian=" + bigEndian + ", headLen=" + headLen + ", cmdCode=" + Arrays.toString(cmdCode) + ", sessionId=" + sessionId
				+ ", sequence=" + sequence + ", packLen=" + packLen + ", terminalType=" + terminalType + ", encode=" + encode + ", commandType=" + commandType
				+ ", encryptType=" + encryptType + "]";
	}

}
