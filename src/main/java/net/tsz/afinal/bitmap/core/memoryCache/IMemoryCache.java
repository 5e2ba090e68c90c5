/*
 * Contract for a string-keyed in-memory bitmap cache with lookup, insertion, removal, clearing and
 * shrinking to a maximum size.
 */
package net.tsz.afinal.bitmap.core.memoryCache;

import android.graphics.Bitmap;

public interface IMemoryCache {

    public Bitmap get(String key);

    public void put(String key, Bitmap value);

    public void remove(String key);

    public void evictAll();

    public void trimToSize(int maxSize);

}
