// Stand-in for the Yunzhixun IM/VoIP SDK, written from the app's callers (its SMS verification part): the verification callback.
package com.valravo.listener;

public interface VerificationCodeListener {
    void onVerificationCode(int type, UcsReason reason);
}
