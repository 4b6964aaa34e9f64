// Stand-in for the MoPub SDK (com.mopub.common.privacy.PersonalInfoManager); the README names it.
package com.mopub.common.privacy;

import java.util.ArrayList;
import java.util.List;

/** Holds the consent status the host grants or revokes and tells its listeners of each change. */
public final class PersonalInfoManager {
    private final List<ConsentStatusChangeListener> listeners = new ArrayList<>();
    private ConsentStatus status = ConsentStatus.UNKNOWN;
    private boolean gdprApplies;

    public ConsentStatus getPersonalInfoConsentStatus() {
        return status;
    }

    /**
     * Plain false until forced here; the real manager returns a Boolean that stays null while GDPR
     * applicability is unknown.
     */
    public boolean gdprApplies() {
        return gdprApplies;
    }

    public boolean canCollectPersonalInformation() {
        return !gdprApplies || status == ConsentStatus.EXPLICIT_YES;
    }

    public void forceGdprApplies() {
        gdprApplies = true;
    }

    public void grantConsent() {
        setStatus(ConsentStatus.EXPLICIT_YES);
    }

    public void revokeConsent() {
        setStatus(ConsentStatus.EXPLICIT_NO);
    }

    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        listeners.add(listener);
    }

    public void unsubscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        listeners.remove(listener);
    }

    private void setStatus(ConsentStatus newStatus) {
        ConsentStatus old = status;
        if (old == newStatus) return;
        status = newStatus;
        for (ConsentStatusChangeListener listener : new ArrayList<>(listeners)) {
            listener.onConsentStatusChange(old, newStatus, canCollectPersonalInformation());
        }
    }
}
