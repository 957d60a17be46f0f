/*
 * Subclasses FileProvider without changes, so it behaves exactly like FileProvider.
 */
package com.mivorio.dev680484.app732771;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
