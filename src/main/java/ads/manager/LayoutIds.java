/*
 * Holds one fixed int constant named as the id of a dialog layout.
 */
package ads.manager;

public final class LayoutIds {
    public static final int dialogLayoutId = 2131492922;
}
