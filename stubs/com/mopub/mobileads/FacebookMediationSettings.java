// Stand-in for the Facebook MoPub adapter (com.mopub.mobileads.FacebookMediationSettings); the README names it.
package com.mopub.mobileads;

import java.util.Map;

public class FacebookMediationSettings extends MediationSettings {
    public FacebookMediationSettings(Map<String, Object> localExtras) {
        super(localExtras);
    }
}
