/*
 * Two named int constants, fixed at compile time, whose values are not consecutive.
 */
package app.resourceids2;

public final class ResourceGroupK {
    public static final int firstIdK = 2131886901;
    public static final int secondIdK = 2131886947;
}
