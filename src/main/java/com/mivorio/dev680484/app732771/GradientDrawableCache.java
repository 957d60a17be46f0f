/*
 * Builds a PaintDrawable whose linear shader fades vertically from fully transparent at the top to
 * the base colour at the bottom. The drawable is built on the first call and kept in a small
 * static LruCache under a fixed key. Later calls return that same Drawable instance, so every
 * caller shares one object.
 */
package com.mivorio.dev680484.app732771;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class GradientDrawableCache {
    /**
     * Holds at most 10 entries, because LruCache counts each entry as size 1 by default.
     */
    private static final LruCache<Integer, Drawable> cache = new LruCache<>(10);
    
    // Vertical gradient from transparent at the top to the base colour, eased with a cubic curve
    public static Drawable getGradientDrawable() {
        final int gradientKey = -1526726204;
        Drawable cached = cache.get(gradientKey);
        if (cached != null) {
            return cached;
        }
        
        final int baseColour = 0xE5000000;
        final int colourCount = 12;
        final PaintDrawable gradientDrawable = new PaintDrawable();
        gradientDrawable.setShape(new RectShape());
        final int[] gradientColours = new int[colourCount];
        final int inR = Color.red(baseColour);
        final int inG = Color.green(baseColour);
        final int inB = Color.blue(baseColour);
        final int inA = Color.alpha(baseColour);
        for (int i = 0; i < gradientColours.length; i++) {
            // coeff steps evenly from 0 to 1. With 12 colours, i=5 gives 5/11 ≈ 0.455.
            final double coeff = i * 1.0f / (gradientColours.length - 1);
            final float alpha = Math.max(0.0f, Math.min(1.0f, (float)Math.pow(coeff, 3.0)));
            // Cubing keeps most of the top clear. At i=5, 0.455³ ≈ 0.094, and 229 (0xE5) × 0.094
            // gives an alpha of 21. At i=11 the full 229 is kept.
            final int newAlpha = (int)(inA * alpha);
            gradientColours[i] = Color.argb(newAlpha, inR, inG, inB);
        }
        gradientDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            private final float startX = 0.0f;
            private final float startY = 0.0f;
            private final float endX = 0.0f;
            private final float endY = 1.0f;
            
            @Override
            public Shader resize(int width, int height) {
                // Both ends sit at x=0 and run from y=0 to y=height, so the gradient is vertical.
                // Passing null positions spreads the 12 colours evenly, and CLAMP holds the end
                // colours beyond the range.
                return new LinearGradient(
                        startX * width,
                        startY * height,
                        endX * width,
                        endY * height,
                        gradientColours,
                        null,
                        Shader.TileMode.CLAMP
                );
            }
        });
        
        cache.put(gradientKey, gradientDrawable);
        
        return gradientDrawable;
    }
}
