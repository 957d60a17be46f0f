/*
 * An abstract base for dashboard screens; subclasses choose whether the action bar is hidden and
 * whether a content ad is shown. When the action bar is visible, onCreate finds tabIndex by
 * matching this class's name against the package name plus each entry of getActivityNames(). The
 * options menu inflates the dashboard menu and adds a share item. Share selections start
 * PermissionHelper's share intent; other items go to IdProvider, then to the superclass.
 */
package com.mivorio.dev680484.app732771;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    protected abstract boolean isActionBarHidden();
    protected abstract boolean hasContentAd();

    private ImageView headerImage;

    /**
     * -1 means unresolved or not found; onCreate searches only while it is -1, so a value set
     * earlier is kept.
     */
    int tabIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isActionBarHidden()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else {
            if (tabIndex == -1) {
                // find this activity's position among the listed activity names
                int tabIndex = -1;
                Class<?> thisClass = this.getClass();
                String thisClassName = thisClass.getName();
                String packagePrefix = getPackageName() + ".";
                String[] activityNames = getActivityNames();
                int i = 0;
                for (int length = activityNames.length; i < length; i++) {
                    // Entries are class names relative to the app package.
                    String className = packagePrefix + activityNames[i];
                    if (thisClassName.equals(className)) {
                        tabIndex = i;
                        break;
                    }
                }
                this.tabIndex = tabIndex;
            }
        }
        if (hasContentAd())
            AdLoader.showContentAd(this,
                    findViewById(R.id.contentAdLayout));
        // Runs whether or not a content ad is shown.
        AdLoader.refresh();
        }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        {
            MenuInflater inflater = getMenuInflater();
            if (inflater != null)
                inflater.inflate(R.menu.dashboard_options_menu, menu);
            // Added in code after the inflated items, with order 0.
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.share) {
            startActivity(PermissionHelper.createShareIntent(this));
            result = true;
        } else
            result = IdProvider.onOptionsItemSelected(this, item);
        // True when either handler consumed the item, otherwise the superclass decides.
        return result || super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
