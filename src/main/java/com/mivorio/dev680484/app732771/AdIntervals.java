/*
 * Part of the ad network stand-in (see AdLoader): how many screen starts lie between interstitials.
 */
package com.mivorio.dev680484.app732771;

public final class AdIntervals {
    public static final int DEFAULT_INTERVAL = 3;
}
