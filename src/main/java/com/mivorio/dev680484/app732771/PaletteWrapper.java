/*
 * Makes a Palette serializable by writing its swatches as colour and population pairs and its
 * targets as string keys. On read, it rebuilds a Palette from that data. Targets are matched back
 * through a static map from each registered target's key to its Target object. The map covers the
 * six standard targets and the eight PaletteTargets.
 */
package com.mivorio.dev680484.app732771;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable holder for a palette.
 */
final class PaletteWrapper implements Serializable {
    // Known targets, keyed by their settings
    private static final Map<String, Target> swatchLookup;
    
    static {
        // On read, a target is found only by its key, so it must be registered here with the same
        // settings it had when written.
        swatchLookup = new HashMap<>();
        swatchLookup.put(swatchKey(Target.VIBRANT), Target.VIBRANT);
        swatchLookup.put(swatchKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        swatchLookup.put(swatchKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        swatchLookup.put(swatchKey(Target.MUTED), Target.MUTED);
        swatchLookup.put(swatchKey(Target.DARK_MUTED), Target.DARK_MUTED);
        swatchLookup.put(swatchKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
        swatchLookup.put(swatchKey(PaletteTargets.TARGET_A), PaletteTargets.TARGET_A);
        swatchLookup.put(swatchKey(PaletteTargets.TARGET_B), PaletteTargets.TARGET_B);
        swatchLookup.put(swatchKey(PaletteTargets.TARGET_C), PaletteTargets.TARGET_C);
        swatchLookup.put(swatchKey(PaletteTargets.TARGET_D), PaletteTargets.TARGET_D);
        swatchLookup.put(swatchKey(PaletteTargets.TARGET_E), PaletteTargets.TARGET_E);
        swatchLookup.put(swatchKey(PaletteTargets.TARGET_F), PaletteTargets.TARGET_F);
        swatchLookup.put(swatchKey(PaletteTargets.TARGET_G), PaletteTargets.TARGET_G);
        swatchLookup.put(swatchKey(PaletteTargets.TARGET_H), PaletteTargets.TARGET_H);
    }
    
    /**
     * The key joins the settings with "_" in a fixed order: exclusive, population and lightness
     * weights, lightness bounds, saturation weight, saturation bounds; reordering changes every key.
     */
    private static String swatchKey(Target swatch) {
        // Booleans and floats print through their toString. A non-exclusive target with a
        // population weight of 0.5 gives a key starting "false_0.5_", followed by the other eight
        // values.
        return swatch.isExclusive() +
                "_" +
                swatch.getPopulationWeight() +
                "_" +
                swatch.getLightnessWeight() +
                "_" +
                swatch.getMinimumLightness() +
                "_" +
                swatch.getTargetLightness() +
                "_" +
                swatch.getMaximumLightness() +
                "_" +
                swatch.getSaturationWeight() +
                "_" +
                swatch.getMinimumSaturation() +
                "_" +
                swatch.getTargetSaturation() +
                "_" +
                swatch.getMaximumSaturation()
        ;
    }
    
    /**
     * Palette is not Serializable: writeObject stores its swatches and target keys instead, and
     * readObject rebuilds it from them. The static map never is serialized.
     */
    transient Palette palette;
    
    public PaletteWrapper(Palette palette) {
        this.palette = palette;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // No non-transient fields exist, but writing the default block keeps the stream in the
        // form that defaultReadObject expects.
        out.defaultWriteObject();
        final List<Palette.Swatch> swatches = palette.getSwatches();
        // Layout: swatch count, then rgb and population for each swatch, then target count, then
        // one UTF key per target. Two swatches and one target give 2, rgb, pop, rgb, pop, 1, key.
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        final List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(swatchKey(target));
        }
    }

    /**
     * Must read in exactly the order writeObject wrote.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        final List<Palette.Swatch> swatches = new ArrayList<>();
        for (int count = in.readInt(); count > 0; count--) {
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        // The Palette is regenerated from the saved swatches instead of being restored field by
        // field, so each target is scored against those swatches again.
        final Palette.Builder builder = new Palette.Builder(swatches);
        for (int count = in.readInt(); count > 0; count--) {
            builder.addTarget(swatchLookup.get(in.readUTF()));
        }
        // Fills the transient field that Java serialization skipped.
        palette = builder.generate();
    }
}
