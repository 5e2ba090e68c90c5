// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: the in-memory store that takes the place of the cloud and its database (not an SDK class; used by IMManager).
package com.yzxIM.data.db;

import com.yzxIM.data.CategoryId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageStore {
    private static final Map<String, List<ChatMessage>> MESSAGES = new LinkedHashMap<String, List<ChatMessage>>();
    private static final Map<String, ConversationInfo> CONVERSATIONS = new LinkedHashMap<String, ConversationInfo>();

    private MessageStore() {}

    /**
     * Stores a message in the conversation of its target, stamps its send time and marks it sent.
     * Returns true when this message created the conversation.
     */
    public static synchronized boolean store(ChatMessage m) {
        String key = m.targetId == null ? "" : m.targetId;
        boolean isNew = !CONVERSATIONS.containsKey(key);
        if (isNew) {
            ConversationInfo created = new ConversationInfo();
            created.setTargetId(m.targetId);
            created.setConversationTitle(m.targetId);
            created.setCategoryId(CategoryId.PERSONAL);
            CONVERSATIONS.put(key, created);
            MESSAGES.put(key, new ArrayList<ChatMessage>());
        }
        m.sendTime = System.currentTimeMillis();
        m.read = m.fromMyself;
        m.sendStatus = ChatMessage.SENT;
        MESSAGES.get(key).add(m);
        return isNew;
    }

    /** The conversation a stored message belongs to. */
    public static synchronized ConversationInfo conversationOf(ChatMessage m) {
        return CONVERSATIONS.get(m.targetId == null ? "" : m.targetId);
    }

    /** All conversations, newest activity first. */
    public static synchronized List<ConversationInfo> conversations() {
        List<ConversationInfo> list = new ArrayList<ConversationInfo>(CONVERSATIONS.values());
        Collections.sort(list, new Comparator<ConversationInfo>() {
            @Override public int compare(ConversationInfo a, ConversationInfo b) {
                return Long.compare(b.getLastTime(), a.getLastTime());
            }
        });
        return list;
    }

    /** Removes every conversation and message; returns the conversations removed. */
    public static synchronized List<ConversationInfo> clear() {
        List<ConversationInfo> removed = new ArrayList<ConversationInfo>(CONVERSATIONS.values());
        CONVERSATIONS.clear();
        MESSAGES.clear();
        return removed;
    }

    static synchronized List<ChatMessage> messages(String targetId) {
        List<ChatMessage> l = MESSAGES.get(targetId == null ? "" : targetId);
        return l == null ? new ArrayList<ChatMessage>() : new ArrayList<ChatMessage>(l);
    }
}
