package com.mivorio.dev680484.app732771;

/**
 * A screen that names its sibling activities, by class name relative to the package.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    protected abstract String[] getActivityNames();
}
