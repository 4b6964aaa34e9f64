/*
 * Holds three int constants, inlined by the compiler wherever they are read.
 */
package app.consent;

public final class ColorAttrs {
    public static final int textColorAttr = 2130968908;
    public static final int backgroundAttr = 2130968909;
    public static final int iconAttr = 2130968910;
}
