/*
 * Keeps a process-wide request counter, seeded from default SharedPreferences and written back to
 * them. loadRequestCode acts only while the counter is 0: it restores the stored value, or seeds
 * from the clock if none is stored. saveRequestCode writes only when the counter differs from the
 * last value it saved.
 */
package com.mivorio.dev680484.app732771;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.atomic.AtomicInteger;

public final class RequestCodeStore {
    private static final AtomicInteger requestCounter = new AtomicInteger(0);
    /**
     * Last value written to preferences, and 0 until the first save. A counter still equal to it
     * skips the write.
     */
    private static int lastSavedCode = 0;
    
    public static void loadRequestCode(Context context) {
        if (requestCounter.get() == 0) {
            final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (sharedPrefs != null) {
                final int sharedVal = sharedPrefs.getInt("last_request_code", 0);
                if (sharedVal != 0) {
                    requestCounter.set(sharedVal);
                } else {
                    final long now = System.currentTimeMillis();
                    // Keeps the low 32 bits of the millisecond clock, which can be negative. For
                    // example, 0x180000000L becomes 0x80000000, which is Integer.MIN_VALUE.
                    final int initialVal = (int)(now & 0xFFFFFFFFL);
                    requestCounter.set(initialVal);
                }
            }
        }
    }
    
    public static void saveRequestCode(Context context) {
        if (requestCounter.get() != lastSavedCode) {
            final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (sharedPrefs != null) {
                // Ensure not zero value
                if (requestCounter.get() == 0) {
                    // A stored 0 would read back as unset, so 0 is bumped to 1 before writing.
                    requestCounter.incrementAndGet();
                }
                // apply() commits in memory at once and writes to disk in the background.
                sharedPrefs.edit().putInt("last_request_code", requestCounter.get()).apply();
                lastSavedCode = requestCounter.get();
            }
        }
    }
}
