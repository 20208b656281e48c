// Stand-in backend (not the real server): the accounts and sessions it keeps in memory.
package standin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Users are records keyed by the field names of the SDK's UserInfo (see {@link #USER_INFO});
 * "password" is kept beside them and never sent.
 */
public final class Store {
	/** UserInfo in the order L2 and the user lists decode it. */
	public static final String[] USER_INFO = { "L userId", "T userName", "T nickName", "B gender", "B accountType", "L picId",
			"L backPicId", "I level", "T phone", "T signature", "I addressId", "T email", "T interest", "B isConfirm", "B loginStatus",
			"B isOpenLocation", "B isOpenActivity", "B isOpenSpace", "T qqBlogAccount", "T sinaBlogAccount", "T qqAccount",
			"B phoneVerification", "B mailVerification", "L birthday", "I stamina", "I coin", "B receiveMsgModule", "B isReceiveMsg",
			"A albumPics", "T weichatAccount", "T tagCodes", "I buryCrazyTreasures" };

	/** The names of the SDK's AccountType values, by the byte each stands for. */
	private static final Map<Integer, String> ACCOUNT_TYPES = Map.of(0, "COMMON", 1, "TEMP", 2, "SINA_BLOG", 3, "QQ_BLOG", 4, "PHONE",
			6, "QQ", 7, "EMAIL", 8, "WECHAT");

	private final AtomicLong nextUserId = new AtomicLong(10000);
	private final Map<Long, Map<String, Object>> users = new LinkedHashMap<>();
	private final Map<String, Long> sessions = new HashMap<>();

	public synchronized Map<String, Object> addUser(String userName, String password, int accountType) {
		long id = nextUserId.incrementAndGet();
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("userId", id);
		u.put("userName", userName);
		u.put("accountType", accountType);
		u.put("password", password);
		u.put("level", 1); // a new user's level (level 1 and up, see Treasures.level)
		users.put(id, u);
		return u;
	}

	public synchronized Map<String, Object> user(long userId) {
		return users.get(userId);
	}

	public synchronized Map<String, Object> userByName(String userName) {
		for (Map<String, Object> u : users.values()) {
			if (userName != null && userName.equals(u.get("userName"))) {
				return u;
			}
		}
		return null;
	}

	/** The user whose field holds the value (e.g. "qqAccount"), or null. */
	public synchronized Map<String, Object> userBy(String field, String value) {
		for (Map<String, Object> u : users.values()) {
			if (value != null && !value.isEmpty() && value.equals(u.get(field))) {
				return u;
			}
		}
		return null;
	}

	public synchronized Map<String, Object> userByPhone(String phone) {
		for (Map<String, Object> u : users.values()) {
			if (phone != null && phone.equals(u.get("phone"))) {
				return u;
			}
		}
		return null;
	}

	/** The version of a user's info: 1, raised by each change the user makes to it. */
	public synchronized int version(long userId) {
		Map<String, Object> u = users.get(userId);
		return u == null ? 0 : ((Number) u.getOrDefault("userVersion", 1)).intValue();
	}

	public synchronized void changed(Map<String, Object> u) {
		u.put("userVersion", ((Number) u.getOrDefault("userVersion", 1)).intValue() + 1);
	}

	/** Opens a session for the user: 32 hex digits, the form the head carries in 16 bytes. */
	public synchronized String login(long userId) {
		String s = UUID.randomUUID().toString().replace("-", "");
		sessions.put(s, userId);
		users.get(userId).put("loginStatus", 1);
		return s;
	}

	public synchronized void logout(String session) {
		Long id = sessions.remove(session);
		if (id != null && !sessions.containsValue(id)) {
			users.get(id).put("loginStatus", 0);
		}
	}

	/** The user of a session, or null. */
	public synchronized Map<String, Object> userOf(String session) {
		Long id = sessions.get(session);
		return id == null ? null : users.get(id);
	}

	/** The user whose id and session an HTTP request carries, or null. */
	public synchronized Map<String, Object> userOf(String userId, String session) {
		Map<String, Object> u = userOf(session);
		return u != null && String.valueOf(u.get("userId")).equals(userId) ? u : null;
	}

	/** A user as the HTTP answers carry it: every UserInfo field, the account type by name. */
	public synchronized Map<String, Object> json(Map<String, Object> u) {
		Map<String, Object> j = new LinkedHashMap<>();
		for (String f : USER_INFO) {
			String name = f.substring(2);
			Object v = u.get(name);
			j.put(name, v != null ? v : f.charAt(0) == 'T' ? "" : f.charAt(0) == 'A' ? new long[0] : 0);
		}
		j.put("accountType", ACCOUNT_TYPES.getOrDefault(((Number) j.get("accountType")).intValue(), "COMMON"));
		return j;
	}
}
