/*
 * Builds one chat record for the IM screens and its afinal-mapped table, with one filler method
 * per source: a sent message, a matching text, an incoming push, a finished voice call, a
 * first-contact tip and a server history entry. Every filler first copies the current user's
 * phone, client id, picture and nickname from SoftInfo, then sets the partner, the sender phone,
 * the type, the content and the time. Display code later reads isMe, getFromUserImg/Nick and the
 * time formatters, which compare fromUserPhone with SoftInfo and msgTime with the clock. So a
 * filler must run before them.
 */
package cn.dalvinia.lemonheart.ui.IM;

import android.os.Environment;

import cn.dalvinia.lemonheart.util.SoftInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息模型
 */
@Table(name = "ChatMsgModel")
public class ChatMsgModel {
    private int id;
    private String userPhone;//当前用户手机号
    private String userClientId;//当前用户客户端id
    private String userImg;//当前用户头像
    private String userName;//当前用户昵称
    private String chatUserPhone;//对话用户的手机号
    private String chatUserClientId;//对话用户客户端id
    private String chatUserImg;//对话用户头像
    private String chatUserName;//对话用户昵称
    /**
     * These three start as empty strings, so a filler that skips them leaves "" rather than null.
     */
    private String content = "";
    private String serverFilePath = "";//服务器录音文件地址
    private String localFilePath = "";//本地录音文件地址
    private String fromUserPhone;//发出消息用户的手机号
    private int msgType;//1文字消息 2录音消息 3语音通话消息 4第一次发起对话的提示
    private boolean isRead;//是否已读
    private long msgTime;//消息的时间
    private int voiceTime;//语音时间

    /**
     * Indexed by hour / 12: hours 0–11 give index 0 and 12–23 give index 1.
     */
    final String amPmNames[] = {"上午", "下午"};
    /**
     * Ordered from Sunday, so Calendar.DAY_OF_WEEK minus one (Sunday is 1) indexes it directly.
     */
    final String dayNames[] = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public ChatMsgModel() {

    }


    /**
     * Fills a sent message whose partner comes from IMHelper's current-chat fields; the type and
     * body are parsed out of msgContent, and Integer.parseInt throws if the type text is not
     * numeric. Type 1 stores the text. Type 2 puts the same value in both file paths and the label
     * 语音 in content. Other types keep content "". The message is always marked read, and voiceTime
     * is not set here.
     */
    public void setSend(String msgContent) {

        userPhone = SoftInfo.getInstance().userPhoneNum;
        userClientId = SoftInfo.getInstance().clientNumber;
        userImg = SoftInfo.getInstance().headImg;
        userName = SoftInfo.getInstance().nickName;

        chatUserPhone = IMHelper.curChatUserPhone;
        chatUserClientId = IMHelper.curChatClientId;
        chatUserImg = IMHelper.curChatUserImg;
        chatUserName = IMHelper.curChatUserName;


        fromUserPhone = SoftInfo.getInstance().userPhoneNum;
        msgType = Integer.parseInt(IMHelper.getMsgType(msgContent));


        if (msgType == 1) {
            this.content = IMHelper.getMsgContent(msgContent);
        } else if (msgType == 2) {
            this.serverFilePath = IMHelper.getMsgContent(msgContent);
            this.localFilePath = IMHelper.getMsgContent(msgContent);
            this.content = "语音";
        }
        isRead = true;
        msgTime = System.currentTimeMillis();

    }

    /**
     * Fills a sent text (type 1) whose partner comes from the given JSON. A missing key stops at
     * that point, leaving the partner partly set and content, type and time unset.
     */
    public void setMatchTextSend(JSONObject jb, String matchContent) {
        try {

            userPhone = SoftInfo.getInstance().userPhoneNum;
            userClientId = SoftInfo.getInstance().clientNumber;
            userImg = SoftInfo.getInstance().headImg;
            userName = SoftInfo.getInstance().nickName;

            chatUserPhone = jb.getString("user_phonenum");
            chatUserClientId = jb.getString("clientNumber");
            chatUserImg = jb.getString("user_headimg");
            chatUserName = jb.getString("user_nickname");


            this.content = matchContent;
            fromUserPhone = SoftInfo.getInstance().userPhoneNum;
            msgType = 1;
            isRead = true;
            msgTime = System.currentTimeMillis();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills an incoming message. The sender's phone, picture and nickname are parsed from
     * msgContent, while the client id is passed in. fromUserPhone equals the partner's phone, so
     * isMe returns false.
     */
    public void setReceive(String msgContent, String fromClientId) {

        userPhone = SoftInfo.getInstance().userPhoneNum;
        userClientId = SoftInfo.getInstance().clientNumber;
        userImg = SoftInfo.getInstance().headImg;
        userName = SoftInfo.getInstance().nickName;


        chatUserPhone = IMHelper.getUserPhoneNum(msgContent);
        chatUserClientId = fromClientId;

        chatUserImg = IMHelper.getUserImg(msgContent);
        chatUserName = IMHelper.getNickName(msgContent);

        fromUserPhone = chatUserPhone;
        msgType = Integer.parseInt(IMHelper.getMsgType(msgContent));
        // Set before the type branch because the voice branch names the local file after it, e.g.
        // msgTime 123456789 gives …/lemonheart/record/123456789.amr.
        msgTime = System.currentTimeMillis();
        // Text is marked read at once and voice stays unread. Any other type keeps isRead at its
        // default false and content at "".
        if (msgType == 1) {
            this.content = IMHelper.getMsgContent(msgContent);
            isRead = true;
        } else if (msgType == 2) {
            this.serverFilePath = IMHelper.getMsgContent(msgContent);
            this.localFilePath = Environment.getExternalStorageDirectory().getPath() + "/lemonheart/record/" + msgTime + ".amr";

            this.content = "语音";
            //语音录音均为未读
            isRead = false;
        }

        this.voiceTime = IMHelper.getVoiceTime(msgContent);
    }


    //语音通话记录，不需要服务器获取信息
    public void setPhoneCall(String chatUserPhone, String chatUserClientId, String chatUserImg, String clientUserName, int callTime) {

        // Records a finished voice call as type 3, with partner details supplied by the caller
        // instead of parsed from a message.
        userPhone = SoftInfo.getInstance().userPhoneNum;
        userClientId = SoftInfo.getInstance().clientNumber;
        userImg = SoftInfo.getInstance().headImg;
        userName = SoftInfo.getInstance().nickName;

        this.chatUserPhone = chatUserPhone;
        this.chatUserClientId = chatUserClientId;
        this.chatUserImg = chatUserImg;
        this.chatUserName = clientUserName;
        this.fromUserPhone = SoftInfo.getInstance().userPhoneNum;
        this.msgType = 3;

        // Formats the duration as mm:ss: callTime 125 gives minute 2 and scend 5, so content ends
        // in 02:05. A call of 100 minutes or more prints three minute digits.
        int minute = callTime / 60;
        int scend = callTime % 60;

        this.content = "语音通话 时长" + (minute < 10 ? "0" + minute : minute + "") + ":" + (scend < 10 ? "0" + scend : scend + "");
        isRead = true;
        msgTime = System.currentTimeMillis();
    }


    /***
     * 第一次发起对话的提示
     */
    public void setFisrtTip(String chatUserPhone, String chatUserClientId, String chatUserImg, String clientUserName, String content) {

        userPhone = SoftInfo.getInstance().userPhoneNum;
        userClientId = SoftInfo.getInstance().clientNumber;
        userImg = SoftInfo.getInstance().headImg;
        userName = SoftInfo.getInstance().nickName;

        this.chatUserPhone = chatUserPhone;
        this.chatUserClientId = chatUserClientId;
        this.chatUserImg = chatUserImg;
        this.chatUserName = clientUserName;
        this.fromUserPhone = SoftInfo.getInstance().userPhoneNum;
        this.msgType = 4;
        this.content = content;
        isRead = true;
        // Set a fixed number of milliseconds before now, so the tip's msgTime is earlier than that
        // of a record created at the same instant.
        msgTime = System.currentTimeMillis() - 1039228928L;

    }

    /**
     * Fills a record from a server history entry whose fields come in f (sender) and t (receiver)
     * pairs.
     */
    public void setByServerJosn(JSONObject jb) {

        userPhone = SoftInfo.getInstance().userPhoneNum;
        userClientId = SoftInfo.getInstance().clientNumber;
        userImg = SoftInfo.getInstance().headImg;
        userName = SoftInfo.getInstance().nickName;

        String tempStringTime;

        try {
            //获取聊天对象信息
            this.chatUserPhone = jb.getString("fUserPhoneNum").equals(this.userPhone) ? jb.getString("tUserPhoneNum") : jb.getString("fUserPhoneNum");
            // Each partner field is chosen on its own: when the f value equals the current user's
            // own value, the t value is taken, otherwise the f value. For example, if fNickName
            // matches the current nickname, the partner name is tNickName.
            this.chatUserClientId = jb.getString("fClientNumber").equals(this.userClientId) ? jb.getString("tClientNumber") : jb.getString("fClientNumber");
            this.chatUserImg = jb.getString("fPortrait").equals(this.userImg) ? jb.getString("tPortrait") : jb.getString("fPortrait");
            this.chatUserName = jb.getString("fNickName").equals(this.userName) ? jb.getString("tNickName") : jb.getString("fNickName");

            this.fromUserPhone = jb.getString("fUserPhoneNum");

            // Server type 1 maps to msgType 3, 2 to 1 and 3 to 2. Any other value leaves msgType
            // unchanged (0 on a new object), and content then falls to the final else.
            switch (jb.getInt("type")) {
                //IM语音
                case 1:
                    msgType = 3;
                    break;
                case 2:
                    //IM文字消息
                    msgType = 1;
                    break;
                case 3:
                    //IM录音文件
                    msgType = 2;
                    break;
                default:
                    break;
            }

            //从字符串获取毫秒数
            tempStringTime = jb.getString("sendTime").replaceAll("\u30020", "");
            // The cleaned sendTime is parsed as yyyy-MM-dd HH:mm:ss in the device's default time
            // zone. Any other shape throws ParseException, which is caught below.
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            java.util.Date date = format.parse(tempStringTime);
            msgTime = date.getTime();

            voiceTime = jb.getInt("audioLastTime");


            // For recordings, the server path comes from content and the local path is built from
            // msgTime as in setReceive. Text and all other types keep the raw content.
            if (msgType == 1) {
                this.content = jb.getString("content");
            } else if (msgType == 2) {
                this.serverFilePath = jb.getString("content");
                this.localFilePath = Environment.getExternalStorageDirectory().getPath() + "/lemonheart/record/" + msgTime + ".amr";
                this.content = "语音";
            } else {
                this.content = jb.getString("content");
            }

            isRead = true;

        } catch (Exception e) {
            // A JSON or parse failure is only printed. Fields set before it remain, and the rest
            // keep their defaults, including isRead false.
            e.printStackTrace();
        }


    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserClientId() {
        return userClientId;
    }

    public void setUserClientId(String userClientId) {
        this.userClientId = userClientId;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getChatUserPhone() {
        return chatUserPhone;
    }

    public void setChatUserPhone(String chatUserPhone) {
        this.chatUserPhone = chatUserPhone;
    }

    public String getChatUserClientId() {
        return chatUserClientId;
    }

    public void setChatUserClientId(String chatUserClientId) {
        this.chatUserClientId = chatUserClientId;
    }

    public String getChatUserImg() {
        return chatUserImg;
    }

    public void setChatUserImg(String chatUserImg) {
        this.chatUserImg = chatUserImg;
    }

    public String getChatUserName() {
        return chatUserName;
    }

    public void setChatUserName(String chatUserName) {
        this.chatUserName = chatUserName;
    }

    public String getFromUserPhone() {
        return fromUserPhone;
    }

    public void setFromUserPhone(String fromUserPhone) {
        this.fromUserPhone = fromUserPhone;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getServerFilePath() {
        return serverFilePath;
    }

    public void setServerFilePath(String serverFilePath) {
        this.serverFilePath = serverFilePath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    /**
     * fromUserPhone is null until a filler sets it, so calling this on a bare object throws.
     */
    public boolean isMe() {
        return fromUserPhone.equals(SoftInfo.getInstance().userPhoneNum);
    }


    public String getFromUserImg() {
        return isMe() ? userImg : chatUserImg;
    }

    public String getFromUserNick() {
        return isMe() ? userName : chatUserName;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    /**
     * Shows the age in whole truncated units: subTime 7200 s gives 2小时前 and 90000 s gives 1天前.
     * Because anything under 24 hours is caught earlier, the day branch shows only 1 to 3, and
     * from 4 days on it shows month and day. A future msgTime gives a negative subTime and falls
     * into the seconds branch.
     */
    public String getPhoneCallShowTime() {
        String showTime = "";
        long currTime = System.currentTimeMillis();
        long subTime = (currTime - msgTime) / 1000;

        if (subTime < 60) {
            showTime = subTime + "秒前";
        } else if (subTime / 60 < 60) {
            showTime = subTime / 60 + "分钟前";
        } else if (subTime / (60 * 60) < 24) {
            showTime = subTime / (60 * 60) + "小时前";
        } else if (subTime / (60 * 60 * 24) <= 3) {
            showTime = subTime / (60 * 60 * 24) + "天前";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(msgTime));
            showTime = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        }
        return showTime;
    }


    /**
     * Returns null unless this message is at least five minutes (300000 ms) after latelTime, so
     * close messages share one time header. A gap of 299000 ms gives null, 300000 gives a label,
     * and a negative gap also gives null.
     */
    public String getShowTime(long latelTime) {

        if (msgTime - latelTime < 1000 * 60 * 5) {
            return null;
        } else return getMsgTime(msgTime);
    }

    /**
     * Formats the given parameter, not the field, as day label, 上午/下午 and 12-hour time. A message
     * at 13:05 today gives " 下午 1:05", with the empty day label leaving a leading space.
     */
    public String getMsgTime(long msgTime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date msgDate = new java.util.Date(msgTime);
        java.util.Date currDate = new java.util.Date();

        String dayShow = "";
        String amPmShow = "";
        String hhShow = "";
        String mmShow = "";

        // Relative words apply only when now is after the message and both share year and month. A
        // day-of-month difference of 0, 1 or 2 gives empty, 昨天 or 前天; larger differences, and
        // every other case, give the weekday name.
        if (currDate.compareTo(msgDate) == 1 && currDate.getYear() == msgDate.getYear() && currDate.getMonth() == msgDate.getMonth()) {

            // 同年同月时按日期差显示今天、昨天、前天
            switch (currDate.getDate() - msgDate.getDate()) {
                case 0:
                    dayShow = "";
                    break;

                case 1:
                    dayShow = "昨天";
                    break;

                case 2:
                    dayShow = "前天";
                    break;


                default:
                    dayShow = getWeekByDate(msgDate);
                    break;
            }
        } else {
            dayShow = getWeekByDate(msgDate);
        }


        amPmShow = amPmNames[msgDate.getHours() / 12];


        // Morning prints hour 0 as 00 and 1–11 as is. Afternoon prints 12 for noon and 1–11 for
        // 13–23. Hours are not padded, so 09:07 gives 上午 9:07.
        if (amPmShow.equals(amPmNames[0])) {
            if (msgDate.getHours() % 12 == 0) {
                hhShow = "00";
            } else {
                hhShow = (msgDate.getHours() % 12) + "";
            }

        } else {
            if (msgDate.getHours() % 12 == 0) {
                hhShow = "12";
            } else {
                hhShow = (msgDate.getHours() % 12) + "";
            }
        }

        mmShow = msgDate.getMinutes() >= 10 ? msgDate.getMinutes() + "" : "0" + msgDate.getMinutes();

        return dayShow + " " + amPmShow + " " + hhShow + ":" + mmShow;

    }

    private String getWeekByDate(java.util.Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int numDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // The range check returns "" for any index outside 0–6.
        return (numDay >= 0 && numDay < 7) ? dayNames[numDay] : "";
    }

}
