/*
 * Hashes bytes with MD5 and writes each digest byte as two lower-case hex digits; returns null
 * when MD5 is unavailable.
 */
package com.fenrilio.helper.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UtilMD5 {

	/**
	 * Lower-case hex MD5 of the bytes.
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			StringBuilder hex = new StringBuilder();
			// A negative byte such as -1 prints as ff, because %x formats a Byte as unsigned 8
			// bits.
			for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
