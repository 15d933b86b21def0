/*
 * Serializable bean for one user, built by the tests and by ProxyServerStub from JSON bodies whose
 * keys (userCode, userCodeU, password, userType, sysCode and so on) match its property names.
 * Every field is a plain String with no checks or defaults, so null and empty stay as given. Code
 * that compares them through StringUtils.isEmpty treats the two alike.
 */
package com.elnoren.model;

import java.io.Serializable;

public class UserHttp implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The servlet test sends id 7 to getCheckedUser and gets it back as the 7 in 7:3@, so the
	 * reply carries this value.
	 */
	private String id;
	private String userCode;
	/**
	 * The platform code. The registering calls in ServletLoginDispatcher set it on the object
	 * passed in, and the tests read it back from there, so it may be null before such a call.
	 */
	private String userCodeU;
	private String password;
	/**
	 * Tests pass this as "1" and as "L1"; insertUserCodeU answers error when it is null.
	 */
	private String userType;
	/**
	 * Sent as one string; the unbindedFhUser test puts S1:S2 in it.
	 */
	private String sysCode;
	private String sysLoginType;
	private String orgCode;
	private String corpCode;
	private String scCode;
	private String userLevel;
	private String userName;
	private String phone;
	private String email;
	private String idCard;
	private String regnCode;
	private String deptName;
	private String corpName;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	public String getUserCodeU() {
		return userCodeU;
	}
	public void setUserCodeU(String userCodeU) {
		this.userCodeU = userCodeU;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getSysCode() {
		return sysCode;
	}
	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}
	public String getSysLoginType() {
		return sysLoginType;
	}
	public void setSysLoginType(String sysLoginType) {
		this.sysLoginType = sysLoginType;
	}
	public String getOrgCode() {
		return orgCode;
	}
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	public String getCorpCode() {
		return corpCode;
	}
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}
	public String getScCode() {
		return scCode;
	}
	public void setScCode(String scCode) {
		this.scCode = scCode;
	}
	public String getUserLevel() {
		return userLevel;
	}
	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getIdCard() {
		return idCard;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	public String getRegnCode() {
		return regnCode;
	}
	public void setRegnCode(String regnCode) {
		this.regnCode = regnCode;
	}
	public String getDeptName() {
		return deptName;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public String getCorpName() {
		return corpName;
	}
	public void setCorpName(String corpName) {
		this.corpName = corpName;
	}
}
