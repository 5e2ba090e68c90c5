// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: conversation kinds.
package com.yzxIM.data;

public enum CategoryId { PERSONAL }
