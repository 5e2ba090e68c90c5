// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: a request packet; its body is the JSON from toJson().
package com.welrato.tools.tcp.packet.common.message;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBase extends HeaderPacket {
    public String appId, fromUserId, toUserId;
    public byte[] payload;
    private int type;

    public void setType(int type) { this.type = type; }

    @Override
    protected int getType() { return type; }

    protected byte getCommand() { return (byte) 1; }

    /** Keys as parseRequest reads them; the payload goes in "data". */
    protected String toJson() {
        try {
            JSONObject j = new JSONObject();
            if (msgId != null) j.put("msgid", msgId);
            if (appId != null) j.put("appid", appId);
            if (fromUserId != null) j.put("fuserid", fromUserId);
            if (toUserId != null) j.put("tuserid", toUserId);
            if (payload != null) j.put("data", new String(payload));
            return j.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Builds the body from toJson() and encodes header plus body into bytes. */
    public final void pack() {
        String json = toJson();
        bodyBytes = json == null ? new byte[0] : json.getBytes();
        encode(bodyBytes);
    }
}
