/*
 * Lets Iterables.reduce fold TXT records into one map by forwarding each record and the
 * accumulator to DnsConfigFetcher.parseInto, which adds the record's pairs and returns the same
 * map.
 */
package app.config;

import com.smaato.sdk.core.dns.TXT;
import com.smaato.sdk.core.util.fi.BiFunction;

import java.util.HashMap;

public final class TxtRecordMerger implements BiFunction<TXT, HashMap, HashMap> {
    public final DnsConfigFetcher fetcher;

    public TxtRecordMerger(DnsConfigFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public HashMap apply(TXT txt, HashMap hashMap) {
        return fetcher.parseInto(txt, hashMap);
    }
}
