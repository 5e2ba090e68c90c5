// Stand-in for the WeChat SDK BaseReq, written from the app's callers (it only names the type).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
