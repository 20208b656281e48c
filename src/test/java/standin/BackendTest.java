/*
 * Drives the SDK's registration, login and file transfer calls against a Backend started
 * in-process, waiting on each asynchronous callback through a CompletableFuture with a timeout.
 * start() points the SDK's global BusinessConst addresses at the Backend's ports and reconnects
 * the shared Client. as() registers a user if needed and then logs in. GroupsActivitiesTest and
 * NearTreasureTest reuse start(), as() and await(). The Backend sits in a static field, so every
 * test in a class shares one Backend and one login session, and each test here uses its own user
 * names.
 */
package standin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.client.Client;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.output.LoginData;
import com.pelbevik.android.entity.output.RegData;
import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.entry.Entry;
import com.pelbevik.android.httpinf.httpimpl.HttpFileImpl;
import com.pelbevik.android.httpinf.httpimpl.HttpImpl;
import com.pelbevik.android.inf.ISingal;
import com.pelbevik.android.inf.impl.UserImpl;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.android.util.SequenceUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK as the app calls it, against the stand-in backend on free ports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendTest {
	private static Backend backend;

	@Before
	public void connect() throws Exception {
		if (backend == null) {
			backend = start();
		}
	}

	/** Starts the stand-in on free ports and points the SDK at it as MainApplication does (used by the other stand-in tests too). */
	static Backend start() throws Exception {
		// Each port is passed as 0, and the ports actually in use are read back through tcpPort,
		// httpPort and filePort below.
		Backend backend = new Backend().start(0, 0, 0);
		BusinessConst.setSvrIp("t.app.example");
		BusinessConst.setSvrPort(backend.tcpPort());
		BusinessConst.setToolSvrAddr("t.app.example:" + backend.httpPort() + "/helper");
		BusinessConst.setFileSvrIp("t.app.example:" + backend.filePort() + "/FileSvr");
		// The SDK is given a signal source that always reports 0 and false, and a log sink that
		// drops every line.
		ListenerManager.getInstance().setSingal(new ISingal() {
			public int getCurSingal() {
				return 0;
			}

			public boolean isReadiness() {
				return false;
			}
		});
		ListenerManager.getInstance().setShowLog(s -> { });
		// Entry.init must succeed before the Client is used; closing the channel and then
		// reconnecting opens the connection against the TCP port set above.
		assertTrue(Entry.init());
		Client.getInstance().closeChannel();
		assertTrue(Client.getInstance().reConnect());
		return backend;
	}

	/** Registers the user (unless the stand-in has it) and logs in as that user (used by the other stand-in tests too). */
	static long as(Backend backend, String name) throws Exception {
		// Registration is skipped for a name the Backend already holds, since registering it again
		// is refused (see NAME_TAKEN below); the login that follows runs either way.
		if (backend.store.userByName(name) == null) {
			RegData reg = new RegData();
			reg.setUserName(name);
			reg.setPassWord("pw");
			reg.setAccountType(AccountType.COMMON);
			CompletableFuture<Integer> r = new CompletableFuture<>();
			HttpImpl.getInstance().register(reg, (seq, code, msg, user) -> r.complete(code));
			assertEquals(0, (int) r.get(30, TimeUnit.SECONDS));
		}
		LoginData data = new LoginData();
		data.accountType = AccountType.COMMON;
		data.userName = name;
		data.password = "pw";
		CompletableFuture<Integer> f = new CompletableFuture<>();
		new UserImpl().login(data, (seq, code, msg, user) -> f.complete(code));
		assertEquals(0, (int) f.get(40, TimeUnit.SECONDS));
		// Login leaves the user id in BusinessConst, which is what the caller gets back.
		return BusinessConst.getUserId();
	}

	static <T> T await(CompletableFuture<T> f) throws Exception {
		return f.get(30, TimeUnit.SECONDS);
	}

	private static Object[] register(String name, String password) throws Exception {
		RegData reg = new RegData();
		reg.setUserName(name);
		reg.setPassWord(password);
		reg.setAccountType(AccountType.COMMON);
		CompletableFuture<Object[]> f = new CompletableFuture<>();
		HttpImpl.getInstance().register(reg, (seq, code, msg, user) -> f.complete(new Object[] { code, user }));
		return f.get(30, TimeUnit.SECONDS);
	}

	private static Object[] login(String name, String password) throws Exception {
		LoginData data = new LoginData();
		data.accountType = AccountType.COMMON;
		data.userName = name;
		data.password = password;
		CompletableFuture<Object[]> f = new CompletableFuture<>();
		new UserImpl().login(data, (seq, code, msg, user) -> f.complete(new Object[] { code, user }));
		return f.get(40, TimeUnit.SECONDS);
	}

	@Test
	public void registerThenLoginGetsUserIdAndSession() throws Exception {
		Object[] reg = register("alice", "pw-a");
		assertEquals(0, reg[0]);
		long id = ((UserInfo) reg[1]).userId;

		Object[] in = login("alice", "pw-a");
		assertEquals(0, in[0]);
		assertEquals(id, (long) ((UserInfo) in[1]).userId);
		assertEquals("alice", ((UserInfo) in[1]).userName);
		assertEquals(id, BusinessConst.getUserId());
		// The session id the SDK now holds must map to the same user id in the Backend's store.
		assertEquals(id, backend.store.userOf(BusinessConst.getSessionId()).get("userId"));
	}

	@Test
	public void wrongPasswordGetsTheErrorResult() throws Exception {
		assertEquals(0, register("bob", "pw-b")[0]);
		assertEquals(Account.WRONG_PASSWORD, login("bob", "nope")[0]);
		assertEquals(Account.NAME_TAKEN, register("bob", "other")[0]);
	}

	@Test
	public void uploadedFileComesBackOnDownload() throws Exception {
		register("carol", "pw-c");
		assertEquals(0, login("carol", "pw-c")[0]);
		byte[] bytes = new byte[10000];
		// Seed 7 makes the 10000 bytes the same on every run.
		new Random(7).nextBytes(bytes);
		File up = File.createTempFile("standin", ".bin");
		File down = new File(up.getPath() + ".down");
		Files.write(up.toPath(), bytes);

		CompletableFuture<Long> uploaded = new CompletableFuture<>();
		// The callback fires repeatedly with progress; the future completes at 100 or at the first
		// nonzero code, a failure being stored as -code so the fileId > 0 check rejects it.
		new HttpFileImpl().uploadFile(SequenceUtil.getSequence(), up.getPath(), 1, (byte) 0, (seq, code, msg, fileId, progress, size) -> {
			if (code != 0 || progress == 100) {
				uploaded.complete(code == 0 ? fileId : -code);
			}
		});
		long fileId = uploaded.get(30, TimeUnit.SECONDS);
		assertTrue(fileId > 0);

		CompletableFuture<Integer> downloaded = new CompletableFuture<>();
		new HttpFileImpl().downloadFile(fileId, (byte) 0, down.getPath(), (seq, code, msg, id, progress, size) -> {
			if (code != 0 || progress == 100) {
				downloaded.complete(code);
			}
		});
		assertEquals(0, (int) downloaded.get(30, TimeUnit.SECONDS));
		// Both the Backend's stored copy and the downloaded file are checked, the latter byte for
		// byte against the upload.
		assertNotNull(backend.files.get(fileId));
		assertArrayEquals(bytes, Files.readAllBytes(down.toPath()));
	}
}
