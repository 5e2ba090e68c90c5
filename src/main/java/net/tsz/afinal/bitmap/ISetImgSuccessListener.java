/*
 * Callback that receives a bitmap once it has been obtained successfully.
 */
package net.tsz.afinal.bitmap;

import android.graphics.Bitmap;

public interface ISetImgSuccessListener {

    public void onGetBitmapSuccess(Bitmap bitmap);
}
