// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: a conversation; its messages are read from MessageStore by target id, so a copy passed through an Intent sees them too.
package com.yzxIM.data.db;

import com.yzxIM.data.CategoryId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConversationInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String targetId, conversationTitle;
    private CategoryId categoryId;

    public void setTargetId(String targetId) { this.targetId = targetId; }

    public String getTargetId() { return targetId; }

    public void setConversationTitle(String title) { this.conversationTitle = title; }

    public String getConversationTitle() { return conversationTitle; }

    public void setCategoryId(CategoryId categoryId) { this.categoryId = categoryId; }

    /** All messages, oldest first, in a new list the caller may change. */
    public List<ChatMessage> getAllMessage() { return MessageStore.messages(targetId); }

    /** Up to count messages, oldest first, that end start messages before the newest. */
    public List<ChatMessage> getLastestMessages(int start, int count) {
        List<ChatMessage> all = MessageStore.messages(targetId);
        int end = Math.max(0, all.size() - Math.max(0, start));
        return new ArrayList<ChatMessage>(all.subList(Math.max(0, end - Math.max(0, count)), end));
    }

    /** Send time of the newest message, 0 when there is none. */
    public long getLastTime() {
        List<ChatMessage> all = MessageStore.messages(targetId);
        return all.isEmpty() ? 0 : all.get(all.size() - 1).sendTime;
    }

    /** Received messages not yet marked read. */
    public int getMsgUnRead() {
        int n = 0;
        for (ChatMessage m : MessageStore.messages(targetId)) if (!m.fromMyself && !m.read) n++;
        return n;
    }

    public void clearMessagesUnreadStatus() {
        for (ChatMessage m : MessageStore.messages(targetId)) m.read = true;
    }
}
