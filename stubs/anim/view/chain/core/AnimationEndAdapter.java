/*
 * Stand-in for the view-animation library: reports the end of the Animator it is added to, with
 * success false when that Animator was cancelled.
 */
package anim.view.chain.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import core.anim.api.listener.AnimationEndListener;

public class AnimationEndAdapter extends AnimatorListenerAdapter {
    private final AnimationEndListener listener;
    private boolean cancelled;

    public AnimationEndAdapter(AnimationStep step, AnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onAnimationEnd(!cancelled);
    }
}
