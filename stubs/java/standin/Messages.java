// Stand-in backend (not the real server): chat messages between users.
package standin;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

/**
 * M1 (text, position, action) and M5 (a file sent to the file server before) are stamped with the
 * server's time and the sender's id and pushed as M3 and M7, at once or at the next login: to a user
 * (receiver type 0), to the other members of a group (1) or an activity (3) kept by {@link Hosts},
 * or to the square (4): the users whose last position is within 10 km of the sender's, each push
 * then carrying the sender's SimpleUserInfo.
 * The assistant's announcements: the stand-in's setting {@code -Dstandin.notice=TITLE|DESCRIPTION|LINK} (read every half
 * second, so a test may set it while the app runs) publishes one at each new value; it is kept and pushed as M9 once to
 * each user who is logged in (now, or at the next login), and M11 answers the ones published before the time asked.
 */
final class Messages {
	static final int USER = 0, GROUP = 1, ACTIVITY = 3, SQUARE = 4;
	static final String[] SIMPLE_USER = { "L userId", "T nickName", "L picId", "B gender", "L birthday", "T tagCodes" };
	private static final double SQUARE_RANGE = 10000;

	private final Backend b;
	/** The published announcements: time, title, description, link. */
	private final List<Object[]> notices = new CopyOnWriteArrayList<>();
	private final Map<Long, Integer> told = new ConcurrentHashMap<>();
	private String published;

	private Messages(Backend b) {
		this.b = b;
	}

	static void install(Backend b) {
		Messages m = new Messages(b);
		b.handle("M1", m::text);
		b.handle("M5", m::file);
		b.handle("M11", m::history);
		Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "standin-notices");
			t.setDaemon(true);
			return t;
		}).scheduleWithFixedDelay(m::publish, 0, 500, TimeUnit.MILLISECONDS);
	}

	/** Publishes the standin.notice setting when it is new; pushes each user online the announcements not yet told. */
	private synchronized void publish() {
		String n = System.getProperty("standin.notice");
		if (n != null && !n.isEmpty() && !n.equals(published)) {
			published = n;
			String[] f = (n + "||").split("\\|", -1);
			notices.add(new Object[] { System.currentTimeMillis(), f[0], f[1], f[2] });
			Backend.log("announcement published: " + n);
		}
		for (long id : b.tcp() == null ? List.<Long>of() : b.tcp().online()) {
			for (int i = told.getOrDefault(id, 0); i < notices.size(); i++) {
				Backend.log("announcement to user " + id + ": " + notices.get(i)[1]);
				b.push(id, 'M', 9, notice(b.outFor(id).l(id).l(id).b(2).l(-1).b(7).l((Long) notices.get(i)[0]).s(1), notices.get(i)));
			}
			told.put(id, notices.size());
		}
	}

	/** A RichTextInfo: title, logo id (none), publish time, description, link. */
	private static Out notice(Out o, Object[] n) {
		return o.str((String) n[1]).l(0).l((Long) n[0]).str((String) n[2]).str((String) n[3]);
	}

	/** M11: time -> the announcements published before it, newest first, 20 at most, each a one-element array. */
	private void history(Packet p) {
		p.l();
		long before = p.l();
		Out o = p.out();
		List<Object[]> page = new ArrayList<>();
		for (int i = notices.size() - 1; i >= 0 && page.size() < 20; i--) {
			if ((Long) notices.get(i)[0] < before) {
				page.add(notices.get(i));
			}
		}
		o.s(page.size());
		page.forEach(n -> notice(o.s(1), n));
		p.ok(o);
	}

	/** M1: header (to, receiver type, from, message type, time), body, longitude, latitude. */
	private void text(Packet p) {
		long from = ((Number) b.store.userOf(p.session).get("userId")).longValue();
		p.l();
		long to = p.l();
		int receiverType = p.b();
		p.l();
		int messageType = p.b();
		p.l();
		String body = p.str();
		float lon = p.f(), lat = p.f();
		long now = System.currentTimeMillis();
		List<Long> hearers = hearers(p, from, to, receiverType, lon, lat);
		if (hearers == null) {
			return;
		}
		if (receiverType == ACTIVITY) {
			Activities.said(b, to, from, messageType, now, lon, lat, body, null);
		}
		for (long id : hearers) {
			b.push(id, 'M', 3, sender(b.outFor(id).l(id).l(to).b(receiverType).l(from).b(messageType).l(now).str(body).f(lon).f(lat), from, receiverType));
		}
		p.ok(p.out().l(now).str("").l(0).l(0));
	}

	/** M5: header, file type, file id, video duration, longitude, latitude. */
	private void file(Packet p) throws Exception {
		long from = ((Number) b.store.userOf(p.session).get("userId")).longValue();
		p.l();
		long to = p.l();
		int receiverType = p.b();
		p.l();
		int messageType = p.b();
		p.l();
		int fileType = p.b();
		long fileId = p.l();
		long duration = p.l();
		float lon = p.f(), lat = p.f();
		byte[] data = b.files.get(fileId);
		if (data == null) {
			p.reply(Account.NO_USER, "文件不存在", null);
			return;
		}
		long now = System.currentTimeMillis();
		List<Long> hearers = hearers(p, from, to, receiverType, lon, lat);
		if (hearers == null) {
			return;
		}
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
		if (receiverType == ACTIVITY) {
			Activities.said(b, to, from, messageType, now, lon, lat, null, Map.of("fileType", fileType, "fileTicket", fileId, "fileSize", data.length,
					"duration", duration, "imgWidth", img == null ? 0 : img.getWidth(), "imgHeight", img == null ? 0 : img.getHeight()));
		}
		for (long id : hearers) {
			b.push(id, 'M', 7, sender(b.outFor(id).l(id).l(to).b(receiverType).l(from).b(messageType).l(now).b(fileType).l(fileId).i(data.length)
					.l(duration).i(img == null ? 0 : img.getWidth()).i(img == null ? 0 : img.getHeight()).f(lon).f(lat), from, receiverType));
		}
		p.ok(p.out().l(now));
	}

	/** Who hears a message, the sender left out; null (and the error answered) when the receiver is unknown. */
	private List<Long> hearers(Packet p, long from, long to, int receiverType, float lon, float lat) {
		List<Long> out = new ArrayList<>();
		if (receiverType == USER && b.store.user(to) != null) {
			out.add(to);
		} else if (receiverType == GROUP || receiverType == ACTIVITY) {
			Hosts.Host h = (receiverType == GROUP ? Hosts.of(b).groups : Hosts.of(b).activities).get(to);
			if (h == null || !h.members.containsKey(from)) {
				p.reply(Hosts.NO_HOST, "不是成员", null);
				return null;
			}
			out.addAll(Hosts.of(b).others(h, from));
		} else if (receiverType == SQUARE) {
			Near near = Near.of(b);
			Map<String, Object> mine = near.last(from);
			double x = mine != null ? Near.lon(mine) : lon, y = mine != null ? Near.lat(mine) : lat;
			for (long id : near.located()) {
				Map<String, Object> pos = near.last(id);
				if (id != from && Near.metres(x, y, Near.lon(pos), Near.lat(pos)) <= SQUARE_RANGE) {
					out.add(id);
				}
			}
		} else {
			p.reply(Account.NO_USER, receiverType == USER ? "用户不存在" : "stand-in backend: receiver type " + receiverType + " not handled", null);
			return null;
		}
		return out;
	}

	/** A square message carries its sender's SimpleUserInfo. */
	private Out sender(Out o, long from, int receiverType) {
		return receiverType == SQUARE ? o.rec(SIMPLE_USER, b.store.user(from)) : o;
	}
}
