// Stand-in backend (not the real server): the TCP command channel.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Frames on the length at offset 23 and hands each request to the handler registered under its
 * command code ("L1", "S1", ...). The app's acks to pushes are dropped. A request other than L1
 * and R1 must carry the session that a login handed out.
 */
public final class TcpChannel {

	/** Answers one request; it may also push to other users through the backend. */
	public interface Handler {
		void handle(Packet p) throws Exception;
	}

	private final Backend backend;
	private final ServerSocket server;
	private final Map<Long, Conn> online = new ConcurrentHashMap<>();
	private final AtomicInteger pushSeq = new AtomicInteger();
	private final Map<Long, List<Object[]>> waiting = new HashMap<>();

	TcpChannel(Backend backend, int port) throws IOException {
		this.backend = backend;
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(port));
		Thread t = new Thread(this::accept, "standin-tcp");
		t.setDaemon(true);
		t.start();
	}

	int port() {
		return server.getLocalPort();
	}

	void close() throws IOException {
		server.close();
		for (Conn c : online.values()) {
			c.close();
		}
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Conn c = new Conn(server.accept());
				Thread t = new Thread(c::read, "standin-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				if (!server.isClosed()) {
					Backend.log("tcp accept: " + e);
				}
			}
		}
	}

	/** Marks the connection as the given user's, so pushes to that user reach it. */
	void bind(Conn c, long userId) {
		unbind(c);
		c.userId = userId;
		online.put(userId, c);
	}

	/** The connection the user is online on, or null. */
	Conn connOf(long userId) {
		return online.get(userId);
	}

	/** The users online now. */
	java.util.Set<Long> online() {
		return online.keySet();
	}

	void unbind(Conn c) {
		if (c.userId != 0) {
			online.remove(c.userId, c);
		}
	}

	/** Sends a push (command type REMIND) to the user, or keeps it until the user's next login. */
	synchronized void push(long userId, char cmd, int sub, Out body) {
		Conn c = online.get(userId);
		if (c == null) {
			waiting.computeIfAbsent(userId, k -> new ArrayList<>()).add(new Object[] { cmd, sub, body });
			return;
		}
		c.send(Packet.frame(body.order(), c.terminal, cmd, sub, c.session, (short) pushSeq.incrementAndGet(), Packet.REMIND, body.bytes()));
	}

	/** Sends the pushes kept for a user who just logged in. */
	synchronized void flush(long userId) {
		List<Object[]> kept = waiting.remove(userId);
		for (Object[] k : kept == null ? List.<Object[]>of() : kept) {
			push(userId, (Character) k[0], (Integer) k[1], (Out) k[2]);
		}
	}

	/** Pushes are written in the order of the user's own requests. */
	ByteOrder orderOf(long userId) {
		Conn c = online.get(userId);
		return c == null ? ByteOrder.LITTLE_ENDIAN : c.order;
	}

	public final class Conn {
		private final Socket socket;
		private final OutputStream out;
		volatile long userId;
		volatile String session;
		volatile ByteOrder order = ByteOrder.LITTLE_ENDIAN;
		volatile byte terminal = 2;

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			socket.setTcpNoDelay(true);
			out = socket.getOutputStream();
		}

		void read() {
			try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
				byte[] head = new byte[Packet.HEAD];
				while (true) {
					in.readFully(head);
					int len = head[1] == 2 ? (head[23] & 0xFF) | (head[24] & 0xFF) << 8 : (head[23] & 0xFF) << 8 | (head[24] & 0xFF);
					if (len < Packet.HEAD) {
						throw new IOException("bad packet length " + len);
					}
					byte[] raw = new byte[len];
					System.arraycopy(head, 0, raw, 0, Packet.HEAD);
					in.readFully(raw, Packet.HEAD, len - Packet.HEAD);
					dispatch(new Packet(this, raw));
				}
			} catch (IOException e) {
				// the app closed or dropped the link
			} finally {
				unbind(this);
				close();
			}
		}

		private void dispatch(Packet p) {
			order = p.order;
			terminal = p.terminal;
			if (p.type == Packet.RES_REMIND) {
				return;
			}
			Handler h = backend.handlers.get(p.code());
			if (h == null) {
				Backend.log("no handler for " + p.code());
				p.reply(1, "stand-in backend: " + p.code() + " not handled", null);
				return;
			}
			Map<String, Object> u = backend.store.userOf(p.session);
			boolean login = p.code().equals("L1") || p.code().equals("R1");
			if (!login && u == null) {
				p.reply(-4, "session expired", null);
				return;
			}
			long id = u == null ? 0 : ((Number) u.get("userId")).longValue();
			boolean reconnected = !login && userId != id;
			if (reconnected) {
				// the app came back on a new connection with its session
				session = p.session;
				bind(this, id);
			}
			try {
				h.handle(p);
				if (reconnected) {
					flush(id);
				}
			} catch (Exception e) {
				Backend.log(p.code() + " failed: " + e);
				p.reply(1, "stand-in backend: " + e, null);
			}
		}

		void send(byte[] frame) {
			synchronized (out) {
				try {
					out.write(frame);
					out.flush();
				} catch (IOException e) {
					close();
				}
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
	}
}
