// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: the header of a packet being encoded; its type is the request's command byte.
package com.welrato.tools.tcp.packet.common.message;

public final class HeaderWriter extends PacketHeader {
    private final HeaderPacket packet;

    public HeaderWriter(HeaderPacket packet) { this.packet = packet; }

    @Override
    public int getType() {
        return packet instanceof RequestBase ? ((RequestBase) packet).getCommand() : 0;
    }
}
