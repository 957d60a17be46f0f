package com.mivorio.dev680484.app732771;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts another screen, giving the interstitial helpers the chance to come first.
 */
public final class ActivityLauncher {
    private static final InterstitialHelperBase[] INTERSTITIALS = {
            new DisabledInterstitialHelperOne(),
            new DisabledInterstitialHelperTwo()
    };

    public static void start(Activity activity, Intent intent) {
        for (InterstitialHelperBase helper : INTERSTITIALS) {
            if (helper.wouldShowOn(activity)) {
                // The ad network would show its interstitial here; the stand-in has none.
                helper.onDismissed();
                break;
            }
        }
        new LaunchIntentRunnable(activity, intent).run();
    }
}
