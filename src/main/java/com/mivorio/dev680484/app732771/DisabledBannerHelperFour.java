/*
 * Banner helper whose every check answers no: isReady and canShowInView return false, showInGroup
 * declines without touching the container, and getAdSlot returns 0.
 */
package com.mivorio.dev680484.app732771;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledBannerHelperFour extends BannerHelperBase {
    
    @Override
    protected boolean isReady() {
        return false;
    }
    
    @Override
    protected boolean canShowInView(Activity activity, View container) {
        return false;
    }
    
    @Override
    public boolean showInGroup(Activity activity, ViewGroup container, int placement) {
        return false;
    }
    
    @Override
    protected int getAdSlot() {
        return 0;
    }
    
}
