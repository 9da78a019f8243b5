package com.standardsm.telcom.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * 替身(stand-in)：代替 MD5 工具类，返回 UTF-8 字节的小写十六进制 MD5。
 */
public class MD5Utils {

	public static String encrypt(String in) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(in.getBytes(StandardCharsets.UTF_8));
		return HexFormat.of().formatHex(digest);
	}
}
