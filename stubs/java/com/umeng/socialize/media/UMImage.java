// Stand-in for the Umeng share UMImage, written from the app's callers; nothing is shared here, so it keeps nothing.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public UMImage(Context context, Bitmap bitmap) {}

    public UMImage(Context context, String url) {}
}
