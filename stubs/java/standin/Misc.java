// Stand-in backend (not the real server): system matters: server time, the reminder setting,
// feedback, reports, device registration, splash and config-file versions.
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Feedback, reports and devices are kept (and logged); an empty feedback or report is refused. */
final class Misc {
	private final Backend b;
	final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
	final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
	final List<Map<String, String>> devices = new CopyOnWriteArrayList<>();

	private Misc(Backend b) {
		this.b = b;
	}

	static void install(Backend b) {
		Misc m = new Misc(b);
		b.handle("S25", m::time);
		b.handle("S31", m::remind);
		b.route("/feedback", f -> m.keep(m.feedback, f, "Content", "feedback"));
		b.route("/reportUser", f -> m.keep(m.reports, f, "reportContent", "report"));
		b.route("/device", f -> m.keep(m.devices, f, null, "device"));
		// no splash picture is set on the stand-in: the app keeps its own
		b.route("/getSplash", f -> Backend.ok());
		// the version the app holds is the newest: no config file was ever published here
		b.route("/queryConfigfileLastVersion", f -> Backend.ok("fileid", "0", "version", String.valueOf(f.num("version", 0))));
		// recommended apps (AppListActivity's http://apps.example/version/getAppInfo.htm?pkg=..., port 80, reached through the
		// JVM's http proxy setting): the stand-in has no catalogue of apps and the code names none, so the list is empty
		b.pages.put("/version/getAppInfo.htm", ex -> {
			Backend.log("recommended apps for " + ex.getRequestURI().getQuery() + ": none");
			Backend.send(ex, 200, "<apps></apps>".getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/xml; charset=utf-8");
		});
	}

	/** S25: type -> S26: type, and for type 1 the server's time. */
	private void time(Packet p) {
		p.l();
		int type = p.b();
		Out o = p.out().b(type);
		if (type == 1) {
			o.l(System.currentTimeMillis());
		}
		p.ok(o);
	}

	/** S31: module (10 is the square), whether to be reminded; kept on the user. */
	private void remind(Packet p) {
		Map<String, Object> u = b.store.userOf(p.session);
		p.l();
		u.put("receiveMsgModule", p.b());
		u.put("isReceiveMsg", p.b());
		b.store.changed(u);
		p.ok(null);
	}

	private Map<String, Object> keep(List<Map<String, String>> into, Form f, String text, String what) {
		if (text != null && (f.get(text) == null || f.get(text).trim().isEmpty())) {
			return Backend.err(5000, "内容不能为空");
		}
		Map<String, String> rec = new LinkedHashMap<>();
		f.fields.forEach((k, v) -> rec.put(k, String.join(",", v)));
		into.add(rec);
		Backend.log(what + " from user " + f.get("p_userId") + ": " + (text == null ? rec : f.get(text)));
		return Backend.ok();
	}
}
