// Stand-in backend (not the real server): snatch treasure, the timed multi-player hunt (T1, T5,
// T31 and the T3/T11 notices).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One live treasure a game type (TreasureType 1..4). Entering a scene shows it; hunters who start
 * are told of each other (T3). Each dig costs a stamina point (7001 when none is left), brings a
 * few coins and moves the progress on; the dig that fills it wins the treasure's bonus, the other
 * hunters hear it is gone (T11) and the next treasure of the type (relive sequence + 1) comes up.
 * A dig or start on a treasure that is gone is answered 7030, or result type 4 naming the finder.
 * A treasure comes up where it is first searched for (aroundTreasures).
 */
final class Snatch {
	static final int NO_STAMINA = 7001, TOO_LATE = 7030, BONUS = 100;
	private static final String[] NAMES = { "", "随机宝藏", "五人宝藏", "定时宝藏", "节日宝藏" };
	private static final String[] PROPS = { "L id", "L fileId", "I type", "T name", "T desc", "T role", "T scene", "I price" };
	private static final Map<Backend, Snatch> ALL = new WeakHashMap<>();

	private final Backend b;
	private final Random random = new Random();
	/** game type -> [treasure id, relive sequence, progress (x1000), last finder id] */
	private final Map<Integer, long[]> live = new ConcurrentHashMap<>();
	/** treasure id -> [longitude, latitude]: where it came up, the point of the first search for it */
	private final Map<Long, float[]> places = new ConcurrentHashMap<>();
	private final Map<Long, Set<Long>> hunters = new ConcurrentHashMap<>();

	private Snatch(Backend b) {
		this.b = b;
	}

	static synchronized Snatch of(Backend b) {
		return ALL.computeIfAbsent(b, Snatch::new);
	}

	static void install(Backend b) {
		Snatch s = of(b);
		b.handle("T31", s::enter);
		b.handle("T1", s::status);
		b.handle("T5", s::dig);
		b.route("/treasure/aroundTreasures", s::around);
		b.route("/treasure/queryHuntTreasureUsers", s::huntersHttp);
		b.route("/treasure/submitUserContactInfo", s::contact);
	}

	/** How many are hunting now, over all games. */
	int players() {
		return hunters.values().stream().mapToInt(Set::size).sum();
	}

	private long[] treasure(int type) {
		return live.computeIfAbsent(type, k -> new long[] { type, 1, 0, 0 });
	}

	private Set<Long> huntersOf(long treasure) {
		return hunters.computeIfAbsent(treasure, k -> ConcurrentHashMap.newKeySet());
	}

	private long[] byId(long treasureId) {
		return live.get((int) treasureId);
	}

	/** T31: game type -> T32: hunters, stamina, treasure id, relive sequence, wait, name, status, hunter ids. */
	private void enter(Packet p) {
		Map<String, Object> me = b.store.userOf(p.session);
		p.l();
		int type = p.b();
		if (type < 1 || type >= NAMES.length) {
			type = 1;
		}
		long[] t = treasure(type);
		Set<Long> h = huntersOf(t[0]);
		int stamina = Treasures.stamina(me);
		p.reply(stamina <= 0 ? NO_STAMINA : 0, stamina <= 0 ? "体力不足" : "",
				p.out().i(h.size()).i(stamina).l(t[0]).i(t[1]).l(0).str(NAMES[type]).b(1).longs(new ArrayList<>(h)));
	}

	/** T1: treasure id, relive sequence, 1 start / 2 stop -> T2: hunters, stamina, hunter ids; the others hear T3. */
	private void status(Packet p) {
		Map<String, Object> me = b.store.userOf(p.session);
		p.l();
		long id = p.l();
		int seq = p.i(), st = p.b();
		long[] t = byId(id);
		if (t == null || t[1] != seq) {
			p.reply(TOO_LATE, "下手太晚了，已经被人捷足先登啦~", p.out().i(0).i(Treasures.stamina(me)).longs(List.of()));
			return;
		}
		Set<Long> h = huntersOf(id);
		long uid = Treasures.id(me);
		if (st == 1) {
			h.add(uid);
		} else {
			h.remove(uid);
		}
		p.ok(p.out().i(h.size()).i(Treasures.stamina(me)).longs(new ArrayList<>(h)));
		for (long other : h) {
			if (other != uid) {
				b.push(other, 'T', 3, b.outFor(other).l(other).l(id).i(h.size()).rec(Store.USER_INFO, me).b(st).l(System.currentTimeMillis())
						.longs(new ArrayList<>(h)));
			}
		}
	}

	/** T5: treasure id, relive sequence, longitude, latitude -> T6. */
	private void dig(Packet p) {
		Map<String, Object> me = b.store.userOf(p.session);
		long uid = Treasures.id(me);
		p.l();
		long id = p.l();
		int seq = p.i();
		float lon = p.f(), lat = p.f();
		long[] t = byId(id);
		if (t == null) {
			p.reply(TOO_LATE, "宝藏不存在", none(p.out(), id, me));
			return;
		}
		Out o = p.out();
		synchronized (t) {
			if (t[1] != seq) {
				Map<String, Object> finder = b.store.user(t[3]);
				hunt(o, id, 0, 0, Treasures.coins(me), 0, Treasures.stamina(me), 0).l(id).rec(Friends.SIMPLE_USER, finder == null ? Map.of() : finder).i(BONUS).b(1).b(0).str("").l(0).str("")
						.f(0).f(0);
				p.ok(rest(o, 4));
				return;
			}
			if (Treasures.stamina(me) <= 0) {
				p.reply(NO_STAMINA, "体力不足", none(p.out(), id, me));
				return;
			}
			Treasures.stamina(b, me, Treasures.stamina(me) - 1);
			t[2] += 100 + random.nextInt(150);
			boolean last = t[2] >= 1000;
			int coins = last ? BONUS : 1 + random.nextInt(10);
			Treasures.of(b).addCoins(me, coins);
			hunt(o, id, uid, coins, Treasures.coins(me), Math.min(1f, t[2] / 1000f), Treasures.stamina(me), last ? 1 : 0);
			o.l(0).rec(Friends.SIMPLE_USER, Map.of()).i(0).b(0).b(0).str("").l(0).str("").f(0).f(0);
			if (last) {
				Treasures.of(b).score(uid, "hunt", 1);
				Set<Long> h = hunters.remove(id);
				t[1]++;
				t[2] = 0;
				t[3] = uid;
				places.remove(id);
				for (long other : h == null ? Set.<Long>of() : h) {
					if (other != uid) {
						b.push(other, 'T', 11, b.outFor(other).l(other).l(id).l(System.currentTimeMillis()));
					}
				}
			}
		}
		p.ok(rest(o, 1));
	}

	/** The live treasures (one a game type) as TreasureInfo, each where it came up; a search first places them at its point. */
	private Map<String, Object> around(Form f) {
		float lon = Float.parseFloat(f.get("longtitude")), lat = Float.parseFloat(f.get("latitude"));
		List<Map<String, Object>> out = new ArrayList<>();
		for (int type = 1; type < NAMES.length; type++) {
			long[] t = treasure(type);
			float[] at = places.computeIfAbsent(t[0], k -> new float[] { lon, lat });
			Map<String, Object> info = new java.util.LinkedHashMap<>();
			info.put("treasureId", t[0]);
			info.put("reliveSeq", (int) t[1]);
			info.put("name", NAMES[type]);
			info.put("addressId", 0);
			info.put("longitude", at[0]);
			info.put("latitude", at[1]);
			info.put("placeName", "");
			info.put("IsEntity", 0);
			info.put("level", 1);
			info.put("operateRange", 0f);
			info.put("status", 1);
			info.put("progress", t[2] / 1000f);
			out.add(info);
		}
		return Backend.ok("TreasureInfo", Near.of(b).page(out, f));
	}

	/** The users hunting the treasure now, as SimpleUserInfo. */
	private Map<String, Object> huntersHttp(Form f) {
		List<Object> out = new ArrayList<>();
		for (long id : hunters.getOrDefault(f.num("treasureId", 0), Set.of())) {
			out.add(Treasures.simpleUser(b.store.user(id)));
		}
		return Backend.ok("SimpleUserInfo", out);
	}

	/** The contact of the user who found a treasure, for handing over its prize; only the finder may send it. */
	private Map<String, Object> contact(Form f) {
		long[] t = byId(f.num("treasureId", 0));
		Map<String, Object> u = Treasures.caller(b, f);
		if (t == null || u == null || t[3] != Treasures.id(u) || f.get("contactInfo") == null) {
			return Backend.err(TOO_LATE, "没有找到你的宝藏");
		}
		Backend.log("treasure " + t[0] + " finder " + t[3] + " contact: " + f.get("contactInfo"));
		return Backend.ok();
	}

	/** HuntTreasureResult up to and with its (empty) list of users to remind. */
	private Out hunt(Out o, long id, long uid, int coins, int userCoins, float progress, int stamina, int last) {
		return o.l(id).l(uid).i(coins).i(userCoins).f(progress).i(stamina).b(last).b(0).str("").l(0).str("").s(0);
	}

	/** The T6 layout of a dig that did nothing, which T6Res reads from an error answer too. */
	private Out none(Out o, long id, Map<String, Object> me) {
		hunt(o, id, 0, 0, Treasures.coins(me), 0, Treasures.stamina(me), 0).l(0).rec(Friends.SIMPLE_USER, Map.of()).i(0).b(0).b(0).str("").l(0).str("").f(0).f(0);
		return rest(o, 0);
	}

	/** No prop found, no event, no event text, then the result type. */
	private Out rest(Out o, int resultType) {
		return o.b(0).rec(PROPS, Map.of()).b(0).l(0).l(0).i(0).i(0).i(0).str("").b(resultType);
	}
}
