/*
 * Tests for the static helpers of ServletLoginDispatcher and ServletLoginDispatcher2, which call
 * the platform over HTTP. Before each test a ProxyServerStub is started on a free port, both
 * platform URLs in UnConstants are pointed at it, the tables are cleaned, and local1 is seeded as
 * an unbound L1 user in S1. After each test the stub is stopped, so platform accounts never carry
 * over between tests. Registering calls write the new platform code into the UserHttp passed in,
 * and the tests read it from there to check the UN_USER_TEMP flag queued for it.
 */
package com.elnoren.servlet;

import static com.elnoren.UserHttpImplTest.flags;
import static com.elnoren.UserHttpImplTest.sql;
import static com.elnoren.UserHttpImplTest.update;
import static org.junit.Assert.*;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.elnoren.UserHttpImplTest;
import com.elnoren.model.BindSysView;
import com.elnoren.model.UserHttp;
import com.elnoren.stub.ProxyServerStub;
import com.elnoren.util.UnConstants;
import com.sun.net.httpserver.HttpServer;

public class ServletLoginDispatcherTest {

	HttpServer platform;
	/**
	 * The login URL prefix that the URL-building methods must return.
	 */
	String login;

	@Before
	public void start() throws Exception {
		platform = ProxyServerStub.start(0);
		String base = "http://127.0.0.1:" + platform.getAddress().getPort() + "/ProxyServer/";
		// These static fields are set again for every test. dispatcher2CheckUserCoderAndLogin
		// points GETDATA elsewhere, and this reset keeps that change from leaking into the next
		// test.
		UnConstants.PROXYSERVERURL_GETDATA = base + "dispatcherSystem";
		UnConstants.PROXYSERVERURL_LOGIN = login = base + "dispatcherSystemLogin";
		new UserHttpImplTest().clean();
		sql("INSERT INTO UN_RELATION VALUES ('L1','1','S1')",
				"INSERT INTO UN_USER_RELATION_VIEW (USERCODE,PASSWORD,USERTYPE,UN_USER_TYPE,SYS_CODE) VALUES ('local1','','L1','1','S1')");
	}

	@After
	public void stop() {
		platform.stop(0);
	}

	static UserHttp local(String userCode, String userType) {
		// userType is passed through unchanged. Tests use "1", "L1" or null, and a null makes
		// insertUserCodeU answer error.
		UserHttp u = new UserHttp();
		u.setUserCode(userCode);
		u.setUserType(userType);
		u.setSysCode("S1");
		u.setPassword("pw");
		return u;
	}

	/** Links local1 to a platform code in the view, as the business system would after a sync. */
	static void link(String userCodeU) throws Exception {
		// Passing null unlinks local1 again, because update binds SQL NULL.
		update("UPDATE UN_USER_RELATION_VIEW SET USERCODE_U = ? WHERE USERCODE = 'local1'", userCodeU);
	}

	/** Registers local1 on the platform with password pw and links it in the view, as the business system would. */
	static String register() throws Exception {
		UserHttp u = local("local1", "1");
		// Fills u's userCodeU with the platform's new code and answers success:<code>.
		String status = ServletLoginDispatcher.insertUserCodeU(u, "1");
		assertEquals("success:" + u.getUserCodeU(), status);
		link(u.getUserCodeU());
		return u.getUserCodeU();
	}

	@Test
	public void insertUserCodeUAndU1QueueTheNewPlatformCode() throws Exception {
		UserHttp u = local("local1", "1");
		String status = ServletLoginDispatcher.insertUserCodeU1(u, "1");
		assertEquals("success:" + u.getUserCodeU(), status);
		assertEquals("1", flags(u.getUserCodeU()));
		UserHttp nobody = local("nobody", "1");
		assertEquals("Error1", ServletLoginDispatcher.insertUserCodeU(nobody, "1"));
		assertEquals("", flags(nobody.getUserCodeU()));
		assertEquals("error", ServletLoginDispatcher.insertUserCodeU(local("local1", null), "1"));
	}

	@Test
	public void registerUserCodeUOnlyForUnboundUsers() throws Exception {
		Map m = ServletLoginDispatcher.registerUserCodeU(local("local1", null));
		assertEquals("success", m.get("updateStatus"));
		assertEquals("1", flags((String) m.get("userCodeU")));
		link("P1");
		assertEquals("error", ServletLoginDispatcher.registerUserCodeU(local("local1", null)).get("updateStatus"));
	}

	@Test
	public void loginBySysUserCodeRegistersUnboundAndLogsInBound() throws Exception {
		Map m = ServletLoginDispatcher.loginBySysUserCode(local("local1", "L1"));
		assertEquals("success", m.get("updateStatus"));
		assertEquals("1", flags((String) m.get("userCodeU")));
		assertTrue(((String) m.get("loginUrl")).startsWith(login + "?method=login&casInfo="));
		link("P1");
		m = ServletLoginDispatcher.loginBySysUserCode(local("local1", null));
		assertEquals("P1", m.get("userCodeU"));
		assertTrue(((String) m.get("loginUrl")).contains("check="));
	}

	@Test
	public void checkUserCodeUAnswersThePlatformVerdict() throws Exception {
		String code = register();
		Map m = ServletLoginDispatcher.checkUserCodeU(code, "pw");
		assertEquals("success", m.get("checkStatus"));
		assertTrue(((String) m.get("loginUrl")).startsWith(login + "?method=login"));
		assertFalse(URLDecoder.decode((String) m.get("loginUrl"), "UTF-8").contains("\"password\":\"pw\""));
		m = ServletLoginDispatcher.checkUserCodeU(code, "bad");
		assertEquals("sys_error_2", m.get("checkStatus"));
		assertEquals("", m.get("loginUrl"));
		assertEquals("sys_error_4", ServletLoginDispatcher.checkUserCodeU("P9", "pw").get("checkStatus"));
		sql("INSERT INTO UN_USER_RELATION_VIEW (USERCODE,USERTYPE,USERCODE_U,UN_USER_TYPE,SYS_CODE) VALUES ('local3','L1','P9','1','S1')");
		assertEquals("sys_error_1", ServletLoginDispatcher.checkUserCodeU("P9", "pw").get("checkStatus"));
	}

	@Test
	public void checkUserCodeU1LooksInOneSystem() throws Exception {
		String code = register();
		assertEquals("success", ServletLoginDispatcher.checkUserCodeU1(code, "pw", "S1").get("checkStatus"));
		assertEquals("sys_error_4", ServletLoginDispatcher.checkUserCodeU1(code, "pw", "S2").get("checkStatus"));
	}

	@Test
	public void bindUserCodeUJoinsAnExistingAccount() throws Exception {
		UserHttp far = local("far", "1");
		far.setSysCode("S2");
		ServletLoginDispatcher.insertUserCodeU(far, "1");
		String code = far.getUserCodeU();
		UserHttp u = local("local1", "L1");
		u.setUserCodeU(code);
		u.setPassword("bad");
		assertEquals("", ServletLoginDispatcher.bindUserCodeU(u));
		assertEquals("", flags(code));
		u = local("local1", "L1");
		u.setUserCodeU(code);
		assertEquals("Success2:1", ServletLoginDispatcher.bindUserCodeU(u));
		assertEquals("1", flags(code));
		link(code);
		assertEquals(2, ServletLoginDispatcher.getFuncsByUnUser(local("local1", null)).size());
		assertEquals("sys_error_5", ServletLoginDispatcher.bindUserCodeU(u));
	}

	@Test
	public void getFuncsByUnUserListsTheBoundSystems() throws Exception {
		String code = register();
		List<BindSysView> list = ServletLoginDispatcher.getFuncsByUnUser(local("local1", null));
		assertEquals(1, list.size());
		assertEquals("S1", list.get(0).getSysCode());
		assertEquals("local1", list.get(0).getUserCode());
		assertEquals(code, list.get(0).getUserCodeU());
		assertEquals(0, ServletLoginDispatcher.getFuncsByUnUser(local("nobody", null)).size());
	}

	@Test
	public void checkUserCoderRegistersFreeUserCodesOnly() throws Exception {
		UserHttp u = local("local1", "1");
		assertEquals("success", ServletLoginDispatcher.checkUserCoder1(u));
		assertEquals("success", ServletLoginDispatcher.checkUserCoder(u));
		assertEquals("1", flags(u.getUserCodeU()));
		assertEquals("error", ServletLoginDispatcher.checkUserCoder1(local("local1", "1")));
		assertEquals("error1", ServletLoginDispatcher.checkUserCoder(local("local1", "1")));
		assertEquals("error2", ServletLoginDispatcher.checkUserCoder(local("nobody", "1")));
	}

	@Test
	public void updatePassWordAndUpdateUnCodeChangeTheAccount() throws Exception {
		String code = register();
		UserHttp u = local("local1", null);
		u.setUserCodeU(code);
		u.setPassword("new");
		ServletLoginDispatcher.updatePassWord(u);
		assertEquals("success", ServletLoginDispatcher.checkUserCodeU(code, "new").get("checkStatus"));
		u.setUserCodeU("N1");
		ServletLoginDispatcher.updateUnCode(u);
		link("N1");
		assertEquals("success", ServletLoginDispatcher.checkUserCodeU("N1", "new").get("checkStatus"));
	}

	@Test
	public void unbindUnUserRemovesLocalAndPlatformBinding() throws Exception {
		String code = register();
		UserHttp u = local(null, "1");
		u.setUserCodeU(code);
		assertEquals("success", ServletLoginDispatcher.unbindUnUser(u));
		assertEquals("", flags(code));
		assertEquals(0, ServletLoginDispatcher.getFuncsByUnUser(local("local1", null)).size());
		assertEquals("error1", ServletLoginDispatcher.unbindUnUser(u));
	}

	@Test
	public void urlBuildersNeedABoundUser() throws Exception {
		assertEquals("", ServletLoginDispatcher.getUnModifyUserUrl(local("local1", null)));
		link("P1");
		assertTrue(ServletLoginDispatcher.getUnModifyUserUrl(local("local1", null)).startsWith(login + "?method=modifyUnUserInfo&casInfo="));
		assertTrue(ServletLoginDispatcher.getUnchangePasswordUrl(local("local1", null)).startsWith(login + "?method=modifyUnUserPassword&casInfo="));
		UserHttp u = local(null, null);
		u.setUserCodeU("P1");
		assertTrue(ServletLoginDispatcher.getUnModifyUsersUrl(u).startsWith(login + "?method=modifyUnUserInfo&casInfo="));
		assertTrue(ServletLoginDispatcher.getUnchangeUsersPasswordUrl(u).startsWith(login + "?method=modifyUnUserPassword&casInfo="));
	}

	@Test
	public void dispatcher2PostsTheFormParameterDatajdk14() throws Exception {
		// A check that does not decrypt gets the BAD reply. After that, the register, list and
		// password-check flow behaves as it does in ServletLoginDispatcher.
		assertEquals(ServletDispatcherTest.BAD, ServletLoginDispatcher2.getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA + "?method=checkUserCodeU&check=x", "{}"));
		Map m = ServletLoginDispatcher2.registerUserCodeU(local("local1", null));
		String code = (String) m.get("userCodeU");
		assertEquals("success", m.get("updateStatus"));
		assertEquals("1", flags(code));
		link(code);
		assertEquals(1, ServletLoginDispatcher2.getFuncsByUnUser(local("local1", null)).size());
		assertEquals("success", ServletLoginDispatcher2.checkUserCodeU(code, "pw").get("checkStatus"));
		assertEquals("sys_error_2", ServletLoginDispatcher2.checkUserCodeU1(code, "bad", "S1").get("checkStatus"));
	}

	@Test
	public void dispatcher2CheckUserCoderAndLogin() throws Exception {
		UserHttp u = local("local1", "1");
		assertEquals("success", ServletLoginDispatcher2.checkUserCoder(u));
		assertEquals("1", flags(u.getUserCodeU()));
		assertEquals("error1", ServletLoginDispatcher2.checkUserCoder(local("local1", "1")));
		link("P1");
		assertEquals("P1", ServletLoginDispatcher2.loginBySysUserCode(local("local1", null)).get("userCodeU"));
		link(null);
		// With local1 unlinked, GETDATA now names a path outside the stub's context, so
		// registerUserCodeU's updateStatus is error.
		UnConstants.PROXYSERVERURL_GETDATA = login.replace("dispatcherSystemLogin", "missing");
		assertEquals("error", ServletLoginDispatcher2.registerUserCodeU(local("local1", null)).get("updateStatus"));
	}
}
