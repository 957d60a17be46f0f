package com.mivorio.dev680484.app732771;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable holder for a palette.
 */
final class PaletteWrapper implements Serializable {
    // Known targets, keyed by their settings
    private static final Map<String, android.support.v7.d.c> swatchLookup;
    
    static {
        // Equal keys overwrite: a PaletteTargets entry replaces any built-in target with the same
        // settings, so order matters.
        swatchLookup = new HashMap<>();
        swatchLookup.put(swatchKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        swatchLookup.put(swatchKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        swatchLookup.put(swatchKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        swatchLookup.put(swatchKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        swatchLookup.put(swatchKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        swatchLookup.put(swatchKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
        swatchLookup.put(swatchKey(PaletteTargets.TARGET_A), PaletteTargets.TARGET_A);
        swatchLookup.put(swatchKey(PaletteTargets.TARGET_B), PaletteTargets.TARGET_B);
        swatchLookup.put(swatchKey(PaletteTargets.TARGET_C), PaletteTargets.TARGET_C);
        swatchLookup.put(swatchKey(PaletteTargets.TARGET_D), PaletteTargets.TARGET_D);
        swatchLookup.put(swatchKey(PaletteTargets.TARGET_E), PaletteTargets.TARGET_E);
        swatchLookup.put(swatchKey(PaletteTargets.TARGET_F), PaletteTargets.TARGET_F);
        swatchLookup.put(swatchKey(PaletteTargets.TARGET_G), PaletteTargets.TARGET_G);
        swatchLookup.put(swatchKey(PaletteTargets.TARGET_H), PaletteTargets.TARGET_H);
    }
    
    /**
     * The key joins the fields with "_" in a fixed order: j, i[2], i[1], h[0..2], i[0], g[0..2];
     * reordering changes every key.
     */
    private static String swatchKey(android.support.v7.d.c swatch) {
        return swatch.j +
                "_" +
                swatch.i[2] +
                "_" +
                swatch.i[1] +
                "_" +
                swatch.h[0] +
                "_" +
                swatch.h[1] +
                "_" +
                swatch.h[2] +
                "_" +
                swatch.i[0] +
                "_" +
                swatch.g[0] +
                "_" +
                swatch.g[1] +
                "_" +
                swatch.g[2]
        ;
    }
    
    /**
     * Only this field is serialized; the static map never is.
     */
    android.support.v7.d.b palette;
    
    /**
     * No serialVersionUID is declared, so changing this class can make streams written earlier
     * unreadable.
     */
    public PaletteWrapper(android.support.v7.d.b palette) {
        this.palette = palette;
    }
}
