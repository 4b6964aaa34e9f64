/*
 * Holds two fixed int constants, named as attribute ids, for other code to reference.
 */
package ads.manager;

public final class AttrIds {
    public static final int attrSecondary = 2130968901;
    public static final int attrPrimary = 2130968898;
}
