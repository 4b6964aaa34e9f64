// Stand-in for the BidMachine MoPub adapter (com.mopub.mobileads.BidMachineMediationSettings); the README names it.
package com.mopub.mobileads;

import java.util.Map;

public class BidMachineMediationSettings extends MediationSettings {
    public BidMachineMediationSettings(Map<String, Object> localExtras) {
        super(localExtras);
    }
}
