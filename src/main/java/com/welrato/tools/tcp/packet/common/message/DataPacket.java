/*
 * Holds the data field of a parsed incoming transfer message as raw bytes.
 */
package com.welrato.tools.tcp.packet.common.message;

public final class DataPacket extends RequestBase {
	public byte[] data;
}
