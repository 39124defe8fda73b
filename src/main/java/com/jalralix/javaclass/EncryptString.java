/*
 * Builds a request URL whose query values are DES-encrypted and hex-encoded. getEncryptString
 * appends the host prefix, the fixed prefix pairs with their values encrypted by getValueString,
 * then the device id as v1 and the bus as v2, and ends with a plain w2 pair. Any cipher error is
 * thrown on to the caller.
 */
package com.jalralix.javaclass;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EncryptString {

	private static String key = "YOUR_KEY";
	private static String Prefix = "s=1&n2=bus&s1=imei&s2=bus";
	public static final String URL_PREFIX = "http://" + System.getProperty("jalralix.usage.host", "203.0.113.53") + "/wx/despage.aspx?";

	public static byte[] encrypt(String message) throws Exception {
		// Lowercasing after URL encoding also lowercases percent escapes, so an escape such as %E4
		// becomes %e4.
		message = URLEncoder.encode(message, "utf-8").toLowerCase();
		Cipher cipher;
		cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

		// The same key bytes serve as key and IV; DESKeySpec needs at least 8 bytes and CBC needs
		// an 8-byte IV.
		DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

		SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

		IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));

		cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
		// PKCS5 padding rounds up to whole 8-byte blocks: "bus" gives 8 bytes, which toHexString
		// turns into 16 characters.
		return cipher.doFinal(message.getBytes("UTF-8"));
	}

	public static String getString(String name, String value) {
		return name + "=" + value + "&";
	}

	public static String getString(String str) {
		return "'" + str + "'";
	}

	public static String toHexString(byte[] b) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < b.length; ++i) {
			// Masking keeps negative bytes positive: -1 gives "ff", and 10 gives "a", which is
			// padded to "0a".
			String plainText = Integer.toHexString(0xff & b[i]);
			if (plainText.length() < 2)
				plainText = "0" + plainText;
			buffer.append(plainText);
		}

		return buffer.toString();
	}

	public static String getEncryptString(String imei, String bus)
			throws Exception {

		StringBuilder s = new StringBuilder();

		String temp[] = Prefix.split("&");
		s.append(URL_PREFIX);
		s.append(getValueString(temp));

		s.append(getString("v1", toHexString(encrypt(imei))));
		s.append(getString("v2", toHexString(encrypt(bus))));
		s.append("w2=imei=" + getString("1"));

		return s.toString();

	}

	public static StringBuilder getValueString(String[] temp) throws Exception {

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= temp.length - 1; i++) {
			int pos = temp[i].indexOf("=");
			String tempvalue = temp[i].substring(pos + 1);
			String str = toHexString(encrypt(tempvalue));
			// replaceFirst reads the value as a regular expression and changes its first match;
			// each pair keeps a trailing "&".
			String lineinfo = temp[i].replaceFirst(tempvalue, str);
			sb.append(lineinfo).append("&");
		}
		return sb;
	}
}
