/*
 * Builds a test comment from a JSON object and turns its raw "addTime" timestamp into a short
 * label showing how long ago it was posted. The constructor reads every field with opt* defaults
 * and then calls dealTime, which overwrites commentTime with the label. After that the fields are
 * read and replaced through getters and setters, except status, which is fixed at construction.
 */
package cn.dalvinia.lemonheart.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class TestCommentModel {
    private String user_headimg;
    private String user_nickname;
    private final int status;
    private int commentId;
    private int testId;
    private String content;
    private String userPhoneNum;
    private String commentTime;
    private String user_sex;
    
    public TestCommentModel(JSONObject jb){
        this.user_headimg = jb.optString("user_headimg");
        this.user_nickname = jb.optString("user_nickname");
        this.status = jb.optInt("status");
        this.commentId = jb.optInt("commentId");
        this.testId = jb.optInt("testId");
        this.content = jb.optString("content");
        this.userPhoneNum = jb.optString("userPhoneNum");
        // commentTime comes from the "addTime" key; when that key is absent optString gives "",
        // which dealTime cannot parse, so the field stays "".
        this.commentTime = jb.optString("addTime");
        this.user_sex = jb.optString("user_sex");
        // Must run after commentTime is assigned, since dealTime both reads and overwrites that
        // field.
        dealTime();
    }
    private void dealTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Cuts everything from the last dot, so a trailing fractional part such as ".0" is dropped
        // and the rest matches the "yyyy-MM-dd HH:mm:ss" pattern.
        if (commentTime.lastIndexOf(".") >= 0) {
            commentTime = commentTime.substring(0, commentTime.lastIndexOf("."));
        }
        try {
            Date date = sdf.parse(commentTime);
            long commentTimeMillis = date.getTime();
            // Elapsed whole seconds, truncated by integer division; a timestamp in the future
            // gives a negative number, which falls into the seconds branch.
            long costTime = (System.currentTimeMillis() - commentTimeMillis) / 1000;
            if (costTime < 60) {
                commentTime = costTime + "秒前";
            } else if (costTime / 60 < 60) {
                commentTime = costTime / 60 + "分钟前";
            } else if (costTime / 3600 < 24) {
                commentTime = costTime / 3600 + "小时前";
            } else if ((costTime / 86400) <= 3) {
                commentTime = costTime / 86400 + "天前";
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar.MONTH is zero-based, hence the +1; both this Calendar and the parser
                // use the default time zone.
                commentTime = calendar.get(Calendar.MONTH) + 1 + "月"
                        + (calendar.get(Calendar.DAY_OF_MONTH)) + "日";
            }
        } catch (ParseException e) {
            // When parsing fails, commentTime keeps the raw string, truncated at the dot if there
            // was one.
            e.printStackTrace();
        }
    }
    public int getStatus() {
        return status;
    }
    public int getTestId() {
        return testId;
    }
    public void setTestId(int testId) {
        this.testId = testId;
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
