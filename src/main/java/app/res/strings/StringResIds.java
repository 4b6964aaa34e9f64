/*
 * Defines a single int constant, inlined by the compiler wherever it is read.
 */
package app.res.strings;

public final class StringResIds {
    public static final int titleStringId = 2131820650;
}
