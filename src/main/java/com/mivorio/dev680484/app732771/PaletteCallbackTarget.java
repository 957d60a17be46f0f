/*
 * Glide target that asks for the image at its original size. When the loaded resource arrives, it
 * casts the resource to a Palette and passes it on if a callback is set. Load start and load
 * failure are left to BaseTarget.
 */
package com.mivorio.dev680484.app732771;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * A Glide target that hands the loaded palette to an optional callback.
 */
public final class PaletteCallbackTarget extends BaseTarget {
    /**
     * Not final and checked for null on each result, so setting it to null drops later results.
     */
    PaletteCallback callback;
    private final int width;
    private final int height;
    
    public PaletteCallbackTarget(PaletteCallback callback) {
        // Integer.MIN_VALUE requests the original size
        this(callback, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }
    
    private PaletteCallbackTarget(PaletteCallback callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }
    
    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
    }
    
    @Override
    public void getSize(SizeReadyCallback sizeCallback) {
        // The public constructor passes Integer.MIN_VALUE for both dimensions, which
        // isValidDimensions accepts as original size. Through that constructor, the callback is
        // given MIN_VALUE twice.
        if (!Util.isValidDimensions(this.width, this.height)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" +
                    " width: " + this.width + " and height: " + this.height + ", either provide dimensions in the" +
                    " constructor or call override()");
        } else {
            sizeCallback.onSizeReady(this.width, this.height);
        }
    }
    
    @Override
    public void onLoadFailed(Exception e, Drawable drawable) {
        super.onLoadFailed(e, drawable);
    }
    
    @Override
    public void onResourceReady(Object resource,
            GlideAnimation glideAnimation) {
        // notify callback
        final Palette palette = (Palette)resource;
        if (callback != null) {
            callback.onPaletteReady(palette);
        }
    }
}
