package com.mivorio.dev680484.app732771;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class PermissionHelper {
    /**
     * True when the system does not let this user set a wallpaper.
     */
    public static boolean isWallpaperRestricted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }

    /**
     * A chooser sharing a short text that names the app and links to its store page.
     */
    public static Intent createShareIntent(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, appName, context.getPackageName()));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
