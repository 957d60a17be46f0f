/*
 * Image-cache callback that puts a loaded drawable on a PhotoView only if the view's String tag
 * still matches the expected tag, ignoring case. The view is held by a SoftReference, so the
 * callback does not keep the view alive.
 */
package com.mivorio.dev680484.app732771;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class PhotoViewDrawableTarget implements ImageCache.ImageCallback {
    private final SoftReference<PhotoView> viewRef;
    private final String expectedTag;
    
    public PhotoViewDrawableTarget(PhotoView view, String expectedTag) {
        this.viewRef = new SoftReference<>(view);
        this.expectedTag = expectedTag;
    }
    
    @Override
    public void applyDrawable(BitmapDrawable drawable) {
        final PhotoView view = viewRef.get();
        if (view != null) {
            final Object viewTag = view.getTag();
            // A missing or non-String tag means nothing is applied. For example, tag "Photo.jpg"
            // matches expected "photo.jpg", while a view retagged "other.jpg" is left alone.
            boolean isTagValid = viewTag != null && viewTag instanceof String;
            if (isTagValid) {
                final String viewStringTag = (String)viewTag;
                if (!(viewStringTag != null ? viewStringTag.equalsIgnoreCase(expectedTag) : true)) {
                    // We're for different drawable
                    isTagValid = false;
                }
            }
            if (isTagValid) {
                view.setImageDrawable(drawable);
                // Clearing the tag makes any later callback for this view find no tag and skip.
                view.setTag(null);
            }
        }
    }
}
