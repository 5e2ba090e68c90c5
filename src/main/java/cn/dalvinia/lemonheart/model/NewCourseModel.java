/*
 * Builds one course entry from a JSON object and prepares two display strings from it. The
 * constructor copies each field with org.json's opt getters, so a missing key gives "" for text, 0
 * for numbers and NaN for totalPrice instead of an exception. It then turns totalTime, a count of
 * seconds, into a clock string and replaces updateTime with a label for how long ago it was. Both
 * helpers read fields the constructor has just set, so they must run after the copying.
 */
package cn.dalvinia.lemonheart.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class NewCourseModel {
    public String position;
    public int status;
    public String updateTime;
    public int expertId;
    public int playNum;
    public int courseId;
    public String portrait;
    public String picture;
    public int commentNum;
    public int praiseNum;
    public String slogan;
    public int tapNum;
    public String description;
    public String name;
    public int gender;
    public String realName;
    public String courseType;
    public int totalTime;
    public String addTime;
    public String totalTimeStr;
    public double totalPrice;

    public NewCourseModel(JSONObject obj) {
        position = obj.optString("position");
        status = obj.optInt("status");
        updateTime = obj.optString("updateTime");
        expertId = obj.optInt("expertId");
        playNum = obj.optInt("playNum");
        courseId = obj.optInt("courseId");
        portrait = obj.optString("portrait");
        picture = obj.optString("picture");
        commentNum = obj.optInt("commentNum");
        praiseNum = obj.optInt("praiseNum");
        slogan = obj.optString("slogan");
        tapNum = obj.optInt("tapNum");
        description = obj.optString("description");
        name = obj.optString("name");
        gender = obj.optInt("gender");
        realName = obj.optString("realName");
        courseType = obj.optString("courseType");
        totalTime = obj.optInt("totalTime");
        addTime = obj.optString("addTime");
        totalPrice = obj.optDouble("totalPrice");
        dealTotalTimeToStr();
        dealTime();//转化时间为x前模式
    }

    /**
     * Splits totalTime into hours, minutes and seconds and pads seconds and minutes to two digits.
     * The hour part appears only when it is nonzero and is never padded. For 3725 seconds: hour 1,
     * minute 2, second 5, giving "2:05", then "02:05", then "1:02:05".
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

    private void dealTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Everything from the last '.' of updateTime on is cut, so the rest can match
        // "yyyy-MM-dd HH:mm:ss". A time without a '.' is parsed as it is.
        if (updateTime.lastIndexOf(".") >= 0) {
            updateTime = updateTime.substring(0, updateTime.lastIndexOf("."));
        }
        try {
            Date addTimeDate = simpleDateFormat.parse(updateTime);
            long addTimeMills = addTimeDate.getTime();
            long nowTime = System.currentTimeMillis();
            // These are whole seconds from the parsed time to now, and the parse uses the default
            // time zone. For example, 90000 seconds fails the minute test (1500) and the hour test
            // (25) and becomes "1天前".
            long interval = (nowTime - addTimeMills) / 1000;
            if (interval < 60) {
                updateTime = interval + "秒前";
            } else if ((interval / 60) < 60) {
                updateTime = (interval / 60) + "分钟前";
            } else if ((interval / 3600) < 24) {
                updateTime = (interval / 3600) + "小时前";
            } else if ((interval / 86400) <= 3) {
                updateTime = (interval / 86400) + "天前";
            } else {
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(addTimeDate);
                // Calendar.MONTH counts from 0, hence the +1 below.
                int month=calendar.get(Calendar.MONTH);
                int day=calendar.get(Calendar.DAY_OF_MONTH);
                updateTime=(month+1)+"月"+day+"日";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
