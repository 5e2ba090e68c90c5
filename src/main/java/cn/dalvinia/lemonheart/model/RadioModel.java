/*
 * Maps one course entry from JSON and precomputes a display string for its duration. The
 * constructor requires every key, reading them with get methods, and calls dealTotalTimeToStr last
 * so the string reflects the parsed totalTime. If any key is missing, the exception is printed,
 * later fields keep their defaults and totalTimeStr stays null. Setters only store values, so
 * setTotalTime does not refresh totalTimeStr.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioModel {

    private int status, playNum, courseId, commentNum, tapNum;
    private int totalTime;
    private String totalTimeStr, updateTime, expertId, picture;
    private String description, name, courseType, addTime;

    public String getTotalTimeStr() {
        return totalTimeStr;
    }

    /**
     * Overrides the computed string without changing totalTime.
     */
    public void setTotalTimeStr(String totalTimeStr) {
        this.totalTimeStr = totalTimeStr;
    }

    public RadioModel(JSONObject jsonObject) {
        try {
            this.status = jsonObject.getInt("status");
            this.playNum = jsonObject.getInt("playNum");
            this.courseId = jsonObject.getInt("courseId");
            this.commentNum = jsonObject.getInt("commentNum");
            this.tapNum = jsonObject.getInt("tapNum");
            this.totalTime = jsonObject.getInt("totalTime");
            this.updateTime = jsonObject.getString("updateTime");
            this.expertId = jsonObject.getString("expertId");
            this.picture = jsonObject.getString("picture");
            this.description = jsonObject.getString("description");
            this.name = jsonObject.getString("name");
            this.courseType = jsonObject.getString("courseType");
            this.addTime = jsonObject.getString("addTime");
            // Runs only when every get call above succeeded.
            dealTotalTimeToStr();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 将总秒数格式化为 [h:]mm:ss
    private void dealTotalTimeToStr() {
        // For example, 3725 seconds gives hour 1, minus 2 and second 5; the steps build 2:05, pad
        // it to 02:05, then prefix it to 1:02:05. With 65 seconds the result is 01:05, with no
        // hour part.
        int hour = totalTime / 3600;
        int minus = totalTime % 3600 / 60;
        int second = totalTime % 60;
        if (second < 10) {
            this.totalTimeStr = minus + ":0" + second;
        } else {
            this.totalTimeStr = minus + ":" + second;
        }
        // Minutes are padded after the seconds are joined, so the zero goes in front of the whole
        // string; hours are never padded.
        if (minus < 10) {
            totalTimeStr = "0" + totalTimeStr;
        }
        // Durations under one hour show minutes and seconds only.
        if (hour > 0) {
            this.totalTimeStr = hour + ":" + totalTimeStr;
        }

    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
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

    public int getTapNum() {
        return tapNum;
    }

    public void setTapNum(int tapNum) {
        this.tapNum = tapNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public int getTotalTime() {
        return totalTime;
    }

    /**
     * Leaves totalTimeStr unchanged; it is computed only in the constructor.
     */
    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
