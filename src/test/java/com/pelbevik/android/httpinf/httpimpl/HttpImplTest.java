/*
 * Checks the tool-server calls of HttpImpl and HttpTransportImpl against a local HttpServer that
 * records the multipart form fields it receives and replies with a preset JSON body. Each test
 * sets answer, drives a call, then asserts on the recorded form and on what the caller's callback
 * got. The BusinessConst addresses and the ISingal stub set in start are global, so they must be
 * in place before any call.
 */
package com.pelbevik.android.httpinf.httpimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.entity.input.UserInfo;
import com.pelbevik.android.entity.output.RegData;
import com.pelbevik.android.entity.po.AccountType;
import com.pelbevik.android.inf.ISingal;
import com.pelbevik.android.sysconst.BusinessConst;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tool server calls: form fields out, JSON answer parsed, against a small HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpImplTest {
	/**
	 * Bound to an ephemeral port per test and stopped in stop, so tests never share a server.
	 */
	private HttpServer server;
	/**
	 * Filled by the handler with one entry per form field name, plus "path" and "body"; a repeated
	 * field name keeps only its last value.
	 */
	private final Map<String, String> form = new HashMap<>();
	/**
	 * Must be set before the request is made, since the handler encodes it on every call and a
	 * null here fails the handler.
	 */
	private String answer;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from getAddress for the tool
		// address and URLs.
		server = HttpServer.create(new InetSocketAddress(0), 0);
		server.createContext("/helper/", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Matches each multipart part as name="X", the rest of that header line, any further
			// header lines, a blank line, then the value up to the next CR; group 1 is the field
			// name and group 2 its value.
			Matcher m = Pattern.compile("name=\"([^\"]+)\"[^\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r]*)\\r\\n").matcher(body);
			while (m.find()) {
				form.put(m.group(1), m.group(2));
			}
			form.put("path", ex.getRequestURI().getPath());
			form.put("body", body);
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(out);
			}
		});
		server.start();
		BusinessConst.setSvrIp("t.app.example");
		// Points the tool server at the local port with the /helper prefix, so register lands on
		// the "/helper/" context as /helper/reg.
		BusinessConst.setToolSvrAddr("t.app.example:" + server.getAddress().getPort() + "/helper");
		// Replaces the listener manager's signal source with a stub reporting signal 0 and not
		// ready.
		ListenerManager.getInstance().setSingal(new ISingal() {
			public int getCurSingal() {
				return 0;
			}

			public boolean isReadiness() {
				return false;
			}
		});
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * The assertions read got right after this returns, so they hold only if register delivers its
	 * callback before returning. got[1] holds the parsed user when there is one, else the message.
	 */
	private Object[] register() {
		RegData reg = new RegData();
		reg.setUserName("anne");
		reg.setPassWord("pw");
		reg.setAccountType(AccountType.PHONE);
		Object[] got = new Object[2];
		HttpImpl.getInstance().register(reg, (seq, code, msg, user) -> {
			got[0] = code;
			got[1] = user == null ? msg : user;
		});
		return got;
	}

	@Test
	public void registerSendsTheFormAndParsesTheUser() {
		// userInfo is itself a JSON string inside the JSON answer, so the user must be parsed from
		// that inner string to give id 42 and name "anne".
		answer = "{\"errCode\":\"0\",\"userInfo\":\"{\\\"userId\\\":42,\\\"userName\\\":\\\"anne\\\"}\"}";
		Object[] got = register();
		assertEquals("/helper/reg", form.get("path"));
		assertEquals("anne", form.get("userName"));
		assertEquals("pw", form.get("passWord"));
		// The form carries the account type as its code, which for PHONE is "4".
		assertEquals("4", form.get("accountType"));
		assertEquals(String.valueOf(BusinessConst.getP_terminalType()), form.get("p_terminalType"));
		assertEquals(0, got[0]);
		assertEquals(42L, (long) ((UserInfo) got[1]).userId);
		assertEquals("anne", ((UserInfo) got[1]).userName);
	}

	@Test
	public void registerPassesTheServersErrorOn() {
		answer = "{\"errCode\":\"4\",\"errMsg\":\"taken\"}";
		Object[] got = register();
		// The server's errCode "4" reaches the callback as int 4, and errMsg as the message
		// because no user is parsed.
		assertEquals(4, got[0]);
		assertEquals("taken", got[1]);
	}

	/**
	 * Mixes a plain long with a List field to show how the uploader flattens collections.
	 */
	static class Query {
		long id = 5;
		List<Long> ids = Arrays.asList(3L, 7L);
	}

	@Test
	public void listFieldGoesOutAsItsElements() {
		answer = "{}";
		List<Object> objs = new ArrayList<>();
		objs.add(new Query());
		String url = "http://t.app.example:" + server.getAddress().getPort() + "/helper/q";
		assertEquals("{}", new HttpTransportImpl().uploadRefReqForObjectArr(new HashMap<>(), objs, url));
		assertEquals("5", form.get("id"));
		// Splitting on the field header gives 3 pieces when it appears twice, so the list goes out
		// as one "ids" part per element.
		assertEquals(3, form.get("body").split("name=\"ids\"").length);
		// The form map keeps the last part seen, so "7", the second element, proves the order.
		assertEquals("7", form.get("ids"));
	}

	@Test
	public void noServerGivesCodeOne() {
		// With the server gone, the call fails to connect and the callback gets code 1 with
		// HttpImpl.ERR_TIMEOUT as its message.
		server.stop(0);
		Object[] got = register();
		assertEquals(1, got[0]);
		assertEquals(HttpImpl.ERR_TIMEOUT, got[1]);
	}
}
