/*
 * Drives the Me tab's screens in one JUnit method: it prepares an apps folder for the backend,
 * logs alice in with me(), then runs each job as a script through AppStart.play and returns with
 * toMe() before the next. After each job it checks the shown screen text, the latest toast, the
 * top activity or the backend's user record for alice. The jobs share one login and one app run,
 * so their order matters: the password changed in one job is the one the final login uses, and the
 * toggled shake setting is checked again at the end.
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.pelbevik.download.constant.DownConstants;
import com.pelbevik.tbulu.navgroup.R;
import com.pelbevik.tbulu.navgroup.business.logical.account.LocalAccountManager;
import com.pelbevik.tbulu.navgroup.ui.activity.LoginActivity;
import com.pelbevik.tbulu.navgroup.ui.activity.MainActivity;
import com.pelbevik.tbulu.navgroup.update.UpdateManager;
import com.pelbevik.tbulu.navgroup.utils.AppHelper;
import com.pelbevik.tbulu.navgroup.utils.MySetting;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import start.AppStart;

/**
 * The "Me" tab's jobs, each from the start (login, the Me tab) and back to the Me tab. One test: the app keeps
 * its login in statics that the tests of a class share, so a second test would start logged in to a stand-in that is gone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeTabJobsTest {
	private AppStart s;
	/**
	 * The user record the backend store returned for alice; the assertions read keys from it after
	 * each job to see what the app sent, such as nickName, picId, password and phone.
	 */
	private Map<String, Object> alice;

	/** Starts the app, logs alice in through the login screens (from whatever the launch shows) and opens the Me tab. */
	private void me() throws Exception {
		s = new AppStart();
		s.begin();
		alice = s.backend().store.addUser("alice", "secret", 0);
		// At most 20 rounds, each reading the screen and choosing one action; if MainActivity
		// never appears, the loop just ends and the later steps fail instead.
		for (int i = 0; i < 20 && !(s.top() instanceof MainActivity); i++) {
			View pager = s.top().findViewById(R.id.viewpager);
			// The notice check comes first, so a notice shown over the login screen is dismissed
			// before anything is typed; the guide pager is swiped only while it is shown.
			s.play(s.screen.toString().contains("知道了") ? "click:知道了"
					: top().equals("LoginActivity") ? "type:et_userName=alice; type:et_pwd=secret; click:login; wait:3000"
					: s.screen.toString().contains("btn_login") ? "click:btn_login"
					: pager != null && pager.isShown() ? "swipe:viewpager" : "wait:500");
		}
		// Tab index 4 is the Me tab, which every job starts from.
		s.play("row:tabhost=4; wait:300");
	}

	/** Back to the Me tab, as the user presses back. */
	private void toMe() throws Exception {
		// Up to 6 back presses; if MainActivity is still not on top after them, this returns
		// without failing.
		for (int i = 0; i < 6 && !(s.top() instanceof MainActivity); i++) {
			s.play("back; wait:300");
		}
	}

	/**
	 * The simple class name lets the assertions compare against plain strings such as
	 * "MyLevelActivity" without importing those activities.
	 */
	private String top() {
		return s.top().getClass().getSimpleName();
	}

	@Test
	public void meTabJobs() throws Exception {
		// the stand-in's apps folder: a recommended app, and a newer version of this app, which the launch's update check finds
		File apps = Files.createTempDirectory("apps").toFile();
		// These 19 bytes are written to both packages; the detail screen's size (大小: 19) and the
		// downloaded file's bytes are checked against them.
		byte[] apk = "PK stand-in package".getBytes(StandardCharsets.UTF_8);
		Files.write(new File(apps, "com.example.trail-1.2.apk").toPath(), apk);
		Files.write(new File(apps, "com.pelbevik.tbulu.navgroup-1.1.apk").toPath(), apk);
		Files.write(new File(apps, "com.pelbevik.tbulu.navgroup-1.1.properties").toPath(), "versioncode=2".getBytes(StandardCharsets.UTF_8));
		// Set before me(), since the update check runs at launch and must already see the folder.
		System.setProperty("standin.apps", apps.getPath());
		try {
			me();
			assertTrue(UpdateManager.getInstance().isUpdateable());
			// profileEditComesBack
			s.play("click:account_lay; wait:1500; click:编辑; click:nick_lay; type:et_content=; click:btn_ok");
			assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
			// No reopening click here: after the empty name is refused the edit dialog is still
			// shown, so et_content is typed again directly.
			s.play("type:et_content=Bobby; click:btn_ok; wait:1500; click:area_lay; wait:500; row:lv_area=1; wait:1000; "
					+ "click:tags_lay; wait:800; click:fbtn_run; click:完成; wait:1500");
			assertTrue(s.screen.toString(), s.screen.toString().contains("txt_area TextView: 上海") && s.screen.toString().contains("FButton: 跑步"));
			// List.of turns both values into one string, so one assertion checks both; row 1 of
			// lv_area, shown as 上海, is saved as addressId 2, and a missing key fails with a
			// NullPointerException from List.of.
			assertEquals("[Bobby, 2]", "" + List.of(alice.get("nickName"), alice.get("addressId")));
			assertTrue("" + alice.get("tagCodes"), ("" + alice.get("tagCodes")).contains("跑步"));
			s.play("back; wait:1000; back");
			String shown = s.play("click:account_lay; wait:1500");
			assertTrue(shown, shown.contains("title_tv TextView: Bobby") && shown.contains("txt_area TextView: 上海"));
			// the avatar: a long press, the gallery, and the picture the gallery hands back is uploaded
			s.play("long:ic_advater; click:gallry");
			File png = File.createTempFile("avatar", ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// The request code the profile screen uses for its picture pick, so onActivityResult
			// takes this file Uri as the gallery's answer.
			shadowOf(s.top()).callOnActivityResult(AppHelper.REQ_TAKE_IMG, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
			s.play("wait:3000");
			assertEquals("更新头像成功！", ShadowToast.getTextOfLatestToast());
			// Cast through Number, so the check holds whether the record stores the id as an
			// Integer or a Long.
			assertTrue(((Number) alice.get("picId")).longValue() > 0);
			toMe();
			// levelAndItsHelpPage
			String level = s.play("click:account_lay; wait:1500; click:tx_levle; wait:1500");
			assertEquals("MyLevelActivity", top());
			assertTrue(level, level.contains("tx_levle_s TextView: Lv1"));
			s.play("click:tx_get_jf; wait:300");
			assertEquals("NewsInfoActivity", top());
			WebView web = s.top().findViewById(R.id.newsView);
			assertEquals("http://www.outdoor-app.example/app/qw_jf.htm", shadowOf(web).getLastLoadedUrl());
			toMe();
			// settingsKeptAndCachesCleared
			boolean shake = MySetting.getInstance().isShakeCrop();
			// the avatar above left files in the cache: they are counted, then cleared
			assertTrue(s.play("click:setting; click:tv_setting_common; click:chk_shake_crop; click:setting_clear_cache; wait:500")
					.matches("(?s).*确定清空本地的缓存数据\\? \\[文件数：[1-9].*"));
			// Confirming clears the cache; reopening the same dialog must then report zero files
			// and zero bytes, and 确定 closes it again.
			s.play("click:确定; wait:1500");
			assertTrue(s.play("click:setting_clear_cache; wait:500").contains("[文件数：0,总大小：0B]"));
			s.play("click:确定; wait:300");
			s.play("back; click:tv_setting_privacy; click:chk_confirm; wait:1500; back; click:tv_setting_chat_gc; "
					+ "click:chk_receive_square_msg; wait:1000; back; back");
			// Compared as an object, so the record must hold exactly the Integer 1; the next check
			// casts through Number and accepts any numeric type.
			assertEquals(1, alice.get("isConfirm"));
			assertEquals(1, ((Number) alice.get("isReceiveMsg")).intValue());
			// The checkbox was clicked once, so the local setting is the opposite of the value
			// read before the job.
			assertEquals(!shake, MySetting.getInstance().isShakeCrop());
			toMe();
			// changePassword
			s.play("click:setting; click:tv_setting_account; click:chg_pwd; type:oldPassword=wrong; type:newPassword=secret2; "
					+ "type:newPassword2=secret3; click:btn_ok");
			// Both the old password and the repeat are wrong, yet only the mismatch toast shows:
			// the repeat is checked before the old password.
			assertEquals("2次输入的新密码不一致！", ShadowToast.getTextOfLatestToast());
			s.play("type:newPassword2=secret2; click:btn_ok");
			assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
			s.play("type:oldPassword=secret; click:btn_ok; wait:1500");
			// Changed in the record only once the old password is right and both new entries
			// match.
			assertEquals("secret2", alice.get("password"));
			assertEquals("SettingActivity", top());
			toMe();
			// bindPhoneAndSns: the check code is the one the stand-in's log shows
			s.play("click:setting; click:tv_setting_account; click:phone_lay; type:txtPhone=13800001111; click:next2; wait:1000; "
					+ "type:txtValid=$code; click:next1; wait:1500");
			// The phone is saved only after the check code typed in the script's $code step is
			// accepted.
			assertEquals("13800001111", alice.get("phone"));
			// The signin step answers the QQ sign-in with the account qq001, which binding then
			// stores in the record.
			assertTrue(s.play("click:qq_lay; signin:QQ=qq001; click:btn_bind; wait:2000").contains("当前已绑定账号：qq001"));
			assertEquals("qq001", alice.get("qqAccount"));
			String account = s.play("back");
			assertTrue(account, account.contains("txt_phone TextView: 13800001111") && account.contains("txt_qq TextView: 已绑定"));
			toMe();
			// softCentreAndAbout
			s.play("click:setting; click:about; click:check_version; wait:500");
			assertEquals("没有更新,已是最新版本！", ShadowToast.getTextOfLatestToast());
			String about = s.play("click:app_info");
			assertEquals("AboutActivity", top());
			assertTrue(about.contains("版本："));
			toMe();
			// recommendedAppDownloadedAndInstalled: the stand-in's catalogue is the package files of the standin.apps folder
			String list = s.play("click:rec_apps; wait:2000");
			assertTrue(list, list.contains("tvName TextView: com.example.trail") && list.contains("btnStatus TextView: 下载"));
			String detail = s.play("click:tvName; wait:1000");
			assertEquals("AppDetailActivity", top());
			assertTrue(detail, detail.contains("app_version TextView: 版本: 1.2") && detail.contains("app_size TextView: 大小: 19"));
			list = s.play("click:btn_app_down; wait:3000; back; wait:500");
			// The download keeps the catalogue's file name, so the saved file is found by that
			// name and compared byte for byte.
			File got = new File(DownConstants.defaultDownloadPath, "com.example.trail-1.2.apk");
			assertArrayEquals(apk, Files.readAllBytes(got.toPath()));
			assertTrue(list, list.contains("btnStatus TextView: 安装"));
			((ListView) s.top().findViewById(R.id.appsList)).getChildAt(0).findViewById(R.id.btnStatus).performClick();
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// Action, data and type are joined into one string, so a failure shows all three at
			// once.
			assertEquals(Intent.ACTION_VIEW + " " + Uri.fromFile(got) + " application/vnd.android.package-archive",
					install.getAction() + " " + install.getData() + " " + install.getType());
			toMe();
			// feedbackSent
			s.play("click:feedback; click:btn_submit");
			assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
			s.play("type:etFeedback=good app; click:btn_submit; wait:1500");
			assertEquals("反馈已提交，感谢您的支持！", ShadowToast.getTextOfLatestToast());
			// Sending feedback returns straight to the main screen.
			assertEquals("MainActivity", top());
			toMe();
			// webPagesOpenTheirUrls
			s.play("click:setting; click:about; click:problem; wait:300");
			web = s.top().findViewById(R.id.newsView);
			assertEquals("http://www.trailapp.example/newpages/app_question.htm", shadowOf(web).getLastLoadedUrl());
			s.play("back; back; back; click:shop; wait:500");
			web = s.top().findViewById(R.id.newsView);
			assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/mall/mall.htm?terminalType=1"));
			toMe();
			// logoutBackToLogin
			s.play("click:setting; click:setting_logout; click:确定; wait:2000");
			assertEquals(LoginActivity.class, s.top().getClass());
			// The login screen types directly, since logout leaves it on top.
			assertFalse(LocalAccountManager.getInstance().isLoggedIn());
			// the changed password is the one the next login takes
			s.play("type:et_userName=alice; type:et_pwd=secret2; click:login; wait:3000");
			assertTrue(LocalAccountManager.getInstance().isLoggedIn());
			account = s.play("row:tabhost=4; wait:300; click:setting; click:tv_setting_account; wait:500"); // the phone still verified
			assertTrue(account, account.contains("txt_phone TextView: 13800001111"));
			// MySetting survives logout and the next login, unlike the account state.
			assertEquals(!shake, MySetting.getInstance().isShakeCrop()); // the common setting is kept for the next login
		} finally {
			// Runs even when an assertion fails, so the app run and its backend are always ended.
			s.end();
		}
	}
}
