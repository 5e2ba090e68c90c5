// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: big-endian encoding of packet header fields.
package com.welrato.tools;

public final class ByteUtils {
    private ByteUtils() {}

    public static byte[] toBytes(int v) {
        return new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    public static byte[] toBytes(short v) {
        return new byte[] {(byte) (v >>> 8), (byte) v};
    }
}
