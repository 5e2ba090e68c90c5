/*
 * Builds one playable track entry from a JSON object using org.json's opt getters, so missing keys
 * give "", 0, false or, for price, NaN rather than an exception. After the fields are copied, the
 * constructor formats totalTime seconds into totalTimeStr.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

public class NewTapModel {
    public int status;
    public int orderIndex;
    public int expertId;
    public int playNum;
    public int courseId;
    public int type;
    public int tapId;
    public String tapUrl;
    public int size;
    public boolean needBuy;
    public int praiseNum;
    public int commentNum;
    public String picture;
    public double price;
    public String name;
    public String courseType;
    public int totalTime;
    public String addTime;
    public String totalTimeStr;
    /**
     * This is not read from the JSON; every new instance starts with false.
     */
    public boolean playState=false;

    public NewTapModel(JSONObject obj) {
        status = obj.optInt("status");
        orderIndex = obj.optInt("orderIndex");
        expertId = obj.optInt("expertId");
        playNum = obj.optInt("playNum");
        courseId = obj.optInt("courseId");
        type = obj.optInt("type");
        tapId = obj.optInt("tapId");
        tapUrl = obj.optString("tapUrl");
        size = obj.optInt("size");
        needBuy = obj.optBoolean("needBuy");
        praiseNum = obj.optInt("praiseNum");
        commentNum = obj.optInt("commentNum");
        picture = obj.optString("picture");
        price = obj.optDouble("price");
        name = obj.optString("name");
        courseType = obj.optString("courseType");
        totalTime = obj.optInt("totalTime");
        addTime = obj.optString("addTime");
        dealTotalTimeToStr();
    }

    /**
     * Uses the same clock format as the other models. For 125 seconds: minute 2, second 5, giving
     * "2:05" and then "02:05". An hour prefix appears only from 3600 seconds on.
     */
    private void dealTotalTimeToStr() {
        int hour = totalTime / 3600;
        int minute = (totalTime % 3600) / 60;
        int second = totalTime % 60;
        if (second < 10) {
            totalTimeStr = minute + ":" + "0" + second;
        } else {
            totalTimeStr = minute + ":" + second;
        }
        if (minute < 10) {
            totalTimeStr = "0" + totalTimeStr;
        }
        if (hour > 0) {
            totalTimeStr = hour + ":" + totalTimeStr;
        }
    }
}
