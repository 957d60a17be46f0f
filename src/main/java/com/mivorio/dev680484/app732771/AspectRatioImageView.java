/*
 * An ImageView that sizes itself to its drawable's aspect ratio. The constructor reads which sides
 * to adjust, two ratios and an optional ancestor id from layout attributes. onMeasure turns the
 * measure specs into content bounds with padding removed. It can shrink those bounds to a fraction
 * of the named ancestor's size, then passes EXACTLY specs computed from the drawable's intrinsic
 * size to ImageView.onMeasure. Without a drawable, an adjust flag or a positive intrinsic size on
 * the side it needs, it measures as a plain ImageView.
 */
package com.mivorio.dev680484.app732771;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    /**
     * Set from bit 1 of the adjust attribute; width follows from the bound and height follows the
     * image ratio.
     */
    private final boolean adjustWidth;
    private final boolean adjustHeight;
    /**
     * Fractions of the ancestor's size; they are used only when relativeToId is set and at least
     * one of them differs from 1.
     */
    private final double widthRatio;
    private final double heightRatio;
    /**
     * -1 means no ancestor is consulted.
     */
    private final int    relativeToId;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Ratios default to 1, the ancestor id to -1.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // adjust holds the flags: bit 1 = width, bit 2 = height
        adjustWidth = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
        // The attribute is read once per flag, so a value of 3 sets both adjustWidth and
        // adjustHeight.
        adjustHeight = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;
        relativeToId = a.getResourceId(R.styleable.AspectRatioImageView_relativeTo, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1F);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1F);
        // Every value must be read before the TypedArray is recycled.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // Padding is taken off the bounds here and added back to each final spec, so the scaling
        // applies to the image content alone.
        int paddingW = getPaddingLeft() + getPaddingRight();
        int paddingH = getPaddingTop() + getPaddingBottom();

        // An unspecified spec, as inside a scrolling parent, leaves that side unbounded.
        double maxW = (wSpecMode == MeasureSpec.UNSPECIFIED) ? Double.POSITIVE_INFINITY : wSize - paddingW;
        double maxH = (hSpecMode == MeasureSpec.UNSPECIFIED) ? Double.POSITIVE_INFINITY : hSize - paddingH;

        // With both ratios at 1 the ancestor is never looked up, even if relativeToId is set.
        if ((relativeToId != -1) &&
            ((widthRatio != 1) || (heightRatio != 1))) {
            // look for view to adjust maximums for the size defined by resource id
            View prior = (View)getParent();
            // Walks up the parents and uses only the first one whose id matches, then stops.
            while (prior != null) {
                if (prior.getId() == relativeToId) {
                    ViewGroup.LayoutParams lp = prior.getLayoutParams();
                    if (lp != null) {
                        double priorPaddingW = paddingW;
                        double priorPaddingH = paddingH;
                        // Uses the fixed layout width when it is positive, otherwise the
                        // ancestor's last measured width. E.g. a width of 400, widthRatio 0.5 and
                        // 20 px of padding give 180.
                        double priorMaxW = (lp.width > 0 ? lp.width : prior.getMeasuredWidth()) * widthRatio - priorPaddingW;
                        double priorMaxH = (lp.height > 0 ? lp.height : prior.getMeasuredHeight()) * heightRatio - priorPaddingH;
                        // The ancestor can only tighten a bound; a non-positive result, such as
                        // from a measured size of 0, is ignored.
                        if ((priorMaxW > 0) && (maxW > priorMaxW)) {
                            maxW = priorMaxW;
                        }
                        if ((priorMaxH > 0) && (maxH > priorMaxH)) {
                            maxH = priorMaxH;
                        }
                    }
                    break;
                }
                prior = (View)prior.getParent();
            }
        }

        Drawable image = getDrawable();
        if (image != null) {
            if (adjustWidth && adjustHeight) {
                double imageWidth = image.getIntrinsicWidth();
                double imageHeight = image.getIntrinsicHeight();
                if ((imageWidth > 0) && (imageHeight > 0)) {
                    // Fit inside both bounds by taking the smaller scale. E.g. a 200x100 image in
                    // 300x300 gives scale 1.5, so 300x150 plus padding. Math.abs keeps the scale
                    // non-negative when padding exceeds the spec size. Unbounded both ways, the
                    // image keeps its intrinsic size.
                    double scale = Math.abs(maxW/imageWidth);
                    scale = Math.min(scale, Math.abs(maxH/imageHeight));
                    // The scale is infinite only when both sides are unbounded.
                    if (Double.isInfinite(scale)) {
                        scale = 1;
                    }
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int)(imageWidth * scale + 0.5) + paddingW, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int)(imageHeight * scale + 0.5) + paddingH, MeasureSpec.EXACTLY));
                } else {
                    // Intrinsic sizes are -1 or 0 for drawables without a natural size, so the
                    // normal measuring applies.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (adjustWidth) {
                double imageWidth = image.getIntrinsicWidth();
                if (imageWidth > 0) {
                    double imageHeight = image.getIntrinsicHeight();
                    // The width is maxW, or the intrinsic width when unbounded, and height follows
                    // it. E.g. maxW 300 with a 200x100 image gives 150 plus padding.
                    double width = Double.isInfinite(maxW) ? imageWidth : maxW;
                    // maxH is not consulted here, so the derived height can exceed the height
                    // spec.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int)(width + 0.5) + paddingW, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int)(width * imageHeight / imageWidth + 0.5) + paddingH, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (adjustHeight) {
                double imageHeight = image.getIntrinsicHeight();
                if (imageHeight > 0) {
                    double imageWidth = image.getIntrinsicWidth();
                    // Mirror of the width case. E.g. maxH 100 with a 200x100 image gives a width
                    // of 200 plus padding.
                    double height = Double.isInfinite(maxH) ? imageHeight : maxH;
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int)(height * imageWidth / imageHeight + 0.5) + paddingW, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int)(height + 0.5) + paddingH, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
