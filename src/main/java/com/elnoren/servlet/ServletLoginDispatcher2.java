/*
 * Connects local user records to a remote user platform reached through a proxy service over HTTP.
 * Most remote calls send a user's record as JSON through getHttpServiceData to
 * PROXYSERVERURL_GETDATA, with the operation name and a date-keyed token from getCheck in the
 * query string. The URL builders instead return a PROXYSERVERURL_LOGIN link carrying the
 * URL-encoded JSON and the same token. Local records are read and updated through the
 * UserHttpFactory singleton. The two registration helpers return "success:<code>", and their
 * callers split that string on ":" to recover the new userCodeU.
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

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServletLoginDispatcher2 {

    /**
     * Used only to log each response body received by getHttpServiceData.
     */
    private static final Log log = LogFactory.getLog(ServletLoginDispatcher2.class);
    
    /**
     * Sends the data once as a form parameter and returns the reply text, or "" when the request
     * fails, so every caller treats "" as failure.
     */
    public static String getHttpServiceData(String url, String data) {

        String responseMsg = "";
        HttpClient httpClient = new HttpClient();
        // Makes the client encode the POST body in UTF-8, matching the UTF-8 URL encoding applied
        // to the payload below.
        httpClient.getParams().setContentCharset("UTF-8");
        String encoderJson = "";
        try {
            // The JSON is percent-encoded here before being added as a form parameter, so the
            // receiver still sees it percent-encoded after ordinary form decoding; if encoding
            // failed the parameter would be sent as "".
            encoderJson = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        PostMethod postMethod = new PostMethod(url);
        postMethod.addParameter("datajdk14", encoderJson);
        try {

            // A non-200 status leaves responseMsg as "" and is not reported separately, so callers
            // cannot tell an HTTP error from an empty reply; the reply is trimmed so exact
            // comparisons such as "success" ignore surrounding whitespace.
            if (httpClient.executeMethod(postMethod) == 200) {
                responseMsg = postMethod.getResponseBodyAsString().trim();
            }
            log.info(responseMsg);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on exceptions alike so the pooled connection is always returned.
            postMethod.releaseConnection();
        }
        return responseMsg;

    }

    // Check token: user code + unified code + password, AES-encrypted with the current date as key
    private static String getCheck(UserHttp userHttp) {

        String check = "";
        Date today = new Date();
        // The key is the server's current local date in yyyy-MM-dd form, so tokens built on
        // different calendar days differ even for the same user.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String time = f.format(today);
        try {
            // Null or empty parts contribute nothing, so a user with only a code and a password is
            // hashed as those two strings joined directly, with no separator.
            check = EncodeUtil.aesEncrypt(getBlankStr(userHttp.getUserCode()) + getBlankStr(userHttp.getUserCodeU()) + getBlankStr(userHttp.getPassword()), time);
            // Encoded because the token is placed straight into a query string; if encryption
            // throws, "" is returned and the request goes out with an empty check value.
            check = URLEncoder.encode(check, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return check;
    }

    /**
     * Lets getCheck concatenate optional fields without the text "null" appearing in the encrypted
     * input.
     */
    private static String getBlankStr(String str) {

        if (StringUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
    * 通过统一用户码查询已绑定ECS账号下的功能列表
    */

    public static List getFuncsByUnUser(UserHttp user) {

        // Re-reads the user from the local store so the JSON sent reflects stored fields rather
        // than whatever the caller filled in.
        UserHttp unUserInfo = UserHttpFactory.GetInstance().getLocalUserInfo(user);
        JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
        List<BindSysView> functionList = new ArrayList<BindSysView>();
        // Without a stored userCodeU no remote call is made and the empty list is returned.
        if (unUserInfo != null && !StringUtils.isBlank(unUserInfo.getUserCodeU())) {
            // The lookup query adds isFunExist taken from ALLBINDSYS alongside the usual method
            // name and token.
            String functionstr = getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA + "?method=getFuncsByUnUser&isFunExist=" + UnConstants.ALLBINDSYS + "&check=" + getCheck(unUserInfo), jsonObject.toString());

            // An empty reply or the service's fixed parameter-error text both leave the list
            // empty; any other reply is parsed as a JSON array.
            if (!StringUtils.isEmpty(functionstr) && !"参数传递有问题！！".equals(functionstr)) {
                JSONArray jsona = JSONArray.fromObject(functionstr);
                // Each array element is mapped onto a BindSysView bean by property name.
                functionList = JSONArray.toList(jsona, BindSysView.class);
            }

        }
        return functionList;
    }

    /**
    * 将统一用户码同步到统一用户平台
    */
    public static String insertUserCodeU(UserHttp unUserInfo, String registerStatus) {

        JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
        // Stays "error" when the preconditions fail or the remote reply is empty, and is returned
        // unchanged in those cases.
        String updateStatus = "error";
        String unUserInfostr = "";

        // Only registers users that have no userCodeU yet but do have a user type.
        if (unUserInfo != null && StringUtils.isBlank(unUserInfo.getUserCodeU()) && !StringUtils.isBlank(unUserInfo.getUserType())) {

            // The whole reply body is taken as the newly assigned userCodeU.
            unUserInfostr = getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA + "?method=addUserCodeU" + "&check=" + getCheck(unUserInfo) + "&registerStatus=" + registerStatus, jsonObject.toString());

            if (!"".equals(unUserInfostr)) {
                unUserInfo.setUserCodeU(unUserInfostr);
                //更新本地数据库统一用户标识码
                updateStatus = UserHttpFactory.GetInstance().updateLocalUser(unUserInfo);
            }
        }
        // Success depends on updateLocalUser returning text containing "Success"; for example a
        // reply "U1" followed by such a result yields "success:U1", while any other local result
        // is passed back as-is.
        if (updateStatus.lastIndexOf("Success") != -1) {
            return "success:" + unUserInfostr;
        } else {
            return updateStatus;
        }
    }

    /**
    * 用户持本系统のuserCodeU直接登录统一用户平台
    */
    public static Map loginBySysUserCode(UserHttp userInfo) {

        // The stored record decides the branch: an existing userCodeU and type give a login link
        // at once, otherwise the user is registered first.
        UserHttp unUserInfo = UserHttpFactory.GetInstance().getLocalUserInfo(userInfo);
        String loginUrl = "";
        String encoderJson = "";
        String updateStatus = "";
        Map<String, String> map = new HashMap<String, String>();

        // An already-linked user needs no remote call here; the link is built locally.
        if (unUserInfo != null && !StringUtils.isBlank(unUserInfo.getUserCodeU()) && !StringUtils.isBlank(unUserInfo.getUserType())) {

            JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
            try {
                encoderJson = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // casInfo carries the full JSON of the stored record, URL-encoded, and the token is
            // computed from the same record.
            loginUrl = UnConstants.PROXYSERVERURL_LOGIN + "?method=login&casInfo=" + encoderJson + "&check=" + getCheck(unUserInfo);
            updateStatus = "success";
            map.put("userCodeU", unUserInfo.getUserCodeU());
        } else {
            // The stored user type is copied onto the caller's object because insertUserCodeU
            // refuses users with a blank type.
            userInfo.setUserType(unUserInfo.getUserType());
            // With CHECK_FLAG off a fixed status is sent; otherwise the local register status is
            // translated through UN_STATUS_MAP, and a missing key becomes the text "null" in the
            // query.
            if (!UnConstants.CHECK_FLAG) {
                updateStatus = insertUserCodeU(userInfo, UnConstants.UNCHECKFLAR_SUCCESS);
            } else {
                String registerStatus = UserHttpFactory.GetInstance().getRegisterStatus(userInfo);
                updateStatus = insertUserCodeU(userInfo, (String) UnConstants.UN_STATUS_MAP.get(registerStatus));
            }
            // For "success:U1", arr[0] is "success" and arr[1] is "U1"; a code containing ":"
            // would be cut at its first colon.
            if (updateStatus.lastIndexOf("success") != -1) {
                String[] arr = updateStatus.split(":");
                userInfo.setUserCodeU(arr[1]);
                updateStatus = arr[0];
                JSONObject jsonObject = JSONObject.fromObject(userInfo);
                try {
                    encoderJson = URLEncoder.encode(jsonObject.toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Built from the caller's object, which now holds the new code, instead of the
                // stored record used in the first branch.
                loginUrl = UnConstants.PROXYSERVERURL_LOGIN + "?method=login&casInfo=" + encoderJson + "&check=" + getCheck(userInfo);
                map.put("userCodeU", userInfo.getUserCodeU());
            }
        }
        // updateStatus and loginUrl are always present; loginUrl is "" whenever registration did
        // not succeed, and userCodeU is only added on success.
        map.put("updateStatus", updateStatus);
        map.put("loginUrl", loginUrl);
        return map;
    }

    /**
    * 将本系统内的统一用户码与统一用户平台用户进行捆绑
    */
    public static Map checkUserCodeU1(String userCodeU, String passwordU, String sysCode) {

        // Looks the record up by both the code and sysCode, unlike checkUserCodeU, which uses the
        // code alone.
        UserHttp unUserInfo = UserHttpFactory.GetInstance().getUnUserInfo1(userCodeU, sysCode);
        String encoderJson = "";
        String checkStatus = "";
        String loginUrl = "";
        JSONObject jsonObject = null;
        JSONObject jsonObject1 = null;
        // A missing record or blank type yields "sys_error_4" without contacting the service.
        if (unUserInfo != null && !StringUtils.isBlank(unUserInfo.getUserType())) {
            // The caller's code and password are placed on the record so the service can verify
            // them as a pair.
            unUserInfo.setUserCodeU(userCodeU);
            unUserInfo.setPassword(passwordU);
            jsonObject = JSONObject.fromObject(unUserInfo);
            checkStatus = getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA + "?method=checkUserCodeU" + "&check=" + getCheck(unUserInfo), jsonObject.toString());
            unUserInfo.setPassword(null);//登录链接不带明文密码
            jsonObject1 = JSONObject.fromObject(unUserInfo);
            try {
                encoderJson = URLEncoder.encode(jsonObject1.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Only the exact reply "success" produces a link; any other reply is returned to the
            // caller as checkStatus with an empty loginUrl.
            if ("success".equals(checkStatus)) {
                loginUrl = UnConstants.PROXYSERVERURL_LOGIN + "?method=login&casInfo=" + encoderJson + "&check=" + getCheck(unUserInfo);
            }
        } else {
            checkStatus = "sys_error_4";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("checkStatus", checkStatus);
        map.put("loginUrl", loginUrl);
        return map;
    }

    /**
    * 将本系统内的统一用户码与统一用户平台用户进行捆绑
    */
    public static Map checkUserCodeU(String userCodeU, String passwordU) {

        // Same flow as checkUserCodeU1, but the record is found by userCodeU alone.
        UserHttp unUserInfo = UserHttpFactory.GetInstance().getUnUserInfo(userCodeU);
        String encoderJson = "";
        String checkStatus = "";
        String loginUrl = "";
        JSONObject jsonObject = null;
        JSONObject jsonObject1 = null;
        if (unUserInfo != null && !StringUtils.isBlank(unUserInfo.getUserType())) {
            unUserInfo.setUserCodeU(userCodeU);
            unUserInfo.setPassword(passwordU);
            jsonObject = JSONObject.fromObject(unUserInfo);
            checkStatus = getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA + "?method=checkUserCodeU" + "&check=" + getCheck(unUserInfo), jsonObject.toString());
            unUserInfo.setPassword(null);//登录链接不带明文密码
            jsonObject1 = JSONObject.fromObject(unUserInfo);
            try {
                encoderJson = URLEncoder.encode(jsonObject1.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if ("success".equals(checkStatus)) {
                loginUrl = UnConstants.PROXYSERVERURL_LOGIN + "?method=login&casInfo=" + encoderJson + "&check=" + getCheck(unUserInfo);
            }
        } else {
            checkStatus = "sys_error_4";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("checkStatus", checkStatus);
        map.put("loginUrl", loginUrl);
        return map;
    }

    /**
    * 本系统用户向统一用户平台注册
    */
    public static Map registerUserCodeU(UserHttp userInfo) {

        // The map always has updateStatus, which is "error" when the user is missing, already has
        // a code or lacks a type.
        UserHttp unUserInfo = UserHttpFactory.GetInstance().getLocalUserInfo(userInfo);
        String updateStatus = "error";
        if (unUserInfo != null && StringUtils.isBlank(unUserInfo.getUserCodeU()) && !StringUtils.isBlank(unUserInfo.getUserType())) {
            userInfo.setUserType(unUserInfo.getUserType());
            if (!UnConstants.CHECK_FLAG) {
                updateStatus = insertUserCodeU(userInfo, UnConstants.UNCHECKFLAR_SUCCESS);
            } else {
                String registerStatus = UserHttpFactory.GetInstance().getRegisterStatus(userInfo);
                // With CHECK_FLAG on, registration goes through insertUserCodeU1 (remote
                // addUserCodeU1); with it off, through insertUserCodeU (remote addUserCodeU).
                updateStatus = insertUserCodeU1(userInfo, (String) UnConstants.UN_STATUS_MAP.get(registerStatus));
            }
            if (updateStatus.lastIndexOf("success") != -1) {
                String[] arr = updateStatus.split(":");
                // The new code is set on the stored-record object so it is the value reported
                // under userCodeU.
                unUserInfo.setUserCodeU(arr[1]);
                updateStatus = arr[0];
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("updateStatus", updateStatus);
        // userCodeU is null when no stored record was found, and also null after a failed
        // registration because the record had no code to begin with.
        map.put("userCodeU", unUserInfo != null ? unUserInfo.getUserCodeU() : null);
        return map;
    }

    /**
    * 将本系统统一用户码与其它系统统一用户码捆绑
    */
    public static String bindUserCodeU(UserHttp userInfo) {

        // Binding proceeds only when no stored record already uses the given userCodeU.
        UserHttp unUserInfo = UserHttpFactory.GetInstance().getUnUserInfo(userInfo.getUserCodeU());
        String bindStatus = "";
        String updateStatus = "";

        if (unUserInfo == null && !StringUtils.isBlank(userInfo.getUserType())) {
            // unUserInfo becomes the caller's own object, so the caller sees its user type
            // replaced by the one from getUnUserType.
            String unUserType = UserHttpFactory.GetInstance().getUnUserType(userInfo);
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
            // The register status is chosen by the same CHECK_FLAG rule used for registration.
            bindStatus = getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA + "?method=bindUserCodeU" + "&check=" + getCheck(unUserInfo) + "&registerStatus=" + registerStatus, jsonObject.toString());

            // The local record is updated only on the exact reply "success"; any other reply makes
            // this method return "".
            if ("success".equals(bindStatus)) {
                updateStatus = UserHttpFactory.GetInstance().updateLocalUser(unUserInfo);
            }
        } else {
            // Reached when the code is already stored locally or the caller supplied no user type.
            updateStatus = "sys_error_5";
        }

        return updateStatus;

    }

    /**
    * ecs修改除密码外的其它修改信息操作
    */
    public static String getUnModifyUserUrl(UserHttp user) {

        // Returns "" unless the stored record has both a userCodeU and a type, in which case a
        // modifyUnUserInfo link is built.
        String unModifyUserUrl = "";
        UserHttp unUserInfo = UserHttpFactory.GetInstance().getLocalUserInfo(user);
        JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
        String encoderJson = "";
        try {
            encoderJson = URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (unUserInfo != null && !StringUtils.isBlank(unUserInfo.getUserCodeU()) && !StringUtils.isBlank(unUserInfo.getUserType())) {
            unModifyUserUrl = UnConstants.PROXYSERVERURL_LOGIN + "?method=modifyUnUserInfo&casInfo=" + encoderJson + "&check=" + getCheck(unUserInfo);
        }
        return unModifyUserUrl;

    }

    /**
    * ecs中统一用户码与其它系统用户码捆绑后修改除密码外的其它修改信息操作
    */
    public static String getUnModifyUsersUrl(UserHttp user) {

        String unModifyUserUrl = "";
        // Same as getUnModifyUserUrl, but the record comes from getLocalUsersInfo instead of
        // getLocalUserInfo.
        UserHttp unUserInfo = UserHttpFactory.GetInstance().getLocalUsersInfo(user);
        JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
        String encoderJson = "";
        try {
            encoderJson = URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (unUserInfo != null && !StringUtils.isBlank(unUserInfo.getUserCodeU()) && !StringUtils.isBlank(unUserInfo.getUserType())) {
            unModifyUserUrl = UnConstants.PROXYSERVERURL_LOGIN + "?method=modifyUnUserInfo&casInfo=" + encoderJson + "&check=" + getCheck(unUserInfo);
        }
        return unModifyUserUrl;

    }

    /**
    * ecs修改密码操作
    */
    public static String getUnchangePasswordUrl(UserHttp user) {

        // Builds a modifyUnUserPassword link under the same conditions as getUnModifyUserUrl.
        String unModifyUserUrl = "";
        UserHttp unUserInfo = UserHttpFactory.GetInstance().getLocalUserInfo(user);
        JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
        String encoderJson = "";
        try {
            encoderJson = URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (unUserInfo != null && !StringUtils.isBlank(unUserInfo.getUserCodeU()) && !StringUtils.isBlank(unUserInfo.getUserType())) {
            unModifyUserUrl = UnConstants.PROXYSERVERURL_LOGIN + "?method=modifyUnUserPassword&casInfo=" + encoderJson + "&check=" + getCheck(unUserInfo);
        }
        return unModifyUserUrl;

    }

    /**
    * ecs中统一用户码与其它系统用户码捆绑后修改密码操作
    */
    public static String getUnchangeUsersPasswordUrl(UserHttp user) {

        String unModifyUserUrl = "";
        // Password-change link built from the record returned by getLocalUsersInfo.
        UserHttp unUserInfo = UserHttpFactory.GetInstance().getLocalUsersInfo(user);
        JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
        String encoderJson = "";
        try {
            encoderJson = URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (unUserInfo != null && !StringUtils.isBlank(unUserInfo.getUserCodeU()) && !StringUtils.isBlank(unUserInfo.getUserType())) {
            unModifyUserUrl = UnConstants.PROXYSERVERURL_LOGIN + "?method=modifyUnUserPassword&casInfo=" + encoderJson + "&check=" + getCheck(unUserInfo);
        }
        return unModifyUserUrl;

    }

    /**
     * Returns the raw checkUserCoder reply without registering anything.
     */
    public static String checkUserCoder1(UserHttp user) {

        JSONObject jsonObject = JSONObject.fromObject(user);
        String unUserInfostr = getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA + "?method=checkUserCoder" + "&check=" + getCheck(user), jsonObject.toString());

        return unUserInfostr;

    }

    /**
     * Returns "error1" when the remote check fails, "error2" when the follow-up registration
     * fails, and "success" only when both pass.
     */
    public static String checkUserCoder(UserHttp user) {

        JSONObject jsonObject = JSONObject.fromObject(user);
        String unUserInfostr = getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA + "?method=checkUserCoder" + "&check=" + getCheck(user), jsonObject.toString());
        if ("success".equals(unUserInfostr)) {
            String registerStatus = null;
            if (!UnConstants.CHECK_FLAG) {
                registerStatus = UnConstants.UNCHECKFLAR_SUCCESS;
            } else {
                String registerStatus1 = UserHttpFactory.GetInstance().getRegisterStatus(user);
                registerStatus = (String) UnConstants.UN_STATUS_MAP.get(registerStatus1);
            }
            String status = insertUserCodeU1(user, registerStatus);
            // Registration counts as failed for the default "error" result or for any text
            // containing "Error"; a "success:U1" result passes.
            if (!"error".equals(status) && status.lastIndexOf("Error") == -1) {
                return "success";
            } else {
                return "error2";
            }

        } else {
            return "error1";
        }

    }

    /**
    * 将统一用户码同步到统一用户平台
    */
    public static String insertUserCodeU1(UserHttp unUserInfo, String registerStatus) {

        // Same as insertUserCodeU except that the remote operation is addUserCodeU1.
        JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
        String updateStatus = "error";
        String unUserInfostr = "";
        if (unUserInfo != null && StringUtils.isBlank(unUserInfo.getUserCodeU()) && !StringUtils.isBlank(unUserInfo.getUserType())) {
            unUserInfostr = getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA + "?method=addUserCodeU1" + "&check=" + getCheck(unUserInfo) + "&registerStatus=" + registerStatus, jsonObject.toString());

            if (!"".equals(unUserInfostr)) {
                unUserInfo.setUserCodeU(unUserInfostr);
                //更新本地数据库统一用户标识码
                updateStatus = UserHttpFactory.GetInstance().updateLocalUser(unUserInfo);
            }
        }
        if (updateStatus.lastIndexOf("Success") != -1) {
            return "success:" + unUserInfostr;
        } else {
            return updateStatus;
        }
    }

    /**
    * 将修改后的usercodeu同步给ecs
    */
    public static void updateUnCode(UserHttp unUserInfo) {

        // The reply is discarded, so the caller gets no signal whether the change was accepted.
        JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
        getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA + "?method=updateUncode" + "&check=" + getCheck(unUserInfo), jsonObject.toString());

    }

    /**
    * 将修改后的password同步给ecs
    */
    public static void updatePassWord(UserHttp unUserInfo) {

        // Sends the whole record, including any password set on it, and ignores the reply.
        JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
        getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA + "?method=updatePassWord" + "&check=" + getCheck(unUserInfo), jsonObject.toString());

    }

    /**
    * 将统一用户码与其它系统用户码进行解绑
    */
    public static String unbindUnUser(UserHttp unUserInfo) {

        // The local unbind runs first; the remote unbind is attempted only if it returns "true",
        // and its reply is returned unchanged.
        String flag = UserHttpFactory.GetInstance().unBindUser(unUserInfo);
        if ("true".equals(flag)) {
            JSONObject jsonObject = JSONObject.fromObject(unUserInfo);
            String str = getHttpServiceData(UnConstants.PROXYSERVERURL_GETDATA + "?method=unbindnUnUser" + "&check=" + getCheck(unUserInfo), jsonObject.toString());
            return str;
        } else {
            return "error1";
        }
    }

}
