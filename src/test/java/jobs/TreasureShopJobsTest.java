package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.ui.activity.MainActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.quwan.PlayMouseActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.quwan.TreasureDetailsActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.quwan.TreasureShareActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.GiftDetailActivity;
import com.pelbevik.tbulu.navgroup.utils.MySetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jobs.FriendsMessagesJobsTest.Peer;
import start.AppStart;

/** The treasure games, the shop and bag, gifts, the lottery and the rankings, each from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TreasureShopJobsTest {
	/** Bob's treasure, where the phone's fix (39.9 N, 116.4 E) lands on the map. */
	private static final double LAT = 39.9077, LON = 116.4126;
	private static final String LOGIN = "swipe:viewpager; swipe:viewpager; swipe:viewpager; swipe:viewpager; swipe:viewpager; click:btn_login;"
			+ "type:et_userName=alice; type:et_pwd=secret; click:login; wait:3000;";
	private static final String ZOOM = "click:gamec_search_treasure; wait:1000;" + " click:btn_map_zoom_out;".repeat(7) + " wait:1500;";
	private static final String BOARD = ZOOM + "click:碰碰运气; wait:1000; click:icon_star_one; wait:1500;";
	private AppStart s;

	/** The phone's album: one picture, as the media store lists it. */
	public static class Album extends ContentProvider {
		static String path;

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] c, String s, String[] a, String o) {
			MatrixCursor m = new MatrixCursor(c);
			m.addRow(new Object[] { path });
			return m;
		}
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Alice, with the coins given, logged in from the launcher at the phone's fix; bob, with a treasure when json is given. */
	private Map<String, Object> login(int coins, String treasure) throws Exception {
		File f = File.createTempFile("pic", ".png");
		try (OutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Album.path = f.getPath();
		Robolectric.setupContentProvider(Album.class, "media");
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location("gps");
		l.setLatitude(39.9);
		l.setLongitude(116.4);
		l.setTime(System.currentTimeMillis());
		Shadows.shadowOf(lm).setProviderEnabled("gps", true);
		Shadows.shadowOf(lm).simulateLocation(l);
		s = new AppStart();
		s.begin();
		Map<String, Object> u = s.backend().store.addUser("alice", "secret", 0);
		u.put("coin", coins);
		long bob = (Long) s.backend().store.addUser("bob", "secret", 0).get("userId");
		post("/activity/createActivity", "p_userId", "" + bob, "activityCreateInfoJsonStr",
				"{\"theme\":\"周末徒步\",\"activityType\":1,\"start_addr\":{\"longitude\":116.41,\"latitude\":39.91,\"placeName\":\"公园\"}}");
		if (treasure != null) {
			post("/crazy/treasure/createTreasure", "p_userId", "" + bob, "Lat", "" + LAT, "Lon", "" + LON, "treasureCreateInfoJsonStr",
					"{\"type\":1,\"name\":\"" + treasure + "\",\"content\":\"一首诗\",\"picIds\":\"1\",\"isLocked\":0,\"isLimitLocation\":0,\"longitude\":" + LON + ",\"latitude\":" + LAT + "}");
		}
		try {
			s.play(LOGIN);
		} catch (Throwable e) {
			s.end();
			throw e;
		}
		return u;
	}

	/** A multipart POST to the stand-in's tool server, as the app's HTTP calls send them. */
	private String post(String path, String... kv) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + s.backend().httpPort() + "/helper" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=B");
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			b.append("--B\r\nContent-Disposition: form-data; name=\"").append(kv[i]).append("\"\r\n\r\n").append(kv[i + 1]).append("\r\n");
		}
		c.getOutputStream().write(b.append("--B--\r\n").toString().getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/** A finger tap on the map at the point (a treasure's marker). */
	private void tapMap(double lat, double lon) {
		MapView m = s.top().findViewById(R.id.mapView);
		Point p = m.getProjection().toPixels(new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6)), null);
		long t = SystemClock.uptimeMillis();
		for (int a : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, a, p.x, p.y, 0);
			m.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** The luck board's cell that hides the event (1 the mole). */
	private String cell(long event) throws Exception {
		java.lang.reflect.Field f = s.top().getClass().getDeclaredField("events");
		f.setAccessible(true);
		int i = ((List<?>) f.get(s.top())).indexOf(event);
		return i < 0 ? null : "click:img_pazzel_" + new String[] { "one", "two", "three", "four", "five", "six", "seven", "eight", "nine" }[i];
	}

	private static int coins(Map<String, Object> u) {
		return ((Number) u.get("coin")).intValue();
	}

	/** Back to the QuWan tab of the main screen. */
	private void home() throws Exception {
		for (int i = 0; i < 8 && !(s.top() instanceof MainActivity); i++) {
			s.play("back; wait:300");
		}
		s.play("row:tabhost=2; wait:1000");
	}

	/**
	 * All jobs in one run (the app's singletons outlive a test method): the QuWan tab, bury (refused when short, then
	 * 200 coins for 4 km) with share and lottery, the luck board and whack-a-mole, others' treasures, shop, bag and a
	 * card used, hunting and opening bob's treasure with a like and a comment, snatch and dig, rankings, a gift sent and two received.
	 */
	@Test
	public void treasureGamesShopGiftsLotteryAndRankings() throws Exception {
		Map<String, Object> alice = login(100, "Bob的宝箱");
		try {
			// QuWan tab: coins and level from the stand-in
			String screen = s.play("wait:500");
			assertTrue(screen, screen.contains("tv_gold TextView: 100") && screen.contains("ivUser_tv TextView: LV1"));
			View ad = s.top().findViewById(R.id.ad_scrollview);
			assertTrue(ad.isShown() && ((ViewPager) ad.findViewById(R.id.viewpager)).getAdapter().getCount() == 1);
			// Bury: 4 km away costs 200 coins; refused with 100
			screen = s.play("click:gamec_buried_treasure; wait:500; swipe:viewpager; swipe:viewpager; swipe:viewpager; click:btn_ok; wait:200;"
					+ "swipe:mapView; click:下一步");
			assertTrue(screen, screen.contains("popup_win_text TextView: 余额不足，先想法儿赚点钱吧"));
			alice.put("coin", 2000);
			s.play("click:popup_win_btn; back; wait:500");
			home();
			screen = s.play("click:gamec_buried_treasure; wait:500; swipe:mapView; click:下一步; click:popup_win_btn; wait:500; click:完成");
			assertTrue(screen, screen.contains("toast: 请添加至少一张图片！"));
			screen = s.play("click:iv_00; click:gallry; wait:300; row:gridview=0; click:确定; wait:300; click:tv_treasure_name; type:edit_input=小金库;"
					+ "click:btn_ok; click:tv_treasure_type; click:btn_ok; click:完成; wait:3000");
			assertEquals(TreasureShareActivity.class, s.top().getClass());
			assertTrue(screen, screen.contains("toast: 宝藏埋藏成功！"));
			assertEquals(1800, coins(alice));
			screen = s.play("signin:SINA=alice_wb; click:ll_sina; wait:2000; click:tv_lottery_start; wait:6000");
			assertTrue(screen, screen.contains("tv_lottery_info TextView: 很遗憾") || screen.contains("et_lottery_contact"));
			home();
			// Luck board on bob's treasure; the mole cell's whack-a-mole, lost, costs 50 coins
			int before = coins(alice);
			screen = s.play(BOARD);
			for (int i = 0; i < 20 && cell(1) == null; i++) { // the stand-in draws the board's events at random
				home();
				screen = s.play(BOARD);
			}
			assertTrue(screen, screen.contains("tv_pazzel_title TextView: Bob的宝箱"));
			s.play(cell(1) + "; wait:3000");
			assertEquals(PlayMouseActivity.class, s.top().getClass());
			screen = s.play("wait:22000");
			for (int i = 0; i < 8 && !screen.contains("对不起，打地鼠失败"); i++) { // the lost game's window shows for 3 s, then the game closes
				screen = s.play("wait:1000");
			}
			assertTrue(screen, screen.contains("对不起，打地鼠失败，扣除50金币！"));
			assertEquals(before - 50, coins(alice));
			s.play("wait:3500");
			home();
			// Bob's treasures from his profile (coin ranking): not found yet, it leads to its luck board
			screen = s.play("row:tabhost=3; wait:1500; click:tv_rank_rich; wait:1500; click:iv_rank_avater_2nd; wait:2000; click:tv_my_treasure; wait:2000");
			assertTrue(screen, screen.contains("tv_treasure_content_title TextView: Bob的宝箱") && screen.contains("tv_treasure_open TextView: 去解谜~"));
			screen = s.play("click:tv_treasure_open; wait:1500");
			assertTrue(screen, screen.contains("tv_pazzel_title TextView: Bob的宝箱"));
			home();
			// Shop: a card for 60 coins, in the bag, used on the luck board
			before = coins(alice);
			screen = s.play("click:shopCenter; wait:1500; click:ll_dj_price; click:btn_dj_ok; wait:1500; back; row:tabhost=4; click:my_bag");
			assertTrue(screen, screen.contains("toast: 购买成功") && screen.contains("tv_dj_price TextView: 当前数目：1"));
			assertEquals(before - 60, coins(alice));
			home();
			screen = s.play(BOARD + "click:tv_card_immune; wait:1500");
			assertTrue(screen, screen.contains("toast: 你使用了免疫卡") && screen.contains("tv_card_immune TextView: 免疫卡 x0"));
			String bad = cell(1) != null ? cell(1) : cell(3) != null ? cell(3) : cell(4) != null ? cell(4) : cell(5) != null ? cell(5) : cell(6);
			screen = s.play(bad + "; wait:2000; " + cell(8) + "; wait:1000"); // a bad cell is immune; the board still opens the next
			assertTrue(screen, screen.contains("TextView: 免疫\n") && screen.contains("发现了埋藏的宝箱"));
			home();
			// a perspective card, bought on the board, used after a coin bag: it shows the treasure, the bag's coins come once
			s.play(BOARD);
			for (int i = 0; i < 20 && cell(2) == null; i++) {
				home();
				s.play(BOARD);
			}
			s.play("click:tv_card_perspective; click:btn_dj_ok; wait:1500; " + cell(2) + "; wait:5000");
			before = coins(alice);
			screen = s.play("click:tv_card_perspective; wait:2000");
			assertTrue(screen, screen.contains("toast: 你使用了透视卡"));
			assertEquals(before, coins(alice));
			home();
			// Hunt: bob's treasure shows at full zoom; opened, liked and commented
			s.play(ZOOM);
			tapMap(LAT, LON);
			screen = s.play("wait:300; click:tv_treasure_open_button; wait:1500");
			assertEquals(TreasureDetailsActivity.class, s.top().getClass());
			assertTrue(screen, screen.contains("tv_treasure_content TextView: 一首诗") && screen.contains("开启者(1)"));
			screen = s.play("click:ll_treasure_good; wait:500; click:ll_treasure_comment; type:chatting_content_et=真好; click:chatting_send_btn; wait:1000");
			assertTrue(screen, screen.contains("tv_treasure_good TextView: 1") && screen.contains("tv_content TextView: 真好"));
			home();
			// the found treasures' switch is a setting of its own: hiding them leaves the group track display as it was
			boolean gcShow = MySetting.getInstance().isGcShowType();
			screen = s.play("click:gamec_search_treasure; wait:1000; click:btn_map_treasure");
			assertTrue(screen, screen.contains("toast: 隐藏所有已发现的宝箱") && MySetting.getInstance().isGcShowType() == gcShow);
			s.play("click:btn_map_treasure");
			home();
			// Snatch hall: the random box opens the dig; a dig costs a stamina point and brings coins
			before = coins(alice);
			screen = s.play("click:gamec_snatch_treasure; wait:1500; click:random_box_c; wait:1500; click:pop_lay; wait:1000; click:pop_lay; wait:1000");
			assertTrue(screen, screen.contains("tx_take_tip TextView: 已经挖到金币"));
			assertEquals(9, ((Number) alice.get("stamina")).intValue());
			assertTrue(coins(alice) > before);
			// the last stamina point dug (S27 tells the app), the next dig is refused; 金币换体力 buys one for 30 coins
			alice.put("stamina", 1);
			s.play("click:pop_lay; wait:1500");
			screen = s.play("click:pop_lay; wait:1500");
			assertTrue(screen, screen.contains("toast: 体力不足"));
			before = coins(alice);
			s.play("click:tx_coin_sta; wait:1500");
			assertEquals(1, ((Number) alice.get("stamina")).intValue());
			assertEquals(before - 30, coins(alice));
			alice.put("stamina", 10);
			for (int i = 0; i < 9 && !screen.contains("获得最大宝箱"); i++) { // digs on, until the treasure is hers
				screen = s.play("click:pop_lay; wait:1000");
			}
			assertTrue(screen, screen.contains("获得最大宝箱"));
			s.play("click:game_return_view; wait:500; click:game_return_view; wait:500"); // the hunt over, no question to leave
			home();
			// 9 and 8. Coin ranking: alice first, bob second; a gift to bob costs its 10 coins
			before = coins(alice);
			screen = s.play("row:tabhost=3; wait:1500; click:tv_rank_rich; wait:1500");
			assertTrue(screen, screen.contains("tv_rank_name_1st TextView: alice") && screen.contains("tv_rank_num_1st TextView: " + before)
					&& screen.contains("tv_rank_charm Button: 魅力榜") && screen.contains("tv_rank_personal TextView: 你当前排名：1"));
			// the podium's avatar is tapped where a finger reaches it (the start refuses a view out of the window)
			screen = s.play("click:iv_rank_avater_2nd; wait:2000; click:btn1; wait:2000; row:gridview=0; click:btn_send; wait:2000");
			assertTrue(screen, screen.contains("toast: 赠送成功") && screen.contains("你的金币余额： " + (before - 10) + " 金币"));
			assertEquals(before - 10, coins(alice));
			// Received: carol, on her own connection, sends two flowers; alice hears it, her gifts list them, a row shows the sender
			try (Peer carol = FriendsMessagesJobsTest.peer("carol", "")) {
				s.backend().store.user(carol.id).put("coin", 20);
				carol.call('T', 21, Peer.body().l(1).i(2).l((Long) alice.get("userId")));
			}
			home();
			screen = s.play("row:tabhost=1; wait:1000");
			assertTrue(screen, screen.contains("tvNickName TextView: carol") && screen.contains("tvMsgContent TextView: 送礼消息"));
			screen = s.play("row:tabhost=4; click:account_lay; wait:2000");
			assertTrue(screen, screen.contains("tx_gift_num TextView: 收到的礼物(2)") && screen.contains("tx_charm TextView: 魅力: 2"));
			screen = s.play("row:hListView=0; wait:1000");
			assertTrue(screen, screen.contains("tv_gift_name TextView: 鲜花") && screen.contains("tv_gift_price TextView: x2"));
			screen = s.play("row:gridview=0; wait:1500");
			for (int i = 0; i < 50 && screen.contains("正在刷新…"); i++) { // the senders come over http from the stand-in, at times late
				screen = s.play("wait:500");
			}
			assertEquals(GiftDetailActivity.class, s.top().getClass());
			assertTrue(screen, screen.contains("tv_gift_num TextView: x 2") && screen.contains("tv_sender_name TextView: carol"));
			// 1000 coins won at whack-a-mole: the level the stand-in keeps on the user, level 2 on the profile too
			for (int i = 0; i < 20; i++) {
				post("/qw/games/coinTrade", "p_userId", "" + alice.get("userId"), "tradeType", "2");
			}
			home();
			screen = s.play("row:tabhost=4; click:account_lay; wait:2000");
			assertTrue(screen, screen.contains("tx_levle TextView: 等级: LV2"));
		} finally {
			s.end();
		}
	}
}
