/*
 * Holds three int constants that the compiler copies into each reader.
 */
package app.consent;

public final class StyleIds {
    public static final int colorPrimaryId = 2131099775;
    public static final int colorAccentId = 2131099779;
    public static final int colorDividerId = 2131099782;
}
