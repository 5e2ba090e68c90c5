/*
 * Decodes a transfer reply by reading msgid and errcode from the JSON that follows a 3-byte
 * prefix.
 */
package com.welrato.tools.tcp.packet.common.message;

import com.welrato.tools.CustomLog;

import org.json.JSONObject;

public final class TransResponse extends ResponseBase {
	@Override
	public final void decode(byte[] data) {
		// Input shorter than 3 bytes gives a negative array size, which throws before the try
		// block.
		byte[] dt = new byte[data.length - 3];
		System.arraycopy(data, 3, dt, 0, dt.length);
		try {
			JSONObject json = new JSONObject(new String(dt));
			if (json.has("msgid")) {
				msgId = json.getString("msgid");
			}
			if (json.has("errcode")) {
				errCode = json.getString("errcode");
			}
		} catch (Exception e) {
			e.printStackTrace();
			CustomLog.e("解析透传返回失败");
		}
	}
}
