/*
 * Eager singleton that opens a new JDBC connection on each call, using the driver, URL, name and
 * password from PropertiesUtil. Each caller owns its connection and hands it back to
 * closeConnection.
 */
package com.elnoren.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import com.elnoren.config.PropertiesUtil;

/**
 * 类说明：数据库连接工具 -- 按 db.properties 打开连接，关闭结果集、语句和连接
 */
public class ConnDB {

	private static final ConnDB instance = new ConnDB();

	public static ConnDB getInitJDBCUtil() {
		return instance;
	}

	public Connection getConnection() {
		try {
			// The driver class is loaded again before every connect. Any failure is printed and
			// turned into null, so callers see the error only when they first use the connection.
			Class.forName(PropertiesUtil.getDriver());
			return DriverManager.getConnection(PropertiesUtil.getUrl(), PropertiesUtil.getName(), PropertiesUtil.getPassword());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A null argument is skipped, so callers with no result set pass null. An SQLException is
	 * printed, not thrown.
	 */
	public void closeConnection(ResultSet rs, Statement st, Connection conn) {
		try {
			if (rs != null) rs.close();
			if (st != null) st.close();
			if (conn != null) conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
