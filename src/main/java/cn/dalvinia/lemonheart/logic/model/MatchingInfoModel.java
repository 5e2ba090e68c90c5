package cn.dalvinia.lemonheart.logic.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 匹配结果：匹配到的通话对象
 */
public class MatchingInfoModel implements Serializable {
	private String targetPhoneNum;
	private String clientNumber;
	private String nickName;
	private String headImg;
	private String sex;
	private String theme;
	private String matchID;
	private String isDial;

	public void init(String json) {
		JSONObject object = new JSONObject();
		try {
			object = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		targetPhoneNum = object.optString("targetPhoneNum");
		clientNumber = object.optString("clientNumber");
		nickName = object.optString("nickName");
		headImg = object.optString("headImg");
		sex = object.optString("sex");
		theme = object.optString("theme");
		matchID = object.optString("matchID");
		isDial = object.optString("isDial");
	}

	public String getTargetPhoneNum() {
		return targetPhoneNum;
	}

	public String getClientNumber() {
		return clientNumber;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getSex() {
		return sex;
	}

	public String getTheme() {
		return theme;
	}

	public String getMatchID() {
		return matchID;
	}

	public String getIsDial() {
		return isDial;
	}
}
