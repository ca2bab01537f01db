/*
 * Stand-in for the view-animation library: what a step animates. Values are targets; property()
 * with by set moves the property by the value from where the step starts.
 */
package anim.view.chain.core;

import android.util.Property;
import android.view.View;

public interface AnimationBuilder<T> {
    T property(Property<View, Float> property, float value, boolean by);

    T rotation(float rotation);

    T scale(float scale);

    T x(float x);

    T y(float y);
}
