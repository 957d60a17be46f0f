/*
 * Builds one viewer page from its arguments bundle: the photo comes through the shared image
 * cache, and the title and caption sit in a block over a gradient. Whether the caption shows is
 * stored in the bundle, so it survives the view being made again. captionBlock holds the live view
 * only from onCreateView to onDestroyView. setCaptionVisible may be called at any time; it always
 * updates the bundle and touches the view only while one exists.
 */
package com.mivorio.dev680484.app732771;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the viewer: the photo, with its title and caption over a gradient. A long press on
 * the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private ImageCache imageCache;
    private View captionBlock;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // The cache lives in a field, not the bundle, so a fragment rebuilt by the system has null
        // here and onCreateView falls back to the singleton.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        PhotoView photo = view.findViewById(R.id.photo);
        String path = args.getString(ARG_PATH);
        // The path is set as the tag before loading and handed to the load target with it.
        photo.setTag(path);
        BitmapDrawable cached = imageCache.load(path, new PhotoViewDrawableTarget(photo, path));
        if (cached != null) {
            photo.setImageDrawable(cached);
            // On a hit, load returns the drawable and queues no callback, so the tag is cleared
            // here at once.
            photo.setTag(null);
        }
        // Registering the photo is what lets a long press on it open the activity's context menu.
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionBlock = view.findViewById(R.id.caption_block);
        captionBlock.setBackgroundDrawable(GradientDrawableCache.getGradientDrawable());
        // Applied without animation, so a page made with the caption hidden starts GONE rather
        // than fading.
        showCaption(args.getBoolean(ARG_CAPTION_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so a later setCaptionVisible only updates the bundle.
        captionBlock = null;
    }

    /**
     * Kept in the arguments, so a page whose view is not made yet, or is made again, shows it.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Comparing with the stored value first keeps a repeated call from restarting the fade;
        // hiding an already hidden caption leaves the view untouched.
        boolean changed = getArguments().getBoolean(ARG_CAPTION_VISIBLE) != visible;
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (changed && captionBlock != null) {
            showCaption(visible, animate);
        }
    }

    /**
     * A hidden caption fades out when animated and ends GONE; otherwise it changes at once.
     */
    private void showCaption(boolean visible, boolean animate) {
        // Any fade still running is cleared, so the state asked for now is the one applied.
        captionBlock.clearAnimation();
        if (visible) {
            captionBlock.setVisibility(View.VISIBLE);
        } else if (animate) {
            Animation fadeOut = new AlphaAnimation(1f, 0f);
            // The fade lasts the platform's short animation time.
            fadeOut.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            // Visibility stays VISIBLE during the fade; the listener is handed the block for when
            // it ends.
            fadeOut.setAnimationListener(new HideOnAnimationEnd(captionBlock));
            captionBlock.startAnimation(fadeOut);
        } else {
            captionBlock.setVisibility(View.GONE);
        }
    }
}
