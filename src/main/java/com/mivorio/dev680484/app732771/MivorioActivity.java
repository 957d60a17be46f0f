package com.mivorio.dev680484.app732771;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

/**
 * Base of the app's screens: the theme is set before the window is made, initializeActivity fills
 * in the layout and the title, and the action bar's menu icons are tinted to show on the bar.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Whether to prompt for a rating; the mode "none", which the app passes, never does.
     */
    public static class RateDialogPolicy {
        public boolean shouldShow(Context context, String mode) {
            return !"none".equals(mode);
        }
    }

    /**
     * Whether ads load; the mode "none", which the app passes, turns them off.
     */
    public static class AdPolicy {
        public boolean isEnabled(Context context, String mode) {
            return !"none".equals(mode);
        }
    }

    protected abstract String getTitleText();

    protected abstract String getScreenName();

    protected abstract boolean shouldShowAds();

    protected abstract void setLayout();

    public abstract String[] getActivityClasses();

    protected boolean shouldShowRateDialog() {
        return false;
    }

    protected boolean isBackgroundEnabled() {
        return false;
    }

    protected int getThemeResource() {
        return isBackgroundEnabled() ? R.style.DetailOverrides_UnpinnedWithBackgroundImage : R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void loadAds() {
    }

    protected void initializeActivity() {
        setLayout();
        setTitle(getTitleText());
        if (shouldShowAds()) {
            loadAds();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ActionBar actionBar = getSupportActionBar();
        Context barContext = actionBar != null ? actionBar.getThemedContext() : this;
        TypedArray attrs = barContext.obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
        int color = attrs.getColor(0, Color.WHITE);
        attrs.recycle();
        for (int i = 0; i < menu.size(); i++) {
            MenuIconTinter.tintIcon(menu.getItem(i), color);
        }
        return super.onCreateOptionsMenu(menu);
    }
}
