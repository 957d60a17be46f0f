/*
 * Drives the full-screen photo viewer under Robolectric. It opens the viewer with the same index
 * extra the grid sends, then checks paging, the caption toggle and its survival across recreation,
 * and the wallpaper and share actions, each reached from the options menu and from a long press on
 * the photo. Every viewer goes through open, which first registers the replacement media store so
 * saving a photo can insert its row. Pages are read through the adapter's recorded fragments, so a
 * page must already exist before page is called for it.
 */
package com.mivorio.dev680484.app732771;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the viewer with the intent the grid sends for a tap on the given photo. */
    private ActivityController<Gallery214696_Content> open(int index) {
        // Installed before the activity is built, so the provider is in place by the time any save
        // from the viewer inserts into the media store.
        Screens.LegacyMediaStore.install();
        Intent intent = new Intent(app, Gallery214696_Content.class).putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery214696_Content.class, intent).setup();
    }

    private static View page(Gallery214696_Content viewer, int index) {
        // Assumes the adapter has already built and recorded the fragment at this index; the tests
        // read neighbours of the current page, such as 0 and 2 when opened at 1.
        Fragment fragment = viewer.pagerAdapter.fragmentRefs.get(index).get();
        return fragment.getView();
    }

    @Test
    public void opensAtTheTappedPhotoAndSwipes() throws Exception {
        Gallery214696_Content viewer = open(1).get();
        assertEquals(3, viewer.pagerAdapter.getCount());
        assertEquals(1, viewer.pager.getCurrentItem());
        View page = page(viewer, 1);
        assertEquals("Green", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A green placeholder photo", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        // Compared by identity: every caption block must share the one cached drawable rather than
        // get its own copy.
        assertSame(GradientDrawableCache.getGradientDrawable(), page.findViewById(R.id.caption_block).getBackground());
        ImageView photo = page.findViewById(R.id.photo);
        // The photo loads off the main thread, so the test polls until the drawable arrives
        // instead of asserting at once.
        Screens.idleUntil(() -> photo.getDrawable() != null);

        viewer.pager.setCurrentItem(2);
        // A second of idling lets the pager's scroll to the new page finish before the current
        // item and its title are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Blue", ((TextView) page(viewer, 2).findViewById(R.id.photo_title)).getText().toString());

        // Without the index extra the viewer starts at the first photo, position 0.
        Gallery214696_Content fromStart = Robolectric.buildActivity(Gallery214696_Content.class).setup().get();
        assertEquals(0, fromStart.pager.getCurrentItem());
    }

    @Test
    public void captionsToggleAnimatedOnTheCurrentPageAndSurviveRecreation() {
        ActivityController<Gallery214696_Content> controller = open(1);
        Gallery214696_Content viewer = controller.get();
        View current = page(viewer, 1).findViewById(R.id.caption_block);
        View next = page(viewer, 2).findViewById(R.id.caption_block);

        // Hiding takes effect at once on other pages, such as page 2 here, while the current page
        // stays VISIBLE until its fade ends.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.GONE, next.getVisibility());
        assertNotNull(current.getAnimation());
        assertEquals(View.VISIBLE, current.getVisibility());
        // Two animation frames, a second apart, as the view's drawing would run them.
        Animation fade = current.getAnimation();
        // The first call fixes the animation's start time and the second, a second later, runs it
        // past its end, which relies on the fade lasting no more than a second; the idle below
        // then runs any work the finished fade posted before visibility is checked.
        fade.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        fade.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, current.getVisibility());

        // recreate builds a new activity from the saved state, so the fresh viewer must be fetched
        // again from the controller.
        controller.recreate();
        viewer = controller.get();
        assertEquals(View.GONE, page(viewer, 1).findViewById(R.id.caption_block).getVisibility());
        // A second toggle shows captions on every page at once, including page 0, with no fade to
        // wait for.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.caption_block).getVisibility());
        assertEquals(View.VISIBLE, page(viewer, 0).findViewById(R.id.caption_block).getVisibility());
    }

    @Test
    public void setAsWallpaperFromMenuAndLongPress() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery214696_Content viewer = open(2).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // Both actions arrive wrapped in a chooser; chosen checks that and returns the inner
        // intent.
        Intent attach = Screens.chosen(shadowOf(viewer).getNextStartedActivity());
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        File dir = Screens.wallpaperDir();
        // Position 2 is the third photo, so its saved copy must match the asset photo_3.jpg byte
        // for byte.
        assertArrayEquals(Screens.asset(app, "photo_3.jpg"), Files.readAllBytes(new File(dir, "wallpaper.jpg").toPath()));

        // Group 1 of the photo's long-press menu is the wallpaper action.
        Screens.longPressSelect(viewer, page(viewer, 2).findViewById(R.id.photo), 1);
        assertEquals(Intent.ACTION_ATTACH_DATA, Screens.chosen(shadowOf(viewer).getNextStartedActivity()).getAction());
        // The second save does not overwrite wallpaper.jpg but writes a numbered name beside it.
        assertTrue(new File(dir, "wallpaper1.jpg").exists());
    }

    @Test
    public void setAsWallpaperStopsWhenStorageIsRefused() {
        Gallery214696_Content viewer = open(0).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        // No storage grant was made here, so the click asks for it with request code 2 instead of
        // saving.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Drains any activity already started so the check below sees only what follows the
        // refusal.
        shadowOf(viewer).getNextStartedActivity();
        viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void wallpaperRestrictedHidesTheItem() {
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Gallery214696_Content viewer = open(0).get();
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.share));
    }

    @Test
    public void shareCopiesThePhotoBehindTheFileProvider() throws Exception {
        Gallery214696_Content viewer = open(1).get();
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        Intent send = Screens.chosen(shadowOf(viewer).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev680484.app732771.provider", uri.getAuthority());
        // Reading back through the content resolver proves the provider serves a copy of
        // photo_2.jpg, the photo at position 1.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Screens.asset(app, "photo_2.jpg"), in.readAllBytes());
        }

        // Group 3 of the long-press menu is the share action.
        Screens.longPressSelect(viewer, page(viewer, 1).findViewById(R.id.photo), 3);
        assertEquals(Intent.ACTION_SEND, Screens.chosen(shadowOf(viewer).getNextStartedActivity()).getAction());
    }
}
