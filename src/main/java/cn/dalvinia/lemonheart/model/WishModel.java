/*
 * Holds one audio essay entry read from a JSON object, exposed through a getter and setter per
 * field. The constructor copies each key with opt* defaults (0 or "") and then trims addTime to
 * its leading date-time part. Setters replace values without repeating that trimming.
 */
package cn.dalvinia.lemonheart.model;

import org.json.JSONObject;

public class WishModel {
    private String picture;
    
    private String content;
    
    private int essayId;

    private int status;

    private int expertId;

    private String name;
    
    private int playNum;
    
    private String tapUrl;

    private int totalTime;
    
    private String addTime;
        
    public WishModel(JSONObject obj){
       this.picture = obj.optString("picture");
       this.content = obj.optString("content");
       this.essayId = obj.optInt("essayId");
       this.status = obj.optInt("status");
       this.expertId = obj.optInt("expertId");
       this.name = obj.optString("name");
       this.playNum = obj.optInt("playNum");
       this.tapUrl = obj.optString("tapUrl");
       this.totalTime = obj.optInt("totalTime");
       this.addTime = obj.optString("addTime");
       // Keeps the first 19 characters, exactly the length of "yyyy-MM-dd HH:mm:ss", so a trailing
       // fractional-second part is dropped. It needs at least 19 characters: a shorter value,
       // including the "" given for a missing key, throws StringIndexOutOfBoundsException out of
       // the constructor.
       this.addTime = this.addTime.substring(0, 19);
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getEssayId() {
        return essayId;
    }

    public void setEssayId(int essayId) {
        this.essayId = essayId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getExpertId() {
        return expertId;
    }

    public void setExpertId(int expertId) {
        this.expertId = expertId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public String getTapUrl() {
        return tapUrl;
    }

    public void setTapUrl(String tapUrl) {
        this.tapUrl = tapUrl;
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
    
}
