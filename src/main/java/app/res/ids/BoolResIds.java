package app.res.ids;

/**
 * Resource id constants.
 */
public final class BoolResIds {

    /**
     * A compile-time constant, so callers inline this value and must be recompiled when it
     * changes.
     */
    public static final int boolRes = 2131361821;
}
