package com.mivorio.dev680484.app732771;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Decodes a palette either from a cached palette stream (marked by a leading zero byte) or by
 * generating it from a bitmap decoded from the stream.
 */
public class PaletteStreamDecoder implements com.bumptech.glide.load.e {
    /**
     * Reads only the bytes after the zero marker.
     */
    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
    /**
     * Reads the whole stream, first byte included, when no marker is present.
     */
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;
    
    public PaletteStreamDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
                                com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }
    
    @Override
    public String a() {
        return PaletteStreamDecoder.class.getSimpleName();
    }
    
    private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(
            InputStream inStream, int width,
            int height) throws IOException {
        // Peek at the first byte; 0 marks a cached palette stream
        final boolean isPaletteStream;
        // Peeking needs mark/reset; the buffered wrapper adds it, and every later read must use
        // useInStream or the peeked bytes are lost.
        final InputStream useInStream = inStream.markSupported() ? inStream : new BufferedInputStream(inStream);
        if (!useInStream.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }
        useInStream.mark(1);
        // An empty stream yields -1 here and takes the bitmap path.
        final int magicByte = useInStream.read();
        useInStream.reset();
        isPaletteStream = magicByte == 0;
        
        if (isPaletteStream) {
            // Skip the magic byte first
            if (useInStream.read() != 0) {
                throw new IOException("Cannot read palette magic.");
            }
            // The marker has been consumed, so the palette decoder starts at the encoder's
            // payload.
            return paletteDecoder.a(useInStream, width, height);
        } else {
            // After reset, the bitmap decoder sees the stream from its first byte.
            final com.bumptech.glide.load.b.l<Bitmap> bitmapResult = bitmapDecoder.a(useInStream, width, height);
            try {
                final Bitmap bitmap = bitmapResult.a();
                // Both builders add the same eight targets; keep the two lists in step.
                final android.support.v7.d.b.a paletteBuilder = new android.support.v7.d.b.a(bitmap)
                        .a()
                        .a(PaletteTargets.TARGET_A)
                        .a(PaletteTargets.TARGET_B)
                        .a(PaletteTargets.TARGET_C)
                        .a(PaletteTargets.TARGET_D)
                        .a(PaletteTargets.TARGET_E)
                        .a(PaletteTargets.TARGET_F)
                        .a(PaletteTargets.TARGET_G)
                        .a(PaletteTargets.TARGET_H);
                
                android.support.v7.d.b palette = paletteBuilder.b();
                // No swatches found: generate again from a fresh builder with its list cleared
                if (Collections.unmodifiableList(palette.a).isEmpty()) {
                    final android.support.v7.d.b.a retryBuilder = new android.support.v7.d.b.a(bitmapResult.a())
                            .a()
                            .a(PaletteTargets.TARGET_A)
                            .a(PaletteTargets.TARGET_B)
                            .a(PaletteTargets.TARGET_C)
                            .a(PaletteTargets.TARGET_D)
                            .a(PaletteTargets.TARGET_E)
                            .a(PaletteTargets.TARGET_F)
                            .a(PaletteTargets.TARGET_G)
                            .a(PaletteTargets.TARGET_H);
                    retryBuilder.a.clear();
                    palette = retryBuilder.b();
                }
                final com.bumptech.glide.load.b.l<android.support.v7.d.b> result = new c_2<>(palette);
                return result;
            } finally {
                // In finally, so c() runs whether palette building returns or throws.
                bitmapResult.c();
            }
        }
    }
    
    @Override
    public com.bumptech.glide.load.b.l a(Object inStream,
                                         int width,
                                         int height) throws IOException {
        // Any argument that is not an InputStream throws ClassCastException.
        return decodePalette((InputStream) inStream, width, height);
    }
}
