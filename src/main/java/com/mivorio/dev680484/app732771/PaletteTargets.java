/*
 * Defines the eight fixed palette targets, each as a saturation window and a lightness window with
 * a preferred point inside. The first six are exclusive, so a swatch picked for one of them is not
 * picked again for another; the last two are not, so they may reuse a colour already chosen.
 */
package com.mivorio.dev680484.app732771;

import android.support.v7.graphics.Target;

/**
 * The eight targets every palette is generated with: the six vibrant and muted profiles by
 * lightness, then any light and any dark colour.
 */
final class PaletteTargets {
    /**
     * A to C share a high-saturation window and D to F a low one; within each trio the lightness
     * window runs light, middle, dark.
     */
    static final Target TARGET_A = target(0.35f, 1f, 1f, 0.55f, 0.74f, 1f, true);
    static final Target TARGET_B = target(0.35f, 1f, 1f, 0.3f, 0.5f, 0.7f, true);
    static final Target TARGET_C = target(0.35f, 1f, 1f, 0f, 0.26f, 0.45f, true);
    static final Target TARGET_D = target(0f, 0.3f, 0.4f, 0.55f, 0.74f, 1f, true);
    static final Target TARGET_E = target(0f, 0.3f, 0.4f, 0.3f, 0.5f, 0.7f, true);
    static final Target TARGET_F = target(0f, 0.3f, 0.4f, 0f, 0.26f, 0.45f, true);
    static final Target TARGET_G = target(0f, 0.5f, 1f, 0.6f, 0.8f, 1f, false);
    static final Target TARGET_H = target(0f, 0.5f, 1f, 0f, 0.2f, 0.4f, false);

    /**
     * Arguments go minimum, target, maximum for saturation, then the same for lightness, all on
     * the 0 to 1 scale.
     */
    private static Target target(float minSaturation, float saturation, float maxSaturation,
                                 float minLightness, float lightness, float maxLightness, boolean exclusive) {
        return new Target.Builder()
                .setMinimumSaturation(minSaturation)
                .setTargetSaturation(saturation)
                .setMaximumSaturation(maxSaturation)
                .setMinimumLightness(minLightness)
                .setTargetLightness(lightness)
                .setMaximumLightness(maxLightness)
                .setExclusive(exclusive)
                .build();
    }
}
