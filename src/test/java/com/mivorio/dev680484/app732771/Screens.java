/*
 * Holds the helpers the viewer tests share: polling the main looper until a background load lands,
 * opening a view's long-press menu and selecting an item by group, reading the bundled photo
 * assets and the wallpaper folder, unwrapping chooser intents, and a minimal media store provider
 * that only hands out ascending row ids.
 */
package com.mivorio.dev680484.app732771;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Test helpers: waiting for background image loads, and long-press menus as the framework runs them. */
final class Screens {
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about three seconds of real time; the sleep lets worker
        // threads progress and the idle delivers what they posted to the main thread. A condition
        // that is already true returns without sleeping.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Checked again after the loop, so a load that never lands fails the test instead of
        // returning silently.
        assertTrue(done.getAsBoolean());
    }

    /** Builds the view's long-press menu and picks the item of the given group. */
    static void longPressSelect(Activity activity, View view, int groupId) {
        ContextMenu menu = new ContextMenuBuilder(activity);
        // createContextMenu runs the view's own menu creation and its listener's, then asks its
        // parents, filling the builder as a real long press would.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == groupId) {
                // Routed through the activity as a context menu selection; the first item in the
                // group is taken, and it must report handled.
                assertTrue(activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item));
                return;
            }
        }
        throw new AssertionError("no item in group " + groupId);
    }

    static byte[] asset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open("Gallery214696/gallery_0/" + name)) {
            return in.readAllBytes();
        }
    }

    static File wallpaperDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cute Profile Wallpapers");
    }

    static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The device's media store as an app targeting SDK 28 has it: it takes rows by their _data
     * path, which Robolectric's own fake refuses.
     */
    static final class LegacyMediaStore extends ContentProvider {
        private long lastId;

        static void install() {
            // Registered under the authority media, so the media store URIs the app writes to
            // resolve to this provider.
            Robolectric.setupContentProvider(LegacyMediaStore.class, "media");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The values are ignored; ids count up from 1 per provider instance, so the first
            // insert returns the given URI with 1 appended, the next with 2.
            return ContentUris.withAppendedId(uri, ++lastId);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }
}
