/*
 * Glide encoder that writes a single 0 byte, then lets the wrapped encoder write the palette. This
 * produces the layout that PaletteStreamDecoder recognises by its first byte.
 */
package com.mivorio.dev680484.app732771;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a leading zero byte that marks a palette stream, then hands the palette to the wrapped
 * encoder.
 */
public class PaletteStreamEncoder implements ResourceEncoder {
    private final ResourceEncoder<Palette> encoder;
    
    public PaletteStreamEncoder(ResourceEncoder<Palette> encoder) {
        this.encoder = encoder;
    }
    
    @Override
    public String getId() {
        return PaletteStreamEncoder.class.getSimpleName();
    }
    
    private boolean encodePalette(Resource<Palette> data,
            OutputStream outStream) {
        try {
            // magic 0x0
            outStream.write(0x0);
            // The result is whatever the wrapped encoder reports. If writing the marker fails,
            // false is returned without calling it.
            return encoder.encode(data, outStream);
        } catch (IOException ex) {
            return false;
        }
    }
    
    @Override
    public boolean encode(Object data, OutputStream outStream) {
        return encodePalette((Resource<Palette>) data, outStream);
    }
}
