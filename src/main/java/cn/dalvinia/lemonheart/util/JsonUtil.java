package cn.dalvinia.lemonheart.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版接口的返回解析：返回error字段（""表示成功）
 */
public class JsonUtil {

	public static String parseUpdatePassword(String json) throws JSONException {
		return new JSONObject(json).getString("error");
	}

	public static String parseUpdateUserSex(String json) throws JSONException {
		return new JSONObject(json).getString("error");
	}

	public static String parseUpdateUserState(String json) throws JSONException {
		return new JSONObject(json).getString("error");
	}

	public static Map<String, String> parseUpdateNickName(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		Map<String, String> map = new HashMap<String, String>();
		map.put("error", object.getString("error"));
		map.put("nickName", object.optString("nickName"));
		return map;
	}

	public static String parseDelChatLog(String json) throws JSONException {
		return parseJsonMessage(json);
	}

	public static String parseJsonMessage(String json) throws JSONException {
		return new JSONObject(json).getString("error");
	}

	public static boolean parseJsonSuccessFlag(String json) throws JSONException {
		return parseJsonMessage(json).isEmpty();
	}
}
