// Stand-in backend (not the real server): accounts: register, check codes, login, logout,
// heartbeat, user info.
package standin;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Register and check codes go over the tool server; login, logout and heartbeat over TCP. A check
 * code the real server would text is printed in the log.
 */
final class Account {
	static final int NO_USER = 2, WRONG_PASSWORD = 3, NAME_TAKEN = 4, PHONE_NOT_CHECKED = 5, WRONG_CODE = 6, PHONE_USED = 106;

	private static final Set<String> FIXED = Set.of("userId", "userName", "accountType");
	/** The user field that holds an account of each third-party type (4 is the phone number). */
	private static final Map<Integer, String> THIRD_PARTY = Map.of(2, "sinaBlogAccount", 3, "qqBlogAccount", 4, "phone", 6, "qqAccount",
			8, "weichatAccount");

	private final Backend b;
	private final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Set<String> checkedPhones = ConcurrentHashMap.newKeySet();
	/** The server's catalogue of user labels (TagCodeInfo): id, name, colour. */
	private static final Object[][] TAGS = { { 1, "跑步", "3f9be8" }, { 2, "户外", "4caf50" }, { 3, "美食", "ff8800" },
			{ 4, "骑行", "9c27b0" }, { 5, "摄影", "e91e63" }, { 6, "游泳", "00a0a0" } };

	/** The code each number was last checked with: a password reset by phone sends it again. */
	private final Map<String, String> checkedCodes = new ConcurrentHashMap<>();
	private final Random random = new Random();

	private Account(Backend b) {
		this.b = b;
	}

	static void install(Backend b) {
		Account a = new Account(b);
		b.handle("L1", a::login);
		b.handle("L3", a::logout);
		b.handle("S1", p -> p.ok(null));
		b.handle("S5", p -> p.ok(null));
		b.route("/reg", a::register);
		b.route("/sendValidateCode", a::sendCode);
		b.route("/checkValidateCode", a::checkCode);
		b.route("/bindMobile", a::bindMobile);
		b.route("/requestPasswordByPhone", a::passwordByPhone);
		b.route("/editpasswd", a::changePassword);
		b.route("/queryUserInfoByUserIds", a::usersByIds);
		b.route("/modifyUserProperty", a::modify);
		b.route("/checkThirdpartyAccount", a::checkThirdParty);
		b.route("/bindThirdpartyAccount", a::bindThirdParty);
		b.route("/queryAllTagCodeInfo", f -> Backend.ok("TagCodeInfo", Arrays.stream(TAGS).map(Account::tag).toList()));
	}

	private static Map<String, Object> tag(Object[] t) {
		return Map.of("id", t[0], "tag_name", t[1], "tag_color", t[2], "tag_color_unselect", "cccccc");
	}

	/** The app sends label ids ("1,3") and reads a user's labels back as the labels themselves (a JSON list). */
	private static String labels(String ids) {
		List<String> chosen = Arrays.asList(ids.split(","));
		return JSON.toJSONString(Arrays.stream(TAGS).filter(t -> chosen.contains(String.valueOf(t[0]))).map(Account::tag).toList());
	}

	/**
	 * L1: account type, user name, password, then the device fields, which the stand-in ignores. A
	 * third-party type names the user by that account (the platform vouches, no password); a
	 * visitor (type 1) is the device, made a user at its first login; the name may be the phone.
	 * A login of a user who is online on another connection takes that one offline (L5, type 0).
	 */
	private void login(Packet p) {
		p.l();
		int type = p.b();
		String userName = p.str();
		String password = p.str();
		String field = type == 4 ? null : THIRD_PARTY.get(type);
		Map<String, Object> u;
		synchronized (b.store) {
			u = field != null ? b.store.userBy(field, userName) : b.store.userByName(userName);
			u = u == null && field == null ? b.store.userBy("phone", userName) : u;
			u = u == null && type == 1 ? b.store.addUser(userName, password, 1) : u;
		}
		int result = u == null ? NO_USER : field == null && !password.equals(u.get("password")) ? WRONG_PASSWORD : 0;
		if (result != 0) {
			p.reply(result, result == NO_USER ? "用户不存在" : "密码错误", p.out().rec(Store.USER_INFO, Map.of()));
			return;
		}
		long id = (Long) u.get("userId");
		TcpChannel.Conn old = b.tcp().connOf(id);
		if (old != null && old != p.conn) {
			b.push(id, 'L', 5, b.outFor(id).l(id).b(0));
			b.store.logout(old.session);
			b.tcp().unbind(old);
			Backend.log("user " + id + " logged in elsewhere: old session taken offline");
		}
		String session = b.store.login(id);
		p.conn.session = session;
		b.tcp().bind(p.conn, id);
		Backend.log("login " + userName + " -> user " + id);
		p.reply(session, 0, "", p.out().rec(Store.USER_INFO, u));
		b.tcp().flush(id);
	}

	private void logout(Packet p) {
		b.store.logout(p.session);
		b.tcp().unbind(p.conn);
		p.ok(null);
	}

	/** /reg: RegData's fields. A phone account needs its number checked by code first. */
	private Map<String, Object> register(Form f) {
		String userName = f.get("userName");
		String password = f.get("passWord") != null ? f.get("passWord") : f.get("password");
		int type = (int) f.num("accountType", 0);
		String phone = f.get("thirdpartyAccount");
		if (userName == null || userName.isEmpty() || password == null) {
			return Backend.err(1, "用户名和密码不能为空");
		}
		if (type == 4 && !checkedPhones.contains(phone)) {
			return Backend.err(PHONE_NOT_CHECKED, "手机号未验证");
		}
		synchronized (b.store) {
			if (b.store.userByName(userName) != null) {
				return Backend.err(NAME_TAKEN, "用户名已存在");
			}
			Map<String, Object> u = b.store.addUser(userName, password, type);
			if (type == 4) {
				u.put("phone", phone);
				u.put("phoneVerification", 2); // 2: verified, as the app counts it
				checkedPhones.remove(phone);
			} else if (THIRD_PARTY.containsKey(type)) {
				u.put(THIRD_PARTY.get(type), phone);
			}
			Backend.log("registered " + userName + " as user " + u.get("userId"));
			return Backend.ok("userInfo", b.store.json(u));
		}
	}

	/** unique 1 (binding) refuses a number another user holds with 106. */
	private Map<String, Object> sendCode(Form f) {
		String phone = f.get("mobileNumber");
		if (phone == null || phone.isEmpty()) {
			return Backend.err(1, "手机号不能为空");
		}
		if (f.num("unique", 0) == 1 && b.store.userByPhone(phone) != null) {
			return Backend.err(PHONE_USED, "手机号已被使用");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		Backend.log("SMS to " + phone + ": check code " + code);
		return Backend.ok();
	}

	/** A right code marks the number checked; the user holding the number, if any, comes back. */
	private Map<String, Object> checkCode(Form f) {
		String phone = f.get("mobileNumber");
		if (phone == null || !codes.getOrDefault(phone, "\0").equals(f.get("validateCode"))) {
			return Backend.err(WRONG_CODE, "验证码错误");
		}
		codes.remove(phone);
		checkedPhones.add(phone);
		checkedCodes.put(phone, f.get("validateCode"));
		Map<String, Object> u = b.store.userByPhone(phone);
		return u == null ? Backend.ok() : Backend.ok("UserInfoHttp", b.store.json(u));
	}

	private Map<String, Object> bindMobile(Form f) {
		String phone = f.get("mobileNumber");
		Map<String, Object> u = b.store.user(f.num("userId", 0));
		if (u == null) {
			return Backend.err(NO_USER, "用户不存在");
		}
		if (phone == null || !codes.getOrDefault(phone, "\0").equals(f.get("validateCode"))) {
			return Backend.err(WRONG_CODE, "验证码错误");
		}
		codes.remove(phone);
		u.put("phone", phone);
		u.put("phoneVerification", 2); // 2: verified, as the app counts it
		return Backend.ok();
	}

	private Map<String, Object> passwordByPhone(Form f) {
		Map<String, Object> u = b.store.userByName(f.get("username"));
		String phone = f.get("mobileNumber");
		if (u == null || phone == null || !phone.equals(u.get("phone"))) {
			return Backend.err(NO_USER, "用户名与手机号不匹配");
		}
		Backend.log("SMS to " + phone + ": password of " + u.get("userName") + " is " + u.get("password"));
		return Backend.ok();
	}

	/** authType 3: a reset by phone, authCode the number and oldPwd the code it was checked with. */
	private Map<String, Object> changePassword(Form f) {
		if ("3".equals(f.get("authType"))) {
			Map<String, Object> u = b.store.userByPhone(f.get("authCode"));
			if (u == null || f.get("newPwd") == null || !f.get("oldPwd").equals(checkedCodes.remove(f.get("authCode")))) {
				return Backend.err(u == null ? NO_USER : WRONG_CODE, u == null ? "手机号未注册" : "验证码错误");
			}
			u.put("password", f.get("newPwd"));
			return Backend.ok();
		}
		Map<String, Object> u = b.store.userOf(f.get("userId"), f.get("authCode"));
		if (u == null) {
			return Backend.err(-4, "会话失效");
		}
		if (!String.valueOf(u.get("password")).equals(f.get("oldPwd")) || f.get("newPwd") == null) {
			return Backend.err(WRONG_PASSWORD, "密码错误");
		}
		u.put("password", f.get("newPwd"));
		return Backend.ok();
	}

	/**
	 * value: the properties joined end to end, each {@code "<UserInfo field>":<JSON value>,}, e.g.
	 * {@code "nickName":"Bob","gender":1,}; the user's own name, id and account type stay.
	 */
	private Map<String, Object> modify(Form f) {
		Map<String, Object> u = b.store.userOf(f.get("userId"), f.get("authCode"));
		if (u == null) {
			return Backend.err(-4, "会话失效");
		}
		String value = f.get("value") == null ? "" : f.get("value").trim();
		Map<String, Object> props = JSON.parseObject("{" + (value.endsWith(",") ? value.substring(0, value.length() - 1) : value) + "}");
		for (Map.Entry<String, Object> e : props.entrySet()) {
			if (Arrays.stream(Store.USER_INFO).anyMatch(s -> s.substring(2).equals(e.getKey())) && !FIXED.contains(e.getKey())) {
				u.put(e.getKey(), e.getKey().equals("tagCodes") ? labels(String.valueOf(e.getValue())) : e.getValue());
			} else {
				Backend.log("modifyUserProperty: ignored " + e.getKey());
			}
		}
		b.store.changed(u);
		return Backend.ok();
	}

	/** A user (name and password) binds, or changes, the account of a platform that no other user holds. */
	private Map<String, Object> bindThirdParty(Form f) {
		String field = THIRD_PARTY.get((int) f.num("accountType", -1));
		Map<String, Object> u = b.store.userByName(f.get("username"));
		if (field == null || u == null || !String.valueOf(u.get("password")).equals(f.get("password"))) {
			return Backend.err(u == null ? NO_USER : field == null ? 1 : WRONG_PASSWORD, "绑定失败");
		}
		synchronized (b.store) {
			Map<String, Object> holder = b.store.userBy(field, f.get("thirdpartyAccount"));
			if (holder != null && holder != u) {
				return Backend.err(PHONE_USED, "该账号已被使用");
			}
			u.put(field, f.get("thirdpartyAccount"));
		}
		b.store.changed(u);
		return Backend.ok();
	}

	/**
	 * Whether a third-party account (or a phone number) belongs to a user. accountType 0: the user
	 * has a name and password of its own, so the app logs in with the third-party account.
	 */
	private Map<String, Object> checkThirdParty(Form f) {
		String field = THIRD_PARTY.get((int) f.num("accountType", -1));
		if (field == null) {
			return Backend.err(1, "不支持的账号类型");
		}
		Map<String, Object> u = b.store.userBy(field, f.get("account"));
		return u == null ? Backend.ok("checkResult", 0) : Backend.ok("checkResult", 1, "userId", u.get("userId"), "username",
				u.get("userName"), "accountType", u.get("password") != null ? 0 : u.get("accountType"));
	}

	private Map<String, Object> usersByIds(Form f) {
		List<Object> found = new ArrayList<>();
		for (String id : f.all("userIds")) {
			Map<String, Object> u = b.store.user(Long.parseLong(id.trim()));
			if (u != null) {
				found.add(b.store.json(u));
			}
		}
		return Backend.ok("UserInfo", found);
	}
}
