/*
 * Stand-in for the unified sign-in platform's ProxyServer, which cannot be had here; it is not that
 * server. A small HTTP server (the JDK's com.sun.net.httpserver) written from what
 * ServletLoginDispatcher and ServletLoginDispatcher2 send and read: platform accounts are kept in
 * memory, each request's check is verified with EncodeUtil, and every answer is computed from what
 * was stored. The body is read raw (HttpClient 4) or as the form parameter datajdk14
 * (commons-httpclient 3). Start it with: ProxyServerStub <port>
 */
package com.elnoren.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

import com.elnoren.model.BindSysView;
import com.elnoren.model.UserHttp;
import com.elnoren.util.EncodeUtil;
import com.elnoren.util.UUID;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ProxyServerStub implements HttpHandler {

	static final String BAD = "参数传递有问题！！";

	/** A platform account: its password and the local system users bound to it. */
	static class Account {
		String password;
		List<BindSysView> systems = new ArrayList<BindSysView>();
	}

	private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();

	/** Serves the stand-in at http://127.0.0.1:port/ProxyServer/dispatcherSystem (port 0 picks a free one). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ProxyServer/dispatcherSystem", new ProxyServerStub());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("ProxyServer stand-in at http://127.0.0.1:" + server.getAddress().getPort()
				+ "/ProxyServer/dispatcherSystem");
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
		String body = read(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			body = params(body).get("datajdk14");
		}
		String reply = BAD;
		try {
			UserHttp user = (UserHttp) JSONObject.toBean(JSONObject.fromObject(URLDecoder.decode(body, "UTF-8")), UserHttp.class);
			if (checked(query.get("check"), user)) {
				reply = answer(String.valueOf(query.get("method")), user);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		byte[] bytes = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private String answer(String method, UserHttp user) {
		Account account = accounts.get(blank(user.getUserCodeU()));
		switch (method) {
		case "addUserCodeU":
		case "addUserCodeU1":
			String userCodeU = UUID.randomUUID().toString();
			account = new Account();
			account.password = blank(user.getPassword());
			bind(account, user, userCodeU);
			accounts.put(userCodeU, account);
			return userCodeU;
		case "checkUserCoder":
			return holder(user) == null ? "success" : "error";
		case "updateUncode":
			String old = holder(user);
			if (old == null) {
				return "sys_error_1";
			}
			account = accounts.remove(old);
			for (BindSysView system : account.systems) {
				system.setUserCodeU(user.getUserCodeU());
			}
			accounts.put(user.getUserCodeU(), account);
			return "success";
		case "getFuncsByUnUser":
			return JSONArray.fromObject(account == null ? new ArrayList<BindSysView>() : account.systems).toString();
		}
		if (account == null) {
			return "sys_error_1";
		}
		switch (method) {
		case "updatePassWord":
			account.password = blank(user.getPassword());
			return "success";
		case "unbindnUnUser":
			for (Iterator<BindSysView> it = account.systems.iterator(); it.hasNext();) {
				if (it.next().getSysCode().equals(user.getSysCode())) {
					it.remove();
					return "success";
				}
			}
			return "sys_error_1";
		case "checkUserCodeU":
		case "bindUserCodeU":
			if (!account.password.equals(blank(user.getPassword()))) {
				return "sys_error_2";
			}
			if ("bindUserCodeU".equals(method)) {
				bind(account, user, user.getUserCodeU());
			}
			return "success";
		}
		return BAD;
	}

	/** The platform code of the account that a system user is bound to, or null. */
	private String holder(UserHttp user) {
		for (Map.Entry<String, Account> entry : accounts.entrySet()) {
			for (BindSysView system : entry.getValue().systems) {
				if (system.getSysCode().equals(user.getSysCode()) && system.getUserCode().equals(blank(user.getUserCode()))) {
					return entry.getKey();
				}
			}
		}
		return null;
	}

	private static void bind(Account account, UserHttp user, String userCodeU) {
		BindSysView system = new BindSysView();
		system.setSysCode(user.getSysCode());
		system.setUserCode(blank(user.getUserCode()));
		system.setUserCodeU(userCodeU);
		account.systems.add(system);
	}

	private static boolean checked(String check, UserHttp user) {
		try {
			String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			return EncodeUtil.aesDecrypt(check, time).equals(
					blank(user.getUserCode()) + blank(user.getUserCodeU()) + blank(user.getPassword()));
		} catch (Exception e) {
			return false;
		}
	}

	private static String blank(String str) {
		return StringUtils.isEmpty(str) ? "" : str;
	}

	private static Map<String, String> params(String text) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : StringUtils.split(StringUtils.defaultString(text), '&')) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
