/*
 * Builds a course entry from a JSON object and derives two display strings from it. The first is
 * totalTimeStr, a clock-style duration computed from the seconds in totalTime. The second is
 * updateTime, rewritten from a timestamp into a relative label. The constructor copies keys with
 * the optional getters, so missing keys become empty strings or zeros, then runs the two
 * derivations in that order, each after the field it reads is set. tapId, tapUrl and orderIndex
 * are not read from the JSON and keep their defaults until a setter fills them, and addTime is
 * stored as received.
 */
package cn.dalvinia.lemonheart.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class CourseModel {

    private int status;
    private int orderIndex;
    /**
     * Holds the raw timestamp only during construction. Afterwards it holds the relative label, or
     * the trimmed raw text if parsing failed.
     */
    private String updateTime;
    private String expertId;
    private int playNum;
    private int praiseNum;
    private int courseId;
    private int tapId;
    private String tapUrl;
    private int commentNum;
    private String picture;
    private int tapNum;
    private String description;
    private String name;
    private String courseType;
    /**
     * Length in seconds; the source for totalTimeStr.
     */
    private int totalTime;
    private String addTime;
    /**
     * Derived once in the constructor; setTotalTime does not refresh it.
     */
    private String totalTimeStr;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public CourseModel(JSONObject json){
        this.status = json.optInt("status");
        this.updateTime = json.optString("updateTime");
        this.expertId = json.optString("expertId");
        this.playNum = json.optInt("playNum");
        this.praiseNum = json.optInt("praiseNum");
        this.courseId = json.optInt("courseId");
        this.commentNum = json.optInt("commentNum");
        this.picture = json.optString("picture");
        this.tapNum = json.optInt("tapNum");
        this.description = json.optString("description");
        this.name = json.optString("name");
        this.courseType = json.optString("courseType");
        this.totalTime = json.optInt("totalTime");
        this.addTime = json.optString("addTime");
        dealTotalTimeToStr();
        dealTime();
    }

    /**
     * Splits totalTime into hours, minutes within the hour and seconds. It pads seconds and
     * minutes to two digits and adds the hours only when they are non-zero. For 3725 this gives
     * hour 1, minute 125 / 60 = 2 and second 5, so the string goes "2:05", then "02:05", then
     * "1:02:05". For 59 the result is "00:59".
     */
    private void dealTotalTimeToStr(){
        int hour = 0;
        int minute = 0;
        int second = 0;

        hour = this.totalTime / 3600;
        // Taking the remainder by 3600 first keeps the minutes below 60 when hours are shown.
        minute = this.totalTime % 3600 / 60;
        second = this.totalTime % 60;

        if (second < 10){
            this.totalTimeStr = minute + ":" + "0" + second;
        } else {
            this.totalTimeStr = minute + ":" + second;
        }

        if (minute < 10){
            this.totalTimeStr = "0" + this.totalTimeStr;
        }

        // Hours are not padded, so 36000 seconds reads "10:00:00" and 3600 reads "1:00:00".
        if (hour > 0){
            this.totalTimeStr = hour + ":" + this.totalTimeStr;
        }
    }

    private void dealTime(){

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Cuts at the last dot, so both the parsed value and the text kept on failure end before
        // it.
        this.updateTime = updateTime.lastIndexOf(".") >= 0 ? this.updateTime.substring(0,updateTime.lastIndexOf(".")) : this.updateTime;
        try {
            Date updateDate = dateFormat.parse(this.updateTime);

            long diffSeconds = (System.currentTimeMillis() - updateDate.getTime())/1000;

            // Integer division picks the unit: 7,500 seconds is 125 minutes, which is not under
            // 60, then 2 hours, so the label is "2小时前".
            if (diffSeconds < 60){
                this.updateTime = diffSeconds + "秒前";
            }else if (diffSeconds / 60 < 60){
                this.updateTime = diffSeconds / 60 + "分钟前";
            }else if (diffSeconds / 3600 < 24){
                this.updateTime = diffSeconds / 3600 + "小时前";
            }else if (diffSeconds / (3600 * 24) <= 3){
                this.updateTime = diffSeconds / (3600 * 24) + "天前";
            }else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(updateDate);
                this.updateTime = calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DATE) + "日";
            }

        } catch (ParseException e) {
            // On failure the trace is printed and updateTime keeps the trimmed raw text.
            e.printStackTrace();
        }


    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getTapId() {
        return tapId;
    }

    public void setTapId(int tapId) {
        this.tapId = tapId;
    }

    public String getTapUrl() {
        return tapUrl;
    }

    public void setTapUrl(String tapUrl) {
        this.tapUrl = tapUrl;
    }

    public int getTapNum() {
        return tapNum;
    }

    public void setTapNum(int tapNum) {
        this.tapNum = tapNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getTotalTimeStr() {
        return totalTimeStr;
    }

    public void setTotalTimeStr(String totalTimeStr) {
        this.totalTimeStr = totalTimeStr;
    }
}
