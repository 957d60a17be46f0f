/*
 * Tints a menu item's icon to one colour. It does nothing when the item or its icon is null.
 */
package com.mivorio.dev680484.app732771;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

public final class MenuIconTinter {
    public static void tintIcon(final MenuItem item, final int color) {
        if (item != null) {
            Drawable icon = item.getIcon();
            if (icon != null) {
                // Wrapping and then mutating gives this icon its own state, so the tint is not
                // shared with other uses of the same drawable.
                icon = DrawableCompat.wrap(icon);
                DrawableCompat.setTint(icon.mutate(), color);
                item.setIcon(icon);
            }
        }
    }
}
