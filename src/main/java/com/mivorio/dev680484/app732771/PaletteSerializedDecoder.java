/*
 * Glide decoder that reads one serialized PaletteWrapper from the stream and returns its rebuilt
 * Palette as a SimpleResource. The width and height arguments are ignored.
 */
package com.mivorio.dev680484.app732771;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads a palette that was written as a serialized {@link PaletteWrapper}.
 */
public class PaletteSerializedDecoder implements ResourceDecoder {
    
    @Override
    public String getId() {
        // The simple class name serves as this decoder's id.
        return PaletteSerializedDecoder.class.getSimpleName();
    }
    
    private static Resource<Palette> deserializePalette(
            InputStream inStream) throws IOException {
        try {
            final ObjectInputStream objStream = new ObjectInputStream(inStream);
            final PaletteWrapper palette = (PaletteWrapper)objStream.readObject();
            return new SimpleResource<>(palette.palette);
        } catch (Exception ex) {
            throw new IOException("Cannot read palette", ex);
        }
    }
    
    @Override
    public Resource decode(Object inStream,
                                         int width,
                                         int height) throws IOException {
        return deserializePalette((InputStream) inStream);
    }
}
