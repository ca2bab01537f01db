/*
 * Stand-in for the view-animation library: one step of a chain of view animations, run on
 * Android's ObjectAnimator and AnimatorSet. A step's properties run together for its duration
 * after its start delay.
 */
package anim.view.chain.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimation implements AnimationStep {
    private final ViewAnimation first;
    private View view;
    private long duration = 300L;
    private long startDelay;
    private final List<Property<View, Float>> properties = new ArrayList<>();
    private final List<Float> values = new ArrayList<>();
    private final List<Boolean> moveBy = new ArrayList<>();
    private final List<ViewAnimation> beside = new ArrayList<>();
    private ViewAnimation next;
    private AnimatorSet animator;

    public ViewAnimation() {
        this(null);
    }

    public ViewAnimation(View view) {
        this.view = view;
        this.first = this;
    }

    private ViewAnimation(View view, ViewAnimation first, long duration) {
        this.view = view;
        this.first = first;
        this.duration = duration;
    }

    /** Sets the view that this step animates. */
    public ViewAnimation target(View view) {
        this.view = view;
        return this;
    }

    @Override
    public ViewAnimation property(Property<View, Float> property, float value, boolean by) {
        properties.add(property);
        values.add(value);
        moveBy.add(by);
        return this;
    }

    @Override
    public ViewAnimation rotation(float rotation) {
        return property(View.ROTATION, rotation, false);
    }

    @Override
    public ViewAnimation scale(float scale) {
        property(View.SCALE_X, scale, false);
        return property(View.SCALE_Y, scale, false);
    }

    @Override
    public ViewAnimation x(float x) {
        return property(View.X, x, false);
    }

    @Override
    public ViewAnimation y(float y) {
        return property(View.Y, y, false);
    }

    @Override
    public AnimationStep duration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public AnimationStep startDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    @Override
    public AnimationStep andAnimate(long startDelay) {
        ViewAnimation step = new ViewAnimation(null, first, duration);
        step.startDelay = startDelay;
        beside.add(step);
        return step;
    }

    @Override
    public AnimationStep thenAnimate() {
        next = new ViewAnimation(view, first, 300L);
        return next;
    }

    @Override
    public Animator animator() {
        if (animator == null) {
            List<Animator> moves = new ArrayList<>();
            for (int n = 0; n < properties.size(); n++) {
                float value = values.get(n) + (moveBy.get(n) ? properties.get(n).get(view) : 0f);
                moves.add(ObjectAnimator.ofFloat(view, properties.get(n), value));
            }
            // A step that moves nothing still takes its time.
            if (moves.isEmpty()) {
                moves.add(ValueAnimator.ofFloat(0f, 1f));
            }
            animator = new AnimatorSet();
            animator.playTogether(moves);
            animator.setDuration(duration);
            animator.setStartDelay(startDelay);
        }
        return animator;
    }

    @Override
    public void start() {
        first.run();
    }

    private void run() {
        if (next != null) {
            animator().addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    next.run();
                }
            });
        }
        animator().start();
        for (ViewAnimation step : beside) {
            step.run();
        }
    }
}
