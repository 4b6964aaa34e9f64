package app.res.misc;

/**
 * Resource id constants.
 */
public final class LayoutResIds {

    /**
     * A compile-time constant, so callers inline this value and must be recompiled when it
     * changes.
     */
    public static final int layoutRes = 2131558401;
}
