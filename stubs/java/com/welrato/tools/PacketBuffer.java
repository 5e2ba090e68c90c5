// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: the packet helper a login request holds (the app only creates it).
package com.welrato.tools;

public final class PacketBuffer {
    public PacketBuffer() {}
}
