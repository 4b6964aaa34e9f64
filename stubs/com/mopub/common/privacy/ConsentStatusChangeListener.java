// Stand-in for the MoPub SDK (com.mopub.common.privacy.ConsentStatusChangeListener); the README names it.
package com.mopub.common.privacy;

public interface ConsentStatusChangeListener {
    void onConsentStatusChange(ConsentStatus oldConsentStatus, ConsentStatus newConsentStatus,
                               boolean canCollectPersonalInformation);
}
