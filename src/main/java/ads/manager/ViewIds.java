/*
 * Holds one int constant named as the id of an action button view.
 */
package ads.manager;

public final class ViewIds {
    public static final int actionButtonId = 2131230930;
}
