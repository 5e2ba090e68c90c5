/*
 * Turns one post record from a JSON object into a display bean. It uses strict getters inside a
 * single try block, so the first missing or mistyped key stops the rest of the read. Later fields
 * then keep their initial values, including the default image, nickname, male flag and time label,
 * and adjustTime does not run. After a full read, the location is reduced to a bare place word
 * when it contains one of two such words, and releasedTime is rewritten into a relative label.
 */
package cn.dalvinia.lemonheart.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicModel {

    private String userImg = "https://ss1.bdstatic.com/kvoZeXSm1A5BphGlnYG/icon/weather/aladdin/jpg/a1.jpg";
    private String userNickName = "Nick";
    private boolean isMale = true;
    /**
     * A fixed label that stands until "releasedTime" is read; adjustTime then replaces it.
     */
    private String time = "3分钟前";
    /**
     * Never read from the JSON; only setExpert changes it, so it is false by default.
     */
    private boolean isExpert;

    private String userPhoneNum;
    private String dynamicID;
    private String dynamicContent;
    private String location;
    private String commentNum;
    private String approveNum;
    private boolean isPraised;
    private String imgUrl;
    private String clientNumber;
    private JSONArray picList;


    public DynamicModel(JSONObject json){
        try {
            this.userPhoneNum = json.getString("userPhoneNum");
            this.dynamicID = json.getString("secretId");
            this.dynamicContent = json.getString("content");
            this.location = json.getString("address");

            // Matches by containment, not equality: any address with this word anywhere in it
            // becomes the word alone. When the second check runs, location is already replaced, so
            // an address holding both words keeps the first one.
            if (this.location.contains("火星")){
                this.location = "火星";
            }

            if (this.location.contains("水星")){
                this.location = "水星";
            }

            this.commentNum = json.getString("commentNum");
            this.approveNum = json.getString("praiseNum");
            // getBoolean also accepts the strings "true" and "false" in any letter case. Other
            // values throw and end the read here.
            this.isPraised = json.getBoolean("isPraised");
            this.imgUrl = json.getString("imagePath");
            this.clientNumber = json.getString("clientNumber");
            this.userImg = json.getString("userHeadimg");
            this.userNickName = json.getString("userNickName");
            // Any value other than exactly "男" makes isMale false, including an empty string.
            this.isMale = json.getString("userSex").equals("男");
            this.time = json.getString("releasedTime");
            this.picList = json.getJSONArray("picList");
            // Runs only when every key above was read, so time already holds "releasedTime".
            adjustTime();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONArray getPicList() {
        return picList;
    }

    public void setPicList(JSONArray picList) {
        this.picList = picList;
    }

    public String getClientNumber() {
        return clientNumber;
    }

    public void setClientNumber(String clientNumber) {
        this.clientNumber = clientNumber;
    }

    /**
     * Uses integer seconds, then minutes under 60, hours under 24 and days up to three, then month
     * and day. No dot trimming happens here, but parse need not consume the whole string. For
     * example, 259,200 seconds is exactly 3 days and gives "3天前", while 345,600 gives 4 and falls
     * to the month-day form.
     */
    private void adjustTime(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date linkDate = simpleDateFormat.parse(this.time);
            long difference = (System.currentTimeMillis() - linkDate.getTime()) / 1000;
            if (difference < 60){
                this.time = difference + "秒前";
            }else if (difference / 60 <60){
                this.time = difference / 60 + "分钟前";
            }else if (difference / 3600 < 24){
                this.time = difference / 3600 + "小时前";
            }else if (difference / (3600 * 24) <= 3){
                this.time = difference / (3600 * 24) + "天前";
            }else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(linkDate);
                // Calendar.MONTH is zero-based, so 1 is added.
                this.time = calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DATE) + "日";
            }
        } catch (ParseException e) {
            // On failure time keeps the raw "releasedTime" text.
            e.printStackTrace();
        }
    }


    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getApproveNum() {
        return approveNum;
    }

    public void setApproveNum(String approveNum) {
        this.approveNum = approveNum;
    }

    public String getDynamicID() {
        return dynamicID;
    }

    public void setDynamicID(String dynamicID) {
        this.dynamicID = dynamicID;
    }

    /**
     * This getter is named getIsPraised, while the two setters, setIsPraised and setPraised, both
     * write the same field.
     */
    public boolean getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(boolean isApproved) {
        this.isPraised = isApproved;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public boolean isMale() {
        return isMale;
    }

    public void setMale(boolean male) {
        isMale = male;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isExpert() {
        return isExpert;
    }

    public void setExpert(boolean expert) {
        isExpert = expert;
    }
}
