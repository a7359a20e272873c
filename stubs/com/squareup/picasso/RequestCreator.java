/* Stand-in for Picasso 2.7+ (served only as an AAR): the members the program calls. */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One image request: where from, how to decode and scale it, and whether to use the memory cache.
 */
public class RequestCreator {
    private final Picasso picasso;
    private final String path;
    private Bitmap.Config config;
    private int targetWidth;
    private int targetHeight;
    private boolean readCache = true;
    private boolean writeCache = true;

    RequestCreator(Picasso picasso, String path) {
        this.picasso = picasso;
        this.path = path;
    }

    public RequestCreator config(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    /**
     * Real Picasso rejects negative sizes or both zero, and keeps the aspect ratio when one is
     * zero; this stub stores any values and scales only when both are above zero.
     */
    public RequestCreator resize(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        return this;
    }

    public RequestCreator memoryPolicy(MemoryPolicy policy, MemoryPolicy... additional) {
        apply(policy);
        for (MemoryPolicy p : additional) {
            apply(p);
        }
        return this;
    }

    private void apply(MemoryPolicy policy) {
        if (policy == MemoryPolicy.NO_CACHE) {
            readCache = false;
        } else if (policy == MemoryPolicy.NO_STORE) {
            writeCache = false;
        }
    }

    public void into(final ImageView target) {
        // Real Picasso refuses an empty path in load() and shows only the placeholder for a null
        // one; here either case just returns.
        if (path == null || path.isEmpty()) {
            return;
        }
        final String key = path + "|" + targetWidth + "x" + targetHeight + "|" + config;
        Bitmap cached = readCache ? picasso.cache.get(key) : null;
        if (cached != null) {
            target.setImageBitmap(cached);
            return;
        }
        picasso.executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode();
                if (bitmap == null) {
                    return;
                }
                if (writeCache) {
                    picasso.cache.put(key, bitmap);
                }
                picasso.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        target.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap decode() {
        InputStream in = null;
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                in = conn.getInputStream();
            } else {
                in = new FileInputStream(path.startsWith("file://") ? path.substring(7) : path);
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            if (config != null) {
                opts.inPreferredConfig = config;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            if (bitmap != null && targetWidth > 0 && targetHeight > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
