// Stand-in for the Umeng UMShareAPI, written from the app's callers. The QQ/WeChat sign-in services are not
// rebuilt here, so sign-in never succeeds: doOauthVerify and getPlatformInfo answer onError on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) { return INSTANCE; }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        fail(platform, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void release() {}

    private static void fail(final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                listener.onError(platform, 0, new IllegalStateException("no sign-in service available"));
            }
        });
    }
}
