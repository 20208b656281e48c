// Stand-in backend (not the real server): the fields of a multipart/form-data request.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Text fields by name (a name may repeat) and the file parts' bytes by field name. */
public final class Form {
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	public final Map<String, List<String>> fields = new LinkedHashMap<>();
	public final Map<String, byte[]> files = new LinkedHashMap<>();

	Form(String contentType, byte[] body) {
		int at = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (at < 0) {
			return;
		}
		String boundary = contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String heads = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int from = headEnd + 4, to = next - 2; // the CRLF before the delimiter
			Matcher n = NAME.matcher(heads);
			if (n.find()) {
				byte[] value = java.util.Arrays.copyOfRange(body, from, Math.max(from, to));
				if (FILENAME.matcher(heads).find()) {
					// A later file part with the same name replaces an earlier one here, whereas
					// multipart/form-data lets one field name carry several files.
					files.put(n.group(1), value);
				} else {
					fields.computeIfAbsent(n.group(1), k -> new ArrayList<>()).add(new String(value, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	/** The field's first value, or null. */
	public String get(String name) {
		List<String> v = fields.get(name);
		return v == null || v.isEmpty() ? null : v.get(0);
	}

	public List<String> all(String name) {
		return fields.getOrDefault(name, new ArrayList<>());
	}

	public long num(String name, long dflt) {
		String v = get(name);
		try {
			return v == null ? dflt : Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
