// Stand-in backend (not the real server): friends: requests, confirmations, removal, remarks, lists;
// friend suggestions and the match of contacts' numbers (or platform accounts) with users.
package standin;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A user whose isConfirm is 1 is asked first (push F17) and the friendship starts on the answer
 * F19; otherwise it starts at once. The other side of a new friendship hears F25, of a removal F29.
 * Suggestions (RecommendFriendInfo): type 1, users that share a phone contact with the user (the
 * numbers the user's app sent to be matched hold theirs, or theirs hold the user's); type 2, users
 * near the user. A user who registers by phone is suggested at once (T29) to the users whose
 * contacts hold the number.
 */
final class Friends {
	static final int ALREADY = 705, WAITING = 707, NO_REQUEST = 8;
	static final String[] SIMPLE_USER = { "L userId", "T nickName", "L picId", "B gender", "L birthday", "T tagCodes" };
	/** SimpleUserActiveInfo in wire order. */
	static final String[] ACTIVE_USER = { "L userId", "T nickName", "L picId", "B gender", "L birthday", "T tagCodes", "F longtitude",
			"F latitude", "L last_user_time" };
	/** The user field matched by each type of /recommendFriendsByPhone: 4 phone numbers, 2 and 3 weibo accounts. */
	private static final Map<Integer, String> MATCHED = Map.of(4, "phone", 2, "sinaBlogAccount", 3, "qqBlogAccount");
	/** How near (metres) a user with a position is suggested; postType 31 (labels changed): near and sharing a label. */
	private static final double NEAR = 10000;
	private static final int LABELS_CHANGED = 31;

	private final Backend b;
	/** user id -> friend id -> the remark the user gave that friend */
	private final Map<Long, Map<Long, String>> friends = new ConcurrentHashMap<>();
	/** asked user id -> asking user id -> the asker's message */
	private final Map<Long, Map<Long, String>> requests = new ConcurrentHashMap<>();
	/** user id -> the phone numbers of the user's contacts that the user's app sent to be matched */
	private final Map<Long, Set<String>> contacts = new ConcurrentHashMap<>();

	private Friends(Backend b) {
		this.b = b;
	}

	static void install(Backend b) {
		Friends f = new Friends(b);
		b.handle("F15", f::add);
		b.handle("F19", f::accept);
		b.handle("F27", f::remove);
		b.handle("F31", f::remark);
		b.handle("F39", f::ids);
		b.handle("F41", f::simpleInfos);
		b.route("/queryFriendMinUserInfos", form -> Backend.ok("MinUserInfo", f.minInfos(form.num("userId", 0))));
		b.route("/queryFriendSimpleUserInfos", f::simpleInfosHttp);
		b.route("/recommendFriendsByPhone", f::match);
		b.route("/recommendFriend", f::recommend);
		Backend.Route reg = b.routes.get("/reg"); // Account's, installed before
		b.route("/reg", form -> f.newcomer(reg.handle(form), form));
	}

	private Map<Long, String> of(long userId) {
		return friends.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
	}

	private static long id(Map<String, Object> u) {
		return ((Number) u.get("userId")).longValue();
	}

	/** F15: target id, message. */
	private void add(Packet p) {
		Map<String, Object> me = b.store.userOf(p.session);
		p.l();
		long target = p.l();
		String message = p.str();
		Map<String, Object> t = b.store.user(target);
		if (t == null || target == id(me)) {
			p.reply(Account.NO_USER, "用户不存在", p.out().rec(Store.USER_INFO, Map.of()));
		} else if (of(id(me)).containsKey(target)) {
			p.reply(ALREADY, "已经是好友", p.out().rec(Store.USER_INFO, t));
		} else if (((Number) t.getOrDefault("isConfirm", 0)).intValue() == 1) {
			requests.computeIfAbsent(target, k -> new ConcurrentHashMap<>()).put(id(me), message);
			b.push(target, 'F', 17, b.outFor(target).l(target).rec(Store.USER_INFO, me).str(message));
			p.reply(WAITING, "等待对方确认", p.out().rec(Store.USER_INFO, t));
		} else {
			befriend(me, t);
			p.reply(0, "", p.out().rec(Store.USER_INFO, t));
		}
	}

	/** F19: the asker's id. */
	private void accept(Packet p) {
		Map<String, Object> me = b.store.userOf(p.session);
		p.l();
		long asker = p.l();
		Map<Long, String> mine = requests.getOrDefault(id(me), new ConcurrentHashMap<>());
		if (mine.remove(asker) == null || b.store.user(asker) == null) {
			p.reply(NO_REQUEST, "没有该好友请求", null);
			return;
		}
		befriend(me, b.store.user(asker));
		p.ok(null);
	}

	/** a, whose app adds c on its own answer, makes friends with c; only c hears it (F25). */
	private void befriend(Map<String, Object> a, Map<String, Object> c) {
		of(id(a)).putIfAbsent(id(c), "");
		of(id(c)).putIfAbsent(id(a), "");
		b.push(id(c), 'F', 25, b.outFor(id(c)).l(id(c)).rec(Store.USER_INFO, a));
	}

	/** F27: the ids to drop. */
	private void remove(Packet p) {
		Map<String, Object> me = b.store.userOf(p.session);
		p.l();
		for (long other : p.longs()) {
			if (of(id(me)).remove(other) != null) {
				of(other).remove(id(me));
				b.push(other, 'F', 29, b.outFor(other).l(other).rec(Store.USER_INFO, me));
			}
		}
		p.ok(null);
	}

	/** F31: friend id, remark. */
	private void remark(Packet p) {
		Map<String, Object> me = b.store.userOf(p.session);
		p.l();
		long friend = p.l();
		String remark = p.str();
		if (of(id(me)).replace(friend, remark) == null) {
			p.reply(Account.NO_USER, "不是好友", null);
			return;
		}
		p.ok(null);
	}

	/** F39 -> F40: the friends as MinUserInfo (id, version of their info). */
	private void ids(Packet p) {
		Out o = p.out();
		List<Map<String, Object>> min = minInfos(id(b.store.userOf(p.session)));
		o.s(min.size());
		for (Map<String, Object> m : min) {
			o.l((Long) m.get("userId")).i((Integer) m.get("userVersion"));
		}
		p.ok(o);
	}

	/** F41 -> F42: FriendSimpleInfo (SimpleUserInfo, remark) of the asked friends. */
	private void simpleInfos(Packet p) {
		Map<String, Object> me = b.store.userOf(p.session);
		p.l();
		List<Long> ids = p.longs();
		Out o = p.out();
		List<Long> found = new ArrayList<>();
		for (long id : ids) {
			if (b.store.user(id) != null) {
				found.add(id);
			}
		}
		o.s(found.size());
		for (long id : found) {
			o.rec(SIMPLE_USER, b.store.user(id)).str(of(id(me)).getOrDefault(id, ""));
		}
		p.ok(o);
	}

	private List<Map<String, Object>> minInfos(long userId) {
		List<Map<String, Object>> min = new ArrayList<>();
		for (long f : of(userId).keySet()) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("userId", f);
			m.put("userVersion", b.store.version(f));
			min.add(m);
		}
		return min;
	}

	private Map<String, Object> simpleInfosHttp(Form f) {
		long userId = f.num("userId", 0);
		List<Object> list = new ArrayList<>();
		for (String s : f.all("friendIds")) {
			Map<String, Object> u = b.store.user(Long.parseLong(s.trim()));
			if (u != null) {
				Map<String, Object> simple = new LinkedHashMap<>();
				for (String field : SIMPLE_USER) {
					simple.put(field.substring(2), b.store.json(u).get(field.substring(2)));
				}
				Map<String, Object> info = new LinkedHashMap<>();
				info.put("simpleUserInfo", simple);
				info.put("remarkName", of(userId).getOrDefault(id(u), ""));
				list.add(info);
			}
		}
		return Backend.ok("FriendSimpleInfo", list);
	}

	/** /recommendFriendsByPhone: the users whose phone (type 4) or weibo account is among the numbers (";" between). */
	private Map<String, Object> match(Form f) {
		Map<String, Object> me = b.store.userOf(f.get("userId"), f.get("authCode"));
		String field = MATCHED.get((int) f.num("type", 4));
		if (me == null || field == null) {
			return Backend.err(me == null ? -4 : 1, me == null ? "会话失效" : "不支持的类型");
		}
		List<Object> found = new ArrayList<>();
		for (String n : String.valueOf(f.get("phoneNumbers")).split(";")) {
			Map<String, Object> u = b.store.userBy(field, n.trim());
			if (u != null) {
				found.add(b.store.json(u));
			}
			if (field.equals("phone")) {
				contacts.computeIfAbsent(id(me), k -> ConcurrentHashMap.newKeySet()).add(n.trim());
			}
		}
		return Backend.ok("userInfos", found);
	}

	/** /recommendFriend: userId, postType, longitude, latitude -> RecommendFriendInfo, never the user or a friend. */
	private Map<String, Object> recommend(Form f) {
		Map<String, Object> me = b.store.userOf(f.get("userId"), f.get("authCode"));
		if (me == null) {
			return Backend.err(-4, "会话失效");
		}
		Map<Long, Integer> found = new LinkedHashMap<>();
		for (String n : contacts.getOrDefault(id(me), Set.of())) {
			Map<String, Object> u = b.store.userByPhone(n);
			if (u != null) {
				found.put(id(u), 1);
			}
		}
		contacts.forEach((other, numbers) -> {
			if (me.get("phone") != null && numbers.contains(me.get("phone"))) {
				found.put(other, 1);
			}
		});
		Near near = Near.of(b);
		double lon = Double.parseDouble(f.get("longitude")), lat = Double.parseDouble(f.get("latitude"));
		for (long other : near.located()) {
			Map<String, Object> pos = near.last(other);
			if (Near.metres(lon, lat, Near.lon(pos), Near.lat(pos)) <= NEAR
					&& (f.num("postType", 0) != LABELS_CHANGED || labels(me).stream().anyMatch(labels(b.store.user(other))::contains))) {
				found.putIfAbsent(other, 2);
			}
		}
		found.keySet().removeIf(other -> other == id(me) || of(id(me)).containsKey(other));
		List<Object> out = new ArrayList<>();
		found.forEach((other, type) -> out.add(suggestion(other, type)));
		return Backend.ok("RecommendFriendInfo", out);
	}

	/** The label ids of a user (kept as the labels' JSON list). */
	private static List<Object> labels(Map<String, Object> u) {
		String t = String.valueOf(u.getOrDefault("tagCodes", ""));
		return t.startsWith("[") ? JSON.parseArray(t).stream().<Object>map(x -> ((Map<?, ?>) x).get("id")).toList() : List.of();
	}

	/** RecommendFriendInfo: the user with its last position, and the type. */
	private Map<String, Object> suggestion(long userId, int type) {
		Map<String, Object> u = b.store.json(b.store.user(userId)), pos = Near.of(b).last(userId), active = new LinkedHashMap<>();
		for (String field : ACTIVE_USER) {
			active.put(field.substring(2), u.getOrDefault(field.substring(2), 0));
		}
		active.put("longtitude", pos == null ? 0 : Near.lon(pos));
		active.put("latitude", pos == null ? 0 : Near.lat(pos));
		active.put("last_user_time", pos == null ? 0 : pos.get("time"));
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("simpleUserActiveInfo", active);
		info.put("recommendType", type);
		return info;
	}

	/** After /reg: a user registered by phone is pushed (T29) to each user whose contacts hold the number. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> newcomer(Map<String, Object> answer, Form form) {
		Map<String, Object> u = "0".equals(answer.get("errCode")) && form.num("accountType", 0) == 4 ? b.store.userByPhone(form.get("thirdpartyAccount")) : null;
		if (u != null) {
			Map<String, Object> active = (Map<String, Object>) suggestion(id(u), 1).get("simpleUserActiveInfo");
			contacts.forEach((other, numbers) -> {
				if (numbers.contains(u.get("phone")) && other != id(u)) {
					b.push(other, 'T', 29, b.outFor(other).l(other).rec(ACTIVE_USER, active).b(1));
				}
			});
		}
		return answer;
	}
}
