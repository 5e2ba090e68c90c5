/*
 * Builds a header with sequence and flags 0, version 1 and the subclass type as command, writes
 * it, then joins the header bytes and the body bytes into one array.
 */
package com.welrato.tools.tcp.packet.common.message;

/** 包头类 */
public abstract class HeaderPacket extends Packet {
	/** 包类型 */
	protected int getType() {
		return 0;
	}

	@Override
	protected void encode(byte[] body) {
		this.header = new HeaderWriter(this);
		this.header.sequence = 0;
		this.header.flags = 0;
		this.header.command = getType();
		this.header.version = 1;
		writeHeader();
		// bodyBytes must already be set, because the body argument is not read here.
		this.bytes = new byte[this.bodyBytes.length + this.headerBytes.length];
		System.arraycopy(this.headerBytes, 0, this.bytes, 0,
				this.headerBytes.length);
		int posi = 0 + this.headerBytes.length;
		System.arraycopy(this.bodyBytes, 0, this.bytes, posi, this.bodyBytes.length);
	}
}
