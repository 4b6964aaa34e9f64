/*
 * A second pair of int resource identifier constants, set statically.
 */
package app.resourceids;

public final class ResourceIdsGroupB {
    public static final int firstResId;
    public static final int secondResId;

    static {
        firstResId = 2131230938;
        secondResId = 2131230944;
    }
}
