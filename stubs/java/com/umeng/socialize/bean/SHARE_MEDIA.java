// Stand-in for the Umeng share SHARE_MEDIA platform list, written from the app's callers (only the platforms it names).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA }
