/*
 * Holds one int constant that the compiler inlines into each reader.
 */
package app.res.colors;

public final class ColorResIds {
    public static final int primaryColorId = 2131034120;
}
