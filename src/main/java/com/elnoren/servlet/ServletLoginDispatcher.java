/*
 * Links local user records to a remote account service over HTTP. The static methods look up a
 * user through UserHttpFactory and send that user as JSON to the data URL in UnConstants.
 * Depending on the reply, they either save a newly issued user code locally or build a link to the
 * login URL. Every remote call goes through getHttpServiceData, and every request or link carries
 * a check value from getCheck. The registration paths end in insertUserCodeU or insertUserCodeU1,
 * which report success as "success:<code>", and callers split that text to recover the new code.
 * No fields are kept, so calls share no state.
 */
package com.elnoren.servlet;

import com.elnoren.dao.factory.UserHttpFactory;
import com.elnoren.model.BindSysView;
import com.elnoren.model.UserHttp;
import com.elnoren.util.EncodeUtil;
import com.elnoren.util.UnConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ServletLoginDispatcher {

	/**
	 * Sends data as a POST and returns the reply body, or "" when the status is not 200 or the
	 * call throws. Callers therefore test for "" or for specific reply words rather than catching
	 * errors.
	 */
	public static String getHttpServiceData(String url, String data) {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		String encoderJson = "";
		try {
			// The JSON is URL-encoded before it becomes the body, so the receiver gets
			// percent-encoded text even though the content type says JSON. If encoding throws, the
			// body is "".
			encoderJson = URLEncoder.encode(data, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		StringEntity myEntity = new StringEntity(encoderJson,
				ContentType.APPLICATION_JSON);

		post.setEntity(myEntity);
		String responseContent = "";
		HttpResponse response = null;
		try {
			response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				responseContent = EntityUtils.toString(entity,
						"UTF-8");
			}
		} catch (ClientProtocolException e) {
			System.out.println("业务系统服务中断！");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("业务系统服务中断！");
			e.printStackTrace();
		} finally {
			// A new client is created for each call and its connections are closed here on every
			// path, so no connection outlives the call.
			client.getConnectionManager().shutdown();
		}
		return responseContent;
	}

	/**
	 * Builds the check value by AES-encrypting userCode + userCodeU + password, keyed by today's
	 * date as year-month-day in the server's default time zone. The value therefore changes each
	 * day and changes whenever the password field is set or cleared. If encryption throws, "" is
	 * returned.
	 */
	private static String getCheck(UserHttp userHttp) {
		String check = "";
		Date today = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String time = f.format(today);
		try {
			// getBlankStr keeps missing fields from appearing as the text "null". For example, a
			// null userCodeU with userCode "a" and password "p" gives the plaintext "ap" rather
			// than "anullp".
			check = EncodeUtil.aesEncrypt(getBlankStr(userHttp.getUserCode())
					+ getBlankStr(userHttp.getUserCodeU())
					+ getBlankStr(userHttp.getPassword()), time);
			// The result is URL-encoded because it is appended directly to a query string.
			check = URLEncoder.encode(check, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return check;
	}

	/**
	 * 解决实体空值问题
	 * 
	 * @param str
	 * @return
	 */
	private static String getBlankStr(String str) {
		// Turns null into "" and returns any other value unchanged. StringUtils.isEmpty is also
		// true for "", so that input is returned as "".
		if (StringUtils.isEmpty(str)) {
			str = "";
		}
		return str;
	}

	/**
	 * Returns an empty list unless a local record exists with a non-blank userCodeU. The remote
	 * reply is read as a JSON array of BindSysView.
	 */
	public static List<BindSysView> getFuncsByUnUser(UserHttp user) {
		UserHttp unUserInfo = UserHttpFactory.GetInstance().getLocalUserInfo(
				user);
		JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
		List functionList = new ArrayList();
		if (unUserInfo != null
				&& !StringUtils.isBlank(unUserInfo.getUserCodeU())) {
			String functionstr = getHttpServiceData(
					UnConstants.PROXYSERVERURL_GETDATA
							+ "?method=getFuncsByUnUser&isFunExist="
							+ UnConstants.ALLBINDSYS + "&check="
							+ getCheck(unUserInfo), jsonObject.toString());
			if (!StringUtils.isEmpty(functionstr)) {
				// This fixed text is the service's parameter-error reply. It is not JSON, so it
				// must be filtered out before JSONArray parsing.
				if (!"参数传递有问题！！".equals(functionstr)) {
					JSONArray jsona = JSONArray.fromObject(functionstr);
					functionList = JSONArray.toList(jsona, BindSysView.class);
				}
			}
		}
		return functionList;
	}

	/**
	 * Runs only for a user who has no code yet but has a type. A non-empty reply is taken as the
	 * new code, stored on the object and saved locally.
	 */
	public static String insertUserCodeU(UserHttp unUserInfo,
			String registerStatus) {
		JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
		String updateStatus = "error";
		String unUserInfostr = "";

		if (unUserInfo != null
				&& StringUtils.isBlank(unUserInfo.getUserCodeU())
				&& !StringUtils.isBlank(unUserInfo.getUserType())) {
			unUserInfostr = getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA + "?method=addUserCodeU" + "&check=" + getCheck(unUserInfo) + "&registerStatus=" + registerStatus, jsonObject.toString());

			if (!"".equals(unUserInfostr)) {
				unUserInfo.setUserCodeU(unUserInfostr);
				updateStatus = UserHttpFactory.GetInstance().updateLocalUser(
						unUserInfo);
			}
		}
		
		// The match is case-sensitive on "Success". For example, reply "U7" plus a save status
		// containing "Success" gives "success:U7". Any other save status, or "error", is returned
		// unchanged.
		if (updateStatus.lastIndexOf("Success") != -1) {
			updateStatus = new StringBuilder("success:").append(unUserInfostr).toString();
		}
		
		return updateStatus;
	}

	/**
	 * 系统用户登录
	 * 
	 * @param userInfo
	 * @return
	 */
	public static Map loginBySysUserCode(UserHttp userInfo) {
		// If the local record already has a code and a type, a login link is built at once.
		// Otherwise the user is registered first and the link is built from the code that
		// registration returns.
		UserHttp unUserInfo = UserHttpFactory.GetInstance().getLocalUserInfo(
				userInfo);
		String loginUrl = "";
		String encoderJson = "";
		String updateStatus = "";
		Map map = new HashMap();

		if (unUserInfo != null
				&& !StringUtils.isBlank(unUserInfo.getUserCodeU())
				&& !StringUtils.isBlank(unUserInfo.getUserType())) {
			JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
			try {
				encoderJson = URLEncoder.encode(jsonObject.toString(),
						"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			loginUrl = UnConstants.PROXYSERVERURL_LOGIN + "?method=login"
					+ "&casInfo=" + encoderJson + "&check="
					+ getCheck(unUserInfo);
			updateStatus = "success";
			map.put("userCodeU", unUserInfo.getUserCodeU());
		} else {
			if (unUserInfo != null) {
				// The input user takes the stored type because insertUserCodeU rejects a blank
				// type. With no local record, the input keeps whatever type it already had.
				userInfo.setUserType(unUserInfo.getUserType());
			}
			// With CHECK_FLAG off, a fixed status is sent. Otherwise the stored register status is
			// translated through UN_STATUS_MAP, and an unmapped status becomes null, which is sent
			// as the text "null".
			if (!UnConstants.CHECK_FLAG) {
				updateStatus = insertUserCodeU(userInfo,
						UnConstants.UNCHECKFLAR_SUCCESS);
			} else {
				String registerStatus = UserHttpFactory.GetInstance().getRegisterStatus(userInfo);
				updateStatus = insertUserCodeU(userInfo, (String) UnConstants.UN_STATUS_MAP.get(registerStatus));
			}

			if (updateStatus.lastIndexOf("success") != -1) {
				// Splits "success:<code>" on colons and reads index 1, so only the text up to any
				// further colon is kept as the code.
				String[] arr = updateStatus.split(":");
				userInfo.setUserCodeU(arr[1]);
				updateStatus = arr[0];
				JSONObject jsonObject = JSONObject.fromObject(userInfo);
				try {
					encoderJson = URLEncoder.encode(jsonObject.toString(),
							"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				loginUrl = UnConstants.PROXYSERVERURL_LOGIN + "?method=login"
						+ "&casInfo=" + encoderJson + "&check="
						+ getCheck(userInfo);
				map.put("userCodeU", userInfo.getUserCodeU());
			}
		}

		// The map always holds updateStatus and loginUrl, which is "" when no link was built.
		// userCodeU is present only when a code was found or issued.
		map.put("updateStatus", updateStatus);
		map.put("loginUrl", loginUrl);
		return map;
	}

	/**
	 * Same flow as checkUserCodeU, except the record is looked up by both code and sysCode.
	 */
	public static Map checkUserCodeU1(String userCodeU, String passwordU,
			String sysCode) {
		UserHttp unUserInfo = UserHttpFactory.GetInstance().getUnUserInfo1(
				userCodeU, sysCode);
		String encoderJson = "";
		String checkStatus = "";
		String loginUrl = "";
		JSONObject jsonObject1 = null;
		if (unUserInfo != null
				&& !StringUtils.isBlank(unUserInfo.getUserType())) {
			unUserInfo.setUserCodeU(userCodeU);
			unUserInfo.setPassword(passwordU);

			JSONObject jsonObject = JSONObject.fromObject(unUserInfo);

			checkStatus = getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA
					+ "?method=checkUserCodeU" + "&check="
					+ getCheck(unUserInfo), jsonObject.toString());
			unUserInfo.setPassword(null);// 登录链接不带明文密码
			jsonObject1 = JSONObject.fromObject(unUserInfo);

			try {
				encoderJson = URLEncoder.encode(jsonObject1.toString(),
						"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if ("success".equals(checkStatus)) {
				loginUrl = UnConstants.PROXYSERVERURL_LOGIN + "?method=login"
						+ "&casInfo=" + encoderJson + "&check="
						+ getCheck(unUserInfo);
			}
		} else {
			// Returned when no record matches or its type is blank; loginUrl stays "".
			checkStatus = "sys_error_4";
		}
		Map map = new HashMap();
		map.put("checkStatus", checkStatus);
		map.put("loginUrl", loginUrl);
		return map;
	}

	/**
	 * usercode校验
	 * 
	 * @param userCodeU
	 * @param passwordU
	 * @return
	 */
	public static Map checkUserCodeU(String userCodeU, String passwordU) {
		// Verifies a code and password with the service and returns checkStatus plus a login link.
		// The link is built only when the reply is exactly "success".
		UserHttp unUserInfo = UserHttpFactory.GetInstance().getUnUserInfo(
				userCodeU);
		String encoderJson = "";
		String checkStatus = "";
		String loginUrl = "";
		JSONObject jsonObject1 = null;
		if (unUserInfo != null
				&& !StringUtils.isBlank(unUserInfo.getUserType())) {
			unUserInfo.setUserCodeU(userCodeU);
			unUserInfo.setPassword(passwordU);

			JSONObject jsonObject = JSONObject.fromObject(unUserInfo);

			// The password is part of both the body and this check value. After it is cleared
			// below, the link's check covers only userCode + userCodeU, so the two check values
			// differ.
			checkStatus = getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA
					+ "?method=checkUserCodeU" + "&check="
					+ getCheck(unUserInfo), jsonObject.toString());
			unUserInfo.setPassword(null);// 登录链接不带明文密码
			jsonObject1 = JSONObject.fromObject(unUserInfo);

			try {
				encoderJson = URLEncoder.encode(jsonObject1.toString(),
						"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if ("success".equals(checkStatus)) {
				loginUrl = UnConstants.PROXYSERVERURL_LOGIN + "?method=login"
						+ "&casInfo=" + encoderJson + "&check="
						+ getCheck(unUserInfo);
			}
		} else {
			checkStatus = "sys_error_4";
		}
		Map map = new HashMap();
		map.put("checkStatus", checkStatus);
		map.put("loginUrl", loginUrl);
		return map;
	}

	/**
	 * Registers a code only for a local user that has a type and no code yet. With CHECK_FLAG on,
	 * it calls insertUserCodeU1 (method addUserCodeU1) rather than insertUserCodeU.
	 */
	public static Map registerUserCodeU(UserHttp userInfo) {
		UserHttp unUserInfo = UserHttpFactory.GetInstance().getLocalUserInfo(
				userInfo);
		String updateStatus = "error";
		if (unUserInfo != null
				&& StringUtils.isBlank(unUserInfo.getUserCodeU())
				&& !StringUtils.isBlank(unUserInfo.getUserType())) {
			userInfo.setUserType(unUserInfo.getUserType());
			if (!UnConstants.CHECK_FLAG) {
				updateStatus = insertUserCodeU(userInfo,
						UnConstants.UNCHECKFLAR_SUCCESS);
			} else {
				String registerStatus = UserHttpFactory.GetInstance().getRegisterStatus(userInfo);
				updateStatus = insertUserCodeU1(userInfo, (String) UnConstants.UN_STATUS_MAP.get(registerStatus));
			}
			if (updateStatus.lastIndexOf("success") != -1) {
				String[] arr = updateStatus.split(":");
				// The new code is copied to the local record object so the returned map reports
				// it. It is split from the same "success:<code>" text as in loginBySysUserCode.
				unUserInfo.setUserCodeU(arr[1]);
				updateStatus = arr[0];
			}
		}
		Map map = new HashMap();
		map.put("updateStatus", updateStatus);
		// userCodeU is null when no local record exists, and stays blank when registration did not
		// succeed.
		map.put("userCodeU", unUserInfo == null ? null : unUserInfo.getUserCodeU());
		return map;
	}

	/***
	 * 绑定口令
	 * 
	 * @param userInfo
	 * @return
	 */
	public static String bindUserCodeU(UserHttp userInfo) {

		// Binding goes ahead only when no record already uses the given code and the input has a
		// type; otherwise the result is "sys_error_5".
		UserHttp unUserInfo = UserHttpFactory.GetInstance()
				.getUnUserInfo(userInfo.getUserCodeU());
		String bindStatus = "";
		String updateStatus = "";
		if (unUserInfo == null
				&& !StringUtils.isBlank(userInfo.getUserType())) {
			String unUserType = UserHttpFactory.GetInstance().getUnUserType(
					userInfo);
			// The caller's object itself is reused and its type is overwritten with the value from
			// getUnUserType, so the caller sees that change.
			unUserInfo = userInfo;
			unUserInfo.setUserType(unUserType);
			JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
			String registerStatus = "";
			if (!UnConstants.CHECK_FLAG) {
				registerStatus = UnConstants.UNCHECKFLAR_SUCCESS;
			} else {
				String registerStatus1 = UserHttpFactory.GetInstance().getRegisterStatus(userInfo);
				registerStatus = (String) UnConstants.UN_STATUS_MAP.get(registerStatus1);
			}
			bindStatus = getHttpServiceData(
					UnConstants.PROXYSERVERURL_GETDATA + "?method=bindUserCodeU" + "&check=" + getCheck(unUserInfo) + "&registerStatus=" + registerStatus, jsonObject.toString());

			// On any reply other than "success", the method returns "" and the local record is not
			// saved.
			if ("success".equals(bindStatus)) {
				updateStatus = UserHttpFactory.GetInstance().updateLocalUser(
						unUserInfo);
			}
		} else {
			updateStatus = "sys_error_5";
		}
		return updateStatus;

	}

	/***
	 * 绑定修改个人信息url
	 * 
	 * @param user
	 * @return
	 */
	public static String getUnModifyUserUrl(UserHttp user) {
		String unModifyUserUrl = "";

		// The JSON is built before the null check. When the record is missing or lacks a code or
		// type, the URL stays "".
		UserHttp unUserInfo = UserHttpFactory.GetInstance().getLocalUserInfo(
				user);

		JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
		String encoderJson = "";
		try {
			encoderJson = URLEncoder.encode(jsonObject.toString(),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (unUserInfo != null
				&& !StringUtils.isBlank(unUserInfo.getUserCodeU())
				&& !StringUtils.isBlank(unUserInfo.getUserType())) {
			unModifyUserUrl = UnConstants.PROXYSERVERURL_LOGIN
					+ "?method=modifyUnUserInfo" + "&casInfo=" + encoderJson
					+ "&check=" + getCheck(unUserInfo);
		}
		return unModifyUserUrl;
	}

	/***
	 * 绑定修改个人信息url
	 * 
	 * @param user
	 * @return
	 */
	public static String getUnModifyUsersUrl(UserHttp user) {
		String unModifyUserUrl = "";

		// Same as getUnModifyUserUrl, except the record comes from getLocalUsersInfo.
		UserHttp unUserInfo = UserHttpFactory.GetInstance().getLocalUsersInfo(
				user);

		JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
		String encoderJson = "";
		try {
			encoderJson = URLEncoder.encode(jsonObject.toString(),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (unUserInfo != null
				&& !StringUtils.isBlank(unUserInfo.getUserCodeU())
				&& !StringUtils.isBlank(unUserInfo.getUserType())) {
			unModifyUserUrl = UnConstants.PROXYSERVERURL_LOGIN
					+ "?method=modifyUnUserInfo" + "&casInfo=" + encoderJson
					+ "&check=" + getCheck(unUserInfo);
		}
		return unModifyUserUrl;
	}
	
	/**
	 * 获得修改用户密码的url
	 * 
	 * @param user
	 * @return
	 */
	public static String getUnchangePasswordUrl(UserHttp user) {
		String unModifyUserUrl = "";
		// Builds the password-change link under the same conditions as the profile link, using
		// method modifyUnUserPassword.
		UserHttp unUserInfo = UserHttpFactory.GetInstance().getLocalUserInfo(
				user);
		JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
		String encoderJson = "";
		try {
			encoderJson = URLEncoder.encode(jsonObject.toString(),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (unUserInfo != null
				&& !StringUtils.isBlank(unUserInfo.getUserCodeU())
				&& !StringUtils.isBlank(unUserInfo.getUserType())) {
			unModifyUserUrl = UnConstants.PROXYSERVERURL_LOGIN
					+ "?method=modifyUnUserPassword" + "&casInfo="
					+ encoderJson + "&check=" + getCheck(unUserInfo);
		}
		return unModifyUserUrl;
	}

	public static String getUnchangeUsersPasswordUrl(UserHttp user) {
		String unModifyUserUrl = "";
		// Same as getUnchangePasswordUrl, except the record comes from getLocalUsersInfo.
		UserHttp unUserInfo = UserHttpFactory.GetInstance().getLocalUsersInfo(
				user);
		JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
		String encoderJson = "";
		try {
			encoderJson = URLEncoder.encode(jsonObject.toString(),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (unUserInfo != null
				&& !StringUtils.isBlank(unUserInfo.getUserCodeU())
				&& !StringUtils.isBlank(unUserInfo.getUserType())) {
			unModifyUserUrl = UnConstants.PROXYSERVERURL_LOGIN
					+ "?method=modifyUnUserPassword" + "&casInfo="
					+ encoderJson + "&check=" + getCheck(unUserInfo);
		}
		return unModifyUserUrl;
	}

    public static String checkUserCoder1(UserHttp user){
    	// Returns the service's raw reply to checkUserCoder, with nothing saved locally.
    	JSONObject jsonObject = JSONObject.fromObject(user);
        String unUserInfostr = getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA + "?method=checkUserCoder" + "&check=" + getCheck(user), jsonObject.toString());
    	return unUserInfostr;
    }

    public static String checkUserCoder(UserHttp user) {
        JSONObject jsonObject = JSONObject.fromObject(user);
        String unUserInfostr = getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA + "?method=checkUserCoder" + "&check=" + getCheck(user), jsonObject.toString());
        // Only an exact "success" reply leads to registration; any other reply, including "",
        // gives "error1".
        if ("success".equals(unUserInfostr)) {
        	String registerStatus = null;
			if (!UnConstants.CHECK_FLAG) {
				registerStatus = UnConstants.UNCHECKFLAR_SUCCESS;
			} else {
				String registerStatus1 = UserHttpFactory.GetInstance().getRegisterStatus(user);
				registerStatus = (String) UnConstants.UN_STATUS_MAP.get(registerStatus1);
			}
			String status=insertUserCodeU1(user,registerStatus);
			// A status equal to "error" or containing "Error" becomes "error2". Any other status,
			// such as "success:<code>", becomes "success".
			if("error".equals(status)||status.lastIndexOf("Error")!=-1){
				unUserInfostr = "error2";
			}else{
				unUserInfostr = "success";
			}
		}else{
			unUserInfostr = "error1";
		}
    	return unUserInfostr;
    }

	/**
	 * 写入un系统新口令
	 * 
	 * @param unUserInfo
	 * @param registerStatus
	 * @return
	 */
	public static String insertUserCodeU1(UserHttp unUserInfo,String registerStatus) {
		JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
		String updateStatus = "error";
		String unUserInfostr = "";
		if (unUserInfo != null
				&& StringUtils.isBlank(unUserInfo.getUserCodeU())
				&& !StringUtils.isBlank(unUserInfo.getUserType())) {
			unUserInfostr = getHttpServiceData(
					UnConstants.PROXYSERVERURL_GETDATA + "?method=addUserCodeU1" + "&check=" + getCheck(unUserInfo)+ "&registerStatus=" + registerStatus, jsonObject.toString());
			if (!"".equals(unUserInfostr)) {
				unUserInfo.setUserCodeU(unUserInfostr);
				updateStatus = UserHttpFactory.GetInstance().updateLocalUser(
						unUserInfo);
			}
		}
		
		if (updateStatus.lastIndexOf("Success") != -1) { // 如果已经更新到了表中
			updateStatus = new StringBuilder("success:").append(unUserInfostr).toString();
		}
		
		return updateStatus;
	}

	/**
	 * Sends the user to updateUncode and discards the reply, so callers get no sign of failure.
	 */
	public static void updateUnCode(UserHttp unUserInfo) {
		JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
		getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA
				+ "?method=updateUncode" + "&check=" + getCheck(unUserInfo),
				jsonObject.toString());
	}
	/**
	 * Sends the user to updatePassWord and discards the reply. The check value includes whatever
	 * password the object currently holds.
	 */
	public static void updatePassWord(UserHttp unUserInfo) {
		JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
		getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA
				+ "?method=updatePassWord" + "&check=" + getCheck(unUserInfo),
				jsonObject.toString());
	}

	/***
	 * 解绑
	 * 
	 * @param unUserInfo
	 * @return
	 */
	public static String unbindUnUser(UserHttp unUserInfo) {
		// The local unbind runs first, and the service is contacted only when it returns exactly
		// "true". Otherwise "error1" is returned, and the remote reply is returned as-is.
		String flag = UserHttpFactory.GetInstance().unBindUser(unUserInfo);
		if ("true".equals(flag)) {
			JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
			String str = getHttpServiceData(
					UnConstants.PROXYSERVERURL_GETDATA + "?method=unbindnUnUser"
							+ "&check=" + getCheck(unUserInfo),
					jsonObject.toString());
			return str;
		} else {
			return "error1";
		}
	}

}
