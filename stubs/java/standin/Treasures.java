// Stand-in backend (not the real server): the QuWan games: buried ("crazy") treasures, the luck
// board, coins and stamina, likes and comments.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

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
 * Coins live on the user record ("coin", 0 at registration); every change goes through
 * {@link #addCoins}, which also counts what a user earned for the level. A treasure buried more
 * than 1995 m from the burier costs 200, 500 or 1000 coins by distance, as CrazyTreasureActivity
 * counts it, and is refused when the coins are short. Opening needs the answer of a locked
 * treasure and, when limited, being within its distance.
 */
final class Treasures {
	static final int SHORT_OF_COINS = 7002, WRONG_ANSWER = 9001, TOO_FAR = 9002, NOTHING_LEFT = 9006, NOT_FOUND = 9003;
	static final int TREASURE = 45, OPEN = 1025, LIKE = 1016, TREAD = 1026;
	/** Daily coins, as MainMapFragment tells the user; the coins one stamina point costs, as TakeBzActivity counts it. */
	static final int DAILY = 100, STAMINA_COST = 30;
	/** The stamina a user starts with; the code names no start value. */
	static final int START_STAMINA = 10;
	static final String[] SIMPLE_FIELDS = { "id", "type", "name", "lon", "lat", "isLocked", "isLimitLocation", "limitDistance", "question" };
	private static final Map<Backend, Treasures> ALL = new WeakHashMap<>();

	private final Backend b;
	private final Random random = new Random();
	private final AtomicLong nextId = new AtomicLong(500);
	final Map<Long, Map<String, Object>> treasures = new ConcurrentHashMap<>();
	/** object type:id -> action type -> users who did it */
	private final Map<String, Map<Integer, Set<Long>>> actions = new ConcurrentHashMap<>();
	private final Map<String, List<Map<String, Object>>> comments = new ConcurrentHashMap<>();
	/** user id -> counter name (earned, hunt, hero, ass, charm) -> value */
	final Map<Long, Map<String, Integer>> scores = new ConcurrentHashMap<>();
	private final Map<Long, String> dailyTaken = new ConcurrentHashMap<>();

	private Treasures(Backend b) {
		this.b = b;
	}

	static synchronized Treasures of(Backend b) {
		return ALL.computeIfAbsent(b, Treasures::new);
	}

	static void install(Backend b) {
		Treasures t = of(b);
		b.route("/crazy/treasure/createTreasure", t::bury);
		b.route("/crazy/treasure/queryCrazyTreasureCounts", t::counts);
		b.route("/crazy/treasure/queryCrazyTreasureSimpleInfos", f -> Backend.ok("CrazyTreasureSimpleInfo", t.simple(t.inBox(f), f)));
		b.route("/crazy/treasure/openCrazyTreasure", t::open);
		b.route("/crazy/treasure/queryTargetUserCrazyTreasures", t::ofUser);
		b.route("/crazy/treasure/deleteCrazyTreasure", t::delete);
		b.route("/crazy/treasure/queryCrazyTreasureTypes", t::types);
		b.route("/crazy/treasure/initTreasureSpace", t::space);
		b.route("/qw/games/coinTrade", t::trade);
		b.route("/qw/games/coinExchangeStamina", t::stamina);
		b.route("/treasure/getDailyCoins", t::daily);
		b.route("/treasure/treasureInitPageMsg", t::index);
		b.route("/queryLevelInfo", f -> Backend.ok("levelInfo", t.level(caller(b, f))));
		b.route("/submitQWAlbum", t::album);
		b.route("/activity/queryActivityScrollList", t::adStrip);
		b.route("/submitAction", t::actionHttp);
		b.route("/queryActionUserList", t::actionUsers);
		b.route("/queryCommentList", t::commentList);
		b.handle("S33", t::action);
		b.handle("S37", t::comment);
	}

	/** The user a tool-server request comes from: by its session when it carries one, else by p_userId. */
	static Map<String, Object> caller(Backend b, Form f) {
		Map<String, Object> u = f.get("authCode") != null ? b.store.userOf(f.get("userId"), f.get("authCode")) : null;
		return u != null ? u : b.store.user(f.num("p_userId", 0));
	}

	static long id(Map<String, Object> u) {
		return ((Number) u.get("userId")).longValue();
	}

	static int coins(Map<String, Object> u) {
		return ((Number) u.getOrDefault("coin", 0)).intValue();
	}

	static int stamina(Map<String, Object> u) {
		return ((Number) u.getOrDefault("stamina", START_STAMINA)).intValue();
	}

	/** Sets the user's stamina and tells the user's app: S27 type 7, the stamina and the last recovery time (0: unchanged). */
	static void stamina(Backend b, Map<String, Object> u, int n) {
		u.put("stamina", n);
		b.push(id(u), 'S', 27, b.outFor(id(u)).l(id(u)).b(7).i(n).l(0));
	}

	/** Adds (or with a negative n takes) coins; false, and nothing taken, when the user has fewer than -n. */
	boolean addCoins(Map<String, Object> u, int n) {
		synchronized (u) {
			if (coins(u) + n < 0) {
				return false;
			}
			u.put("coin", coins(u) + n);
		}
		if (n > 0) { // the level is kept on the user record, which the profile reads
			score(id(u), "earned " + java.time.LocalDate.now(), n);
			score(id(u), "earned", n);
			u.put("level", level(u).get("level"));
		}
		return true;
	}

	int score(long userId, String name, int add) {
		return scores.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).merge(name, add, Integer::sum);
	}

	static Map<String, Object> simpleUser(Map<String, Object> u) {
		Map<String, Object> s = new LinkedHashMap<>();
		for (String f : Friends.SIMPLE_USER) {
			s.put(f.substring(2), u.getOrDefault(f.substring(2), f.charAt(0) == 'T' ? "" : 0));
		}
		return s;
	}

	private Map<Integer, Set<Long>> actionsOn(int type, long id) {
		return actions.computeIfAbsent(type + ":" + id, k -> new ConcurrentHashMap<>());
	}

	private Set<Long> did(int type, long id, int action) {
		return actionsOn(type, id).computeIfAbsent(action, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
	}

	/** createTreasure: Lat/Lon where the burier is; the treasure's own fields and place in treasureCreateInfoJsonStr. */
	private Map<String, Object> bury(Form f) {
		Map<String, Object> u = caller(b, f);
		JSONObject in = JSON.parseObject(f.get("treasureCreateInfoJsonStr"));
		if (u == null || in == null || in.getString("name") == null) {
			return Backend.err(5000, "请求参数错误");
		}
		double lon = in.getDoubleValue("longitude"), lat = in.getDoubleValue("latitude");
		double d = Near.metres(Double.parseDouble(f.get("Lon")), Double.parseDouble(f.get("Lat")), lon, lat);
		int cost = d <= 1995 ? 0 : d <= 20000 ? 200 : d <= 400000 ? 500 : 1000;
		if (!addCoins(u, -cost)) {
			return Backend.err(SHORT_OF_COINS, "金币不足");
		}
		Map<String, Object> t = new ConcurrentHashMap<>();
		long id = nextId.incrementAndGet();
		t.put("id", id);
		for (String k : new String[] { "type", "name", "content", "picIds", "isLocked", "question", "answer", "isLimitLocation", "limitDistance" }) {
			if (in.get(k) != null) {
				t.put(k, in.get(k));
			}
		}
		t.put("lon", lon);
		t.put("lat", lat);
		t.put("createTime", System.currentTimeMillis());
		t.put("creater", id(u));
		treasures.put(id, t);
		u.put("buryCrazyTreasures", ((Number) u.getOrDefault("buryCrazyTreasures", 0)).intValue() + 1);
		return Backend.ok("CrazyTreasureInfo", info(t, id(u)), "curCoin", String.valueOf(coins(u)), "tradeCoin", String.valueOf(-cost));
	}

	/** CrazyTreasureInfo as the viewer sees it. */
	Map<String, Object> info(Map<String, Object> t, long viewer) {
		long id = (Long) t.get("id");
		Map<String, Object> j = new LinkedHashMap<>(t);
		j.remove("answer");
		j.remove("creater");
		List<Object> openers = new ArrayList<>(), five = new ArrayList<>();
		for (long o : did(TREASURE, id, OPEN)) {
			if (b.store.user(o) != null) {
				openers.add(simpleUser(b.store.user(o)));
			}
		}
		five.addAll(openers.subList(0, Math.min(5, openers.size())));
		List<Map<String, Object>> cs = comments.getOrDefault(TREASURE + ":" + id, List.of());
		j.put("opens", openers.size());
		j.put("openUsers", openers.size());
		j.put("prises", did(TREASURE, id, LIKE).size());
		j.put("treads", did(TREASURE, id, TREAD).size());
		j.put("comments", cs.size());
		j.put("createrSimpleUserInfo", simpleUser(b.store.user((Long) t.get("creater"))));
		j.put("firstFiveUser", five);
		j.put("firstThreeComment", cs.subList(0, Math.min(3, cs.size())));
		j.put("isOpen", did(TREASURE, id, OPEN).contains(viewer) ? 1 : 0);
		j.put("isFound", did(TREASURE, id, OPEN).contains(viewer) ? 1 : 0);
		j.put("hasActions", hasActions(id, viewer));
		return j;
	}

	private List<Integer> hasActions(long id, long viewer) {
		List<Integer> has = new ArrayList<>();
		actionsOn(TREASURE, id).forEach((a, users) -> {
			if (users.contains(viewer)) {
				has.add(a);
			}
		});
		return has;
	}

	private List<Map<String, Object>> simple(List<Map<String, Object>> ts, Form f) {
		Map<String, Object> u = caller(b, f);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> t : ts) {
			Map<String, Object> full = info(t, u == null ? 0 : id(u)), s = new LinkedHashMap<>();
			for (String k : SIMPLE_FIELDS) {
				s.put(k, t.get(k));
			}
			for (String k : new String[] { "opens", "prises", "treads", "comments", "createrSimpleUserInfo", "isOpen" }) {
				s.put(k, full.get(k));
			}
			out.add(s);
		}
		return out;
	}

	private List<Map<String, Object>> inBox(Form f) {
		double swLat = Double.parseDouble(f.get("SWLat")), swLon = Double.parseDouble(f.get("SWLon"));
		double neLat = Double.parseDouble(f.get("NELat")), neLon = Double.parseDouble(f.get("NELon"));
		List<Map<String, Object>> in = new ArrayList<>();
		for (Map<String, Object> t : treasures.values()) {
			double lon = Near.lon(t), lat = Near.lat(t);
			if (lat >= Math.min(swLat, neLat) && lat <= Math.max(swLat, neLat) && lon >= Math.min(swLon, neLon) && lon <= Math.max(swLon, neLon)) {
				in.add(t);
			}
		}
		return in;
	}

	/** How many are buried in the box and their centre. */
	private Map<String, Object> counts(Form f) {
		List<Map<String, Object>> in = inBox(f);
		double lon = 0, lat = 0;
		for (Map<String, Object> t : in) {
			lon += Near.lon(t) / in.size();
			lat += Near.lat(t) / in.size();
		}
		return Backend.ok("count", String.valueOf(in.size()), "lon", String.valueOf(lon), "lat", String.valueOf(lat));
	}

	private Map<String, Object> open(Form f) {
		Map<String, Object> u = caller(b, f), t = treasures.get(f.num("objectId", 0));
		if (t == null || u == null) {
			return Backend.err(NOT_FOUND, "宝藏不存在");
		}
		long me = id(u), id = (Long) t.get("id");
		boolean own = t.get("creater").equals(me), opened = did(TREASURE, id, OPEN).contains(me);
		if (!own && !opened && ((Number) t.getOrDefault("isLocked", 0)).intValue() == 1 && !String.valueOf(t.get("answer")).equals(f.get("password"))) {
			return Backend.err(WRONG_ANSWER, "口令错误");
		}
		if (!own && !opened && ((Number) t.getOrDefault("isLimitLocation", 0)).intValue() == 1 && f.get("lat") != null && f.get("lon") != null
				&& Near.metres(Double.parseDouble(f.get("lon")), Double.parseDouble(f.get("lat")), Near.lon(t), Near.lat(t))
						> ((Number) t.getOrDefault("limitDistance", 0)).doubleValue()) {
			return Backend.err(TOO_FAR, "距离太远，无法打开");
		}
		if (!own && did(TREASURE, id, OPEN).add(me)) {
			score(me, "hunt", 1);
		}
		return Backend.ok("CrazyTreasureInfo", info(t, me), "HasActions", hasActions(id, me));
	}

	/** actionType -1: those the user buried, -2: those the user opened; newest first. */
	private Map<String, Object> ofUser(Form f) {
		long target = f.num("targetUserId", 0);
		Map<String, Object> u = caller(b, f);
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> t : treasures.values()) {
			if (f.num("actionType", -1) == -1 ? t.get("creater").equals(target) : did(TREASURE, (Long) t.get("id"), OPEN).contains(target)) {
				list.add(t);
			}
		}
		list.sort((x, y) -> Long.compare((Long) y.get("id"), (Long) x.get("id")));
		list = Near.of(b).page(list, f);
		List<Object> infos = new ArrayList<>();
		for (Map<String, Object> t : list) {
			infos.add(info(t, u == null ? 0 : id(u)));
		}
		return Backend.ok("CrazyTreasureSimpleInfo", simple(list, f), "CrazyTreasureInfo", infos);
	}

	private Map<String, Object> delete(Form f) {
		Map<String, Object> u = caller(b, f), t = treasures.get(f.num("objectId", 0));
		if (t == null || u == null || !t.get("creater").equals(id(u))) {
			return Backend.err(NOT_FOUND, "宝藏不存在");
		}
		treasures.remove(t.get("id"));
		return Backend.ok();
	}

	/** The eight treasure types that the bury screen offers (1..8), with how many of each are buried. */
	private Map<String, Object> types(Form f) {
		Map<Integer, Integer> n = new java.util.TreeMap<>();
		for (int type = 1; type <= 8; type++) {
			n.put(type, 0);
		}
		for (Map<String, Object> t : treasures.values()) {
			n.merge(((Number) t.getOrDefault("type", 0)).intValue(), 1, Integer::sum);
		}
		List<Object> out = new ArrayList<>();
		n.forEach((type, count) -> out.add(Map.of("treasureType", type, "downloads", count, "typeName", "")));
		return Backend.ok("CrazyTreasureTypeInfo", out);
	}

	/**
	 * The luck board: a treasure the user has not opened (the one asked for by ctId, else one of the
	 * target user's, else of the type asked for, else the nearest) and nine cells, one of them the
	 * treasure (8), the others drawn from the events 1 to 7. Nothing left gives 9006.
	 */
	private Map<String, Object> space(Form f) {
		Map<String, Object> u = caller(b, f);
		long me = u == null ? 0 : id(u), ct = f.num("ctId", 0), target = f.num("targetUserId", 0);
		int type = (int) f.num("treasureType", 0);
		double lon = Double.parseDouble(f.get("longitude") == null ? "0" : f.get("longitude"));
		double lat = Double.parseDouble(f.get("latitude") == null ? "0" : f.get("latitude"));
		List<Map<String, Object>> left = new ArrayList<>();
		for (Map<String, Object> t : treasures.values()) {
			long id = (Long) t.get("id");
			if ((ct != 0 ? id == ct : !did(TREASURE, id, OPEN).contains(me) && !t.get("creater").equals(me))
					&& (target == 0 || t.get("creater").equals(target)) && (type == 0 || ((Number) t.getOrDefault("type", 0)).intValue() == type)) {
				left.add(t);
			}
		}
		if (left.isEmpty()) {
			return Backend.err(NOTHING_LEFT, "没有可以探索的宝藏了");
		}
		left.sort((x, y) -> Double.compare(Near.metres(lon, lat, Near.lon(x), Near.lat(x)), Near.metres(lon, lat, Near.lon(y), Near.lat(y))));
		Map<String, Object> t = lon == 0 && lat == 0 ? left.get(random.nextInt(left.size())) : left.get(0);
		List<Long> events = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			events.add(1L + random.nextInt(7));
		}
		events.add(random.nextInt(9), 8L);
		Map<String, Object> space = new LinkedHashMap<>();
		space.put("events", events);
		space.put("crazyTreasureSimpleInfo", simple(List.of(t), f).get(0));
		space.put("giftObjInfos", Shop.of(b).gifts());
		return Backend.ok("TreasureSpaceInfo", space);
	}

	/**
	 * The games' coin trades: 2 whack-a-mole won (+50) and 3 lost (-50), as PlayMouseActivity tells
	 * the user; on the luck board 4 a coin bag (+10..50), 5 a robber (-10..50) and 6 the jinx's fee
	 * per cell (-10), as PazzleActivity tells it. A loss takes no more than the user has.
	 */
	private Map<String, Object> trade(Form f) {
		Map<String, Object> u = caller(b, f);
		int type = (int) f.num("tradeType", 0);
		int n = type == 2 ? 50 : type == 3 ? -50 : type == 4 ? 10 + random.nextInt(41) : type == 5 ? -(10 + random.nextInt(41)) : type == 6 ? -10 : 0;
		if (u == null || n == 0) {
			return Backend.err(5000, "请求参数错误");
		}
		n = Math.max(n, -coins(u));
		addCoins(u, n);
		return Backend.ok("curCoin", String.valueOf(coins(u)), "tradeCoin", String.valueOf(n));
	}

	private Map<String, Object> stamina(Form f) {
		Map<String, Object> u = caller(b, f);
		if (u == null || !addCoins(u, -STAMINA_COST)) {
			return Backend.err(SHORT_OF_COINS, "金币不足");
		}
		stamina(b, u, stamina(u) + 1);
		return Backend.ok("stamina", String.valueOf(stamina(u)));
	}

	/** Once a day per user; a second claim the same day is refused. */
	private Map<String, Object> daily(Form f) {
		Map<String, Object> u = caller(b, f);
		String today = java.time.LocalDate.now().toString();
		if (u == null || today.equals(dailyTaken.put(id(u), today))) {
			return Backend.err(1, "今天已经领取过了");
		}
		addCoins(u, DAILY);
		return Backend.ok("userId", String.valueOf(id(u)), "productType", f.get("p_productType"), "curCoin", String.valueOf(coins(u)));
	}

	private Map<String, Object> index(Form f) {
		Map<String, Object> u = caller(b, f);
		if (u == null) {
			return Backend.err(-4, "会话失效");
		}
		Map<String, Object> l = level(u);
		return Backend.ok("totalCoin", String.valueOf(coins(u)), "level", String.valueOf(l.get("level")), "staminaRatio", String.valueOf(stamina(u)),
				"t2_treasureUserNum", String.valueOf(Snatch.of(b).players()), "t3_waitTime", "0");
	}

	/** Level 1 and up by every 1000 coins the user has earned. */
	Map<String, Object> level(Map<String, Object> u) {
		int earned = scores.getOrDefault(id(u), Map.of()).getOrDefault("earned", 0), level = 1 + earned / 1000;
		Map<String, Object> l = new LinkedHashMap<>();
		l.put("productType", 0);
		l.put("userId", id(u));
		l.put("level", level);
		l.put("totalScore", earned);
		l.put("totalCoin", coins(u));
		l.put("totalStamina", stamina(u));
		l.put("validStamina", stamina(u));
		int today = scores.getOrDefault(id(u), Map.of()).getOrDefault("earned " + java.time.LocalDate.now(), 0);
		l.put("todayScore", today);
		l.put("todayCoin", today);
		l.put("levelLowLimit", (level - 1) * 1000);
		l.put("levelTopLimit", level * 1000);
		l.put("nextRecoverTime", 0);
		l.put("charm", scores.getOrDefault(id(u), Map.of()).getOrDefault("charm", 0));
		return l;
	}

	/** The QuWan tab's ad strip: the public activities nearest the point sent, five at most, each an activity item (type 1). */
	private Map<String, Object> adStrip(Form f) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> a : Near.of(b).near("ActivityInfo", f)) {
			if (out.size() < 5) {
				Map<String, Object> s = new LinkedHashMap<>();
				s.put("id", a.get("activityId"));
				s.put("name", a.get("theme"));
				s.put("sequence", out.size());
				s.put("type", 1);
				s.put("pic_id", a.getOrDefault("pic_id", 0));
				s.put("target_id", a.get("activityId"));
				s.put("activityInfo", a);
				out.add(s);
			}
		}
		return Backend.ok("ActivityScrollSimpleInfo", out);
	}

	/** picIdStr: the album's file ids, comma-separated. */
	private Map<String, Object> album(Form f) {
		Map<String, Object> u = caller(b, f);
		List<Long> ids = new ArrayList<>();
		for (String s : (f.get("picIdStr") == null ? "" : f.get("picIdStr")).split(",")) {
			if (!s.trim().isEmpty()) {
				ids.add(Long.parseLong(s.trim()));
			}
		}
		u.put("albumPics", ids);
		b.store.changed(u);
		return Backend.ok();
	}

	/** Like and tread take back the other, and a second like or tread takes itself back. */
	private int[] act(long me, int action, int type, long id) {
		if (action == LIKE || action == TREAD) {
			did(type, id, action == LIKE ? TREAD : LIKE).remove(me);
			if (!did(type, id, action).remove(me)) {
				did(type, id, action).add(me);
			}
		} else {
			did(type, id, action).add(me);
		}
		return new int[] { did(type, id, action).size(), did(type, id, LIKE).size(), did(type, id, TREAD).size(),
				comments.getOrDefault(type + ":" + id, List.of()).size(), did(type, id, OPEN).size() };
	}

	/** S33: action type, object type, object id -> S34: action type, its count, likes, treads. */
	private void action(Packet p) {
		long me = id(b.store.userOf(p.session));
		p.l();
		int action = p.i(), type = p.i();
		long id = p.l();
		int[] c = act(me, action, type, id);
		p.ok(p.out().i(action).i(c[0]).i(c[1]).i(c[2]));
	}

	private Map<String, Object> actionHttp(Form f) {
		Map<String, Object> u = caller(b, f);
		int[] c = act(id(u), (int) f.num("actionType", 0), (int) f.num("objectType", 0), f.num("objectId", 0));
		return Backend.ok("opens", String.valueOf(c[4]), "prises", String.valueOf(c[1]), "treads", String.valueOf(c[2]), "comments", String.valueOf(c[3]));
	}

	private Map<String, Object> actionUsers(Form f) {
		List<Object> users = new ArrayList<>();
		for (long id : did((int) f.num("objectType", 0), f.num("objectId", 0), (int) f.num("actionType", 0))) {
			if (b.store.user(id) != null) {
				users.add(b.store.json(b.store.user(id)));
			}
		}
		return Backend.ok("UserInfo", Near.of(b).page(users, f));
	}

	/** S37: object type, object id, text, the user replied to (0 for none). */
	private void comment(Packet p) {
		Map<String, Object> me = b.store.userOf(p.session);
		p.l();
		int type = p.i();
		long id = p.l();
		String text = p.str();
		long reply = p.l();
		if (text.trim().isEmpty()) {
			p.reply(5000, "评论内容不能为空", null);
			return;
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("objectId", id);
		c.put("content", text);
		c.put("creater", id(me));
		c.put("createrNickName", me.getOrDefault("nickName", me.get("userName")));
		c.put("createrPicId", me.getOrDefault("picId", 0));
		c.put("createrGender", me.getOrDefault("gender", 0));
		Map<String, Object> r = b.store.user(reply);
		c.put("replyUserId", reply);
		c.put("replyUserNickName", r == null ? "" : r.getOrDefault("nickName", r.get("userName")));
		c.put("createTime", System.currentTimeMillis());
		comments.computeIfAbsent(type + ":" + id, k -> new CopyOnWriteArrayList<>()).add(0, c);
		p.ok(null);
	}

	private Map<String, Object> commentList(Form f) {
		return Backend.ok("CommentInfo", Near.of(b).page(comments.getOrDefault(f.num("objectType", 0) + ":" + f.num("objectId", 0), List.of()), f));
	}
}
