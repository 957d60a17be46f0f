/*
 * Part of the ad network stand-in (see AdLoader): a banner helper, asked by AdLoader whether it
 * shows a banner in a container.
 */
package com.mivorio.dev680484.app732771;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public abstract class BannerHelperBase {
    protected abstract boolean isReady();

    protected abstract boolean canShowInView(Activity activity, View container);

    public abstract boolean showInGroup(Activity activity, ViewGroup container, int placement);

    protected abstract int getAdSlot();
}
