/*
 * Single-constant enum whose IN value carries the numeric code 1.
 */
package app.network.sdk.dns;

public enum DnsClass {
    IN;
    
    public final int code = 1;

    private DnsClass() {
    }
}
