package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.pelbevik.android.entity.output.ActivityCreateInfo;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.group.ActiveManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.business.model.role.Active;
import com.pelbevik.tbulu.navgroup.ui.SplashActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.LoginActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.MainActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveBzActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveListActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.ActiveChatActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.ActiveReplayActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.setting.InviterFriendActivity;
import com.pelbevik.tbulu.navgroup.utils.NUINotifyListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import start.AppStart;

/** Outdoor activities, each job from the start: login, the Me tab's activities, then the job's screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the app keeps its database and caches in statics across the tests: chat (it saves messages) goes first, quitting last
public class ActiveJobsTest {
	private AppStart s;

	/** Starts the app and logs the user in through the login screens (registered in the stand-in first). */
	private void login(String name) throws Exception {
		s = new AppStart();
		s.begin();
		s.backend().store.addUser(name, "secret", 0).put("gender", 1);
		// the device's position fix (network provider), near the activities of these tests
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location at = new Location(LocationManager.NETWORK_PROVIDER);
		at.setLongitude(114.31);
		at.setLatitude(30.59);
		at.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).simulateLocation(at);
		if (s.top() instanceof MainActivity) { // still logged in from the test before (statics are shared)
			s.play("restart; wait:1000");
		}
		// on a hold-up of the restart's logout (see GroupJobsTest's start), the app is started again after 40 s on the splash or
		// the login screen
		long shown = System.currentTimeMillis();
		for (long end = shown + 90000; !(s.top() instanceof MainActivity) && System.currentTimeMillis() < end;) {
			if ((s.top() instanceof SplashActivity || s.top() instanceof LoginActivity) && System.currentTimeMillis() - shown > 40000) {
				s.play("restart; wait:1000");
				shown = System.currentTimeMillis();
			}
			View pager = s.top().findViewById(R.id.viewpager);
			String screen = s.screen.toString();
			s.play(screen.contains("知道了") ? "click:知道了"
					: screen.contains("et_userName") ? "type:et_userName=" + name + "; type:et_pwd=secret; click:login; wait:3000"
					: screen.contains("btn_login") ? "click:btn_login" : pager != null && pager.isShown() ? "swipe:viewpager" : "wait:500");
		}
		s.play("wait:500" + (s.screen.toString().contains("知道了") ? "; click:知道了" : "") + "; row:tabhost=4; click:active_lay; wait:300");
	}

	/** Has the stand-in create an activity as the given user (as the app's create screen posts it); returns its answer. */
	private String activity(String user, String json) throws Exception {
		Map<String, Object> u = s.backend().store.userByName(user);
		if (u == null) {
			u = s.backend().store.addUser(user, "secret", 0);
			u.put("gender", 2);
		}
		long uid = ((Number) u.get("userId")).longValue();
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + s.backend().httpPort() + "/helper/activity/createActivity").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
		String body = "--b\r\nContent-Disposition: form-data; name=\"p_userId\"\r\n\r\n" + uid + "\r\n--b\r\nContent-Disposition: form-data; "
				+ "name=\"activityCreateInfoJsonStr\"\r\n\r\n" + json + "\r\n--b--\r\n";
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Creates the activity as the logged-in user through the app's own manager (as its create screen does), then opens my activities. */
	private void mine(String json) throws Exception {
		ActiveManager.getInstance().createActive(JSON.parseObject(json, ActivityCreateInfo.class), null, new NUINotifyListener<Active>());
		s.play("back; wait:1500; click:active_lay; wait:500");
	}

	/** An outdoor public activity from now on, by carol, that anyone may join. */
	private static final String OPEN = "{\"theme\":\"东湖骑行\",\"activityType\":0,\"topLimit\":200,\"start_time\":" + (System.currentTimeMillis() - 60000)
			+ ",\"end_time\":" + (System.currentTimeMillis() + 86400000L) + ",\"start_addr\":{\"placeName\":\"武汉\",\"longitude\":114.3,\"latitude\":30.6},"
			+ "\"destination_addr\":{\"placeName\":\"磨山\"},\"tags\":[\"骑行\"],\"activitySetting\":{\"privacyLevel\":0,\"joinRule\":0}}";

	/** Sets the open date popup to the given days from now (as a finger on the picker would), then confirms it. */
	private String pick(int days) throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((DatePicker) pop.findViewById(R.id.datePicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return s.play("click:btn_OK");
	}

	/** Outdoor, public: subject, start city, destination, a meeting point, tag, end time; refused while a field is missing. */
	private String create(String theme) throws Exception {
		s.play("click:建活动; click:outside; click:gloab");
		assertTrue(s.play("click:btn_next").contains("toast: 请输入 1- 30 个字作为主题"));
		s.play("click:name_lay; type:et_content=" + theme + "; click:btn_ok; click:start_addr_lay; row:lv_city=2");
		assertTrue(s.play("click:btn_next").contains("toast: 请输入目的地"));
		s.play("click:dest_addr_lay; type:et_content=香山; click:btn_ok");
		assertTrue(s.play("click:btn_next").contains("toast: 集合点不能为空！"));
		s.play("click:assem_addr_lay; type:et_name=颐和园东门; click:btn_sure");
		assertTrue(s.play("click:btn_next").contains("toast: 请设置结束时间"));
		s.play("click:sel_tag_lay; type:et_tag=徒步; click:btn_add; click:完成; click:end_time_lay");
		assertTrue(pick(-1).contains("toast: 结束时间不能小于当前时间"));
		s.play("click:end_time_lay");
		pick(2);
		s.play("click:start_time_lay");
		assertTrue(pick(3).contains("toast: 开始时间不能大于结束时间"));
		s.play("click:start_time_lay");
		pick(1);
		return s.play("click:btn_next; wait:2000");
	}

	@Test
	public void b_createActivity() throws Exception {
		try {
			login("alice");
			String screen = create("西山徒步");
			assertEquals(InviterFriendActivity.class, s.top().getClass());
			screen = s.play("back; wait:500");
			assertTrue(screen, screen.contains("西山徒步"));
			screen = s.play("wait:1500; row:list=0; wait:1000; row:titleBar=1; wait:1000"); // the review passed (S27): no 审核中
			assertTrue(screen, screen.contains("tx_state TextView: 全站活动") && !screen.contains("审核中"));
		} finally {
			s.end();
		}
	}

	@Test
	public void e_browseWatchJoinQuit() throws Exception {
		try {
			login("bob");
			activity("carol", OPEN);
			// near me: the activity's page; watching opens its live map and chat
			s.play("back; row:tabhost=0; wait:1000; click:tv_title; wait:1000; row:list=0; wait:1000");
			assertTrue(s.play("click:btn1; wait:1000").contains("toast: 围观活动成功"));
			assertEquals(ActiveChatActivity.class, s.top().getClass());
			// my activities list it as watched; from its live page to its details, where I join
			String screen = s.play("back; back; row:tabhost=4; click:active_lay; wait:500");
			assertTrue(screen, screen.contains("东湖骑行") && screen.contains("围观的"));
			screen = s.play("row:list=0; wait:1000; row:titleBar=1; wait:1000; click:btn0; wait:1500");
			assertTrue(screen, screen.contains("toast: 恭喜你，加入活动成功！"));
			// quit it from its settings
			s.play("row:titleBar=1; wait:1000; row:titleBar=1; wait:500; click:btnQuitActive");
			screen = s.play("click:确定; wait:1500");
			assertTrue(screen, screen.contains("toast: 操作成功！") && !screen.contains("东湖骑行"));
			assertEquals(ActiveListActivity.class, s.top().getClass());
		} finally {
			s.end();
		}
	}

	/** Live map and chat of my activity under way, then its replay from what the stand-in kept once it is over. */
	@Test
	public void a_liveChatThenReplay() throws Exception {
		try {
			login("dave");
			long now = System.currentTimeMillis(); // the activity is under way for 20 s from here, however long the login took
			// the live map and chat: what I say goes to the activity's members through the stand-in
			mine(OPEN.replace("东湖骑行", "夜跑").replace("\"end_time\":" + OPEN.split("\"end_time\":")[1].split(",")[0], "\"end_time\":" + (now + 20000)));
			String screen = s.play("row:list=0; wait:1000; type:chatting_content_et=北门集合; click:chatting_send_btn; wait:1500");
			assertEquals(ActiveChatActivity.class, s.top().getClass());
			assertTrue(screen, screen.contains("msg_content TextView: 北门集合"));
			// once it is over, its page offers the replay: the messages and the track the stand-in kept
			s.play("wait:" + Math.max(500, now + 21000 - System.currentTimeMillis()) + "; row:titleBar=1; wait:1000");
			screen = s.play("click:btn0; wait:2000");
			assertEquals(ActiveReplayActivity.class, s.top().getClass());
			Adapter kept = ((AdapterView<?>) s.top().findViewById(R.id.msg_gallery)).getAdapter();
			List<String> said = new ArrayList<>();
			for (int i = 0; i < kept.getCount(); i++) {
				said.add(((Msg) kept.getItem(i)).getMsg_type() + ":" + ((Msg) kept.getItem(i)).content);
			}
			assertTrue(said.toString(), said.contains(MsgType.MSG_TEXT + ":北门集合") && said.stream().anyMatch(m -> m.startsWith(MsgType.MSG_LOC + ":")));
			// its next button steps the replay on by one message
			AdapterView<?> gallery = s.top().findViewById(R.id.msg_gallery);
			int at = gallery.getSelectedItemPosition();
			s.play("click:btn_next; wait:1000");
			assertEquals(at + 1, gallery.getSelectedItemPosition());
			// its seek bar, dragged by a finger to the right end, goes to the last message
			SeekBar bar = s.top().findViewById(R.id.msg_seekbar);
			long t = SystemClock.uptimeMillis();
			float y = bar.getHeight() / 2f;
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, bar.getWidth(), y, 0));
			bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, bar.getWidth(), y, 0));
			s.play("wait:1500");
			assertEquals(kept.getCount() - 1, gallery.getSelectedItemPosition());
		} finally {
			s.end();
		}
	}

	/** My activity's settings: its subject edited, comments switched off, my nickname in it. */
	@Test
	public void c_editAndConfigure() throws Exception {
		try {
			login("erin");
			mine(OPEN);
			s.play("row:list=0; wait:1000; row:titleBar=1; wait:1000; row:titleBar=1; wait:500");
			String screen = s.play("click:active_manage; wait:500; click:name_lay; type:et_content=东湖夜骑; click:btn_ok; wait:1000");
			assertTrue(screen, screen.contains("txt_name TextView: 东湖夜骑") && screen.contains("toast: 操作成功！"));
			screen = s.play("back; click:power_manage; click:chk_comment; wait:1000");
			assertTrue(screen, screen.contains("chk_comment CheckBox [ ]") && screen.contains("toast: 操作成功！"));
			screen = s.play("back; click:nick_lay; type:et_content=领队; click:btn_ok; wait:1000");
			assertTrue(screen, screen.contains("tx_card TextView: 领队"));
		} finally {
			s.end();
		}
	}

	/** Comments on an activity near me: an empty one refused, mine listed. */
	@Test
	public void d_comments() throws Exception {
		try {
			login("frank");
			activity("carol", OPEN);
			s.play("back; row:tabhost=0; wait:1000; click:tv_title; wait:1000; row:list=0; wait:1000; click:comment_more; wait:500");
			assertTrue(s.play("click:chatting_send_btn").contains("toast: 评论内容不能为空"));
			String screen = s.play("type:chatting_content_et=几点出发？; click:chatting_send_btn; wait:1500");
			assertTrue(screen, screen.contains("tvNickName TextView: frank") && screen.contains("tvMsgContent TextView: 几点出发？"));
			screen = s.play("back; wait:1000"); // the activity's page counts it
			assertTrue(screen, screen.contains("comment_more TextView: 1"));
		} finally {
			s.end();
		}
	}

	/** A treasure hunt I joined: scanning its first point's code opens the treasure page; the envelope gives the next point's clue. */
	@Test
	public void f_treasurePoints() throws Exception {
		try {
			login("bob");
			activity("carol", OPEN.replace("东湖骑行", "古城寻宝").replace("\"activityType\":0", "\"activityType\":2").replace("\"tags\"", "\"treasures\":["
					+ "{\"id\":901,\"name\":\"城门\",\"layer\":1,\"longitude\":114.31,\"latitude\":30.59},{\"id\":902,\"name\":\"古井\",\"layer\":2,\"longitude\":114.32,\"latitude\":30.6,\"tips_msg\":\"古井旁的石碑下\",\"isEndPoint\":1}],\"tags\""));
			s.play("back; row:tabhost=0; wait:1000; click:tv_title; wait:1000; row:list=0; wait:1000; click:btn0; wait:1500");
			System.setProperty("standin.scan.content", "QWXB001#901");
			String screen = s.play("click:btn_map_scan; wait:1500");
			assertEquals(ActiveBzActivity.class, s.top().getClass());
			assertTrue(screen, screen.contains("开启你的寻宝之旅吧"));
			screen = s.play("click:ic_envelop; wait:1500");
			assertTrue(screen, screen.contains("古井") && screen.contains("古井旁的石碑下"));
			// a code that names no point: the stand-in's not-found answer; the end point: the ranking of the points found
			System.setProperty("standin.scan.content", "QWXB001#999");
			screen = s.play("back; wait:500; click:btn_map_scan; wait:1500");
			assertTrue(screen, screen.contains("toast: 宝藏点不存在"));
			System.setProperty("standin.scan.content", "QWXB001#902");
			screen = s.play("click:btn_map_scan; wait:2000");
			assertTrue(screen, screen.contains("tx_ph_num TextView: 1"));
		} finally {
			System.clearProperty("standin.scan.content");
			s.end();
		}
	}
}
