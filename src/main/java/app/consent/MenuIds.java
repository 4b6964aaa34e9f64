/*
 * Holds a single int constant, inlined by the compiler into its readers.
 */
package app.consent;

public final class MenuIds {
    public static final int menuMainId = 2131230928;
}
