/*
 * Supplies a target user id and a payload string that TransRequestFactory wraps into a transfer
 * request.
 */
package com.welrato.tools.tcp.packet.common;

/**
 * 透传消息数据源
 */
public abstract class UCSTransStock {
    public String targetId;

    /**
     * 封装透传
     */
    public abstract String onTranslate();
}
