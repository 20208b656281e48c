// Stand-in backend (not the real server): the HTTP file server, files kept in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * POST /FileSvr/f/u (multipart: Filedata, fileType, spec, userId, sessionId) answers the new file
 * id as decimal text, or -1 when the user and session don't match a login. GET /FileSvr/f/d?fileid=
 * &amp;begin= answers the file's bytes from offset begin.
 */
public final class Files {
	private final Backend b;
	private final AtomicLong nextId = new AtomicLong();
	private final Map<Long, byte[]> data = new ConcurrentHashMap<>();

	Files(Backend b) {
		this.b = b;
	}

	/** The bytes of an uploaded file, or null. */
	public byte[] get(long fileId) {
		return data.get(fileId);
	}

	void serve(HttpServer server) {
		server.createContext("/FileSvr/f/u", this::upload);
		server.createContext("/FileSvr/f/d", this::download);
	}

	private void upload(HttpExchange ex) throws IOException {
		Form form = new Form(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
		byte[] bytes = form.files.get("Filedata");
		long id = -1;
		if (bytes != null && b.store.userOf(form.get("userId"), form.get("sessionId")) != null) {
			id = nextId.incrementAndGet();
			data.put(id, bytes);
			Backend.log("file " + id + " uploaded by user " + form.get("userId") + ": " + bytes.length + " bytes, type " + form.get("fileType"));
		}
		Backend.send(ex, 200, String.valueOf(id).getBytes(StandardCharsets.UTF_8), "text/plain");
	}

	private void download(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String kv : query == null ? new String[0] : query.split("&")) {
			String[] p = kv.split("=", 2);
			q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
		}
		byte[] bytes;
		long begin;
		try {
			bytes = data.get(Long.parseLong(q.get("fileid")));
			begin = Long.parseLong(q.getOrDefault("begin", "0"));
		} catch (RuntimeException e) {
			bytes = null;
			begin = 0;
		}
		if (bytes == null) {
			Backend.send(ex, 404, new byte[0], "text/plain");
			return;
		}
		int from = (int) Math.min(Math.max(begin, 0), bytes.length);
		byte[] rest = java.util.Arrays.copyOfRange(bytes, from, bytes.length);
		Backend.send(ex, 200, rest, "application/octet-stream");
	}
}
