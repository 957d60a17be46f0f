/*
 * Keeps decoded asset images in one process-wide memory cache, bounded to an eighth of the heap
 * limit. A hit is returned at once on the caller's thread. A miss goes to a single background
 * thread, which decodes the asset, halving it until it fits the largest texture, stores it, and
 * then posts it to the callback on the main thread. Only the application context is held.
 */
package com.mivorio.dev680484.app732771;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one cache of decoded asset images. Assets are decoded off the main thread and handed
 * to their callback on the main thread.
 */
public final class ImageCache {
    public interface ImageCallback {
        void applyDrawable(BitmapDrawable drawable);
    }

    private static final String TAG = "ImageCache";
    /**
     * Made lazily under the class lock in getInstance and kept for the life of the process.
     */
    private static ImageCache instance;

    private final Resources resources;
    private final AssetManager assets;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread decodes one asset at a time, in request order; two quick misses for the same path
     * both decode, and the second put replaces the first.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * Capacity is in bytes: maxMemory / 8, capped at Integer.MAX_VALUE, so a 256 MB heap gives 32
     * MB.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Weighs each entry by its pixel bytes, so a 1000×500 ARGB_8888 bitmap counts
                    // as 2,000,000 against the capacity.
                    return value.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        resources = context.getResources();
        assets = context.getAssets();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, not the one passed in, so the cache can outlive the
            // activity that first asked for it.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once; otherwise returns null and hands the drawable to the
     * callback once decoded. An asset that can't be decoded is logged and nothing is applied.
     */
    public BitmapDrawable load(final String assetPath, final ImageCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // A failed decode is neither cached nor reported, so the callback never runs and
                // the next load of that path tries again.
                if (drawable != null) {
                    // The put comes before the post, so any load made after the callback runs
                    // finds the entry.
                    cache.put(assetPath, drawable);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.applyDrawable(drawable);
                        }
                    });
                }
            }
        });
        return null;
    }

    /**
     * Scales down by powers of two until no side exceeds the largest texture, when that is known.
     */
    private BitmapDrawable decode(String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            int maxSide = MaxTextureSizeQuery.getMaxTextureSize();
            // A limit of 0 or less means unknown, and the image then decodes at full size.
            if (maxSide > 0) {
                // This pass reads only the width and height, without allocating pixels; the asset
                // is opened again for the real decode.
                options.inJustDecodeBounds = true;
                decodeAsset(assetPath, options);
                options.inJustDecodeBounds = false;
                int side = Math.max(options.outWidth, options.outHeight);
                // Ceiling division gives the decoded side at this sample size: a 5000 px side with
                // a 2048 limit is 5000 at 1, 2500 at 2, then 1250 at 4, which fits.
                while ((side + options.inSampleSize - 1) / options.inSampleSize > maxSide) {
                    options.inSampleSize *= 2;
                }
            }
            Bitmap bitmap = decodeAsset(assetPath, options);
            if (bitmap == null) {
                // decodeStream returns null for data it cannot decode; making that an IOException
                // sends it down the same log-and-null path as a missing asset.
                throw new IOException("Not an image: " + assetPath);
            }
            return new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            Log.w(TAG, "Cannot load " + assetPath, e);
            return null;
        }
    }

    private Bitmap decodeAsset(String assetPath, BitmapFactory.Options options) throws IOException {
        InputStream in = assets.open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed even when decoding throws.
            in.close();
        }
    }
}
