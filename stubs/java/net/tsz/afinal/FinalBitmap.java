// Stand-in for the afinal FinalBitmap image loader, written from the app's callers (including the two non-stock
// display overloads it calls). Images load on a worker thread from the disk cache, a local file or the network,
// are decoded scaled down to about the given size, kept in a memory cache and shown on the main looper
// (ImageView: image; other views: background).
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.ISetImgSuccessListener;
import net.tsz.afinal.bitmap.core.BitmapDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<View, String> wanted = new WeakHashMap<View, String>();
    private LruCache<String, Bitmap> memory;
    private File diskDir;
    private long diskBytes = 50L * 1024 * 1024;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        configMemoryCachePercent(0.1f);
    }

    public static FinalBitmap create(Context context) { return new FinalBitmap(context); }

    public FinalBitmap configMemoryCachePercent(float percent) {
        int kb = (int) Math.max(1024, Runtime.getRuntime().maxMemory() / 1024 * percent);
        memory = new LruCache<String, Bitmap>(kb) {
            @Override protected int sizeOf(String key, Bitmap value) { return Math.max(1, value.getByteCount() / 1024); }
        };
        return this;
    }

    public FinalBitmap configDiskCachePath(String path) {
        diskDir = path == null ? null : new File(path);
        return this;
    }

    /** Disk cache size in MB. */
    public FinalBitmap configDiskCacheSize(int sizeMb) {
        diskBytes = Math.max(1, sizeMb) * 1024L * 1024L;
        return this;
    }

    public void display(View view, int resId, int imageWidth, int imageHeight) {
        String key = "res:" + resId + ":" + imageWidth + "x" + imageHeight;
        Bitmap bitmap = memory.get(key);
        if (bitmap == null) {
            bitmap = BitmapDecoder.decodeSampledBitmapFromResource(context.getResources(), resId, imageWidth, imageHeight);
            if (bitmap != null) memory.put(key, bitmap);
        }
        wanted.remove(view);
        show(view, bitmap);
    }

    public void display(final View view, final String uri, final int imageWidth, final int imageHeight,
                        final ISetImgSuccessListener listener) {
        if (view == null || uri == null || uri.isEmpty()) return;
        final String key = uri + ":" + imageWidth + "x" + imageHeight;
        Bitmap cached = memory.get(key);
        if (cached != null) {
            wanted.remove(view);
            show(view, cached);
            if (listener != null) listener.onGetBitmapSuccess(cached);
            return;
        }
        wanted.put(view, key);
        Thread worker = new Thread(new Runnable() {
            @Override public void run() {
                byte[] data = load(uri);
                final Bitmap bitmap = data == null ? null
                        : BitmapDecoder.decodeSampledBitmapFromByteArray(data, imageWidth, imageHeight);
                main.post(new Runnable() {
                    @Override public void run() {
                        if (bitmap == null) return;
                        memory.put(key, bitmap);
                        if (key.equals(wanted.get(view))) {
                            wanted.remove(view);
                            show(view, bitmap);
                        }
                        if (listener != null) listener.onGetBitmapSuccess(bitmap);
                    }
                });
            }
        }, "FinalBitmap");
        worker.setDaemon(true);
        worker.start();
    }

    private void show(View view, Bitmap bitmap) {
        if (bitmap == null) return;
        if (view instanceof ImageView) ((ImageView) view).setImageBitmap(bitmap);
        else view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }

    /** Bytes of the image: from the disk cache, a local file, or the network (then stored in the disk cache). */
    private byte[] load(String uri) {
        try {
            if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
                return read(new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri));
            }
            File cached = diskDir == null ? null : new File(diskDir, Integer.toHexString(uri.hashCode()) + "_" + uri.length());
            if (cached != null && cached.isFile()) {
                cached.setLastModified(System.currentTimeMillis());
                return read(new FileInputStream(cached));
            }
            byte[] data = read(new URL(uri).openStream());
            if (cached != null && (diskDir.isDirectory() || diskDir.mkdirs())) {
                OutputStream out = new FileOutputStream(cached);
                try { out.write(data); } finally { out.close(); }
                trimDisk();
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    private synchronized void trimDisk() {
        File[] files = diskDir.listFiles();
        if (files == null) return;
        long total = 0;
        for (File f : files) total += f.length();
        Arrays.sort(files, new Comparator<File>() {
            @Override public int compare(File a, File b) { return Long.compare(a.lastModified(), b.lastModified()); }
        });
        for (int i = 0; i < files.length && total > diskBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
