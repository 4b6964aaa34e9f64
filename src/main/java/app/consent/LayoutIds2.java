/*
 * Defines two int constants that the compiler inlines into every reader.
 */
package app.consent;

public final class LayoutIds2 {
    public static final int dialogLayoutId = 2131034115;
    public static final int listLayoutId = 2131034117;
}
