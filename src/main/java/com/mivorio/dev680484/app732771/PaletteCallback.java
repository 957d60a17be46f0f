package com.mivorio.dev680484.app732771;

/**
 * Called by PaletteCallbackTarget with each palette resource it receives.
 */
public interface PaletteCallback {
    void onPaletteReady(android.support.v7.graphics.Palette palette);
}
