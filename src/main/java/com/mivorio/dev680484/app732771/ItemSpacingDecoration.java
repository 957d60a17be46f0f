/*
 * Spaces RecyclerView items evenly. Each item gets half the spacing on every side, and the parent
 * gets the same half as padding, so the gaps between items and at the edges both equal the full
 * spacing.
 */
package com.mivorio.dev680484.app732771;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    
    public ItemSpacingDecoration(Context context, float dpSpacing) {
        // For example, dpSpacing 8 gives 4dp per side: 4+4 between items, and 4dp padding plus a
        // 4dp offset at each edge.
        final float dpHalfSpacing = dpSpacing / 2.0f;
        spacing = DisplayUtils.dpToPx(context, dpHalfSpacing);
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Padding is set only when it differs rather than on every item. Turning off clipping lets
        // items draw into the padding while scrolling.
        if (parent.getPaddingLeft() != spacing) {
            parent.setPadding(spacing, spacing, spacing, spacing);
            parent.setClipToPadding(false);
        }
        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
