/*
 * Loads database connection settings (username, password, URL and driver class name) from a
 * db.properties resource resolved relative to this class's package, once when the class
 * initialises and again on demand; each getter retries the load while its own value is null.
 */
package com.elnoren.config;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil{

	private static String name = null;

	private static String password = null;

	private static String url = null;
	
	private static String driver = null;

	
	static{
		loads();
	}
	public static synchronized void loads(){
		
			// A reload happens while any value is still null and replaces all four together; a
			// read failure leaves them null and only prints an error.
			if (name == null || password == null || url == null|| driver == null) {
			Properties dbProps = new Properties();
			try (InputStream is = PropertiesUtil.class.getResourceAsStream("db.properties")) {
				dbProps.load(is);
				name = dbProps.getProperty("db.username");
				password = dbProps.getProperty("db.password");
				url = dbProps.getProperty("db.url");
				driver = dbProps.getProperty("db.driverClassName");
			} catch (Exception e) {
				System.err.println("不能读取属性文件. " + "请确保db.properties在CLASSPATH指定的路径中");
			}
		}
	}
	
	public static String getName() {
		if (name == null) {
			loads();
		}
		return name;
	}
	public static String getPassword() {
		if (password == null) {
			loads();
		}
		return password;
	}
	public static String getUrl() {
		if (url == null) {
			loads();
		}
		return url;
	}
	public static String getDriver() {
		if (driver == null) {
			loads();
		}
		return driver;
	}


}
