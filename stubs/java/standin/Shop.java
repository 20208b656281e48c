// Stand-in backend (not the real server): the shop and bag (props), gifts, praise, the lottery and
// the rankings.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything is bought with the user's virtual coins ({@link Treasures#addCoins}); a purchase or
 * gift the coins don't cover is refused. The catalogues are the stand-in's own settings: the code
 * names the props' kinds (PropsType 1..7) but no prices, and no gifts at all; the real ones are
 * the operator's. A lottery chance is given once a day per share type; a draw wins a prop for the
 * bag one time in three.
 */
final class Shop {
	static final int NO_PROP = 7003, NO_CHANCE = 7004, NO_GIFT = 7005;
	/** PropsType value -> name, price in coins (the potion at the coins one stamina point costs). */
	private static final Object[][] PROPS = { { 1, "体力药水", Treasures.STAMINA_COST }, { 2, "抢劫卡", 100 }, { 3, "防打劫卡", 80 },
			{ 4, "炸弹", 120 }, { 5, "冰冻", 120 }, { 6, "免疫卡", 60 }, { 7, "透视卡", 60 } };
	/** id, name, price in coins, charm the receiver gains, unit. */
	private static final Object[][] GIFTS = { { 1, "鲜花", 10, 1, "朵" }, { 2, "咖啡", 30, 3, "杯" }, { 3, "钻戒", 500, 60, "枚" } };
	private static final Map<Backend, Shop> ALL = new WeakHashMap<>();

	private final Backend b;
	private final Random random = new Random();
	private final AtomicLong nextId = new AtomicLong(900);
	/** user id -> props type -> how many the user holds */
	private final Map<Long, Map<Integer, Integer>> bags = new ConcurrentHashMap<>();
	private final List<Map<String, Object>> given = new CopyOnWriteArrayList<>();
	/** action type (praise, home page visit) -> target user -> users who did it */
	private final Map<Integer, Map<Long, Set<Long>>> userActions = new ConcurrentHashMap<>();
	/** lottery id -> [user id, share type, drawn, won prop] */
	private final Map<Long, Object[]> chances = new ConcurrentHashMap<>();
	private final Map<String, Long> chanceDays = new ConcurrentHashMap<>();

	private Shop(Backend b) {
		this.b = b;
	}

	static synchronized Shop of(Backend b) {
		return ALL.computeIfAbsent(b, Shop::new);
	}

	static void install(Backend b) {
		Shop s = of(b);
		b.route("/qw/games/queryQwPropsList", f -> Backend.ok("propsInfo", s.props()));
		b.route("/qw/games/queryQwUserProps", s::bag);
		b.route("/qw/games/coinExchangeProps", s::buy);
		b.route("/giftObjInfoList", f -> Backend.ok("GiftObjInfo", s.gifts()));
		b.route("/giftObjInfoById", f -> {
			Map<String, Object> g = s.gift(f.num("gift_id", 0));
			return g == null ? Backend.err(NO_GIFT, "礼物不存在") : Backend.ok("GiftObjInfo", g);
		});
		b.route("/giftGiveTotalList", s::totals);
		b.route("/giftGiveInfoList", s::givenList);
		b.route("/qw/games/submitGift", s::prize);
		b.route("/queryUserPraiseList", s::praisers);
		b.route("/queryLotteryChance", s::chance);
		b.route("/lotteryDraw", s::draw);
		b.route("/lotteryContactInfo", s::contact);
		b.route("/rankingInfoList", f -> Backend.ok("RankingInfo", Near.of(b).page(s.ranking((int) f.num("rankingType", 1)), f)));
		b.route("/rankingInfoByUser", s::myRank);
		b.handle("T17", s::use);
		b.handle("T21", s::give);
		b.handle("T25", s::userAction);
	}

	List<Map<String, Object>> props() {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Object[] p : PROPS) {
			out.add(prop((Integer) p[0]));
		}
		return out;
	}

	private static Map<String, Object> prop(int type) {
		Object[] p = PROPS[type - 1];
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", (long) type);
		m.put("fileId", 0);
		m.put("type", type);
		m.put("name", p[1]);
		m.put("desc", p[1]);
		m.put("role", p[1]);
		m.put("scene", "");
		m.put("price", p[2]);
		return m;
	}

	List<Map<String, Object>> gifts() {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Object[] g : GIFTS) {
			out.add(gift(((Integer) g[0]).longValue()));
		}
		return out;
	}

	private static Map<String, Object> gift(long id) {
		for (Object[] g : GIFTS) {
			if (((Integer) g[0]).longValue() == id) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("id", id);
				m.put("type", 0);
				m.put("name", g[1]);
				m.put("price", g[2]);
				m.put("pic_id", 0);
				m.put("unit", g[4]);
				m.put("desc", g[1]);
				m.put("change_charm_to", g[3]);
				m.put("status", 0);
				return m;
			}
		}
		return null;
	}

	private Map<Integer, Integer> bagOf(long userId) {
		return bags.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
	}

	private Map<String, Object> bag(Form f) {
		Map<String, Object> u = Treasures.caller(b, f);
		List<Object> out = new ArrayList<>();
		bagOf(Treasures.id(u)).forEach((type, n) -> {
			if (n > 0) {
				out.add(Map.of("userId", Treasures.id(u), "propsInfo", prop(type), "propsNum", n));
			}
		});
		return Backend.ok("userProps", out);
	}

	private Map<String, Object> buy(Form f) {
		Map<String, Object> u = Treasures.caller(b, f);
		int type = (int) f.num("propsId", 0), n = (int) f.num("propsNum", 1);
		if (type < 1 || type > PROPS.length || n < 1) {
			return Backend.err(NO_PROP, "道具不存在");
		}
		if (!Treasures.of(b).addCoins(u, -n * (Integer) PROPS[type - 1][2])) {
			return Backend.err(Treasures.SHORT_OF_COINS, "金币不足");
		}
		bagOf(Treasures.id(u)).merge(type, n, Integer::sum);
		return Backend.ok("curCoin", String.valueOf(Treasures.coins(u)));
	}

	/** Takes one of the user's props; false when the user has none. */
	private boolean take(long userId, int type) {
		synchronized (bagOf(userId)) {
			if (bagOf(userId).getOrDefault(type, 0) < 1) {
				return false;
			}
			bagOf(userId).merge(type, -1, Integer::sum);
			return true;
		}
	}

	/**
	 * T17: props type, receiver, treasure id, relive sequence -> T18. A potion gives one stamina
	 * point; a rob takes a tenth of the receiver's coins unless the receiver holds an anti-rob card
	 * (used up instead); the receiver of a rob hears T19.
	 */
	private void use(Packet p) {
		Map<String, Object> me = b.store.userOf(p.session);
		p.l();
		int type = p.i();
		long receiver = p.l(), treasure = p.l();
		int relive = p.i();
		if (!take(Treasures.id(me), type)) {
			p.reply(NO_PROP, "道具数量不足", p.out().i(0));
			return;
		}
		Out o = p.out().i(type);
		if (type == 1) {
			Treasures.stamina(b, me, Treasures.stamina(me) + 1);
			o.i(1);
		} else if (type == 2) {
			Map<String, Object> r = b.store.user(receiver);
			if (r == null) {
				bagOf(Treasures.id(me)).merge(type, 1, Integer::sum);
				p.reply(Account.NO_USER, "用户不存在", null);
				return;
			}
			boolean ok = !take(receiver, 3);
			int n = ok ? Treasures.coins(r) / 10 : 0;
			Treasures t = Treasures.of(b);
			t.addCoins(r, -n);
			t.addCoins(me, n);
			t.score(Treasures.id(me), ok ? "hero" : "robFailed", 1);
			t.score(receiver, ok ? "ass" : "defended", 1);
			o.b(ok ? 1 : 0).i(n).i(0).i(-n).i(0);
			b.push(receiver, 'T', 19, b.outFor(receiver).l(receiver).i(type).rec(Friends.SIMPLE_USER, me).rec(Friends.SIMPLE_USER, r).l(treasure)
					.i(relive).l(System.currentTimeMillis()).b(ok ? 1 : 0).i(n).i(0).i(-n).i(0));
		} else if (type == 4 || type == 5) {
			o.str(PROPS[type - 1][1].toString());
		}
		p.ok(o);
	}

	/** T21: gift id, how many, receiver -> T22; the receiver gains the charm (kept on the record too, as profiles read it) and hears T23. */
	private void give(Packet p) {
		Map<String, Object> me = b.store.userOf(p.session);
		p.l();
		Map<String, Object> g = gift(p.l());
		int n = p.i();
		Map<String, Object> r = b.store.user(p.l());
		if (g == null || r == null || n < 1) {
			p.reply(NO_GIFT, g == null ? "礼物不存在" : "用户不存在", null);
			return;
		}
		if (!Treasures.of(b).addCoins(me, -n * (Integer) g.get("price"))) {
			p.reply(Treasures.SHORT_OF_COINS, "金币不足", null);
			return;
		}
		r.put("charm", Treasures.of(b).score(Treasures.id(r), "charm", n * (Integer) g.get("change_charm_to")));
		Map<String, Object> rec = record(g, n, me, r, 0);
		given.add(rec);
		long to = Treasures.id(r);
		b.push(to, 'T', 23, b.outFor(to).l(to).l((Long) rec.get("id")).i(n).l((Long) rec.get("create_time")).b(0)
				.rec(new String[] { "L id", "B type", "T name", "I price", "L pic_id", "T unit", "T desc", "I change_charm_to", "B status" }, g)
				.rec(Friends.SIMPLE_USER, me).rec(Friends.SIMPLE_USER, r).b(0));
		p.ok(null);
	}

	private Map<String, Object> record(Map<String, Object> g, int n, Map<String, Object> from, Map<String, Object> to, int source) {
		Map<String, Object> rec = new LinkedHashMap<>();
		rec.put("id", nextId.incrementAndGet());
		rec.put("gift_num", n);
		rec.put("create_time", System.currentTimeMillis());
		rec.put("isFriend", 0);
		rec.put("giftObjInfo", g);
		rec.put("sendSimpleUserInfo", from == null ? Map.of() : Treasures.simpleUser(from));
		rec.put("receiveSimpleUserInfo", Treasures.simpleUser(to));
		rec.put("source", source);
		return rec;
	}

	/** action_type 2: what the target received, 1: what the target sent. */
	private List<Map<String, Object>> gifts(Form f) {
		long target = f.num("targetUserId", 0), gift = f.num("gift_id", 0);
		String side = f.num("action_type", 2) == 2 ? "receiveSimpleUserInfo" : "sendSimpleUserInfo";
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> rec : given) {
			Object id = ((Map<?, ?>) rec.get(side)).get("userId");
			if (id != null && ((Number) id).longValue() == target && (gift == 0 || ((Map<?, ?>) rec.get("giftObjInfo")).get("id").equals(gift))) {
				out.add(0, rec);
			}
		}
		return out;
	}

	private Map<String, Object> totals(Form f) {
		Map<Object, Map<String, Object>> by = new LinkedHashMap<>();
		for (Map<String, Object> rec : gifts(f)) {
			Map<?, ?> g = (Map<?, ?>) rec.get("giftObjInfo");
			Map<String, Object> t = by.computeIfAbsent(g.get("id"), k -> new LinkedHashMap<>(Map.of("total_num", 0L, "giftObjInfo", g)));
			t.put("total_num", (Long) t.get("total_num") + (Integer) rec.get("gift_num"));
		}
		return Backend.ok("GiftGiveTotalInfo", new ArrayList<>(by.values()));
	}

	private Map<String, Object> givenList(Form f) {
		return Backend.ok("GiftGiveInfo", Near.of(b).page(gifts(f), f));
	}

	/** submitGift: a gift won on the luck board; source 1 takes its price in coins, 0 and 2 keep it as received. */
	private Map<String, Object> prize(Form f) {
		Map<String, Object> u = Treasures.caller(b, f), g = gift(f.num("giftId", 0));
		int n = (int) f.num("giftNum", 1);
		if (g == null || n < 1) {
			return Backend.err(NO_GIFT, "礼物不存在");
		}
		if (f.num("source", 0) == 1) {
			Treasures.of(b).addCoins(u, n * (Integer) g.get("price"));
		} else {
			given.add(record(g, n, null, u, (int) f.num("source", 0)));
		}
		return Backend.ok();
	}

	/** T25: action type (1 praise, 2 home page visit), target -> T26: type, target, count; the target hears T27. */
	private void userAction(Packet p) {
		Map<String, Object> me = b.store.userOf(p.session);
		p.l();
		int type = p.b();
		long target = p.l();
		if (b.store.user(target) == null) {
			p.reply(Account.NO_USER, "用户不存在", null);
			return;
		}
		Set<Long> who = userActions.computeIfAbsent(type, k -> new ConcurrentHashMap<>())
				.computeIfAbsent(target, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
		who.add(Treasures.id(me));
		p.ok(p.out().b(type).l(target).i(who.size()));
		if (target != Treasures.id(me)) {
			b.push(target, 'T', 27, b.outFor(target).l(target).b(type).rec(Friends.SIMPLE_USER, me));
		}
	}

	private Map<String, Object> praisers(Form f) {
		List<Object> out = new ArrayList<>();
		for (long id : userActions.getOrDefault((int) f.num("action_type", 1), Map.of()).getOrDefault(f.num("targetUserId", 0), Set.of())) {
			out.add(b.store.json(b.store.user(id)));
		}
		return Backend.ok("UserInfo", Near.of(b).page(out, f));
	}

	private Map<String, Object> chance(Form f) {
		Map<String, Object> u = Treasures.caller(b, f);
		String key = Treasures.id(u) + ":" + f.get("shareType") + ":" + java.time.LocalDate.now();
		Long id = chanceDays.computeIfAbsent(key, k -> {
			long n = nextId.incrementAndGet();
			chances.put(n, new Object[] { Treasures.id(u), f.get("shareType"), false, 0 });
			return n;
		});
		if ((Boolean) chances.get(id)[2]) {
			return Backend.err(NO_CHANCE, "今天的抽奖机会已用完");
		}
		return Backend.ok("lotteryId", String.valueOf(id), "shareType", String.valueOf(f.num("shareType", 0)));
	}

	private Map<String, Object> draw(Form f) {
		Map<String, Object> u = Treasures.caller(b, f);
		Object[] c = chances.get(f.num("lotteryId", 0));
		synchronized (this) {
			if (c == null || !c[0].equals(Treasures.id(u)) || (Boolean) c[2]) {
				return Backend.err(NO_CHANCE, "没有抽奖机会");
			}
			c[2] = true;
		}
		if (random.nextInt(3) != 0) {
			return Backend.ok("winningNumber", "0", "info", "");
		}
		int type = 1 + random.nextInt(PROPS.length);
		c[3] = type;
		bagOf(Treasures.id(u)).merge(type, 1, Integer::sum);
		return Backend.ok("winningNumber", String.valueOf(type), "info", "恭喜获得" + PROPS[type - 1][1]);
	}

	private Map<String, Object> contact(Form f) {
		Object[] c = chances.get(f.num("lotteryId", 0));
		if (c == null || (Integer) c[3] == 0 || f.get("contactInfo") == null) {
			return Backend.err(NO_CHANCE, "没有中奖记录");
		}
		Backend.log("lottery " + f.get("lotteryId") + " winner " + c[0] + " contact: " + f.get("contactInfo"));
		return Backend.ok();
	}

	/** Every user by the ranking's value, highest first: 1 coins, 2 treasures opened, 3 robs won, 4 times robbed, 5 charm. */
	List<Map<String, Object>> ranking(int type) {
		Treasures t = Treasures.of(b);
		String counter = type == 2 ? "hunt" : type == 3 ? "hero" : type == 4 ? "ass" : "charm";
		List<Map<String, Object>> out = new ArrayList<>();
		for (long id = 10001; b.store.user(id) != null; id++) {
			Map<String, Object> u = b.store.user(id), r = new LinkedHashMap<>();
			r.put("simpleUserInfo", Treasures.simpleUser(u));
			r.put("productTotal", (long) (type == 1 ? Treasures.coins(u) : t.scores.getOrDefault(id, Map.of()).getOrDefault(counter, 0)));
			out.add(r);
		}
		out.sort((x, y) -> Long.compare((Long) y.get("productTotal"), (Long) x.get("productTotal")));
		for (int i = 0; i < out.size(); i++) {
			out.get(i).put("ranks", i + 1);
		}
		return out;
	}

	private Map<String, Object> myRank(Form f) {
		long me = Treasures.id(Treasures.caller(b, f));
		for (Map<String, Object> r : ranking((int) f.num("rankingType", 1))) {
			if (((Map<?, ?>) r.get("simpleUserInfo")).get("userId").equals(me)) {
				return Backend.ok("rankingInfo", r);
			}
		}
		return Backend.err(Account.NO_USER, "用户不存在");
	}
}
