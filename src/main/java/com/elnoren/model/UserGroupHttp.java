/*
 * Serializable bean for one group entry of a system. In the tests, getUserGroup fills it from a
 * UN_USER_GROUP_VIEW row, and each of that row's five values lands in one field: sysCode,
 * userCodeU, groupCode, groupName and registerType.
 */
package com.elnoren.model;

import java.io.Serializable;

public class UserGroupHttp implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sysCode;
	private String userCodeU;
	private String groupCode;
	private String groupName;
	/**
	 * Kept as a plain string; the tests store "2" and expect "2" back, with no conversion to a
	 * number.
	 */
	private String registerType;
	public String getSysCode() {
		return sysCode;
	}
	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}
	public String getUserCodeU() {
		return userCodeU;
	}
	public void setUserCodeU(String userCodeU) {
		this.userCodeU = userCodeU;
	}
	public String getGroupCode() {
		return groupCode;
	}
	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getRegisterType() {
		return registerType;
	}
	public void setRegisterType(String registerType) {
		this.registerType = registerType;
	}
}
