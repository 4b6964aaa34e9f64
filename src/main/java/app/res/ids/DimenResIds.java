/*
 * Holds four consecutive dimension resource ids as public integer constants, with no other
 * behavior.
 */
package app.res.ids;

/**
 * Resource id constants.
 */
public final class DimenResIds {

    public static final int dimenFirst = 2131165775;
    public static final int dimenSecond = 2131165776;
    public static final int dimenThird = 2131165777;
    public static final int dimenFourth = 2131165778;
}
