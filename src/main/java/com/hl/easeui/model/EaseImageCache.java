/*
 * Process-wide least-recently-used cache of bitmaps keyed by path, with a byte budget of one
 * eighth of the maximum heap.
 */
package com.hl.easeui.model;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded images by path, up to an eighth of the heap.
 */
public class EaseImageCache {
    private static final EaseImageCache instance = new EaseImageCache();
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Size is in bytes to match the byte budget; for example, a 100-row bitmap with 400
            // bytes per row counts 40000.
            return value.getRowBytes() * value.getHeight();
        }
    };

    public static EaseImageCache getInstance() {
        return instance;
    }

    public Bitmap put(String key, Bitmap bitmap) {
        return cache.put(key, bitmap);
    }
}
