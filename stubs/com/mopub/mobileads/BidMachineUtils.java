// Stand-in for the BidMachine MoPub adapter (com.mopub.mobileads.BidMachineUtils); the README names it.
package com.mopub.mobileads;

import java.util.Map;

public final class BidMachineUtils {
    private BidMachineUtils() {
    }

    /** MoPub keywords ("key:value,...") of the fetched bid's targeting map. */
    public static String toKeywords(Map<String, String> targeting) {
        StringBuilder keywords = new StringBuilder();
        for (Map.Entry<String, String> entry : targeting.entrySet()) {
            if (keywords.length() > 0) keywords.append(',');
            keywords.append(entry.getKey()).append(':').append(entry.getValue());
        }
        return keywords.toString();
    }
}
