package app.res.misc;

/**
 * Resource id constants.
 */
public final class StyleResIds {

    /**
     * A compile-time constant, so callers inline this value and must be recompiled when it
     * changes.
     */
    public static final int styleRes = 2131886965;
}
