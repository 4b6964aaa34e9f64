/*
 * Immutable value holding a TXT record's text and TTL, with equality, hashing and toString defined
 * over both fields. equals accepts any TxtRecord and compares through its data() and ttl()
 * accessors, so it can equal other TxtRecord subclasses.
 */
package app.network.sdk.dns;

import com.smaato.sdk.dns.TxtRecord;

import java.util.Objects;

public final class TxtRecordValue extends TxtRecord {
    public final String data;
    public final int ttl;

    public TxtRecordValue(String data, int ttl) {
        // Rejecting null data here lets equals, hashCode and toString dereference it without
        // checks.
        Objects.requireNonNull(data, "Null data");
        this.data = data;
        this.ttl = ttl;
    }

    @Override
    public final String data() {
        return this.data;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TxtRecord)) {
            return false;
        }
        TxtRecord txtRecord = (TxtRecord) obj;
        return this.data.equals(txtRecord.data()) && this.ttl == txtRecord.ttl();
    }

    @Override
    public final int hashCode() {
        // The data hash is mixed with 1000003 before ttl is XORed in. The int product may wrap on
        // overflow, which is harmless for hashing, and equal records still hash alike.
        return ((this.data.hashCode() ^ 1000003) * 1000003) ^ this.ttl;
    }

    @Override
    public final String toString() {
        return "TxtRecord{data=" + this.data + ", ttl=" + this.ttl + "}";
    }

    @Override
    public final int ttl() {
        return this.ttl;
    }
}
