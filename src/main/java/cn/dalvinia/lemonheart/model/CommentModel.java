/*
 * Turns one comment record from a JSON object into a bean whose time field holds a relative label.
 * The constructor copies each key with the optional getters, so a missing key gives an empty
 * string or zero instead of an exception. It then calls dealTime, which replaces the raw timestamp
 * in commentTime with a count of seconds, minutes, hours or days ago, or with a month and day for
 * older items.
 */
package cn.dalvinia.lemonheart.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class CommentModel {
    private String user_headimg;
    private String user_nickname;
    private int commentId;
    private int tapId;
    private String content;
    private String userPhoneNum;
    private String user_sex;
    /**
     * Holds the raw "addTime" text only until the constructor finishes. After that it holds the
     * display label, or the trimmed raw text if parsing failed.
     */
    private String commentTime;

    public CommentModel(JSONObject object){
        this.user_headimg = object.optString("user_headimg");
        this.user_nickname = object.optString("user_nickname");
        this.commentId = object.optInt("commentId");
        this.tapId = object.optInt("tapId");
        this.content = object.optString("content");
        this.userPhoneNum = object.optString("userPhoneNum");
        this.commentTime = object.optString("addTime");
        this.user_sex = object.optString("user_sex");
        // Must run after commentTime is assigned, because it both reads and overwrites that field.
        dealTime();
    }

    private void dealTime(){

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Cuts the string at its last dot, so neither the parsed value nor the text kept after a
        // parse failure carries anything from that dot on.
        if (this.commentTime.lastIndexOf(".") >= 0) {
            this.commentTime = this.commentTime.substring(0,commentTime.lastIndexOf("."));
        }
        try {
            Date commentDate = dateFormat.parse(this.commentTime);

            long diffSeconds = (System.currentTimeMillis() - commentDate.getTime())/1000;

            // Thresholds use integer division: 7,500 seconds is 125 minutes, which is not under
            // 60, then 2 hours, which is under 24, so the label is "2小时前". A future time gives a
            // negative difference and lands in this first branch.
            if (diffSeconds < 60){
                this.commentTime = diffSeconds + "秒前";
            }else if (diffSeconds / 60 < 60){
                this.commentTime = diffSeconds / 60 + "分钟前";
            }else if (diffSeconds / 3600 < 24){
                this.commentTime = diffSeconds / 3600 + "小时前";
            }else if (diffSeconds / (3600 * 24) <= 3){
                this.commentTime = diffSeconds / (3600 * 24) + "天前";
            }else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(commentDate);
                // Calendar.MONTH counts from zero, so 1 is added; the two ints are summed before
                // the string is joined.
                this.commentTime = calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DATE) + "日";
            }

        } catch (ParseException e) {
            // On a parse failure the stack trace is printed and commentTime keeps its unparsed
            // text, for example an empty string when "addTime" was absent.
            e.printStackTrace();
        }
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getUser_headimg() {
        return user_headimg;
    }

    public void setUser_headimg(String user_headimg) {
        this.user_headimg = user_headimg;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getTapId() {
        return tapId;
    }

    public void setTapId(int tapId) {
        this.tapId = tapId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }
}
