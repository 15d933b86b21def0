/*
 * Wraps java.util.UUID's random value as 32 hex characters, with the dashes removed.
 */
package com.elnoren.util;

/**
 * 类说明：生成唯一主键 (UN_USER_TEMP.ID)
 */
public class UUID {

	private final String value;

	private UUID(String value) {
		this.value = value;
	}

	public static UUID randomUUID() {
		return new UUID(java.util.UUID.randomUUID().toString().replace("-", ""));
	}

	public String toString() {
		return value;
	}
}
