// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: the 24-byte header (length int, header length short, version short, type, sequence, flags, command ints).
package com.welrato.tools.tcp.packet.common.message;

public abstract class PacketHeader {
    public int length;
    public short headerLength;
    public short version;
    public int type;
    public int sequence;
    public int flags;
    public int command;

    public abstract int getType();
}
