/*
 * Declares the user data-access operations the dispatcher servlet calls: user lookups, inserts,
 * binding and unbinding of application users to unified-platform users, check records, and group
 * and permission queries keyed by system code. Most operations take a UserHttp filled from the
 * request body and return a status string.
 */
package com.elnoren.dao;

import com.elnoren.model.UserHttp;

import java.util.List;

public interface UserHttpIface {
	/**
	 * Returns the stored user matching the given user's fields; the dispatcher serializes the
	 * result straight into its JSON reply.
	 */
	public UserHttp getExsitUser(UserHttp userHttp) ;
	public String updateUser(UserHttp userHttp) ;
	//新增新用户
	public String insertUser(UserHttp userHttp) ;
	//插入审核信息
	public String insertCheck(UserHttp userHttp) ;
	//插入复检信息 
	public String insertReinspectionCheck(UserHttp userHttp) ;
	//获取审核通过的用户信息
	public String getCheckedUser(List list) ;
	//解绑应用用户与统一用户的关系
	public String unBindUser(UserHttp userHttp);
	//获取用户的所属群组
	public List getUserGroup(String sysCode);
	//获取群组对应的应用权限
	public List getGroupFunction(String sysCode);
	/**
	 * 
	 * 功能：根据用户名和用户类型查询表里的用户信息
	 * @param userHttp
	 */
	public UserHttp getLocalUserInfo(UserHttp userHttp) ;
	
	/**
	 * 
	 * 功能：根据统一平台用户编码和所属系统查询统一平台用户类型
	 * @param userCodeU
	 * @param sysCode
	 */
	public UserHttp getUnUserInfo1(String userCodeU,String sysCode) ;
	
	
	/**
	 * 
	 * 功能：根据统一平台用户编码查询统一平台用户信息
	 * @param userCodeU
	 */
	public UserHttp getUnUserInfo(String userCodeU) ;
	
	/**
	 * 
	 * 功能：根据本地用户类型和所属系统查询统一平台用户类型
	 * @param userHttp
	 */
	public String getUnUserType(UserHttp userHttp) ;
	
	/**
	 * 
	 * 功能：根据统一用户编码查询是否已注册
	 * @param userHttp
	 */
	public String getRegisterStatus(UserHttp userHttp) ;
	
	public String updateUserNew(UserHttp userHttp) ;
	
	/**
	 * oldUserCode arrives as a separate request parameter, not inside the user body.
	 */
	public String updateBizSystemName(UserHttp userHttp, String oldUserCode);
		
}
