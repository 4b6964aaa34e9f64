/*
 * Holds four int constants that Java inlines at compile time into every class that reads them.
 */
package app.consent;

public final class AnimationRes {
    public static final int cornerRadiusAttr = 2130771998;
    public static final int strokeWidthAttr = 2130771999;
    public static final int paddingAttr = 2130772000;
    public static final int marginAttr = 2130772001;
}
