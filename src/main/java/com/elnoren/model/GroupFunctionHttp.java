/*
 * Serializable bean describing one function entry of a group within a system: the system and group
 * codes, the function's name, URL, sort value, class and key, and a second name field. Every field
 * is a String with a plain getter and setter.
 */
package com.elnoren.model;

import java.io.Serializable;

public class GroupFunctionHttp  implements Serializable {
	/**
	 * Fixed so that serialized instances stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = -3363737066760440335L;
	private String sysCode;
	private String groupCode;
	private String functionname;
	private String functionurl;
	/**
	 * Held as a String, so comparing sort values orders them as text, for example "10" before "9".
	 */
	private String sort;
	private String functionclass;
	private String functionPk;
	private String unFunctionname;
	
	
	public String getFunctionclass() {
		return functionclass;
	}
	public void setFunctionclass(String functionclass) {
		this.functionclass = functionclass;
	}
	public String getFunctionPk() {
		return functionPk;
	}
	public void setFunctionPk(String functionPk) {
		this.functionPk = functionPk;
	}
	public String getSysCode() {
		return sysCode;
	}
	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}
	public String getGroupCode() {
		return groupCode;
	}
	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}
	public String getFunctionname() {
		return functionname;
	}
	public void setFunctionname(String functionname) {
		this.functionname = functionname;
	}
	public String getFunctionurl() {
		return functionurl;
	}
	public void setFunctionurl(String functionurl) {
		this.functionurl = functionurl;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getUnFunctionname() {
		return unFunctionname;
	}
	public void setUnFunctionname(String unFunctionname) {
		this.unFunctionname = unFunctionname;
	}
	
	
}
