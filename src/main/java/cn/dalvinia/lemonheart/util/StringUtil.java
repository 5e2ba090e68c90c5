package cn.dalvinia.lemonheart.util;

public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * @function 秒转为 mm:ss
	 */
	public static String dealTimeToStr(int seconds) {
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
