/*
 * Animation listener that sets a view's visibility when an animation ends. It holds the view only
 * weakly, so if the view has been collected in the meantime it is simply skipped.
 */
package com.mivorio.dev680484.app732771;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideOnAnimationEnd implements Animation.AnimationListener {
    final WeakReference<View> viewRef;
    final int targetVisibility;
    
    public HideOnAnimationEnd(View view) {
        this.viewRef = new WeakReference<>(view);
        // Fixed at GONE, so the hidden view also stops taking layout space.
        this.targetVisibility = View.GONE;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        final View view = viewRef.get();
        if (view != null) {
            view.setVisibility(targetVisibility);
        }
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    
    }
}
