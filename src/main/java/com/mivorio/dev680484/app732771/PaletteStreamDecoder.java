/*
 * Glide decoder that peeks at the first byte to choose a path. A 0 byte, as PaletteStreamEncoder
 * writes, means a stored palette follows, and it is handed to paletteDecoder. Any other value is
 * decoded as a bitmap by bitmapDecoder, and a Palette with eight custom targets is generated from
 * that bitmap. The bitmap resource is then recycled.
 */
package com.mivorio.dev680484.app732771;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Decodes a palette either from a cached palette stream (marked by a leading zero byte) or by
 * generating it from a bitmap decoded from the stream.
 */
public class PaletteStreamDecoder implements ResourceDecoder {
    /**
     * Reads the palette data that follows the 0 marker.
     */
    private final ResourceDecoder<InputStream, Palette> paletteDecoder;
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;
    
    public PaletteStreamDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
                                ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }
    
    @Override
    public String getId() {
        return PaletteStreamDecoder.class.getSimpleName();
    }
    
    private Resource<Palette> decodePalette(
            InputStream inStream, int width,
            int height) throws IOException {
        // Peek at the first byte; 0 marks a cached palette stream
        final boolean isPaletteStream;
        // Wrapping in BufferedInputStream adds mark/reset support when the source lacks it, so one
        // byte can be read and then pushed back.
        final InputStream useInStream = inStream.markSupported() ? inStream : new BufferedInputStream(inStream);
        if (!useInStream.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        // A read limit of 1 covers just the peeked byte. reset() puts the stream back before any
        // decoder sees it.
        useInStream.mark(1);
        final int magicByte = useInStream.read();
        useInStream.reset();
        // An empty stream reads -1 here, so it takes the bitmap path.
        isPaletteStream = magicByte == 0;
        
        if (isPaletteStream) {
            // Skip the magic byte first
            if (useInStream.read() != 0) {
                // After the reset, this read consumes the same 0 byte that was peeked.
                throw new IOException("Cannot read palette magic.");
            }
            // paletteDecoder starts reading right after the marker, matching what
            // PaletteStreamEncoder handed its wrapped encoder.
            return paletteDecoder.decode(useInStream, width, height);
        } else {
            final Resource<Bitmap> bitmapResult = bitmapDecoder.decode(useInStream, width, height);
            try {
                final Bitmap bitmap = bitmapResult.get();
                // clearTargets drops the builder's default targets, so scoring uses only the eight
                // PaletteTargets.
                final Palette.Builder paletteBuilder = new Palette.Builder(bitmap)
                        .clearTargets()
                        .addTarget(PaletteTargets.TARGET_A)
                        .addTarget(PaletteTargets.TARGET_B)
                        .addTarget(PaletteTargets.TARGET_C)
                        .addTarget(PaletteTargets.TARGET_D)
                        .addTarget(PaletteTargets.TARGET_E)
                        .addTarget(PaletteTargets.TARGET_F)
                        .addTarget(PaletteTargets.TARGET_G)
                        .addTarget(PaletteTargets.TARGET_H);
                
                Palette palette = paletteBuilder.generate();
                // No swatches found: generate again from a fresh builder with its list cleared
                if (Collections.unmodifiableList(palette.getSwatches()).isEmpty()) {
                    // The retry reuses the same bitmap; only the filter setup differs.
                    final Palette.Builder retryBuilder = new Palette.Builder(bitmapResult.get())
                            .clearTargets()
                            .addTarget(PaletteTargets.TARGET_A)
                            .addTarget(PaletteTargets.TARGET_B)
                            .addTarget(PaletteTargets.TARGET_C)
                            .addTarget(PaletteTargets.TARGET_D)
                            .addTarget(PaletteTargets.TARGET_E)
                            .addTarget(PaletteTargets.TARGET_F)
                            .addTarget(PaletteTargets.TARGET_G)
                            .addTarget(PaletteTargets.TARGET_H);
                    // Removing the filters lets colours they would have rejected form swatches.
                    retryBuilder.clearFilters();
                    palette = retryBuilder.generate();
                }
                return new SimpleResource<>(palette);
            } finally {
                // In finally, so recycle() runs whether palette building returns or throws.
                bitmapResult.recycle();
            }
        }
    }
    
    @Override
    public Resource decode(Object inStream,
                                         int width,
                                         int height) throws IOException {
        // Glide passes the source as Object, and it must be an InputStream.
        return decodePalette((InputStream) inStream, width, height);
    }
}
