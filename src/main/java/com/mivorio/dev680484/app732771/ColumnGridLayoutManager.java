/*
 * A GridLayoutManager that recomputes its span count when attached. onAttachedToWindow stores a
 * weak reference to the RecyclerView and applies calculateSpanCount. If the view has no width yet,
 * a one-shot layout listener repeats the calculation after the next layout. Calculated counts go
 * straight to super.setSpanCount, so the spanCount field keeps only the externally set default.
 */
package com.mivorio.dev680484.app732771;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid layout manager that, on qualifying screens, picks the span count whose column width is
 * closest to a reference column width.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Removes itself before recalculating, so it fires once; Jelly Bean replaced the deprecated
     * removal call. If the width is still 0, calculateSpanCount registers a fresh updater.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        @SuppressWarnings("deprecation")
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(
                    calculateSpanCount(spanCount));
        }

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * A strong reference, held only while the listener is registered.
         */
        private RecyclerView recyclerView;
    }

    /**
     * Weak, so the manager does not keep a detached view alive; an empty reference makes
     * calculateSpanCount return the default.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int calculateSpanCount(int defaultSpanCount) {
        final RecyclerView recyclerView = this.recyclerRef.get();
        if (null == recyclerView)
            return defaultSpanCount;
        else if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return defaultSpanCount;
        } else {
            Context context = recyclerView.getContext();
            int spanCount;
            if (DisplayUtils.isTablet(context)) {
                int totalWidth = recyclerView.getWidth();
                // find the column count whose width is closest to the reference column width
                int targetColumnWidth = DisplayUtils.getBaseWidth(context)/defaultSpanCount;
                int lowestGap = Integer.MAX_VALUE;
                spanCount = defaultSpanCount;
                int lastGap = Integer.MAX_VALUE;
                // Tries at most nine counts, from the default up to default + 8; the result is
                // never below the default.
                for (int i = 0; i < 9; i++) {
                    int evalSpanCount = defaultSpanCount + i;
                    int currentGap = Math.abs(totalWidth / evalSpanCount - targetColumnWidth);
                    if (currentGap < lowestGap) {
                        spanCount = evalSpanCount;
                        lowestGap = currentGap;
                    } else if (currentGap > lastGap) {
                        // broke an inflection, then stop counting
                        break;
                    }
                    lastGap = currentGap;
                }
            } else {
                spanCount = defaultSpanCount;
            }
            return spanCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.recyclerRef = new WeakReference<>(view);
        super.setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Clearing the reference makes later calculations fall back to the default.
        this.recyclerRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // A count set from outside becomes the default for the next recalculation; calculated
        // counts bypass this, so the default never drifts.
        this.spanCount = spanCount;
    }
}
