/*
 * Outgoing transfer acknowledgement: the caller sets the packet type, and the command byte is
 * fixed at 2. Its JSON body carries msgid and errcode, and errcode stays "0". If building the JSON
 * fails, the error is logged and null is returned.
 */
package com.welrato.tools.tcp.packet.common.message;

import android.text.TextUtils;

import com.welrato.tools.CustomLog;

import org.json.JSONObject;

public final class TransRequest extends RequestBase {
	/** 包类型 */
	private int type;
	private String errCode = "0";

	@Override
	protected final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	@Override
	protected final byte getCommand() {
		return (byte) 2;
	}

	@Override
	protected final String toJson() {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject();
			if (!TextUtils.isEmpty(msgId)) {
				jsonObj.put("msgid", msgId);
			}
			// This tests msgId, not errCode, so errcode is written only when msgid is written too;
			// an empty msgId gives "{}".
			if (!TextUtils.isEmpty(msgId)) {
				jsonObj.put("errcode", errCode);
			}
			return jsonObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
			CustomLog.e("UCSTransRequest init json fail...");
		}
		return null;
	}
}
