/*
 * Runs the client against a server socket on a free port: a daemon thread accepts connections,
 * reads each frame by the length in its head, queues it for the test and writes back a canned
 * reply. Each test calls a business method, takes the matching request from the queue with next
 * and checks its bytes at fixed offsets. Where a reply body is built, the test also waits on a
 * CompletableFuture that the listener completes. connect starts the server before Entry.init and
 * reConnect, and close shuts the channel and the server after each test.
 */
package com.pelbevik.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.output.HotKeyWord;
import com.pelbevik.android.entity.output.LoginData;
import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.entry.Entry;
import com.pelbevik.android.inf.ISingal;
import com.pelbevik.android.inf.impl.FriendImpl;
import com.pelbevik.android.inf.impl.GroupImpl;
import com.pelbevik.android.inf.impl.UserImpl;
import com.pelbevik.android.sysconst.BusinessConst;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The binary TCP commands as the app sends them, against a small server in the test that checks
 * the bytes and answers request sub-command + 1 with the same sequence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TcpCommandTest {
	/**
	 * Sent in the reply head as 16 bytes, two hex digits per byte, so after login the client's
	 * session id must read back as this same string.
	 */
	private static final String SESSION = "00112233445566778899aabbccddeeff";

	private ServerSocket server;
	/**
	 * Filled by the server thread and drained by next, so frames pass between the two threads
	 * through this queue.
	 */
	private final BlockingQueue<ByteBuffer> requests = new LinkedBlockingQueue<>();

	@Before
	public void connect() throws Exception {
		// Port 0 lets the system choose a free port, which is then read back for setSvrPort.
		server = new ServerSocket(0);
		Thread t = new Thread(this::serve);
		// A daemon thread does not keep the JVM alive, since serve loops until the server socket
		// is closed.
		t.setDaemon(true);
		t.start();
		// Stubs that return fixed values and drop log lines.
		ListenerManager.getInstance().setSingal(new ISingal() {
			public int getCurSingal() {
				return 0;
			}

			public boolean isReadiness() {
				return false;
			}
		});
		ListenerManager.getInstance().setShowLog(s -> { });
		BusinessConst.setSvrIp("t.app.example");
		BusinessConst.setSvrPort(server.getLocalPort());
		// Both must succeed before any test sends a request.
		assertTrue(Entry.init());
		assertTrue(Client.getInstance().reConnect());
	}

	@After
	public void close() throws Exception {
		Client.getInstance().closeChannel();
		server.close();
	}

	@Test
	public void loginSendsL1AndGetsTheUserOfL2() throws Exception {
		LoginData data = new LoginData();
		data.accountType = AccountType.PHONE;
		data.userName = "13800000000";
		data.password = "pw";
		CompletableFuture<Object[]> f = new CompletableFuture<>();
		// The sequence login returns is the one the request head and the reply both carry.
		short seq = new UserImpl().login(data, (s, code, msg, user) -> f.complete(new Object[] { s, code, user }));

		ByteBuffer req = next('L', 1);
		assertEquals(21, req.get(0));
		assertEquals(2, req.get(1));
		assertEquals(28, req.get(2));
		assertEquals(seq, req.getShort(21));
		// Offset 23 holds the whole frame length, head included, which the server also uses to
		// read the rest of the frame.
		assertEquals(req.limit(), req.getShort(23));
		assertEquals(2, req.get(25)); // android
		assertEquals(1, req.get(26)); // request
		// The body starts after the 28-byte head.
		req.position(28);
		req.getLong(); // user id, 0 before login
		assertEquals(AccountType.PHONE.getValue(), req.get());
		assertEquals("13800000000", str(req));
		// Each string is a little-endian short length followed by UTF-8 bytes, as str reads it.
		assertEquals("pw", str(req));

		Object[] r = f.get(20, TimeUnit.SECONDS);
		assertEquals(seq, r[0]);
		assertEquals(0, r[1]);
		UserInfo user = (UserInfo) r[2];
		assertEquals(77L, (long) user.userId);
		assertEquals("Ann", user.nickName);
		// Login also stores the user id from the body and the session id from the reply head in
		// BusinessConst.
		assertEquals(77L, BusinessConst.getUserId());
		assertEquals(SESSION, BusinessConst.getSessionId());
	}

	@Test
	public void hotKeyWordsReplyDecodesToTheList() throws Exception {
		BusinessConst.setUserId(77);
		BusinessConst.setSessionId(SESSION);
		CompletableFuture<List<HotKeyWord>> f = new CompletableFuture<>();
		new GroupImpl().getHotKeyWords((s, code, msg, words) -> f.complete(words));
		// The request itself is not checked; waiting for it also drops any earlier frames still in
		// the queue.
		next('O', 64);
		List<HotKeyWord> words = f.get(20, TimeUnit.SECONDS);
		assertEquals(2, words.size());
		// A two-character non-ASCII word takes six bytes in UTF-8, so this checks that the decoder
		// reads by byte length rather than by character count.
		assertEquals("徒步", words.get(0).keyWord);
		assertEquals("lake", words.get(1).keyWord);
	}

	@Test
	public void membersOfALargeGroupAreAllAskedFor() throws Exception {
		BusinessConst.setUserId(77);
		BusinessConst.setSessionId(SESSION);
		List<Long> ids = new ArrayList<>();
		for (long id = 1; id <= 200; id++) {
			ids.add(id);
		}
		new GroupImpl().getMembersSimpleUserInfo(5L, ids, (s, code, msg, members) -> { });
		ByteBuffer req = next('O', 94);
		req.position(36); // head and user id
		assertEquals(5L, req.getLong());
		assertEquals(200, req.getShort());
		// Skipping 199 ids of 8 bytes each lands on the last id, so all 200 follow the count of
		// 200.
		req.position(req.position() + 199 * 8);
		assertEquals(200L, req.getLong());
	}

	@Test
	public void memberIdsAreAskedForTheGivenId() throws Exception {
		BusinessConst.setUserId(77);
		BusinessConst.setSessionId(SESSION);
		new FriendImpl().getUserIdsForGroupId(5L, (s, code, msg, ids) -> { });
		ByteBuffer req = next('F', 39);
		req.position(36); // head and user id
		assertEquals(5L, req.getLong());
	}

	/**
	 * Polls up to 20 seconds per frame and skips frames of other commands; returns null once a
	 * poll times out.
	 */
	private ByteBuffer next(char cmd, int sub) throws InterruptedException {
		while (true) {
			ByteBuffer p = requests.poll(20, TimeUnit.SECONDS);
			if (p == null || (p.get(3) == cmd && p.get(4) == sub)) {
				return p;
			}
		}
	}

	private static String str(ByteBuffer b) {
		// Reads from the buffer's current position, so calls must follow the body's field order.
		byte[] a = new byte[b.getShort()];
		b.get(a);
		return new String(a, StandardCharsets.UTF_8);
	}

	private static void put(ByteBuffer b, String s) {
		byte[] a = s.getBytes(StandardCharsets.UTF_8);
		b.putShort((short) a.length).put(a);
	}

	private void serve() {
		try {
			while (true) {
				Socket s = server.accept();
				DataInputStream in = new DataInputStream(s.getInputStream());
				OutputStream out = s.getOutputStream();
				try {
					while (true) {
						byte[] head = new byte[28];
						in.readFully(head);
						// The length at offset 23 counts the whole frame, so only len - 28 bytes
						// follow the head.
						int len = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getShort(23);
						byte[] p = new byte[len];
						System.arraycopy(head, 0, p, 0, 28);
						in.readFully(p, 28, len - 28);
						ByteBuffer req = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
						requests.add(req);
						// Every frame gets a reply, including commands for which reply(req) writes
						// no body.
						out.write(reply(req));
					}
				} catch (Exception e) {
					// Any read or write error, including end of stream when the client closes,
					// drops only this connection; the outer loop then waits for the next one.
					s.close();
				}
			}
		} catch (Exception e) {
			// server closed
		}
	}

	/** Head, result 0 and an empty message, then the body the command's reply bean reads. */
	private static byte[] reply(ByteBuffer req) {
		ByteBuffer b = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
		// The reply keeps the command letter and answers with sub-command + 1; for example, L1 is
		// answered by L2.
		b.put((byte) 21).put((byte) 2).put((byte) 28).put(req.get(3)).put((byte) (req.get(4) + 1));
		for (int i = 0; i < 16; i++) {
			// Each pair of hex digits becomes one byte; for example, "00" gives 0 and "ff" gives
			// -1 as a signed byte.
			b.put((byte) Integer.parseInt(SESSION.substring(2 * i, 2 * i + 2), 16));
		}
		// The sequence is copied so the client can match the reply to its listener; the length at
		// offset 23 is written as 0 here and set at the end.
		b.putShort(req.getShort(21)).putShort((short) 0).put((byte) 4).put((byte) 2).put((byte) 0);
		b.putInt(0).putShort((short) 0);
		// Concatenation appends the sub-command byte as a decimal number, giving keys such as "L1"
		// and "O64".
		String code = "" + (char) req.get(3) + req.get(4);
		if (code.equals("L1")) {
			// The fields follow the order the login reply is read; only the id 77 and the name
			// "Ann" are checked, and the rest are zero or empty.
			b.putLong(77);
			put(b, "13800000000");
			put(b, "Ann");
			b.put((byte) 1).put(AccountType.PHONE.getValue()).putLong(0).putLong(0).putInt(1);
			put(b, "");
			put(b, "");
			b.putInt(0);
			put(b, "");
			put(b, "");
			b.put(new byte[5]);
			put(b, "");
			put(b, "");
			put(b, "");
			b.put((byte) 0).put((byte) 0).putLong(0).putInt(0).putInt(0).put((byte) 0).put((byte) 0).putShort((short) 0);
			put(b, "");
			put(b, "");
			b.putInt(0);
		} else if (code.equals("O64")) {
			// A count of 2, then the two words as length-prefixed strings.
			b.putShort((short) 2);
			put(b, "徒步");
			put(b, "lake");
		}
		// Now the head gets the total frame length, head included.
		b.putShort(23, (short) b.position());
		// Only the written bytes are sent, not the whole 1024-byte buffer.
		byte[] a = new byte[b.position()];
		System.arraycopy(b.array(), 0, a, 0, a.length);
		return a;
	}
}
