/*
 * Keeps one in-memory record of the signed-in user's session, notice flags, discounts and profile,
 * filled in place from server JSON replies. init reads its reply with strict getters and stops at
 * the first missing or bad field, while initThird reads differently named keys with lenient
 * getters. Both copy the discount rate into AppConfigs. Callers read and write the public fields
 * directly, and setNull discards the record so the next getInstance() starts from field defaults.
 */
package cn.dalvinia.lemonheart.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoftInfo {
	private static SoftInfo softInfo;

	public int uploadedVersionCode;
	public int lastTapId;

	public boolean forceUpdate = false;
	public boolean hasNewNotice;
	public boolean hasUncheckNotice;
	public int freeConsultChance;
	public int freeConsultConsume;
	public double discountRate;
	public int focusNum;
	public String userPwd;

	public String homePageContent = null;
	public String isRecordOpen = null;
	public Map<String, String> themeMap = null;
	public String delayMatchTime = null;
	/**
	 * Default kept until a reply supplies "sex" in init or "userSex" in initThird.
	 */
	public String sex = "女";
	public String heartBeatNum = null;
	public String clientNumber = null;
	public String clientPwd = null;
	public int score = 0;
	public String sessionID = null;
	public String city = null;
	public String userType = null;
	public String userPhoneNum = null;
	public String headImg = null;
	public String nickName = null;
	public String email = null;
	public boolean isSMSVerifyPassed = false;
	public int publishedNum = 0;
	public int focusExpertNum = 0;
	public String consultInfo = "";
	public int discountNum = 0;
	// 用户签名
	public String slogan = "";
	// 用户云之讯聊天令牌
	public String yzxToken = "";

	private SoftInfo() {

	}

	public static SoftInfo getInstance() {
		if (softInfo == null) {
			softInfo = new SoftInfo();
		}
		return softInfo;
	}

	/**
	 * Only drops the static reference; code still holding the old object keeps it, and the next
	 * getInstance() builds a fresh one with the declared defaults.
	 */
	public void setNull() {
		softInfo = null;
	}

	/**
	 * Returns the "error" value, or the exception text if parsing fails while that value is still
	 * empty (a reply with no error but a missing field). getString throws on any
	 * missing key, which skips the remaining assignments; fields already set keep their new
	 * values. The return in finally means no exception escapes.
	 */
	public String init(String jsonStr) {
		String error = "";
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			error = jsonObj.getString("error");

			homePageContent = jsonObj.getString("content");
			// optInt, optBoolean and optDouble return 0, false or NaN for an absent key instead of
			// throwing, so these lines never stop the parse.
			discountNum = jsonObj.optInt("discountNum");
			hasNewNotice = jsonObj.optBoolean("hasNewNotice");
			hasUncheckNotice = jsonObj.optBoolean("hasUncheckNotice");
			freeConsultChance = jsonObj.optInt("freeConsultChance");
			freeConsultConsume = jsonObj.optInt("freeConsultConsume");
			discountRate = jsonObj.optDouble("discountRate");
			// Copied at once, so a failure later in the parse still leaves AppConfigs matching
			// discountRate.
			AppConfigs.getInstance().discount = discountRate;
			focusNum = jsonObj.optInt("focusNum");
			isRecordOpen = jsonObj.getString("isRecordOpe");
			uploadedVersionCode = jsonObj.optInt("uploadedVersionCode");
			forceUpdate = jsonObj.optBoolean("forceUpdate");

			// themeMap is replaced, not merged, and only after the array is found; a repeated id
			// keeps the last name, so [{id:1,name:a},{id:1,name:b}] maps 1 to b.
			JSONArray jsonArray = jsonObj.getJSONArray("themeList");
			themeMap = new HashMap<String, String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject subObj = jsonArray.getJSONObject(i);
				themeMap.put(subObj.getString("id"), subObj.getString("name"));
			}

			lastTapId = jsonObj.optInt("lastTapId");

			JSONObject subObj = jsonObj.getJSONObject("userInfo");
			delayMatchTime = subObj.getString("delay_time");
			sex = subObj.getString("sex");
			slogan = subObj.optString("slogan");
			heartBeatNum = subObj.getString("hbNum");
			clientNumber = subObj.getString("clientNumber");
			clientPwd = subObj.getString("clientPwd");
			yzxToken = subObj.getString("loginToken");
			// score arrives as a string; a non-numeric value throws NumberFormatException, caught
			// below, so sessionID and the fields after it keep their earlier values.
			score = Integer.parseInt(subObj.getString("score"));
			sessionID = subObj.getString("sessionid");
			city = subObj.getString("city");
			userType = subObj.getString("userType");
			userPhoneNum = subObj.getString("userPhoneNum");
			headImg = subObj.getString("headImg");
			nickName = subObj.getString("nickName");
			email = subObj.getString("email");

			// Any value other than "1", such as "0" or "true", sets the flag to false.
			if (subObj.getString("isSMSVerifyPassed").equals("1")) {
				isSMSVerifyPassed = true;
			} else {
				isSMSVerifyPassed = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure reply carries only its error, so its own text is kept.
			if ("".equals(error)) {
				error = e.toString();
			}
		} finally {
			return error;
		}
	}

	/**
	 * Missing keys give empty strings or 0 here rather than stopping the parse. A missing userInfo
	 * object makes optJSONObject return null and the next line throw; that is caught, the user
	 * fields keep their earlier values, and the returned error is whatever "error" held, which is
	 * empty when invalid JSON fails the first line.
	 */
	public String initThird(String jsonStr) {
		String error = "";
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			error = jsonObj.optString("error");

			discountNum = jsonObj.optInt("discountNum");
			hasNewNotice = jsonObj.optBoolean("hasNewNotice");
			hasUncheckNotice = jsonObj.optBoolean("hasUncheckNotice");
			freeConsultChance = jsonObj.optInt("freeConsultChance");
			freeConsultConsume = jsonObj.optInt("freeConsultConsume");
			discountRate = jsonObj.optDouble("discountRate");
			AppConfigs.getInstance().discount = discountRate;
			focusNum = jsonObj.optInt("focusNum");
			uploadedVersionCode = jsonObj.optInt("uploadedVersionCode");
			forceUpdate = jsonObj.optBoolean("forceUpdate");

			lastTapId = jsonObj.optInt("lastTapId");

			JSONObject subObj = jsonObj.optJSONObject("userInfo");
			city = subObj.optString("userCity");
			headImg = subObj.optString("userHeadimg");
			score = subObj.optInt("score");
			email = subObj.optString("userEmail");
			userPhoneNum = subObj.optString("userPhonenum");
			userType = subObj.optString("userType");
			slogan = subObj.optString("slogan");
			yzxToken = subObj.optString("loginToken");
			clientNumber = subObj.optString("clientnumber");
			clientPwd = subObj.optString("clientpwd");
			sessionID = subObj.optString("sessionid");

			nickName = subObj.optString("userNickname");
			heartBeatNum = subObj.optString("userHb");
			sex = subObj.optString("userSex");
			// Reset to false on every successful pass through this path, since it reads no SMS
			// flag from the reply.
			isSMSVerifyPassed = false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return error;
		}
	}
}
