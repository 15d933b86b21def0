/*
 * A single HTTP endpoint that dispatches on the "method" query parameter to user operations on a
 * new UserHttpImpl. For POST it reads the whole body and URL-decodes it, and most branches parse
 * it as a JSON UserHttp (a JSON array for getCheckedUser). Each branch calls isCheck, which
 * requires the "check" parameter to decrypt, keyed by today's date, to
 * userCode+userCodeU+password; on failure the branch prints the parameter-error text instead. The
 * result is printed as the response body, and the writer is flushed and closed at the end.
 */
package com.elnoren.servlet;

import com.elnoren.dao.factory.UserHttpFactory;
import com.elnoren.model.UserHttp;
import com.elnoren.util.EncodeUtil;
import com.elnoren.util.UnConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public class ServletDispatcher extends HttpServlet {
	
	private static final long serialVersionUID = 1L;

		
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			 response.setContentType("text/html; charset=utf-8");
			  response.setHeader("Pragma", "No-cache");
			  response.setHeader("Cache-Control", "no-cache");
			  response.setDateHeader("Expires", 0);
			  response.setHeader("Access-Control-Allow-Origin", "*");//允许跨域前端访问使用！
		        
			  request.setCharacterEncoding("UTF-8");//防止post方式传过来中文参数乱码！
			  // The body is read with the platform default charset; the setCharacterEncoding call
			  // above affects parameter parsing only.
			  BufferedReader br = new BufferedReader(new InputStreamReader(request.getInputStream()));
		        String line = null;
		        StringBuffer sb = new StringBuffer();
		        // Only POST bodies are read, and readLine drops line breaks, so lines are joined
		        // with no separator; a GET leaves jsonString empty.
		        if ("POST".equals(request.getMethod())) {
		            while ((line = br.readLine()) != null) {
		                sb.append(line);
		            }
		        }
		        String jsonString = sb.toString();
		       // The body is URL-decoded as a whole, so a literal + becomes a space and a
		       // malformed % sequence makes decode throw.
		       jsonString = URLDecoder.decode(jsonString,"UTF-8");

		        PrintWriter out = response.getWriter();
		        String check = request.getParameter("check");
		        String method = request.getParameter("method") ;
		        String oldUserCode = request.getParameter("oldUserCode") ;
		        // Printing here does not end the request; no branch below can match a null or
		        // empty method.
		        if(method == null ||  StringUtils.isEmpty(method))
		        {
		        	
		        	out.print("参数传递有问题！！");
		        
		        }
		        // The per-method status from UnConstants gates the branches that test funcFlag; a
		        // method with no entry leaves funcFlag false.
		        String funcStatus = (String) UnConstants.UN_FUNC_STATUS_MAP.get(method);        	
		        boolean funcFlag =false;
		        if (UnConstants.UN_FUNC_STATUS_YES_FLAG.equals(funcStatus)) {//方法已确定可以使用
		        	funcFlag =true;
		        }else {
		        	funcFlag =false;
				}
		        
		        // The branches are separate ifs rather than else-if, but the method names differ
		        // even ignoring case, so at most one branch runs per request.
		        if("getExsitUser".equalsIgnoreCase(method) && funcFlag){//根据userCode和userCodeU判定条件，判定用户是否存在！ 
		        JSONObject jsonObject =JSONObject.fromObject(jsonString);
		        UserHttp user= (UserHttp) JSONObject.toBean(jsonObject, UserHttp.class);//拿到对象了！
		     	if(user != null && isCheck(user,check)){
		     		user= UserHttpFactory.GetInstance().getExsitUser(user);
		     		JSONObject jsonObject1 =JSONObject.fromObject(user);//解析过程中，如果有键值无内容，会按默认值处理！ 
		            out.print(jsonObject1);
		     	}else{
		     		out.print("参数传递有问题！！");
		     	} 
		 		
        	 }
		        
			 if("unBindUser".equalsIgnoreCase(method) && funcFlag){//根据userCode和userCodeU取消用户登录绑定关系，作废与绑定关系数据，返回成功即可 
				
				JSONObject jsonObject =JSONObject.fromObject(jsonString);
			    UserHttp user= (UserHttp) JSONObject.toBean(jsonObject, UserHttp.class);//拿到对象了！
				if(user != null && isCheck(user,check)){
					String flag= UserHttpFactory.GetInstance().unBindUser(user);
			out.print(flag);
				}else{
		     		out.print("参数传递有问题！！");
		     	}

			}
			 	
			 if("bindUser".equalsIgnoreCase(method) && funcFlag){//绑定应用用户与统一用户
					
				        JSONObject jsonObject =JSONObject.fromObject(jsonString);
				        UserHttp user= (UserHttp) JSONObject.toBean(jsonObject, UserHttp.class);//拿到对象了！
				     	if(user != null && isCheck(user,check)){
				     		String updateStatus= UserHttpFactory.GetInstance().updateUser(user);
				     		out.print(updateStatus);
				     	}else{
				     		out.print("参数传递有问题！！");
				     	} 
				 		
			  }
			 
			 if("checkSysUser".equalsIgnoreCase(method) && funcFlag){//根据userCode和userCodeU和sysCode判定条件，判定用户是否在应用中已存在！ 
					
			        JSONObject jsonObject =JSONObject.fromObject(jsonString);
			        UserHttp user= (UserHttp) JSONObject.toBean(jsonObject, UserHttp.class);//拿到对象了！
			     	if(user != null && isCheck(user,check)){
			      System.out.println("aaaaaaaaaaaaaaaaaaaaaaa"+user.getUserCode());
			     		// The Map is printed through its toString, not converted to JSON.
			     		Map map= UserHttpFactory.GetInstance().checkSysUser(user);
			     		out.print(map);
			     	}else{
			     		out.print("参数传递有问题！！");
			     	} 
			 		
      }
			 if("checkSysUsers".equalsIgnoreCase(method) && funcFlag){//根据userCode和userCodeU和sysCode判定条件，判定用户是否在应用中已存在！ 
				 
				 JSONObject jsonObject =JSONObject.fromObject(jsonString);
			        UserHttp user= (UserHttp) JSONObject.toBean(jsonObject, UserHttp.class);//拿到对象了！
			     	if(user != null && isCheck(user,check)){
			      System.out.println("aaaaaaaaaaaaaaaaaaaaaaa"+user.getUserCode());
			     		// As above, the list is printed through its toString rather than as a
			     		// JSONArray.
			     		List<Map> maplist= UserHttpFactory.GetInstance().checkSysUsers(user);
			     		out.print(maplist);
			     	}else{
			     		out.print("参数传递有问题！！");
			     	} 
			 		
      }
			 
			 if("addUser".equalsIgnoreCase(method) && funcFlag){//新增用户
					 JSONObject jsonObject =JSONObject.fromObject(jsonString);
				        UserHttp user= (UserHttp) JSONObject.toBean(jsonObject, UserHttp.class);//拿到对象了！
				     	if(user != null && isCheck(user,check)){
				     		String updateStatus= UserHttpFactory.GetInstance().insertUser(user);
				     		out.print(updateStatus);
				     	}else{
				     		out.print("参数传递有问题！！");
				     	} 
				     	 
				 		
			  }
			 
			 if("getCheckedUser".equalsIgnoreCase(method) && funcFlag){//根据状态获取用户
				 // Expects a JSON array of users; only the first element is checked against the
				 // token, and the whole list is passed on.
				 JSONArray json = JSONArray.fromObject(jsonString);
				 List data = JSONArray.toList(json, UserHttp.class);
				 if(data != null && !data.isEmpty()){
					 UserHttp temp =(UserHttp)data.get(0);
					 if(isCheck(temp,check)){
					 String updateStatus= UserHttpFactory.GetInstance().getCheckedUser(data);
					 out.print(updateStatus);
					 }else{
						 out.print("参数传递有问题！！");
					 }
				 }else{
					 out.print("参数传递有问题！！");
				 }
				 				 	 
				 		
			  }
			 
			  if("addCheckUser".equalsIgnoreCase(method) && funcFlag){//插入审核信息
				        JSONObject jsonObject =JSONObject.fromObject(jsonString);  
				        UserHttp user= (UserHttp) JSONObject.toBean(jsonObject, UserHttp.class);//拿到对象了！
				     	if(user != null && isCheck(user,check)){
				     		String updateStatus= UserHttpFactory.GetInstance().insertCheck(user);
				     		out.print(updateStatus);
				     	}else{
				     		out.print("参数传递有问题！！");
				     	} 
				 		
			  }
			  
			  if("addReinspectionCheckUser".equalsIgnoreCase(method) && funcFlag){//插入复检信息
				        JSONObject jsonObject =JSONObject.fromObject(jsonString);
				        UserHttp user= (UserHttp) JSONObject.toBean(jsonObject, UserHttp.class);//拿到对象了！
				     	if(user != null && isCheck(user,check)){
				     		String updateStatus= UserHttpFactory.GetInstance().insertReinspectionCheck(user);
				     		out.print(updateStatus);
				     	}else{
				     		out.print("参数传递有问题！！");
				     	} 
				 		
			  }
			  //获取用户的所属群组
			  if("getUserGroup".equalsIgnoreCase(method)){
				  // Group queries send only a system code as the body, so sysUser wraps it as
				  // userCode and the token must decrypt to the body text alone. For example, body
				  // "SYS01" expects the plaintext "SYS01".
				  if(isCheck(sysUser(jsonString),check)){
				  // The raw decoded body, not a parsed field, is passed as the system code, and
				  // the returned list is sent as a JSON array.
				  List functions= UserHttpFactory.GetInstance().getUserGroup(jsonString);
					JSONArray json = JSONArray.fromObject(functions);  
						out.print(json); 
				  }else{
			     		out.print("参数传递有问题！！");
			     	}
			  }
			  //获取群组对应的应用权限
			  if("getGroupFunction".equalsIgnoreCase(method)){
				  if(isCheck(sysUser(jsonString),check)){
				  List functions= UserHttpFactory.GetInstance().getGroupFunction(jsonString);
					JSONArray json = JSONArray.fromObject(functions);  
						out.print(json); 
				  }else{
			     		out.print("参数传递有问题！！");
			     	}
			  }  
			  
			  // Like the two group queries, this branch and the bindFhSystemUser and BizSystemName
			  // branches skip the funcFlag gate and depend only on isCheck.
			  if("bindUserNew".equalsIgnoreCase(method)){
				  JSONObject jsonObject =JSONObject.fromObject(jsonString);
			        UserHttp user= (UserHttp) JSONObject.toBean(jsonObject, UserHttp.class);//拿到对象了！
			     	if(user != null && isCheck(user,check)){
			     		String updateStatus= UserHttpFactory.GetInstance().updateUserNew(user);
			     		out.print(updateStatus);
			     	}else{
			     		out.print("参数传递有问题！！");
			     	} 
			  }

			  if("bindFhSystemUser".equalsIgnoreCase(method)){
				  JSONObject jsonObject =JSONObject.fromObject(jsonString);
			        UserHttp user= (UserHttp) JSONObject.toBean(jsonObject, UserHttp.class);//拿到对象了！
			     	if(user != null && isCheck(user,check)){
			     		String updateStatus= UserHttpFactory.GetInstance().updateFhSystemUser(user);
			     		out.print(updateStatus);
			     	}else{
			     		out.print("参数传递有问题！！");
			     	} 
			  }
			  
			  if("unbindedFhUser".equalsIgnoreCase(method) && funcFlag){
				  
					
					JSONObject jsonObject =JSONObject.fromObject(jsonString);
				    UserHttp user= (UserHttp) JSONObject.toBean(jsonObject, UserHttp.class);//拿到对象了！
					if(user != null && isCheck(user,check)){
						String flag= UserHttpFactory.GetInstance().unbindedFhUser(user);
						out.print(flag);
					}else{
			     		out.print("参数传递有问题！！");
			     	}

				}

			  if("BizSystemName".equalsIgnoreCase(method)){
				  JSONObject jsonObject =JSONObject.fromObject(jsonString);
			      UserHttp user= (UserHttp) JSONObject.toBean(jsonObject, UserHttp.class);//拿到对象了！
			     	if(user != null && isCheck(user,check)){
			     		// oldUserCode is taken from the query string and is null when that
			     		// parameter is absent.
			     		String updateStatus= UserHttpFactory.GetInstance().updateBizSystemName(user, oldUserCode);
			     		out.print(updateStatus);
			     	}else{
			     		out.print("参数传递有问题！！");
			     	}
			  }
			 
			 // Flushing and closing end the response after whichever branch printed.
			 out.flush();
		    out.close();
		  
		    
		}

		protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
			// POST and GET share one handler; the method test inside doGet decides whether a body
			// is read.
			doGet(request, response);
		}
		 /**
		  * Accepts the request only when the token, after whitespace and asterisks are removed,
		  * decrypts through EncodeUtil.aesDecrypt with today's date and equals userCode, userCodeU
		  * and password concatenated, with null or empty parts taken as empty. For example,
		  * userCode "u1", userCodeU null and password "p" give "u1p". A null token or any
		  * decryption exception returns false.
		  */
		 private static boolean isCheck(UserHttp userHttp,String uncheck){//验证加密信息和解密信息是否一致
			 String check="";
			 Date today = new Date();
		        // The key text changes at midnight in the server's time zone, so a token made with
		        // one day's date is decrypted under a different key after the date changes.
		        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		        String time = f.format(today);
		        if (uncheck == null) {
		        	return false;
		        }
		        // The character class also contains *, so asterisks are removed along with
		        // whitespace.
		        uncheck = uncheck.replaceAll("[\\s*\t\n\r]", "");//去除换行符
		        try {
					 check=EncodeUtil.aesDecrypt(uncheck,time);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
		        
		        String sysCheckBef=getBlankStr(userHttp.getUserCode())+getBlankStr(userHttp.getUserCodeU())+getBlankStr(userHttp.getPassword());
		        if(sysCheckBef.equals(check)){
		        	return true;
		        }else{
		        	return false;
		        }
		    
			 }
		 /**
		  * Builds a user whose only field is the given string, so isCheck compares the token
		  * against that string.
		  */
		 private static UserHttp sysUser(String sysCode){//群组查询只传系统编码，加密信息由系统编码生成
			 UserHttp userHttp = new UserHttp();
			 userHttp.setUserCode(sysCode);
			 return userHttp;
		 }
		 /**
		  * Maps null and empty to an empty string, so the concatenation in isCheck never contains
		  * "null".
		  */
		 private static String getBlankStr(String str){
			 if(StringUtils.isEmpty(str)){
				 return "";
			 }else{
				 return str;
			 }
		 }

		
}
