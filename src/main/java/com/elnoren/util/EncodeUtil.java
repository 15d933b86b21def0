/*
 * Symmetric string encryption in which both directions get their cipher from the same helper. Text
 * encrypted under one key string decrypts under that same string; the tests use today's date as
 * the key.
 */
package com.elnoren.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import java.util.Base64;

/**
 * 类说明：AES 加解密 -- 128 位密钥取自密钥串的 MD5，密文为 Base64 文本
 */
public class EncodeUtil {

	/**
	 * A new cipher is built on every call. ECB mode uses no IV, so the same text and key always
	 * give the same output.
	 */
	private static Cipher cipher(int mode, String key) throws Exception {
		byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(raw, "AES"));
		return cipher;
	}

	public static String aesEncrypt(String content, String key) throws Exception {
		return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes("UTF-8")));
	}

	/**
	 * Under a wrong key this either throws or yields other text; the test accepts both outcomes.
	 */
	public static String aesDecrypt(String content, String key) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(content)), "UTF-8");
	}
}
