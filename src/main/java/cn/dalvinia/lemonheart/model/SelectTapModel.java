/*
 * Reads one tape or course item from JSON into public fields. Missing numeric keys become 0,
 * missing strings become "", and a missing price becomes NaN through optDouble. Once totalTime is
 * read, it is formatted into totalTimeStr as a clock-style duration. isSelected is never set from
 * the JSON and starts false, for callers to toggle.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

public class SelectTapModel {
	
	public boolean isSelected;
	public boolean needBuy;
	public int status;
	public int orderIndex;
	public int expertId;
	public int playNum;
	public int courseId;
	public int type;
	public int tapId;
	public String tapUrl;
	public int size;
	public int praiseNum;
	public int commentNum;
	public String picture;
	public double price;
	public String name;
	public String courseType;
	public String addTime;
	public int totalTime;
	public String totalTimeStr;
	
	public SelectTapModel(JSONObject json) {

		this.status = json.optInt("status");
		this.orderIndex = json.optInt("orderIndex");
		this.expertId = json.optInt("expertId");
		this.playNum = json.optInt("playNum");
		this.courseId = json.optInt("courseId");
		this.type = json.optInt("type");
		this.tapId = json.optInt("tapId");
		this.tapUrl = json.optString("tapUrl");
		this.size = json.optInt("size");
		this.needBuy = json.optBoolean("needBuy");
		this.praiseNum = json.optInt("praiseNum");
		this.commentNum = json.optInt("commentNum");
		this.picture = json.optString("picture");
		// optDouble yields NaN, not 0, when "price" is absent or not numeric, so comparisons
		// against it are always false.
		this.price = json.optDouble("price");
		this.name = json.optString("name");
		this.courseType = json.optString("courseType");
		this.totalTime = json.optInt("totalTime");
		this.addTime = json.optString("addTime");
		// Must follow the read of totalTime, since the formatting works only from that field.
		dealTotalTimeToStr();
	}
	
	/**
	 * Builds m:ss, zero-pads the minutes, then prefixes hours only when nonzero. For example, 3725
	 * gives 1 hour, 2 minutes and 5 seconds, which becomes "2:05", then "02:05", then "1:02:05",
	 * while 65 becomes "01:05".
	 */
	private void dealTotalTimeToStr(){
		int hours = totalTime/3600;
		int min = totalTime%3600/60;
		int sec = totalTime%60;
		if(sec<10){
			totalTimeStr = min+":0"+sec;
		}else{
			totalTimeStr = min+":"+sec;
		}
		if(min<10){
			totalTimeStr =  "0"+totalTimeStr;
		}
		if(hours>0){
			totalTimeStr = hours+":"+totalTimeStr;
		}
	}
}
