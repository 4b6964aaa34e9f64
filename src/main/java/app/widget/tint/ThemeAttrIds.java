package app.widget.tint;

/**
 * Attribute ids used for tinting.
 */
public final class ThemeAttrIds {

    /**
     * Theme color attribute used for the checked state.
     */
    public static final int themeAccentAttr = 2130968774;

    /**
     * Theme color attribute used for the disabled, default and custom states.
     */
    public static final int themeMutedAttr = 2130968776;

    /**
     * State attribute matched in the tint color state list.
     */
    public static final int themeCheckedAttr = 2130969391;
}
