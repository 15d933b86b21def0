/*
 * Maps a user to an encoded password; encode ignores its argument and returns an empty string.
 */
package com.elnoren.util;

import com.elnoren.model.UserHttp;

public class PasswordEncoderRule {
	public static String encode(UserHttp user) {
		return "";
	}
}
