/*
 * Checks smaller pieces one at a time. These are how the aspect-ratio image view sizes itself
 * against its image and an optional ancestor cap, how the column grid manager picks a span count
 * from the screen, the grid screen's teardown, the colour of the viewer's share icon, and the
 * request-code store's saving. Each test builds its own views or activity.
 */
package com.mivorio.dev680484.app732771;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewsAndHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every view gets a 200 by 100 image, a 2:1 ratio, so each expected size follows from one
     * side: the height is half the width, and the width is twice the height.
     */
    private AspectRatioImageView imageView(String adjust, String relativeTo) {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.adjust, adjust);
        if (relativeTo != null) {
            // The cap is the width of the ancestor named by relativeTo times widthRatio 0.5.
            attrs.addAttribute(R.attr.relativeTo, relativeTo).addAttribute(R.attr.widthRatio, "0.5");
        }
        AspectRatioImageView view = new AspectRatioImageView(app, attrs.build());
        ShapeDrawable image = new ShapeDrawable();
        image.setIntrinsicWidth(200);
        image.setIntrinsicHeight(100);
        view.setImageDrawable(image);
        return view;
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    @Test
    public void aspectRatioImageViewFollowsItsImage() {
        AspectRatioImageView both = imageView("width|height", null);
        both.measure(exactly(300), exactly(300));
        assertEquals(300, both.getMeasuredWidth());
        // 300 wide gives 300 / 2 = 150 high, within the 300 allowed.
        assertEquals(150, both.getMeasuredHeight());
        // Inside a vertical scroller the height is unspecified, so the width alone bounds it.
        both.measure(exactly(300), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, both.getMeasuredWidth());
        assertEquals(150, both.getMeasuredHeight());

        AspectRatioImageView height = imageView("height", null);
        height.measure(exactly(300), exactly(120));
        // With only the height adjusted, 120 high gives 120 × 2 = 240 wide, under the 300 offered.
        assertEquals(240, height.getMeasuredWidth());
        assertEquals(120, height.getMeasuredHeight());

        // An ancestor 400 px wide with widthRatio 0.5 caps the width at 200.
        AspectRatioImageView capped = imageView("width|height", "@id/pager");
        FrameLayout ancestor = new FrameLayout(app);
        ancestor.setId(R.id.pager);
        // The ancestor is never measured, so its layout params are the only place its 400 px width
        // appears.
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        ancestor.addView(capped);
        capped.measure(exactly(300), exactly(300));
        assertEquals(200, capped.getMeasuredWidth());
        assertEquals(100, capped.getMeasuredHeight());

        // With the width alone adjusted, the cap applies to the width as well as to the height.
        AspectRatioImageView cappedWidth = imageView("width", "@id/pager");
        // The first view is removed so the ancestor again holds a single child.
        ancestor.removeView(capped);
        ancestor.addView(cappedWidth);
        cappedWidth.measure(exactly(300), exactly(300));
        assertEquals(200, cappedWidth.getMeasuredWidth());
        assertEquals(100, cappedWidth.getMeasuredHeight());
    }

    private int spanCountOnScreen(int width) {
        // A plain activity hosts the recycler, so only the manager's own rule moves the count away
        // from the 2 it is built with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(manager);
        activity.setContentView(recycler, new ViewGroup.LayoutParams(width, 600));
        ShadowLooper.idleMainLooper();
        // Attached a second time, as after a configuration change: the count must not drift.
        ViewGroup parent = (ViewGroup) recycler.getParent();
        parent.removeView(recycler);
        parent.addView(recycler, new ViewGroup.LayoutParams(width, 600));
        ShadowLooper.idleMainLooper();
        return manager.getSpanCount();
    }

    /**
     * The mdpi density makes one dp one pixel, so the pixel widths in the comment below are also
     * dp.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-mdpi")
    public void columnGridOnTabletPicksTheColumnNearestTheReference() {
        // Reference column 360 / 2 = 180 px; on 1200 px: 2 gives 600, ... 6 gives 200, 7 gives 171,
        // 8 gives 150: 7 is nearest.
        assertEquals(7, spanCountOnScreen(1200));
    }

    @Test
    public void columnGridOnPhoneKeepsTheDefault() {
        // Without the tablet qualifiers the manager keeps the two columns it was built with.
        assertEquals(2, spanCountOnScreen(300));
    }

    @Test
    public void gridRecyclerDropsItsAdapterWhenTheScreenIsDestroyed() {
        ActivityController<Gallery214696> controller = Robolectric.buildActivity(Gallery214696.class).setup();
        RecyclerView recycler = controller.get().findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());
        // Teardown runs in the order a real finish uses; by the end of destroy the recycler must
        // no longer hold its adapter.
        controller.pause().stop().destroy();
        assertNull(recycler.getAdapter());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void viewerShareIconIsTintedForTheDarkBar() {
        // Built without the index extra, so it opens at the first photo; only its options menu is
        // read.
        Gallery214696_Content viewer = Robolectric.buildActivity(Gallery214696_Content.class).setup().get();
        Drawable icon = shadowOf(viewer).getOptionsMenu().findItem(R.id.share).getIcon();
        Bitmap drawn = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 24, 24);
        icon.draw(new Canvas(drawn));
        // Native graphics makes the draw produce real pixels; the centre of the 24 px icon must
        // come out opaque white.
        assertEquals(0xFFFFFFFF, drawn.getPixel(12, 12));
    }

    @Test
    public void requestCodeStoreSavesOnceAndReadsBack() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putInt("last_request_code", 1234).commit();
        // Loading keeps 1234 in memory, and clearing the prefs afterwards shows that the first
        // save writes that cached value back. The 99 surviving a second save shows that later
        // saves write nothing.
        RequestCodeStore.loadRequestCode(app);
        prefs.edit().clear().commit();
        RequestCodeStore.saveRequestCode(app);
        assertEquals(1234, prefs.getInt("last_request_code", 0));
        prefs.edit().putInt("last_request_code", 99).commit();
        RequestCodeStore.saveRequestCode(app);
        assertEquals(99, prefs.getInt("last_request_code", 0));
    }
}
