// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers. No cloud: messages and conversations live in memory (MessageStore) and every callback runs on the caller's thread.
package com.yzxIM;

import android.content.Context;

import com.welrato.listener.ISdkStatusListener;
import com.yzxIM.data.db.ChatMessage;
import com.yzxIM.data.db.ConversationInfo;
import com.yzxIM.data.db.MessageStore;
import com.yzxIM.listener.IConversationListener;
import com.yzxIM.listener.MessageListener;

import java.util.ArrayList;

public final class IMManager {
    private static IMManager instance;
    private MessageListener msgListener;
    private IConversationListener conversationListener;
    private ISdkStatusListener sdkStatusListener;

    private IMManager() {}

    public static synchronized IMManager getInstance(Context context) {
        if (instance == null) instance = new IMManager();
        return instance;
    }

    public void setSendMsgListener(MessageListener listener) { msgListener = listener; }

    public void setConversationListener(IConversationListener listener) { conversationListener = listener; }

    /** Kept only: with no cloud link there is no status to report. */
    public void setISdkStatusListener(ISdkStatusListener listener) { sdkStatusListener = listener; }

    /** Stores the message in its target's conversation (made on the first message) and reports it sent. */
    public void sendmessage(ChatMessage message) {
        if (message == null) return;
        boolean isNew = MessageStore.store(message);
        if (msgListener != null) msgListener.onSendMsgRespone(message);
        IConversationListener l = conversationListener;
        if (l != null) {
            ConversationInfo c = MessageStore.conversationOf(message);
            if (isNew) l.onCreateConversation(c);
            else l.onUpdateConversation(c);
            l.onUpdateConversation(MessageStore.conversations());
        }
    }

    public java.util.List<ConversationInfo> getConversationList() { return MessageStore.conversations(); }

    public void clearAllConversations() {
        IConversationListener l = conversationListener;
        for (ConversationInfo c : MessageStore.clear()) if (l != null) l.onDeleteConversation(c);
        if (l != null) l.onUpdateConversation(new ArrayList<ConversationInfo>());
    }
}
