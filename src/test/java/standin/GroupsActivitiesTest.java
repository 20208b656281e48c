/*
 * Checks the group and activity flows end to end: one user creates a group or an activity, other
 * users find it by keyword and join it, and the results and error codes are compared. Users are
 * switched through BackendTest.as, which replaces the single global login, so each call runs as
 * whichever user logged in last. The Backend is started once per class and shared by both tests,
 * and each test uses its own user names.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static standin.BackendTest.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelbevik.android.entity.input.ActivityInfo;
import com.pelbevik.android.entity.input.GroupInfo;
import com.pelbevik.android.entity.input.MinUserInfo;
import com.pelbevik.android.entity.output.ActivityCreateInfo;
import com.pelbevik.android.entity.output.ActivitySearchInfo;
import com.pelbevik.android.entity.output.GroupSearchCondition;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.entity.output.TeamCreateInfo;
import com.pelbevik.android.httpinf.httpimpl.HttpImpl;
import com.pelbevik.android.inf.impl.ActivityImpl;
import com.pelbevik.android.inf.impl.GroupImpl;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Groups and activities through the SDK as the app calls it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupsActivitiesTest {
	private static Backend backend;

	@Before
	public void connect() throws Exception {
		if (backend == null) {
			backend = BackendTest.start();
		}
	}

	private static long as(String name) throws Exception {
		return BackendTest.as(backend, name);
	}

	@Test
	public void createdGroupIsFoundAndJoinedWithItsPassword() throws Exception {
		long owner = as("gina");
		TeamCreateInfo info = new TeamCreateInfo();
		info.teamName = "西山徒步圈";
		info.teamType = 1;
		info.teamSetting.setJoinRule((byte) 1);
		info.teamSetting.setJoinPwd("1234");
		CompletableFuture<GroupInfo> created = new CompletableFuture<>();
		// The future holds null on a nonzero code, so a failed creation shows up as a
		// NullPointerException at the teamId read.
		HttpImpl.getInstance().reqCreateCircle(info, (seq, code, msg, g) -> created.complete(code == 0 ? g : null));
		long groupId = await(created).teamId;
		// The group must record gina, the user logged in when it was created, as its creator.
		assertEquals(owner, (long) await(created).creater);

		long joiner = as("hugo");
		GroupSearchCondition cond = new GroupSearchCondition();
		// The keyword is part of the team name set above, and the search must return exactly this
		// one group.
		cond.keyword = "西山";
		cond.teamType = 1;
		cond.isOpenPrivacy = 1;
		PageInfo page = new PageInfo();
		page.setCurrPageIndex((short) 1);
		page.setPageSize((short) 10);
		CompletableFuture<List<GroupInfo>> found = new CompletableFuture<>();
		HttpImpl.getInstance().reqSearchCircle(page, cond, (seq, code, msg, groups) -> found.complete(groups));
		assertEquals(1, await(found).size());
		assertEquals(groupId, (long) await(found).get(0).teamId);

		CompletableFuture<Integer> wrong = new CompletableFuture<>();
		// With the join password 1234 set above, 0000 is refused with Hosts.WRONG_PASSWORD, while
		// 1234 is accepted and raises the count from 1 (the owner) to 2.
		new GroupImpl().joinGroup(groupId, "0000", (byte) 1, (seq, code, msg, g) -> wrong.complete(code));
		assertEquals(Hosts.WRONG_PASSWORD, (int) await(wrong));
		CompletableFuture<GroupInfo> joined = new CompletableFuture<>();
		new GroupImpl().joinGroup(groupId, "1234", (byte) 1, (seq, code, msg, g) -> joined.complete(code == 0 ? g : null));
		assertEquals(2, (int) await(joined).memberCount);

		CompletableFuture<List<MinUserInfo>> members = new CompletableFuture<>();
		new GroupImpl().getMemberUserId(groupId, (seq, code, msg, list) -> members.complete(list));
		// sorted() orders the ids ascending, so this equals List.of(owner, joiner) only when the
		// owner's id is the smaller one.
		assertEquals(List.of(owner, joiner), await(members).stream().map(m -> m.userId).sorted().toList());
	}

	@Test
	public void createdActivityIsListedAndJoined() throws Exception {
		as("ivan");
		ActivityCreateInfo info = new ActivityCreateInfo();
		info.theme = "周末登山";
		info.activityType = 1;
		// Room for two members; the start is one hour (3600000 ms) ahead and the end two hours
		// (7200000 ms) after it.
		info.topLimit = 2;
		info.start_time = System.currentTimeMillis() + 3600000;
		info.end_time = info.start_time + 7200000;
		CompletableFuture<ActivityInfo> created = new CompletableFuture<>();
		HttpImpl.getInstance().reqCreateActivity(info, (seq, code, msg, a) -> created.complete(code == 0 ? a : null));
		long activityId = await(created).activityId;

		as("judy");
		ActivitySearchInfo search = new ActivitySearchInfo();
		// The keyword is part of the theme set above; only the first hit is checked.
		search.keyName = "登山";
		search.activityType = 1;
		PageInfo page = new PageInfo();
		page.setCurrPageIndex((short) 1);
		page.setPageSize((short) 10);
		CompletableFuture<List<ActivityInfo>> found = new CompletableFuture<>();
		HttpImpl.getInstance().QueryActivity(page, search, (seq, code, msg, list) -> found.complete(list));
		assertEquals(activityId, (long) await(found).get(0).activityId);
		assertEquals(20, (int) await(found).get(0).status);

		CompletableFuture<ActivityInfo> joined = new CompletableFuture<>();
		new ActivityImpl().reqJoinActivity(activityId, "", (byte) 0, (seq, code, msg, a) -> joined.complete(code == 0 ? a : null));
		// Count 2 is the creator plus judy, which fills topLimit 2, so kate's join below is
		// refused with Hosts.FULL.
		assertEquals(2, (int) await(joined).memberCount);
		assertEquals("周末登山", await(joined).theme);

		as("kate");
		CompletableFuture<Integer> full = new CompletableFuture<>();
		new ActivityImpl().reqJoinActivity(activityId, "", (byte) 0, (seq, code, msg, a) -> full.complete(code));
		assertEquals(Hosts.FULL, (int) await(full));
	}
}
