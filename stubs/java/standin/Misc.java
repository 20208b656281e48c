// Stand-in backend (not the real server): system matters: server time, the reminder setting,
// feedback, reports, device registration, splash and config-file versions, recommended apps, the app's own update.
// The stand-in's setting for recommended apps: -Dstandin.apps=DIR (none set: no apps). Each DIR/<package>-<versionName>.apk
// is one app, served for download; its answer's fields come from the file (package, version name, size, date), and any
// field written in DIR/<package>-<versionName>.properties (e.g. name, subtitle, versioncode, versionDiscription) is taken as written.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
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
		// recommended apps (AppListActivity's http://apps.example/version/getAppInfo.htm?pkg=..., AppDetailActivity's
		// http://app-upgrade.example/version/getAppInfoDetail.htm?package=..., the download http://app-upgrade.trailapp.example/apps/FILE;
		// port 80, reached through the JVM's http proxy setting): the apps of the standin.apps folder
		b.pages.put("/version/getAppInfo.htm", ex -> {
			StringBuilder xml = new StringBuilder("<apps>");
			for (Map<String, String> app : apps()) {
				xml.append(xml("appinfo", app));
			}
			Backend.log("recommended apps for " + ex.getRequestURI().getQuery() + ": " + (xml.length() > 6 ? xml : "none"));
			Backend.send(ex, 200, xml.append("</apps>").toString().getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
		});
		b.pages.put("/version/getAppInfoDetail.htm", ex -> {
			String query = String.valueOf(ex.getRequestURI().getQuery());
			for (Map<String, String> app : apps()) {
				if (query.equals("package=" + app.get("pkg"))) {
					Backend.send(ex, 200, xml("appinfo", app).getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
					return;
				}
			}
			Backend.send(ex, 404, new byte[0], "text/plain");
		});
		// the app's update check (UpdateManager's http://update.example/version/getVersion.htm?current=CODE&package=PKG): the file of
		// that package in the folder with the highest versioncode above CODE is the update (its downloadUrl relative to the host);
		// none: the current version, nothing to download
		b.pages.put("/version/getVersion.htm", ex -> {
			String query = String.valueOf(ex.getRequestURI().getQuery());
			java.util.regex.Matcher code = java.util.regex.Pattern.compile("current=(\\d+)").matcher(query);
			int current = code.find() ? Integer.parseInt(code.group(1)) : 0, newest = current;
			Map<String, String> update = new LinkedHashMap<>(Map.of("serverVersion", "" + current, "downloadUrl", "apps/"));
			for (Map<String, String> app : apps()) {
				if (query.contains("package=" + app.get("pkg")) && Integer.parseInt(app.get("versioncode")) > newest) {
					newest = Integer.parseInt(app.get("versioncode"));
					update.put("serverVersion", app.get("versioncode"));
					update.put("downloadUrl", app.get("apkurl"));
					update.put("publishTime", app.get("publishTime"));
					update.put("description", app.getOrDefault("versionDiscription", ""));
				}
			}
			Backend.log("update check " + query + ": " + (newest > current ? update.get("downloadUrl") : "none"));
			Backend.send(ex, 200, xml("update", update).getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
		});
		b.pages.put("/apps/", ex -> {
			for (Map<String, String> app : apps()) {
				if (ex.getRequestURI().getPath().equals("/apps/" + app.get("file"))) {
					Backend.log("app download: " + app.get("file"));
					Backend.send(ex, 200, java.nio.file.Files.readAllBytes(new File(System.getProperty("standin.apps"), app.get("file")).toPath()),
							"application/vnd.android.package-archive");
					return;
				}
			}
			Backend.send(ex, 404, new byte[0], "text/plain");
		});
	}

	/** The apps of the standin.apps folder, each its answer's fields (and "file", its file name), in file-name order. */
	private static List<Map<String, String>> apps() throws IOException {
		List<Map<String, String>> apps = new ArrayList<>();
		String dir = System.getProperty("standin.apps");
		File[] files = dir == null ? null : new File(dir).listFiles((d, n) -> n.endsWith(".apk"));
		for (File f : files == null ? new File[0] : files) {
			String base = f.getName().substring(0, f.getName().length() - 4);
			int dash = base.lastIndexOf('-');
			Map<String, String> app = new LinkedHashMap<>();
			app.put("pkg", dash < 0 ? base : base.substring(0, dash));
			app.put("versionname", dash < 0 ? "1.0" : base.substring(dash + 1));
			app.put("name", app.get("pkg"));
			app.put("subtitle", app.get("versionname"));
			app.put("versioncode", "1");
			app.put("size", String.valueOf(f.length()));
			app.put("publishTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(f.lastModified())));
			app.put("apkurl", "apps/" + URLEncoder.encode(f.getName(), StandardCharsets.UTF_8).replace("+", "%20"));
			File side = new File(dir, base + ".properties");
			if (side.isFile()) {
				Properties p = new Properties();
				try (Reader r = new InputStreamReader(new FileInputStream(side), StandardCharsets.UTF_8)) {
					p.load(r);
				}
				p.stringPropertyNames().forEach(k -> app.put(k, p.getProperty(k)));
			}
			app.put("file", f.getName());
			apps.add(app);
		}
		apps.sort((x, y) -> x.get("file").compareTo(y.get("file")));
		return apps;
	}

	/** One app as an appinfo element (or the update check's answer); an empty field is left out (the app's parser reads each element's text). */
	private static String xml(String root, Map<String, String> app) {
		StringBuilder x = new StringBuilder("<" + root + ">");
		app.forEach((k, v) -> {
			if (!k.equals("file") && !v.isEmpty()) {
				x.append('<').append(k).append('>').append(v.replace("&", "&amp;").replace("<", "&lt;")).append("</").append(k).append('>');
			}
		});
		return x.append("</" + root + ">").toString();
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
