/*
 * Converts dp sizes to whole pixels for the current display, and tells tablets from phones by the
 * smallest screen width.
 */
package com.mivorio.dev680484.app732771;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUtils {
    /**
     * Width of the reference phone screen that column widths are measured against.
     */
    private static final float BASE_WIDTH_DP = 360f;

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getBaseWidth(Context context) {
        return dpToPx(context, BASE_WIDTH_DP);
    }

    public static int dpToPx(Context context, float dp) {
        // applyDimension scales by display density, then rounding applies: 1.5 dp at density 2
        // gives 3 px, 0.25 dp at density 1 gives 0.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
