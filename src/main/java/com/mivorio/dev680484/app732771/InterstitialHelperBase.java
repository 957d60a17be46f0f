/*
 * Part of the ad network stand-in (see AdLoader): an interstitial helper, asked by ActivityLauncher
 * whether it shows an interstitial before the next screen.
 */
package com.mivorio.dev680484.app732771;

import android.app.Activity;
import android.content.Context;

public abstract class InterstitialHelperBase {
    protected abstract boolean isLoaded();

    protected abstract boolean canShowOnActivity(Activity activity);

    protected abstract boolean canShowInContext(Context context);

    protected abstract int getInterval();

    protected abstract boolean shouldSkipOn(Activity activity);

    protected abstract void onDismissed();

    final boolean wouldShowOn(Activity activity) {
        return isLoaded() && !shouldSkipOn(activity) && canShowOnActivity(activity) && canShowInContext(activity);
    }
}
