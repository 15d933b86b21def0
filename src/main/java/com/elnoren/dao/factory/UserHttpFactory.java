/*
 * Hands out a new UserHttpImpl on every call, so callers share no instance.
 */
package com.elnoren.dao.factory;

import com.elnoren.dao.impl.UserHttpImpl;

/**
 * 
 * 
 * 类说明：用户 数据访问模式工厂--获取实现类 
 * 
 */
public class UserHttpFactory {

	public static UserHttpImpl GetInstance() {
		return new UserHttpImpl();
	}
	
}
