/*
 * A process-wide LRU store of decoded asset bitmaps. get takes a fresh ImageLoadTask: a hit
 * returns at once; a miss starts the task and returns null, and the task later puts the bitmap
 * here and shows it.
 */
package com.mivorio.dev637672.app742438;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * The app's decoded photos by asset path, up to an eighth of the memory that the app may use.
 */
public final class ImageCache {

    private static ImageCache instance;
    final Context context;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(Context context) {
        this.context = context;
        // The limit and sizeOf are both in bytes: 256 MB of heap gives 32 MB, about eight
        // 1000x1000 ARGB_8888 bitmaps at 4,000,000 bytes each.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The cached drawable for the path or, when there is none yet, null after the task that loads
     * it is started.
     */
    public BitmapDrawable get(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
