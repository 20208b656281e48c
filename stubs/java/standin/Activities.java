// Stand-in backend (not the real server): outdoor activities: create, edit, settings, search,
// join (free, by password, by a manager's answer or by invitation), watch, members, comments.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * The status follows the times (20 not begun, 10 under way, 30 over) until the activity is
 * cancelled (40). Privacy level 1 is private; one with a group is seen inside that group. Join
 * rules and the pushes to the members follow the groups' (H9, H13, H17, H21, H25, H31, H37, H41,
 * H45, H49, H63, H69, H71, H93, H105).
 */
final class Activities {
	static final String[] SETTING = { "L activityId", "B privacyLevel", "B canBeWatch", "B inviteRule", "B joinRule", "T joinPwd", "B isComment",
			"B isAllowReplay" };
	private static final String[] HEAD = { "T theme", "B activityType", "L pic_id", "I watchingCount", "I memberCount", "I topLimit" };
	private static final String[] TAIL = { "T cost", "L group_id", "I travel_days", "L creater", "T desc", "B isClosure", "B status",
			"L cutoff_time", "L start_time", "L end_time", "I comments", "B audit_status", "I treasure_layers", "B treasure_open_type",
			"T spreadUrl" };
	private static final String[] ADDRESS = { "F longitude", "F latitude", "T placeName" };
	private static final int PRIVATE = 1, PWD = 1, REQ = 2, REQ_PWD = 3, INVITE = 4, CANCELLED = 40, AGREE = 1;

	private final Backend b;
	private final Hosts hosts;
	private final Map<Long, Hosts.Host> activities;
	private final Map<Long, List<Map<String, Object>>> comments = new ConcurrentHashMap<>();
	private static final Map<Backend, Activities> ALL = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
	/** activity id -> when its review ends: the stand-in's reviewer passes an activity a second after it was submitted */
	private final Map<Long, Long> reviews = new ConcurrentHashMap<>();
	/** activity id -> the status its members last heard */
	private final Map<Long, Integer> heard = new ConcurrentHashMap<>();
	/** activity id -> the messages relayed to its members (HistoryMessage records) */
	private final Map<Long, List<Map<String, Object>>> said = new ConcurrentHashMap<>();
	/** activity id -> treasure point id -> the users who reported reaching it (T13) -> when they first did */
	private final Map<Long, Map<Long, Map<Long, Long>>> passed = new ConcurrentHashMap<>();
	private static final String[] POINT = { "L id", "L activityId", "T name", "I layer", "I sequence", "F longitude", "F latitude", "B next_type",
			"T tips_msg", "L tips_file_id", "T tips_url", "T remark", "B isEndPoint", "I passNumber" };

	private Activities(Backend b) {
		this.b = b;
		hosts = Hosts.of(b);
		activities = hosts.activities;
	}

	static void install(Backend b) {
		Activities a = new Activities(b);
		ALL.put(b, a);
		java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "standin-activity-clock");
			t.setDaemon(true);
			return t;
		}).scheduleWithFixedDelay(a::clock, 1, 1, java.util.concurrent.TimeUnit.SECONDS);
		b.handle("H7", a::desc);
		b.handle("H11", a::setting);
		b.handle("H15", a::shield);
		b.handle("H19", a::change);
		b.handle("H23", a::property);
		b.handle("H27", p -> a.mine(p, "isRecieveMsg"));
		b.handle("H29", a::remark);
		b.handle("H33", p -> a.mine(p, "isClosed"));
		b.handle("H35", a::join);
		b.handle("H39", a::answer);
		b.handle("H43", a::invite);
		b.handle("H47", a::acceptInvitation);
		b.handle("H55", a::watch);
		b.handle("H57", a::unwatch);
		b.handle("H61", a::dissolve);
		b.handle("H65", a::exit);
		b.handle("H67", a::kick);
		b.handle("H91", a::arrived);
		b.handle("H95", a::cancel);
		b.handle("H99", p -> p.ok(null));
		b.handle("H103", a::level);
		b.handle("H107", p -> {
			a.me(p);
			p.ok(a.hosts.userPoses(p.out(), a.activities.get(p.l()), p.longs()));
		});
		b.handle("H109", a::audit);
		b.route("/activity/createActivity", a::create);
		b.route("/activity/queryActivity", a::search);
		b.route("/activity/queryActivityInfoByActivityIds", a::byIds);
		b.route("/activity/queryAcitivtyPersonalSetting", a::personalSettings);
		b.route("/activity/queryJoinedActivityBytargetUserId", f -> a.list(f, h -> h.members.containsKey(f.num("targetUserId", 0))));
		b.route("/activity/queryTargetUserActivity", f -> a.list(f, h -> h.members.containsKey(f.num("targetUserId", 0))));
		b.route("/activity/queryWatchedActivityBytargetUserId", f -> a.list(f, h -> h.watchers.containsKey(f.num("targetUserId", 0))));
		b.route("/activity/queryActivityByCircleId", f -> a.list(f, h -> ((Number) h.info.getOrDefault("group_id", 0)).longValue() == f.num("groupId", -1)
				&& (f.num("status", 2) == 2 || f.num("status", 2) == num(h.info.get("isClosure"))))); // 0 not shielded, 1 shielded, 2 all
		b.route("/activity/queryActivityPropertyCount", a::count);
		b.route("/activity/queryActivityCommentList", f -> Backend.ok("ActivityCommentInfo",
				Near.of(b).page(new ArrayList<>(a.comments.getOrDefault(f.num("activityId", 0), List.of())), f)));
		b.route("/activity/submitActivityComment", a::comment);
		b.route("/activity/queryActivityChatHistory", a::history);
		b.handle("T13", a::treasurePoint);
		b.route("/treasureOffline/nextPoint", a::nextPoint);
		b.route("/treasureOffline/rankingsList", a::rankings);
		Near.of(b).places.computeIfAbsent("ActivityInfo", k -> new CopyOnWriteArrayList<>()).add(a::placed);
	}

	private long me(Packet p) {
		p.l();
		return Hosts.id(b.store.userOf(p.session));
	}

	private static long num(Object v) {
		return v instanceof Number ? ((Number) v).longValue() : 0;
	}

	int status(Hosts.Host a) {
		long now = System.currentTimeMillis(), start = num(a.info.get("start_time")), end = num(a.info.get("end_time"));
		return Boolean.TRUE.equals(a.info.get("cancelled")) ? CANCELLED : now < start ? 20 : end == 0 || now < end ? 10 : 30;
	}

	private boolean isPublic(Hosts.Host a) {
		return a.set("privacyLevel") != PRIVATE && num(a.info.get("group_id")) <= 0 && num(a.info.get("isClosure")) == 0;
	}

	/** ActivityInfo as the viewer sees it. */
	@SuppressWarnings("unchecked")
	Map<String, Object> view(Hosts.Host a, long viewer) {
		Map<String, Object> v = new LinkedHashMap<>(a.info);
		v.put("memberCount", a.members.size());
		v.put("watchingCount", a.watchers.size());
		v.put("isWatchActivity", a.watchers.containsKey(viewer) ? 1 : 0);
		v.put("status", status(a));
		v.put("comments", comments.getOrDefault(a.id, List.of()).size());
		Map<String, Object> s = new LinkedHashMap<>((Map<String, Object>) v.get("activitySetting"));
		if (a.level(viewer) < 1) {
			s.put("joinPwd", "");
		}
		v.put("activitySetting", s);
		return v;
	}

	@SuppressWarnings("unchecked")
	Out activityInfo(Out o, Hosts.Host a, long viewer) {
		Map<String, Object> v = a == null ? Map.of("activitySetting", Map.of()) : view(a, viewer);
		o.l(num(v.get("activityId"))).rec(SETTING, (Map<String, Object>) v.get("activitySetting")).rec(HEAD, v);
		Collection<?> tags = v.get("tags") instanceof Collection ? (Collection<?>) v.get("tags") : List.of();
		o.s(tags.size());
		for (Object t : tags) {
			o.str(String.valueOf(t));
		}
		o.b(num(v.get("isWatchActivity")));
		address(o, v.get("start_addr"));
		Collection<?> via = v.get("assembled_addr") instanceof Collection ? (Collection<?>) v.get("assembled_addr") : List.of();
		o.s(via.size());
		for (Object addr : via) {
			address(o, addr);
		}
		address(o, v.get("destination_addr"));
		return o.rec(TAIL, v);
	}

	@SuppressWarnings("unchecked")
	private static void address(Out o, Object addr) {
		o.rec(ADDRESS, addr instanceof Map ? (Map<String, Object>) addr : Map.of());
	}

	private List<Map<String, Object>> views(Collection<Hosts.Host> list, long viewer) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Hosts.Host a : list) {
			out.add(view(a, viewer));
		}
		return out;
	}

	/** /activity/createActivity: ActivityCreateInfo as JSON; the creator is the first member. */
	private Map<String, Object> create(Form f) {
		JSONObject in = JSON.parseObject(f.get("activityCreateInfoJsonStr"));
		long me = f.num("p_userId", 0);
		if (b.store.user(me) == null) {
			return Backend.err(Account.NO_USER, "用户不存在");
		}
		if (in == null || in.getString("theme") == null || in.getString("theme").trim().isEmpty()) {
			return Backend.err(Hosts.NOT_ALLOWED, "活动主题不能为空");
		}
		long start = in.getLongValue("start_time"), end = in.getLongValue("end_time");
		if (end != 0 && end < start) {
			return Backend.err(Hosts.NOT_ALLOWED, "结束时间不能早于开始时间");
		}
		long group = in.getLongValue("group_id");
		if (group > 0 && (hosts.groups.get(group) == null || !hosts.groups.get(group).members.containsKey(me))) {
			return Backend.err(Hosts.NOT_ALLOWED, "不是圈子成员");
		}
		long id = hosts.newId();
		Map<String, Object> info = new ConcurrentHashMap<>(in);
		Map<String, Object> setting = new ConcurrentHashMap<>(in.getJSONObject("activitySetting") == null ? Map.of() : in.getJSONObject("activitySetting"));
		setting.put("activityId", id);
		setting.putIfAbsent("joinPwd", "");
		for (String allowed : new String[] { "canBeWatch", "isComment", "isAllowReplay" }) { // 1 allows; allowed unless the creator said no
			setting.putIfAbsent(allowed, 1);
		}
		for (String field : SETTING) {
			setting.putIfAbsent(field.substring(2), 0);
		}
		for (String field : TAIL) {
			info.putIfAbsent(field.substring(2), field.charAt(0) == 'T' ? "" : 0);
		}
		for (String field : HEAD) {
			info.putIfAbsent(field.substring(2), field.charAt(0) == 'T' ? "" : 0);
		}
		info.put("activitySetting", setting);
		info.put("activityId", id);
		info.put("creater", me);
		info.put("audit_status", 0);
		reviews.put(id, System.currentTimeMillis() + 1000);
		info.put("isClosure", 0);
		info.put("spreadUrl", "");
		Hosts.Host a = new Hosts.Host(Hosts.ACTIVITY, id, info);
		hosts.addMember(a, me, 2);
		activities.put(id, a);
		Backend.log("activity " + id + " created by " + me);
		return Backend.ok("ActivityInfo", view(a, me));
	}

	/** /activity/queryActivity: ActivitySearchInfo and PageInfo as JSON; public activities by type, words, tags and time. */
	private Map<String, Object> search(Form f) {
		JSONObject q = JSON.parseObject(f.get("activitySearchInfoJsonStr"));
		JSONObject pageInfo = JSON.parseObject(f.get("pageInfoJsonStr"));
		String key = q == null || q.getString("keyName") == null ? "" : q.getString("keyName").trim();
		Integer type = q == null ? null : q.getInteger("activityType");
		List<String> tags = q == null || q.getJSONArray("tags") == null ? List.of() : q.getJSONArray("tags").toJavaList(String.class);
		int time = q == null ? 0 : q.getIntValue("timeType");
		long now = System.currentTimeMillis(), within = time == 1 ? 7 * 86400000L : time == 3 ? 31 * 86400000L : Long.MAX_VALUE;
		List<Hosts.Host> found = new ArrayList<>();
		for (Hosts.Host a : activities.values()) {
			Object t = a.info.get("tags");
			boolean tagged = tags.isEmpty() || t instanceof Collection && ((Collection<?>) t).stream().anyMatch(tags::contains);
			if (isPublic(a) && (type == null || num(a.info.get("activityType")) == type) && a.info.get("theme").toString().contains(key) && tagged
					&& num(a.info.get("start_time")) - now <= within) {
				found.add(a);
			}
		}
		found.sort(Comparator.comparingLong(a -> -a.id));
		return Backend.ok("ActivityInfo", Hosts.page(views(found, f.num("p_userId", 0)), pageInfo));
	}

	private Map<String, Object> byIds(Form f) {
		List<Long> ids = Hosts.ids(f.all("activityIds "));
		ids.addAll(Hosts.ids(f.all("activityIds")));
		List<Hosts.Host> found = new ArrayList<>();
		for (long id : ids) {
			if (activities.containsKey(id)) {
				found.add(activities.get(id));
			}
		}
		return Backend.ok("ActivityInfo", views(found, f.num("p_userId", 0)));
	}

	private Map<String, Object> list(Form f, Predicate<Hosts.Host> which) {
		List<Hosts.Host> found = new ArrayList<>();
		for (Hosts.Host a : activities.values()) {
			if (which.test(a)) {
				found.add(a);
			}
		}
		found.sort(Comparator.comparingLong(a -> -a.id));
		return Backend.ok("ActivityInfo", Near.of(b).page(views(found, f.num("p_userId", 0)), f));
	}

	private Map<String, Object> personalSettings(Form f) {
		long me = f.num("p_userId", 0);
		List<Map<String, Object>> out = new ArrayList<>();
		for (long id : Hosts.ids(f.all("activityIds"))) {
			Hosts.Host a = activities.get(id);
			if (a != null && a.members.containsKey(me)) {
				Map<String, Object> r = new LinkedHashMap<>(a.members.get(me));
				r.put("activityId", id);
				r.put("managerLevel", r.get("manageLevel"));
				out.add(r);
			}
		}
		return Backend.ok("ActivityPersonalSettingResponse", out);
	}

	/** /activity/queryActivityPropertyCount: how many comments were made (type 1) or members joined (type 2) in the time span (end 0: none). */
	private Map<String, Object> count(Form f) {
		Hosts.Host a = activities.get(f.num("activityId", 0));
		if (a == null) {
			return Backend.err(Hosts.NO_HOST, "活动不存在");
		}
		long from = f.num("startTime", 0), to = f.num("endTime", 0) == 0 ? Long.MAX_VALUE : f.num("endTime", 0);
		Collection<Long> times = new ArrayList<>();
		comments.getOrDefault(a.id, List.of()).forEach(c -> times.add(num(c.get("createTime"))));
		if (f.num("type", 1) == 2) {
			times.clear();
			a.members.values().forEach(m -> times.add(num(m.get("joinTime"))));
		}
		return Backend.ok("count", String.valueOf(times.stream().filter(t -> t >= from && t <= to).count()));
	}

	/** /activity/submitActivityComment: activity id, text, the commenter, the user answered (0 none). */
	private Map<String, Object> comment(Form f) {
		Hosts.Host a = activities.get(f.num("activityId", 0));
		Map<String, Object> u = b.store.user(f.num("p_userId", 0)), to = b.store.user(f.num("friendId", 0));
		String text = f.get("content");
		if (a == null || u == null) {
			return Backend.err(a == null ? Hosts.NO_HOST : Account.NO_USER, a == null ? "活动不存在" : "用户不存在");
		}
		if (text == null || text.trim().isEmpty() || a.set("isComment") == 0 && !a.members.containsKey(Hosts.id(u))) {
			return Backend.err(Hosts.NOT_ALLOWED, text == null || text.trim().isEmpty() ? "评论内容不能为空" : "不允许评论");
		}
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("activityId", a.id);
		c.put("content", text);
		c.put("creater", Hosts.id(u));
		c.put("createrNickName", u.getOrDefault("nickName", u.get("userName")));
		c.put("createrPicId", u.getOrDefault("picId", 0L));
		c.put("replyUserId", to == null ? 0L : Hosts.id(to));
		c.put("replyUserNickName", to == null ? "" : to.getOrDefault("nickName", to.get("userName")));
		c.put("createTime", System.currentTimeMillis());
		comments.computeIfAbsent(a.id, k -> new CopyOnWriteArrayList<>()).add(0, c);
		return Backend.ok();
	}

	/**
	 * Keeps a message that {@link Messages} relayed to an activity's members (receiver type 3): the text, or the
	 * file's fields (fileType, fileTicket, fileSize, duration, imgWidth, imgHeight) when text is null.
	 */
	static void said(Backend b, long activityId, long from, int messageType, long time, float lon, float lat, String text, Map<String, Object> file) {
		Activities a = ALL.get(b);
		if (a != null) {
			Map<String, Object> m = a.message(activityId, from, messageType, time, lon, lat);
			if (text != null) {
				m.put("messageText", text);
			} else {
				m.putAll(file);
			}
			a.said.computeIfAbsent(activityId, k -> new CopyOnWriteArrayList<>()).add(m);
		}
	}

	/** A HistoryMessage record without its text or file. */
	private Map<String, Object> message(long activityId, long from, int messageType, long time, float lon, float lat) {
		Map<String, Object> head = new LinkedHashMap<>(), pub = new LinkedHashMap<>(), m = new LinkedHashMap<>(), who = new LinkedHashMap<>();
		head.put("to", activityId);
		head.put("receiverType", Messages.ACTIVITY);
		head.put("from", from);
		head.put("messageType", messageType);
		head.put("messageTime", time);
		Map<String, Object> u = b.store.user(from);
		who.put("userId", from);
		who.put("nickName", u == null ? "" : u.getOrDefault("nickName", u.get("userName")));
		who.put("picId", u == null ? 0L : u.getOrDefault("picId", 0L));
		who.put("gender", u == null ? 0 : u.getOrDefault("gender", 0));
		pub.put("messageHeader", head);
		pub.put("longitude", lon);
		pub.put("latitude", lat);
		pub.put("simpleUserInfo", who);
		m.put("publicMessage", pub);
		return m;
	}

	/**
	 * /activity/queryActivityChatHistory: activity id, time span (the activity's own without one), PageInfo: the
	 * messages said to it and the positions its members uploaded (message type 1), oldest first.
	 */
	@SuppressWarnings("unchecked")
	private Map<Long, Long> passed(long aid, long tid) {
		return passed.computeIfAbsent(aid, k -> new ConcurrentHashMap<>()).computeIfAbsent(tid, k -> new ConcurrentHashMap<>());
	}

	/** The treasure points its organizer posted with the activity ("treasures"), with the activity id and how many reached each. */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> points(Hosts.Host a) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Object o : a.info.get("treasures") instanceof List ? (List<Object>) a.info.get("treasures") : List.of()) {
			Map<String, Object> pt = new LinkedHashMap<>((Map<String, Object>) o);
			pt.put("activityId", a.id);
			pt.put("passNumber", passed(a.id, num(pt.get("id"))).size());
			l.add(pt);
		}
		return l;
	}

	/** T13: treasure point id, longitude, latitude -> T14: the point (reached now), no rankings, the user's reach record. */
	private void treasurePoint(Packet p) {
		long me = me(p), id = p.l();
		float lon = p.f(), lat = p.f();
		for (Hosts.Host a : activities.values()) {
			for (Map<String, Object> pt : points(a)) {
				if (num(pt.get("id")) == id) {
					passed(a.id, id).putIfAbsent(me, System.currentTimeMillis());
					pt.put("passNumber", passed(a.id, id).size());
					long now = System.currentTimeMillis();
					p.ok(p.out().rec(POINT, pt).s(0).l(0).l(a.id).l(id).l(me).l(now).l(now).f(lon).f(lat).i(num(pt.get("sequence"))).i(0));
					return;
				}
			}
		}
		p.reply(Hosts.NO_HOST, "宝藏点不存在", p.out().rec(POINT, Map.of()).s(0).l(0).l(0).l(id).l(me).l(0).l(0).f(lon).f(lat).i(0).i(0)); // T14Res reads the body
	}

	/** The points of the layer after the deepest one the user reached (layer 1 before any). */
	private Map<String, Object> nextPoint(Form f) {
		Hosts.Host a = activities.get(f.num("activityId", 0));
		if (a == null) {
			return Backend.err(Hosts.NO_HOST, "活动不存在");
		}
		long me = f.num("p_userId", 0), layer = 0;
		List<Map<String, Object>> all = points(a), next = new ArrayList<>();
		for (Map<String, Object> pt : all) {
			if (passed(a.id, num(pt.get("id"))).containsKey(me)) {
				layer = Math.max(layer, num(pt.get("layer")));
			}
		}
		for (Map<String, Object> pt : all) {
			if (num(pt.get("layer")) == layer + 1) {
				next.add(pt);
			}
		}
		return Backend.ok("ActivityTreasureInfo", next);
	}

	/** /treasureOffline/rankingsList: the users who found points, most points first, then the earliest to find their last. */
	private Map<String, Object> rankings(Form f) {
		Map<Long, long[]> found = new LinkedHashMap<>(); // user -> first time, last time, points found
		passed.getOrDefault(f.num("activityId", 0), Map.of()).values().forEach(users -> users.forEach((u, t) -> {
			long[] r = found.computeIfAbsent(u, k -> new long[] { t, t, 0 });
			r[0] = Math.min(r[0], t);
			r[1] = Math.max(r[1], t);
			r[2]++;
		}));
		List<Map<String, Object>> out = new ArrayList<>();
		found.entrySet().stream().sorted(Comparator.comparingLong((Map.Entry<Long, long[]> e) -> -e.getValue()[2]).thenComparingLong(e -> e.getValue()[1]))
				.forEach(e -> out.add(Map.of("userInfo", Treasures.simpleUser(b.store.user(e.getKey())), "start_point_time", e.getValue()[0],
						"end_point_time", e.getValue()[1], "point_no", e.getValue()[2])));
		return Backend.ok("ActivityTreasureRankings", Near.of(b).page(out, f));
	}

	private Map<String, Object> history(Form f) {
		Hosts.Host a = activities.get(f.num("activityId", 0));
		if (a == null) {
			return Backend.err(Hosts.NO_HOST, "活动不存在");
		}
		long end = num(a.info.get("end_time"));
		long from = f.num("startTime", num(a.info.get("start_time"))), to = f.num("endTime", end > 0 ? end : Long.MAX_VALUE);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : said.getOrDefault(a.id, List.of())) {
			long t = num(((Map<String, Object>) ((Map<String, Object>) m.get("publicMessage")).get("messageHeader")).get("messageTime"));
			if (t >= from && t <= to) {
				out.add(m);
			}
		}
		for (long user : a.members.keySet()) {
			long last = -1;
			for (Map<String, Object> pos : Near.of(b).trail(user, from, to)) {
				if (num(pos.get("time")) != last) { // the same fix uploaded again is one point of the track
					last = num(pos.get("time"));
					out.add(message(a.id, user, 1, last, (float) Near.lon(pos), (float) Near.lat(pos)));
				}
			}
		}
		out.sort(Comparator.comparingLong(m -> num(((Map<String, Object>) ((Map<String, Object>) m.get("publicMessage")).get("messageHeader")).get("messageTime"))));
		return Backend.ok("HistoryMessage", Near.of(b).page(out, f));
	}

	/** As the times pass, an activity begins (10) and ends (30): its members and watchers hear H17 (activity id, status). */
	private void clock() {
		reviews.forEach((id, due) -> {
			Hosts.Host a = activities.get(id);
			if (due <= System.currentTimeMillis() && reviews.remove(id) != null && a != null) {
				a.info.put("audit_status", 1);
				b.push(a.creater(), 'S', 27, b.outFor(a.creater()).l(a.creater()).b(3).l(id).b(1).str("")); // S27 type 3: the audit
				Backend.log("activity " + id + " audit passed");
			}
		});
		for (Hosts.Host a : activities.values()) {
			int now = status(a), was = heard.getOrDefault(a.id, now);
			heard.put(a.id, now);
			if (now != was && now != CANCELLED) {
				java.util.Set<Long> to = new java.util.LinkedHashSet<>(a.members.keySet());
				to.addAll(a.watchers.keySet());
				for (long id : to) {
					b.push(id, 'H', 17, b.outFor(id).l(id).l(a.id).b(now));
				}
			}
		}
	}

	/** Public activities with a starting place, for the lists near a point. */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> placed() {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Hosts.Host a : activities.values()) {
			if (isPublic(a) && a.info.get("start_addr") instanceof Map) {
				Map<String, Object> v = view(a, 0), addr = (Map<String, Object>) a.info.get("start_addr");
				v.put("longitude", addr.get("longitude"));
				v.put("latitude", addr.get("latitude"));
				out.add(v);
			}
		}
		return out;
	}

	/** The activity, when the sender manages it; otherwise answers with the error. */
	private Hosts.Host managed(Packet p, long id, long me) {
		Hosts.Host a = activities.get(id);
		if (a == null || a.level(me) < 1) {
			p.reply(a == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, a == null ? "活动不存在" : "没有权限", null);
			return null;
		}
		return a;
	}

	/** H7: activity id, description; the others hear H9. */
	private void desc(Packet p) {
		long me = me(p);
		Hosts.Host a = managed(p, p.l(), me);
		if (a == null) {
			return;
		}
		String desc = p.str();
		a.info.put("desc", desc);
		for (long id : hosts.others(a, me)) {
			b.push(id, 'H', 9, b.outFor(id).l(id).l(a.id).str(desc).l(me));
		}
		p.ok(null);
	}

	/** H11: ActivitySetting; the others hear H13. */
	private void setting(Packet p) {
		long me = me(p);
		Hosts.Host a = managed(p, p.l(), me);
		if (a == null) {
			return;
		}
		Map<String, Object> s = a.setting();
		for (String k : new String[] { "privacyLevel", "canBeWatch", "inviteRule", "joinRule" }) {
			s.put(k, (int) p.b());
		}
		s.put("joinPwd", p.str());
		s.put("isComment", (int) p.b());
		s.put("isAllowReplay", (int) p.b());
		for (long id : hosts.others(a, me)) {
			b.push(id, 'H', 13, b.outFor(id).l(id).rec(SETTING, s).l(me));
		}
		p.ok(null);
	}

	/** H15: group id, activity ids, closure flag: a group manager hides the group's activities or shows them again. */
	private void shield(Packet p) {
		long me = me(p);
		Hosts.Host g = hosts.groups.get(p.l());
		List<Long> ids = p.longs();
		int flag = p.b();
		if (g == null || g.level(me) < 1) {
			p.reply(g == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, g == null ? "圈子不存在" : "没有权限", null);
			return;
		}
		for (long id : ids) {
			Hosts.Host a = activities.get(id);
			if (a != null && num(a.info.get("group_id")) == g.id) {
				a.info.put("isClosure", flag);
			}
		}
		p.ok(null);
	}

	/** H19: activity id, changed properties (name, value; lists and places as JSON); the others hear H21. */
	private void change(Packet p) {
		long me = me(p);
		Hosts.Host a = managed(p, p.l(), me);
		if (a == null) {
			return;
		}
		int n = p.s() & 0xFFFF;
		List<String[]> parts = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			parts.add(new String[] { p.str(), p.str() });
		}
		for (String[] part : parts) {
			String name = part[0].equals("assembled_addrs") ? "assembled_addr" : part[0], val = part[1];
			Object v = val.startsWith("[") || val.startsWith("{") ? JSON.parse(val) : val.matches("-?\\d+") ? (Object) Long.parseLong(val) : val;
			(a.setting().containsKey(name) || List.of(SETTING).contains("B " + name) ? a.setting() : a.info).put(name, v);
		}
		for (long id : hosts.others(a, me)) {
			Out o = b.outFor(id).l(id).l(a.id).l(me).s(parts.size());
			for (String[] part : parts) {
				o.str(part[0]).str(part[1]);
			}
			b.push(id, 'H', 21, o);
		}
		p.ok(null);
	}

	/** H23: activity id, value, property (0 show my position, 1 others may change my card); the others hear H25. */
	private void property(Packet p) {
		long me = me(p);
		Hosts.Host a = activities.get(p.l());
		int value = p.b(), type = p.b();
		if (!hosts.setMember(a, me, type == 0 ? "isShowMyPos" : "isAllowModifyCard", value)) {
			p.reply(Hosts.NOT_ALLOWED, "不是活动成员", null);
			return;
		}
		for (long id : hosts.others(a, me)) {
			b.push(id, 'H', 25, b.outFor(id).l(id).l(a.id).l(me).b(value).b(type));
		}
		p.ok(null);
	}

	/** H27 (receive messages) and H33 (closed on my page): activity id, the sender's own flag. */
	private void mine(Packet p, String key) {
		long me = me(p);
		if (!hosts.setMember(activities.get(p.l()), me, key, (int) p.b())) {
			p.reply(Hosts.NOT_ALLOWED, "不是活动成员", null);
			return;
		}
		p.ok(null);
	}

	/** H29: activity id, user id, remark; the others hear H31. */
	private void remark(Packet p) {
		long me = me(p);
		Hosts.Host a = activities.get(p.l());
		long user = p.l();
		String remark = p.str();
		if (a == null || user != me && a.level(me) < 1 || !hosts.setMember(a, user, "userRemark", remark)) {
			p.reply(a == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, a == null ? "活动不存在" : "没有权限", null);
			return;
		}
		for (long id : hosts.others(a, me)) {
			b.push(id, 'H', 31, b.outFor(id).l(id).l(a.id).l(user).str(remark));
		}
		p.ok(null);
	}

	/** H35: activity id, password or request message, type. */
	private void join(Packet p) {
		long me = me(p);
		Hosts.Host a = activities.get(p.l());
		String text = p.str();
		p.b();
		int rule = a == null ? 0 : a.set("joinRule");
		long limit = a == null ? 0 : num(a.info.get("topLimit")), cutoff = a == null ? 0 : num(a.info.get("cutoff_time"));
		if (a == null || status(a) == CANCELLED || status(a) == 30) {
			p.reply(Hosts.NO_HOST, a == null ? "活动不存在" : "活动已结束", activityInfo(p.out(), a, me));
		} else if (a.members.containsKey(me)) {
			p.reply(Hosts.ALREADY, "已经参加该活动", activityInfo(p.out(), a, me));
		} else if (limit > 0 && a.members.size() >= limit || cutoff > 0 && System.currentTimeMillis() > cutoff) {
			p.reply(Hosts.FULL, limit > 0 && a.members.size() >= limit ? "活动人数已满" : "报名已截止", activityInfo(p.out(), a, me));
		} else if (a.set("privacyLevel") == PRIVATE || rule == REQ) {
			ask(a, me, text);
			p.reply(Hosts.WAITING, "活动申请已发送给管理员，请等待管理员确认", activityInfo(p.out(), a, me));
		} else if ((rule == PWD || rule == REQ_PWD) && !text.equals(a.setting().get("joinPwd"))) {
			p.reply(Hosts.WRONG_PASSWORD, "密码错误", activityInfo(p.out(), a, me));
		} else if (rule == INVITE && !a.invited.contains(me)) {
			p.reply(Hosts.NOT_ALLOWED, "只能邀请加入", activityInfo(p.out(), a, me));
		} else {
			enter(a, me);
			p.ok(activityInfo(p.out(), a, me));
		}
	}

	/** A request to the managers (H37: activity id, the asker, message, order number). */
	private void ask(Hosts.Host a, long asker, String text) {
		String order = hosts.request(a, asker);
		for (long m : hosts.managers(a)) {
			b.push(m, 'H', 37, b.outFor(m).l(m).l(a.id).rec(Store.USER_INFO, b.store.user(asker)).str(text).str(order));
		}
	}

	/** Adds the member (a watcher who joins watches no more); the others hear H49 (activity id, the member, the member's position). */
	private void enter(Hosts.Host a, long userId) {
		hosts.addMember(a, userId, 0);
		a.watchers.remove(userId);
		for (long id : hosts.others(a, userId)) {
			b.push(id, 'H', 49, hosts.userPos(b.outFor(id).l(id).l(a.id).rec(Store.USER_INFO, b.store.user(userId)), userId));
		}
	}

	/** H39: accept (1 yes), order number, message; the asker hears H41 (the manager's name, accept, message, the activity). */
	private void answer(Packet p) {
		long me = me(p);
		int accept = p.b();
		String order = p.str(), text = p.str();
		Hosts.Request r = hosts.requests.get(order);
		if (r == null || r.host.kind != Hosts.ACTIVITY || !activities.containsKey(r.host.id) || r.host.level(me) < 1) {
			p.reply(r == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, r == null ? "申请不存在" : "没有权限", null);
			return;
		}
		hosts.requests.remove(order);
		if (accept == AGREE && !r.host.members.containsKey(r.userId)) {
			enter(r.host, r.userId);
		}
		Map<String, Object> manager = b.store.user(me);
		String name = String.valueOf(manager.get("nickName") != null ? manager.get("nickName") : manager.get("userName"));
		b.push(r.userId, 'H', 41, activityInfo(b.outFor(r.userId).l(r.userId).str(name).b(accept).str(text), r.host, r.userId));
		p.ok(null);
	}

	/** H43: activity id, invitees; each hears H45 (the activity, the inviter). */
	private void invite(Packet p) {
		long me = me(p);
		Hosts.Host a = activities.get(p.l());
		List<Long> ids = p.longs();
		if (a == null || !a.members.containsKey(me) || a.level(me) < 1 && a.set("inviteRule") != 0) {
			p.reply(a == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, a == null ? "活动不存在" : "没有权限", null);
			return;
		}
		for (long id : ids) {
			if (b.store.user(id) != null && !a.members.containsKey(id)) {
				a.invited.add(id);
				b.push(id, 'H', 45, activityInfo(b.outFor(id).l(id), a, id).rec(Store.USER_INFO, b.store.user(me)));
			}
		}
		p.ok(null);
	}

	/** H47: activity id, inviter id; an invitee joins at once. */
	private void acceptInvitation(Packet p) {
		long me = me(p);
		Hosts.Host a = activities.get(p.l());
		if (a == null || !a.invited.contains(me)) {
			p.reply(a == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, a == null ? "活动不存在" : "没有收到邀请", activityInfo(p.out(), a, me));
			return;
		}
		enter(a, me);
		p.ok(activityInfo(p.out(), a, me));
	}

	/** H55: activity id; a watcher gets the activity, unless it cannot be watched. */
	private void watch(Packet p) {
		long me = me(p);
		Hosts.Host a = activities.get(p.l());
		if (a == null || a.set("canBeWatch") == 0 && !a.members.containsKey(me)) {
			p.reply(a == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, a == null ? "活动不存在" : "该活动不允许关注", activityInfo(p.out(), a, me));
			return;
		}
		a.watchers.put(me, System.currentTimeMillis());
		p.ok(activityInfo(p.out(), a, me));
	}

	private void unwatch(Packet p) {
		long me = me(p);
		Hosts.Host a = activities.get(p.l());
		if (a != null) {
			a.watchers.remove(me);
		}
		p.ok(null);
	}

	/** H61: activity id; only the creator; the others hear H63. */
	private void dissolve(Packet p) {
		long me = me(p);
		Hosts.Host a = activities.get(p.l());
		if (a == null || a.creater() != me) {
			p.reply(a == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, a == null ? "活动不存在" : "只有创建者可以解散活动", null);
			return;
		}
		activities.remove(a.id);
		for (long id : hosts.others(a, me)) {
			b.push(id, 'H', 63, b.outFor(id).l(id).l(a.id));
		}
		p.ok(null);
	}

	/** H65: activity id; not the creator; the others hear H71. */
	private void exit(Packet p) {
		long me = me(p);
		Hosts.Host a = activities.get(p.l());
		if (a == null || !a.members.containsKey(me) || a.creater() == me) {
			p.reply(a == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, a == null ? "活动不存在" : "创建者不能退出活动", null);
			return;
		}
		a.members.remove(me);
		gone(a, List.of(me), me);
		p.ok(null);
	}

	private void gone(Hosts.Host a, List<Long> ids, long actor) {
		for (long id : hosts.others(a, actor)) {
			b.push(id, 'H', 71, b.outFor(id).l(id).l(a.id).longs(ids));
		}
	}

	/** H67: activity id, the members to remove; each hears H69, the rest H71. */
	private void kick(Packet p) {
		long me = me(p);
		Hosts.Host a = managed(p, p.l(), me);
		if (a == null) {
			return;
		}
		List<Long> removed = new ArrayList<>();
		for (long id : p.longs()) {
			if (id != a.creater() && a.level(id) < a.level(me) && a.members.remove(id) != null) {
				removed.add(id);
				b.push(id, 'H', 69, b.outFor(id).l(id).l(a.id));
			}
		}
		gone(a, removed, me);
		p.ok(null);
	}

	/** H91: activity id; the others hear H93, which carries the arriving member's id first. */
	private void arrived(Packet p) {
		long me = me(p);
		Hosts.Host a = activities.get(p.l());
		if (a == null || !a.members.containsKey(me)) {
			p.reply(a == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, a == null ? "活动不存在" : "不是活动成员", null);
			return;
		}
		for (long id : hosts.others(a, me)) {
			b.push(id, 'H', 93, b.outFor(id).l(me).l(a.id));
		}
		p.ok(null);
	}

	/** H95: activity id, reason; only the creator; the activity is cancelled and the others hear H17. */
	private void cancel(Packet p) {
		long me = me(p);
		Hosts.Host a = activities.get(p.l());
		if (a == null || a.creater() != me) {
			p.reply(a == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, a == null ? "活动不存在" : "只有创建者可以取消活动", null);
			return;
		}
		a.info.put("cancelled", true);
		for (long id : hosts.others(a, me)) {
			b.push(id, 'H', 17, b.outFor(id).l(id).l(a.id).b(CANCELLED));
		}
		p.ok(null);
	}

	/** H103: activity id, user id, level (0 member, 1 manager); only the creator; that member hears H105. */
	private void level(Packet p) {
		long me = me(p);
		Hosts.Host a = activities.get(p.l());
		long user = p.l();
		int level = p.b();
		if (a == null || a.creater() != me || user == me || level > 1 || !hosts.setMember(a, user, "manageLevel", level)) {
			p.reply(a == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, a == null ? "活动不存在" : "没有权限", null);
			return;
		}
		b.push(user, 'H', 105, b.outFor(user).l(user).l(a.id).b(level));
		p.ok(null);
	}

	/** H109: activity id; under review again, passed (and pushed) by the clock. */
	private void audit(Packet p) {
		long me = me(p);
		Hosts.Host a = managed(p, p.l(), me);
		if (a == null) {
			return;
		}
		a.info.put("audit_status", 0);
		reviews.put(a.id, System.currentTimeMillis() + 1000);
		p.ok(null);
	}
}
