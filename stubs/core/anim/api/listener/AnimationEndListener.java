/*
 * Stand-in for the view-animation library's end listener: the library is in no registry, so this
 * small replacement serves the app's calls.
 */
package core.anim.api.listener;

public interface AnimationEndListener {
    void onAnimationEnd(boolean success);
}
