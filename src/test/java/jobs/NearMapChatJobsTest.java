package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.output.GroupSetting;
import com.pelbevik.android.entity.output.TeamCreateInfo;
import com.pelbevik.android.httpinf.httpimpl.HttpImpl;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.MainActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.chat.NewsHistoryActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.UserInfoActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapChatActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.ChatMapFragment;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapViewActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.overlays.UserOverlay;
import android.support.v4.app.FragmentActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.OfflineMapActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;
import com.pelbevik.tbulu.navgroup.utils.MediaManager;
import com.pelbevik.tbulu.navgroup.utils.MySetting;

import standin.Backend;
import standin.Out;
import standin.Packet;
import start.AppStart;

/** The Near tab and chat on the map, from the start, with a second account (bob) on its own link. */
@RunWith(RobolectricTestRunner.class) @GraphicsMode(GraphicsMode.Mode.NATIVE) @Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NearMapChatJobsTest {
	static final ByteOrder BE = ByteOrder.BIG_ENDIAN;
	static long group;

	/** A second account on the stand-in's TCP channel: logs in, uploads positions, sends and reads messages. */
	static final class Peer {
		final Socket socket;
		final DataInputStream in;
		final long id;
		String session;
		short seq;

		Peer(Backend b, String name) throws Exception {
			id = (Long) b.store.addUser(name, "pw", 0).get("userId");
			socket = new Socket("127.0.0.1", b.tcpPort());
			socket.setSoTimeout(20000);
			in = new DataInputStream(socket.getInputStream());
			send('L', 1, new Out(BE).l(0).b(0).str(name).str("pw"));
			StringBuilder hex = new StringBuilder();
			for (byte x : java.util.Arrays.copyOfRange(read('L', 2), 5, 21)) {
				hex.append(String.format("%02x", x & 0xFF));
			}
			session = hex.toString();
		}

		void position(double lon, double lat) throws Exception {
			send('U', 7, new Out(BE).l(id).b(0).b(1).f(lon).f(lat).f(0).f(0).f(0).l(System.currentTimeMillis()));
			read('U', 8);
		}

		/** A text message (M1) to a receiver of a type (0 user, 1 group, 4 square). */
		void text(long to, int type, String text) throws Exception {
			send('M', 1, new Out(BE).l(id).l(to).b(type).l(id).b(0).l(0).str(text).f(116.401).f(39.901));
			read('M', 2);
		}

		void send(char cmd, int sub, Out body) throws Exception {
			socket.getOutputStream().write(Packet.frame(BE, (byte) 2, cmd, sub, session, ++seq, Packet.REQ, body.bytes()));
		}

		/** The next packet of that command (head and body), skipping others. */
		byte[] read(char cmd, int sub) throws Exception {
			while (true) {
				byte[] head = new byte[28];
				in.readFully(head);
				byte[] p = java.util.Arrays.copyOf(head, (head[23] & 0xFF) << 8 | (head[24] & 0xFF));
				in.readFully(p, 28, p.length - 28);
				if (p[3] == cmd && p[4] == sub) {
					return p;
				}
			}
		}
	}

	/** The device's fix, as the location stand-in reads it from Android's LocationManager. */
	static void fix(double lon, double lat) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLongitude(lon);
		l.setLatitude(lat);
		l.setAccuracy(20);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
	}

	/** From the start at a fix near bob's (online, 140 m away), alice (position public) logs in and opens the Near tab. */
	static AppStart start(Peer[] bob) throws Exception {
		fix(116.40, 39.90);
		MySetting.getInstance().setIndirect(false); // a returning user: no guide pages
		AppStart s = new AppStart();
		s.begin();
		java.util.Map<String, Object> alice = s.backend().store.addUser("alice", "pw", 0);
		alice.put("isOpenLocation", 1);
		bob[0] = new Peer(s.backend(), "bob");
		bob[0].position(116.401, 39.901);
		TeamCreateInfo t = new TeamCreateInfo(); // alice's group (as CreateGroupActivity sends it), which bob joins (O13)
		t.teamName = "Hikers";
		t.teamSetting = new GroupSetting();
		BusinessConst.setUserId((Long) alice.get("userId"));
		CompletableFuture<GroupInfo> g = new CompletableFuture<>();
		HttpImpl.getInstance().reqCreateCircle(t, (q, c, m, info) -> g.complete(info));
		group = g.get(30, TimeUnit.SECONDS).teamId;
		bob[0].send('O', 13, new Out(BE).l(bob[0].id).l(group).str("").b(2));
		bob[0].read('O', 14);
		s.play("click:btn_login; type:et_userName=alice; type:et_pwd=pw; click:login; wait:3000");
		s.play(s.screen.indexOf("知道了") >= 0 ? "click:知道了" : "wait:100"); // the level-up notice of a first login
		s.play("row:tabhost=0; wait:3000");
		return s;
	}

	/** The jobs in one run of the app: a second test of the class would launch it again on the statics of the first. */
	@Test public void jobsFromTheStart() throws Exception {
		Peer[] bob = new Peer[1];
		AppStart s = start(bob);
		try {
			nearTabListsBobAndOpensHisProfile(s);
			chatOnTheSquareSendsAndReceives(s, bob[0]);
			drawOnTheMapAndSend(s, bob[0]);
			sendAVoiceNote(s, bob[0]);
			sendAPicture(s, bob[0]);
			s.play("back");
			pickAPlaceOnTheMap(s);
			membersOnTheGroupMap(s, bob[0]);
			assistantsNoticeHistory(s);
			offlineMapsFromSettings(s);
		} finally {
			s.end();
		}
	}

	/** Bob 140 m away in the Near tab, no activity or group near yet; his row opens his profile. */
	void nearTabListsBobAndOpensHisProfile(AppStart s) throws Exception {
		String screen = s.screen.toString();
		assertTrue(screen, screen.contains("tvNickName TextView: bob") && screen.contains("140m"));
		assertTrue(screen.contains("做第一个活动创建人吧!"));
		s.play("row:list=1");
		assertEquals(UserInfoActivity.class, s.top().getClass());
		s.play("back");
	}

	/** A line drawn on the map snapshot goes to the file server and reaches bob as a picture (M7). */
	void drawOnTheMapAndSend(AppStart s, Peer bob) throws Exception {
		s.play("click:chatting_attach_btn; click:sel_map_pic; wait:1000; click:btn_start; swipe:draw_lay; click:btn_suer; wait:3000");
		assertEquals(MapChatActivity.class, s.top().getClass());
		ByteBuffer m7 = ByteBuffer.wrap(bob.read('M', 7));
		assertTrue(s.backend().files.get(m7.getLong(28 + 8 + 8 + 1 + 8 + 1 + 8 + 1)) != null);
	}

	/** Voice: held down, the button records (the shadow recorder writes nothing: the test plays the microphone) and sends. */
	void sendAVoiceNote(AppStart s, Peer bob) throws Exception {
		s.play("click:chatting_mode_btn");
		View mic = s.top().findViewById(R.id.voice_record_bt);
		mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(s.play("wait:2500").contains("voice_record_bt LongPressButton: 松开发送"));
		File rec = MediaManager.getInstace(s.top()).getRecordFile();
		Files.write(rec.toPath(), "#!AMR\n voice".getBytes());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s.top(), Uri.parse(rec.getPath())), new ShadowMediaPlayer.MediaInfo(2500, 0));
		mic.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 5, 5, 0));
		s.play("wait:3000");
		ListView chat = s.top().findViewById(R.id.chatting_list); // alice's last row: the voice, its length (2.5 s)
		assertEquals("2秒", ((TextView) chat.getAdapter().getView(chat.getCount() - 1, null, chat).findViewById(R.id.voice_duration)).getText().toString());
		ByteBuffer m7 = ByteBuffer.wrap(bob.read('M', 7));
		assertEquals("#!AMR\n voice", new String(s.backend().files.get(m7.getLong(28 + 8 + 8 + 1 + 8 + 1 + 8 + 1))));
	}

	/** Picture: from the album, then the camera (the test answers for the other app with a PNG), previewed, sent to bob. */
	void sendAPicture(AppStart s, Peer bob) throws Exception {
		ContentProvider media = new ContentProvider() { // the device's media store: Android scans the camera's output file
			@Override public Bundle call(String method, String path, Bundle in) { // (for targetSdk < 30); its Uri: the file's own
				Bundle out = new Bundle();
				out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				return out;
			}
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
			@Override public String getType(Uri u) { return null; }
			@Override public Uri insert(Uri u, ContentValues v) { return null; }
			@Override public int delete(Uri u, String s, String[] a) { return 0; }
			@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		};
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		media.attachInfo(RuntimeEnvironment.getApplication(), info);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		for (int from = 0; from < 2; from++) { // the source dialog's 相册, 相机
			s.play("click:chatting_attach_btn; click:sel_pic");
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(from);
			IntentForResult pick = shadowOf(s.top()).getNextStartedActivityForResult();
			Uri out = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // where the camera writes
			File png = from == 0 ? new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png") : new File(out.getPath());
			try (FileOutputStream o = new FileOutputStream(png)) {
				Bitmap.createBitmap(8, 8 + from, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
			}
			shadowOf(s.top()).receiveResult(pick.intent, Activity.RESULT_OK, from == 0 ? new Intent().setData(Uri.fromFile(png)) : null);
			s.play("wait:1500; click:btn_ok; wait:3000");
			ByteBuffer m7 = ByteBuffer.wrap(bob.read('M', 7));
			assertArrayEquals(Files.readAllBytes(png.toPath()), s.backend().files.get(m7.getLong(28 + 8 + 8 + 1 + 8 + 1 + 8 + 1)));
			ListView chat = s.top().findViewById(R.id.chatting_list); // alice's last row: the picture
			assertNotNull(chat.getAdapter().getView(chat.getCount() - 1, null, chat).findViewById(R.id.msg_image));
		}
	}

	/** A new party's place: no name is refused, the map's centre with a name comes back to the activity form. */
	void pickAPlaceOnTheMap(AppStart s) throws Exception {
		String screen = s.play("click:tv_title; wait:1000; click:party; click:gloab; wait:1000; click:dest_addr_lay_p; wait:1500; click:btn_sure");
		assertTrue(screen, screen.contains("toast: 请输入名称！") && screen.contains("addr_name TextView: 39.9"));
		screen = s.play("type:et_name=Summit; click:btn_sure; wait:500");
		assertTrue(screen, screen.contains("et_dest_p TextView: Summit"));
		while (!(s.top() instanceof MainActivity)) {
			s.play("back");
		}
	}

	/** On alice's group map, bob's marker where his message was sent from, moved by his uploaded position (O48). */
	void membersOnTheGroupMap(AppStart s, Peer bob) throws Exception {
		s.play("row:tabhost=4; click:group_lay; wait:1000; row:listViewCreate=0; wait:2000");
		bob.send('M', 1, new Out(BE).l(bob.id).l(group).b(1).l(bob.id).b(1).l(0).str("<pos>116.402,39.902,50").f(116.402).f(39.902));
		bob.read('M', 2); // his position message (type 1) shows in the group's chat
		String screen = s.play("wait:2000");
		assertTrue(screen, screen.contains("loc_addr TextView"));
		s.play("click:btn_map_switch; wait:1000");
		UserOverlay map = ((ChatMapFragment) ((FragmentActivity) s.top()).getSupportFragmentManager().findFragmentById(R.id.chat_map_fragment)).getUserOverlay();
		bob.text(group, 1, "on the map");
		s.play("wait:2000");
		int lat = map.getRoleOverItem(bob.id).getPoint().getLatitudeE6();
		bob.position(116.405, 39.905);
		s.play("wait:2000");
		assertEquals(4000, map.getRoleOverItem(bob.id).getPoint().getLatitudeE6() - lat, 300);
		com.baidu.mapapi.map.MapView view = s.top().findViewById(R.id.mapView); // its "+" button zooms in, its "-" button out
		float zoom = view.getZoomLevel();
		s.play("click:btn_map_zoom_in");
		assertEquals(zoom + 1, view.getZoomLevel(), 0.01);
		s.play("click:btn_map_zoom_out");
		assertEquals(zoom, view.getZoomLevel(), 0.01);
		while (!(s.top() instanceof MainActivity)) {
			s.play("back");
		}
	}

	/** An announcement (M9) in the assistant's chat (Messages tab); its title button: the notice history (M11). */
	void assistantsNoticeHistory(AppStart s) throws Exception {
		System.setProperty("standin.notice", "新版上线|快来看看新的寻宝玩法|http://www.navapp.example/news"); // the stand-in publishes it
		String screen = s.play("row:tabhost=1; wait:2000"); // the row of 小秘书 (friend suggestions may come first)
		System.clearProperty("standin.notice");
		screen = s.play("row:recentList=" + (screen.substring(0, screen.indexOf("小秘书")).split("\n +row \\d").length - 2) + "; wait:1500");
		assertTrue(screen, screen.contains("您好，欢迎使用趣玩！") && screen.contains("rt_title TextView: 新版上线")); // the welcome, after the files sent
		((TitleBar) s.top().findViewById(R.id.titleBar)).getRightLay().performClick();
		screen = s.play("wait:2000");
		assertTrue(screen, s.top() instanceof NewsHistoryActivity && screen.contains("历史消息") && screen.contains("新版上线") && !screen.contains("toast"));
		while (!(s.top() instanceof MainActivity)) {
			s.play("back");
		}
	}

	/** Settings' offline maps: the asset's cities with the letter bar; a city's download advances, pauses, is deleted. */
	void offlineMapsFromSettings(AppStart s) throws Exception {
		String screen = s.play("row:tabhost=4; wait:500; click:setting; wait:500; click:offline_map; wait:2000");
		assertTrue(screen, s.top() instanceof OfflineMapActivity && screen.contains("cityList ListView: 11 rows"));
		View bar = s.top().findViewById(R.id.MyLetterListView); // its Z (last of # A..Z) shows 浙江, then B again
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 2, 0));
		assertTrue(s.play("wait:100").contains("tv_cityname TextView: 浙江"));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 2.5f / 27, 0));
		screen = s.play("wait:100; click:ll_item; click:btn_down; wait:1600; click:btn_down");
		assertTrue(screen, screen.contains("panel_item TextView: 北京(0.0B)") && screen.matches("(?s).*tv_status TextView: \\(正在下载[1-9]\\d*%\\).*"));
		screen = s.play("click:btn_down; wait:1500");
		assertTrue(screen, screen.contains("tv_status TextView: (暂停)") && screen.contains("继续"));
		screen = s.play("click:btn_remove; click:button1");
		assertTrue(screen, screen.contains("cityList ListView: 0 rows"));
	}

	/** An empty text has no send button; a text reaches bob near by, and bob's square message shows. */
	void chatOnTheSquareSendsAndReceives(AppStart s, Peer bob) throws Exception {
		String screen = s.play("click:gc_lay; wait:2000; type:chatting_content_et=");
		assertFalse(screen, screen.contains("chatting_send_btn"));
		s.play("type:chatting_content_et=hello square; click:chatting_send_btn; wait:2000");
		String got = new String(bob.read('M', 3), StandardCharsets.UTF_8);
		assertTrue(got, got.contains("hello square"));
		bob.text(-2, 4, "hi from bob");
		screen = s.play("wait:2000");
		assertTrue(screen, screen.contains("msg_content TextView: hello square") && screen.contains("hi from bob"));
		ListView chat = s.top().findViewById(R.id.chatting_list); // bob's message (the last row) where he sent it, on the map
		chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.tx_dist).performClick();
		screen = s.play("wait:2000");
		assertEquals(MapViewActivity.class, s.top().getClass());
		assertTrue(screen, screen.contains("text_lay TextView: hi from bob") && screen.contains("tx_address TextView: 39.9"));
		s.play("back");
		// a phrase (added first), an emoticon and the position, each reaching bob
		screen = s.play("click:chatting_attach_btn; click:sel_phrase; click:btn_edit; click:btn_new; type:发送短语=on my way; click:确定; "
				+ "click:chatting_attach_btn; click:sel_phrase; row:listView=0; wait:1500; click:sel_phiz; row:gridView=0; click:chatting_send_btn; "
				+ "wait:1500; click:chatting_attach_btn; click:sel_my_location; wait:1500");
		for (int i = 0; i < 20 && !screen.contains("loc_addr TextView: 39.9"); i++) { // the lookup can answer late on a loaded machine
			screen = s.play("wait:500");
		}
		assertTrue(screen, screen.contains("loc_addr TextView: 39.9")); // the bubble shows the looked-up address
		for (String text : new String[] { "on my way", "[微笑]" }) {
			got = new String(bob.read('M', 3), StandardCharsets.UTF_8);
			assertTrue(got, got.contains(text));
		}
		assertTrue(bob.read('M', 3).length > 0);
		// a mention by a held avatar: carol's (her name with a bracket), then bob's; the field keeps bob's alone
		Peer carol = new Peer(s.backend(), "carol");
		s.backend().store.user(carol.id).put("nickName", "carol (guide)");
		carol.text(-2, 4, "hi from carol");
		s.play("wait:2000");
		bob.text(-2, 4, "bob again");
		s.play("wait:2000");
		chat = s.top().findViewById(R.id.chatting_list);
		chat.getChildAt(chat.getChildCount() - 2).findViewById(R.id.msg_icon).performLongClick();
		chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.msg_icon).performLongClick();
		s.play("wait:500");
		assertEquals("@bob ", ((TextView) s.top().findViewById(R.id.chatting_content_et)).getText().toString());
		s.play("type:chatting_content_et=");
	}
}
