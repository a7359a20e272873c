/* Stand-in for Picasso 2.7+ (served only as an AAR): the members the program calls. */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images from http(s) or file addresses off the main thread into image views, with a small
 * memory cache.
 */
public class Picasso {
    private static Picasso singleton;

    final ExecutorService executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Picasso");
            t.setDaemon(true);
            return t;
        }
    });
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static synchronized Picasso get() {
        if (singleton == null) {
            singleton = new Picasso();
        }
        return singleton;
    }

    public RequestCreator load(String path) {
        return new RequestCreator(this, path);
    }
}
