/*
 * Three int constants with consecutive values, fixed at compile time, for referencing code.
 */
package app.resourceids2;

public final class ResourceGroupG {
    public static final int firstIdG = 2131361832;
    public static final int secondIdG = 2131361833;
    public static final int thirdIdG = 2131361834;
}
