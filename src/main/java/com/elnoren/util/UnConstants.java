/*
 * Shared constants and static lookup tables for the unified-platform user code: code and
 * display-name pairs for system mode, user type and report status, message texts keyed by status,
 * and per-function display flags. The maps and list are filled in static initializer blocks when
 * the class loads, so they are complete before other code reads them. Several fields are public
 * static and not final, so a change made by one caller is seen by every other caller in the same
 * JVM.
 */
package com.elnoren.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UnConstants {
	 /**
	  * Each code constant has a matching _NAME label; codes are strings, so compare them with
	  * equals.
	  */
	 public final static String SYSTYPE_NEW = "1";
	 public final static String SYSTYPE_NEW_NAME = "新模式";
	 public final static String SYSTYPE_OLD = "2";
	 public final static String SYSTYPE_OLD_NAME = "旧模式";
	 public final static String UN_USERTYPE_CORP = "1";
     public final static String UN_USERTYPE_CORP_NAME = "企业用户";
     public final static String UN_USERTYPE_GOV = "2";
     public final static String UN_USERTYPE_GOV_NAME = "省级用户";
     public final static String UN_USERTYPE_DEPT = "3";
     public final static String UN_USERTYPE_DEPT_NAME = "部级用户";
     public final static String UN_USERTYPE_OPERATOR = "4";
     public final static String UN_USERTYPE_OPERATOR_NAME = "业务操作员";
     
     public static boolean CHECK_FLAG = false;
     public static String SYS_PASSWORD = "";
     
     /**
      * Report codes are not in workflow order: "3" is reported and "1" approved, so callers must
      * test exact values, not ranges.
      */
     public final static String UNCHECKFLAR_EDIT = "0";
     public final static String UNCHECKFLAR_EDIT_NAME = "编辑";
     public final static String UNCHECKFLAR_CHECKING = "3";
     public final static String UNCHECKFLAR_CHECKING_NAME = "已上报";
     public final static String UNCHECKFLAR_SUCCESS = "1";
     public final static String UNCHECKFLAR_SUCCESS_NAME = "审核通过";
     public final static String UNCHECKFLAR_BACK = "4";
     public final static String UNCHECKFLAR_BACK_NAME = "审核不通过";
     
     /**
      * 获取功能状态： 显示状态
      */
     public final static String UN_FUNC_STATUS_YES_FLAG = "1";
     public final static String UN_FUNC_STATUS_NO_FLAG = "0";
     
     /**
      * get returns null for any key other than success and sys_error_1 to sys_error_5.
      */
     public static Map statusMsg = new HashMap();
	 static{
		 statusMsg.put("success", "处理成功！");
		 statusMsg.put("sys_error_1", "您所输入的统一平台用户不存在");
		 statusMsg.put("sys_error_2", "您所输入的统一平台用户的密码有误！");
		 statusMsg.put("sys_error_3", "您的系统在统一平台数据库还没建立，请联系统一平台系统管理员。");
		 statusMsg.put("sys_error_4", "统一平台用户不存在");
		 statusMsg.put("sys_error_5", "和统一平台用户绑定失败");  
	 }
	 
	 public static String ALLBINDSYS = "1";
	 
	 //display function status
	 // 0-不显示， 1-显示
	 public static Map UN_FUNC_STATUS_MAP = new HashMap();
	 static{
		 // Values are "1" or "0", matching the flag constants above; an unlisted function name
		 // gives null, which equals neither flag.
		 UN_FUNC_STATUS_MAP.put("unBindUser", "1");
		 UN_FUNC_STATUS_MAP.put("getExsitUser", "1");
		 UN_FUNC_STATUS_MAP.put("bindUser", "1");
		 UN_FUNC_STATUS_MAP.put("addUser", "1");
		 UN_FUNC_STATUS_MAP.put("isExsitFuncList", "1");
		 UN_FUNC_STATUS_MAP.put("checkSysUser", "0");
		 
		 UN_FUNC_STATUS_MAP.put("checkSysUsers", "1");
		 UN_FUNC_STATUS_MAP.put("unbindedFhUser","0");
		 
		 UN_FUNC_STATUS_MAP.put("getCheckedUser", "0");
		 UN_FUNC_STATUS_MAP.put("addCheckUser", "0");
	 } 
	 
	 //user report status
//	 UnCheckFlar 0-编辑 3-已上报 1-审核通过  4-审核不通过
	 public static Map UN_STATUS_MAP = new HashMap();
	 static{
		 // UN_STATUS_MAP.get("key3") yields "3", the reported code.
		 UN_STATUS_MAP.put("key1", "0");
		 UN_STATUS_MAP.put("key2", "1");
		 UN_STATUS_MAP.put("key3", "3");
		 UN_STATUS_MAP.put("key4", "4");
	 }
	 
	 //user report status
//	 UnCheckFlar(0-编辑 3-已上报 1-审核通过  4-审核不通过)，
	 public static ArrayList UNCHECKFLARLIST = new ArrayList();
	 /**
	  * Mutable endpoints for data and login requests; reassigning them affects every later read.
	  */
	 public static String PROXYSERVERURL_GETDATA = "http://login.portal.example/ProxyServer/dispatcherSystem";
	 public static String PROXYSERVERURL_LOGIN = "http://login.portal.example/ProxyServer/dispatcherSystemLogin";
	 static{
		 // Insertion order 0, 3, 1, 4 follows the workflow, so index 1 is reported and index 2
		 // approved.
		 UNCHECKFLARLIST.add("0");
		 UNCHECKFLARLIST.add("3");
		 UNCHECKFLARLIST.add("1");
		 UNCHECKFLARLIST.add("4");
	 }
	 
	 // 是否需要业务编码 默认是需要
	 public static boolean IS_NEED_USERCODE = true;

}
