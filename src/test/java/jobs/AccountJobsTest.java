package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelbevik.tbulu.navgroup.ui.activity.HomeActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.MainActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.common.dialog.DialogShowActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.contacts.Bind3PActivity;
import com.pelbevik.tbulu.navgroup.utils.MySetting;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Backend;
import start.AppStart;

/**
 * The start and the account screens, each job through the app's screens from the launcher. One method
 * plays the jobs one after the other, each from where the app's own flow leaves the last (a login elsewhere logs
 * the user out): the app's singletons (settings, database access) outlive a test method, so a second method
 * would not start as a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {
	private final AppStart s = new AppStart();

	private void on(Class<?> screen) {
		assertEquals(screen, s.top().getClass());
	}

	/** Used to log out between the jobs: the user logs in elsewhere, this app is taken offline. */
	private void kicked(String user) throws Exception {
		assertTrue(s.play("elsewhere:" + user).contains("亲，您已在其它地方登录,被迫下线！"));
		on(DialogShowActivity.class);
		s.play("click:知道了; wait:1000");
		on(HomeActivity.class);
	}

	@Test
	public void accountJobs() throws Exception {
		s.begin();
		try {
			s.backend().store.addUser("alice", "pw1", 0).put("phone", "13900000002");
			// the guide pages end on the account page
			assertTrue(s.play("swipe:viewpager; swipe:viewpager; swipe:viewpager; swipe:viewpager; swipe:viewpager").contains("btn_guide"));
			// login, its errors, the long press's server address (IP@Port)
			assertTrue(s.play("click:btn_login; click:login").contains("toast: 用户名不能为空"));
			assertTrue(s.play("type:et_userName=alice; click:login").contains("toast: 密码不能为空"));
			assertTrue(s.play("type:et_pwd=nope; click:login; wait:2000").contains("toast: 密码错误"));
			assertTrue(s.play("long:login; type:输入IP@Port即可！=bad; click:确定").contains("toast: 输入非法！"));
			s.play("type:输入IP@Port即可！=t.app.example@" + s.backend().tcpPort() + "; click:确定; wait:1000");
			assertEquals("t.app.example", MySetting.getInstance().getIP());
			s.play("type:et_pwd=pw1; click:login; wait:3000");
			on(MainActivity.class);
			// the five tabs
			String[] shows = { "附近", "消息", "shopCenter", "排行榜", "acc_name TextView: alice" };
			for (int tab = 0; tab < 5; tab++) {
				assertTrue(s.play("row:tabhost=" + tab).contains(shows[tab]));
				assertEquals(tab, ((MainActivity) s.top()).getTabHost().getCurrentTab());
			}
			// the next launch logs in with the saved account; a login elsewhere forces this one out
			s.play("restart; wait:3000");
			on(MainActivity.class);
			kicked("alice=pw1");
			// forgot password, by phone and check code; then login with the new one
			s.play("click:btn_login; click:btn_forget_pwd; type:et_phone=13900000002; click:btn_phone; wait:2000");
			assertTrue(s.play("type:txtValid=$code; click:next1; wait:2000; type:et_pwd=newpw1; click:btn_ok; wait:2000")
					.contains("toast: 设置成功！"));
			s.play("type:et_userName=alice; type:et_pwd=newpw1; click:login; wait:3000");
			on(MainActivity.class);
			kicked("alice=newpw1");
			// register by phone (a malformed number, a wrong code), then nickname, sex, area, labels
			assertTrue(s.play("click:btn_reg; type:txtPhone=138; click:next2").contains("toast: 请输入正确的手机号码！"));
			assertTrue(s.play("type:txtPhone=13800000001; click:next2; wait:2000; type:txtValid=000000; click:next1; wait:1000")
					.contains("toast: 验证码错误"));
			s.play("type:txtValid=$code; click:next1; wait:2000; type:txtUsername=bob; type:txtPassword=secret1; click:btn_acc_pasd_next;"
					+ " wait:3000; type:txtUsername=Bobby; click:sel_man; click:area_lay; row:lv_area=2; row:lv_area=1; click:tags_lay;"
					+ " wait:1000; click:fbtn_run; click:fbtn_huaxue; click:完成; click:btn_fill_ok; wait:3000");
			on(MainActivity.class);
			Map<String, Object> bob = s.backend().store.userByName("bob");
			assertEquals("13800000001 Bobby 1002", bob.get("phone") + " " + bob.get("nickName") + " " + bob.get("addressId"));
			String tags = String.valueOf(bob.get("tagCodes")); // the labels chosen: 跑步 (1) and 美食 (3)
			assertTrue(tags, tags.contains("跑步") && tags.contains("美食") && !tags.contains("户外"));
			kicked("bob=secret1");
			// QQ sign-in of an account the server does not know: Bind3PActivity sets its name and password
			s.play("signin:QQ=qq123; click:btnLoginQQ; wait:2000");
			on(Bind3PActivity.class);
			s.play("type:txtUsername=carol; type:txtPassword=secret3; click:btn_acc_pasd_next; wait:4000");
			on(MainActivity.class);
			assertEquals("qq123", s.backend().store.userByName("carol").get("qqAccount"));
			kicked("carol=secret3");
			// the bound QQ account signs in again
			s.play("click:btnLoginQQ; wait:3000");
			on(MainActivity.class);
			kicked("carol=secret3");
			// the next launch signs in with QQ again; a server error on the binding lookup leads on to the account page
			s.play("click:btnLoginQQ; wait:3000");
			on(MainActivity.class);
			s.backend().route("/checkThirdpartyAccount", f -> Backend.err(1, "忙"));
			assertTrue(s.play("restart; wait:1000").contains("toast: 服务器异常：忙"));
			s.play("wait:3000");
			on(HomeActivity.class);
			// visitor mode; a logged-in user's next launch goes straight to Main
			s.play("click:btn_guide; wait:3000");
			on(MainActivity.class);
			s.play("back; launch");
			on(MainActivity.class);
		} finally {
			s.end();
		}
	}
}
