/*
 * Stand-in for the view-animation library: the timing of a step and its place in the chain.
 */
package anim.view.chain.core;

import android.animation.Animator;

public interface AnimationStep extends AnimationBuilder<ViewAnimation> {
    AnimationStep duration(long duration);

    AnimationStep startDelay(long startDelay);

    /** A new step that starts with this one, after its own start delay. */
    AnimationStep andAnimate(long startDelay);

    /** A new step on the same view that starts when this one ends. */
    AnimationStep thenAnimate();

    /** This step's Animator, made once; start() runs this same one. */
    Animator animator();

    /** Starts the whole chain from its first step. */
    void start();
}
