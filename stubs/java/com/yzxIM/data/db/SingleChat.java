// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: a message of a one-to-one chat.
package com.yzxIM.data.db;

public class SingleChat extends ChatMessage {}
