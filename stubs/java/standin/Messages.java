// Stand-in backend (not the real server): chat messages between users.
package standin;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

/**
 * M1 (text, position, action) and M5 (a file sent to the file server before) to a user
 * (receiver type 0) are stamped with the server's time and the sender's id and pushed to the
 * receiver as M3 and M7, at once or at the receiver's next login.
 */
final class Messages {
	static final int USER = 0;

	private final Backend b;

	private Messages(Backend b) {
		this.b = b;
	}

	static void install(Backend b) {
		Messages m = new Messages(b);
		b.handle("M1", m::text);
		b.handle("M5", m::file);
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
		if (!toUser(p, to, receiverType)) {
			return;
		}
		b.push(to, 'M', 3, b.outFor(to).l(to).l(to).b(receiverType).l(from).b(messageType).l(now).str(body).f(lon).f(lat));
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
		if (!toUser(p, to, receiverType)) {
			return;
		}
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
		b.push(to, 'M', 7, b.outFor(to).l(to).l(to).b(receiverType).l(from).b(messageType).l(now).b(fileType).l(fileId).i(data.length)
				.l(duration).i(img == null ? 0 : img.getWidth()).i(img == null ? 0 : img.getHeight()).f(lon).f(lat));
		p.ok(p.out().l(now));
	}

	private boolean toUser(Packet p, long to, int receiverType) {
		if (receiverType != USER || b.store.user(to) == null) {
			p.reply(Account.NO_USER, "stand-in backend: receiver type " + receiverType + " not handled", null);
			return false;
		}
		return true;
	}
}
