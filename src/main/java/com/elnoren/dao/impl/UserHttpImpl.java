/*
 * Links local user accounts to unified-platform accounts through plain JDBC against
 * UN_USER_RELATION_VIEW, UN_RELATION, UN_CHECK_VIEW and UN_USER_TEMP, plus two read-only group
 * views. Each method takes a connection from the ConnDB singleton, runs prepared statements and
 * hands them to closeConnection in its finally block; the class keeps no state between calls.
 * Lookups pick their identity column from sysLoginType ("1" ORG_CODE, "2" CORP_CODE, "3" SC_CODE,
 * otherwise USERCODE), and UnConstants.IS_NEED_USERCODE can add USERCODE to that filter. Binding
 * and registration never change the relation view; they queue rows in UN_USER_TEMP, with
 * UPDATE_FLAG "1" for binding an existing local user and "0" for a new registration. Outcomes come
 * back as coded strings or status maps rather than exceptions, and CHECK_FLAG, UN_STATUS_MAP and
 * SYS_PASSWORD in UnConstants change those codes and the stored password.
 */
package com.elnoren.dao.impl;

import com.elnoren.dao.UserHttpIface;
import com.elnoren.dao.factory.UserHttpFactory;
import com.elnoren.model.GroupFunctionHttp;
import com.elnoren.model.UserGroupHttp;
import com.elnoren.model.UserHttp;
import com.elnoren.util.ConnDB;
import com.elnoren.util.PasswordEncoderRule;
import com.elnoren.util.UUID;
import com.elnoren.util.UnConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

/**
 * Has no fields, so one instance can serve concurrent callers as long as ConnDB hands out separate
 * connections. A SQLException raised inside a method's try block is printed and mapped to null, an
 * empty or partial result, or a code string such as "Error99", so callers must inspect return
 * values rather than catch exceptions.
 */
public class UserHttpImpl implements UserHttpIface {

	/**
	 * 查询统一平台是否存在已注册用户
	 * 
	 */
	@Override
	public UserHttp getExsitUser(UserHttp user){
		// Looks up the link row for a platform account (USERCODE_U) inside one system code. It
		// returns a new UserHttp with only USERCODE and USERCODE_U set when a row exists, and null
		// both when no row exists and when the query fails, so callers cannot tell absence from
		// failure.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		UserHttp existUser = null;
		try {
			conn =  ConnDB.getInitJDBCUtil().getConnection();
			String sql = "SELECT USERCODE,PASSWORD,USERTYPE," +
					"USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE USERCODE_U = ?" +
							" AND SYS_CODE = ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, user.getUserCodeU());
			ps.setString(2, user.getSysCode());
			rs = ps.executeQuery();
			// Only the first row is read; if several local users carried the same platform code in
			// one system, which one is returned depends on the database's row order.
			if(rs.next()){
				existUser =  new UserHttp();
				existUser.setUserCode(rs.getString("USERCODE"));
				existUser.setUserCodeU(rs.getString("USERCODE_U"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} finally{
			ConnDB.getInitJDBCUtil().closeConnection(rs, ps, conn);
		}
		return existUser;
	}
	/**
	 * 查询本地用户对接统一平台状态
	 * 
	 */
	public Map checkSysUser(UserHttp user) {
		// Resolves the local record through the factory first. The resolved object supplies the
		// login type, the user-code presence test and the input to the password encoder, while
		// most WHERE values below are read from the argument user, so both must describe the same
		// account.
		UserHttp unUserInfo = UserHttpFactory.GetInstance().getCheckLocalUserInfo(user);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Map map=new HashMap();
		// The JSON snapshot of the resolved user goes into the map before any query runs, so
		// "userHttp" is present in the result even when the status ends up "sqlerror".
		JSONObject json=JSONObject.fromObject(unUserInfo);
		map.put("userHttp", json);
		String sql = "";
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			
			// 判断用户是否存在平台中
			if ("1".equals(unUserInfo.getSysLoginType())) {
				if (UnConstants.IS_NEED_USERCODE) {
					if (unUserInfo.getUserCode() != null
							&& !"".equals(unUserInfo.getUserCode())) {
						sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,ORG_CODE,"
								+ "USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE " 
								+ "USERCODE =? AND SYS_CODE = ? AND PASSWORD=? AND ORG_CODE=?";
						// The optional UN_USER_TYPE clause is appended only for a non-empty caller
						// type, and the identical test guards the matching setString, so
						// placeholder count and bound values stay in step; changing one test
						// without the other gives a parameter-count error.
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							sql += " AND UN_USER_TYPE=?";
						}
						ps = conn.prepareStatement(sql);
						ps.setString(1, user.getUserCode());
						ps.setString(2, user.getSysCode());

						// PASSWORD is compared with the encoded form of the resolved user, so the
						// stored column must hold exactly what PasswordEncoderRule.encode produces
						// for that record.
						ps.setString(3, PasswordEncoderRule
								.encode(unUserInfo));
						ps.setString(4, user.getOrgCode());
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							ps.setString(5, user.getUserType());
						}
					} else {
						// When user code is required but the resolved record has none, the filter
						// falls back to organisation, system and password, which moves the
						// optional type parameter from position 5 to position 4.
						sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,"
								+ "ORG_CODE,USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE " 
								+ "ORG_CODE =?  AND SYS_CODE = ? AND PASSWORD=?";
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							sql += " AND UN_USER_TYPE=?";
						}
						ps = conn.prepareStatement(sql);
						ps.setString(1, user.getOrgCode());
						ps.setString(2, user.getSysCode());

						ps.setString(3, PasswordEncoderRule
								.encode(unUserInfo));
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							ps.setString(4, user.getUserType());
						}
					}
				} else {
					// IS_NEED_USERCODE off: the same three-condition filter as the fallback above,
					// regardless of whether a user code is present.
					sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,ORG_CODE," 
						+ "USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE ORG_CODE =? " 
						+ "AND SYS_CODE = ? AND PASSWORD= ?";
					if (user.getUserType() != null
							&& !"".equals(user.getUserType())) {
						sql += " AND UN_USER_TYPE=?";
					}
					ps = conn.prepareStatement(sql);
					ps.setString(1, user.getOrgCode());
					ps.setString(2, user.getSysCode());

					ps.setString(3, PasswordEncoderRule.encode(unUserInfo));
					if (user.getUserType() != null
							&& !"".equals(user.getUserType())) {
						ps.setString(4, user.getUserType());
					}
				}
			} else if ("2".equals(unUserInfo.getSysLoginType())) {
				if (UnConstants.IS_NEED_USERCODE) {
					if (unUserInfo.getUserCode() != null
							&& !"".equals(unUserInfo.getUserCode())) {
						sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,"
								+ "ORG_CODE,USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE " 
								+ "USERCODE =?  AND SYS_CODE = ? AND PASSWORD=? AND CORP_CODE= ?";
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							sql += " AND UN_USER_TYPE=?";
						}
						ps = conn.prepareStatement(sql);
						ps.setString(1, user.getUserCode());
						ps.setString(2, user.getSysCode());
						ps.setString(3, PasswordEncoderRule
								.encode(unUserInfo));
						ps.setString(4, user.getCorpCode());
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							ps.setString(5, user.getUserType());
						}
					} else {
						sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,"
								+ "ORG_CODE,USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE " 
								+ "CORP_CODE =? AND SYS_CODE = ? AND PASSWORD= ?";
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							sql += " AND UN_USER_TYPE=?";
						}
						ps = conn.prepareStatement(sql);
						ps.setString(1, user.getCorpCode());
						ps.setString(2, user.getSysCode());
						ps.setString(3, PasswordEncoderRule
								.encode(unUserInfo));
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							ps.setString(4, user.getUserType());
						}
					}
				} else {
					sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,ORG_CODE,"
							+ "USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE " 
							+ "CORP_CODE =? AND SYS_CODE = ? AND PASSWORD=?";
					if (user.getUserType() != null
							&& !"".equals(user.getUserType())) {
						sql += " AND UN_USER_TYPE=?";
					}
					ps = conn.prepareStatement(sql);
					ps.setString(1, user.getCorpCode());
					ps.setString(2, user.getSysCode());
					ps.setString(3, PasswordEncoderRule.encode(unUserInfo));
					if (user.getUserType() != null
							&& !"".equals(user.getUserType())) {
						ps.setString(4, user.getUserType());
					}
				}
			} else if ("3".equals(unUserInfo.getSysLoginType())) {
				if (UnConstants.IS_NEED_USERCODE) {
					if (unUserInfo.getUserCode() != null
							&& !"".equals(unUserInfo.getUserCode())) {
						sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,ORG_CODE," 
						+ "USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE " 
						+ "USERCODE=? AND SYS_CODE =? AND PASSWORD=? AND SC_CODE=?";
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							sql += " AND UN_USER_TYPE=?";
						}
						ps = conn.prepareStatement(sql);
						ps.setString(1, user.getUserCode());
						ps.setString(2, user.getSysCode());
						ps.setString(3, PasswordEncoderRule
								.encode(unUserInfo));
						ps.setString(4, user.getScCode());
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							ps.setString(5, user.getUserType());
						}
					} else {
						sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,ORG_CODE," 
						+ "USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE " 
						+ "SC_CODE = ? AND SYS_CODE = ? AND PASSWORD=?";
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							sql += " AND UN_USER_TYPE=?";
						}
						ps = conn.prepareStatement(sql);
						ps.setString(1, user.getScCode());
						ps.setString(2, user.getSysCode());
						ps.setString(3, PasswordEncoderRule
								.encode(unUserInfo));
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							ps.setString(4, user.getUserType());
						}
					}
				} else {
					sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,ORG_CODE,USERTYPE,"
							+ "USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE " 
							+ "SC_CODE =? AND SYS_CODE = ? AND PASSWORD=?";
					if (user.getUserType() != null
							&& !"".equals(user.getUserType())) {
						sql += " AND UN_USER_TYPE=?";
					}
					ps = conn.prepareStatement(sql);
					ps.setString(1, user.getScCode());
					ps.setString(2, user.getSysCode());
					ps.setString(3, PasswordEncoderRule.encode(unUserInfo));
					if (user.getUserType() != null
							&& !"".equals(user.getUserType())) {
						ps.setString(4, user.getUserType());
					}
				}
			} else {
				// Any other login type, including null, filters on USERCODE, system and password
				// only; IS_NEED_USERCODE is not consulted here.
				sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,ORG_CODE,USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE USERCODE =? AND SYS_CODE = ? AND PASSWORD=?";
				if (user.getUserType() != null
						&& !"".equals(user.getUserType())) {
					sql += " AND UN_USER_TYPE=?";
				}
				ps = conn.prepareStatement(sql);
				ps.setString(1, user.getUserCode());
				ps.setString(2, user.getSysCode());
				ps.setString(3, PasswordEncoderRule.encode(unUserInfo));
				if (user.getUserType() != null && !"".equals(user.getUserType())) {
					ps.setString(4, user.getUserType());
				}
			}
			// Every branch above assigns ps, so exactly one statement reaches this point whatever
			// the login type.
			rs = ps.executeQuery();
			// Status codes: "success1" when a row matches and its USERCODE_U is non-empty,
			// "error2" when a row matches but has no platform code, "error1" when nothing matches;
			// only the first row counts.
			if (rs.next()) {
				String userCodeU = rs.getString("USERCODE_U");
				// The empty-string test is written first but tolerates null, because
				// "".equals(null) is false; the null test then excludes null, so both null and ""
				// lead to "error2".
				if (!"".equals(userCodeU) && userCodeU != null) {
					map.put("status", "success1");// 执业系统已经注册
				} else {
					map.put("status", "error2");// 执业系统没有
				}
			} else {
				map.put("status", "error1");// 未找到
			}

		} catch (SQLException e) {
			e.printStackTrace();
			// On a database error the map keeps its userHttp entry and status becomes "sqlerror";
			// no exception reaches the caller.
			map.put("status", "sqlerror");// 数据库操作异常
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(rs, ps, conn);
		}
		return map;
	}
	/**
	 * 查询本地用户对接统一平台状态(多用户)
	 * 
	 */
	public List checkSysUsers(UserHttp user) {
		// Runs the checkSysUser logic once per record returned by the factory and returns one map
		// per record in the same order. Branch structure and parameter order repeat checkSysUser
		// exactly, so an SQL change in one method normally needs the same change in the other.
		List<UserHttp> list = UserHttpFactory.GetInstance().getCheckLocalUsersInfo(user);
		List<Map> maplist = new ArrayList();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Each iteration opens its own connection and closes it in the per-iteration finally; ps
		// and rs are reused variables, not statements shared across iterations.
		for(UserHttp unUserInfo:list){
			user = unUserInfo;// 每条记录按自己的信息查询，同 checkSysUser
			Map map=new HashMap();
			JSONObject json=JSONObject.fromObject(unUserInfo);
			map.put("userHttp", json);
			String sql = "";
			try {
				conn = ConnDB.getInitJDBCUtil().getConnection();
				
				// 判断用户是否存在平台中
				if ("1".equals(unUserInfo.getSysLoginType())) {
					if (UnConstants.IS_NEED_USERCODE) {
						if (unUserInfo.getUserCode() != null
								&& !"".equals(unUserInfo.getUserCode())) {
							sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,ORG_CODE,"
									+ "USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE " 
									+ "USERCODE =? AND SYS_CODE = ? AND PASSWORD=? AND ORG_CODE=?";
							if (user.getUserType() != null
									&& !"".equals(user.getUserType())) {
								sql += " AND UN_USER_TYPE=?";
							}
							ps = conn.prepareStatement(sql);
							ps.setString(1, user.getUserCode());
							ps.setString(2, user.getSysCode());

							ps.setString(3, PasswordEncoderRule
									.encode(unUserInfo));
							ps.setString(4, user.getOrgCode());
							if (user.getUserType() != null
									&& !"".equals(user.getUserType())) {
								ps.setString(5, user.getUserType());
							}
						} else {
							sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,"
									+ "ORG_CODE,USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE " 
									+ "ORG_CODE =?  AND SYS_CODE = ? AND PASSWORD=?";
							if (user.getUserType() != null
									&& !"".equals(user.getUserType())) {
								sql += " AND UN_USER_TYPE=?";
							}
							ps = conn.prepareStatement(sql);
							ps.setString(1, user.getOrgCode());
							ps.setString(2, user.getSysCode());

							ps.setString(3, PasswordEncoderRule
									.encode(unUserInfo));
							if (user.getUserType() != null
									&& !"".equals(user.getUserType())) {
								ps.setString(4, user.getUserType());
							}
						}
					} else {
						sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,ORG_CODE," 
							+ "USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE ORG_CODE =? " 
							+ "AND SYS_CODE = ? AND PASSWORD= ?";
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							sql += " AND UN_USER_TYPE=?";
						}
						ps = conn.prepareStatement(sql);
						ps.setString(1, user.getOrgCode());
						ps.setString(2, user.getSysCode());

						ps.setString(3, PasswordEncoderRule.encode(unUserInfo));
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							ps.setString(4, user.getUserType());
						}
					}
				} else if ("2".equals(unUserInfo.getSysLoginType())) {
					if (UnConstants.IS_NEED_USERCODE) {
						if (unUserInfo.getUserCode() != null
								&& !"".equals(unUserInfo.getUserCode())) {
							sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,"
									+ "ORG_CODE,USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE " 
									+ "USERCODE =?  AND SYS_CODE = ? AND PASSWORD=? AND CORP_CODE= ?";
							if (user.getUserType() != null
									&& !"".equals(user.getUserType())) {
								sql += " AND UN_USER_TYPE=?";
							}
							ps = conn.prepareStatement(sql);
							ps.setString(1, user.getUserCode());
							ps.setString(2, user.getSysCode());
							ps.setString(3, PasswordEncoderRule
									.encode(unUserInfo));
							ps.setString(4, user.getCorpCode());
							if (user.getUserType() != null
									&& !"".equals(user.getUserType())) {
								ps.setString(5, user.getUserType());
							}
						} else {
							sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,"
									+ "ORG_CODE,USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE " 
									+ "CORP_CODE =? AND SYS_CODE = ? AND PASSWORD= ?";
							if (user.getUserType() != null
									&& !"".equals(user.getUserType())) {
								sql += " AND UN_USER_TYPE=?";
							}
							ps = conn.prepareStatement(sql);
							ps.setString(1, user.getCorpCode());
							ps.setString(2, user.getSysCode());
							ps.setString(3, PasswordEncoderRule
									.encode(unUserInfo));
							if (user.getUserType() != null
									&& !"".equals(user.getUserType())) {
								ps.setString(4, user.getUserType());
							}
						}
					} else {
						sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,ORG_CODE,"
								+ "USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE " 
								+ "CORP_CODE =? AND SYS_CODE = ? AND PASSWORD=?";
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							sql += " AND UN_USER_TYPE=?";
						}
						ps = conn.prepareStatement(sql);
						ps.setString(1, user.getCorpCode());
						ps.setString(2, user.getSysCode());
						ps.setString(3, PasswordEncoderRule.encode(unUserInfo));
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							ps.setString(4, user.getUserType());
						}
					}
				} else if ("3".equals(unUserInfo.getSysLoginType())) {
					if (UnConstants.IS_NEED_USERCODE) {
						if (unUserInfo.getUserCode() != null
								&& !"".equals(unUserInfo.getUserCode())) {
							sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,ORG_CODE," 
							+ "USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE " 
							+ "USERCODE=? AND SYS_CODE =? AND PASSWORD=? AND SC_CODE=?";
							if (user.getUserType() != null
									&& !"".equals(user.getUserType())) {
								sql += " AND UN_USER_TYPE=?";
							}
							ps = conn.prepareStatement(sql);
							ps.setString(1, user.getUserCode());
							ps.setString(2, user.getSysCode());
							ps.setString(3, PasswordEncoderRule
									.encode(unUserInfo));
							ps.setString(4, user.getScCode());
							if (user.getUserType() != null
									&& !"".equals(user.getUserType())) {
								ps.setString(5, user.getUserType());
							}
						} else {
							sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,ORG_CODE," 
							+ "USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE " 
							+ "SC_CODE = ? AND SYS_CODE = ? AND PASSWORD=?";
							if (user.getUserType() != null
									&& !"".equals(user.getUserType())) {
								sql += " AND UN_USER_TYPE=?";
							}
							ps = conn.prepareStatement(sql);
							ps.setString(1, user.getScCode());
							ps.setString(2, user.getSysCode());
							ps.setString(3, PasswordEncoderRule
									.encode(unUserInfo));
							if (user.getUserType() != null
									&& !"".equals(user.getUserType())) {
								ps.setString(4, user.getUserType());
							}
						}
					} else {
						sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,ORG_CODE,USERTYPE,"
								+ "USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE " 
								+ "SC_CODE =? AND SYS_CODE = ? AND PASSWORD=?";
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							sql += " AND UN_USER_TYPE=?";
						}
						ps = conn.prepareStatement(sql);
						ps.setString(1, user.getScCode());
						ps.setString(2, user.getSysCode());
						ps.setString(3, PasswordEncoderRule.encode(unUserInfo));
						if (user.getUserType() != null
								&& !"".equals(user.getUserType())) {
							ps.setString(4, user.getUserType());
						}
					}
				} else {
					sql = "SELECT USERCODE,PASSWORD,SC_CODE,CORP_CODE,ORG_CODE,USERTYPE,USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE USERCODE =? AND SYS_CODE = ? AND PASSWORD=?";
					if (user.getUserType() != null
							&& !"".equals(user.getUserType())) {
						sql += " AND UN_USER_TYPE=?";
					}
					ps = conn.prepareStatement(sql);
					ps.setString(1, user.getUserCode());
					ps.setString(2, user.getSysCode());
					ps.setString(3, PasswordEncoderRule.encode(unUserInfo));
					if (user.getUserType() != null && !"".equals(user.getUserType())) {
						ps.setString(4, user.getUserType());
					}
				}
				rs = ps.executeQuery();
				if (rs.next()) {
					String userCodeU = rs.getString("USERCODE_U");
					if (!"".equals(userCodeU) && userCodeU != null) {
						map.put("status", "success1");// 执业系统已经注册
					} else {
						map.put("status", "error2");// 执业系统没有
					}
				} else {
					map.put("status", "error1");// 未找到
				}

			} catch (SQLException e) {
				e.printStackTrace();
				// Unlike the single-user version, one SQLException stops the loop and returns
				// null, discarding the maps already built for earlier records.
				return null;
			} finally {
				ConnDB.getInitJDBCUtil().closeConnection(rs, ps, conn);
			}
			// A map is added only after its query finished without error, so every map in the
			// returned list carries a status.
			maplist.add(map);
		}
		return maplist;
	}

	/**
	 * 根据 统一平台 用户关联关系 更新对应用户信息
	 */
	@Override
	public String updateUser(UserHttp user) {
		// Binds an existing local user to a platform account by queuing a UN_USER_TEMP row. Checks
		// run in this order: no local type mapped from the platform type (Error4), platform code
		// already linked (Success1), local user not found
		// (Error1), local user linked to some other code (Error3), wrong password (Error2), local
		// type not mapped from the platform type (Error5); then the insert yields Success2 or
		// Error99.
		Connection conn = null;
		PreparedStatement unRelationPs = null;
		ResultSet unRelationRs = null;
		PreparedStatement localUserPs1 = null;
		ResultSet localUserRs1 = null;
		PreparedStatement localUserPs2 = null;
		ResultSet localUserRs2 = null;
		PreparedStatement insertUserTempPs = null;
		int result = 0;
		String successCode = UnConstants.UNCHECKFLAR_SUCCESS;
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			// 查找统一平台用户类型对应本地类型
			String unRelationSql = "SELECT * FROM UN_RELATION WHERE UN_USER_TYPE = ? AND SYS_CODE = ?";
			// Collects every LOCAL_USER_TYPE mapped to the platform type in this system; the list
			// is empty when the system has no mapping, and is used later for the Error5 membership test.
			unRelationPs = conn.prepareStatement(unRelationSql);
			unRelationPs.setString(1, user.getUserType());
			unRelationPs.setString(2, user.getSysCode());
			unRelationRs = unRelationPs.executeQuery();
			List userTypeList = new ArrayList();
			while (unRelationRs.next()) {
				userTypeList.add(unRelationRs.getString("LOCAL_USER_TYPE"));
			}
			if (userTypeList.isEmpty()) {//本地没有设置对应的用户类型
				return "Error4";
			}

			// 以USERCODE_U 查询本地对应本地用户
			String localUserSql1 = "SELECT USERCODE,PASSWORD,REGISTERTYPE,USERTYPE,USERCODE_U,ORG_CODE,SC_CODE,CORP_CODE," +
					"UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE USERCODE_U = ? AND SYS_CODE = ?";
			// The second query is assembled step by step: an identity filter chosen by
			// sysLoginType, then SYS_CODE and UN_USER_TYPE always appended. params records values
			// in placeholder order, and the base string ends with a space so the appended WHERE
			// joins correctly.
			String sql = "SELECT USERCODE,PASSWORD,REGISTERTYPE,USERTYPE,USERCODE_U,ORG_CODE,SC_CODE,CORP_CODE,"
					+ "UN_USER_TYPE FROM UN_USER_RELATION_VIEW ";
			StringBuffer localUserSql2bf = new StringBuffer();
			List<String> params = new ArrayList<String>();
			localUserSql2bf.append(sql);
			// Example: login type "2" with IS_NEED_USERCODE on gives WHERE CORP_CODE = ? AND
			// USERCODE = ? AND SYS_CODE = ? AND UN_USER_TYPE = ?, with params [corpCode, userCode,
			// sysCode, userType] bound at positions 1 to 4.
			if ("1".equals(user.getSysLoginType())) {
				localUserSql2bf.append("WHERE ORG_CODE = ?");
				params.add(user.getOrgCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(user.getUserCode());
				}
			} else if ("2".equals(user.getSysLoginType())) {
				localUserSql2bf.append("WHERE CORP_CODE = ?");
				params.add(user.getCorpCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(user.getUserCode());
				}
			} else if ("3".equals(user.getSysLoginType())) {
				localUserSql2bf.append("WHERE SC_CODE = ?");
				params.add(user.getScCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(user.getUserCode());
				}
			} else {
				// The default login type uses USERCODE alone, without the IS_NEED_USERCODE test,
				// so the user code is always part of that filter.
				localUserSql2bf.append("WHERE USERCODE = ?");
				params.add(user.getUserCode());
			}
			localUserSql2bf.append(" AND SYS_CODE = ?");
			params.add(user.getSysCode());
			localUserSql2bf.append(" AND UN_USER_TYPE = ?");
			params.add(user.getUserType());
			String localUserSql2 = localUserSql2bf.toString();
			// The platform-code lookup runs before the local-user lookup, so an account already
			// linked returns Success1 without any password check.
			localUserPs1 = conn.prepareStatement(localUserSql1);
			localUserPs1.setString(1, user.getUserCodeU());
			localUserPs1.setString(2, user.getSysCode());
			localUserRs1 = localUserPs1.executeQuery();
			if (localUserRs1.next()) {
				//确认标识
				if (UnConstants.CHECK_FLAG) {
					successCode = (String) UnConstants.UN_STATUS_MAP.get(localUserRs1
							.getString("REGISTERTYPE"));
				}
				return "Success1:"+successCode;// 该本地用户已经与平台用户绑定
			}

			localUserPs2 = conn.prepareStatement(localUserSql2);
			// JDBC placeholders are numbered from 1, hence i + 1 for the zero-based list index.
			for (int i = 0; i < params.size(); i++) {
				localUserPs2.setString(i + 1, params.get(i));
			}
			localUserRs2 = localUserPs2.executeQuery();
			if (localUserRs2.next()) {
				// 查询对应的平台用户关联关系
				String usercodeU = localUserRs2.getString("USERCODE_U");
				// isNotBlank treats null, "" and whitespace-only as blank, so only a real platform
				// code on the local row causes Error3.
				if (StringUtils.isNotBlank(usercodeU)) {
					return "Error3";
				} else {
					// The incoming user is encoded and compared with the stored PASSWORD, so it
					// must carry whatever fields PasswordEncoderRule reads, in the same form as
					// when the stored hash was produced.
					if (!PasswordEncoderRule.encode(user).equals(
							localUserRs2.getString("PASSWORD"))) {
						return "Error2";// 该本地密码错误
					}
					if (!userTypeList.contains(localUserRs2
							.getString("USERTYPE"))) {
						return "Error5"; // 该本地用户类型跟用户注册信息不一致
					}
					if (UnConstants.CHECK_FLAG) {
						successCode = (String) UnConstants.UN_STATUS_MAP.get(localUserRs2
								.getString("REGISTERTYPE"));
					}
					String insertUnUserTempSql = "INSERT INTO UN_USER_TEMP " +
							"(ID,USERCODE , USERCODE_U, UN_USER_TYPE, UPDATE_FLAG, SYS_CODE,UN_ORGCODE,UN_SCCODE,UN_CORP_CODE) " +
							"VALUES (?,?,?,?,?,?,?,?,?)";
					insertUserTempPs = conn.prepareStatement(insertUnUserTempSql);
					// A fresh UUID string becomes the row key. USERCODE and the org, SC and corp
					// codes are written from the request, not from the matched local row, and
					// UPDATE_FLAG "1" marks a binding rather than a new registration.
					insertUserTempPs.setString(1, UUID.randomUUID().toString());
					insertUserTempPs.setString(2, user.getUserCode());
					insertUserTempPs.setString(3, user.getUserCodeU());
					insertUserTempPs.setString(4, user.getUserType());
					insertUserTempPs.setString(5, "1");
					insertUserTempPs.setString(6, user.getSysCode());
					insertUserTempPs.setString(7, user.getOrgCode());
					insertUserTempPs.setString(8, user.getScCode());
					insertUserTempPs.setString(9, user.getCorpCode());
					result = insertUserTempPs.executeUpdate();
					// executeUpdate returns the inserted row count, so anything above zero means
					// the row was queued.
					if (result > 0) {
						return "Success2:"+successCode;// 同步用户信息成功
					} else {
						return "Error99";// 系统异常
					}
				}
			} else {
				return "Error1";// 未找到
			}

		} catch (SQLException e) {
			e.printStackTrace();
			return "Error99";
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(unRelationRs, unRelationPs, conn);
			ConnDB.getInitJDBCUtil().closeConnection(localUserRs1, localUserPs1,conn);
			ConnDB.getInitJDBCUtil().closeConnection(localUserRs2, localUserPs2,conn);
			ConnDB.getInitJDBCUtil().closeConnection(null, insertUserTempPs, conn);
		}
	}

	/**
	 * 根据 统一平台 用户关联关系 注册对应用户信息
	 */
	@Override
	public String insertUser(UserHttp user) {
		// Registers a new local account for a platform user by queuing a full-profile UN_USER_TEMP
		// row with UPDATE_FLAG "0". It returns "Success1:1" when the platform code is already
		// linked in this system, "Error6" when no local type is mapped to the platform type,
		// "Success2" after a successful insert and "Error99" on failure.
		Connection conn = null;
		PreparedStatement unRelationPs = null;
		ResultSet unRelationRs = null;
		PreparedStatement localUserPs1 = null;
		ResultSet localUserRs1 = null;
		PreparedStatement insertUserTempPs = null;
		PreparedStatement checkLocalUser = null;
		ResultSet localUserRs = null;
		int result = 0;
		// The proposed local user code starts as the platform code itself and may gain numeric
		// suffixes if that code is already taken locally.
		String usercode=user.getUserCodeU();
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			// 以USERCODE_U 查询本地对应本地用户
			String localUserSql1 = "SELECT USERCODE,PASSWORD,USERTYPE,"+
					"USERCODE_U,UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE USERCODE_U = ?" +
							" AND SYS_CODE = ?";
			localUserPs1 = conn.prepareStatement(localUserSql1);
			localUserPs1.setString(1, user.getUserCodeU());
			localUserPs1.setString(2, user.getSysCode());
			localUserRs1 = localUserPs1.executeQuery();
			// Checked first, so repeating the call for an already-linked account inserts nothing
			// and always answers "Success1:1", regardless of CHECK_FLAG.
			if (localUserRs1.next()) {
				return "Success1:1";// 该本地用户已经与平台用户注册

			}
			// 查找统一平台用户类型对应本地类型
			String unRelationSql = "SELECT * FROM UN_RELATION WHERE UN_USER_TYPE = ?" +
					" AND SYS_CODE = ?";
			unRelationPs = conn.prepareStatement(unRelationSql);
			unRelationPs.setString(1, user.getUserType());
			unRelationPs.setString(2, user.getSysCode());
			unRelationRs = unRelationPs.executeQuery();

			// Only the existence of a mapping row matters here; its LOCAL_USER_TYPE value is never
			// read.
			if (unRelationRs.next()) {
				// When SYS_PASSWORD is configured it replaces the caller's password before
				// encoding; the replacement is made on the caller's UserHttp and stays there after
				// the method returns.
				if(!StringUtils.isBlank(UnConstants.SYS_PASSWORD)){//判断系统配置密码，并进行密码的设置
					user.setPassword(UnConstants.SYS_PASSWORD);
				}
				String usercheck = "SELECT * FROM UN_USER_RELATION_VIEW WHERE USERCODE = ? AND SYS_CODE = ?";
				checkLocalUser = conn.prepareStatement(usercheck);
				checkLocalUser.setString(1, usercode);
				checkLocalUser.setString(2, user.getSysCode());
				localUserRs =checkLocalUser.executeQuery();
				if(localUserRs.next()){
					// 本地用户名已存在时追加随机数，最多尝试5次
					for(int i=0;i<5;i++){
						// Math.random() is in [0, 1), so each suffix is 0 to 9999, and suffixes
						// accumulate on the current candidate: "abc" may become "abc317" and then
						// "abc3174058". The loop stops at the first candidate with no row; if all
						// five are taken, the fifth is still used for the insert.
						int random = (int)(10000*Math.random());
						 usercode=usercode + random;
						 usercheck = "SELECT * FROM UN_USER_RELATION_VIEW WHERE USERCODE = ? AND SYS_CODE = ?";
						 checkLocalUser = conn.prepareStatement(usercheck);
						 checkLocalUser.setString(1, usercode);
						 checkLocalUser.setString(2, user.getSysCode());
						 localUserRs =checkLocalUser.executeQuery();
						 if(localUserRs.next()){
							 continue ;
						 }else{
							 break;
						 }
					}
				}
				// Twenty placeholders in column order; each setString below is bound by position,
				// so adding or reordering a column means renumbering every following index.
				String insertUnCheckTempSql = "INSERT INTO UN_USER_TEMP " +
						"(ID, USERCODE , USERCODE_U, UN_USER_TYPE,UN_USER_LEVEL,UN_USER_NAME,UN_PHONE,UN_EMAIL," +
						"UN_IDCARD,UN_REGN_CODE,UN_DEPT_NAME,UN_ORGCODE,UN_CORP_CODE,UN_CORP_NAME,UN_SCCODE,UN_STATUS,UN_REGISTER_STATUS," +
						"UPDATE_FLAG,SYS_CODE,PASSWORD) " +
						"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				insertUserTempPs = conn.prepareStatement(insertUnCheckTempSql);
				insertUserTempPs.setString(1, UUID.randomUUID().toString());// 设置主键
				insertUserTempPs.setString(2, usercode);// 本地用户名
				insertUserTempPs.setString(3, user.getUserCodeU());// 平台用户名
				insertUserTempPs.setString(4, user.getUserType());
				insertUserTempPs.setString(5, user.getUserLevel());
				insertUserTempPs.setString(6, user.getUserName());
				insertUserTempPs.setString(7, user.getPhone());
				insertUserTempPs.setString(8, user.getEmail());
				insertUserTempPs.setString(9, user.getIdCard());
				insertUserTempPs.setString(10, user.getRegnCode());
				insertUserTempPs.setString(11, user.getDeptName());
				insertUserTempPs.setString(12, user.getOrgCode());
				insertUserTempPs.setString(13, user.getCorpCode());
				insertUserTempPs.setString(14, user.getCorpName());
				insertUserTempPs.setString(15, user.getScCode());
				// UN_STATUS and UN_REGISTER_STATUS receive a single space rather than null or "0",
				// and UPDATE_FLAG "0" distinguishes a new registration from the "1" written by the
				// binding methods.
				insertUserTempPs.setString(16, " ");
				insertUserTempPs.setString(17, " ");
				insertUserTempPs.setString(18, "0");
				insertUserTempPs.setString(19, user.getSysCode());
                // Encoded after the optional SYS_PASSWORD override, so the stored hash reflects
                // the configured password whenever one is set.
                insertUserTempPs.setString(20, PasswordEncoderRule.encode(user));
				result = insertUserTempPs.executeUpdate();
				if (result > 0) {
					return "Success2";// 同步用户信息成功
				} else {
					return "Error99";// 系统异常
				}
			} else {
				return "Error6";// 本地未配置对应的用户类型
			}

		} catch (SQLException e) {
			e.printStackTrace();
			return "Error99";
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(unRelationRs, unRelationPs, conn);
			ConnDB.getInitJDBCUtil().closeConnection(localUserRs1, localUserPs1, conn);
			ConnDB.getInitJDBCUtil().closeConnection(null, insertUserTempPs, conn);
		}
	}
	
	/**
	 * 获取统一平台群组信息
	 */
	@Override
	public List getUserGroup(String sysCode){
		// Returns every UN_USER_GROUP_VIEW row for one system as UserGroupHttp objects in database
		// order: an empty list when none exist, null on a SQL error.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List userGroups=new ArrayList();
		try {
			conn =  ConnDB.getInitJDBCUtil().getConnection();
			String sql="SELECT * FROM UN_USER_GROUP_VIEW WHERE SYS_CODE= ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, sysCode);
			rs = ps.executeQuery();
			// Each row becomes a new object, so list entries are independent; columns are read by
			// name, so the view must expose all five names used here.
			while(rs.next()){
				UserGroupHttp usergroup=new UserGroupHttp();
				usergroup.setSysCode(rs.getString("SYS_CODE"));
				usergroup.setUserCodeU(rs.getString("USERCODE_U"));
				usergroup.setGroupCode(rs.getString("GROUPCODE"));
				usergroup.setGroupName(rs.getString("GROUPNAME"));
				usergroup.setRegisterType(rs.getString("REGISTERTYPE"));
				userGroups.add(usergroup);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} finally{
			ConnDB.getInitJDBCUtil().closeConnection(rs, ps, conn);
		}
		
		return userGroups;
	}
	
	/**
	 * 获取统一平台群组关系信息
	 */
	@Override
	public List getGroupFunction(String sysCode){
		// Returns every UN_GROUP_FUNCTION_VIEW row for one system as GroupFunctionHttp objects: an
		// empty list when none exist, null on a SQL error.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List groupFunctions=new ArrayList();
		try {
			conn =  ConnDB.getInitJDBCUtil().getConnection();
			String sql="SELECT * FROM UN_GROUP_FUNCTION_VIEW WHERE SYS_CODE= ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, sysCode);
			rs = ps.executeQuery();
			while(rs.next()){
				GroupFunctionHttp groupFunction=new GroupFunctionHttp();
				groupFunction.setSysCode(rs.getString("SYS_CODE"));
				groupFunction.setGroupCode(rs.getString("GROUPCODE"));
				groupFunction.setFunctionname(rs.getString("FUNCTIONNAME"));
				groupFunction.setFunctionurl(rs.getString("FUNCTIONURL"));
				// SORT is read as a string, so any ordering the caller applies to it follows
				// string comparison unless converted.
				groupFunction.setSort(rs.getString("SORT"));
				groupFunction.setFunctionclass(rs.getString("FUNCTIONCLASS"));
				groupFunction.setFunctionPk(rs.getString("FUNCTION_PK"));
				groupFunction.setUnFunctionname(rs.getString("UN_FUNCTIONNAME"));
				groupFunctions.add(groupFunction);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} finally{
			ConnDB.getInitJDBCUtil().closeConnection(rs, ps, conn);
		}
		
		return groupFunctions;
	}
	
	/**
	 * 根据关联关系获取还在待确认/审核中的用户信息
	 */
	@Override
	public String getCheckedUser(List list) {
		// Reports which users in the list are still pending. For each UserHttp it looks up the
		// platform code in UN_CHECK_VIEW and, when the first row's UN_STATUS is in
		// UNCHECKFLARLIST, appends "id:status@".
		Connection conn = null;
		PreparedStatement checkPs1 = null;
		ResultSet checkRs1 = null;
		StringBuffer ids=new StringBuffer("");
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			// Example: users with ids 7 and 9 both pending, with statuses "0" and "2", give
			// "7:0@9:2@"; an empty list or no pending users gives "". Elements must be UserHttp or
			// the cast throws ClassCastException.
			for(int i=0;i<list.size();i++){
				// 查找需要被校验的统一平台的类型
				UserHttp user=(UserHttp) list.get(i);
				String checkSql1 = "SELECT * FROM UN_CHECK_VIEW WHERE USERCODE_U = ? AND SYS_CODE = ?";
				checkPs1 = conn.prepareStatement(checkSql1);
				checkPs1.setString(1, user.getUserCodeU());
				checkPs1.setString(2, user.getSysCode());
				checkRs1 = checkPs1.executeQuery();
				// Users with no UN_CHECK_VIEW row, or whose status is not in the list, are skipped
				// silently, so the result names only pending users.
				if (checkRs1.next()) {
					if(UnConstants.UNCHECKFLARLIST.contains(checkRs1.getString("UN_STATUS"))){
						ids.append(user.getId()+":"+checkRs1.getString("UN_STATUS")+"@");//返回 用户Id:状态 +"@"
					}
				} 
				ConnDB.getInitJDBCUtil().closeConnection(checkRs1, checkPs1, null);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
			// A SQL error discards the partial id list and returns "Error99", which callers must
			// tell apart from a normal "id:status@" string or "".
			return "Error99";// 系统异常
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(checkRs1, checkPs1, conn);		
		}
		return ids.toString();
	}
	
	/**
	 * 注册用户 (单个)(带用户名,用户类型等用户信息)
	 */
	@Override
	public String insertCheck(UserHttp user) {
		// Registers one platform user pending verification. An existing UN_CHECK_VIEW row for the
		// platform code and system short-circuits and returns its UN_STATUS; otherwise a
		// UN_USER_TEMP row is written with UN_STATUS "0", UN_REGISTER_STATUS "1" and UPDATE_FLAG
		// "0", and "0" is returned on success or "Error99" on failure.
		String usercode=user.getUserCodeU();
		PreparedStatement checkLocalUser = null;
		ResultSet localUserRs = null;
		Connection conn = null;
		PreparedStatement checkPs1 = null;
		ResultSet checkRs1 = null;
		PreparedStatement insertUserTempPs = null;
		int result = 0;
		String unYwxtStatus=UnConstants.UNCHECKFLAR_EDIT;
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			// 查找需要被校验的统一平台的类型
			String checkSql1 = "SELECT * FROM UN_CHECK_VIEW WHERE USERCODE_U = ?"+
					" AND SYS_CODE = ?";
			
			checkPs1 = conn.prepareStatement(checkSql1);
			checkPs1.setString(1, user.getUserCodeU());
			checkPs1.setString(2, user.getSysCode());
			checkRs1 = checkPs1.executeQuery();
			// Because a status string is returned here and "0" is returned after a fresh insert,
			// callers cannot tell "already pending with status 0" from "just registered" by the
			// return value alone.
			if (checkRs1.next()) {
				return checkRs1.getString("UN_STATUS");
			}
			
			String usercheck = "SELECT * FROM UN_USER_RELATION_VIEW WHERE USERCODE = ? AND SYS_CODE = ?";
			checkLocalUser = conn.prepareStatement(usercheck);
			checkLocalUser.setString(1, usercode);
			checkLocalUser.setString(2, user.getSysCode());
			localUserRs =checkLocalUser.executeQuery();
			// Same collision handling as insertUser: up to five accumulated random suffixes, with
			// the last candidate used even if it is still taken.
			if(localUserRs.next()){
				// 本地用户名已存在时追加随机数，最多尝试5次
				for(int i=0;i<5;i++){
					int random = (int)(10000*Math.random());
					 usercode=usercode + random;
					 usercheck = "SELECT * FROM UN_USER_RELATION_VIEW WHERE USERCODE = ? AND SYS_CODE = ?";
					 checkLocalUser = conn.prepareStatement(usercheck);
					 checkLocalUser.setString(1, usercode);
					 checkLocalUser.setString(2, user.getSysCode());
					 localUserRs =checkLocalUser.executeQuery();
					 if(localUserRs.next()){
						 continue ;
					 }else{
						 break;
					 }
				}
			}
			String insertUnCheckTempSql = "INSERT INTO UN_USER_TEMP (ID, USERCODE , USERCODE_U, UN_USER_TYPE," +
					"UN_USER_LEVEL,UN_USER_NAME,UN_PHONE,UN_EMAIL,UN_IDCARD,UN_REGN_CODE,UN_DEPT_NAME,UN_ORGCODE,UN_CORP_CODE,UN_CORP_NAME,UN_SCCODE,UN_STATUS,UN_REGISTER_STATUS,UPDATE_FLAG,SYS_CODE,PASSWORD)" +
					"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// The SYS_PASSWORD override is applied after the collision checks but before encoding,
			// and it changes the caller's UserHttp.
			if(!StringUtils.isBlank(UnConstants.SYS_PASSWORD)){//判断系统配置密码，并进行密码的设置
				user.setPassword(UnConstants.SYS_PASSWORD);
			}
			insertUserTempPs = conn.prepareStatement(insertUnCheckTempSql);
			insertUserTempPs.setString(1, UUID.randomUUID().toString());// 设置主键
			insertUserTempPs.setString(2, usercode);
			insertUserTempPs.setString(3, user.getUserCodeU());
			insertUserTempPs.setString(4, user.getUserType());
			insertUserTempPs.setString(5, user.getUserLevel());
			insertUserTempPs.setString(6, user.getUserName());
			insertUserTempPs.setString(7, user.getPhone());
			insertUserTempPs.setString(8, user.getEmail());
			insertUserTempPs.setString(9, user.getIdCard());
			insertUserTempPs.setString(10, user.getRegnCode());
			insertUserTempPs.setString(11, user.getDeptName());
			insertUserTempPs.setString(12, user.getOrgCode());
			insertUserTempPs.setString(13, user.getCorpCode());
			insertUserTempPs.setString(14, user.getCorpName());
			insertUserTempPs.setString(15, user.getScCode());
			// unYwxtStatus is both the stored UN_STATUS and the success return value, so changing
			// it changes what callers receive.
			insertUserTempPs.setString(16, unYwxtStatus);
			insertUserTempPs.setString(17, "1");
			insertUserTempPs.setString(18, "0");
			insertUserTempPs.setString(19, user.getSysCode());
			insertUserTempPs.setString(20, PasswordEncoderRule.encode(user));
			
			result = insertUserTempPs.executeUpdate();
			
			if (result > 0) {
				return unYwxtStatus;
			} else {
				return "Error99";// 系统异常
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return "Error99";// 系统异常
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(checkRs1, checkPs1, conn);
			ConnDB.getInitJDBCUtil().closeConnection(null, insertUserTempPs, conn);
		}
	}
	/**
	 * 注册用户 (单个)(带复核系统)(带用户名,用户类型等用户信息)
	 */
	@Override
	public String insertReinspectionCheck(UserHttp user) {

		// Works like insertCheck but first refuses with "Error100" when any link row in any system
		// already uses the same organisation identity. For system code "WM0030" identities are
		// compared by a nine-character core extracted from the SC and corp codes; other systems
		// compare the three codes exactly.
		String usercode=user.getUserCodeU();
		PreparedStatement checkLocalUser = null;
		ResultSet localUserRs = null;
		Connection conn = null;
		PreparedStatement checkPs1 = null;
		ResultSet checkRs1 = null;
		PreparedStatement checkPs2 = null;
		ResultSet checkRs2 = null;
		PreparedStatement insertUserTempPs = null;
		int result = 0;
        String orgcode="";
        String scode="";
        String corpcode="";
		String checkSql4 = "";
		String unYwxtStatus=UnConstants.UNCHECKFLAR_EDIT;
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			//拿到申报表中要申报的机构信息
			scode=user.getScCode();
			orgcode=user.getOrgCode();
			corpcode=user.getCorpCode();
			// StringUtils.substring(s, 8, 17) takes characters 9 to 17 and (s, 4, 13) takes characters
			// 5 to 13, the same slices SQL's 1-based SUBSTR(SC_CODE, 9, 9) and SUBSTR(CORP_CODE,
			// 5, 9) take, so each bound core lines up with the stored codes; like SUBSTR, a shorter
			// code gives what it has of the slice, possibly "".
			if("WM0030".equals(user.getSysCode())){
                 if(scode!=null){
                	 orgcode=StringUtils.substring(scode, 8, 17);
         			checkSql4 = "SELECT * FROM UN_USER_RELATION_VIEW WHERE (SUBSTR(SC_CODE,9,9) = ? " +
         					"OR SUBSTR(CORP_CODE,5,9)= ?  OR ORG_CODE= ?)";
         			checkPs2 = conn.prepareStatement(checkSql4);
         			checkPs2.setString(1, orgcode);
         			checkPs2.setString(2, orgcode);
         			checkPs2.setString(3, orgcode);
         			checkRs2 = checkPs2.executeQuery();
         			if (checkRs2.next()) {
         				return "Error100";
         			}
                 }
        		// orgcode is overwritten in turn, so the final query uses the corp-code core when
        		// a corp code is given, otherwise the SC-code core, otherwise the caller's org
        		// code unchanged.
        		if(corpcode!=null){
        			orgcode=StringUtils.substring(corpcode, 4, 13);
        			checkSql4 = "SELECT * FROM UN_USER_RELATION_VIEW WHERE (SUBSTR(SC_CODE,9,9) = ? " +
        					"OR SUBSTR(CORP_CODE,5,9)= ?  OR ORG_CODE= ?)";
        			checkPs2 = conn.prepareStatement(checkSql4);
        			checkPs2.setString(1, orgcode);
        			checkPs2.setString(2, orgcode);
        			checkPs2.setString(3, orgcode);
        			checkRs2 = checkPs2.executeQuery();
        			if (checkRs2.next()) {
        				return "Error100";
        			}
        		}
                // With all three codes null this test is false and no identity check runs for
                // "WM0030"; none of the three queries here filters by SYS_CODE.
                if(orgcode!=null){
                	checkSql4 = "SELECT * FROM UN_USER_RELATION_VIEW WHERE (SUBSTR(SC_CODE,9,9) = ? " +
        					"OR SUBSTR(CORP_CODE,5,9)= ?  OR ORG_CODE= ?)";
        			checkPs2 = conn.prepareStatement(checkSql4);
        			checkPs2.setString(1, orgcode);
        			checkPs2.setString(2, orgcode);
        			checkPs2.setString(3, orgcode);
        			checkRs2 = checkPs2.executeQuery();
        			if (checkRs2.next()) {
        				return "Error100";
        			}
                }
			}
			else{
			// Blank codes become "-1" before binding, so the OR query compares each column with
			// that literal instead of an empty string; the insert below turns "-1" back into the
			// caller's original value.
			if("".equals(scode)||scode==null){
				scode="-1";
			}
			if("".equals(orgcode)||orgcode==null){
				orgcode="-1";
			}
			if("".equals(corpcode)||corpcode==null){
				corpcode="-1";
			}
			// A single row matching any of the three codes, in any system, is enough to refuse
			// with "Error100".
			checkSql4 = "SELECT * FROM UN_USER_RELATION_VIEW WHERE SC_CODE = ? OR CORP_CODE= ? OR ORG_CODE= ?";
			checkPs2 = conn.prepareStatement(checkSql4);
			checkPs2.setString(1, scode);
			checkPs2.setString(2, corpcode);
			checkPs2.setString(3, orgcode);
			checkRs2 = checkPs2.executeQuery();
			if (checkRs2.next()) {
				return "Error100";
			}
			}
			// 查找需要被校验的统一平台的类型
			String checkSql1 = "SELECT * FROM UN_CHECK_VIEW WHERE USERCODE_U = ?"+
					" AND SYS_CODE = ?";
			
			// Runs only after the organisation checks pass, so a refused identity returns
			// "Error100" even if a UN_CHECK_VIEW status exists for the same platform code.
			checkPs1 = conn.prepareStatement(checkSql1);
			checkPs1.setString(1, user.getUserCodeU());
			checkPs1.setString(2, user.getSysCode());
			checkRs1 = checkPs1.executeQuery();
			if (checkRs1.next()) {
				return checkRs1.getString("UN_STATUS");
			}
			
			String usercheck = "SELECT * FROM UN_USER_RELATION_VIEW WHERE USERCODE = ? AND SYS_CODE = ?";
			checkLocalUser = conn.prepareStatement(usercheck);
			checkLocalUser.setString(1, usercode);
			checkLocalUser.setString(2, user.getSysCode());
			localUserRs =checkLocalUser.executeQuery();
			if(localUserRs.next()){
				// 本地用户名已存在时追加随机数，最多尝试5次
				for(int i=0;i<5;i++){
					int random = (int)(10000*Math.random());
					 usercode=usercode + random;
					 usercheck = "SELECT * FROM UN_USER_RELATION_VIEW WHERE USERCODE = ? AND SYS_CODE = ?";
					 checkLocalUser = conn.prepareStatement(usercheck);
					 checkLocalUser.setString(1, usercode);
					 checkLocalUser.setString(2, user.getSysCode());
					 localUserRs =checkLocalUser.executeQuery();
					 if(localUserRs.next()){
						 continue ;
					 }else{
						 break;
					 }
				}
			}
			String insertUnCheckTempSql = "INSERT INTO UN_USER_TEMP (ID, USERCODE , USERCODE_U, UN_USER_TYPE,UN_USER_LEVEL,UN_USER_NAME,UN_PHONE," +
					"UN_EMAIL,UN_IDCARD,UN_REGN_CODE,UN_DEPT_NAME,UN_ORGCODE,UN_CORP_CODE,UN_CORP_NAME,UN_SCCODE," +
					"UN_STATUS,UN_REGISTER_STATUS,UPDATE_FLAG,SYS_CODE,PASSWORD)" +
					"VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			if(!StringUtils.isBlank(UnConstants.SYS_PASSWORD)){//判断系统配置密码，并进行密码的设置
				user.setPassword(UnConstants.SYS_PASSWORD);
			}
			insertUserTempPs = conn.prepareStatement(insertUnCheckTempSql);
			insertUserTempPs.setString(1, UUID.randomUUID().toString());// 设置主键
			insertUserTempPs.setString(2, usercode);
			insertUserTempPs.setString(3, user.getUserCodeU());
			insertUserTempPs.setString(4, user.getUserType());
			insertUserTempPs.setString(5, user.getUserLevel());
			insertUserTempPs.setString(6, user.getUserName());
			insertUserTempPs.setString(7, user.getPhone());
			insertUserTempPs.setString(8, user.getEmail());
			insertUserTempPs.setString(9, user.getIdCard());
			insertUserTempPs.setString(10, user.getRegnCode());
			insertUserTempPs.setString(11, user.getDeptName());
			// "-1" marks a code that was blank, so the original null or "" is written; otherwise
			// the working value goes in, which for "WM0030" puts the nine-character core into
			// UN_ORGCODE instead of the caller's ORG_CODE.
			if("-1".equals(orgcode)){
				insertUserTempPs.setString(12, user.getOrgCode());
			}else{
				insertUserTempPs.setString(12, orgcode);
			}
			if("-1".equals(corpcode)){
				insertUserTempPs.setString(13, user.getCorpCode());
			}else{
				insertUserTempPs.setString(13, corpcode);
			}
			insertUserTempPs.setString(14, user.getCorpName());
			if("-1".equals(scode)){
				insertUserTempPs.setString(15, user.getScCode());
			}else{
				insertUserTempPs.setString(15, scode);
			}
			insertUserTempPs.setString(16, unYwxtStatus);
			insertUserTempPs.setString(17, "1");
			insertUserTempPs.setString(18, "0");
			insertUserTempPs.setString(19, user.getSysCode());
            insertUserTempPs.setString(20, PasswordEncoderRule.encode(user));
			
			result = insertUserTempPs.executeUpdate();
			
			if (result > 0) {
				return unYwxtStatus;
			} else {
				return "Error99";// 系统异常
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return "Error99";// 系统异常
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(checkRs1, checkPs1, conn);
			ConnDB.getInitJDBCUtil().closeConnection(null, insertUserTempPs, conn);
		}
	}

	/**
	 * Deletes every queued UN_USER_TEMP row for the platform code, system and platform user type.
	 * Returns "true" when at least one row was removed, and "false" when none matched or the
	 * delete failed.
	 */
	@Override
	public String unBindUser(UserHttp user) {
		Connection conn = null;
		PreparedStatement ps = null;
		int rows = -1;
		String userCodeU = user.getUserCodeU();
		String delsql = "DELETE FROM UN_USER_TEMP WHERE USERCODE_U = ?"
				+ " AND SYS_CODE = ?"
				+ " AND UN_USER_TYPE= ?";
		conn = ConnDB.getInitJDBCUtil().getConnection();
		try {
			ps = conn.prepareStatement(delsql);
			ps.setString(1, userCodeU);
			ps.setString(2, user.getSysCode());
			ps.setString(3, user.getUserType());
			rows = ps.executeUpdate();
			if (rows <= 0) {
				return "false";
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return "false";
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(null, ps, conn);
		}
		return "true";
	}

	/**
	 * Fills the argument in place from the first relation row matched by the login-type filter and
	 * returns the same object; USERCODE, userType, USERCODE_U and SYS_CODE are overwritten on a
	 * match, and on no match or a SQL error the object comes back unchanged.
	 */
	@Override
	public UserHttp getLocalUserInfo(UserHttp localUserInfo) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			String sql = "SELECT * FROM UN_USER_RELATION_VIEW ";
			StringBuffer localUserSql2bf = new StringBuffer();
			List<String> params = new ArrayList<String>();
			localUserSql2bf.append(sql);
			if ("1".equals(localUserInfo.getSysLoginType())) {
				localUserSql2bf.append("WHERE ORG_CODE = ?");
				params.add(localUserInfo.getOrgCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(localUserInfo.getUserCode());
				}
			} else if ("2".equals(localUserInfo.getSysLoginType())) {
				localUserSql2bf.append("WHERE CORP_CODE = ?");
				params.add(localUserInfo.getCorpCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(localUserInfo.getUserCode());
				}
			} else if ("3".equals(localUserInfo.getSysLoginType())) {
				localUserSql2bf.append("WHERE SC_CODE = ?");
				params.add(localUserInfo.getScCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(localUserInfo.getUserCode());
				}
			} else {
				localUserSql2bf.append("WHERE USERCODE = ?");
				params.add(localUserInfo.getUserCode());
			}
			localUserSql2bf.append(" AND SYS_CODE = ?");
			params.add(localUserInfo.getSysCode());
			// The optional type filter here compares USERTYPE, the local type column, but a match
			// copies UN_USER_TYPE into userType, so after a hit the object holds the platform
			// type, not the type it was searched with.
			if (localUserInfo.getUserType() != null
					&& !"".equals(localUserInfo.getUserType())) {
				localUserSql2bf.append(" AND USERTYPE = ?");
				params.add(localUserInfo.getUserType());
			}
			sql = localUserSql2bf.toString();
			ps = conn.prepareStatement(sql);
			for (int i = 0; i < params.size(); i++) {
				ps.setString(i + 1, params.get(i));
			}
			rs = ps.executeQuery();
			if (rs.next()) {
				localUserInfo.setUserCode(rs.getString("USERCODE"));
				localUserInfo.setUserType(rs.getString("UN_USER_TYPE"));
				localUserInfo.setUserCodeU(rs.getString("USERCODE_U"));
				localUserInfo.setSysCode(rs.getString("SYS_CODE"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return localUserInfo;
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(rs, ps, conn);
		}
		return localUserInfo;
	}
	public UserHttp getLocalUsersInfo(UserHttp localUserInfo) {
		// Looks up by platform code and system only, without the login-type filter, and copies the
		// first row into the argument the same way getLocalUserInfo does; the same object is
		// returned whether or not a row matched.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			String sql = "SELECT * FROM UN_USER_RELATION_VIEW WHERE USERCODE_U= ? " +
							"AND SYS_CODE= ? ";
			ps = conn.prepareStatement(sql);
			ps.setString(1, localUserInfo.getUserCodeU());
			ps.setString(2, localUserInfo.getSysCode());
			rs = ps.executeQuery();
			if (rs.next()) {
				localUserInfo.setUserCode(rs.getString("USERCODE"));
				localUserInfo.setUserType(rs.getString("UN_USER_TYPE"));
				localUserInfo.setUserCodeU(rs.getString("USERCODE_U"));
				localUserInfo.setSysCode(rs.getString("SYS_CODE"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return localUserInfo;
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(rs, ps, conn);
		}
		return localUserInfo;
	}
	public UserHttp getCheckLocalUserInfo(UserHttp localUserInfo) {
		// Same lookup as getLocalUserInfo except the optional type filter compares UN_USER_TYPE,
		// the platform type, so the caller's userType is matched against the column it is later
		// overwritten from.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			String sql = "SELECT * FROM UN_USER_RELATION_VIEW ";
			StringBuffer localUserSql2bf = new StringBuffer();
			List<String> params = new ArrayList<String>();
			localUserSql2bf.append(sql);
			if ("1".equals(localUserInfo.getSysLoginType())) {
				localUserSql2bf.append("WHERE ORG_CODE = ?");
				params.add(localUserInfo.getOrgCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(localUserInfo.getUserCode());
				}
			} else if ("2".equals(localUserInfo.getSysLoginType())) {
				localUserSql2bf.append("WHERE CORP_CODE = ?");
				params.add(localUserInfo.getCorpCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(localUserInfo.getUserCode());
				}
			} else if ("3".equals(localUserInfo.getSysLoginType())) {
				localUserSql2bf.append("WHERE SC_CODE = ?");
				params.add(localUserInfo.getScCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(localUserInfo.getUserCode());
				}
			} else {
				localUserSql2bf.append("WHERE USERCODE = ?");
				params.add(localUserInfo.getUserCode());
			}
			localUserSql2bf.append(" AND SYS_CODE = ?");
			params.add(localUserInfo.getSysCode());
			if (localUserInfo.getUserType() != null && !"".equals(localUserInfo.getUserType())) {
				localUserSql2bf.append(" AND UN_USER_TYPE = ?");
				params.add(localUserInfo.getUserType());
			}
			sql = localUserSql2bf.toString();
			ps = conn.prepareStatement(sql);
			for (int i = 0; i < params.size(); i++) {
				ps.setString(i + 1, params.get(i));
			}
			rs = ps.executeQuery();
			if (rs.next()) {
				localUserInfo.setUserCode(rs.getString("USERCODE"));
				localUserInfo.setUserType(rs.getString("UN_USER_TYPE"));
				localUserInfo.setUserCodeU(rs.getString("USERCODE_U"));
				localUserInfo.setSysCode(rs.getString("SYS_CODE"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return localUserInfo;
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(rs, ps, conn);
		}
		return localUserInfo;
	}
	/**
	 * Builds the same filter as getCheckLocalUserInfo but walks all matching rows instead of the
	 * first. Each entry is a copy of the argument holding its row's codes; the argument itself is
	 * left unchanged. The list is empty when nothing matches, and a SQL error returns whatever had
	 * been added before it.
	 */
	public List getCheckLocalUsersInfo(UserHttp localUserInfo) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<UserHttp> list = new ArrayList<UserHttp>();
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			String sql = "SELECT * FROM UN_USER_RELATION_VIEW ";
			StringBuffer localUserSql2bf = new StringBuffer();
			List<String> params = new ArrayList<String>();
			localUserSql2bf.append(sql);
			if ("1".equals(localUserInfo.getSysLoginType())) {
				localUserSql2bf.append("WHERE ORG_CODE = ?");
				params.add(localUserInfo.getOrgCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(localUserInfo.getUserCode());
				}
			} else if ("2".equals(localUserInfo.getSysLoginType())) {
				localUserSql2bf.append("WHERE CORP_CODE = ?");
				params.add(localUserInfo.getCorpCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(localUserInfo.getUserCode());
				}
			} else if ("3".equals(localUserInfo.getSysLoginType())) {
				localUserSql2bf.append("WHERE SC_CODE = ?");
				params.add(localUserInfo.getScCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(localUserInfo.getUserCode());
				}
			} else {
				localUserSql2bf.append("WHERE USERCODE = ?");
				params.add(localUserInfo.getUserCode());
			}
			localUserSql2bf.append(" AND SYS_CODE = ?");
			params.add(localUserInfo.getSysCode());
			if (localUserInfo.getUserType() != null && !"".equals(localUserInfo.getUserType())) {
				localUserSql2bf.append(" AND UN_USER_TYPE = ?");
				params.add(localUserInfo.getUserType());
			}
			sql = localUserSql2bf.toString();
			ps = conn.prepareStatement(sql);
			for (int i = 0; i < params.size(); i++) {
				ps.setString(i + 1, params.get(i));
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				UserHttp row = (UserHttp) JSONObject.toBean(JSONObject.fromObject(localUserInfo), UserHttp.class);
				row.setUserCode(rs.getString("USERCODE"));
				row.setUserType(rs.getString("UN_USER_TYPE"));
				row.setUserCodeU(rs.getString("USERCODE_U"));
				row.setSysCode(rs.getString("SYS_CODE"));
				list.add(row);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return list;
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(rs, ps, conn);
		}
		return list;
	}
	/**
	 * Looks up by platform code across all systems and returns a new UserHttp holding only
	 * UN_USER_TYPE and SYS_CODE from the first row, or null when none exists or the query fails;
	 * with the code present in several systems, the row chosen depends on database order.
	 */
	@Override
	public UserHttp getUnUserInfo(String userCodeU) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		UserHttp localUserInfo = null;
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			
			String sql = "SELECT * FROM UN_USER_RELATION_VIEW WHERE USERCODE_U = ?";
			
			ps = conn.prepareStatement(sql);
			ps.setString(1, userCodeU);
			rs = ps.executeQuery();
			if (rs.next()) {
				localUserInfo = new UserHttp();
				localUserInfo.setUserType(rs.getString("UN_USER_TYPE"));
				localUserInfo.setSysCode(rs.getString("SYS_CODE"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return localUserInfo;
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(rs, ps, conn);
		}
		return localUserInfo;
	}
	/**
	 * Maps a local user type to its platform type for one system through UN_RELATION and returns
	 * the first UN_USER_TYPE found, or "" when there is no mapping or the query fails.
	 */
	@Override
	public String getUnUserType(UserHttp user) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String unUserType ="";
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			
			// 查找本地用户类型对应统一平台类型
			String unRelationSql = "SELECT * FROM UN_RELATION WHERE LOCAL_USER_TYPE = ? AND SYS_CODE = ?";
			ps = conn.prepareStatement(unRelationSql);
			ps.setString(1, user.getUserType());
			ps.setString(2, user.getSysCode());
			rs = ps.executeQuery();
			if (rs.next()) {
				unUserType = rs.getString("UN_USER_TYPE");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return unUserType;
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(rs, ps, conn);
		}
		return unUserType;
	}
	/**
	 * 获取用户类型
	 */
	@Override
	public UserHttp getUnUserInfo1(String userCodeU,String sysCode) {
		// Unlike getUnUserInfo, filters by system as well and never returns null: an object whose
		// fields are all unset means no row matched or the query failed.
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		UserHttp localUserInfo =new UserHttp();
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			
			String sql = "SELECT * FROM UN_USER_RELATION_VIEW WHERE USERCODE_U = ?"+" AND SYS_CODE= ?";
			ps = conn.prepareStatement(sql);
			ps.setString(1, userCodeU);
			ps.setString(2, sysCode);
			rs = ps.executeQuery();
			if (rs.next()) {
				localUserInfo.setUserType(rs.getString("UN_USER_TYPE"));
				localUserInfo.setSysCode(rs.getString("SYS_CODE"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return localUserInfo;
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(rs, ps, conn);
		}
		return localUserInfo;
	}

	public String updateLocalUser(UserHttp user) {
		// Binding variant of updateUser without the password check: the local user is found by
		// identity columns alone, then the link, type-mapping and insert steps run as in
		// updateUser with the same return codes apart from Error2.
		Connection conn = null;
		PreparedStatement unRelationPs = null;
		ResultSet unRelationRs = null;
		PreparedStatement localUserPs1 = null;
		ResultSet localUserRs1 = null;
		PreparedStatement localUserPs2 = null;
		ResultSet localUserRs2 = null;
		PreparedStatement insertUserTempPs = null;
		int result = 0;
		String successCode = UnConstants.UNCHECKFLAR_SUCCESS;
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			
			// 查找统一平台用户类型对应本地类型
			String unRelationSql = "SELECT * FROM UN_RELATION WHERE UN_USER_TYPE = ? AND SYS_CODE = ?";
			unRelationPs = conn.prepareStatement(unRelationSql);
			unRelationPs.setString(1, user.getUserType());
			unRelationPs.setString(2, user.getSysCode());
			unRelationRs = unRelationPs.executeQuery();
			List userTypeList = new ArrayList();
			while (unRelationRs.next()) {
				userTypeList.add(unRelationRs.getString("LOCAL_USER_TYPE"));
			}
			if (userTypeList.isEmpty()) {
				return "Error4"; // 本地没有设置对应的用户类型
			}
			
			// 以USERCODE_U 查询用户关联信息
			String localUserSql1 = "SELECT USERCODE,PASSWORD,REGISTERTYPE,USERTYPE,USERCODE_U,ORG_CODE,SC_CODE,CORP_CODE,"
					+ "UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE USERCODE_U = ? AND SYS_CODE = ?";
			
			String sql = "SELECT USERCODE,PASSWORD,REGISTERTYPE,USERTYPE,USERCODE_U,ORG_CODE,SC_CODE,"
					+ "CORP_CODE,UN_USER_TYPE FROM UN_USER_RELATION_VIEW ";
			StringBuffer localUserSql2bf = new StringBuffer();
			List<String> params = new ArrayList<String>();
			localUserSql2bf.append(sql);
			if ("1".equals(user.getSysLoginType())) {
				localUserSql2bf.append("WHERE ORG_CODE = ?");
				params.add(user.getOrgCode());
				// USERCODE joins the filter only when IS_NEED_USERCODE is on and the caller
				// supplied a non-empty user code, so an empty code widens the match to the whole
				// organisation, corp or SC entry instead of matching nothing.
				if (UnConstants.IS_NEED_USERCODE
						&& user.getUserCode() != null
						&& !"".equals(user.getUserCode())) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(user.getUserCode());
				}
			} else if ("2".equals(user.getSysLoginType())) {
				localUserSql2bf.append("WHERE CORP_CODE = ?");
				params.add(user.getCorpCode());
				if (UnConstants.IS_NEED_USERCODE
						&& user.getUserCode() != null
						&& !"".equals(user.getUserCode())) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(user.getUserCode());
				}
			} else if ("3".equals(user.getSysLoginType())) {
				localUserSql2bf.append("WHERE SC_CODE = ?");
				params.add(user.getScCode());
				if (UnConstants.IS_NEED_USERCODE
						&& user.getUserCode() != null
						&& !"".equals(user.getUserCode())) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(user.getUserCode());
				}
			} else {
				localUserSql2bf.append("WHERE USERCODE = ?");
				params.add(user.getUserCode());
			}
			localUserSql2bf.append(" AND SYS_CODE = ?");
			params.add(user.getSysCode());
			// UN_USER_TYPE is appended only for a non-empty type, unlike updateUser, which always
			// appends it; with no type the first matching local row of any type is used.
			if (user.getUserType() != null && !"".equals(user.getUserType())) {
				localUserSql2bf.append(" AND UN_USER_TYPE = ?");
				params.add(user.getUserType());
			}
			String localUserSql2 = localUserSql2bf.toString();
			localUserPs1 = conn.prepareStatement(localUserSql1);
			localUserPs1.setString(1, user.getUserCodeU());
			localUserPs1.setString(2, user.getSysCode());
			localUserRs1 = localUserPs1.executeQuery();
			if (localUserRs1.next()) {
				if (UnConstants.CHECK_FLAG) {
					successCode = (String) UnConstants.UN_STATUS_MAP.get(localUserRs1
							.getString("REGISTERTYPE"));
				}
				return "Success1:"+successCode;// 该本地用户已经与平台用户绑定
			}
			
			localUserPs2 = conn.prepareStatement(localUserSql2);
			for (int i = 0; i < params.size(); i++) {
				localUserPs2.setString(i + 1, params.get(i));
			}
			localUserRs2 = localUserPs2.executeQuery();
			if (localUserRs2.next()) {
				// 查询对应的平台用户关联关系
				String usercodeU = localUserRs2.getString("USERCODE_U");
				if (StringUtils.isNotBlank(usercodeU)) {
					return "Error3";
				} else {
					// With no password check, the type mapping is the only gate left between an
					// unlinked local user and a queued binding.
					if (!userTypeList.contains(localUserRs2
							.getString("USERTYPE"))) {
						return "Error5"; // 该本地用户类型跟用户注册信息不一致
					}
					//如果是 本地用户对接 也插入到  UN_USER_TEMP 中
					if (UnConstants.CHECK_FLAG) {
						successCode = (String) UnConstants.UN_STATUS_MAP.get(localUserRs2
								.getString("REGISTERTYPE"));
					}
					String insertUnUserTempSql = "INSERT INTO UN_USER_TEMP " +
							"(ID,USERCODE , USERCODE_U, UN_USER_TYPE, UPDATE_FLAG, SYS_CODE,UN_ORGCODE,UN_SCCODE,UN_CORP_CODE) " +
							"VALUES (?,?,?,?,?,?,?,?,?)";
					insertUserTempPs = conn.prepareStatement(insertUnUserTempSql);
					insertUserTempPs.setString(1, UUID.randomUUID().toString());
					insertUserTempPs.setString(2, user.getUserCode());
					insertUserTempPs.setString(3, user.getUserCodeU());
					insertUserTempPs.setString(4, user.getUserType());
					insertUserTempPs.setString(5, "1");
					insertUserTempPs.setString(6, user.getSysCode());
					insertUserTempPs.setString(7, user.getOrgCode());
					insertUserTempPs.setString(8, user.getScCode());
					insertUserTempPs.setString(9, user.getCorpCode());
					result = insertUserTempPs.executeUpdate();
					if (result > 0) {
						return "Success2:"+successCode;// 同步用户信息成功
					} else {
						return "Error99";// 系统异常
					}
				}
			} else {
				return "Error1";// 未找到相应用户
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return "Error99";// 系统异常
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(unRelationRs, unRelationPs, conn);
			ConnDB.getInitJDBCUtil().closeConnection(localUserRs1, localUserPs1, conn);
			ConnDB.getInitJDBCUtil().closeConnection(localUserRs2, localUserPs2, conn);
			ConnDB.getInitJDBCUtil().closeConnection(null, insertUserTempPs, conn);
		}
	}
	@Override
	public String getRegisterStatus(UserHttp localUserInfo) {
		// Returns REGISTERTYPE of the first relation row matched by the login-type filter, with
		// the optional type compared against USERTYPE, or "" when nothing matches or the query
		// fails.
		String registerStatus = "";
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			String sql = "SELECT * FROM UN_USER_RELATION_VIEW ";
			StringBuffer localUserSql2bf = new StringBuffer();
			List<String> params = new ArrayList<String>();
			localUserSql2bf.append(sql);
			if ("1".equals(localUserInfo.getSysLoginType())) {
				localUserSql2bf.append("WHERE ORG_CODE = ?");
				params.add(localUserInfo.getOrgCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(localUserInfo.getUserCode());
				}
			} else if ("2".equals(localUserInfo.getSysLoginType())) {
				localUserSql2bf.append("WHERE CORP_CODE = ?");
				params.add(localUserInfo.getCorpCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(localUserInfo.getUserCode());
				}
			} else if ("3".equals(localUserInfo.getSysLoginType())) {
				localUserSql2bf.append("WHERE SC_CODE = ?");
				params.add(localUserInfo.getScCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(localUserInfo.getUserCode());
				}
			} else {
				localUserSql2bf.append("WHERE USERCODE = ?");
				params.add(localUserInfo.getUserCode());
			}
			localUserSql2bf.append(" AND SYS_CODE = ?");
			params.add(localUserInfo.getSysCode());
			if (localUserInfo.getUserType() != null && !"".equals(localUserInfo.getUserType())) {
				localUserSql2bf.append(" AND USERTYPE = ?");
				params.add(localUserInfo.getUserType());
			}
			sql = localUserSql2bf.toString();
			ps = conn.prepareStatement(sql);
			for (int i = 0; i < params.size(); i++) {
				ps.setString(i + 1, params.get(i));
			}
			rs = ps.executeQuery();
			if (rs.next()) {
				registerStatus = rs.getString("REGISTERTYPE");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return registerStatus;
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(rs, ps, conn);
		}
		return registerStatus;
	}

	@Override
	public String updateUserNew(UserHttp user) {
		// Like updateUser except that it has no Error3 step: a local user already holding a
		// USERCODE_U still goes through the password and type checks and, if both pass, gets
		// another UN_USER_TEMP row.
		Connection conn = null;
		PreparedStatement unRelationPs = null;
		ResultSet unRelationRs = null;
		PreparedStatement localUserPs1 = null;
		ResultSet localUserRs1 = null;
		PreparedStatement localUserPs2 = null;
		ResultSet localUserRs2 = null;
		PreparedStatement insertUserTempPs = null;
		int result = 0;
		String successCode = UnConstants.UNCHECKFLAR_SUCCESS;
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			
			// 查找统一平台用户类型对应本地类型
			String unRelationSql = "SELECT * FROM UN_RELATION WHERE UN_USER_TYPE = ? AND SYS_CODE = ?";
			unRelationPs = conn.prepareStatement(unRelationSql);
			unRelationPs.setString(1, user.getUserType());
			unRelationPs.setString(2, user.getSysCode());
			unRelationRs = unRelationPs.executeQuery();
			List userTypeList = new ArrayList();
			while (unRelationRs.next()) {
				userTypeList.add(unRelationRs.getString("LOCAL_USER_TYPE"));
			}
			if (userTypeList.isEmpty()) {
				return "Error4"; // 本地没有设置对应的用户类型
			}
			
			// 以USERCODE_U 查询用户关联信息
			String localUserSql1 = "SELECT USERCODE,PASSWORD,REGISTERTYPE,USERTYPE,USERCODE_U,ORG_CODE,SC_CODE,CORP_CODE,"
					+ "UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE USERCODE_U = ? AND SYS_CODE = ?";
			
			String sql = "SELECT USERCODE,PASSWORD,REGISTERTYPE,USERTYPE,USERCODE_U,ORG_CODE,SC_CODE,"
					+ "CORP_CODE,UN_USER_TYPE FROM UN_USER_RELATION_VIEW ";
			StringBuffer localUserSql2bf = new StringBuffer();
			List<String> params = new ArrayList<String>();
			localUserSql2bf.append(sql);
			if ("1".equals(user.getSysLoginType())) {
				localUserSql2bf.append("WHERE ORG_CODE = ?");
				params.add(user.getOrgCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(user.getUserCode());
				}
			} else if ("2".equals(user.getSysLoginType())) {
				localUserSql2bf.append("WHERE CORP_CODE = ?");
				params.add(user.getCorpCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(user.getUserCode());
				}
			} else if ("3".equals(user.getSysLoginType())) {
				localUserSql2bf.append("WHERE SC_CODE = ?");
				params.add(user.getScCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(user.getUserCode());
				}
			} else {
				localUserSql2bf.append("WHERE USERCODE = ?");
				params.add(user.getUserCode());
			}
			localUserSql2bf.append(" AND SYS_CODE = ?");
			params.add(user.getSysCode());
			localUserSql2bf.append(" AND UN_USER_TYPE = ?");
			params.add(user.getUserType());
			String localUserSql2 = localUserSql2bf.toString();
			localUserPs1 = conn.prepareStatement(localUserSql1);
			localUserPs1.setString(1, user.getUserCodeU());
			localUserPs1.setString(2, user.getSysCode());
			localUserRs1 = localUserPs1.executeQuery();
			// Linking is still judged by the platform code first, so Success1 wins over every
			// later check exactly as in updateUser.
			if (localUserRs1.next()) {
				if (UnConstants.CHECK_FLAG) {
					successCode = (String) UnConstants.UN_STATUS_MAP.get(localUserRs1
							.getString("REGISTERTYPE"));
				}
				return "Success1:"+successCode;// 该本地用户已经与平台用户绑定
			}
			
			localUserPs2 = conn.prepareStatement(localUserSql2);
			for (int i = 0; i < params.size(); i++) {
				localUserPs2.setString(i + 1, params.get(i));
			}
			localUserRs2 = localUserPs2.executeQuery();
			if (localUserRs2.next()) {
				// Password mismatch is tested before the type mapping, so a user failing both
				// receives Error2, not Error5.
				if (!PasswordEncoderRule.encode(user).equals(
							localUserRs2.getString("PASSWORD"))) {
						return "Error2";// 该本地密码错误
				}
				if (!userTypeList.contains(localUserRs2.getString("USERTYPE"))) {
						return "Error5"; // 该本地用户类型跟用户注册信息不一致
				}
				if (UnConstants.CHECK_FLAG) {
					successCode = (String) UnConstants.UN_STATUS_MAP.get(localUserRs2
							.getString("REGISTERTYPE"));
				}
				String insertUnUserTempSql = "INSERT INTO UN_USER_TEMP " +
						"(ID,USERCODE , USERCODE_U, UN_USER_TYPE, UPDATE_FLAG, SYS_CODE,UN_ORGCODE,UN_SCCODE,UN_CORP_CODE) " +
						"VALUES (?,?,?,?,?,?,?,?,?)";
				insertUserTempPs = conn.prepareStatement(insertUnUserTempSql);
				insertUserTempPs.setString(1, UUID.randomUUID().toString());
				insertUserTempPs.setString(2, user.getUserCode());
				insertUserTempPs.setString(3, user.getUserCodeU());
				insertUserTempPs.setString(4, user.getUserType());
				insertUserTempPs.setString(5, "1");
				insertUserTempPs.setString(6, user.getSysCode());
				insertUserTempPs.setString(7, user.getOrgCode());
				insertUserTempPs.setString(8, user.getScCode());
				insertUserTempPs.setString(9, user.getCorpCode());
				result = insertUserTempPs.executeUpdate();
				if (result > 0) {
					return "Success2:"+successCode;// 同步用户信息成功
				} else {
					return "Error99";// 系统异常
				}	
			} else {
				return "Error1";// 未找到相应用户
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return "Error99";// 系统异常
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(unRelationRs, unRelationPs, conn);
			ConnDB.getInitJDBCUtil().closeConnection(localUserRs1, localUserPs1, conn);
			ConnDB.getInitJDBCUtil().closeConnection(localUserRs2, localUserPs2, conn);
			ConnDB.getInitJDBCUtil().closeConnection(null, insertUserTempPs, conn);
		}
	}

	/**
	 * 更新平台列表接收中信息的信息系统名称
	 */
	@Override
	public String updateBizSystemName(UserHttp user, String oldUserCode) {
		// Renames a platform code in UN_USER_TEMP: each row whose USERCODE_U equals oldUserCode,
		// in any system, takes the user's new code and UPDATE_FLAG "1". Returns "SUCCESS" when any
		// row changed, "" when none did, and "ERROR" on any exception.
		Connection conn = null;
		PreparedStatement pre = null;
		String returnState = "";
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();

			// The statement text is joined only from constant pieces; both codes travel as bound
			// parameters.
			String updateSql = "update UN_USER_TEMP set " + "USERCODE_U"
					+ "=?," + "UPDATE_FLAG" + "=?" + " where " + "USERCODE_U"
					+ "=?";
			pre = conn.prepareStatement(updateSql);

			pre.setString(1, user.getUserCodeU());
			pre.setString(2, "1");
			pre.setString(3, oldUserCode);

			int result = pre.executeUpdate();

			// executeUpdate gives the changed-row count, so zero leaves returnState as "", a third
			// outcome distinct from both "SUCCESS" and "ERROR".
			if (result != 0) {
				returnState = "SUCCESS";
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("系统表名更新错误！");
			returnState = "ERROR";
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(null, pre, conn);
		}

		return returnState;
	}
	/*
	 * 多系统解绑(非约定系统)
	 */
	public String unbindedFhUser(UserHttp user) {
		// Removes the platform code's UN_USER_TEMP rows for several systems at once, taking the
		// systems from sysCode joined by ":"; unlike unBindUser it does not filter by user type.
		// sysCode must be non-null, because split runs before the try block.
		Connection conn = null;
		PreparedStatement ps = null;
		int rows = -1;
		String userCodeU = user.getUserCodeU();
		String sysCode=user.getSysCode();
		String[] sysCodes=sysCode.split(":");
		StringBuffer unbindSql = new StringBuffer();
		unbindSql.append("DELETE FROM UN_USER_TEMP WHERE USERCODE_U = ? AND SYS_CODE " +
				"in (");
		// Example: "A:B:C" splits into three codes and produces "SYS_CODE in (?,?,?)"; the
		// platform code binds at position 1 and the codes at 2, 3 and 4, hence i + 2. An empty
		// sysCode splits into one empty code and yields "in (?)".
		for(int i=0;i<sysCodes.length;i++){
			unbindSql.append("?");
			if(i!=sysCodes.length-1){
				unbindSql.append(",");
			}
		}
		unbindSql.append(")");
		String delsql=unbindSql.toString();
		conn = ConnDB.getInitJDBCUtil().getConnection();
		try {
			ps = conn.prepareStatement(delsql);
			ps.setString(1, userCodeU);
			for(int i=0;i<sysCodes.length;i++){
				ps.setString(i + 2, sysCodes[i]);
			}
			rows = ps.executeUpdate();
			// Succeeds when any row in any listed system was removed; a partial match across the
			// listed systems still returns "true".
			if (rows <= 0) {
				return "false";
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return "false";
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(null, ps, conn);
		}
		return "true";
	}
	//多系统绑定(非约定系统)
	public String updateFhSystemUser(UserHttp user) {
		// Multi-system counterpart of updateUser with the same check order and error codes.
		// Systems match with INSTR(SYS_CODE, ?)>0, so a stored SYS_CODE matches when it contains
		// the given code: stored "A01:B02" with given "B02" gives INSTR 5, which is above 0.
		// Successes come back as "FHSYSTEMOK1" and "FHSYSTEMOK2" instead of "Success1" and
		// "Success2".
		Connection conn = null;
		PreparedStatement unRelationPs = null;
		ResultSet unRelationRs = null;
		PreparedStatement localUserPs1 = null;
		ResultSet localUserRs1 = null;
		PreparedStatement localUserPs2 = null;
		ResultSet localUserRs2 = null;
		PreparedStatement insertUserTempPs = null;
		int result = 0;
		String successCode = UnConstants.UNCHECKFLAR_SUCCESS;
		try {
			conn = ConnDB.getInitJDBCUtil().getConnection();
			
			// 查找统一平台用户类型对应本地类型
			String unRelationSql = "SELECT * FROM UN_RELATION WHERE UN_USER_TYPE = ? AND INSTR(SYS_CODE, ?)>0";
			unRelationPs = conn.prepareStatement(unRelationSql);
			unRelationPs.setString(1, user.getUserType());
			unRelationPs.setString(2, user.getSysCode());
			unRelationRs = unRelationPs.executeQuery();
			List userTypeList = new ArrayList();
			while (unRelationRs.next()) {
				userTypeList.add(unRelationRs.getString("LOCAL_USER_TYPE"));
			}
			if (userTypeList.isEmpty()) {
				return "Error4"; // 本地没有设置对应的用户类型
			}
			
			// 以USERCODE_U 查询用户关联信息
			String localUserSql1 = "SELECT USERCODE,PASSWORD,REGISTERTYPE,USERTYPE,USERCODE_U,ORG_CODE,SC_CODE,CORP_CODE,"
					+ "UN_USER_TYPE FROM UN_USER_RELATION_VIEW WHERE USERCODE_U = ? AND INSTR(SYS_CODE, ?)>0";
			
			String sql = "SELECT USERCODE,PASSWORD,REGISTERTYPE,USERTYPE,USERCODE_U,ORG_CODE,SC_CODE,"
					+ "CORP_CODE,UN_USER_TYPE FROM UN_USER_RELATION_VIEW ";
			StringBuffer localUserSql2bf = new StringBuffer();
			List<String> params = new ArrayList<String>();
			localUserSql2bf.append(sql);
			if ("1".equals(user.getSysLoginType())) {
				localUserSql2bf.append("WHERE ORG_CODE = ?");
				params.add(user.getOrgCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(user.getUserCode());
				}
			} else if ("2".equals(user.getSysLoginType())) {
				localUserSql2bf.append("WHERE CORP_CODE = ?");
				params.add(user.getCorpCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(user.getUserCode());
				}
			} else if ("3".equals(user.getSysLoginType())) {
				localUserSql2bf.append("WHERE SC_CODE = ?");
				params.add(user.getScCode());
				if (UnConstants.IS_NEED_USERCODE) {
					localUserSql2bf.append(" AND USERCODE = ?");
					params.add(user.getUserCode());
				}
			} else {
				localUserSql2bf.append("WHERE USERCODE = ?");
				params.add(user.getUserCode());
			}
			// The containment test replaces the exact SYS_CODE equality used by the single-system
			// methods, while UN_USER_TYPE is still appended unconditionally.
			localUserSql2bf.append(" AND INSTR(SYS_CODE, ?)>0");
			params.add(user.getSysCode());
			localUserSql2bf.append(" AND UN_USER_TYPE = ?");
			params.add(user.getUserType());
			String localUserSql2 = localUserSql2bf.toString();
			localUserPs1 = conn.prepareStatement(localUserSql1);
			localUserPs1.setString(1, user.getUserCodeU());
			localUserPs1.setString(2, user.getSysCode());
			localUserRs1 = localUserPs1.executeQuery();
			if (localUserRs1.next()) {
				if (UnConstants.CHECK_FLAG) {
					successCode = (String) UnConstants.UN_STATUS_MAP.get(localUserRs1
							.getString("REGISTERTYPE"));
				}
				return "FHSYSTEMOK1:"+successCode;// 该本地用户已经与平台用户绑定
			}
			
			localUserPs2 = conn.prepareStatement(localUserSql2);
			for (int i = 0; i < params.size(); i++) {
				localUserPs2.setString(i + 1, params.get(i));
			}
			localUserRs2 = localUserPs2.executeQuery();
			if (localUserRs2.next()) {
				// 查询对应的平台用户关联关系
				String usercodeU = localUserRs2.getString("USERCODE_U");
				if (StringUtils.isNotBlank(usercodeU)) {
					return "Error3";
				} else {
					if (!PasswordEncoderRule.encode(user).equals(
							localUserRs2.getString("PASSWORD"))) {
						return "Error2";// 该本地密码错误
					}
					if (!userTypeList.contains(localUserRs2
							.getString("USERTYPE"))) {
						return "Error5"; // 该本地用户类型跟用户注册信息不一致
					}
					if (UnConstants.CHECK_FLAG) {
						successCode = (String) UnConstants.UN_STATUS_MAP.get(localUserRs2
								.getString("REGISTERTYPE"));
					}
					String insertUnUserTempSql = "INSERT INTO UN_USER_TEMP " +
							"(ID,USERCODE , USERCODE_U, UN_USER_TYPE, UPDATE_FLAG, SYS_CODE,UN_ORGCODE,UN_SCCODE,UN_CORP_CODE) " +
							"VALUES (?,?,?,?,?,?,?,?,?)";
					insertUserTempPs = conn.prepareStatement(insertUnUserTempSql);
					insertUserTempPs.setString(1, UUID.randomUUID().toString());
					insertUserTempPs.setString(2, user.getUserCode());
					insertUserTempPs.setString(3, user.getUserCodeU());
					insertUserTempPs.setString(4, user.getUserType());
					insertUserTempPs.setString(5, "1");
					// The queued row stores the system code exactly as given, not the stored
					// SYS_CODE value that matched it.
					insertUserTempPs.setString(6, user.getSysCode());
					insertUserTempPs.setString(7, user.getOrgCode());
					insertUserTempPs.setString(8, user.getScCode());
					insertUserTempPs.setString(9, user.getCorpCode());
					result = insertUserTempPs.executeUpdate();
					if (result > 0) {
						return "FHSYSTEMOK2:"+successCode;// 同步用户信息成功
					} else {
						return "Error99";// 系统异常
					}
				}
			} else {
				return "Error1";// 未找到相应用户
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return "Error99";// 系统异常
		} finally {
			ConnDB.getInitJDBCUtil().closeConnection(unRelationRs, unRelationPs, conn);
			ConnDB.getInitJDBCUtil().closeConnection(localUserRs1, localUserPs1, conn);
			ConnDB.getInitJDBCUtil().closeConnection(localUserRs2, localUserPs2, conn);
			ConnDB.getInitJDBCUtil().closeConnection(null, insertUserTempPs, conn);
		}
	}
}
