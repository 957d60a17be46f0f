/*
 * Stand-in for the ad network: this app carries no ad SDK. Banner calls offer the container to the
 * banner helpers, all of them Disabled, so nothing shows and the container stays empty.
 */
package com.mivorio.dev680484.app732771;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private static final BannerHelperBase[] BANNERS = {
            new DisabledBannerHelperOne(),
            new DisabledBannerHelperTwo(),
            new DisabledBannerHelperThree(),
            new DisabledBannerHelperFour(),
            new DisabledBannerHelperFive()
    };

    public static void load(Activity activity, LinearLayout container) {
        loadBanner(activity, container, AdSettings.AdPosition.CONTENT);
    }

    public static void showContentAd(Activity activity, LinearLayout container) {
        loadBanner(activity, container, AdSettings.AdPosition.CONTENT);
    }

    public static void loadBanner(Activity activity, LinearLayout container, AdSettings.AdPosition position) {
        for (BannerHelperBase helper : BANNERS) {
            if (helper.isReady() && helper.canShowInView(activity, container)
                    && helper.showInGroup(activity, container, position.ordinal())) {
                return;
            }
        }
    }

    /**
     * No ad network, so there is nothing to refresh.
     */
    public static void refresh() {
    }
}
