/*
 * Four int constants named as string ids for a dialog's title, message and two buttons.
 */
package ads.manager;

public final class StringIds {
    public static final int negativeButtonTextId = 2131886579;
    public static final int positiveButtonTextId = 2131886573;
    public static final int messageTextId = 2131886323;
    public static final int titleTextId = 2131886318;
}
