/*
 * Holds an immutable set of partners and writes it to key-value storage. A nested builder fills
 * itself from storage, from a JSON array, or with one default entry. save writes the count under
 * the prefix and each partner under "prefix.index.name" and "prefix.index.bidAdjustment", which is
 * the layout the storage constructor reads back. build always yields at least one partner.
 */
package app.config;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.collections.Sets;
import com.smaato.sdk.ub.config.KeyValuePersistence;
import com.smaato.sdk.ub.config.Partner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PartnerSet {
    @NonNull
    public final Set<Partner> partners;

    public PartnerSet(@NonNull Set<Partner> partners) {
        this.partners = Sets.toImmutableSet(partners);
    }

    public void save(@NonNull KeyValuePersistence.Editor editor, @NonNull String keyPrefix) {
        // Example: prefix "p" with two partners writes p=2, p.0.name, p.0.bidAdjustment, p.1.name
        // and p.1.bidAdjustment. Indexes follow the set's iteration order, not any sort.
        editor.putInt(keyPrefix, this.partners.size());
        int order = 0;
        for (Partner partner : partners) {
            final String partnerPrefix = keyPrefix + "." + order;
            editor.putString(partnerPrefix + ".name", partner.name);
            editor.putDouble(partnerPrefix + ".bidAdjustment", partner.bidAdjustment);
            ++order;
        }
    }

    public static final class PartnerSetBuilder {

        @NonNull
        public Set<Partner.a_2> partners;

        public PartnerSetBuilder() {
            this.partners = Collections.singleton(new Partner.a_2());
        }

        public PartnerSetBuilder(@NonNull KeyValuePersistence persistence, @NonNull String keyPrefix) {
            // A missing count reads as 0, which leaves the set empty, so build falls back to a
            // single default partner.
            final int size = persistence.getInt(keyPrefix, 0);
            this.partners = new HashSet<>(size);
            for (int i = 0; i < size; ++i) {
                this.partners.add(new Partner.a_2(persistence, keyPrefix + "." + i));
            }
        }

        public PartnerSetBuilder(@NonNull JSONArray partnersJsonArray) {
            final int length = partnersJsonArray.length();
            this.partners = new HashSet<>(length);
            for (int i = 0; i < length; ++i) {
                // optJSONObject returns null for entries that are not objects, and those entries
                // are skipped rather than failing the whole array.
                final JSONObject object = partnersJsonArray.optJSONObject(i);
                if (object == null) {
                    continue;
                }
                this.partners.add(new Partner.a_2(object));
            }
        }

        @NonNull
        public PartnerSet build() {
            final Set<Partner> set = new HashSet<>(partners.size());
            for (Partner.a_2 builder : partners) {
                final Partner partner = builder.a();
                set.add(partner);
            }

            // Ensures the result is never empty by adding the partner produced by a fresh
            // Partner.a_2.
            if (set.isEmpty()) {
                set.add(new Partner.a_2().a());
            }
            return new PartnerSet(set);
        }
    }
}
