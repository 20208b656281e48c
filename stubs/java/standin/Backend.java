// Stand-in backend (not the real server): the app's server can't be had; this program answers the
// app's three channels from what the app sent before, kept in memory.
package standin;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Start: {@code java standin.Backend [tcpPort httpPort filePort]} (defaults 6900 7200 16400).
 * <ul>
 * <li>TCP command channel: {@link TcpChannel}, one {@link TcpChannel.Handler} per command code.</li>
 * <li>HTTP tool server: POST /helper/&lt;path&gt;, multipart fields in, {@code {"errCode","errMsg",...}}
 * JSON out, one {@link Route} per path.</li>
 * <li>HTTP file server: /FileSvr/f/u and /FileSvr/f/d ({@link Files}).</li>
 * </ul>
 * Each area of the app registers its handlers and routes in its own class's install method.
 */
public final class Backend {

	/** Answers one tool-server request with the JSON fields to send. */
	public interface Route {
		Map<String, Object> handle(Form form) throws Exception;
	}

	public final Store store = new Store();
	public final Files files = new Files(this);
	final Map<String, TcpChannel.Handler> handlers = new HashMap<>();
	final Map<String, Route> routes = new HashMap<>();
	/** Plain pages of the tool server (not /helper JSON), e.g. ones the app reaches through the JVM's http proxy setting. */
	final Map<String, com.sun.net.httpserver.HttpHandler> pages = new HashMap<>();
	private TcpChannel tcp;
	private HttpServer tool;
	private HttpServer fileHttp;

	public Backend() {
		Account.install(this);
		Friends.install(this);
		Messages.install(this);
		Near.install(this);
		Treasures.install(this);
		Shop.install(this);
		Snatch.install(this);
		Misc.install(this);
		Groups.install(this);
		Activities.install(this);
	}

	public void handle(String code, TcpChannel.Handler h) {
		handlers.put(code, h);
	}

	public void route(String path, Route r) {
		routes.put(path, r);
	}

	public Backend start(int tcpPort, int httpPort, int filePort) throws IOException {
		tcp = new TcpChannel(this, tcpPort);
		tool = server(httpPort);
		tool.createContext("/helper/", this::tool);
		pages.forEach(tool::createContext);
		fileHttp = server(filePort);
		files.serve(fileHttp);
		log("listening: tcp " + tcpPort() + ", tool http " + httpPort() + ", file http " + filePort());
		return this;
	}

	public void stop() throws IOException {
		tcp.close();
		tool.stop(0);
		fileHttp.stop(0);
	}

	public int tcpPort() {
		return tcp.port();
	}

	public int httpPort() {
		return tool.getAddress().getPort();
	}

	public int filePort() {
		return fileHttp.getAddress().getPort();
	}

	public TcpChannel tcp() {
		return tcp;
	}

	/** Pushes to a user now, or at the user's next login when not connected. */
	public void push(long userId, char cmd, int sub, Out body) {
		tcp.push(userId, cmd, sub, body);
	}

	/** A body writer for a push to the user, in the byte order the user's app speaks. */
	public Out outFor(long userId) {
		return new Out(tcp.orderOf(userId));
	}

	private static HttpServer server(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress(port), 0);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		}));
		s.start();
		return s;
	}

	private void tool(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/helper".length()).trim();
		Form form = new Form(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
		Route r = routes.get(path);
		Map<String, Object> answer;
		try {
			answer = r != null ? r.handle(form) : err(1, "stand-in backend: " + path + " not handled");
		} catch (Exception e) {
			log(path + " failed: " + e);
			answer = err(1, "stand-in backend: " + e);
		}
		if (r == null) {
			log("no route for " + path);
		}
		send(ex, 200, JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	/** errCode 0 and the given key/value pairs; a value other than text is sent as its JSON text. */
	public static Map<String, Object> ok(Object... keyValues) {
		Map<String, Object> m = err(0, "");
		for (int i = 0; i < keyValues.length; i += 2) {
			Object v = keyValues[i + 1];
			m.put((String) keyValues[i], v instanceof String ? v : JSON.toJSONString(v));
		}
		return m;
	}

	public static Map<String, Object> err(int code, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("errCode", String.valueOf(code));
		m.put("errMsg", msg);
		return m;
	}

	public static void log(String line) {
		System.out.println("[standin] " + line);
	}

	public static void main(String[] args) throws IOException {
		int tcpPort = args.length > 0 ? Integer.parseInt(args[0]) : 6900;
		int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 7200;
		int filePort = args.length > 2 ? Integer.parseInt(args[2]) : 16400;
		new Backend().start(tcpPort, httpPort, filePort);
		// the servers' threads are daemons; keep the program up until it is killed
		try {
			Thread.currentThread().join();
		} catch (InterruptedException e) {
			// ends the program
		}
	}
}
