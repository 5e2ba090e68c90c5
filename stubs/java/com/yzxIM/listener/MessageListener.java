// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: message callbacks.
package com.yzxIM.listener;

import com.yzxIM.data.db.ChatMessage;

import java.util.List;

public interface MessageListener {
    void onReceiveMessage(List<ChatMessage> messages);

    void onSendMsgRespone(ChatMessage message);

    void onDownloadAttachedProgress(String msgId, String filePath, int sizeDone, int sizeTotal);
}
