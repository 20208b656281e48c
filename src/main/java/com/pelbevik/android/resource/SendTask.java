/*
 * Carries one outgoing packet: its sequence, encoded buffer, command pair and optional listener.
 * It also records whether a reply is awaited for resending, plus a timestamp used to measure
 * resend timeouts.
 */
package com.pelbevik.android.resource;

import java.nio.ByteBuffer;

public class SendTask {
	private short sequence;

	private ByteBuffer buf;

	private Object listener;

	private boolean isResend;

	private long resendTime;

	private char cmd;

	private byte subcmd;

	public short getSequence() {
		return sequence;
	}

	public void setSequence(short sequence) {
		this.sequence = sequence;
	}

	public ByteBuffer getBuf() {
		return buf;
	}

	public void setBuf(ByteBuffer buf) {
		this.buf = buf;
	}

	public Object getListener() {
		return listener;
	}

	public void setListener(Object listener) {
		this.listener = listener;
	}

	public boolean isResend() {
		return isResend;
	}

	public void setResend(boolean isResend) {
		this.isResend = isResend;
	}

	public void setResendTime() {
		this.resendTime = System.currentTimeMillis();
	}

	/**
	 * True once more than resend ms have passed since setResendTime. E.g. stamped at 1000 and
	 * checked at 4000 with resend 2000 gives 3000 > 2000, so true. If the task was never stamped,
	 * the stamp is 0 and elapsed time counts from the epoch.
	 */
	public boolean isResendTimeout(long resend) {
		return System.currentTimeMillis() - resendTime > resend;
	}

	public char getCmd() {
		return cmd;
	}

	public void setCmd(char cmd) {
		this.cmd = cmd;
	}

	public byte getSubcmd() {
		return subcmd;
	}

	public void setSubcmd(byte subcmd) {
		this.subcmd = subcmd;
	}

	@Override
	public String toString() {
		return "SendTask [sequence=" + sequence + ", buf=" + buf + ", listener=" + listener + ", isResend=" + isResend
				+ ", cmd=" + cmd + ", subcmd=" + subcmd + "]";
	}
}
