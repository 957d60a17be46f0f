package com.mivorio.dev680484.app732771;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads a palette that was written as a serialized {@link PaletteWrapper}.
 */
public class PaletteSerializedDecoder implements com.bumptech.glide.load.e {
    
    @Override
    public String a() {
        return PaletteSerializedDecoder.class.getSimpleName();
    }
    
    private static com.bumptech.glide.load.b.l<android.support.v7.d.b> deserializePalette(
            InputStream inStream) throws IOException {
        try {
            // Expects exactly what PaletteSerializedEncoder writes: an object stream header, then
            // one PaletteWrapper.
            final ObjectInputStream objStream = new ObjectInputStream(inStream);
            final PaletteWrapper palette = (PaletteWrapper)objStream.readObject();
            final com.bumptech.glide.load.b.l<android.support.v7.d.b> result = new c_2<>(palette.palette);
            return result;
        } catch (Exception ex) {
            throw new IOException("Cannot read palette", ex);
        }
    }
    
    @Override
    public com.bumptech.glide.load.b.l a(Object inStream,
                                         int width,
                                         int height) throws IOException {
        // width and height are ignored.
        return deserializePalette((InputStream) inStream);
    }
}
