/*
 * Base for wire packets: holds a header object, a message id, and separate header, body and
 * combined byte arrays. A subclass sets bodyBytes and header, then calls writeHeader, which writes
 * the header fields into headerBytes in a fixed order: total length, header length, version, type,
 * sequence, flags, command.
 */
package com.welrato.tools.tcp.packet.common.message;

import com.welrato.tools.ByteUtils;

/** 包类 */
public abstract class Packet {
	public PacketHeader header;
	public String msgId;
	public byte[] bytes = null;

	/** 包头 */
	protected byte[] headerBytes = null;

	/** 包体 */
	protected byte[] bodyBytes = null;

	/**
	 * 编码数据包
	 */
	protected abstract void encode(byte[] body);

	protected final void writeHeader() {
		// With no header set, headerBytes is left as it was, which is null at first.
		if (this.header != null) {
			// headerLength is taken from this 24-byte size, so the length written into the packet
			// counts 24 header bytes however many the fields below fill.
			headerBytes = new byte[24];
			this.header.headerLength = ((short) headerBytes.length);
			// Total length is header plus body, so a 100-byte body gives 124; bodyBytes must be
			// non-null before this call.
			this.header.length = 
					(this.header.headerLength + this.bodyBytes.length);
			this.header.type = this.header.getType();
			byte[] packetLength = ByteUtils.toBytes(this.header.length);
			byte[] headerLength = ByteUtils
					.toBytes(this.header.headerLength);
			byte[] version = ByteUtils.toBytes(this.header.version);
			byte[] type = ByteUtils.toBytes(this.header.type);
			byte[] sequence = ByteUtils.toBytes(this.header.sequence);
			byte[] flags = ByteUtils.toBytes(this.header.flags);
			byte[] command = ByteUtils.toBytes(this.header.command);
			System.arraycopy(packetLength, 0, this.headerBytes, 0,
					packetLength.length);
			int posi = 0 + packetLength.length;
			System.arraycopy(headerLength, 0, this.headerBytes, posi,
					headerLength.length);
			posi += headerLength.length;
			System.arraycopy(version, 0, this.headerBytes, posi,
					version.length);
			posi += version.length;
			System.arraycopy(type, 0, this.headerBytes, posi, type.length);
			posi += type.length;
			System.arraycopy(sequence, 0, this.headerBytes, posi,
					sequence.length);
			posi += sequence.length;
			System.arraycopy(flags, 0, this.headerBytes, posi, flags.length);
			posi += flags.length;
			System.arraycopy(command, 0, this.headerBytes, posi,
					command.length);
		}
	}
}
