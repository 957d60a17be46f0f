/*
 * Drives the gallery's launch screen under Robolectric and checks its grid, tapping into the
 * viewer, sharing through the file asset provider, and setting a wallpaper under each outcome of
 * the storage permission and of which apps can take the image. Each test starts its own activity,
 * and sets permissions, resolvable activities and the rationale flag on the shadows before
 * starting, so the screen sees them from its first call. Context-menu choices go through
 * Screens.longPressSelect, where choice 3 ends in a share and choice 1 in the wallpaper path.
 */
package com.mivorio.dev680484.app732771;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Gallery214696 start() {
        Screens.LegacyMediaStore.install();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create to resume and makes it visible, so the grid is
        // laid out and its view holders exist.
        return Robolectric.buildActivity(Gallery214696.class, launch).setup().get();
    }

    private static RecyclerView.ViewHolder cell(Gallery214696 grid, int position) {
        // Returns null for a position that is not laid out; the three cells used here all fit the
        // test screen.
        return grid.recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void startShowsTitleAndThumbnailGrid() throws Exception {
        Gallery214696 grid = start();
        assertEquals("Cute Profile Wallpapers", grid.getSupportActionBar().getTitle().toString());
        // The gallery holds three photos; by the asset names used below, cell 1 is photo_2.jpg and
        // cell 2 is photo_3.jpg.
        assertEquals(3, grid.recyclerView.getAdapter().getItemCount());
        // 320 px wide: a third of it is 106 px, 3.02 columns, so 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());
        assertTrue(grid.recyclerView.getItemDecorationAt(0) instanceof ItemSpacingDecoration);
        for (int i = 0; i < 3; i++) {
            final ImageView thumbnail = cell(grid, i).itemView.findViewById(R.id.thumbnail);
            assertEquals(80, thumbnail.getLayoutParams().width);
            // Thumbnails arrive asynchronously, so the loop idles until each has a drawable
            // instead of checking at once.
            Screens.idleUntil(() -> thumbnail.getDrawable() != null);
        }
    }

    @Test
    public void tapOpensViewerAtThatIndex() {
        Gallery214696 grid = start();
        cell(grid, 2).itemView.performClick();
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery214696_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels in the index_position extra; the default of -1 makes a
        // missing extra fail.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareOffersTheProviderUri() {
        Gallery214696 grid = start();
        Screens.longPressSelect(grid, cell(grid, 1).itemView, 3);
        // The share arrives wrapped in a chooser, and Screens.chosen yields the inner intent that
        // is checked.
        Intent send = Screens.chosen(shadowOf(grid).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI is the provider authority followed by the asset folder and file name, so
        // cell 1 points at photo_2.jpg.
        assertEquals(Uri.parse("content://com.mivorio.dev680484.app732771.provider.FileAssetProvider/Gallery214696/gallery_0/photo_2.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void assetProviderServesPhotosAndRefusesMissingOnes() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse("content://com.mivorio.dev680484.app732771.provider.FileAssetProvider/Gallery214696/gallery_0/photo_2.jpg");
        byte[] bytes = Screens.asset(app, "photo_2.jpg");
        // The query gives one row with display name, size and MIME type, the size equal to the
        // asset's byte count.
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_2.jpg", row.getString(row.getColumnIndex("_display_name")));
            assertEquals(bytes.length, row.getLong(row.getColumnIndex("_size")));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (InputStream in = resolver.openAssetFileDescriptor(uri, "r").createInputStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        try (InputStream in = resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        Uri missing = Uri.parse("content://com.mivorio.dev680484.app732771.provider.FileAssetProvider/Gallery214696/gallery_0/none.jpg");
        try (Cursor row = resolver.query(missing, null, null, null, null)) {
            // A missing file still yields a row, but one without a _size column, so getColumnIndex
            // reports -1.
            assertTrue(row.moveToFirst());
            assertEquals(-1, row.getColumnIndex("_size"));
        }
        try {
            // Opening the missing file must throw FileNotFoundException with a message naming the
            // URI.
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void wallpaperAsksForStorageAndStopsWhenRefused() {
        Gallery214696 grid = start();
        Screens.longPressSelect(grid, cell(grid, 0).itemView, 1);
        // Without a grant, choosing wallpaper requests WRITE_EXTERNAL_STORAGE, which Robolectric
        // records as a started REQUEST_PERMISSIONS activity.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(grid).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(grid).getNextStartedActivity().getAction());
        // Request code 2 is the wallpaper request's code, as the rationale test also shows; after
        // a denial nothing may start and no wallpaper folder may exist.
        grid.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertFalse(Screens.wallpaperDir().exists());
    }

    @Test
    public void wallpaperRationaleAsksAgainOnOk() {
        // With the rationale flag set, the screen explains first, so no request is made while the
        // dialog is open.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery214696 grid = start();
        Screens.longPressSelect(grid, cell(grid, 0).itemView, 1);
        assertNull(shadowOf(grid).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancel must not request; a second long press shows the dialog again, and OK then
        // requests with code 2.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(grid).getLastRequestedPermission());
        Screens.longPressSelect(grid, cell(grid, 0).itemView, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperCopiesThePhotoAndOffersItToSetAs() throws Exception {
        // With the permission already granted, the copy happens at once, with no request or
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery214696 grid = start();
        Screens.longPressSelect(grid, cell(grid, 1).itemView, 1);
        Intent attach = Screens.chosen(shadowOf(grid).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The copy is offered to Set as through a MediaStore images content URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        assertArrayEquals(Screens.asset(app, "photo_2.jpg"), Files.readAllBytes(new File(Screens.wallpaperDir(), "wallpaper.jpg").toPath()));
        // A second wallpaper does not overwrite the first: it is saved as wallpaper1.jpg beside
        // wallpaper.jpg.
        Screens.longPressSelect(grid, cell(grid, 2).itemView, 1);
        assertArrayEquals(Screens.asset(app, "photo_3.jpg"), Files.readAllBytes(new File(Screens.wallpaperDir(), "wallpaper1.jpg").toPath()));
    }

    @Test
    public void wallpaperWithoutSetAsAppOpensThePicker() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes startActivity throw for any intent no activity resolves, so no Set
        // as app exists here.
        shadowOf(app).checkActivities(true);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        // Only ACTION_SET_WALLPAPER resolves, so the screen must fall back to opening the system
        // picker.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery214696 grid = start();
        Screens.longPressSelect(grid, cell(grid, 0).itemView, 1);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(grid).getNextStartedActivity().getAction());
    }

    @Test
    public void wallpaperWithNoAppIsSetDirectlyAndToasted() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        Gallery214696 grid = start();
        Screens.longPressSelect(grid, cell(grid, 0).itemView, 1);
        // With neither Set as nor a picker available, the bitmap is set straight onto the system
        // wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The success toast is checked only after ACTION_WALLPAPER_CHANGED is sent and the main
        // looper idled to deliver it.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
