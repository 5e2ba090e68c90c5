// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers: login result callback.
package com.welrato.listener;

import com.welrato.data.UcsReason;

public interface ILoginListener {
    void onLogin(UcsReason reason);
}
