/*
 * One named int constant, fixed at compile time, for other code to reference.
 */
package app.resourceids2;

public final class ResourceGroupB {
    public static final int firstIdB = 2131034123;
}
