package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.pelbevik.android.entity.output.RegData;
import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.httpinf.httpimpl.HttpImpl;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.RaskManager;
import com.pelbevik.tbulu.navgroup.business.model.role.Roler;
import com.pelbevik.tbulu.navgroup.business.model.role.User;
import com.pelbevik.tbulu.navgroup.ui.SplashActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.HomeActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.SysMsgActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.GroupInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.MembersActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.AsFriendsActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapChatActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.ShareActivity;
import com.pelbevik.tbulu.navgroup.utils.BDLocationProvider;
import com.pelbevik.tbulu.navgroup.utils.MySetting;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jim.h.common.android.lib.zxing.QrcodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Out;
import start.AppStart;

/** Messages, friends, profiles of others, QR cards, invites and shares, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FriendsMessagesJobsTest {
	static final String LOGIN = "click:btn_login; type:et_userName=alice; type:et_pwd=pw; click:login; wait:4000; ";

	/** The start, as for a returning user (the guide pages were seen before), logged out. */
	static AppStart start() throws Exception {
		MySetting.getInstance().setIndirect(false);
		AppStart s = new AppStart();
		s.begin();
		if (!(s.top() instanceof HomeActivity)) { // still logged in from the test before (statics are shared)
			s.play("restart; wait:1000");
		}
		// a failed auto-login ends on the home screen; on a hold-up of the restart's logout (see GroupJobsTest's start), the
		// app is started again after 40 s on the splash
		for (long shown = System.currentTimeMillis(), end = shown + 90000; !(s.top() instanceof HomeActivity) && System.currentTimeMillis() < end;) {
			if (s.top() instanceof SplashActivity && System.currentTimeMillis() - shown > 40000) {
				s.play("restart; wait:1000");
				shown = System.currentTimeMillis();
			}
			s.play("wait:500");
		}
		return s;
	}

	/** Registers a user through the app's own SDK and returns its id. */
	static long register(String name) throws Exception {
		RegData r = new RegData();
		r.setUserName(name);
		r.setPassWord("pw");
		r.setAccountType(AccountType.COMMON);
		CompletableFuture<Long> f = new CompletableFuture<>();
		HttpImpl.getInstance().register(r, (seq, code, msg, u) -> f.complete(code == 0 ? u.userId : -code));
		return f.get(30, TimeUnit.SECONDS);
	}

	/** A second user on the stand-in, logged in over its own TCP connection (the 28-byte head, big-endian). */
	static final class Peer implements AutoCloseable {
		final Socket socket;
		final DataInputStream in;
		final OutputStream out;
		final byte[] session = new byte[16];
		final long id;
		short seq;

		Peer(String name) throws Exception {
			socket = new Socket("127.0.0.1", 6900 + Integer.getInteger("standin.portOffset", 0));
			in = new DataInputStream(socket.getInputStream());
			out = socket.getOutputStream();
			ByteBuffer r = call('L', 1, body().b(0).str(name).str("pw"));
			id = r.getLong();
		}

		static Out body() {
			return new Out(ByteOrder.BIG_ENDIAN).l(0);
		}

		/** Sends a request; returns its answer after the result and message, failing on a result other than ok. */
		ByteBuffer call(char cmd, int sub, Out body, int ok) throws Exception {
			byte[] b = body.bytes();
			ByteBuffer h = ByteBuffer.allocate(28 + b.length).put((byte) 21).put((byte) 1).put((byte) 28).put((byte) cmd).put((byte) sub)
					.put(session).putShort(++seq).putShort((short) (28 + b.length)).put((byte) 1).put((byte) 1).put((byte) 0).put(b);
			out.write(h.array());
			ByteBuffer r = next(cmd, sub + 1);
			int result = r.getInt();
			String msg = str(r);
			assertEquals(cmd + "" + sub + ": " + msg, ok, result);
			return r;
		}

		ByteBuffer call(char cmd, int sub, Out body) throws Exception {
			return call(cmd, sub, body, 0);
		}

		/** The body of the next packet with this command, skipping others (pushes to this user among them). */
		ByteBuffer next(char cmd, int sub) throws Exception {
			socket.setSoTimeout(20000);
			while (true) {
				byte[] head = new byte[28];
				in.readFully(head);
				byte[] b = new byte[(ByteBuffer.wrap(head).getShort(23) & 0xFFFF) - 28];
				in.readFully(b);
				if (head[3] == cmd && (head[4] & 0xFF) == sub) {
					if (cmd == 'L') {
						System.arraycopy(head, 5, session, 0, 16);
					}
					return ByteBuffer.wrap(b);
				}
			}
		}

		static String str(ByteBuffer r) {
			byte[] a = new byte[r.getShort() & 0xFFFF];
			r.get(a);
			return new String(a, StandardCharsets.UTF_8);
		}

		/** A tool-server request as this user (multipart fields name, value, ...); returns the JSON answer. */
		String http(String path, String... fields) throws Exception {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:"
					+ (7200 + 10 * Integer.getInteger("standin.portOffset", 0)) + "/helper/" + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < fields.length; i += 2) {
				b.append("--b0\r\nContent-Disposition: form-data; name=\"").append(fields[i]).append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
			}
			c.getOutputStream().write((b + "--b0--\r\n").getBytes(StandardCharsets.UTF_8));
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		}

		/** M1: a text message to a user. */
		void say(long to, String text) throws Exception {
			call('M', 1, body().l(to).b(0).l(id).b(0).l(0).str(text).f(0).f(0));
		}

		@Override
		public void close() throws Exception {
			socket.close();
		}
	}

	/** A second user: registered, logged in, with gender 1, its name as nickname and the given UserInfo properties ("\"isConfirm\":1,"). */
	static Peer peer(String name, String props) throws Exception {
		register(name);
		Peer p = new Peer(name);
		StringBuilder hex = new StringBuilder();
		for (byte x : p.session) {
			hex.append(String.format("%02x", x & 0xFF));
		}
		assertTrue(p.http("modifyUserProperty", "userId", "" + p.id, "authCode", hex.toString(), "value", "\"gender\":1,\"nickName\":\"" + name + "\"," + props).contains("\"errCode\":\"0\""));
		return p;
	}

	/** The app's user: made like a peer, then left to the app's login. */
	static long account(String name, String props) throws Exception {
		try (Peer p = peer(name, props)) {
			return p.id;
		}
	}

	/** Bob creates a group and invites the user; returns the group id. */
	static long invite(Peer bob, String group, long user) throws Exception {
		String g = bob.http("createCircle", "p_userId", "" + bob.id, "teamCreateInfoJsonStr", "{\"teamName\":\"" + group + "\"}");
		long gid = JSON.parseObject(JSON.parseObject(g).getString("TeamInfo")).getLongValue("teamId");
		bob.call('O', 15, Peer.body().l(gid).longs(List.of(user)));
		return gid;
	}

	/** The row (of the last list printed before it) that shows the text. */
	static int row(String screen, String text) {
		Matcher m = Pattern.compile("(?s).*row (\\d+)\n(?:(?!  +row \\d).)*?" + Pattern.quote(text)).matcher(screen);
		assertTrue(text + " in " + screen, m.lookingAt());
		return Integer.parseInt(m.group(1));
	}

	/**
	 * All jobs in one run of the app: the tests of a class share the app's statics (login, caches), which a
	 * second launch trips over. Alice is the app's user; bob and carol are other users on the stand-in.
	 */
	@Test
	public void jobsFromTheStart() throws Exception {
		AppStart s = start();
		try {
			long alice = account("alice", "\"isConfirm\":1,");
			try (Peer bob = peer("bob", "\"isConfirm\":1,"); Peer carol = peer("carol", "")) {
				s.play(LOGIN);

				// my QR card holds my code; a scan of text that names nothing shows it, a web address can be opened
				s.play("row:tabhost=4; click:account_lay; wait:1000; click:qrcode_pic; wait:3000");
				Bitmap shown = ((BitmapDrawable) ((ImageView) s.top().findViewById(R.id.img_qr)).getDrawable()).getBitmap();
				assertEquals(alice, Roler.decodeQrText(QrcodeUtil.decodeQrImg(shown)).getId());
				System.setProperty("standin.scan.content", "no card here");
				String screen = s.play("back; back; click:scan; wait:1000");
				assertTrue(screen, screen.contains("tx_result TextView: no card here") && !screen.contains("open_scan"));
				System.setProperty("standin.scan.content", "http://www.navapp.example/");
				screen = s.play("click:rescan; wait:1000");
				assertTrue(screen, screen.contains("open_scan Button"));

				// a scan of bob's card opens his profile: add him with a tap on the bottom bar's label (bob asks to be asked; he sees the request and accepts),
				// then as a friend: a remark and a like, which bob hears
				System.setProperty("standin.scan.content", User.newObject(bob.id).encodeQrText());
				screen = s.play("back; click:scan; wait:1500");
				assertTrue(screen, screen.contains("txt_username TextView: bob") && screen.contains("tx_btn0 TextView: 添加好友"));
				screen = s.play("click:tx_btn0; type:请输入验证信息=I am alice; click:确定; wait:1500");
				assertTrue(screen, screen.contains("toast: 发送请求成功！"));
				assertEquals(alice, bob.next('F', 17).getLong(8));
				bob.call('F', 19, Peer.body().l(alice));
				screen = s.play("wait:1500; click:scan; wait:1500");
				assertTrue(screen, screen.contains("tx_btn0 TextView: 发消息"));
				screen = s.play("click:remark_lay; type:et_content=Bobby; click:btn_ok; wait:1500");
				assertTrue(screen, screen.contains("txt_remark TextView: Bobby"));
				screen = s.play("click:tx_zan; wait:1500");
				assertTrue(screen, screen.contains("tx_zan TextView: 1"));
				ByteBuffer liked;
				do { // visits (type 2) came first, from the visits to the profile
					liked = bob.next('T', 27);
				} while (liked.get(8) != 1);
				assertEquals(alice, liked.getLong(9));

				// bob likes and visits alice: the two notices list him and open his profile
				bob.call('T', 25, Peer.body().b(1).l(alice));
				bob.call('T', 25, Peer.body().b(2).l(alice));
				screen = s.play("back; wait:1000; row:tabhost=1");
				assertTrue(screen, screen.contains("tvMsgContent TextView: bob访问了我的主页！") && screen.contains("tvMsgContent TextView: bob给了我一个赞！"));
				screen = s.play("row:recentList=" + row(screen, "bob给了我一个赞！") + "; wait:1000");
				assertEquals(AsFriendsActivity.class, s.top().getClass());
				assertTrue(screen, screen.matches("(?s).*赞了你.*row 0\\s+tvNickName TextView: Bobby.*"));
				screen = s.play("back");
				screen = s.play("row:recentList=" + row(screen, "bob访问了我的主页！") + "; wait:1000");
				assertTrue(screen, screen.matches("(?s).*看过你.*row 0\\s+tvNickName TextView: Bobby.*"));
				s.play("row:listView=0; wait:1000");
				assertEquals(UserInfoActivity.class, s.top().getClass());

				// system messages: bob's group invitations, one accepted and one refused (已忽略) on their screen; carol's friend
				// request, accepted on hers
				long group = invite(bob, "hikers", alice);
				screen = s.play("back; back; wait:1500");
				assertTrue(screen, screen.contains("tvMsgContent TextView: Bobby--邀请您加入圈子!"));
				s.play("row:recentList=" + row(screen, "Bobby--邀请您加入圈子!") + "; wait:1000");
				assertEquals(SysMsgActivity.class, s.top().getClass());
				screen = s.play("row:listView=0; wait:500");
				assertTrue(screen, screen.contains("tvNickName TextView: hikers") && screen.contains("invite_name TextView: Bobby"));
				screen = s.play("click:btnAccept; wait:2000");
				assertTrue(screen, screen.contains("btnEvent TextView: 已接受"));
				assertEquals(alice, bob.next('O', 21).getLong(16));
				invite(bob, "climbers", alice);
				screen = s.play("wait:1500; back; wait:500");
				s.play("row:recentList=" + row(screen, "Bobby--邀请您加入圈子!") + "; wait:1000");
				screen = s.play("row:listView=0; wait:500");
				assertTrue(screen, screen.contains("tvNickName TextView: climbers"));
				screen = s.play("click:btnReject; wait:2000");
				assertTrue(screen, screen.matches("(?s).*row 0\\s+tvNickName TextView: climbers.*btnEvent TextView: 已忽略.*row 1\\s+tvNickName TextView: hikers.*"));
				carol.call('F', 19, Peer.body().l(alice), 8); // an answer to no request: 没有该好友请求
				carol.call('F', 15, Peer.body().l(alice).str("I am carol"), 707);
				screen = s.play("back; wait:1500");
				s.play("row:recentList=" + row(screen, "carol请求加你为好友:I am carol") + "; wait:1000");
				screen = s.play("row:listView=0; wait:1000");
				assertEquals(UserInfoActivity.class, s.top().getClass());
				assertTrue(screen, screen.contains("btnAccept Button: 接受"));
				screen = s.play("click:btnAccept; wait:2000");
				assertTrue(screen, screen.matches("(?s).*row 0\\s+tvNickName TextView: carol.*btnEvent TextView: 已接受.*"));
				assertEquals(alice, carol.next('F', 25).getLong(8));

				// from the group's screen alice invites carol, who hears it; then she tells her friends about the app
				s.play("row:listView=" + row(screen, "tvNickName TextView: hikers") + "; wait:1500");
				assertEquals(GroupInfoActivity.class, s.top().getClass());
				screen = s.play("click:btnInvite; click:ll_inviter; wait:1500");
				assertTrue(screen, screen.matches("(?s).*friendList ListView: .*tvNickName TextView: carol.*"));
				s.play("row:friendList=0; click:btn_OK; wait:1500");
				assertEquals(group, carol.next('O', 17).getLong(8));
				screen = s.play("back; back; back; row:tabhost=4; click:tell_friend");
				assertEquals(ShareActivity.class, s.top().getClass());
				assertTrue(screen, screen.contains("告诉好友"));
				s.play("click:ll_weixin; wait:1000");
				assertEquals(ShareActivity.class, s.top().getClass());

				// the friends button lists bob and carol; a row opens the profile
				screen = s.play("back; row:tabhost=1; click:好友; wait:1500");
				assertEquals(MembersActivity.class, s.top().getClass());
				assertTrue(screen, screen.contains("tvNickName TextView: Bobby") && screen.contains("tvNickName TextView: carol"));
				screen = s.play("row:friendList=" + row(screen, "tvNickName TextView: carol") + "; wait:1500");
				assertTrue(screen, screen.contains("txt_username TextView: carol") && screen.contains("tx_btn0 TextView: 发消息"));

				// messages from bob, then carol: newest first with unread counts; a friend's opens the chat
				bob.say(alice, "hello alice");
				s.play("wait:500");
				carol.say(alice, "hi from carol");
				screen = s.play("back; back; wait:1500");
				assertTrue(screen, screen.matches("(?s).*row 0\\s+tvNickName TextView: carol\\s+tvMsgContent TextView: hi from carol.*tx_msg_unread TextView: \\d"
						+ "\\s+row 1\\s+tvNickName TextView: Bobby\\s+tvMsgContent TextView: hello alice.*tx_msg_unread TextView: \\d.*"));
				s.play("row:recentList=1");
				assertEquals(MapChatActivity.class, s.top().getClass());
			}
		} finally {
			s.end();
		}
	}

	/** The device's contacts (name, number) as Android's contacts provider answers the app's two queries. */
	public static final class Contacts extends ContentProvider {
		static String[][] rows = {};

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			boolean phones = uri.getPath().startsWith("/data/phones");
			MatrixCursor c = new MatrixCursor(phones ? new String[] { "data1" } : new String[] { "_id", "display_name", "has_phone_number" });
			for (int i = 0; i < rows.length; i++) {
				if (!phones || args[0].equals("" + i)) {
					c.addRow(phones ? new Object[] { rows[i][1] } : new Object[] { i, rows[i][0], 1 });
				}
			}
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * At login alice is suggested bob (near her) and carol (her contacts hold carol's number); dave, another number of
	 * hers, is pushed to her when he registers. A row opens the profile; 添加 makes bob a friend.
	 */
	@Test
	public void suggestionsFromTheStart() throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLongitude(116.40);
		l.setLatitude(39.90);
		shadowOf(lm).simulateLocation(l);
		Contacts.rows = new String[][] { { "Carol C", "13800138000" }, { "Dave D", "13900139000" } };
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		MainApplication.getContext().closeDB(); // the tests share statics: ORMLite's helper still holds the database of the test
		OpenHelperManager.setHelper(null); // before, closed with its sandbox; the location provider holds its application
		java.lang.reflect.Field provider = BDLocationProvider.class.getDeclaredField("instance");
		provider.setAccessible(true);
		provider.set(null, null);
		AppStart s = start();
		RaskManager.getInstance().destroy(); // a task of the test before waits on its stopped stand-in
		try {
			long alice = account("alice", "");
			account("carol", "\"phone\":\"13800138000\",");
			try (Peer bob = peer("bob", "")) {
				bob.call('U', 7, Peer.body().b(1).b(1).f(116.401).f(39.901).f(0).f(0).f(10).l(0));
				String screen = s.play("wait:3000; " + LOGIN + "row:tabhost=1; wait:1000"); // wait: a failed auto-login of the test before
				bob.call('T', 25, Peer.body().b(1).l(alice)); // bob's like: its row beside the suggestions' row
				screen = s.play("wait:1500");
				assertTrue(screen, screen.contains("推荐您认识") && screen.contains("给了我一个赞！"));
				screen = s.play("row:recentList=" + row(screen, "推荐您认识") + "; wait:1000");
				assertEquals(AsFriendsActivity.class, s.top().getClass());
				assertTrue(screen, screen.matches("(?s).*row 0\\s+tvNickName TextView: bob\\s+tvMsgContent TextView: 140m\\[附近\\]"
						+ ".*可能认识的人\\s+tvNickName TextView: carol.*"));
				bob.http("sendValidateCode", "mobileNumber", "13900139000");
				Matcher code = Pattern.compile("(?s).*check code (\\d+)").matcher(s.log());
				assertTrue(code.lookingAt());
				bob.http("checkValidateCode", "mobileNumber", "13900139000", "validateCode", code.group(1));
				bob.http("reg", "userName", "dave", "passWord", "pw", "accountType", "4", "thirdpartyAccount", "13900139000");
				screen = s.play("wait:1500"); // dave (no nickname yet) among the pushed ones, above carol's heading
				assertTrue(screen, screen.matches("(?s).*row 1\\s+tvMsgContent TextView: \\[通讯录\\]\\s+btnEvent TextView: 添加\\s+row 2\\s+tv_first_char.*"));
				screen = s.play("click:btnEvent; wait:1500");
				assertTrue(screen, screen.contains("toast: 添加好友成功！"));
				assertEquals(alice, bob.next('F', 25).getLong(8));
				screen = s.play("row:listView=0; wait:1000");
				assertTrue(screen, s.top() instanceof UserInfoActivity && screen.contains("txt_username TextView: dave"));
				screen = s.play("back; back; wait:1500"); // bob added: one greeting (F25 went to bob only)
				screen = s.play("row:recentList=" + row(screen, "我已经是你的好友了") + "; wait:1500");
				assertEquals(screen, 1, screen.split("我已经是你的好友了", -1).length - 1);
			}
		} finally {
			s.end();
		}
	}
}
