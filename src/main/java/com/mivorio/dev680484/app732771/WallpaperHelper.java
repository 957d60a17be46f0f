package com.mivorio.dev680484.app732771;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
    /**
     * True when some app takes images through ACTION_ATTACH_DATA ("Set as").
     */
    public static boolean isChooserSupported() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return resolves(intent);
    }

    /**
     * True when the system's wallpaper picker can be opened.
     */
    public static boolean canHandleFallback() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void handleFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
