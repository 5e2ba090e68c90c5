// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: makes pass-through packets and decodes their responses.
package com.welrato.tools.tcp.packet.transfer;

import com.welrato.tools.tcp.packet.common.message.DataPacket;
import com.welrato.tools.tcp.packet.common.message.Packet;
import com.welrato.tools.tcp.packet.common.message.ResponseBase;
import com.welrato.tools.tcp.packet.common.message.TransResponse;

public abstract class TransPacketBase {
    /** An empty request of the given type, to be filled and packed. */
    public Packet createPacket(int type) {
        DataPacket p = new DataPacket();
        p.setType(type);
        return p;
    }

    /** The response body decoded; every pass-through response has the same form. */
    public ResponseBase createResponse(int type, byte[] body) {
        TransResponse r = new TransResponse();
        r.decode(body);
        return r;
    }
}
