// Stand-in backend (not the real server): what groups and activities share: their members, join
// requests and invitations, and the member lists the app asks for either kind.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A host is a group (type 0 in the member routes) or an activity (type 1): a record keyed by the
 * SDK bean's field names, and its members (manage level 2 the creator, 1 a manager, 0 a member).
 * Each position a member uploads is heard by the other members of the member's hosts.
 */
final class Hosts {
	static final int GROUP = 0, ACTIVITY = 1;
	static final int NO_HOST = 2, WRONG_PASSWORD = 3, NOT_ALLOWED = 9, ALREADY = 705, WAITING = 707, FULL = 708;
	static final String[] MEMBER_SIMPLE = { "L userId", "T nickName", "L picId", "B gender", "B manageLevel", "T userRemark", "B isShowMyPos",
			"B isAllowModifyCard", "T signature" };
	private static final Map<Backend, Hosts> ALL = new WeakHashMap<>();

	static final class Host {
		final int kind;
		final long id;
		final Map<String, Object> info;
		final Map<Long, Map<String, Object>> members = new ConcurrentHashMap<>();
		/** watcher id -> the time the watch began */
		final Map<Long, Long> watchers = new ConcurrentHashMap<>();
		final Set<Long> invited = ConcurrentHashMap.newKeySet();

		Host(int kind, long id, Map<String, Object> info) {
			this.kind = kind;
			this.id = id;
			this.info = info;
		}

		@SuppressWarnings("unchecked")
		Map<String, Object> setting() {
			return (Map<String, Object>) info.get(kind == GROUP ? "teamSetting" : "activitySetting");
		}

		int set(String key) {
			Object v = setting().get(key);
			return v instanceof Number ? ((Number) v).intValue() : 0;
		}

		int level(long userId) {
			Map<String, Object> m = members.get(userId);
			return m == null ? -1 : ((Number) m.get("manageLevel")).intValue();
		}

		long creater() {
			return ((Number) info.get("creater")).longValue();
		}
	}

	/** A request to join waiting for a manager's answer. */
	static final class Request {
		final Host host;
		final long userId;

		Request(Host host, long userId) {
			this.host = host;
			this.userId = userId;
		}
	}

	final Backend b;
	final Map<Long, Host> groups = new ConcurrentHashMap<>(), activities = new ConcurrentHashMap<>();
	/** order number -> the request it names */
	final Map<String, Request> requests = new ConcurrentHashMap<>();
	private final AtomicLong nextId = new AtomicLong(50000);

	private Hosts(Backend b) {
		this.b = b;
		Near near = Near.of(b);
		near.hearers.add(this::coMembers);
		b.route("/queryMemberMinUserInfos", f -> Backend.ok("MinUserInfo", minInfos(host(f, "targetId"))));
		b.route("/queryMemberSimpleUserInfos", f -> Backend.ok("MemberSimpleInfo", simple(host(f, "targetId"), ids(f.all("userIds")))));
		b.route("/queryMemberSimpleUserInfosByTargetId",
				f -> Backend.ok("MemberSimpleInfo", near.page(simple(host(f, "targetId"), null), f)));
		b.route("/queryTeamMemberSimpleInfo", f -> Backend.ok("TeamMemberSimple", teamMembers(groups.get(f.num("teamId", 0)))));
	}

	static synchronized Hosts of(Backend b) {
		return ALL.computeIfAbsent(b, Hosts::new);
	}

	long newId() {
		return nextId.incrementAndGet();
	}

	static long id(Map<String, Object> u) {
		return ((Number) u.get("userId")).longValue();
	}

	static List<Long> ids(Collection<String> texts) {
		List<Long> out = new ArrayList<>();
		for (String s : texts) {
			for (String part : s.replaceAll("[\\[\\]\\s]", "").split(",")) {
				if (!part.isEmpty()) {
					out.add(Long.parseLong(part));
				}
			}
		}
		return out;
	}

	private Host host(Form f, String key) {
		return (f.num("type", GROUP) == ACTIVITY ? activities : groups).get(f.num(key, 0));
	}

	/** The users who share a group or an activity with the user. */
	private Collection<Long> coMembers(long userId) {
		Set<Long> out = new LinkedHashSet<>();
		for (Map<Long, Host> kind : List.of(groups, activities)) {
			for (Host h : kind.values()) {
				if (h.members.containsKey(userId)) {
					out.addAll(h.members.keySet());
				}
			}
		}
		return out;
	}

	void addMember(Host h, long userId, int level) {
		Map<String, Object> m = new ConcurrentHashMap<>();
		m.put("manageLevel", level);
		m.put("userRemark", "");
		m.put("isShowMyPos", 1);
		m.put("isAllowModifyCard", 1);
		m.put("isRecieveMsg", 1);
		m.put("isAlloActivity", 1);
		m.put("joinTime", System.currentTimeMillis());
		h.members.put(userId, m);
		h.invited.remove(userId);
	}

	/** Records a request and hands out its order number. */
	String request(Host h, long userId) {
		String order = UUID.randomUUID().toString().replace("-", "");
		requests.put(order, new Request(h, userId));
		return order;
	}

	List<Long> managers(Host h) {
		List<Long> out = new ArrayList<>();
		h.members.forEach((id, m) -> {
			if (((Number) m.get("manageLevel")).intValue() > 0) {
				out.add(id);
			}
		});
		return out;
	}

	/** The members but one. */
	List<Long> others(Host h, long but) {
		List<Long> out = new ArrayList<>(h.members.keySet());
		out.remove(but);
		return out;
	}

	private List<Map<String, Object>> minInfos(Host h) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (long id : h == null ? List.<Long>of() : h.members.keySet()) {
			out.add(Map.of("userId", id, "userVersion", b.store.version(id)));
		}
		return out;
	}

	/** MemberSimpleInfo records of the asked members (all of them for null). */
	List<Map<String, Object>> simple(Host h, List<Long> asked) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (long id : h == null ? List.<Long>of() : asked == null ? h.members.keySet() : asked) {
			Map<String, Object> m = h.members.get(id), u = b.store.user(id);
			if (m != null && u != null) {
				Map<String, Object> r = new LinkedHashMap<>(b.store.json(u));
				r.putAll(m);
				out.add(r);
			}
		}
		return out;
	}

	private List<Map<String, Object>> teamMembers(Host h) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : simple(h, null)) {
			r.put("serverVersion", b.store.version(id(r)));
			out.add(r);
		}
		return out;
	}

	/** UserPosInfo: the user's id and last position (zero when none was uploaded). */
	Out userPos(Out o, long userId) {
		Map<String, Object> pos = Near.of(b).last(userId);
		return o.l(userId).rec(Near.POS, pos == null ? Map.of() : pos);
	}

	/** UserPosInfo[] of the asked users who are members. */
	Out userPoses(Out o, Host h, List<Long> asked) {
		List<Long> found = new ArrayList<>();
		for (long id : asked) {
			if (h != null && h.members.containsKey(id)) {
				found.add(id);
			}
		}
		o.s(found.size());
		for (long id : found) {
			userPos(o, id);
		}
		return o;
	}

	/** MemberSimpleInfo[] as O95 decodes it. */
	Out memberSimples(Out o, Host h, List<Long> asked) {
		List<Map<String, Object>> list = simple(h, asked);
		o.s(list.size());
		for (Map<String, Object> r : list) {
			o.rec(MEMBER_SIMPLE, r);
		}
		return o;
	}

	/** MinUserInfo[] as O93 decodes it. */
	Out minUserInfos(Out o, Host h) {
		List<Map<String, Object>> list = minInfos(h);
		o.s(list.size());
		for (Map<String, Object> m : list) {
			o.l(((Number) m.get("userId")).longValue()).i(((Number) m.get("userVersion")).intValue());
		}
		return o;
	}

	/** Sets a member's own field; false when the user is no member. */
	boolean setMember(Host h, long userId, String key, Object value) {
		Map<String, Object> m = h == null ? null : h.members.get(userId);
		if (m == null) {
			return false;
		}
		m.put(key, value);
		return true;
	}

	/** A page of a list by a JSON PageInfo (currPageIndex from 1; the whole list without a size). */
	static <T> List<T> page(List<T> all, Map<String, Object> pageInfo) {
		Object s = pageInfo == null ? null : pageInfo.get("pageSize"), i = pageInfo == null ? null : pageInfo.get("currPageIndex");
		int size = s instanceof Number ? ((Number) s).intValue() : 0, index = Math.max(1, i instanceof Number ? ((Number) i).intValue() : 1);
		if (size <= 0) {
			return all;
		}
		int from = Math.min(all.size(), (index - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
