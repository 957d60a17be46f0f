package com.mivorio.dev680484.app732771;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a leading zero byte that marks a palette stream, then hands the palette to the wrapped
 * encoder.
 */
public class PaletteStreamEncoder implements com.bumptech.glide.load.ResourceEncoder {
    /**
     * Its output follows the marker byte, where PaletteStreamDecoder hands it to its palette
     * decoder.
     */
    private final com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> encoder;
    
    public PaletteStreamEncoder(com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> encoder) {
        this.encoder = encoder;
    }
    
    @Override
    public String getId() {
        return PaletteStreamEncoder.class.getSimpleName();
    }
    
    private boolean encodePalette(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> data,
            OutputStream outStream) {
        // The marker must be written first; an IOException from either write gives false rather
        // than propagating.
        try {
            // magic 0x0
            outStream.write(0x0);
            return encoder.encode(data, outStream);
        } catch (IOException ex) {
            return false;
        }
    }
    
    @Override
    public boolean encode(Object data, OutputStream outStream) {
        return encodePalette((com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette>) data, outStream);
    }
}
