package app.consent

import app.consent.ccpa.CcpaState
import consent.migration.ConsentState
import region.applies.Region

class ConsentDataImpl(
    /**
     * True if LAT is enabled.
     * If true, [hasConsent] returns false for every network.
     */
    private val isLatEnabled: Boolean,
    override val region: Region,
    private val ccpaEnabled: Boolean,
    private val ccpaConsentState: CcpaState,
    override val ccpaString: String?,
    private val gdprEnabled: Boolean,
    private val gdprConsentState: ConsentState,
    override val tcfString: String?,
    private val gdprBoolPartnersConsent: Map<String, Boolean>,
    private val gdprIabPartnersConsent: Map<String, Boolean>
) : ConsentData {

    /**
     * True for UNKNOWN regions even when neither GDPR nor CCPA is flagged. Computed once, since
     * every input is a constructor value.
     */
    private val applies: Boolean = isGdprApplies || isCcpaApplies || (region == Region.UNKNOWN)

    val isApplies: Boolean get() = applies
    override val isGdprApplies: Boolean get() = gdprEnabled
    override val isCcpaApplies: Boolean get() = ccpaEnabled

    /**
     * Consent check for standard and IAB partners.
     *
     * Returns false when LAT is enabled or when no rule grants consent.
     */
    override fun hasConsent(networkName: String): Boolean {
        // LAT is checked before any regulation, so it overrides CCPA and GDPR consent.
        if (isLatEnabled) {
            // LAT enabled: no consent for any network
            return false
        }
        // CCPA is checked before GDPR, so when both are enabled only the CCPA opt-out decides. The
        // else branch is reached only for region UNKNOWN with both flags off. With GDPR consent
        // not REJECTED and a partner missing from the Boolean map, the IAB map decides. A partner
        // missing from both maps gets false.
        return when {
            // CCPA applies: consent is given unless the user opted out
            isCcpaApplies -> !ccpaConsentState.isOptOut
            // GDPR applies
            isGdprApplies -> {
                // If in REJECTED state, strictly deny all
                if (gdprConsentState == ConsentState.REJECTED) false
                // For stated consent check if its given for particular partner as Boolean
                else gdprBoolPartnersConsent[networkName]
                    // Or try to obtain consent from IAB
                    ?: gdprIabPartnersConsent[networkName] ?: false
            }
            // GDPR/CCPA do not apply in this region
            !isApplies -> true
            // Region is unknown, deny
            else -> false
        }
    }

    override fun toString(): String {
        return "ConsentAds\n" +
                "isLatEnabled=$isLatEnabled, " +
                "region=$region, " +
                "applies=$isApplies " +
                "(gdpr=$isGdprApplies, ccpa=$isCcpaApplies), " +
                "\nccpaConsentState=$ccpaConsentState, " +
                "ccpaString=$ccpaString, " +
                "\ngdprConsentState=$gdprConsentState, " +
                "tcfString=$tcfString, " +
                "\ngdprBoolPartnersConsent=$gdprBoolPartnersConsent," +
                "\ngdprIabPartnersConsent=$gdprIabPartnersConsent"
    }

    /**
     * Compares every constructor value except applies, which is derived from them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConsentDataImpl) return false

        if (isLatEnabled != other.isLatEnabled) return false
        if (region != other.region) return false
        if (isCcpaApplies != other.isCcpaApplies) return false
        if (ccpaConsentState != other.ccpaConsentState) return false
        if (ccpaString != other.ccpaString) return false
        if (isGdprApplies != other.isGdprApplies) return false
        if (gdprConsentState != other.gdprConsentState) return false
        if (tcfString != other.tcfString) return false
        if (gdprBoolPartnersConsent != other.gdprBoolPartnersConsent) return false
        if (gdprIabPartnersConsent != other.gdprIabPartnersConsent) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal objects always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = if (isLatEnabled) 1 else 0
        result = 31 * result + region.hashCode()
        result = 31 * result + (if (isCcpaApplies) 1 else 0)
        result = 31 * result + ccpaConsentState.hashCode()
        result = 31 * result + (ccpaString?.hashCode() ?: 0)
        result = 31 * result + (if (isGdprApplies) 1 else 0)
        result = 31 * result + gdprConsentState.hashCode()
        result = 31 * result + (tcfString?.hashCode() ?: 0)
        result = 31 * result + gdprBoolPartnersConsent.hashCode()
        result = 31 * result + gdprIabPartnersConsent.hashCode()
        return result
    }


}
