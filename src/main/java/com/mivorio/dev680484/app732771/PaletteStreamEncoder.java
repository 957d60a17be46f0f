package com.mivorio.dev680484.app732771;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a leading zero byte that marks a palette stream, then hands the palette to the wrapped
 * encoder.
 */
public class PaletteStreamEncoder implements com.bumptech.glide.load.f {
    /**
     * Its output follows the marker byte, where PaletteStreamDecoder hands it to its palette
     * decoder.
     */
    private final com.bumptech.glide.load.f<android.support.v7.d.b> encoder;
    
    public PaletteStreamEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> encoder) {
        this.encoder = encoder;
    }
    
    @Override
    public String a() {
        return PaletteStreamEncoder.class.getSimpleName();
    }
    
    private boolean encodePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> data,
            OutputStream outStream) {
        // The marker must be written first; an IOException from either write gives false rather
        // than propagating.
        try {
            // magic 0x0
            outStream.write(0x0);
            return encoder.a(data, outStream);
        } catch (IOException ex) {
            return false;
        }
    }
    
    @Override
    public boolean a(Object data, OutputStream outStream) {
        return encodePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) data, outStream);
    }
}
