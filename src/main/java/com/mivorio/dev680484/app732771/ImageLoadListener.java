package com.mivorio.dev680484.app732771;

/**
 * Adds nothing to ImageLoadBase; it only gives that contract a separate type name.
 */
public interface ImageLoadListener extends ImageLoadBase {
}
