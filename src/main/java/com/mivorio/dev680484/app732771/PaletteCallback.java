/*
 * Receives a Palette once one is ready, as PaletteCallbackTarget does for each loaded result.
 */
package com.mivorio.dev680484.app732771;

import android.support.v7.graphics.Palette;

public interface PaletteCallback {
    void onPaletteReady(Palette palette);
}
