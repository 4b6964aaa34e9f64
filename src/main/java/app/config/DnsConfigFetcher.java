/*
 * Looks up TXT records for the publisher id prefixed to the configured DNS domain and merges their
 * "key=value&key=value" text into one map. fetchKeyValues returns an empty map for an empty id or
 * when the query throws DnsException, which is logged. Otherwise it reduces the answers through
 * TxtRecordMerger, which calls back into parseInto with one shared HashMap. A key repeated in a
 * later record overwrites the earlier value.
 */
package app.config;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.dns.DnsException;
import com.smaato.sdk.core.dns.DnsResolver;
import com.smaato.sdk.core.dns.ResolverResult;
import com.smaato.sdk.core.dns.TXT;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.collections.Iterables;
import com.smaato.sdk.ub.BuildConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DnsConfigFetcher {

    @NonNull
    public static final String DNS_NAME_FORMAT = "%s." + BuildConfig.DNS_URL;
    @NonNull
    public final Logger logger;
    @NonNull
    public final DnsResolver resolver;

    public DnsConfigFetcher(@NonNull Logger logger, @NonNull DnsResolver resolver) {
        this.logger = Objects.requireNonNull(logger);
        this.resolver = Objects.requireNonNull(resolver);
    }

    @NonNull
    public Map<String, String> fetchKeyValues(@NonNull String publisherId) {
        if (TextUtils.isEmpty(publisherId)) {
            return Collections.emptyMap();
        }

        final String queryName = String.format(DNS_NAME_FORMAT, publisherId);
        final ResolverResult<TXT> result;
        try {
            result = this.resolver.resolve(queryName, TXT.class);
        } catch (DnsException e) {
            this.logger.error(LogDomain.UNIFIED_BIDDING, e,"Failed to perform a query of DNS record");
            return Collections.emptyMap();
        }
        // The fresh HashMap is the accumulator that every record's pairs are added to and that is
        // finally returned.
        return Iterables.reduce(result.getAnswers(), new HashMap<>(), new TxtRecordMerger(this));
    }

    private HashMap parseRecord(TXT txtRecord, HashMap accumulatedMap) {
        final String txtRecordText = txtRecord.getText();
        final Map<String, String> recordKeyValues;
        if (TextUtils.isEmpty(txtRecordText)) {
            recordKeyValues = Collections.emptyMap();
        } else {
            // Each "&"-separated token is one pair. An empty token, as in "a=1&&b=2", is stored as
            // key "" with a null value.
            final String[] keyValues = txtRecordText.split("&");
            recordKeyValues = new HashMap<>();
            for (String kvData : keyValues) {
                final int pos = kvData.indexOf("=");
                // The key is the text before the first "=", and the value is the text after it, or
                // null when nothing follows. Examples: "a=1&b&c=" gives a→"1", b→null and c→null;
                // "a=b=c" gives a→"b=c"; "=x" has "=" at position 0, so the key is "=x" with a
                // null value.
                recordKeyValues.put(pos > 0 ? kvData.substring(0, pos) : kvData, pos > 0 && kvData.length() > pos + 1 ? kvData.substring(pos + 1) : null);
            }
        }
        accumulatedMap.putAll(recordKeyValues);
        return accumulatedMap;
    }

    /**
     * Public entry point so TxtRecordMerger can reach the private parser; it mutates the given map
     * and returns that same map.
     */
    public HashMap parseInto(TXT txtRecord, HashMap accumulatedMap) {
        return this.parseRecord(txtRecord, accumulatedMap);
    }
}
