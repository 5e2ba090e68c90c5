/*
 * Copies a test banner's id, picture and title from JSON into public fields, with 0 or "" for
 * missing keys.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

public class TestBannerModel {

	public int testId;
	public String picture;
	public String title;

	public TestBannerModel(JSONObject json) {

		this.testId = json.optInt("testId");
		this.picture = json.optString("picture");
		this.title = json.optString("title");
	}
}
