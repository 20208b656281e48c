package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.output.GroupSetting;
import com.pelbevik.android.entity.output.TeamCreateInfo;
import com.pelbevik.android.httpinf.httpimpl.HttpImpl;
import com.pelbevik.android.sysconst.BusinessConst;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.pelbevik.tbulu.navgroup.MainApplication;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.common.RaskManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.JoinRule;
import com.pelbevik.tbulu.navgroup.business.model.role.Group;
import com.pelbevik.tbulu.navgroup.io.database.access.GroupCache;
import com.pelbevik.tbulu.navgroup.io.database.access.MsgDB;
import com.pelbevik.tbulu.navgroup.ui.SplashActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.LoginActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.MainActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveCreateActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.active.ActiveManagerActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.group.MembersActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.im.QrCardActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.map.MapChatActivity;
import com.pelbevik.tbulu.navgroup.ui.widget.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import jobs.FriendsMessagesJobsTest.Peer;
import start.AppStart;

/** Groups, each job from the start; the other account (bob) is a second user on the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupJobsTest {
	private AppStart s;
	private long alice, bob;

	/** The start with alice and bob registered; hook runs before `user` logs in through the login screens. */
	private String start(String user, Hook hook) throws Exception {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLongitude(116.40);
		l.setLatitude(39.90);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
		MainApplication.getContext().closeDB(); // the tests share statics: ORMLite's helper still holds the database of the test
		OpenHelperManager.setHelper(null); // before, closed with its sandbox (a new process starts without one)
		s = FriendsMessagesJobsTest.start();
		alice = FriendsMessagesJobsTest.register("alice");
		bob = FriendsMessagesJobsTest.register("bob");
		s.backend().store.user(alice).put("gender", 2);
		s.backend().store.user(bob).put("gender", 1);
		hook.run();
		RaskManager.getInstance().destroy(); // the tests share statics: a task of the test before waits on its stopped stand-in
		if (s.top() instanceof MainActivity) { // still logged in from the test before (statics are shared)
			s.play("restart; wait:1000");
		}
		// the restart's logout can hold the auto-login up: unanswered in 500 ms (after the stand-in of the test before stopped,
		// the app's sender may still sleep its 10 s between reconnects), it closes the link and stays queued; sent first on the
		// auto-login's new link, its answer closes that one too. The auto-login (or the login screen's login) then waits out its
		// 30 s (登录超时), or is lost with that link: after 40 s on the splash or the login screen the app is started again, as a
		// user would
		long shown = System.currentTimeMillis();
		for (long end = shown + 90000; !(s.top() instanceof MainActivity && s.screen.indexOf("知道了") < 0) && System.currentTimeMillis() < end;) {
			if ((s.top() instanceof SplashActivity || s.top() instanceof LoginActivity) && System.currentTimeMillis() - shown > 40000) {
				s.play("restart; wait:1000");
				shown = System.currentTimeMillis();
			}
			String screen = s.screen.toString();
			s.play(screen.contains("知道了") ? "click:知道了" : screen.contains("et_userName") ? "type:et_userName=" + user + "; type:et_pwd=pw; click:login; wait:3000"
					: screen.contains("btn_login") ? "click:btn_login" : "wait:500");
		}
		return s.screen.toString();
	}

	interface Hook {
		void run() throws Exception;
	}

	/** A group the owner creates (through the SDK, as CreateGroupActivity sends it). */
	private static long group(long owner, String name, JoinRule rule, String pwd) throws Exception {
		TeamCreateInfo t = new TeamCreateInfo();
		t.teamName = name;
		t.teamDesc = name + "!";
		t.teamType = 1;
		t.addressId = 1002;
		t.teamSetting = new GroupSetting();
		t.teamSetting.setPrivacyLevel((byte) 0);
		t.teamSetting.setInviteRule((byte) 0);
		t.teamSetting.setJoinRule(rule.getValue());
		t.teamSetting.setJoinPwd(pwd);
		BusinessConst.setUserId(owner);
		CompletableFuture<GroupInfo> f = new CompletableFuture<>();
		HttpImpl.getInstance().reqCreateCircle(t, (seq, code, msg, g) -> f.complete(g));
		return f.get(30, TimeUnit.SECONDS).teamId;
	}

	/** The user joins the group over the user's own connection (O13). */
	private static void join(String user, long group) throws Exception {
		try (Peer p = new Peer(user)) {
			p.call('O', 13, Peer.body().l(group).str("").b(2));
		}
	}

	/** Taps the shown text view whose text matches (views that share an id). */
	private View tap(View v, String regex) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().matches(regex)) {
			v.performClick();
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (tap(((ViewGroup) v).getChildAt(i), regex) != null) {
				return v;
			}
		}
		return null;
	}

	private String play(String steps) throws Exception {
		return s.play(steps);
	}

	/** Taps the title bar's right button (an image on some screens). */
	private String titleRight(String then) throws Exception {
		((TitleBar) s.top().findViewById(R.id.titleBar)).getRightLay().performClick();
		return play(then);
	}

	/** From the start to the info screen of the group near by: the Near tab, then the group. */
	private String info() throws Exception {
		return play("row:tabhost=0; wait:2000; click:tv_tilte_0; wait:1500");
	}

	/** The user's position, uploaded by the user's own connection (U7): near bob's fix. */
	private static Peer stand(Peer p) throws Exception {
		p.call('U', 7, Peer.body().b(0).b(0).f(116.401f).f(39.901f).f(0).f(0).f(0).l(0));
		return p;
	}

	@Test
	public void createGroupWithTypeAreaIconAndPassword() throws Exception {
		try {
			start("alice", () -> { });
			String shown = play("row:tabhost=4; click:group_lay; wait:500; click:建圈子; click:g_public; click:btn_finish");
			assertTrue(shown, shown.contains("toast: 圈子名称不能为空！"));
			shown = play("type:et_name=Hikers; type:et_desc=Weekend hikes; click:btn_finish");
			assertTrue(shown, shown.contains("toast: 请选择类型！"));
			play("click:cate_lay");
			ListView types = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
			types.performItemClick(types.getChildAt(0), 0, 0);
			play("click:area_lay; wait:500; row:lv_area=2; row:lv_area=1; click:valid_lay; click:pwd_lay; type:et_content=123456; click:btn_ok; back");
			play("click:set_pic; click:gallry");
			File pic = new File(s.top().getCacheDir(), "pic.png");
			try (FileOutputStream o = new FileOutputStream(pic)) {
				Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
			}
			shadowOf(s.top()).callOnActivityResult(4097, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic))); // the gallery's answer
			shown = play("wait:300; click:btn_finish; wait:3000; click:跳过; wait:500");
			assertTrue(shown, shown.contains("我创建的圈子") && shown.contains("tvUserName TextView: Hikers") && shown.contains("tvCate TextView: 户外•旅行"));
			Group g = GroupCache.getInstance().getAllGroup().get(0);
			assertEquals(JoinRule.PWD, g.join_rule);
			assertEquals("深圳", g.getArea());
			assertTrue(g.getAvater() > 0);
		} finally {
			s.end();
		}
	}

	private static ListView list(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = list(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	@Test
	public void searchAndJoinByPasswordAndByRequest() throws Exception {
		Peer[] owner = new Peer[1];
		long[] g = new long[2];
		try {
			start("bob", () -> {
				owner[0] = stand(new Peer("alice"));
				g[0] = group(alice, "Hikers", JoinRule.PWD, "123456");
				g[1] = group(alice, "Anglers", JoinRule.REQ, null);
			});
			play("row:tabhost=0; wait:2000");
			tap(s.top().getWindow().getDecorView(), "附近有2个圈子");
			String shown = play("wait:1500; type:et_org_search=Hik; click:ic_search; wait:1500; row:listView=0; wait:1000; click:btn0; click:确定");
			assertTrue(shown, shown.contains("tx_name TextView: Hikers") && shown.contains("toast: 密码不能为空"));
			shown = play("type:输入圈子密码=111111; click:确定; wait:1000");
			assertTrue(shown, shown.contains("toast: 密码错误"));
			shown = play("click:btn0; type:输入圈子密码=123456; click:确定; wait:1500");
			assertTrue(shown, shown.contains("toast: 请求成功！"));
			shown = play("type:et_org_search=Ang; click:ic_search; wait:1000; row:listView=0; wait:1000; click:btn0; type:输入申请信息=hi; click:确定; wait:1500");
			assertTrue(shown, shown.contains("toast: 圈子申请已发送给管理员"));
			assertTrue(GroupCache.getInstance().isMyGroup(g[0]) && !GroupCache.getInstance().isMyGroup(g[1]));
			byte[] ask = owner[0].next('O', 78).array(); // the owner refuses the request by the order number it carries (last)
			owner[0].call('O', 80, Peer.body().b(0).str(new String(ask, ask.length - 32, 32)).str("no"));
			play("wait:1500");
			List<Msg> told = MsgDB.getInstance().getList(GroupCache.getInstance().getById(g[1]));
			assertEquals("你的加入请求未被通过", told.get(told.size() - 1).content);
			assertTrue(!GroupCache.getInstance().isMyGroup(g[1]));
			play("click:btn0; type:输入申请信息=hi; click:确定; wait:1500"); // bob asks again, and the owner accepts
			ask = owner[0].next('O', 78).array();
			owner[0].call('O', 80, Peer.body().b(1).str(new String(ask, ask.length - 32, 32)).str("ok"));
			play("wait:1500");
			assertTrue(GroupCache.getInstance().isMyGroup(g[1]));
			shown = play("back; back; wait:1000; click:tv_tilte_0; wait:1000; click:btnQuitGroup; click:确定; wait:1500"); // quit the nearest
			assertTrue(shown, shown.contains("toast: 操作成功！") && GroupCache.getInstance().getAllGroup().size() == 1);
		} finally {
			if (owner[0] != null) {
				owner[0].close();
			}
			s.end();
		}
	}

	@Test
	public void myGroupsListsCreatedAndJoined() throws Exception {
		try {
			start("alice", () -> {
				group(alice, "Hikers", JoinRule.FREE, null);
				join("alice", group(bob, "Anglers", JoinRule.FREE, null));
			});
			String shown = play("row:tabhost=4; click:group_lay; wait:1000");
			assertTrue(shown, shown.matches("(?s).*我创建的圈子.*Hikers.*我加入的圈子.*Anglers.*"));
			play("row:listViewJoin=0; wait:1000");
			assertEquals(MapChatActivity.class, s.top().getClass());
		} finally {
			s.end();
		}
	}

	@Test
	public void groupInfoShowsMembersQrCardAndActivities() throws Exception {
		try {
			start("alice", () -> {
				stand(new Peer("alice")).close();
				long g = group(alice, "Hikers", JoinRule.FREE, null);
				join("bob", g);
				try (Peer p = new Peer("bob")) { // bob's activity in the group
					p.http("activity/createActivity", "p_userId", "" + bob, "activityCreateInfoJsonStr", "{\"theme\":\"Ridge walk\",\"group_id\":" + g + "}");
				}
			});
			String shown = info();
			assertTrue(shown, shown.contains("tx_name TextView: Hikers") && shown.contains("member_set TextView: 2人") && shown.contains("btnDissGroup"));
			assertEquals(2, ((ViewGroup) s.top().findViewById(R.id.avater_list)).getChildCount()); // the members' avatars
			play("click:ic_bg; click:gallry"); // a new group picture, uploaded: its loading closes
			File pic = new File(s.top().getCacheDir(), "pic.png");
			try (FileOutputStream o = new FileOutputStream(pic)) {
				Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
			}
			shadowOf(s.top()).callOnActivityResult(4097, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
			shown = play("wait:3000");
			assertTrue(shown, shown.contains("toast: 更新成功") && !shown.contains("更新%"));
			play("click:tx_qrcard; wait:1000");
			assertEquals(QrCardActivity.class, s.top().getClass());
			shown = play("back; click:active_set; wait:1000");
			assertEquals(ActiveManagerActivity.class, s.top().getClass());
			assertTrue(shown, shown.contains("Ridge walk"));
		} finally {
			s.end();
		}
	}

	@Test
	public void membersByLetterMadeManagerRenamedInvitedAndRemoved() throws Exception {
		try {
			start("alice", () -> {
				stand(new Peer("alice")).close();
				FriendsMessagesJobsTest.register("carol");
				try (Peer carol = new Peer("carol")) { // carol and alice are friends
					carol.call('F', 15, Peer.body().l(alice).str("hi"));
				}
				join("bob", group(alice, "Hikers", JoinRule.FREE, null));
			});
			info();
			String shown = play("click:member_set; wait:1500");
			assertTrue(shown, shown.matches("(?s).*管理员.*alice.*tv_first_char TextView: B.*bob.*")); // managers first, then by letter
			shown = play("row:friendList=1; wait:500; click:chk_set_manager; wait:1000");
			assertTrue(shown, shown.contains("chk_set_manager CheckBox [x]") && !shown.contains("toast: 没有权限"));
			shown = play("click:change_card; type:et_content=Bobby; click:btn_ok; wait:1000");
			assertTrue(shown, shown.contains("tx_card TextView: Bobby"));
			shown = play("click:btn_del_member; click:确定; wait:1500");
			assertEquals(MembersActivity.class, s.top().getClass());
			assertTrue(shown, shown.contains("alice") && !shown.contains("bob"));
			shown = play("type:et_org_search=b; wait:500"); // the search and its clearing don't bring him (his card: Bobby) back
			assertTrue(shown, !shown.contains("Bobby"));
			shown = play("type:et_org_search=; wait:500");
			assertTrue(shown, shown.contains("alice") && !shown.contains("Bobby"));
			shown = play("back; click:btnInvite; click:ll_inviter; wait:1500; row:friendList=0"); // a friend not in the group
			assertTrue(shown, shown.contains("carol") && shown.contains("btn_OK TextView: 完 成 (1)"));
			shown = play("click:btn_OK; wait:1500");
			assertTrue(shown, shown.contains("toast: 发送请求成功！"));
		} finally {
			s.end();
		}
	}

	@Test
	public void settingsRenameRefusesEmptyNameThenDismiss() throws Exception {
		try {
			start("alice", () -> {
				stand(new Peer("alice")).close();
				group(alice, "Hikers", JoinRule.FREE, null);
			});
			info();
			String shown = play("click:info_set; click:name_lay; type:et_content=; click:btn_ok");
			assertTrue(shown, shown.contains("toast: 输入内容不能为空"));
			play("type:et_content=Trekkers; click:btn_ok; wait:1000; click:desc_lay; type:et_content=Hills; click:btn_ok; wait:1000");
			play("click:area_lay; wait:500; row:lv_area=0; wait:1000; click:valid_lay; click:pwd_lay; type:et_content=654321; click:btn_ok; wait:1000");
			shown = play("back");
			assertTrue(shown, shown.contains("txt_name TextView: Trekkers") && shown.contains("txt_desc TextView: Hills")
					&& shown.contains("txt_area TextView: 北京") && shown.contains("txt_valid TextView: 验证码加入"));
			shown = play("back; wait:1000; click:btnDissGroup; click:确定; wait:1500");
			assertTrue(shown, shown.contains("toast: 操作成功！") && s.top() instanceof MainActivity);
			assertTrue(GroupCache.getInstance().getAllGroup().isEmpty());
		} finally {
			s.end();
		}
	}

	@Test
	public void pickAGroupForANewActivity() throws Exception {
		try {
			start("alice", () -> group(alice, "Hikers", JoinRule.FREE, null));
			String shown = play("row:tabhost=0; wait:2000; click:tv_title; wait:500; click:outside; click:group_inside; wait:500");
			assertTrue(shown, shown.contains("Hikers"));
			shown = play("row:listView=1; wait:500");
			assertTrue(shown, s.top() instanceof ActiveCreateActivity && shown.contains("活动主题")); // the group taken, on to the subject
		} finally {
			s.end();
		}
	}
}
