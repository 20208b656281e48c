// Stand-in backend (not the real server): groups ("圈子"): create, search, join (free, by password,
// by a manager's answer or by invitation), members, settings, dismiss and quit.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Join rules as the app's JoinRule: 0 free, 1 password, 2 a manager's answer, 3 password, 4 by
 * invitation; a private group (privacy level 2) always asks a manager. The members hear each
 * change: O11 info, O21 a new member, O29 dismissed, O35 removed, O37 members gone, O74 a manager
 * level, O78 a request (the managers), O82 the answer (the asker), O88 a remark, O98 a setting.
 */
final class Groups {
	static final String[] SETTING = { "B privacyLevel", "B inviteRule", "T joinPwd", "B joinRule" };
	static final String[] INFO = { "T teamName", "T teamDesc", "L picId", "L bgId", "B teamType", "I memberCount", "I addressId", "I level",
			"L creater" };
	private static final int FREE = 0, PWD = 1, REQ = 2, REQ_PWD = 3, INVITE = 4, PRIVATE = 2;

	private final Backend b;
	private final Hosts hosts;
	private final Map<Long, Hosts.Host> groups;
	/** search keyword -> times searched */
	private final Map<String, Integer> keywords = new ConcurrentHashMap<>();

	private Groups(Backend b) {
		this.b = b;
		hosts = Hosts.of(b);
		groups = hosts.groups;
	}

	static void install(Backend b) {
		Groups g = new Groups(b);
		b.handle("O3", g::update);
		b.handle("O5", g::avatar);
		b.handle("O7", g::setting);
		b.handle("O9", g::receive);
		b.handle("O13", g::join);
		b.handle("O15", g::invite);
		b.handle("O19", g::acceptInvitation);
		b.handle("O23", g::watch);
		b.handle("O25", p -> g.unwatch(p));
		b.handle("O27", g::dismiss);
		b.handle("O31", g::quit);
		b.handle("O33", g::remove);
		TcpChannel.Handler positions = p -> {
			g.me(p);
			p.ok(g.hosts.userPoses(p.out(), g.groups.get(p.l()), p.longs()));
		};
		b.handle("O44", positions);
		b.handle("O62", positions);
		b.handle("O54", g::desc);
		b.handle("O58", p -> p.ok(null));
		b.handle("O64", g::hotKeywords);
		b.handle("O72", g::level);
		b.handle("O76", g::place);
		b.handle("O80", g::answer);
		b.handle("O86", g::remark);
		b.handle("O90", p -> g.other(p, "isAlloActivity"));
		b.handle("O92", p -> {
			g.me(p);
			p.ok(g.hosts.minUserInfos(p.out(), g.groups.get(p.l())));
		});
		b.handle("O94", p -> {
			g.me(p);
			p.ok(g.hosts.memberSimples(p.out(), g.groups.get(p.l()), p.longs()));
		});
		b.handle("O96", g::property);
		b.route("/createCircle", g::create);
		b.route("/queryCircle", g::search);
		b.route("/queryMyCircles", f -> Backend.ok("TeamInfo", g.ofMember(f.num("userId", f.num("p_userId", 0)), false, f.num("p_userId", 0))));
		b.route("/queryPublicCircleByUserId", f -> Backend.ok("TeamInfo", Near.of(b).page(g.ofMember(f.num("friendId", 0), true, f.num("p_userId", 0)), f)));
		b.route("/queryTeamInfoByTeamIds", g::byIds);
		b.route("/queryTeamPersonalSetting", g::personalSettings);
		b.route("/queryTeamAndActivityCountByUserId", g::counts);
		Near.of(b).places.computeIfAbsent("TeamInfo", k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(g::placed);
	}

	private long me(Packet p) {
		p.l();
		return Hosts.id(b.store.userOf(p.session));
	}

	/** GroupInfo as the app reads it; the password only for managers. */
	@SuppressWarnings("unchecked")
	Map<String, Object> view(Hosts.Host g, long viewer) {
		Map<String, Object> v = new LinkedHashMap<>(g.info);
		v.put("memberCount", g.members.size());
		Map<String, Object> s = new LinkedHashMap<>((Map<String, Object>) v.get("teamSetting"));
		if (g.level(viewer) < 1) {
			s.put("joinPwd", "");
		}
		v.put("teamSetting", s);
		return v;
	}

	@SuppressWarnings("unchecked")
	Out groupInfo(Out o, Hosts.Host g, long viewer) {
		if (g == null) {
			return o.l(0).rec(SETTING, Map.of()).rec(INFO, Map.of());
		}
		Map<String, Object> v = view(g, viewer);
		return o.l(g.id).rec(SETTING, (Map<String, Object>) v.get("teamSetting")).rec(INFO, v);
	}

	private List<Map<String, Object>> views(List<Hosts.Host> list, long viewer) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Hosts.Host g : list) {
			out.add(view(g, viewer));
		}
		return out;
	}

	/** /createCircle: TeamCreateInfo as JSON; the creator is the first member. */
	private Map<String, Object> create(Form f) {
		JSONObject in = JSON.parseObject(f.get("teamCreateInfoJsonStr"));
		long me = f.num("p_userId", 0);
		if (in == null || in.getString("teamName") == null || in.getString("teamName").trim().isEmpty()) {
			return Backend.err(Hosts.NOT_ALLOWED, "圈子名称不能为空");
		}
		if (b.store.user(me) == null) {
			return Backend.err(Account.NO_USER, "用户不存在");
		}
		JSONObject s = in.getJSONObject("teamSetting");
		Map<String, Object> setting = new ConcurrentHashMap<>();
		for (String k : new String[] { "privacyLevel", "inviteRule", "joinRule" }) {
			setting.put(k, s == null || s.get(k) == null ? 0 : s.getIntValue(k));
		}
		setting.put("joinPwd", s == null || s.getString("joinPwd") == null ? "" : s.getString("joinPwd"));
		long id = hosts.newId();
		Map<String, Object> info = new ConcurrentHashMap<>();
		info.put("teamId", id);
		info.put("teamSetting", setting);
		info.put("teamName", in.getString("teamName").trim());
		info.put("teamDesc", in.getString("teamDesc") == null ? "" : in.getString("teamDesc"));
		info.put("picId", in.getLongValue("picId"));
		info.put("bgId", 0L);
		info.put("teamType", in.getIntValue("teamType"));
		info.put("addressId", in.getIntValue("addressId"));
		info.put("level", 1);
		info.put("creater", me);
		// nothing in the app sets a new group's place (setGroupPlacename has no caller): it stands where its creator last was
		Map<String, Object> pos = Near.of(b).last(me);
		if (pos != null) {
			info.put("longitude", Near.lon(pos));
			info.put("latitude", Near.lat(pos));
		}
		Hosts.Host g = new Hosts.Host(Hosts.GROUP, id, info);
		hosts.addMember(g, me, 2);
		groups.put(id, g);
		Backend.log("group " + id + " created by " + me);
		return Backend.ok("TeamInfo", view(g, me));
	}

	/** /queryCircle: PageInfo and GroupSearchCondition fields; a numeric keyword also names a group id. */
	private Map<String, Object> search(Form f) {
		String keyword = f.get("keyword") == null ? "" : f.get("keyword").trim();
		long teamId = f.num("teamId", 0), teamType = f.num("teamType", 0), me = f.num("p_userId", 0);
		if (!keyword.isEmpty()) {
			keywords.merge(keyword, 1, Integer::sum);
		}
		List<Hosts.Host> found = new ArrayList<>();
		for (Hosts.Host g : groups.values()) {
			boolean named = keyword.isEmpty() || g.info.get("teamName").toString().contains(keyword) || teamId != 0 && g.id == teamId;
			boolean typed = teamType == 0 || ((Number) g.info.get("teamType")).longValue() == teamType || teamId != 0 && g.id == teamId;
			if (named && typed && (g.set("privacyLevel") != PRIVATE || f.num("isOpenPrivacy", 0) != 1 || g.id == teamId)) {
				found.add(g);
			}
		}
		found.sort(Comparator.comparingLong(g -> -g.id));
		return Backend.ok("TeamInfo", Near.of(b).page(views(found, me), f));
	}

	/** The groups the user is a member of; the public ones only when asked. */
	private List<Map<String, Object>> ofMember(long userId, boolean publicOnly, long viewer) {
		List<Hosts.Host> found = new ArrayList<>();
		for (Hosts.Host g : groups.values()) {
			if (g.members.containsKey(userId) && (!publicOnly || g.set("privacyLevel") != PRIVATE)) {
				found.add(g);
			}
		}
		found.sort(Comparator.comparingLong(g -> g.id));
		return views(found, viewer);
	}

	private Map<String, Object> byIds(Form f) {
		List<Hosts.Host> found = new ArrayList<>();
		for (long id : Hosts.ids(f.all("teamIds"))) {
			if (groups.containsKey(id)) {
				found.add(groups.get(id));
			}
		}
		return Backend.ok("TeamInfo", views(found, f.num("p_userId", 0)));
	}

	private Map<String, Object> personalSettings(Form f) {
		long me = f.num("userId", f.num("p_userId", 0));
		List<Map<String, Object>> out = new ArrayList<>();
		for (long id : Hosts.ids(f.all("teamIds"))) {
			Hosts.Host g = groups.get(id);
			if (g != null && g.members.containsKey(me)) {
				Map<String, Object> r = new LinkedHashMap<>(g.members.get(me));
				r.put("teamId", id);
				out.add(r);
			}
		}
		return Backend.ok("TeamPersonalSettingResponse", out);
	}

	/** /queryTeamAndActivityCountByUserId: the target's groups, activities joined and watched; the rest from the user's record. */
	private Map<String, Object> counts(Form f) {
		long target = f.num("targetUserId", 0);
		Map<String, Object> u = b.store.user(target);
		if (u == null) {
			return Backend.err(Account.NO_USER, "用户不存在");
		}
		long teams = groups.values().stream().filter(g -> g.members.containsKey(target)).count();
		long joined = hosts.activities.values().stream().filter(a -> a.members.containsKey(target)).count();
		long watched = hosts.activities.values().stream().filter(a -> a.watchers.containsKey(target)).count();
		Object[] kv = { "teams", teams, "activitys", joined, "watchActivitys", watched, "praiseCount", 0, "has_praise", 0, "totalCoin", 0, "level",
				0, "charm", 0, "diggingTotal", 0, "buryTotal", 0, "foundCrazyTreasureTotal", 0 };
		for (int i = 0; i < kv.length; i += 2) {
			String from = kv[i].equals("totalCoin") ? "coin" : (String) kv[i];
			kv[i + 1] = String.valueOf(u.get(from) instanceof Number ? u.get(from) : kv[i + 1]);
		}
		return Backend.ok(kv);
	}

	/** Groups with a place, for the lists near a point. */
	private List<Map<String, Object>> placed() {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Hosts.Host g : groups.values()) {
			if (g.info.containsKey("longitude") && g.set("privacyLevel") != PRIVATE) {
				out.add(view(g, 0));
			}
		}
		return out;
	}

	/** The group, when the sender manages it; otherwise answers with the error (and an empty body when the reply has one). */
	private Hosts.Host managed(Packet p, long groupId, long me, boolean infoReply) {
		Hosts.Host g = groups.get(groupId);
		Out empty = infoReply ? groupInfo(p.out(), null, me) : null;
		if (g == null) {
			p.reply(Hosts.NO_HOST, "圈子不存在", empty);
			return null;
		}
		if (g.level(me) < 1) {
			p.reply(Hosts.NOT_ALLOWED, "没有权限", empty);
			return null;
		}
		return g;
	}

	private void changed(Hosts.Host g, long editor) {
		for (long id : hosts.others(g, editor)) {
			b.push(id, 'O', 11, groupInfo(b.outFor(id).l(id), g, id).l(editor));
		}
	}

	/** O3: TeamModifyInfo (id, name, description, type, area). */
	private void update(Packet p) {
		long me = me(p);
		Hosts.Host g = managed(p, p.l(), me, false);
		if (g == null) {
			return;
		}
		String name = p.str(), desc = p.str();
		int type = p.b(), area = p.i();
		if (name.trim().isEmpty()) {
			p.reply(Hosts.NOT_ALLOWED, "圈子名称不能为空", null);
			return;
		}
		g.info.put("teamName", name.trim());
		g.info.put("teamDesc", desc);
		g.info.put("teamType", type);
		g.info.put("addressId", area);
		changed(g, me);
		p.ok(null);
	}

	/** O5: group id, the file id of the uploaded picture. */
	private void avatar(Packet p) {
		long me = me(p);
		Hosts.Host g = managed(p, p.l(), me, false);
		if (g == null) {
			return;
		}
		long file = p.l();
		if (b.files.get(file) == null) {
			p.reply(Hosts.NO_HOST, "文件不存在", null);
			return;
		}
		g.info.put("picId", file);
		changed(g, me);
		p.ok(null);
	}

	/** O7: group id, GroupSetting. */
	private void setting(Packet p) {
		long me = me(p);
		Hosts.Host g = managed(p, p.l(), me, false);
		if (g == null) {
			return;
		}
		Map<String, Object> s = g.setting();
		s.put("privacyLevel", (int) p.b());
		s.put("inviteRule", (int) p.b());
		s.put("joinPwd", p.str());
		s.put("joinRule", (int) p.b());
		changed(g, me);
		p.ok(null);
	}

	/** O54: group id, description. */
	private void desc(Packet p) {
		long me = me(p);
		Hosts.Host g = managed(p, p.l(), me, false);
		if (g == null) {
			return;
		}
		g.info.put("teamDesc", p.str());
		changed(g, me);
		p.ok(null);
	}

	/** O76: group id, longitude, latitude, place name. */
	private void place(Packet p) {
		long me = me(p);
		Hosts.Host g = managed(p, p.l(), me, false);
		if (g == null) {
			return;
		}
		g.info.put("longitude", p.f());
		g.info.put("latitude", p.f());
		g.info.put("placeName", p.str());
		p.ok(null);
	}

	/** O9: group id, TeamPersonalSetting (receive messages). */
	private void receive(Packet p) {
		long me = me(p);
		if (!hosts.setMember(groups.get(p.l()), me, "isRecieveMsg", (int) p.b())) {
			p.reply(Hosts.NOT_ALLOWED, "不是圈子成员", null);
			return;
		}
		p.ok(null);
	}

	/** O13: group id, password or request message, join type. */
	private void join(Packet p) {
		long me = me(p);
		Hosts.Host g = groups.get(p.l());
		String text = p.str();
		p.b();
		if (g == null) {
			p.reply(Hosts.NO_HOST, "圈子不存在", groupInfo(p.out(), null, me));
			return;
		}
		int rule = g.set("joinRule");
		if (g.members.containsKey(me)) {
			p.reply(Hosts.ALREADY, "已经是圈子成员", groupInfo(p.out(), g, me));
		} else if (g.set("privacyLevel") == PRIVATE || rule == REQ) {
			ask(g, me, text);
			p.reply(Hosts.WAITING, "圈子申请已发送给管理员，请等待管理员确认", groupInfo(p.out(), g, me));
		} else if ((rule == PWD || rule == REQ_PWD) && !text.equals(g.setting().get("joinPwd"))) {
			p.reply(Hosts.WRONG_PASSWORD, "密码错误", groupInfo(p.out(), g, me));
		} else if (rule == INVITE && !g.invited.contains(me)) {
			p.reply(Hosts.NOT_ALLOWED, "只能邀请加入", groupInfo(p.out(), g, me));
		} else {
			enter(g, me);
			p.ok(groupInfo(p.out(), g, me));
		}
	}

	/** A request to the group's managers (O78: group id, the asker, message, order number). */
	private void ask(Hosts.Host g, long asker, String text) {
		String order = hosts.request(g, asker);
		for (long m : hosts.managers(g)) {
			b.push(m, 'O', 78, b.outFor(m).l(m).l(g.id).rec(Store.USER_INFO, b.store.user(asker)).str(text).str(order));
		}
	}

	/** Adds the member and tells the others (O21: group id, the new member, the member's position). */
	private void enter(Hosts.Host g, long userId) {
		hosts.addMember(g, userId, 0);
		for (long id : hosts.others(g, userId)) {
			b.push(id, 'O', 21, hosts.userPos(b.outFor(id).l(id).l(g.id).rec(Store.USER_INFO, b.store.user(userId)), userId));
		}
	}

	/** O15: group id, the invitees; each hears O17 (the group, the inviter). */
	private void invite(Packet p) {
		long me = me(p);
		Hosts.Host g = groups.get(p.l());
		List<Long> ids = p.longs();
		if (g == null || !g.members.containsKey(me)) {
			p.reply(g == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, g == null ? "圈子不存在" : "不是圈子成员", null);
			return;
		}
		if (g.level(me) < 1 && g.set("inviteRule") != 0) {
			p.reply(Hosts.NOT_ALLOWED, "只有管理员可以邀请", null);
			return;
		}
		for (long id : ids) {
			if (b.store.user(id) != null && !g.members.containsKey(id)) {
				g.invited.add(id);
				b.push(id, 'O', 17, groupInfo(b.outFor(id).l(id), g, id).rec(Store.USER_INFO, b.store.user(me)));
			}
		}
		p.ok(null);
	}

	/** O19: group id. The invitee joins a private or free group at once; otherwise the managers are asked. */
	private void acceptInvitation(Packet p) {
		long me = me(p);
		Hosts.Host g = groups.get(p.l());
		if (g == null || !g.invited.contains(me)) {
			p.reply(g == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, g == null ? "圈子不存在" : "没有收到邀请", groupInfo(p.out(), g, me));
		} else if (g.set("privacyLevel") == PRIVATE || g.set("joinRule") == FREE || g.set("joinRule") == INVITE) {
			enter(g, me);
			p.ok(groupInfo(p.out(), g, me));
		} else {
			ask(g, me, "");
			p.reply(Hosts.WAITING, "圈子申请已发送给管理员，请等待管理员确认", groupInfo(p.out(), g, me));
		}
	}

	/** O80: accept (1 yes), order number, message; the asker hears O82 (the manager's name, accept, message, the group). */
	private void answer(Packet p) {
		long me = me(p);
		int accept = p.b();
		String order = p.str(), text = p.str();
		Hosts.Request r = hosts.requests.get(order);
		if (r == null || r.host.kind != Hosts.GROUP || !groups.containsKey(r.host.id) || r.host.level(me) < 1) {
			p.reply(r == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, r == null ? "申请不存在" : "没有权限", null);
			return;
		}
		hosts.requests.remove(order);
		if (accept == 1 && !r.host.members.containsKey(r.userId)) {
			enter(r.host, r.userId);
		}
		Map<String, Object> manager = b.store.user(me);
		String name = String.valueOf(manager.get("nickName") != null ? manager.get("nickName") : manager.get("userName"));
		b.push(r.userId, 'O', 82, groupInfo(b.outFor(r.userId).l(r.userId).str(name).b(accept).str(text), r.host, r.userId));
		p.ok(null);
	}

	/** O23: group id; the watcher gets the group. */
	private void watch(Packet p) {
		long me = me(p);
		Hosts.Host g = groups.get(p.l());
		if (g == null) {
			p.reply(Hosts.NO_HOST, "圈子不存在", groupInfo(p.out(), null, me));
			return;
		}
		g.watchers.put(me, System.currentTimeMillis());
		p.ok(groupInfo(p.out(), g, me));
	}

	private void unwatch(Packet p) {
		long me = me(p);
		Hosts.Host g = groups.get(p.l());
		if (g != null) {
			g.watchers.remove(me);
		}
		p.ok(null);
	}

	/** O27: group id; only the creator; the others hear O29. */
	private void dismiss(Packet p) {
		long me = me(p);
		Hosts.Host g = groups.get(p.l());
		if (g == null || g.creater() != me) {
			p.reply(g == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, g == null ? "圈子不存在" : "只有创建者可以解散圈子", null);
			return;
		}
		groups.remove(g.id);
		for (long id : hosts.others(g, me)) {
			b.push(id, 'O', 29, b.outFor(id).l(id).l(g.id));
		}
		p.ok(null);
	}

	/** O31: group id; the creator dismisses instead. The others hear O37. */
	private void quit(Packet p) {
		long me = me(p);
		Hosts.Host g = groups.get(p.l());
		if (g == null || !g.members.containsKey(me) || g.creater() == me) {
			p.reply(g == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, g == null ? "圈子不存在" : "创建者不能退出圈子", null);
			return;
		}
		g.members.remove(me);
		gone(g, List.of(me), me);
		p.ok(null);
	}

	private void gone(Hosts.Host g, List<Long> ids, long actor) {
		for (long id : hosts.others(g, actor)) {
			b.push(id, 'O', 37, b.outFor(id).l(id).l(g.id).longs(ids));
		}
	}

	/** O33: group id, the members to remove (not the creator); each hears O35, the rest O37. */
	private void remove(Packet p) {
		long me = me(p);
		Hosts.Host g = managed(p, p.l(), me, false);
		if (g == null) {
			return;
		}
		List<Long> removed = new ArrayList<>();
		for (long id : p.longs()) {
			if (id != g.creater() && id != me && g.level(id) < g.level(me) && g.members.remove(id) != null) {
				removed.add(id);
				b.push(id, 'O', 35, b.outFor(id).l(id).l(g.id));
			}
		}
		gone(g, removed, me);
		p.ok(null);
	}

	/** O64: the keywords searched most. */
	private void hotKeywords(Packet p) {
		me(p);
		List<String> top = new ArrayList<>(keywords.keySet());
		top.sort(Comparator.comparing((String k) -> -keywords.get(k)));
		top = top.subList(0, Math.min(10, top.size()));
		Out o = p.out().s(top.size());
		for (String k : top) {
			o.str(k);
		}
		p.ok(o);
	}

	/** O72: group id, user id, manager level; only the creator; all members hear O74. */
	private void level(Packet p) {
		long me = me(p);
		Hosts.Host g = groups.get(p.l());
		long user = p.l();
		int level = p.b();
		if (g == null || g.creater() != me || user == me || level > 1 || !hosts.setMember(g, user, "manageLevel", level)) {
			p.reply(g == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, g == null ? "圈子不存在" : "没有权限", null);
			return;
		}
		for (long id : g.members.keySet()) {
			b.push(id, 'O', 74, b.outFor(id).l(id).l(g.id).l(user).b(level));
		}
		p.ok(null);
	}

	/** O86: group id, user id, remark; the sender for itself or a manager for anyone; the others hear O88. */
	private void remark(Packet p) {
		long me = me(p);
		Hosts.Host g = groups.get(p.l());
		long user = p.l();
		String remark = p.str();
		if (g == null || user != me && g.level(me) < 1 || !hosts.setMember(g, user, "userRemark", remark)) {
			p.reply(g == null ? Hosts.NO_HOST : Hosts.NOT_ALLOWED, g == null ? "圈子不存在" : "没有权限", null);
			return;
		}
		for (long id : hosts.others(g, me)) {
			b.push(id, 'O', 88, b.outFor(id).l(id).l(g.id).l(user).str(remark));
		}
		p.ok(null);
	}

	/** O90: group id, user id, a byte the manager sets on that member. */
	private void other(Packet p, String key) {
		long me = me(p);
		Hosts.Host g = managed(p, p.l(), me, false);
		if (g == null) {
			return;
		}
		long user = p.l();
		if (!hosts.setMember(g, user, key, (int) p.b())) {
			p.reply(Account.NO_USER, "不是圈子成员", null);
			return;
		}
		p.ok(null);
	}

	/** O96: group id, value, property (0 show my position, 1 others may change my card); the others hear O98. */
	private void property(Packet p) {
		long me = me(p);
		Hosts.Host g = groups.get(p.l());
		int value = p.b(), type = p.b();
		if (!hosts.setMember(g, me, type == 0 ? "isShowMyPos" : "isAllowModifyCard", value)) {
			p.reply(Hosts.NOT_ALLOWED, "不是圈子成员", null);
			return;
		}
		for (long id : hosts.others(g, me)) {
			b.push(id, 'O', 98, b.outFor(id).l(id).l(g.id).l(me).b(value).b(type));
		}
		p.ok(null);
	}
}
