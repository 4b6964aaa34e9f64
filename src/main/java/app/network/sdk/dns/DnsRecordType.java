/*
 * Single-constant enum whose TXT value carries the numeric code 16.
 */
package app.network.sdk.dns;

public enum DnsRecordType {
    TXT;
    
    public final int code = 16;

    private DnsRecordType() {
    }
}
