/*
 * Checks the palette codec under Robolectric with native graphics, so real bitmap decoding and
 * compression run. One stream decoder takes either a serialized palette or a plain image, making a
 * palette from the image. The tests cover a round trip through encoder and decoder, an all-black
 * image, a stream that cannot be read, the Glide target that hands palettes to a callback, and
 * Glide's decode format.
 */
package com.mivorio.dev680484.app732771;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteCodecTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private PaletteStreamDecoder decoder() {
        // Built from a serialized-palette decoder and Glide's stream bitmap decoder, matching the
        // two kinds of input the tests feed it.
        return new PaletteStreamDecoder(new PaletteSerializedDecoder(), new StreamBitmapDecoder(app));
    }

    private Palette decode(InputStream in) throws IOException {
        return (Palette) decoder().decode(in, 100, 100).get();
    }

    @Test
    public void paletteRoundTripsThroughBothEncodersAndDecoders() throws Exception {
        Palette palette = decode(app.getAssets().open("Gallery214696/gallery_0/photo_1.jpg"));
        List<Target> eight = Arrays.asList(PaletteTargets.TARGET_A, PaletteTargets.TARGET_B, PaletteTargets.TARGET_C,
                PaletteTargets.TARGET_D, PaletteTargets.TARGET_E, PaletteTargets.TARGET_F, PaletteTargets.TARGET_G,
                PaletteTargets.TARGET_H);
        // A palette made from an image carries exactly the eight PaletteTargets, in order.
        assertEquals(eight, palette.getTargets());
        assertFalse(palette.getSwatches().isEmpty());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Resource<Palette> resource = new com.bumptech.glide.load.resource.SimpleResource<>(palette);
        assertTrue(new PaletteStreamEncoder(new PaletteSerializedEncoder()).encode(resource, out));
        byte[] bytes = out.toByteArray();
        // The encoded form begins with byte 0, the same first byte the unreadable stream below
        // starts with.
        assertEquals(0, bytes[0]);

        Palette back = decode(new ByteArrayInputStream(bytes));
        // Swatches must match in order by colour and population, and each target must pick the
        // same swatch after the round trip.
        assertEquals(swatches(palette.getSwatches()), swatches(back.getSwatches()));
        assertEquals(eight, back.getTargets());
        for (Target target : eight) {
            // String.valueOf lets a target with no swatch compare as null on both sides.
            assertEquals(String.valueOf(palette.getSwatchForTarget(target)), String.valueOf(back.getSwatchForTarget(target)));
        }
    }

    private static String swatches(List<Palette.Swatch> swatches) {
        StringBuilder text = new StringBuilder();
        for (Palette.Swatch swatch : swatches) {
            // An opaque swatch of 0xFF336699 with population 10 appends "ff336699x10 ".
            text.append(Integer.toHexString(swatch.getRgb())).append('x').append(swatch.getPopulation()).append(' ');
        }
        return text.toString();
    }

    @Test
    public void blackImageStillGivesSwatchesThroughTheRetry() throws Exception {
        // A 20×20 bitmap erased to opaque black and compressed to PNG; the palette made from it
        // must still have opaque black as its first swatch.
        Bitmap black = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        black.eraseColor(0xFF000000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        black.compress(Bitmap.CompressFormat.PNG, 100, png);
        Palette palette = decode(new ByteArrayInputStream(png.toByteArray()));
        assertEquals(0xFF000000, palette.getSwatches().get(0).getRgb());
    }

    @Test
    public void brokenPaletteStreamFails() {
        try {
            // Starts with 0 like a real encoded palette, but the rest cannot be read, so decoding
            // must throw IOException with this message.
            decode(new ByteArrayInputStream(new byte[] {0, 'n', 'o', 'p', 'e'}));
            fail();
        } catch (IOException e) {
            assertEquals("Cannot read palette", e.getMessage());
        }
    }

    @Test
    public void callbackTargetAsksForOriginalSizeAndHandsThePaletteOn() {
        final Palette[] received = new Palette[1];
        PaletteCallbackTarget target = new PaletteCallbackTarget(palette -> received[0] = palette);
        final int[] size = new int[2];
        // getSize must report SIZE_ORIGINAL both ways, so Glide hands over the source at its own
        // size.
        target.getSize((width, height) -> {
            size[0] = width;
            size[1] = height;
        });
        assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[0]);
        assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[1]);
        Palette palette = Palette.from(Arrays.asList(new Palette.Swatch(0xFF336699, 10)));
        // onResourceReady must pass the very same palette object on; a null transition is
        // accepted.
        target.onResourceReady(palette, null);
        assertSame(palette, received[0]);
    }

    @Test
    public void glideStartsWithTheAppModule() throws Exception {
        // getDecodeFormat is not public, so it is read by reflection from the Glide instance built
        // for the app.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(app)));
    }
}
