// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: connection status callback.
package com.welrato.listener;

import com.welrato.data.UcsReason;

public interface ISdkStatusListener {
    void onSdkStatus(UcsReason reason);
}
