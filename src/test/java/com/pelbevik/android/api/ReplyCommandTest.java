/*
 * Drives two reply commands without a socket: a hand-built reply frame is decoded with
 * bufferToObject, then action() looks up the listener registered under the frame's sequence and
 * calls it. Each test registers its listener under SEQ before decoding, so the sequence in the
 * frame and the registration must match.
 */
package com.pelbevik.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.listener.OnFeedbackListener;
import com.pelbevik.android.listener.OnTrackResultListenerForArr;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Replies as the server sends them, decoded and handed to the listener of their sequence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplyCommandTest {
	private static final short SEQ = 9;

	/** Head of sequence SEQ, result 0 and an empty message, then the body. */
	private static ByteBuffer reply(char cmd, int sub, byte[] body) {
		// 64 bytes hold the 28-byte head, the 4-byte result, the 2-byte message length and the
		// 2-byte body length, which leaves at most 28 bytes of body; "thanks" takes 6.
		ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
		b.put((byte) 21).put((byte) 2).put((byte) 28).put((byte) cmd).put((byte) sub).put(new byte[16]);
		b.putShort(SEQ).putShort((short) 0).put((byte) 4).put((byte) 2).put((byte) 0);
		// The body is prefixed by its byte length as a little-endian short, so an empty body still
		// writes the two-byte length 0.
		b.putInt(0).putShort((short) 0).putShort((short) body.length).put(body);
		b.flip();
		return b;
	}

	private static void handle(AbstractCommand cmd, ByteBuffer buf, Object listener) {
		ListenerManager.getInstance().addListener(SEQ, listener, false);
		cmd.bufferToObject(buf, StringEncode.UTF8);
		cmd.action();
	}

	@Test
	public void feedbackReplyReachesTheListener() {
		// A one-element array lets the lambda store what it receives, since a lambda cannot assign
		// a local variable.
		String[] got = new String[1];
		handle(new S10Command(null), reply('S', 10, "thanks".getBytes(StandardCharsets.UTF_8)),
				(OnFeedbackListener) (s, code, msg, reply) -> got[0] = reply);
		assertEquals("thanks", got[0]);
	}

	@Test
	public void trackListReplyReleasesItsListener() {
		Object[][][] got = new Object[1][][];
		handle(new G6Command(null), reply('G', 6, new byte[0]),
				(OnTrackResultListenerForArr) (s, code, msg, arr) -> got[0] = arr);
		assertNotNull(got[0]);
		// After action the listener under SEQ must be gone.
		assertNull(ListenerManager.getInstance().getListener(SEQ));
	}
}
