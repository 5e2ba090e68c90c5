package cn.dalvinia.lemonheart.util;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * MD5 摘要，小写十六进制；失败返回 null
	 */
	public static String getMessageDigest(byte[] buffer) {
		char[] hexDigits = "0123456789abcdef".toCharArray();
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			char[] str = new char[md.length * 2];
			for (int i = 0; i < md.length; i++) {
				str[2 * i] = hexDigits[md[i] >>> 4 & 0xf];
				str[2 * i + 1] = hexDigits[md[i] & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}
