package com.calvovex.secondarynum.activity.ym.util.codec;

import java.security.MessageDigest;

public final class Codec {

	/** MD5，32 位小写十六进制，用作存储的键 */
	public static String encode(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// & 0xff yields 0..255, so each byte becomes exactly two digits, e.g. -1 -> "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null text ends up here through the caught exception and gives null.
			return null;
		}
	}

	public static String digest(String text) {
		return encode(text);
	}
}
