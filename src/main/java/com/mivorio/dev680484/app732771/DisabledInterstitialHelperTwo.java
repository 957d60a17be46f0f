/*
 * Interstitial helper that reports nothing loaded and returns false for both the activity check
 * and the context check. It still supplies the shared default interval, never asks to skip an
 * activity, and does nothing on dismissal.
 */
package com.mivorio.dev680484.app732771;

import android.app.Activity;
import android.content.Context;

public final class DisabledInterstitialHelperTwo extends InterstitialHelperBase {
    @Override
    protected boolean isLoaded() {
        return false;
    }
    
    @Override
    protected boolean canShowOnActivity(Activity activity) {
        return false;
    }
    
    @Override
    protected boolean canShowInContext(Context context) {
        return false;
    }
    
    @Override
    protected int getInterval() {
        return AdIntervals.DEFAULT_INTERVAL;
    }
    
    @Override
    protected boolean shouldSkipOn(Activity activity) {
        return false;
    }
    
    @Override
    protected void onDismissed() {
    }
}
