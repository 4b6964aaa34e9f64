// Stand-in for the MoPub SDK (mediation settings of a rewarded request); the README names it.
package com.mopub.mobileads;

import java.util.Map;

/** Per-network settings passed with a rewarded request: the local extras the adapter reads. */
public abstract class MediationSettings {
    /**
     * Real MoPub's MediationSettings is an empty marker interface.
     */
    private final Map<String, Object> localExtras;

    protected MediationSettings(Map<String, Object> localExtras) {
        this.localExtras = localExtras;
    }

    public Map<String, Object> getLocalExtras() {
        return localExtras;
    }
}
