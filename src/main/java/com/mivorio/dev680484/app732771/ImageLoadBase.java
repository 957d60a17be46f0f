package com.mivorio.dev680484.app732771;

/**
 * The contract of a party that takes part in image loading; ImageLoadListener names it again.
 */
public interface ImageLoadBase {
}
