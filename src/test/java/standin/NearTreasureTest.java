/*
 * Tests the nearby-people search and the treasure game through IHttp and UserImpl. In each test
 * one user places something (a position or a treasure), then a second user, logged in through
 * BackendTest.as, queries it and acts on it. The Backend is started once per class and shared by
 * both tests, which use their own user names.
 */
package standin;

import static org.junit.Assert.assertEquals;
import static standin.BackendTest.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelbevik.android.entity.input.CrazyTreasureSimpleInfo;
import com.pelbevik.android.entity.input.PosInfo;
import com.pelbevik.android.entity.input.UserInfoExt;
import com.pelbevik.android.entity.output.PageInfo;
import com.pelbevik.android.httpinf.IHttp;
import com.pelbevik.android.httpinf.httpimpl.HttpImpl;
import com.pelbevik.android.inf.impl.UserImpl;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Positions and the treasure games through the SDK as the app calls it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NearTreasureTest {
	private static Backend backend;
	private final IHttp http = HttpImpl.getInstance();

	@Before
	public void connect() throws Exception {
		if (backend == null) {
			backend = BackendTest.start();
		}
	}

	private static long login(String name) throws Exception {
		return BackendTest.as(backend, name);
	}

	@Test
	public void uploadedPositionIsFoundNearbyWithinTheRangeOnly() throws Exception {
		long a = login("near-a");
		PosInfo pos = new PosInfo();
		pos.posType = 0;
		pos.gpsStatus = 0;
		pos.longtitude = 116.40f;
		pos.latitude = 39.90f;
		pos.altitude = pos.speed = pos.accuracy = 0f;
		pos.time = System.currentTimeMillis();
		CompletableFuture<Integer> up = new CompletableFuture<>();
		new UserImpl().updatePos(pos, (seq, code, msg) -> up.complete(code));
		assertEquals(0, (int) await(up));

		// near-b uploads no position of its own; the search point is near-a's longitude with a
		// latitude 0.005 degrees higher.
		login("near-b");
		PageInfo page = new PageInfo();
		page.setCurrPageIndex((short) 1);
		page.setPageSize((short) 20);
		CompletableFuture<List<UserInfoExt>> near = new CompletableFuture<>();
		// range 3 is 1 km: A is about 560 m away
		http.getAroundPeople(page, 116.40f, 39.905f, 3, null, (seq, code, msg, list) -> near.complete(code == 0 ? list : null));
		List<UserInfoExt> found = await(near);
		assertEquals(1, found.size());
		assertEquals(a, (long) found.get(0).userInfo.userId);
		assertEquals(39.90f, found.get(0).posInfo.latitude, 1e-4);
		// 0.005 degrees of latitude is about 0.005 × 111.2 km ≈ 556 m, inside the asserted 500 to
		// 600 m.
		assertTrue(found.get(0).distince > 500 && found.get(0).distince < 600);

		CompletableFuture<List<UserInfoExt>> far = new CompletableFuture<>();
		// range 1 is 50 m
		http.getAroundPeople(page, 116.40f, 39.905f, 1, null, (seq, code, msg, list) -> far.complete(code == 0 ? list : null));
		// The same point with the smaller range must leave near-a out.
		assertTrue(await(far).isEmpty());
	}

	@Test
	public void buriedTreasureIsFoundAndOpenedByItsAnswerAndCoinsAreRefusedWhenShort() throws Exception {
		login("bury-a");
		// The treasure lies at latitude 39.80, longitude 116.30, is locked with the answer 42, and
		// has isLimitLocation 0.
		String treasure = "{\"type\":1,\"name\":\"box\",\"content\":\"hi\",\"longitude\":116.30,\"latitude\":39.80,\"picIds\":\"\","
				+ "\"isLocked\":1,\"question\":\"q\",\"answer\":\"42\",\"isLimitLocation\":0,\"limitDistance\":0}";
		CompletableFuture<Integer> near = new CompletableFuture<>();
		// Latitude comes before longitude here; the burier stands on the treasure's own spot, and
		// this burial succeeds for a user with no coins.
		http.createCrzayTreasure(39.80f, 116.30f, treasure, (seq, code, msg, res) -> near.complete(code));
		assertEquals(0, (int) await(near));
		// 30 km from the burier costs 500 coins; a new user has none
		CompletableFuture<Integer> far = new CompletableFuture<>();
		// 39.53 is 0.27 degrees of latitude south of the treasure, about 0.27 × 111.2 ≈ 30 km.
		http.createCrzayTreasure(39.53f, 116.30f, treasure, (seq, code, msg, res) -> far.complete(code));
		assertEquals(Treasures.SHORT_OF_COINS, (int) await(far));
		CompletableFuture<Integer> buy = new CompletableFuture<>();
		// The same user, still without coins, is also refused the exchange.
		http.coinExchangeProps(2, 1, (seq, code, msg, coins) -> buy.complete(code));
		assertEquals(Treasures.SHORT_OF_COINS, (int) await(buy));

		login("bury-b");
		CompletableFuture<List<CrazyTreasureSimpleInfo>> box = new CompletableFuture<>();
		// The box spans latitudes 39.7 to 39.9 and longitudes 116.2 to 116.4, around the treasure;
		// since the 30 km burial was refused, exactly one treasure is found.
		http.queryCrazyTreasureSimpleInfos(39.7f, 116.2f, 39.9f, 116.4f, (seq, code, msg, list) -> box.complete(list));
		List<CrazyTreasureSimpleInfo> found = await(box);
		assertEquals(1, found.size());
		assertEquals("box", found.get(0).name);
		long id = found.get(0).id;
		CompletableFuture<Integer> wrong = new CompletableFuture<>();
		http.openCrazyTreasure(id, "41", 39.8f, 116.3f, (seq, code, msg, res) -> wrong.complete(code));
		assertEquals(Treasures.WRONG_ANSWER, (int) await(wrong));
		CompletableFuture<Integer> opened = new CompletableFuture<>();
		// After the wrong answer is refused, the right one opens the treasure and opens reads 1; a
		// nonzero code is turned into -code instead.
		http.openCrazyTreasure(id, "42", 39.8f, 116.3f, (seq, code, msg, res) -> opened.complete(code == 0 ? res.crazyTreasureInfo.opens : -code));
		assertEquals(1, (int) await(opened));
	}
}
