/*
 * Hashes a string to 32 lower-case hex digits of its MD5, and rethrows a missing-algorithm error
 * as an unchecked exception.
 */
package com.elvano.android.framework.crypt;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of s.
	 */
	public static String getMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns byte -1 into 255, which prints as "ff"; %02x pads the
				// value 10 to "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
