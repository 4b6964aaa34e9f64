/*
 * Two int constants with consecutive values, fixed at compile time, for referencing code.
 */
package app.resourceids2;

public final class ResourceGroupI {
    public static final int firstIdI = 2131558402;
    public static final int secondIdI = 2131558403;
}
