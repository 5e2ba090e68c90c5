/*
 * Turns one non-system notice from a JSON object into a bean whose fields are then read and
 * changed through getters and setters. The JSON constructor copies the sender, target, id and
 * status fields, then calls adjustTime. adjustTime overwrites addTime with a relative label
 * (seconds, minutes, hours or days ago) or with a month-day date. After construction addTime
 * therefore holds display text rather than the server timestamp, and the setters store values as
 * given without reformatting.
 */
package cn.dalvinia.lemonheart.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeOtherMsgModel {
    private String content; //内容
    private String userPhoneNum; //发送者手机号码
    private boolean isShowDel = false;
    private String user_headimg; // 发送者头像
    private String user_nickname; // 发送者昵称
    private String interactor; // 发送者id
    private String newId; // 新闻id
    private String targetId; // 目标id
    private int status; // 已读状态
    private int type; // 通知类型
    private int noticeId; // 信息id
    private int secretId; // 我的id
    private String addTime; // 日期

    public NoticeOtherMsgModel() {}

    /**
     * Keys read with getString or getInt must be present. If one is missing, a JSONException
     * leaves the remaining fields at their defaults and skips adjustTime. newId, targetId and
     * addTime use optString, so their absence does not abort parsing.
     */
    public NoticeOtherMsgModel(JSONObject jsonObject) {
        try {
            this.content = jsonObject.getString("content");
            this.userPhoneNum = jsonObject.getString("userPhoneNum");
            this.user_headimg = jsonObject.getString("user_headimg");
            this.user_nickname = jsonObject.getString("user_nickname");
            this.user_headimg = jsonObject.getString("user_headimg");
            this.interactor = jsonObject.getString("interactor");
            this.newId = jsonObject.optString("newId");
            this.targetId = jsonObject.optString("targetId");
            this.status = jsonObject.getInt("status");
            this.type = jsonObject.getInt("type");
            this.noticeId = jsonObject.getInt("noticeId");
            this.secretId = jsonObject.getInt("secretId");
            this.addTime = jsonObject.optString("addTime");
            // Must run after addTime is assigned, since it reads and rewrites that field.
            adjustTime();
        } catch (JSONException e) {
            // The exception is only printed, so the object is still built, partly filled.
            e.printStackTrace();
        }
    }

    // 将服务器时间转换为相对时间描述
    private void adjustTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If addTime contains a '.', everything from the last '.' on is dropped so the rest fits
        // the pattern. Without one, the string is parsed as it is.
        if (addTime.lastIndexOf(".") >= 0) {
            this.addTime = this.addTime.substring(0, addTime.lastIndexOf("."));
        }
        try {
            Date date = sdf.parse(addTime);
            long dateDel = date.getTime();
            // Age in whole seconds; a time later than the device clock gives a negative value,
            // which lands in the first branch.
            long timeDel = (System.currentTimeMillis() - dateDel) / 1000;
            if (timeDel < 60) {
                this.addTime = timeDel + "秒前";
            } else if (timeDel / 60 < 60) {
                this.addTime = (timeDel / 60) + "分钟前";
            } else if (timeDel / 3600 < 24) {
                this.addTime = (timeDel / 3600) + "小时前";
            } else if (timeDel / (3600 * 24) > 3) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                this.addTime = month + "月" + day + "日";
            } else {
                this.addTime = (timeDel / (3600 * 24)) + "天前";
            }
        } catch (ParseException e) {
            // On a parse failure addTime keeps the raw string, minus any part dropped at the last
            // '.'.
            e.printStackTrace();
        }
    }

    /**
     * isShowDel is never read from JSON; it starts false and changes only through setShowDel.
     */
    public boolean isShowDel() {
        return isShowDel;
    }

    public void setShowDel(boolean isShowDel) {
        this.isShowDel = isShowDel;
    }

    // 用户头像

    public String getUser_headimg() {
        return user_headimg;
    }

    public void setUser_headimg(String user_headimg) {
        this.user_headimg = user_headimg;
    }

    // 用户昵称

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    // 互动人ID

    public String getInteractor() {
        return interactor;
    }

    public void setInteractor(String interactor) {
        this.interactor = interactor;
    }

    // 发送者号码

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    // 内容

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    // 发布时间

    public String getAddTime() {
        // When the object was built from JSON, this returns the relative label made by adjustTime,
        // not the server timestamp.
        return addTime;
    }

    /**
     * Stores the string as given; no relative formatting is applied.
     */
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getNewId() {
        return newId;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    // 类型

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // 信息ID

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    // 我的ID

    public int getSecretId() {
        return secretId;
    }

    public void setSecretId(int secretId) {
        this.secretId = secretId;
    }
}
