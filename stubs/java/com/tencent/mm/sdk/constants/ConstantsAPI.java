// Stand-in for the WeChat SDK constants, written from the app's caller (WXPayEntryActivity): the pay command.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
