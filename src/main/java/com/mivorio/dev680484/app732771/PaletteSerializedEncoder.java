/*
 * Glide encoder that wraps the resource's Palette in a PaletteWrapper and writes it with Java
 * serialization. It returns true once the data is written and flushed, or false on an IOException.
 */
package com.mivorio.dev680484.app732771;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes a palette as a serialized {@link PaletteWrapper}.
 */
public class PaletteSerializedEncoder implements ResourceEncoder {
    @Override
    public String getId() {
        return PaletteSerializedEncoder.class.getSimpleName();
    }
    
    private static boolean serializePalette(Resource<Palette> data,
                                                 OutputStream outStream) {
        final PaletteWrapper wrapper = new PaletteWrapper(data.get());
        try {
            final ObjectOutputStream objStream = new ObjectOutputStream(outStream);
            objStream.writeObject(wrapper);
            // Flushing pushes the buffered object data through to outStream. The stream is not
            // closed, so it stays open for its owner.
            objStream.flush();
            return true;
        } catch (IOException ex) {
            return false;
        }
    }
    
    @Override
    public boolean encode(Object data, OutputStream outStream) {
        return serializePalette((Resource<Palette>) data, outStream);
    }
}
