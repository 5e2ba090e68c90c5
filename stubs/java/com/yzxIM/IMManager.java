// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers. No cloud: MessageStore carries messages between users in memory and every callback runs on the caller's thread.
package com.yzxIM;

import android.content.Context;

import com.yzxIM.data.MSGTYPE;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.data.db.MessageStore;
import com.yzxIM.data.db.SingleChat;
import com.yzxIM.listener.MessageListener;

import java.util.Collections;
import java.util.List;

public final class IMManager {
    private static IMManager instance;
    private MessageListener msgListener;

    private IMManager() {}

    public static synchronized IMManager getInstance(Context context) {
        if (instance == null) instance = new IMManager();
        return instance;
    }

    public void setSendMsgListener(MessageListener listener) { msgListener = listener; }

    /** Sends from this device, which speaks for the message's sender: the target's conversation gets it, and the sender is told it went. */
    public void sendmessage(ChatMessage message) {
        if (message == null) return;
        MessageStore.signIn(message.getSenderId());
        MessageStore.carry(message);
        if (msgListener != null) msgListener.onSendMsgRespone(message);
    }

    public List<ConversationInfo> getConversationList() { return MessageStore.conversations(); }

    public void clearAllConversations() { MessageStore.clear(); }

    /** Not an SDK member, a test's call: this device's IM speaks for the given user (the app signs in to no IM cloud). */
    public static void signIn(String userId) { MessageStore.signIn(userId); }

    /** Not an SDK member, a test's call: another user sends a text from elsewhere to this device's user, whose listener hears of it. */
    public static void deliver(String fromId, String fromName, String content) {
        ChatMessage m = new SingleChat();
        m.setSenderId(fromId);
        m.setNickName(fromName);
        m.setTargetId(MessageStore.self());
        m.setContent(content);
        m.setMsgType(MSGTYPE.MSG_DATA_TEXT);
        m.setFromMyself(true);
        ChatMessage received = MessageStore.carry(m);
        MessageListener l = instance == null ? null : instance.msgListener;
        if (l != null) l.onReceiveMessage(Collections.singletonList(received));
    }
}
