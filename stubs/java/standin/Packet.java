// Stand-in backend (not the real server): one packet of the TCP command channel.
package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The 28-byte head (version, byte-order flag 1 big / 2 little, head length, command letter,
 * sub-command, 16-byte session, sequence, packet length, terminal, command type, encryption),
 * then the body. A request body starts with the sender's user id; the reader methods continue
 * from there.
 */
public final class Packet {
	public static final int HEAD = 28;
	public static final int REQ = 1, RES = 2, REMIND = 3, RES_REMIND = 4;

	public final TcpChannel.Conn conn;
	public final ByteOrder order;
	public final char cmd;
	public final int sub;
	public final short seq;
	public final String session;
	public final int type;
	final byte terminal;
	private final ByteBuffer in;

	Packet(TcpChannel.Conn conn, byte[] raw) {
		this.conn = conn;
		order = raw[1] == 2 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
		in = ByteBuffer.wrap(raw).order(order);
		cmd = (char) raw[3];
		sub = raw[4] & 0xFF;
		StringBuilder hex = new StringBuilder();
		for (int i = 5; i < 21; i++) {
			hex.append(String.format("%02x", raw[i] & 0xFF));
		}
		session = hex.toString();
		seq = in.getShort(21);
		terminal = raw[25];
		type = raw[26];
		in.position(HEAD);
	}

	public String code() {
		return "" + cmd + sub;
	}

	public byte b() { return in.get(); }
	public short s() { return in.getShort(); }
	public int i() { return in.getInt(); }
	public long l() { return in.getLong(); }
	public float f() { return in.getFloat(); }
	public double d() { return in.getDouble(); }

	public String str() {
		byte[] a = new byte[in.getShort() & 0xFFFF];
		in.get(a);
		return new String(a, StandardCharsets.UTF_8);
	}

	public List<Long> longs() {
		List<Long> ids = new ArrayList<>();
		for (int n = in.getShort() & 0xFFFF; n > 0; n--) {
			ids.add(in.getLong());
		}
		return ids;
	}

	public boolean more() {
		return in.hasRemaining();
	}

	/** A body writer in this packet's byte order. */
	public Out out() {
		return new Out(order);
	}

	/** Answers with sub-command + 1 and this sequence: result, message, then the body. */
	public void reply(int result, String msg, Out body) {
		reply(session, result, msg, body);
	}

	/** The same, with another session in the head (a login hands out the new one this way). */
	public void reply(String session, int result, String msg, Out body) {
		Out o = out().i(result).str(msg);
		if (body != null) {
			o.raw(body.bytes());
		}
		conn.send(frame(order, terminal, cmd, sub + 1, session, seq, RES, o.bytes()));
	}

	public void ok(Out body) {
		reply(0, "", body);
	}

	public static byte[] frame(ByteOrder order, byte terminal, char cmd, int sub, String session, short seq, int type, byte[] body) {
		ByteBuffer b = ByteBuffer.allocate(HEAD + body.length).order(order);
		b.put((byte) 21).put((byte) (order == ByteOrder.LITTLE_ENDIAN ? 2 : 1)).put((byte) HEAD);
		b.put((byte) cmd).put((byte) sub);
		for (int i = 0; i < 16; i++) {
			b.put(session != null && session.length() >= 32 ? (byte) Integer.parseInt(session.substring(2 * i, 2 * i + 2), 16) : 0);
		}
		b.putShort(seq).putShort((short) (HEAD + body.length));
		b.put(terminal).put((byte) type).put((byte) 0);
		b.put(body);
		return b.array();
	}
}
