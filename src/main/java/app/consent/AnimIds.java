/*
 * Maps the consent pages' transitions to animation resources built into the platform, so none ship
 * with the app.
 */
package app.consent;

/**
 * Animations of the consent request pages: a crossfade, and slides forward and back.
 */
public final class AnimIds {
    public static final int fadeIn = android.R.anim.fade_in;
    public static final int fadeOut = android.R.anim.fade_out;
    public static final int ANIMATION_FORWARD = android.R.anim.slide_in_left;
    public static final int ANIMATION_BACKWARD = android.R.anim.slide_out_right;

    private AnimIds() {
    }
}
