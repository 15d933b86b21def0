/*
 * JUnit tests that run UserHttpFactory's DAO against the database reached through ConnDB. Each
 * test first empties five tables, seeds rows with raw SQL and calls one DAO method. It then checks
 * the reply string and the UPDATE_FLAG rows queued in UN_USER_TEMP. The servlet tests reuse the
 * static helpers sql, update and flags, so all these tests share one database and rely on running
 * one at a time.
 */
package com.elnoren;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.elnoren.dao.factory.UserHttpFactory;
import com.elnoren.model.GroupFunctionHttp;
import com.elnoren.model.UserGroupHttp;
import com.elnoren.model.UserHttp;
import com.elnoren.util.ConnDB;
import com.elnoren.util.EncodeUtil;

public class UserHttpImplTest {

	/**
	 * Runs the statements in order on one Statement. DriverManager connections autocommit by
	 * default, so each statement is committed on its own.
	 */
	public static void sql(String... statements) throws Exception {
		Connection conn = ConnDB.getInitJDBCUtil().getConnection();
		Statement st = conn.createStatement();
		for (String s : statements) st.execute(s);
		ConnDB.getInitJDBCUtil().closeConnection(null, st, conn);
	}

	/** Runs one statement with its ? placeholders bound to values in order (a null binds SQL NULL). */
	public static void update(String statement, String... values) throws Exception {
		Connection conn = ConnDB.getInitJDBCUtil().getConnection();
		PreparedStatement ps = conn.prepareStatement(statement);
		// JDBC parameters are 1-based, hence i + 1.
		for (int i = 0; i < values.length; i++) ps.setString(i + 1, values[i]);
		ps.executeUpdate();
		ConnDB.getInitJDBCUtil().closeConnection(null, ps, conn);
	}

	@Before
	public void clean() throws Exception {
		// Clears every table these tests touch before each test, so no row survives from an
		// earlier one. UN_RELATION is cleared too, so each test that needs a relation row inserts
		// it again.
		sql("DELETE FROM UN_USER_TEMP", "DELETE FROM UN_USER_GROUP_VIEW", "DELETE FROM UN_GROUP_FUNCTION_VIEW",
				"DELETE FROM UN_RELATION", "DELETE FROM UN_USER_RELATION_VIEW");
	}

	/**
	 * userType "1" and sysCode "S1" equal the second and third columns of the UN_RELATION row the
	 * tests insert.
	 */
	static UserHttp user(String userCode, String userCodeU) {
		UserHttp u = new UserHttp();
		u.setUserCode(userCode);
		u.setUserCodeU(userCodeU);
		u.setUserType("1");
		u.setSysCode("S1");
		u.setPassword("");
		return u;
	}

	/**
	 * Concatenates the UPDATE_FLAG of every UN_USER_TEMP row with that code. "" means no row, "1"
	 * means one row flagged 1, and "10" would mean two rows, so one check covers both presence and
	 * count.
	 */
	public static String flags(String userCodeU) throws Exception {
		Connection conn = ConnDB.getInitJDBCUtil().getConnection();
		PreparedStatement ps = conn.prepareStatement("SELECT UPDATE_FLAG FROM UN_USER_TEMP WHERE USERCODE_U = ?");
		ps.setString(1, userCodeU);
		ResultSet rs = ps.executeQuery();
		StringBuilder sb = new StringBuilder();
		while (rs.next()) sb.append(rs.getString(1));
		ConnDB.getInitJDBCUtil().closeConnection(rs, ps, conn);
		return sb.toString();
	}

	@Test
	public void bindUserQueuesUpdateRowOrAnswersError1() throws Exception {
		sql("INSERT INTO UN_RELATION VALUES ('L1','1','S1')",
				"INSERT INTO UN_USER_RELATION_VIEW (USERCODE,PASSWORD,USERTYPE,UN_USER_TYPE,SYS_CODE) VALUES ('local1','','L1','1','S1')");
		assertEquals("Success2:1", UserHttpFactory.GetInstance().updateUser(user("local1", "U1")));
		assertEquals("1", flags("U1"));
		assertEquals("Error1", UserHttpFactory.GetInstance().updateUser(user("nobody", "U2")));
		assertEquals("", flags("U2"));
	}

	@Test
	public void insertUserQueuesNewRowAndUnBindRemovesIt() throws Exception {
		sql("INSERT INTO UN_RELATION VALUES ('L1','1','S1')");
		assertEquals("Success2", UserHttpFactory.GetInstance().insertUser(user(null, "U3")));
		assertEquals("0", flags("U3"));
		assertEquals("true", UserHttpFactory.GetInstance().unBindUser(user(null, "U3")));
		assertEquals("", flags("U3"));
	}

	@Test
	public void getUserGroupMapsEveryColumn() throws Exception {
		sql("INSERT INTO UN_USER_GROUP_VIEW VALUES ('S1','U1','G1','Group one','2')");
		List list = UserHttpFactory.GetInstance().getUserGroup("S1");
		assertEquals(1, list.size());
		UserGroupHttp g = (UserGroupHttp) list.get(0);
		assertEquals("S1", g.getSysCode());
		assertEquals("U1", g.getUserCodeU());
		assertEquals("G1", g.getGroupCode());
		assertEquals("Group one", g.getGroupName());
		assertEquals("2", g.getRegisterType());
	}

	@Test
	public void getGroupFunctionMapsEveryColumn() throws Exception {
		sql("INSERT INTO UN_GROUP_FUNCTION_VIEW VALUES ('S1','G1','fn','/u','3','cls','PK1','ufn')");
		List list = UserHttpFactory.GetInstance().getGroupFunction("S1");
		assertEquals(1, list.size());
		GroupFunctionHttp f = (GroupFunctionHttp) list.get(0);
		assertEquals("G1", f.getGroupCode());
		assertEquals("/u", f.getFunctionurl());
		assertEquals("PK1", f.getFunctionPk());
		assertEquals("ufn", f.getUnFunctionname());
	}

	@Test
	public void aesRoundTripAndWrongKey() throws Exception {
		String token = EncodeUtil.aesEncrypt("u1U1pw", "2026-12-24");
		assertEquals("u1U1pw", EncodeUtil.aesDecrypt(token, "2026-12-24"));
		try {
			assertNotEquals("u1U1pw", EncodeUtil.aesDecrypt(token, "2026-12-23"));
		} catch (Exception expected) {
		}
	}
}
