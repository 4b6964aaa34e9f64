package app.widget.tint;

/**
 * Resource id constants.
 */
public final class DrawableResIds {
    /**
     * This class shares its simple name with app.res.ids.DrawableResIds but holds a different
     * value, so qualify one of them wherever both are used.
     */
    public static final int drawableRes = 2131230879;
}
