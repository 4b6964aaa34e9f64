/*
 * Holds two int constants, which the compiler inlines wherever they are read.
 */
package app.consent;

public final class DimenIds {
    public static final int dimenSmallId = 2131165396;
    public static final int dimenLargeId = 2131165417;
}
