// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: the call kinds the app dials.
package com.yzx.api;

public enum CallType { VOIP }
