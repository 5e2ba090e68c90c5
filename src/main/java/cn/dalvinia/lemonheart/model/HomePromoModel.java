/*
 * Holds promotion slots for the home screen; the JSON constructor fills only the three URLs and
 * leaves promoId, the add times and the use counts at 0 or null.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

public class HomePromoModel {
	public int promoId;
	public String addTime1;
	public String addTime2;
	public String addTime3;
	
	public int useTimes1;
	public int useTimes2;
	public int useTimes3;
	
	public String url1;
	public String url2;
	public String url3;
	
	public HomePromoModel(JSONObject json) {
		url1 = json.optString("url1");
		url2 = json.optString("url2");
		url3 = json.optString("url3");
	}
}
