// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: one chat message, kept in memory by MessageStore.
package com.yzxIM.data.db;

import com.yzxIM.data.MSGTYPE;

public abstract class ChatMessage {
    /** Send states set by the store. */
    static final int SENDING = 0, SENT = 1;

    String targetId, nickName, senderId, content;
    MSGTYPE msgType;
    boolean fromMyself, read;
    long sendTime;
    int sendStatus = SENDING;

    public void setTargetId(String targetId) { this.targetId = targetId; }

    public void setNickName(String nickName) { this.nickName = nickName; }

    public void setSenderId(String senderId) { this.senderId = senderId; }

    public void setContent(String content) { this.content = content; }

    public void setMsgType(MSGTYPE msgType) { this.msgType = msgType; }

    public void setFromMyself(boolean fromMyself) { this.fromMyself = fromMyself; }

    public String getContent() { return content; }

    public String getSenderId() { return senderId; }

    public boolean getIsFromMyself() { return fromMyself; }

    public long getSendTime() { return sendTime; }

    public int getSendStatus() { return sendStatus; }
}
