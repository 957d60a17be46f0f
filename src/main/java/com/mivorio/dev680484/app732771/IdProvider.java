package com.mivorio.dev680484.app732771;

import android.app.Activity;
import android.view.MenuItem;

import java.util.Arrays;

public final class IdProvider {
    /**
     * The screen's slot: the index of its class name in getActivityClasses(), or -1 when absent.
     */
    public static int getId(MivorioActivity activity) {
        return Arrays.asList(activity.getActivityClasses()).indexOf(activity.getClass().getName());
    }

    /**
     * Handles the options items the app defines beyond a screen's own; there are none.
     */
    public static boolean onOptionsItemSelected(Activity activity, MenuItem item) {
        return false;
    }
}
