// Stand-in backend (not the real server): a growing body writer in the app's wire encoding.
package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Writes fields as the SDK's beans read them: numbers in the peer's byte order, a string as a u16
 * byte count and its UTF-8 bytes, an id array as a u16 count and that many longs.
 */
public final class Out {
	private ByteBuffer buf;

	public Out(ByteOrder order) {
		buf = ByteBuffer.allocate(256).order(order);
	}

	private ByteBuffer room(int n) {
		if (buf.remaining() < n) {
			ByteBuffer bigger = ByteBuffer.allocate(Math.max(buf.capacity() * 2, buf.position() + n)).order(buf.order());
			buf.flip();
			bigger.put(buf);
			buf = bigger;
		}
		return buf;
	}

	public Out b(long v) { room(1).put((byte) v); return this; }
	public Out s(long v) { room(2).putShort((short) v); return this; }
	public Out i(long v) { room(4).putInt((int) v); return this; }
	public Out l(long v) { room(8).putLong(v); return this; }
	public Out f(double v) { room(4).putFloat((float) v); return this; }
	public Out d(double v) { room(8).putDouble(v); return this; }

	public Out str(String v) {
		byte[] a = v == null ? new byte[0] : v.getBytes(StandardCharsets.UTF_8);
		s(a.length);
		room(a.length).put(a);
		return this;
	}

	public Out longs(Collection<? extends Number> ids) {
		s(ids == null ? 0 : ids.size());
		if (ids != null) {
			for (Number id : ids) {
				l(id.longValue());
			}
		}
		return this;
	}

	public Out raw(byte[] a) {
		room(a.length).put(a);
		return this;
	}

	/**
	 * Writes a record by a schema of "T name" entries, T being B, S, I, L, F, D (numbers), T (text)
	 * or A (id array); a value the record lacks goes out as zero or empty.
	 */
	@SuppressWarnings("unchecked")
	public Out rec(String[] schema, Map<String, Object> rec) {
		for (String field : schema) {
			Object v = rec.get(field.substring(2));
			double x = v instanceof Number ? ((Number) v).doubleValue() : v instanceof String && ((String) v).matches("-?\\d+(\\.\\d+)?") ? Double.parseDouble((String) v) : 0;
			long n = v instanceof Number ? ((Number) v).longValue() : (long) x;
			switch (field.charAt(0)) {
			case 'B': b(n); break;
			case 'S': s(n); break;
			case 'I': i(n); break;
			case 'L': l(n); break;
			case 'F': f(x); break;
			case 'D': d(x); break;
			case 'T': str(v == null ? "" : v.toString()); break;
			case 'A': longs((Collection<? extends Number>) v); break;
			default: throw new IllegalArgumentException(field);
			}
		}
		return this;
	}

	public ByteOrder order() {
		return buf.order();
	}

	public int size() {
		return buf.position();
	}

	public byte[] bytes() {
		byte[] a = new byte[buf.position()];
		System.arraycopy(buf.array(), 0, a, 0, a.length);
		return a;
	}
}
