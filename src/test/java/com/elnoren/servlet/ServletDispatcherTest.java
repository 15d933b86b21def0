/*
 * Integration tests that start ServletDispatcher in an embedded Jetty on a free loopback port and
 * call it over HTTP through ServletLoginDispatcher.getHttpServiceData. Each request names a method
 * and a check, which is the AES encryption, keyed by today's date, of text drawn from the body.
 * For user bodies that text is userCode followed by userCodeU; for group lists it is the system
 * code. Tests then read the reply and the UN_USER_TEMP flags through UserHttpImplTest's helpers.
 * Some methods answer an empty string unless their entry in UnConstants.UN_FUNC_STATUS_MAP is "1",
 * so tests set that entry and restore it in finally.
 */
package com.elnoren.servlet;

import static com.elnoren.UserHttpImplTest.flags;
import static com.elnoren.UserHttpImplTest.sql;
import static com.elnoren.UserHttpImplTest.update;
import static org.junit.Assert.*;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONObject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.elnoren.UserHttpImplTest;
import com.elnoren.util.EncodeUtil;
import com.elnoren.util.UnConstants;

public class ServletDispatcherTest {

	/**
	 * The servlet's reply to each malformed request in errorPaths (no method, a wrong or
	 * undecodable check, no check). Tests compare whole replies to it.
	 */
	static final String BAD = "参数传递有问题！！";
	static Server server;
	static String url;

	@BeforeClass
	public static void start() throws Exception {
		server = new Server();
		// The connector's default port 0 lets Jetty pick a free port. The real port is known only
		// after start, so url is built last.
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(ServletDispatcher.class, "/ServletDispatcher");
		server.setHandler(context);
		server.start();
		url = "http://127.0.0.1:" + connector.getLocalPort() + "/ServletDispatcher";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Before
	public void clean() throws Exception {
		new UserHttpImplTest().clean();
		// Reuses the DAO test's cleanup, then also empties UN_CHECK_VIEW and restores the
		// UN_RELATION row that the bind tests rely on.
		sql("DELETE FROM UN_CHECK_VIEW", "INSERT INTO UN_RELATION VALUES ('L1','1','S1')");
	}

	static String check(String text) throws Exception {
		// Formats the key as yyyy-MM-dd from the current day, so the servlet must decrypt the
		// check with that same day's key.
		return EncodeUtil.aesEncrypt(text, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
	}

	static String post(String method, String check, String body) throws Exception {
		// The check is URL-encoded because Base64 text may hold +, / and =, which would otherwise
		// change meaning in the query string.
		return ServletLoginDispatcher.getHttpServiceData(url + "?method=" + method + "&check="
				+ URLEncoder.encode(check, "UTF-8"), body);
	}

	/** A user body for local code c, platform code u, in system s, with its valid check. */
	static String call(String method, String c, String u, String s) throws Exception {
		JSONObject json = new JSONObject();
		json.put("userCode", c);
		json.put("userCodeU", u);
		json.put("password", "");
		json.put("userType", "1");
		json.put("sysCode", s);
		// For c = local1 and u = U1 the check encrypts local1U1; the password is not part of it.
		return post(method, check(c + u), json.toString());
	}

	static void localUser(String c, String u) throws Exception {
		// Adds a local user in S1 with USERTYPE L1 linked to u. Passing null for u leaves
		// USERCODE_U NULL, which the tests use for a user not yet bound.
		update("INSERT INTO UN_USER_RELATION_VIEW (USERCODE,PASSWORD,USERTYPE,UN_USER_TYPE,SYS_CODE,USERCODE_U) "
				+ "VALUES (?,'','L1','1','S1',?)", c, u);
	}

	@Test
	public void getExsitUser() throws Exception {
		localUser("local1", "U1");
		assertEquals("local1", JSONObject.fromObject(call("getExsitUser", "local1", "U1", "S1")).getString("userCode"));
	}

	@Test
	public void bindAndUnBindUser() throws Exception {
		localUser("local1", null);
		assertEquals("Success2:1", call("bindUser", "local1", "U1", "S1"));
		assertEquals("1", flags("U1"));
		assertEquals("true", call("unBindUser", "local1", "U1", "S1"));
		assertEquals("", flags("U1"));
	}

	@Test
	public void addUser() throws Exception {
		assertEquals("Success2", call("addUser", "", "U2", "S1"));
		assertEquals("0", flags("U2"));
	}

	@Test
	public void checkSysUsers() throws Exception {
		localUser("local1", "U1");
		assertTrue(call("checkSysUsers", "local1", "", "S1").contains("status=success1"));
		sql("INSERT INTO UN_USER_RELATION_VIEW (USERCODE,PASSWORD,USERTYPE,UN_USER_TYPE,SYS_CODE) VALUES ('local1','','L2','2','S1')");
		String both = post("checkSysUsers", check("local1"), "{\"userCode\":\"local1\",\"sysCode\":\"S1\"}");
		assertTrue(both, both.contains("\"userCodeU\":\"U1\",\"userLevel\":\"\",\"userName\":\"\",\"userType\":\"1\"}, status=success1"));
		assertTrue(both, both.contains("\"userCodeU\":\"\",\"userLevel\":\"\",\"userName\":\"\",\"userType\":\"2\"}, status=error2"));
	}

	@Test
	public void getUserGroupAndGroupFunction() throws Exception {
		sql("INSERT INTO UN_USER_GROUP_VIEW VALUES ('S1','U1','G1','Group one','2')",
				"INSERT INTO UN_GROUP_FUNCTION_VIEW VALUES ('S1','G1','fn','/u','3','cls','PK1','ufn')");
		assertTrue(post("getUserGroup", check("S1"), "S1").contains("\"groupName\":\"Group one\""));
		assertTrue(post("getGroupFunction", check("S1"), "S1").contains("\"functionurl\":\"/u\""));
		assertEquals(BAD, post("getUserGroup", "", "S1"));
		assertEquals(BAD, post("getGroupFunction", check("S2"), "S1"));
	}

	@Test
	public void bindUserNew() throws Exception {
		localUser("local1", "OLD");
		assertEquals("Success2:1", call("bindUserNew", "local1", "U1", "S1"));
		assertEquals("1", flags("U1"));
	}

	@Test
	public void bindFhSystemUserAndUnbindedFhUser() throws Exception {
		localUser("local1", null);
		assertEquals("FHSYSTEMOK2:1", call("bindFhSystemUser", "local1", "U1", "S1"));
		assertEquals("1", flags("U1"));
		assertEquals("", call("unbindedFhUser", "local1", "U1", "S1:S2"));
		UnConstants.UN_FUNC_STATUS_MAP.put("unbindedFhUser", "1");
		try {
			assertEquals("true", call("unbindedFhUser", "local1", "U1", "S1:S2"));
		} finally {
			UnConstants.UN_FUNC_STATUS_MAP.put("unbindedFhUser", "0");
		}
		assertEquals("", flags("U1"));
	}

	@Test
	public void bizSystemNameRenamesQueuedCode() throws Exception {
		call("addUser", "", "OLD", "S1");
		JSONObject json = new JSONObject();
		json.put("userCodeU", "NEW");
		assertEquals("SUCCESS", ServletLoginDispatcher.getHttpServiceData(url + "?method=BizSystemName&oldUserCode=OLD&check="
				+ URLEncoder.encode(check("NEW"), "UTF-8"), json.toString()));
		assertEquals("1", flags("NEW"));
	}

	@Test
	public void gatedMethodsOnceEnabled() throws Exception {
		String[] gated = { "checkSysUser", "getCheckedUser", "addCheckUser", "addReinspectionCheckUser" };
		localUser("local1", "U1");
		sql("INSERT INTO UN_CHECK_VIEW VALUES ('U1','S1','3')");
		for (String m : gated) UnConstants.UN_FUNC_STATUS_MAP.put(m, "1");
		try {
			assertTrue(call("checkSysUser", "local1", "", "S1").contains("status=success1"));
			assertEquals("7:3@", post("getCheckedUser", check("U1"), "[{\"id\":\"7\",\"userCodeU\":\"U1\",\"sysCode\":\"S1\"}]"));
			assertEquals("3", call("addCheckUser", "", "U1", "S1"));
			assertEquals("0", call("addCheckUser", "", "U5", "S1"));
			assertEquals("0", flags("U5"));
			assertEquals("0", call("addReinspectionCheckUser", "", "U6", "S1"));
			assertEquals("0", flags("U6"));
			assertEquals("0", post("addReinspectionCheckUser", check("U7"), "{\"userCodeU\":\"U7\",\"sysCode\":\"WM0030\",\"scCode\":\"\",\"corpCode\":\"C1\"}"));
		} finally {
			UnConstants.UN_FUNC_STATUS_MAP.put("checkSysUser", "0");
			UnConstants.UN_FUNC_STATUS_MAP.put("getCheckedUser", "0");
			UnConstants.UN_FUNC_STATUS_MAP.put("addCheckUser", "0");
			// Three entries go back to "0", but this one is removed, so the map has no entry for
			// it afterwards.
			UnConstants.UN_FUNC_STATUS_MAP.remove("addReinspectionCheckUser");
		}
	}

	@Test
	public void errorPaths() throws Exception {
		assertEquals(BAD, post("", "", "{}"));
		assertEquals(BAD, post("bindUser", check("wrong"), "{\"userCode\":\"a\"}"));
		assertEquals(BAD, post("getExsitUser", "garbage", "{}"));
		assertEquals(BAD, ServletLoginDispatcher.getHttpServiceData(url + "?method=bindUser", "{\"userCode\":\"a\"}"));
		assertEquals("", call("checkSysUser", "local1", "", "S1"));
	}
}
