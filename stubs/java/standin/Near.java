// Stand-in backend (not the real server): positions (U7) and what is near a place: people, groups,
// activities; users' trails and last positions.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Each upload is kept as the user's last position and on the user's trail, and is pushed (O48) to
 * the users that the areas joining users together (groups, activities) name through
 * {@link #hearers}. Groups and activities with a place are listed near a point through
 * {@link #places}, which those areas fill.
 */
final class Near {
	/** PosInfo in wire order. */
	static final String[] POS = { "B posType", "B gpsStatus", "F longtitude", "F latitude", "F altitude", "F speed", "F accuracy", "L time" };
	/** LinkmanAPI's range codes 1..9 in metres; 0 is any distance. */
	private static final double[] RANGE = { Double.MAX_VALUE, 50, 100, 1000, 2000, 5000, 10000, 20000, 50000, 100000 };
	private static final Map<Backend, Near> ALL = new WeakHashMap<>();

	private final Backend b;
	private final Map<Long, List<Map<String, Object>>> trails = new ConcurrentHashMap<>();
	/** Rules naming who hears a user's position changes, by the user's id. */
	final List<Function<Long, Collection<Long>>> hearers = new CopyOnWriteArrayList<>();
	/** "TeamInfo" / "ActivityInfo" -> suppliers of the records (with longitude and latitude) that can be listed near a point. */
	final Map<String, List<java.util.function.Supplier<Collection<Map<String, Object>>>>> places = new ConcurrentHashMap<>();

	private Near(Backend b) {
		this.b = b;
	}

	static synchronized Near of(Backend b) {
		return ALL.computeIfAbsent(b, Near::new);
	}

	static void install(Backend b) {
		Near n = of(b);
		b.handle("U7", n::upload);
		b.route("/aroundpeoples", n::people);
		b.route("/around", n::around);
		b.route("/aroundTeamInfo", f -> Backend.ok("TeamInfo", n.page(n.near("TeamInfo", f), f)));
		b.route("/aroundActivityInfo", f -> Backend.ok("ActivityInfo", n.page(n.near("ActivityInfo", f), f)));
		b.route("/queryFriendLastTailPos", f -> Backend.ok("PosInfo", n.trail(f.num("friendId", 0), f.num("time", 0), Long.MAX_VALUE)));
		b.route("/queryTailPosByDate", f -> Backend.ok("PosInfo",
				n.page(n.trail(f.num("friendId", 0), f.num("startTime", 0), f.num("endTime", Long.MAX_VALUE)), f)));
		b.route("/queryMemberLastPosition", n::lastPositions);
	}

	/** The user's last position as PosInfo fields, or null. */
	Map<String, Object> last(long userId) {
		List<Map<String, Object>> t = trails.get(userId);
		return t == null || t.isEmpty() ? null : t.get(t.size() - 1);
	}

	/** The users that have uploaded a position. */
	Set<Long> located() {
		return trails.keySet();
	}

	/** U7: PosInfo. */
	private void upload(Packet p) {
		long me = ((Number) b.store.userOf(p.session).get("userId")).longValue();
		p.l();
		Map<String, Object> pos = new LinkedHashMap<>();
		pos.put("posType", p.b());
		pos.put("gpsStatus", p.b());
		pos.put("longtitude", p.f());
		pos.put("latitude", p.f());
		pos.put("altitude", p.f());
		pos.put("speed", p.f());
		pos.put("accuracy", p.f());
		long time = p.l();
		pos.put("time", time > 0 ? time : System.currentTimeMillis());
		trails.computeIfAbsent(me, k -> new CopyOnWriteArrayList<>()).add(pos);
		p.ok(null);
		Set<Long> to = new LinkedHashSet<>();
		for (Function<Long, Collection<Long>> rule : hearers) {
			to.addAll(rule.apply(me));
		}
		to.remove(me);
		for (long id : to) {
			b.push(id, 'O', 48, b.outFor(id).l(id).l(me).rec(POS, pos));
		}
	}

	static double lon(Map<String, Object> r) {
		Object v = r.containsKey("longtitude") ? r.get("longtitude") : r.containsKey("longitude") ? r.get("longitude") : r.get("lon");
		return v == null ? 0 : Double.parseDouble(v.toString());
	}

	static double lat(Map<String, Object> r) {
		Object v = r.containsKey("latitude") ? r.get("latitude") : r.get("lat");
		return v == null ? 0 : Double.parseDouble(v.toString());
	}

	/** Great-circle distance in metres. */
	static double metres(double lon1, double lat1, double lon2, double lat2) {
		double r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLon = (lon2 - lon1) * r;
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** A page of the list by the request's PageInfo (CurrPageIndex from 1); the whole list without one. */
	<T> List<T> page(List<T> all, Form f) {
		int size = (int) f.num("PageSize", 0), index = (int) Math.max(1, f.num("CurrPageIndex", 1));
		if (size <= 0) {
			return all;
		}
		int from = Math.min(all.size(), (index - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static double num(Form f, String a, String c) {
		String v = f.get(a) != null ? f.get(a) : f.get(c);
		try {
			return v == null ? 0 : Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** /aroundpeoples: the other users with a position within the range, nearest first, as UserInfoExt. */
	private Map<String, Object> people(Form f) {
		double lon = num(f, "longtitude", "longitude"), lat = num(f, "latitude", "latitude");
		int range = (int) f.num("range", 0);
		double max = RANGE[range >= 0 && range < RANGE.length ? range : 0];
		long me = f.num("p_userId", 0);
		Integer gender = f.get("gender") == null ? null : (int) f.num("gender", 0);
		List<Map<String, Object>> found = new ArrayList<>();
		for (long id : trails.keySet()) {
			Map<String, Object> u = b.store.user(id), pos = last(id);
			double d = pos == null ? 0 : metres(lon, lat, lon(pos), lat(pos));
			if (u == null || id == me || d > max || gender != null && ((Number) u.getOrDefault("gender", 0)).intValue() != gender) {
				continue;
			}
			Map<String, Object> ext = new LinkedHashMap<>();
			ext.put("userInfo", b.store.json(u));
			ext.put("posInfo", pos);
			ext.put("qw_last_user_time", pos.get("time"));
			ext.put("distince", d);
			found.add(ext);
		}
		found.sort(Comparator.comparingDouble(e -> (Double) e.get("distince")));
		return Backend.ok("UserInfoExt", page(found, f));
	}

	/** The groups or activities that the areas keeping them list, nearest first, by the request's point. */
	List<Map<String, Object>> near(String kind, Form f) {
		double lon = num(f, "longitude", "longtitude"), lat = num(f, "latitude", "latitude");
		List<Map<String, Object>> all = new ArrayList<>();
		for (java.util.function.Supplier<Collection<Map<String, Object>>> s : places.getOrDefault(kind, List.of())) {
			all.addAll(s.get());
		}
		all.sort(Comparator.comparingDouble(r -> metres(lon, lat, lon(r), lat(r))));
		return all;
	}

	/** /around: counts and the nearest groups and activities, and how many users near the point have a position (10 km). */
	private Map<String, Object> around(Form f) {
		List<Map<String, Object>> groups = near("TeamInfo", f), activities = near("ActivityInfo", f);
		double lon = num(f, "longitude", "longtitude"), lat = num(f, "latitude", "latitude");
		int people = 0;
		for (long id : trails.keySet()) {
			if (id != f.num("userId", 0) && metres(lon, lat, lon(last(id)), lat(last(id))) <= RANGE[6]) {
				people++;
			}
		}
		return Backend.ok("groupTotal", String.valueOf(groups.size()), "activityTotal", String.valueOf(activities.size()), "chatPersonTotal",
				String.valueOf(people), "TeamInfo", groups.subList(0, Math.min(3, groups.size())), "ActivityInfo",
				activities.subList(0, Math.min(3, activities.size())));
	}

	List<Map<String, Object>> trail(long userId, long from, long to) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> pos : trails.getOrDefault(userId, List.of())) {
			long t = ((Number) pos.get("time")).longValue();
			if (t >= from && t <= to) {
				out.add(pos);
			}
		}
		return out;
	}

	/** /queryMemberLastPosition: the asked users' last positions as UserPos. */
	private Map<String, Object> lastPositions(Form f) {
		List<Object> out = new ArrayList<>();
		for (String id : f.all("userIds")) {
			Map<String, Object> pos = last(Long.parseLong(id.trim()));
			if (pos != null) {
				out.add(Map.of("userId", Long.parseLong(id.trim()), "posInfo", pos));
			}
		}
		return Backend.ok("UserPosInfo", out);
	}
}
