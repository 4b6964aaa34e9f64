/*
 * Defines two int constants, inlined at compile time wherever they are used.
 */
package app.consent;

public final class ThemeRes {
    public static final int stringTitleId = 2131886987;
    public static final int stringSubtitleId = 2131886989;
}
