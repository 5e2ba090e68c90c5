package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

/**
 * 粉丝
 */
public class MyFansModel {
	private String img;
	private String realName;
	private String slogan;
	private String phoneNum;

	public MyFansModel(JSONObject jsonObject) {
		img = jsonObject.optString("userHeadImg");
		realName = jsonObject.optString("userNickName");
		slogan = jsonObject.optString("slogan");
		phoneNum = jsonObject.optString("userPhoneNum");
	}

	public String getImg() {
		return img;
	}

	public String getRealName() {
		return realName;
	}

	public String getSlogan() {
		return slogan;
	}

	public String getPhoneNum() {
		return phoneNum;
	}
}
