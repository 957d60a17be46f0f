/*
 * Part of the ad network stand-in (see AdLoader): where a banner is placed.
 */
package com.mivorio.dev680484.app732771;

public final class AdSettings {
    public enum AdPosition {
        CONTENT
    }
}
