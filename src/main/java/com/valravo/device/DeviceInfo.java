/*
 * Static helpers that read device identifiers from Android system services and build a random
 * letter token for a request header. The identifier getters return "" instead of null when nothing
 * is available.
 */
package com.valravo.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.security.SecureRandom;

/**
 * Some useful information of device.
 */
public final class DeviceInfo {
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Builds a random number (a multiple of 256 plus an offset of 100..199)
	 * and maps each of its digits to a letter.
	 */
	public static String createRandomToken() {

		// len0 spans 100..199 plus 256 times 1..9999, giving 356..2559943, so the token has 3 to 7
		// letters.
		int len0 = 100 + RANDOM.nextInt(100);
		int len1 = 1 + RANDOM.nextInt(9999);
		len0 += len1 * 256;

		char c[] = {'d','e','y','b','i','p','v','k','z','o'};
		String chaprime = len0 + "";
		String token = "";
		for (int i = 0; i < chaprime.length(); i ++) {
			// Each decimal digit is an index 0..9 into c; for example 150 + 2*256 = 662 maps to
			// entries 6, 6 and 2.
			token += c[Integer.parseInt("" + chaprime.charAt(i))];
		}
		return token;
	}
	
	public static String getDeviceImei(Context context) {
		String mid = "";
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		mid = tm.getDeviceId();
		// The subscriber id is used only when the device id is null or empty.
		if(mid == null || mid.length() == 0) {
			mid = tm.getSubscriberId();
		}
		if(mid == null) {
			mid = "";
		}
		return mid;
	}

	
	public static String getMacAddress(Context context) {
		String macAddress = "";
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// Either a missing WifiManager or missing connection info leads to the else branch and "".
		WifiInfo wifiInfo = (null == wifiManager ? null : wifiManager
				.getConnectionInfo());
		if (null != wifiInfo) {
			macAddress = wifiInfo.getMacAddress();
			if (macAddress == null || macAddress.length() <= 0) {
				macAddress = "";
			}
		} else {
			macAddress = "";
		}

		return macAddress;
	}

}
