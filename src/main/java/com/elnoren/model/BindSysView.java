/*
 * Serializable bean of four strings with getters and setters: a system code and name, a user code
 * and the userCodeU code. ProxyServerStub keeps lists of these per account, and tests read them
 * back from getFuncsByUnUser.
 */
package com.elnoren.model;

import java.io.Serializable;

public class BindSysView implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sysCode;
	private String sysName;
	private String userCode;
	private String userCodeU;
	public String getSysCode() {
		return sysCode;
	}
	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}
	public String getSysName() {
		return sysName;
	}
	public void setSysName(String sysName) {
		this.sysName = sysName;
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
}
