// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: the in-memory cloud that carries messages between users and keeps each user's conversations (not an SDK class; used by IMManager and ConversationInfo).
package com.yzxIM.data.db;

import com.yzxIM.data.CategoryId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageStore {
    /** Each user's conversations, by the other user's id. */
    private static final Map<String, Map<String, ConversationInfo>> CONVERSATIONS = new HashMap<String, Map<String, ConversationInfo>>();
    /** The messages of each user's conversation, oldest first, by owner + "/" + other user. */
    private static final Map<String, List<ChatMessage>> MESSAGES = new HashMap<String, List<ChatMessage>>();
    /** The user this device's IM speaks for. */
    private static String self;

    private MessageStore() {}

    public static synchronized void signIn(String userId) { self = userId; }

    public static synchronized String self() { return self; }

    /**
     * Carries a message from its sender to its target: the sender keeps m (sent, read), the target
     * gets an unread copy in its conversation with the sender, titled with the sender's nickname.
     * Returns the target's copy.
     */
    public static synchronized ChatMessage carry(ChatMessage m) {
        m.sendTime = System.currentTimeMillis();
        m.sendStatus = ChatMessage.SENT;
        m.read = true;
        add(m.senderId, m.targetId, m, null);
        ChatMessage copy = new SingleChat();
        copy.targetId = m.senderId;
        copy.senderId = m.senderId;
        copy.nickName = m.nickName;
        copy.content = m.content;
        copy.msgType = m.msgType;
        copy.sendTime = m.sendTime;
        copy.sendStatus = ChatMessage.SENT;
        add(m.targetId, m.senderId, copy, m.nickName);
        return copy;
    }

    private static void add(String owner, String other, ChatMessage m, String title) {
        Map<String, ConversationInfo> mine = CONVERSATIONS.get(owner);
        if (mine == null) CONVERSATIONS.put(owner, mine = new LinkedHashMap<String, ConversationInfo>());
        ConversationInfo c = mine.get(other);
        if (c == null) {
            mine.put(other, c = new ConversationInfo());
            c.setTargetId(other);
            c.setConversationTitle(other);
            c.setCategoryId(CategoryId.PERSONAL);
            MESSAGES.put(owner + "/" + other, new ArrayList<ChatMessage>());
        }
        if (title != null && !title.isEmpty()) c.setConversationTitle(title);
        MESSAGES.get(owner + "/" + other).add(m);
    }

    /** The device user's conversations, newest activity first. */
    public static synchronized List<ConversationInfo> conversations() {
        Map<String, ConversationInfo> mine = CONVERSATIONS.get(self);
        List<ConversationInfo> list = new ArrayList<ConversationInfo>();
        if (mine != null) list.addAll(mine.values());
        Collections.sort(list, new Comparator<ConversationInfo>() {
            @Override public int compare(ConversationInfo a, ConversationInfo b) {
                return Long.compare(b.getLastTime(), a.getLastTime());
            }
        });
        return list;
    }

    /** Removes the device user's conversations and their messages; returns the conversations removed. */
    public static synchronized List<ConversationInfo> clear() {
        List<ConversationInfo> removed = conversations();
        CONVERSATIONS.remove(self);
        for (ConversationInfo c : removed) MESSAGES.remove(self + "/" + c.getTargetId());
        return removed;
    }

    /** The device user's messages with the other user, oldest first. */
    static synchronized List<ChatMessage> messages(String targetId) {
        List<ChatMessage> l = MESSAGES.get(self + "/" + targetId);
        return l == null ? new ArrayList<ChatMessage>() : new ArrayList<ChatMessage>(l);
    }
}
