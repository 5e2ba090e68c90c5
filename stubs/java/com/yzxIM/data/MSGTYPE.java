// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: message kinds.
package com.yzxIM.data;

public enum MSGTYPE { MSG_DATA_TEXT }
