/*
 * Turns one system notice from a JSON object into a bean. Every key is read with opt methods, so
 * missing keys yield defaults instead of exceptions. The constructor fills the fields and then
 * calls adjustTime, which replaces publishTime (taken from the addTime key) with a relative label
 * or a month-day date. publishTime therefore holds display text after construction, while
 * setPublishTime stores whatever it is given.
 */
package cn.dalvinia.lemonheart.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class NoticeSystemMsgModel {
    private String content; // 内容
    private String publishTime; // 发布时间
    private String objectId; // obj的id
    private int noticeId; // 信息id
    private int type; // 系统通知类型
    private int status; // 已读状态
    /**
     * usrImgUrl is not read from JSON; it is set only through setUsrImgUrl.
     */
    private String usrImgUrl; // 发送者图片

    public String getUsrImgUrl() {
        return usrImgUrl;
    }

    public void setUsrImgUrl(String usrImgUrl) {
        this.usrImgUrl = usrImgUrl;
    }

    public NoticeSystemMsgModel() {}

    public NoticeSystemMsgModel(JSONObject jsonObject) {

        this.content = jsonObject.optString("content");
        this.publishTime = jsonObject.optString("addTime");
        this.objectId = jsonObject.optString("objectId");
        // optInt gives 0 for a missing or non-numeric noticeId, type or status.
        this.noticeId = jsonObject.optInt("noticeId");
        this.type = jsonObject.optInt("type");
        this.status = jsonObject.optInt("status");
        // Called last because it reads and overwrites publishTime.
        adjustTime();
    }
    // 类型

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // obj的id

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    // 将服务器时间转换为相对时间描述
    private void adjustTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Any fractional part after the last '.' is dropped; a value without one, a missing key
        // included, is parsed as is, and a ParseException is caught.
        int dot = publishTime.lastIndexOf(".");
        if (dot >= 0) {
            this.publishTime = this.publishTime.substring(0, dot);
        }
        try {
            Date date = sdf.parse(publishTime);
            long dateDel = date.getTime();
            // Seconds elapsed, truncated. For example, 7200 seconds fails the seconds and minutes
            // tests and gives 2小时前.
            long timeDel = (System.currentTimeMillis() - dateDel) / 1000;
            if (timeDel < 60) {
                this.publishTime = timeDel + "秒前";
            } else if (timeDel / 60 < 60) {
                this.publishTime = (timeDel / 60) + "分钟前";
            } else if (timeDel / 3600 < 24) {
                this.publishTime = (timeDel / 3600) + "小时前";
            } else if (timeDel / (3600 * 24) > 3) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                this.publishTime = month + "月" + day + "日";
            } else {
                this.publishTime = (timeDel / (3600 * 24)) + "天前";
            }
        } catch (ParseException e) {
            // On failure publishTime is left as the input, trimmed at the last '.' if it had one.
            e.printStackTrace();
        }
    }

    // 内容

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    // 通知ID

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    // 发布时间

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
