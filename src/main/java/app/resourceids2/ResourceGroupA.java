/*
 * Two named int constants, fixed at compile time, for other code to reference.
 */
package app.resourceids2;

public final class ResourceGroupA {
    public static final int firstIdA = 2130968771;
    public static final int secondIdA = 2130968785;
}
