/*
 * Callback that receives the position of a selected page.
 */
package com.mivorio.dev680484.app732771;

public interface PageSelectionListener {
    void onPageSelected(int position);
}
