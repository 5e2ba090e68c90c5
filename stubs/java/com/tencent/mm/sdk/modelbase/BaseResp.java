// Stand-in for the WeChat SDK BaseResp, written from the app's caller (WXPayEntryActivity): the result code and the
// kind of request it answers.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
