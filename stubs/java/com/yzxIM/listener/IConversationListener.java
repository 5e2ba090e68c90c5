// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: conversation list callbacks.
package com.yzxIM.listener;

import com.yzxIM.data.db.ConversationInfo;

import java.util.List;

public interface IConversationListener {
    void onUpdateConversation(List<ConversationInfo> conversations);

    void onCreateConversation(ConversationInfo conversation);

    void onUpdateConversation(ConversationInfo conversation);

    void onDeleteConversation(ConversationInfo conversation);
}
