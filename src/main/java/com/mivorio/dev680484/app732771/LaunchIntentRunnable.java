/*
 * Wraps a startActivity call in a Runnable, so the launch happens only when run() is called. The
 * context and intent are held strongly until then.
 */
package com.mivorio.dev680484.app732771;

import android.content.Context;
import android.content.Intent;

public final class LaunchIntentRunnable implements Runnable {
    private final Context context;
    private final Intent intent;
    
    public LaunchIntentRunnable(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }
    
    @Override
    public void run() {
        context.startActivity(intent);
    }
}
