/*
 * Holds two consecutive attribute resource ids as public integer constants.
 */
package app.res.ids;

/**
 * Resource id constants.
 */
public final class AttrResIds {

    public static final int attrFirst = 2130772012;
    public static final int attrSecond = 2130772013;
}
